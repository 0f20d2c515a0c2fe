/*
 * Methods that page scripts can call through @JavascriptInterface: they read the stored token and
 * login flag, start the login check, check or launch an app by package name, and read a stored
 * location. Values come from SPTools preferences. The context given to the constructor must be an
 * Activity for getLocation's cast to work.
 */
package com.talmevik.firefly.ui.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.PermissionUtils;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.LocationUtil;

public class JsCallAndroid {

    private Context mContext;

    public JsCallAndroid(Context mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public String getUserToken() {
        return SPTools.getInstance().getString("token", "");
    }

    @JavascriptInterface
    public boolean getUserLogin() {
        return SPTools.getInstance().getBoolean("isLogin", false);
    }

    @JavascriptInterface
    public void skipToLogin() {
        CommonUtils.isLogin(mContext);
    }

    /**
     * The url argument is ignored; only the package name is checked.
     */
    @JavascriptInterface
    public boolean isInstalled(String url, String pkname) {
        return CommonUtils.isAppInstalled(mContext, pkname);
    }

    @JavascriptInterface
    public boolean isInstalled2(String url, String pkname) {
        // A launch is attempted before the install check, and the url argument is unused.
        CommonUtils.launchApp(mContext, pkname);
        return CommonUtils.isAppInstalled(mContext, pkname);
    }

    @JavascriptInterface
    public void skipToDownload(String url, String pkname) {
        CommonUtils.launchApp(mContext, pkname);
    }

    @JavascriptInterface
    public String getLocation() {
        // The stored "location" value (default "0") is returned only when coarse location is
        // granted and the location service check passes. Otherwise the permission request is sent
        // to the UI thread, because bridge calls arrive on another thread, and "1" is returned at
        // once.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && LocationUtil.getInstance().openLocationService()) {
            return SPTools.getInstance().getString("location", "0");
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.requestLocationPermission(mContext);
                }
            });
            return "1";
        }
    }

}
