/*
 * Shows one page from the title and url extras in a WebView with JavaScript and DOM storage
 * enabled. A WebChromeClient feeds the progress bar, and Back steps through the WebView's history
 * before closing the screen. createChromeClient is the hook for subclasses: they return a subclass
 * of ProgressChromeClient to add callbacks while keeping the progress display.
 */
package com.talmevik.firefly.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.util.CommonUtils;

/**
 * 网页（extra：title 标题，url 地址；相对地址拼在当前H5域名后）
 */
public class WebActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach the title, progress bar and WebView.
     */
    protected TitleView titleView;
    protected ProgressBar progressBar;
    protected WebView mWebView;

    @Override
    public int initView() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        titleView = findViewById(R.id.title_view);
        progressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.webView);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        titleView.setFinishClickListener(this);

        String url = getIntent().getStringExtra("url");
        Log.e(TAG, "initData: url = " + url);
        initWeb();
        // With an empty url the WebView is still set up but loads nothing.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(fullUrl(url));
        }
    }

    /**
     * 相对地址（如 share/show/custom）前面加上当前H5域名
     */
    private String fullUrl(String url) {
        if (url.contains("://")) {
            return url;
        }
        return CommonUtils.currentUrl() + url;
    }

    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        // Lets pages served over https load http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面内跳转仍在本WebView中打开
        mWebView.setWebViewClient(new WebViewClient());
        // Obtained through the overridable factory so subclasses can supply their own client.
        mWebView.setWebChromeClient(createChromeClient());
    }

    protected WebChromeClient createChromeClient() {
        return new ProgressChromeClient();
    }

    /**
     * 显示加载进度
     */
    protected class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so it comes back on each
            // new load.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back through page history first, and closes the screen only when there is no
        // history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The field is nulled after destroy so the null checks in onBackPressed skip the
            // destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
