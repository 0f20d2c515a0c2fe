/*
 * Signs a user in by phone and password, by phone and SMS code, or through WeChat. A single
 * loginType flag switches the form between the password and code layouts, and also decides which
 * key and which login_num value login sends. WeChat sign-in has two steps: the button sends an
 * authorization request through the WeChat SDK, and registerEvent later passes a
 * MESSAGE_TYPE_WE_CHAT_LOGIN event's message to wxLogin as the code. A successful login stores the
 * token and isLogin through SPTools and opens MainActivity. If wxLogin gets "1" back, it opens
 * BindMobileActivity with the code instead. Back, like the back icon, opens MainActivity rather
 * than closing this screen.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.iv_password_hide)
    ImageView ivPasswordHide;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.ll_yzm)
    LinearLayout llYzm;
    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @BindView(R.id.tv_load_yzm)
    TextView tvLoadYzm;
    /**
     * Created in initData, which must run before the WeChat button is used.
     */
    private IWXAPI api;

    private boolean passwordVisible = false;//显示密码 false 显示为隐藏
    /**
     * true means the password row is shown. Each tap on tv_login_type flips it.
     */
    private boolean loginType = true;//登录方式 密码登录还是验证码登录


    @Override
    public int initView() {

        return R.layout.activity_login;
    }

    /**
     * Runs on the main thread, so finish and any view work are allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerEvent(MessageEvent event) {
        if (event.getType() == MessageType.MESSAGE_TYPE_FINISH_SELF) {
            finish();
        }

        // This is a separate if, not an else-if, so each event type is matched on its own.
        if (event.getType() == MessageType.MESSAGE_TYPE_WE_CHAT_LOGIN) {
            String message = (String) event.getMessage();
            Log.e(TAG, "finishEvent: code received");
            wxLogin(message);
        }
    }

    /**
     * registerEvent only gets events if this activity is registered on the event bus. This
     * override answers BaseActivity's initEventBus with true.
     */
    @Override
    public boolean initEventBus() {
        return true;
    }

    @OnClick({R.id.iv_back, R.id.iv_password_hide, R.id.tv_login_type, R.id.tv_forget_pass, R.id.tv_load_yzm, R.id.rl_login, R.id.ll_login_wx, R.id.tv_register, R.id.tv_agree, R.id.tv_policy})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                intentMain();
                break;
            case R.id.iv_password_hide:
                // The icon and the transformation are switched first, then the flag flips. false
                // means the password is currently masked.
                if (!passwordVisible) {
                    ivPasswordHide.setImageResource(R.mipmap.ic_login_xs);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPasswordHide.setImageResource(R.mipmap.ic_login_yc);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the caret, so it is moved back to the
                // end of the text.
                etPassword.setSelection(etPassword.getText().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.tv_login_type:
                // From password mode (true), this hides the password row and "forget password" and
                // shows the code row. From code mode, it does the reverse.
                if (loginType) {
                    llPassword.setVisibility(View.GONE);
                    llYzm.setVisibility(View.VISIBLE);
                    tvForgetPass.setVisibility(View.GONE);
                    tvLoginType.setText(R.string.str_pass_login);
                } else {
                    llPassword.setVisibility(View.VISIBLE);
                    llYzm.setVisibility(View.GONE);
                    tvForgetPass.setVisibility(View.VISIBLE);
                    tvLoginType.setText(R.string.str_yzm_login);
                }
                loginType = !loginType;
                break;
            case R.id.tv_forget_pass:
                Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                // Tells ResetPasswordActivity which flow to show.
                intent.putExtra("password_type", "password_forget");
                startActivity(intent);
                break;
            case R.id.tv_load_yzm:
                String phone = etPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    getYzm(phone);
                } else {
                    showToast("请输入手机号码");
                }
                break;
            case R.id.rl_login:
                String phone1 = etPhone.getText().toString();
                if (!TextUtils.isEmpty(phone1)) {
                    String password = etPassword.getText().toString();
                    String yzm = etYzm.getText().toString();
                    // Only the field for the current mode is checked. The other field is read but
                    // ignored.
                    if (loginType) {
                        if (!TextUtils.isEmpty(password)) {
                            login(phone1, password);
                        } else {
                            showToast("请输入密码");
                        }
                    } else {
                        if (!TextUtils.isEmpty(yzm)) {
                            // The SMS code goes through login's password parameter. login picks
                            // the request key from loginType.
                            login(phone1, yzm);
                        } else {
                            showToast("请输入验证码");
                        }
                    }
                } else {
                    showToast("请输入手机号码");
                }
                break;
            case R.id.ll_login_wx:
                // The request is only sent when the WeChat app is installed. Otherwise a toast
                // explains why nothing happened.
                if (api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // This state string is sent along with the authorization request.
                    req.state = "wechat_login_firefly";
                    api.sendReq(req);
                } else {
                    showToast("您的设备未安装微信客户端");
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity03.class));
                break;
            case R.id.tv_agree:
                Intent intent1 = new Intent(mContext, WebActivity.class);
                intent1.putExtra("title", "《萤火用户协议》");
                // Relative page paths are handed to WebActivity together with their titles.
                intent1.putExtra("url", "share/show/yonghu.html");
                startActivity(intent1);
                break;
            case R.id.tv_policy:
                Intent intent2 = new Intent(mContext, WebActivity.class);
                intent2.putExtra("title", "《隐私政策》");
                intent2.putExtra("url", "share/show/yinshi.html");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // PlatformConfig is set again with Constants.WEIXIN_APP_ID and WEIXIN_APP_SECRET in
        // intentMainLogin and intentMain, before MainActivity opens.
        PlatformConfig.setWeixin("", "");
        // The third argument turns on signature checking for the WeChat API object.
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true);
        // The same digits-and-hyphen filter that BindMobileActivity uses for its phone field.
        InputFilter phoneFilter =new InputFilter() {
            Pattern pattern = Pattern.compile("[^0-9-]");
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!pattern.matcher(source).find()){
                    return null;
                }
                return "";
            }
        };
        etPhone.setFilters(new InputFilter[]{phoneFilter});

    }

    private void getYzm(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        // This screen always requests the code with phone_type 2, unlike BindMobileActivity, which
        // chooses 8 or 1.
        map.put("phone_type", 2);
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getYzm(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        if (entity.getStatus() > 0) {
                            showToast("验证码发送成功");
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

    private void login(String phone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        // loginType is read when the request is built. Password mode sends {"password": value,
        // "login_num": 1}, and code mode sends {"yzm": value, "login_num": 2}.
        map.put(loginType ? "password" : "yzm", password);
        map.put("login_num", loginType ? 1 : 2);
        // Sent as the manufacturer and model joined by one space.
        map.put("phone_model", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel());
        // ResultFilterUtil maps the response to its String payload, so onSuccess receives the
        // token directly.
        RetrofitFactory.getInstance().getApi(FireflyApi.class).login(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String token) {
                        showToast("登录成功");
                        SPTools.getInstance().putCommit("token", token);
                        SPTools.getInstance().putCommit("isLogin", true);
                        SPTools.getInstance().putCommit("phone", phone);
                        intentMainLogin();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 微信登录
     */
    private void wxLogin(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("phone_model", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel());
        RetrofitFactory.getInstance().getApi(FireflyApi.class).wxLogin(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        // A result of exactly "1" sends the user to bind a phone. Any other result
                        // is treated as the token.
                        if (TextUtils.equals("1", result)) {
                            Intent intent = new Intent(mContext, BindMobileActivity.class);
                            // The same code is forwarded under "key", where BindMobileActivity
                            // reads it as wxcode.
                            intent.putExtra("key", code);
                            startActivity(intent);
                        } else {
                            showToast("登录成功");
                            // Unlike login, this path does not store a phone number.
                            SPTools.getInstance().putCommit("token", result);
                            SPTools.getInstance().putCommit("isLogin", true);
                            intentMainLogin();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity instead of finishing, just like the back icon.
        intentMain();
    }

    private void intentMainLogin() {
            PlatformConfig.setWeixin(Constants.WEIXIN_APP_ID, Constants.WEIXIN_APP_SECRET);
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // After a login, MainActivity receives "key" = true. intentMain sends "key1" = 0
            // instead.
            intent.putExtra("key", true);
            startActivity(intent);
    }

    private void intentMain() {
        PlatformConfig.setWeixin(Constants.WEIXIN_APP_ID, Constants.WEIXIN_APP_SECRET);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key1", 0);
        startActivity(intent);
    }
}
