// Small working replacement of the IBX offer-wall SDK (com.aiyingli.ibxmodule), written for this
// project as a plain stand-in: only the members the app calls.
package com.aiyingli.ibxmodule;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.aiyingli.ibxmodule.listener.IOpenWXMiniProgramListener;

/**
 * Keeps the app's offer-wall account (app key, user, device, secret, notify address) and builds
 * the address of the wall page that IBXMainActivity shows. It counts as initialised once init has
 * been given an app key and a user id.
 */
public class IBXSdk {

    private static final String TAG = "IBXSdk";
    // The stand-in's address of the wall page.
    private static final String WALL_URL = "https://api.aibianxian.net/ibx/wall";

    private static final IBXSdk INSTANCE = new IBXSdk();

    private boolean debug;
    private Application application;
    private String appKey;
    private String userId;
    private String deviceId;
    private String appSecret;
    private String notifyUrl;
    private IOpenWXMiniProgramListener openWXMiniProgramListener;

    private IBXSdk() {
    }

    public static IBXSdk getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Application application, String appKey, String userId, String deviceId, String appSecret, String notifyUrl) {
        this.application = application;
        this.appKey = appKey;
        this.userId = userId;
        this.deviceId = deviceId;
        this.appSecret = appSecret;
        this.notifyUrl = notifyUrl;
        if (debug) {
            Log.d(TAG, "init user " + userId + " device " + deviceId + ", inited " + inited());
        }
    }

    public boolean inited() {
        return application != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(userId);
    }

    public void setOpenWXMiniProgramListener(IOpenWXMiniProgramListener listener) {
        openWXMiniProgramListener = listener;
    }

    IOpenWXMiniProgramListener getOpenWXMiniProgramListener() {
        return openWXMiniProgramListener;
    }

    /**
     * The wall page for the initialised account, signed with
     * MD5(appKey + userId + deviceId + appSecret) in upper case.
     */
    String wallUrl() {
        String device = deviceId == null ? "" : deviceId;
        String sign = MD5Util.md5(appKey + userId + device + appSecret).toUpperCase();
        return Uri.parse(WALL_URL).buildUpon()
                .appendQueryParameter("app_key", appKey)
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("device_id", device)
                .appendQueryParameter("notify_url", notifyUrl == null ? "" : notifyUrl)
                .appendQueryParameter("sign", sign)
                .build().toString();
    }
}
