/*
 * Opens a WebView page whose address comes from a server reply. The request is signed and is built
 * from the user id and device id passed in the launching Intent. initData wires the title bar, the
 * script bridge and a progress listener, then calls getData. A "200" reply loads the returned data
 * as a URL; any other reply, or a failed request, shows the message and closes the activity.
 * Activity results are passed on to the bridge object, and the WebView is destroyed in onDestroy.
 */
package com.talmevik.firefly.ui.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.aiyingli.ibxmodule.MD5Util;
import com.aiyingli.ibxmodule.MyJavascript;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.AbxData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class AbxWebActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Bridge object exposed to page scripts, kept in a field so onActivityResult can hand results
     * back to it.
     */
    private MyJavascript myJavascript;
    /**
     * Both fields start empty but are overwritten in initData by getStringExtra, which gives null
     * when the extra is absent.
     */
    private String userID = "";
    private String mDeviceID = "";

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        userID = getIntent().getStringExtra("key");
        mDeviceID = getIntent().getStringExtra("key1");
        // JavaScript is enabled and the bridge registered before getData can load any page, so
        // scripts on the first page can already reach it under the name given here.
        myJavascript = new MyJavascript(mWebView, this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(myJavascript, "aibianxian");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and only 100 hides the bar, so each intermediate
                // callback shows it again with the new value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE); //加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE); //开始加载网页时显示进度条
                    progressBar.setProgress(newProgress); //设置进度值
                }
            }
        });
        getData();
    }

    private void getData() {
        String url = Constants.api("https://api.aibianxian.net/") + "igame/h5/v1.0/accessHight";
        // The sign is the upper-cased MD5 of app key, the literal "android", device id, user id
        // and app secret, joined in exactly this order with no separators; every part except the
        // secret is also sent as its own form field.
        String sign = MD5Util.md5(Constants.AYL_APP_KEY + "android" + mDeviceID + userID + Constants.AYL_APP_SECRET).toUpperCase();
        Map<String, String> map = new HashMap<>();
        map.put("app_key", Constants.AYL_APP_KEY);
        map.put("device", "android");
        map.put("device_info", mDeviceID);
        map.put("target_id", userID);
        map.put("sign", sign);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getAbxGe(url, CommonUtils.generateRequestBody(map))
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<AbxData>(AbxWebActivity.this) {
                    @Override
                    public void onSuccess(AbxData result) {
                        // The code is compared as a string. On "200" the data field is used as the
                        // page URL, and loadUrl is posted so it runs through the WebView's own
                        // message queue.
                        if (TextUtils.equals("200", result.getCode())) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(result.getData());
                                }
                            });
                        } else {
                            showToast(result.getMessage());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                        finish();
                    }
                });
    }

    /**
     * Only the request code and data are passed on to the bridge; the null check covers a result
     * arriving before initData has created it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (myJavascript != null) {
            myJavascript.onActivityResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class runs its own teardown, and the field is
        // cleared so this check skips a second destroy.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public int initView() {
        return R.layout.activity_web_abx;
    }
}
