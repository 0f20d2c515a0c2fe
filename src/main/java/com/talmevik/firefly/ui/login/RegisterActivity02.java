/*
 * Second registration step: takes a password, or none on skip, and sends the registration request
 * built from the "key" Bundle that earlier screens filled. On success it stores the returned
 * token, a logged-in flag and the phone in preferences, then starts MainActivity. On failure it
 * shows the server message. The eye icon toggles the password between hidden and plain text,
 * tracked by passwordVisible.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity02 extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_hide)
    ImageView ivPasswordHide;

    private Bundle bundleData;
    /**
     * Starts false, so the first icon tap switches the field to plain text.
     */
    private boolean passwordVisible = false;

    @Override
    public boolean isImmersionBar() {
        return false;
    }

    @Override
    public int initView() {
        return R.layout.activity_register_02;
    }

    @Override
    public void initData() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        titleView.setFinishClickListener(this);
        bundleData = getIntent().getBundleExtra("key");
        InputFilter filter = new InputFilter() {
            // Rejects any insert that contains a Chinese character, so a paste mixing letters
            // and Chinese characters is dropped whole.
            Pattern pattern=Pattern.compile("[\\u4E00-\\u9FA5]");
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher= pattern.matcher(source);
                if(!matcher.find()){
                    return null;
                }else{
                    return "";
                }
            }
        };
        // Replaces every filter on the field, leaving this one as its only filter.
        etPassword.setFilters(new InputFilter[]{filter});
    }

    @OnClick({R.id.tv_register_skip, R.id.tv_submit, R.id.iv_password_hide})
    public void onViewClicked(View view) {
        if(isInValidClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_register_skip:
                // Skip registers with an empty password string, so the length rule below is not
                // applied.
                register("");
                break;
            case R.id.tv_submit:
                String password = etPassword.getText().toString();
                // Bounds are inclusive: "abc12" (5 characters) shows the toast, while 6 to 16
                // characters go on to register.
                if(TextUtils.isEmpty(password) || password.length()<6 || password.length()>16){
                    showToast("登录密码由6-16位数字、英文或符号组成");
                    return;
                }
                register(password);
                break;
            case R.id.iv_password_hide:
                // HideReturnsTransformationMethod shows the text as typed and
                // PasswordTransformationMethod masks it; the icon is swapped to match.
                if (!passwordVisible) {
                    ivPasswordHide.setImageResource(R.mipmap.ic_login_xs);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPasswordHide.setImageResource(R.mipmap.ic_login_yc);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation is swapped.
                etPassword.setSelection(etPassword.getText().length());
                passwordVisible = !passwordVisible;
                break;
        }
    }

    private void register(String password){
        KeyboardUtils.hideSoftInput(this);
        // Captured here so onSuccess stores the same phone value that was sent.
        String phone = bundleData.getString("phone");
        // Bundle.getString returns null for a key an earlier screen did not set, and such values
        // are put into the map as null.
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        map.put("invite_phone_no", bundleData.getString("invite_phone"));
        map.put("real_name", bundleData.getString("nickname"));
        map.put("password", password);
        // is_login is sent as the integer 1 with every registration.
        map.put("is_login", 1);
        map.put("yzm", bundleData.getString("yzm"));
        map.put("wxcode", bundleData.getString("wxcode"));
        // ResultFilterUtil maps the response to the String that onSuccess receives as the token.
        // BaseObserver, given this activity, then dispatches to onSuccess or onFailure.
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .registerNew(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String token) {
                        showToast("注册成功");
                        // Each key is committed in its own call, in this order: token, login flag,
                        // phone.
                        SPTools.getInstance().putCommit("token", token);
                        SPTools.getInstance().putCommit("isLogin", true);
                        SPTools.getInstance().putCommit("phone", phone);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // MainActivity is single-task, so the registration screens above it close.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String result) {
                        // The failure text is shown unchanged and the screen stays open for
                        // another try.
                        showToast(result);
                    }
                });
    }
}
