// Small working replacement of the IBX offer-wall SDK (com.aiyingli.ibxmodule), written for this
// project as a plain stand-in: only the members the app calls.
package com.aiyingli.ibxmodule;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.aiyingli.ibxmodule.listener.IOpenWXMiniProgramListener;

import org.json.JSONObject;

/**
 * The bridge an offer-wall page calls (added to its WebView as "aibianxian"): open a WeChat mini
 * program through the SDK's listener, pick an image, close the page. The page methods run on the
 * bridge thread, so they hand their work to the UI thread.
 */
public class MyJavascript {

    private static final int REQUEST_PICK_IMAGE = 0x1B1;
    private static final String CALLBACK_NAME = "[A-Za-z_$][A-Za-z0-9_$.]*";

    // The page function waiting for a picked image. It is static because the activity may pass
    // the result to another instance for the same WebView than the one the page called.
    private static String pendingCallback;

    private final WebView webView;
    private final Activity activity;

    public MyJavascript(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @JavascriptInterface
    public void openMiniProgram(final String id, final String path) {
        final IOpenWXMiniProgramListener listener = IBXSdk.getInstance().getOpenWXMiniProgramListener();
        if (listener != null) {
            activity.runOnUiThread(() -> listener.openMiniProgram(id, path));
        }
    }

    /**
     * Lets the user choose an image; the page function named callback then gets its content
     * uri, or "" when none was chosen.
     */
    @JavascriptInterface
    public void pickImage(String callback) {
        if (callback == null || !callback.matches(CALLBACK_NAME)) {
            return;
        }
        pendingCallback = callback;
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE);
        });
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }

    /**
     * To be called from the host activity's onActivityResult.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || pendingCallback == null) {
            return;
        }
        String callback = pendingCallback;
        pendingCallback = null;
        String uri = data != null && data.getData() != null ? data.getData().toString() : "";
        webView.evaluateJavascript(callback + "(" + JSONObject.quote(uri) + ")", null);
    }
}
