/*
 * Application subclass that sets up libraries once per process. Its static block installs the
 * default refresh header and footer before any layout is inflated. onCreate initializes the
 * utility library, creates and registers the WeChat API object in a static field, and stores a
 * device id the first time only.
 */
package com.talmevik.firefly.ui;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevik.common.Constants;
import com.talmevik.common.base.App;
import com.talmevik.common.tools.SPTools;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApp extends App {

    // 微信（分享、小程序、登录回调）
    public static IWXAPI wxApi;

    static {
        // 下拉刷新、上拉加载的默认样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Being static, these creators apply to every SmartRefreshLayout that does not set its own
        // header or footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.init must run before DeviceUtils is used below.
        Utils.init(this);
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true);
        // Registers with the same app id that created the API object.
        wxApi.registerApp(Constants.WEIXIN_APP_ID);
        // 任务墙的设备号：Android Q 起读不到 IMEI，用 Android ID
        if (TextUtils.isEmpty(SPTools.getInstance().getString("device_id", ""))) {
            // Written only when absent, so the stored id stays the same across launches.
            SPTools.getInstance().putCommit("device_id", DeviceUtils.getAndroidID());
        }
    }
}
