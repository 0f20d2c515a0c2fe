/*
 * Launch screen that races an advert request against a two-second fallback timer, both using one
 * Handler. onResume cancels earlier work, starts getOpenScreen and posts the fallback, which opens
 * GuideActivity or MainActivity depending on whether the stored "new_version" value is below 4. If
 * the advert arrives first, its callback clears the handler and posts a one-second jump to
 * OpenScreenActivity with the advert as an extra. On error nothing changes and the fallback still
 * runs. Both paths finish this activity.
 */
package com.talmevik.firefly.ui.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.entity.OpenScreen;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class StartActivity extends AppCompatActivity {

    private Disposable disposable;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any requested orientation other than landscape is forced to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Created in onCreate, so it posts to the main thread. Both the fallback and the advert
        // jump are posted to it, so clearing it cancels either one.
        mHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, so the request and the 2 s timer restart each time the screen
        // comes back; the ones still pending from before are cancelled first.
        mHandler.removeCallbacksAndMessages(null);
        if (disposable != null) {
            disposable.dispose();
        }
        getOpenScreen();

        //延迟两秒进入二级页面
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (4 > SPTools.getInstance().getInt("new_version", 0)) {
                    startActivity(new Intent(StartActivity.this, GuideActivity.class));
                } else {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }
                finish();
            }
        }, 2000);
    }

    /**
     * 获取开屏广告
     */
    private void getOpenScreen() {
        // The subscription is stored so that onResume and onDestroy can cancel a request still in
        // flight.
        disposable = RetrofitFactory.getInstance().getApi(FireflyApi.class).getOpenScreen()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<OpenScreen>())
                .subscribe(new Consumer<OpenScreen>() {
                    @Override
                    public void accept(final OpenScreen data) throws Exception {
                        // Removing all callbacks drops the two-second fallback, so only the advert
                        // path navigates. For example, a response at 0.5 s opens the advert screen
                        // at 1.5 s.
                        mHandler.removeCallbacksAndMessages(null);
                        //1秒后跳转到广告页
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(StartActivity.this, OpenScreenActivity.class);
                                intent.putExtra("key", data);
                                startActivity(intent);
                                finish();
                            }
                        }, 1000);
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler and disposing of the request stop either path from starting an
        // activity after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
