/*
 * Binds a phone number to a WeChat sign-in whose code arrives as the "key" extra. Requesting an
 * SMS code first calls checkPhoneRegister, which records the server's answer in isRegister and
 * then calls getYzm with a phone_type chosen from that answer. Submitting is refused until
 * isRegister leaves -1. A value of 1 sends bindPhone, which stores the returned token and opens
 * MainActivity. A value of 0 sends checkYzm, and on success hands the phone, the SMS code and the
 * WeChat code to RegisterActivity05. The phone field accepts only digits and hyphens.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.model.BaseEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 绑定手机号码
 */
public class BindMobileActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_load_yzm)
    TextView tvLoadYzm;

    /**
     * Outcome of the last checkPhoneRegister call: -1 before any code request, 1 when the server
     * status was positive, 0 otherwise. The submit branch reads it, so the code request must run
     * first.
     */
    private int isRegister = -1;

    @Override
    public int initView() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public boolean isImmersionBar() {
        return false;
    }

    @Override
    public void initData() {
        // isImmersionBar returns false and the status bar is configured here instead: transparent,
        // with dark status bar icons.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        titleView.setFinishClickListener(this);
        // Rejects any inserted text that holds a character other than a digit or a hyphen.
        InputFilter phoneFilter =new InputFilter() {
            Pattern pattern = Pattern.compile("[^0-9-]");
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the inserted text as typed, and "" drops the whole inserted
                // chunk. Pasting "138a" therefore inserts nothing, while "138-0" is kept.
                if (!pattern.matcher(source).find()){
                    return null;
                }
                return "";
            }
        };
        etPhone.setFilters(new InputFilter[]{phoneFilter});
    }

    @OnClick({R.id.tv_load_yzm, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Returns at once, doing nothing, when BaseActivity's isInValidClick reports true.
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_load_yzm:
                String phone = etPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    checkPhoneRegister(phone);
                } else {
                    showToast("请输入手机号码");
                }
                break;
            case R.id.tv_submit:
                String phone1 = etPhone.getText().toString();
                String yzm = etYzm.getText().toString();
                if (TextUtils.isEmpty(phone1)) {
                    showToast("请输入手机号码");
                } else if (isRegister == -1) {
                    showToast("请获取验证码");
                } else if (TextUtils.isEmpty(yzm)) {
                    showToast("请输入验证码");
                } else {
                    // isRegister is only ever -1, 0 or 1, and -1 was handled above, so exactly one
                    // branch runs.
                    if (isRegister == 1) {
                        bindPhone(phone1, yzm);
                    } else if (isRegister == 0) {
                        checkYzm(phone1, yzm);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server about the number, then chains straight into getYzm. A failure here means no
     * SMS code is requested and isRegister keeps its previous value.
     */
    private void checkPhoneRegister(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        RetrofitFactory.getInstance().getApi(FireflyApi.class).checkPhoneRegister(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        // A fresh map for the SMS request. It shadows the outer request map, which
                        // is not reused.
                        Map<String, Object> map = new HashMap<>();
                        map.put("phone_no", phone);
                        // A status of 1 gives isRegister = 1 and phone_type 8. A status of 0 or
                        // below gives isRegister = 0 and phone_type 1.
                        if (entity.getStatus() > 0) {
                            isRegister = 1;
                            map.put("phone_type", 8);
                        } else {
                            isRegister = 0;
                            map.put("phone_type", 1);
                        }
                        getYzm(map);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void getYzm(Map<String, Object> map) {
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getYzm(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>() {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        if (entity.getStatus() > 0) {
                            showToast("验证码发送成功");
                            // The button is disabled before the countdown starts, which keeps a
                            // second request from being sent while one is pending. The countdown's
                            // disposable is handed to addDispose.
                            tvLoadYzm.setEnabled(false);
                            addDispose(CommonUtils.openCountdown(tvLoadYzm, 180));
                        } else {
                            showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void bindPhone(String phone, String yzm) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        // wxcode is the WeChat authorization code that LoginActivity.wxLogin puts under the "key"
        // extra.
        map.put("wxcode", getIntent().getStringExtra("key"));
        map.put("smscode", yzm);
        RetrofitFactory.getInstance().getApi(FireflyApi.class).bindPhone(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEntity<String>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<String> entity) {
                        // The server message is shown whether the bind succeeded or not.
                        showToast(entity.getMsg());
                        if (entity.getStatus() > 0) {
                            // These are the same three SPTools keys that LoginActivity.login
                            // writes, so both paths leave the same signed-in state.
                            SPTools.getInstance().putCommit("token", entity.getData());
                            SPTools.getInstance().putCommit("isLogin", true);
                            SPTools.getInstance().putCommit("phone", phone);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void checkYzm(String phone, String yzm) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        map.put("yzm", yzm);
        RetrofitFactory.getInstance().getApi(FireflyApi.class).checkYzm(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        // Only a positive status moves on to RegisterActivity05. Otherwise the
                        // server message is shown and the user stays here.
                        if (entity.getStatus() > 0) {
                            Intent intent = new Intent(mContext, RegisterActivity05.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            bundle.putString("yzm", yzm);
                            // All three values travel in one Bundle stored under the "key" extra,
                            // so the receiver has to read that extra as a Bundle.
                            bundle.putString("wxcode", getIntent().getStringExtra("key"));
                            intent.putExtra("key", bundle);
                            startActivity(intent);
                        } else {
                            showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

}
