/*
 * Lets the user enter the verification code sent to the phone number carried in the incoming "key"
 * bundle, and ask for it to be sent again. initData starts a 180-second countdown at once and
 * listens for the code field to be filled completely, which calls checkYzm. A check the server
 * accepts adds the code to the same bundle and forwards it to RegisterActivity05. Tapping the
 * resend label calls getYzm, which restarts the countdown only when the server reports success.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.gyf.immersionbar.ImmersionBar;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RegisterActivity04 extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.vc_code)
    VerificationCodeEditText vcCode;
    @BindView(R.id.tv_register_yzm)
    TextView tvRegisterYzm;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    private Bundle bundleData;


    @Override
    public int initView() {
        return R.layout.activity_register_04;
    }

    @Override
    public void initData() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        titleView.setFinishClickListener(this);
        // Both requests read the phone number from this bundle, and checkYzm writes into the same
        // object before passing it on, so the intent must carry it.
        bundleData = getIntent().getBundleExtra("key");

        // The countdown starts without any request, so the label reads 180S as soon as the screen
        // opens.
        countdown();

        vcCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "onVerCodeChanged");
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                Log.e(TAG, "onInputCompleted");
                // Every completed entry goes to the server, and a rejection clears the field so
                // that the next full entry triggers another check.
                checkYzm(s.toString());
            }
        });
    }

    @Override
    public boolean isImmersionBar() {
        return false;
    }

    @OnClick(R.id.tv_register_yzm)
    public void onViewClicked(View view){
        // Returns early when the base class's isInValidClick check rejects the click, on top of
        // the debouncing in the generated binding.
        if(isInValidClick()){
            return;
        }
        if(view.getId()==R.id.tv_register_yzm){
            getYzm();
        }
    }

    /**
     * 校验验证码
     */
    private void checkYzm(String yzm){

        KeyboardUtils.hideSoftInput(this);

        Map<String,Object>map=new HashMap<>();
        map.put("phone_no",bundleData.getString("phone"));
        map.put("yzm",yzm);

        RetrofitFactory.getInstance().getApi(FireflyApi.class).checkYzm(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity model) {
                        // A status above zero counts as accepted, and zero or below shows the
                        // server's message instead.
                        if(model.getStatus()>0){
                            Intent intent=new Intent(mContext,RegisterActivity05.class);
                            // The verified code and an empty wxcode are written into the received
                            // bundle itself, so the next screen gets phone, yzm and wxcode
                            // together under "key".
                            bundleData.putString("yzm",yzm);
                            bundleData.putString("wxcode","");
                            intent.putExtra("key",bundleData);
                            startActivity(intent);
                        } else {
                            showToast(model.getMsg());
                            // 清除输入框
                            vcCode.setText("");
                        }
                    }

                    @Override
                    public void onFailure(int errcode, String errmsg) {
                        showToast(errmsg);
                        // 清除输入框
                        vcCode.setText("");
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getYzm(){

        Map<String,Object>map=new HashMap<>();
        map.put("phone_no",bundleData.getString("phone"));
        map.put("phone_type",1);

        RetrofitFactory.getInstance().getApi(FireflyApi.class).getYzm(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity model) {
                        // Only an accepted send restarts the countdown, and a rejected or failed
                        // send leaves the current countdown as it is.
                        if(model.getStatus()>0){
                            showToast("验证码发送成功");
                            countdown();
                        } else {
                            showToast(model.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errcode, String errmsg) {
                        showToast(errmsg);
                    }
                });
    }

    /**
     * 180秒倒计时
     */
    private void countdown(){

        // The resend label stays empty for the whole countdown and is only filled again when the
        // stream ends.
        tvRegisterYzm.setText("");

        // interval emits 0, 1, 2 and so on, the first at once and then one each second, and
        // take(181) stops after 180. The map turns these into 180 down to 0, so the label shows
        // 180S first and 0S about 180 seconds later, just before completion.
        addDispose(Observable.interval(0,1, TimeUnit.SECONDS)
                .take(181)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 180 - aLong;
                    }
                }).compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tvRegisterTime.setText("重新发送  (" + aLong.toString() + "S)");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A timer error resets both labels the same way completion does, so the
                        // resend label does not stay empty after a failure.
                        tvRegisterTime.setText("");
                        tvRegisterYzm.setText(getResources().getString(R.string.str_register_yzm));
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        tvRegisterTime.setText("");
                        tvRegisterYzm.setText(getResources().getString(R.string.str_register_yzm));
                    }
                }));
    }
}
