// Small working replacement of the IBX offer-wall SDK (com.aiyingli.ibxmodule), written for this
// project as a plain stand-in: only the members the app calls.
package com.aiyingli.ibxmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The offer wall: a WebView, built in code, showing the SDK's wall page for the initialised
 * account, with the "aibianxian" bridge. It closes at once when the SDK is not initialised.
 * Needs a manifest entry.
 */
public class IBXMainActivity extends Activity {

    private WebView webView;
    private MyJavascript myJavascript;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IBXSdk sdk = IBXSdk.getInstance();
        if (!sdk.inited()) {
            Log.e("IBXSdk", "IBXMainActivity opened before IBXSdk.init");
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        myJavascript = new MyJavascript(webView, this);
        webView.addJavascriptInterface(myJavascript, "aibianxian");
        setContentView(webView);
        webView.loadUrl(sdk.wallUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (myJavascript != null) {
            myJavascript.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
