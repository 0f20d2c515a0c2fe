package com.talmevik.common;

/*
常量
 */
public class Constants {

    /**
     * The setting that points the app at another server: Java system property "firefly.api"
     * (e.g. "http://127.0.0.1:8080/"). When it is set its value replaces the given own address;
     * unset, the own address stands.
     */
    public static String api(String own) {
        String api = System.getProperty("firefly.api");
        // An empty value counts as unset. IM_URL appends "im/" straight to the result, so an
        // override has to end in "/".
        return api == null || api.isEmpty() ? own : api;
    }

    // 聊天服务地址，以 "/" 结尾，后面直接拼接接口路径
    public static final String IM_URL = api("https://im.api.example/") + "im/";

    // 微信开放平台
    public static final String WEIXIN_APP_ID = "firefly-weixin-app-id";
    public static final String WEIXIN_APP_SECRET = "firefly-weixin-app-secret";

    // 爱赢利任务钱包
    public static final String AYL_APP_KEY = "firefly-ayl-app-key";
    public static final String AYL_APP_SECRET = "firefly-ayl-app-secret";
    // 爱赢利任务完成后回调本服务的地址
    public static final String NOTIFY_URL = "https://main.api.example/api/ayl/notify";
}
