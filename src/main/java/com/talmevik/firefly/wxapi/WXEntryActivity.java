/*
 * An Activity opened with WeChat SDK results. It passes the intent to the shared MyApp.wxApi,
 * which calls back onReq or onResp on this handler. A successful auth response is posted on the
 * default EventBus with its code. The activity finishes in every case, including when the API is
 * missing or the intent is not handled.
 */
package com.talmevik.firefly.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.firefly.ui.MyApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调：授权登录成功时把code交给登录页（MessageEvent 4）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled when the activity is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (MyApp.wxApi == null || !MyApp.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, and auth responses with any error code, are dropped without an
        // event.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_WE_CHAT_LOGIN, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
