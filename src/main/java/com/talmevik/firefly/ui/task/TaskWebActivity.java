/*
 * Shows the page named by the "url" extra in an embedded WebView, under a title bar with a share
 * button. A "title" extra of 2 switches to a product-details title and hides sharing. Links with
 * the same scheme and host as that page load inside the view, and any other link is handed to an
 * outside app. A file input on the page stores its callback, opens an image picker, and gets the
 * picked Uri or null back in onActivityResult. Each resume may also save a location string, and
 * back walks the WebView history before closing.
 */
package com.talmevik.firefly.ui.task;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.im.ForwardActivity;
import com.talmevik.firefly.util.LocationUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 网页
 */
public class TaskWebActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    /**
     * Read from the "title" extra in initData: 1 by default, 2 for product-details mode.
     */
    private int type = 1;
    /**
     * Page address from the "url" extra; shouldOverrideUrlLoading also compares each link against
     * it.
     */
    private String url;
    /**
     * Callback from the legacy openFileChooser entry points; answered and cleared in
     * onActivityResult on pre-Lollipop devices.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback from onShowFileChooser; answered once with a Uri array or null in onActivityResult,
     * then cleared.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int CHOOSEPIC = 2;

    /**
     * Runs on every resume, but only fetches a location while the "location" key is empty, so once
     * a value is stored later resumes skip the lookup.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 已获取定位权限
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // 检查GPS定位服务是否开启
            if (LocationUtil.getInstance().openLocationService()) {
                if (TextUtils.isEmpty(SPTools.getInstance().getString("location", ""))) {// 如果sp存储的经纬度为空，则进行定位
                    LocationUtil.getInstance().startLocation(new LocationUtil.OnLocationListener() {
                        @Override
                        public void onLocation(String province, String city, String town, double lat, double lng) {
                            // Longitude comes first: lng 120.1 and lat 30.2 are stored as
                            // "120.1,30.2".
                            SPTools.getInstance().putCommit("location", lng + "," + lat);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void initData() {
        // The extra is named "title" but holds the mode number; any value other than 2 keeps the
        // layout's default title and share button.
        type = getIntent().getIntExtra("title", 1);
        if (type == 2) {
            tvTitle.setText("商品详情");
            llShare.setVisibility(View.GONE);
        }
        url = getIntent().getStringExtra("url");
        Log.e(TAG, "initData: uri = " + url);

        // With a missing or empty url the WebView is never configured or loaded.
        if (!TextUtils.isEmpty(url)) {
            initWeb();
        }
    }

    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 支持js
        settings.setJavaScriptEnabled(true);
        // 向js中注入对象
        mWebView.addJavascriptInterface(new JsCallAndroid(mContext), "GSNative");

        // 不支持图片缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // 设置支持缩放
        settings.setSupportZoom(true);
        // 将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.loadUrl(url);

        //webclien不要使用系统自带，要不然返回上一层又进浏览器了
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有与打开的页面同一协议和域名的地址留在这里（带着GSNative），其余交给系统打开
                Uri link = Uri.parse(url);
                Uri page = Uri.parse(TaskWebActivity.this.url);
                // TextUtils.equals counts two nulls as equal, so links with no host match pages
                // with no host.
                if (!TextUtils.equals(link.getScheme(), page.getScheme()) || !TextUtils.equals(link.getHost(), page.getHost())) {
                    try {
                        // If no app can open the link, the exception is swallowed and true is
                        // still returned, so the view stays on the current page.
                        startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (ActivityNotFoundException e) {
                        // 没有能打开它的应用，留在当前页
                    }
                    return true;
                }
                // A null hit result or UNKNOWN_TYPE falls back to the default handling; any other
                // type loads the url in this view and returns true.
                WebView.HitTestResult result = view.getHitTestResult();
                if (null == result) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {// --对应的Type是：0
                    int type = result.getType();
                    if (type == WebView.HitTestResult.UNKNOWN_TYPE) {//--返回false
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {//--说明含有内容，就不走系统的了，我们自己写的
                        view.loadUrl(url);//只是跳转的地址换了
                        return true;// 自己写了东西则要返回true
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int total) {
                // Progress runs from 0 to 100; the bar is hidden only at 100 and is otherwise
                // shown with the current value.
                if (total == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(total);
                }
            }

            // Legacy chooser entry point; it only records the callback for onActivityResult.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells WebView that the result will come later through
                // filePathCallback.
                mUploadCallbackAboveL = filePathCallback;
                choicePicture();
                return true;
            }
        });
    }

    @Override
    public int initView() {
        return R.layout.activity_web_task;
    }


    /**
     * Returns early when isInValidClick reports true; share passes the "key" extra on to
     * ForwardActivity unchanged.
     */
    @OnClick({R.id.iv_back, R.id.ll_share})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_share:
                Intent intent = new Intent(mContext, ForwardActivity.class);
                intent.putExtra("key", getIntent().getSerializableExtra("key"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void choicePicture() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // 系统选择器不需要存储权限，拒绝时（新版本系统总是拒绝）也打开，页面的文件选择才有回应
        addDispose(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(b -> {
            // Asks for any image type through GET_CONTENT, wrapped in a chooser with no title.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, null), CHOOSEPIC);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs the matching code, RESULT_OK and a non-null data Uri; any other CHOOSEPIC
        // result, such as a cancel, goes to the branch below.
        if (requestCode == CHOOSEPIC && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Log.i("tag", "图片数据:" + uri.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Wrapped in a one-element array, then cleared so the same callback is not
                // answered twice.
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                mUploadCallbackAboveL = null;
            } else {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else if (requestCode == CHOOSEPIC) {
            // Answering null tells the page that nothing was chosen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            } else {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null makes any later call skip destroy.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        initBack();
    }

    /**
     * Goes back one page in the WebView history if it can, and only finishes when there is no
     * earlier page.
     */
    private void initBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
