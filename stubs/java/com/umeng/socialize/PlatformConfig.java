// Small working replacement of the Umeng share SDK's PlatformConfig (com.umeng.socialize),
// written for this project: only the members the app calls.
package com.umeng.socialize;

/**
 * Keeps the share platforms' keys; the last ones set win.
 */
public class PlatformConfig {

    private static volatile String weixinAppId;
    private static volatile String weixinAppSecret;

    private PlatformConfig() {
    }

    /**
     * Only stored here, unlike the Umeng SDK: nothing shares through these keys.
     */
    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
