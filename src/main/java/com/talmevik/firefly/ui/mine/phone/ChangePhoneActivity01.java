/*
 * Drives the verification-code step of changing the account's phone number, in one of two modes
 * chosen by the boolean extra "key1". With "key1" false, "key" holds the current number: the user
 * asks for a code, and a completed code goes to checkYzm, which opens ChangePhoneActivity02 on
 * success. With "key1" true (as ChangePhoneActivity02 launches it), "key" holds the new number,
 * and a completed code goes to changePhone. On success, changePhone stores the number and posts
 * MESSAGE_TYPE_FINISH_SELF, which finishEvent turns into finish() in each subscribed screen.
 */
package com.talmevik.firefly.ui.mine.phone;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 更换手机号
 */
public class ChangePhoneActivity01 extends BaseActivity {

    /**
     * Filled in by ChangePhoneActivity01_ViewBinding; they are usable from initData onward, and
     * unbind sets them back to null.
     */
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.vc_code)
    VerificationCodeEditText vcCode;
    @BindView(R.id.tv_change_phone)
    TextView tvChangePhone;
    @BindView(R.id.tv_change_yzm)
    TextView tvChangeYzm;
    @BindView(R.id.tv_change_date)
    TextView tvChangeDate;

    /**
     * Holds the number from the "key" extra: the current number in verification mode and the new
     * number in change mode. Every request here sends it as phone_no.
     */
    private String phone;
    /**
     * Holds the "key1" extra, which defaults to false; it decides which request a completed code
     * triggers.
     */
    private boolean isNewPhone;

    /**
     * Handled on the main thread. Because changePhone posts this event, one success closes the
     * open screens of the flow that subscribe to it, including an earlier instance of this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(MessageEvent event) {
        if (event.getType() == MessageType.MESSAGE_TYPE_FINISH_SELF) {
            finish();
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_change_phone_01;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        isNewPhone = getIntent().getBooleanExtra("key1", false);
        phone = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(phone)) {
            // Masks the middle digits. For example, "13812345678" gives "138" to group 1, matches
            // "1234", and gives "5678" to group 2, so it shows "138****5678". A value shorter than
            // 11 characters does not match and is shown as is.
            tvChangePhone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\w{4})", "$1****$2"));
        }

        // onVerCodeChanged only logs. Work starts in onInputCompleted, once every box of the code
        // field is filled.
        vcCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "onVerCodeChanged : " + s.length());
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                Log.e(TAG, "onInputCompleted : " + s.length());
                if (isNewPhone) {
                    changePhone(s.toString());
                } else {
                    checkYzm(s.toString());
                }
            }
        });
    }

    /**
     * Returns without acting when the base-class isInValidClick check returns true.
     */
    @OnClick({R.id.tv_change_yzm})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_change_yzm:
                getYzm();
                break;
            default:
                break;
        }
    }

    //验证验证码
    private void checkYzm(String yzm) {
        // Hides the keyboard before the request, so the toast and the next screen are not covered.
        KeyboardUtils.hideSoftInput(this);
        // Sends type 7, the same value that getYzm sends as phone_type.
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        map.put("yzm", yzm);
        map.put("type", 7);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .checkYzm(map)
                .compose(RxSchedulersFinal.<BaseEmptyEntity>applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        // A status above zero counts as success; otherwise the server's msg is
                        // shown and the screen stays.
                        if (entity.getStatus() > 0) {
                            // Passes the same current number on and does not finish, so this
                            // screen stays under the next one until the finish event arrives.
                            Intent intent = new Intent(mContext, ChangePhoneActivity02.class);
                            intent.putExtra("key", phone);
                            startActivity(intent);
                        } else {
                            showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                        // Empties the code boxes so the user can type a fresh code. The failure
                        // code is also handed to CommonUtils.RemoteLogin.
                        vcCode.setText("");
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    //提交手机号
    private void changePhone(String yzm) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        map.put("yzm", yzm);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .changePhone(map)
                .compose(RxSchedulersFinal.<BaseEmptyEntity>applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        // The server message is shown whatever the status; only a status above
                        // zero counts as a successful change.
                        showToast(entity.getMsg());
                        if (entity.getStatus() > 0) {
                            //修改成功
                            SPTools.getInstance().putCommit("phone", phone);
                            EventBus.getDefault().post(new MessageEvent(MessageType.MESSAGE_TYPE_FINISH_SELF));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    //获取验证码
    private void getYzm() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        map.put("phone_type", 7);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getYzm(map)
                .compose(RxSchedulersFinal.<BaseEmptyEntity>applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        // On success the countdown starts; otherwise only the server message is
                        // shown.
                        if (entity.getStatus() > 0) {
                            showToast("验证码发送成功");
                            countdown();
                        } else {
                            showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Runs the resend countdown. interval emits 0, 1, 2… with the first value at once, and
     * take(181) stops after 180. Clears the tvChangeYzm label while tvChangeDate shows the seconds
     * left. The subscription is handed to addDispose.
     */
    private void countdown() {
        tvChangeYzm.setText("");
        addDispose(Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(181)//倒计时3分钟
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Turns the tick count into seconds left: tick 0 gives 180 and tick 180
                        // gives 0.
                        return 180 - aLong;
                    }
                })
                .compose(RxSchedulersFinal.<Long>applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // For example, the first value shows "重新发送（180s）".
                        tvChangeDate.setText("重新发送（" + aLong.toString() + "s）");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tvChangeYzm.setText("获取验证码");
                        tvChangeDate.setText("");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        tvChangeYzm.setText("获取验证码");
                        tvChangeDate.setText("");
                    }
                }));
    }

    @Override
    public boolean initEventBus() {
        return true;
    }
}
