/*
 * Extends the web screen so a page can pick an image for upload. The chrome client stores the
 * WebView's file callback, asks for storage permission, opens a system image picker and then hands
 * the result back. Every path ends in onChosen, which answers the stored callback once and clears
 * it.
 */
package com.talmevik.firefly.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 客户服务网页：在WebActivity基础上支持网页选择图片上传
 */
public class WebKeFuActivity extends WebActivity {

    /**
     * Request code matched in onActivityResult to recognize the picker's result.
     */
    private static final int CHOOSEPIC = 2;
    private ValueCallback<Uri[]> mUploadCallback;

    @Override
    protected WebChromeClient createChromeClient() {
        return new ProgressChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Only one pending callback is kept, so a new chooser request replaces the old
                // one.
                mUploadCallback = filePathCallback;
                choicePicture();
                // Returning true means this activity takes over the callback and must answer it.
                return true;
            }
        };
    }

    private void choicePicture() {
        RxPermissions rxPermissions = new RxPermissions(this);
        addDispose(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // A chooser with a null title shows the system picker for any app that handles
                // image content.
                startActivityForResult(Intent.createChooser(intent, null), CHOOSEPIC);
            } else {
                // 未授权：结束本次选择，网页才能再次发起
                onChosen(null);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSEPIC) {
            // Only a single picked Uri is passed on; a cancelled or empty result is answered with
            // null.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                onChosen(new Uri[]{data.getData()});
            } else {
                onChosen(null);
            }
        }
    }

    private void onChosen(Uri[] uris) {
        if (mUploadCallback != null) {
            // A null value tells the WebView the choice was cancelled; the callback is answered
            // once and then dropped.
            mUploadCallback.onReceiveValue(uris);
            mUploadCallback = null;
        }
    }
}
