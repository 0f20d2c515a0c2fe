/*
 * Drives the login, SMS login, five-step registration, password reset and WeChat sign-in screens
 * end to end against the backend field inherited from AppTest. Each test checks toasts, stored
 * preferences and which activity each step opens. Both @Before methods run before every test and
 * touch separate state: one sends RxJava computation work to the shared TestScheduler, and the
 * other clears the stored login flag, token and phone so the test starts signed out. Tests add
 * accounts with backend.addUser and read the codes that were sent with backend.sms. They enter
 * LoginActivity either from the Mine tab header or through a replayed WeChat reply.
 */
package com.talmevik.firefly.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import backend.Backend;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.login.BindMobileActivity;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.login.RegisterActivity01;
import com.talmevik.firefly.ui.login.RegisterActivity02;
import com.talmevik.firefly.ui.login.RegisterActivity03;
import com.talmevik.firefly.ui.login.RegisterActivity04;
import com.talmevik.firefly.ui.login.RegisterActivity05;
import com.talmevik.firefly.ui.login.ResetPasswordActivity;
import com.talmevik.firefly.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in (password, SMS code, WeChat), register in five steps, reset a forgotten password. */
public class LoginTest extends AppTest {

    /** The SMS countdowns tick on RxJava's computation scheduler: the test moves its clock. */
    static final TestScheduler ticks = new TestScheduler();

    /**
     * The handler returns the same static TestScheduler whatever scheduler it is given. An SMS
     * countdown therefore only moves when a test calls ticks.advanceTimeBy, which keeps the button
     * text predictable.
     */
    @Before
    public void countdownClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
    }

    /**
     * The WeChat tests also call this in the middle of a test, to sign out before a second sign-in
     * with the same code. putCommit writes the three keys that the assertions read back later.
     */
    @Before
    public void loggedOut() {
        SPTools.getInstance().putCommit("isLogin", false);
        SPTools.getInstance().putCommit("token", "");
        SPTools.getInstance().putCommit("phone", "");
    }

    /**
     * Walks the checks of the login button in order: empty phone, then empty password, then wrong
     * password, each shown as the latest toast. Only the right password moves on to MainActivity,
     * with the token and phone saved.
     */
    @Test
    public void passwordLoginFromTheMineTab() throws Exception {
        backend.addUser("13900000101", "secret1", "老王", null);
        LoginActivity login = openLoginFromMineTab();

        tapAfter500(login, R.id.rl_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        typeAndIdle(login, R.id.et_phone, "13900000101");
        tapAfter500(login, R.id.rl_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        typeAndIdle(login, R.id.et_password, "wrong1");
        tapAfter500(login, R.id.rl_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        typeAndIdle(login, R.id.et_password, "secret1");
        tapAfter500(login, R.id.rl_login);
        MainActivity main = next(login, MainActivity.class);
        // The login screen must hand MainActivity the boolean extra "key" set to true.
        assertTrue(main.getIntent().getBooleanExtra("key", false));
        // A new task of the single-task MainActivity: the login screens beneath it close.
        assertTrue((main.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Read from the package manager, so this holds only while MainActivity is declared
        // singleTask.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        assertEquals(backend.userByPhone("13900000101").token, SPTools.getInstance().getString("token", ""));
        assertEquals("13900000101", SPTools.getInstance().getString("phone", ""));
    }

    /**
     * The account has an empty password, so only the SMS path can sign it in. A later
     * backend.login of the same user makes the stored token stale. Reopening the Mine tab must
     * then show the signed-out header, clear isLogin and open LoginActivity.
     */
    @Test
    public void smsLoginAndALaterLoginElsewhereSignsThisOneOut() {
        Backend.User user = backend.addUser("13900000102", "", "小李", null);
        LoginActivity login = openLoginFromMineTab();
        tapAfter500(login, R.id.tv_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_yzm).getVisibility());
        tapAfter500(login, R.id.tv_load_yzm);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        typeAndIdle(login, R.id.et_phone, "13900000102");
        tapAfter500(login, R.id.tv_load_yzm);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // One second on the test clock, then advance(0) so that main-thread work runs. After this
        // single tick the button reads 179S and stays disabled.
        ticks.advanceTimeBy(1, TimeUnit.SECONDS);
        advance(0);
        assertEquals("179S", text(login, R.id.tv_load_yzm));
        assertFalse(login.findViewById(R.id.tv_load_yzm).isEnabled());
        tapAfter500(login, R.id.rl_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        typeAndIdle(login, R.id.et_yzm, backend.sms("13900000102", 2));
        tapAfter500(login, R.id.rl_login);
        next(login, MainActivity.class);
        String token = SPTools.getInstance().getString("token", "");
        assertEquals(user.token, token);

        backend.login(user); // the same account logs in on another device
        // The extra key1 = 3 is the same one openLoginFromMineTab uses to open MainActivity on its
        // tab.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("key1", 3));
        advance(0);
        assertEquals("登录/注册", text(main, R.id.tv_mine_name));
        assertFalse(SPTools.getInstance().getBoolean("isLogin", true));
        next(main, LoginActivity.class);
    }

    /**
     * Registration runs RegisterActivity03 (phone), 04 (SMS code), 05 (inviter), 01 (nickname) and
     * then 02 (password), so the class numbers do not follow the screen order.
     */
    @Test
    public void registerInFiveStepsThenLogIn() {
        Backend.User inviter = backend.addUser("13900000103", "abc123", "邀请人", null);
        LoginActivity login = openLoginFromMineTab();
        tapAfter500(login, R.id.tv_register);
        RegisterActivity03 step3 = next(login, RegisterActivity03.class);
        tapAfter500(step3, R.id.tv_submit);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        tapAfter500(step3, R.id.ll_register_code);
        pick(1); // 中国香港: the code is asked for and checked for the number with its area code
        assertEquals("+852", text(step3, R.id.tv_register_code));
        typeAndIdle(step3, R.id.et_phone, "51234567");
        tapAfter500(step3, R.id.tv_submit);

        RegisterActivity04 step4 = next(step3, RegisterActivity04.class);
        // With +852 chosen, the code is kept under 85251234567, the area code digits joined to the
        // local number 51234567. The same joined number is the login phone later on.
        String code = backend.sms("85251234567", 1);
        // Types a code that must differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000. The wrong entry must raise a toast and empty the field.
        typeAndIdle(step4, R.id.vc_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(step4, R.id.vc_code));
        typeAndIdle(step4, R.id.vc_code, code);

        RegisterActivity05 step5 = next(step4, RegisterActivity05.class);
        tapAfter500(step5, R.id.tv_submit);
        assertEquals("请输入邀请人荧火ID", ShadowToast.getTextOfLatestToast());
        // An ID that no user has. The lookup runs from what is typed once the clock moves 1000 ms,
        // with no submit needed for the toast.
        typeAndIdle(step5, R.id.et_phone, "1999999999");
        advance(1000);
        assertEquals("邀请人不存在", ShadowToast.getTextOfLatestToast());
        typeAndIdle(step5, R.id.et_phone, inviter.specialId);
        advance(1000);
        assertEquals("邀请人", text(step5, R.id.tv_invite_name));
        tapAfter500(step5, R.id.tv_submit);

        RegisterActivity01 step1 = next(step5, RegisterActivity01.class);
        // A one-character nickname is refused; the toast states the 2 to 12 character rule.
        typeAndIdle(step1, R.id.et_name, "小");
        tapAfter500(step1, R.id.tv_submit);
        assertEquals("昵称由2-12个字符的中英文、数字组成", ShadowToast.getTextOfLatestToast());
        typeAndIdle(step1, R.id.et_name, "小萤火");
        tapAfter500(step1, R.id.tv_submit);

        RegisterActivity02 step2 = next(step1, RegisterActivity02.class);
        typeAndIdle(step2, R.id.et_password, "pass12");
        tapAfter500(step2, R.id.tv_submit);
        next(step2, MainActivity.class);
        Backend.User user = backend.userByPhone("85251234567");
        assertEquals(user.token, SPTools.getInstance().getString("token", ""));
        assertEquals("小萤火", user.name);
        // The new account must carry the inviter that was found by specialId in step 5.
        assertEquals(inviter, user.inviter);

        // Signing in again with the joined number and the new password proves the credentials were
        // stored.
        LoginActivity again = start(LoginActivity.class);
        typeAndIdle(again, R.id.et_phone, "85251234567");
        typeAndIdle(again, R.id.et_password, "pass12");
        tapAfter500(again, R.id.rl_login);
        next(again, MainActivity.class);
    }

    /**
     * Finds a valid inviter, then replaces the ID and submits before the new lookup runs. The
     * submit must not reuse the earlier match: it shows a toast and starts nothing.
     */
    @Test
    public void anEditedInviterIdIsNotTakenOnTheOldLookup() {
        Backend.User inviter = backend.addUser("13900000109", "abc123", "邀请人乙", null);
        Bundle bundle = new Bundle();
        bundle.putString("phone", "13900000110");
        // Opens step 5 directly, with the phone in a Bundle under the extra "key", skipping steps
        // 3 and 4.
        RegisterActivity05 step5 = start(RegisterActivity05.class, new Intent().putExtra("key", bundle));
        typeAndIdle(step5, R.id.et_phone, inviter.specialId);
        advance(1000);
        assertEquals("邀请人乙", text(step5, R.id.tv_invite_name));
        typeAndIdle(step5, R.id.et_phone, "1999999999"); // submitted before its own lookup runs
        tapAfter500(step5, R.id.tv_submit);
        assertEquals("请输入邀请人荧火ID", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step5).getNextStartedActivity());
    }

    /**
     * A mismatched confirmation is refused first, and matching passwords finish the reset screen.
     * Afterwards the old password fails and the new one signs in.
     */
    @Test
    public void resetAForgottenPassword() {
        backend.addUser("13900000105", "old123", "忘记", null);
        LoginActivity login = openLoginFromMineTab();
        tapAfter500(login, R.id.tv_forget_pass);
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        assertEquals("忘记密码", text(reset, R.id.tv_title));
        typeAndIdle(reset, R.id.et_phone, "13900000105");
        tapAfter500(reset, R.id.tv_load_yzm);
        typeAndIdle(reset, R.id.et_yzm, backend.sms("13900000105", 3));
        typeAndIdle(reset, R.id.et_new_password, "new123");
        typeAndIdle(reset, R.id.et_confirm_password, "new124");
        tapAfter500(reset, R.id.rl_btn_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        typeAndIdle(reset, R.id.et_confirm_password, "new123");
        tapAfter500(reset, R.id.rl_btn_submit);
        assertTrue(reset.isFinishing());

        // login is the LoginActivity that stayed beneath the reset screen; it is reused without
        // being started again.
        typeAndIdle(login, R.id.et_phone, "13900000105");
        typeAndIdle(login, R.id.et_password, "old123");
        tapAfter500(login, R.id.rl_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        typeAndIdle(login, R.id.et_password, "new123");
        tapAfter500(login, R.id.rl_login);
        next(login, MainActivity.class);
    }

    /**
     * The first tap shows a toast because the test device has no WeChat client, and the reply is
     * then replayed with weChatAnswers. An unbound code leads to BindMobileActivity, where
     * submitting before asking for a code shows a toast. Once bound, the same code goes straight
     * to MainActivity.
     */
    @Test
    public void weChatSignInBindsARegisteredPhone() {
        backend.addUser("13900000106", "abc123", "微信", null);
        LoginActivity login = openLoginFromMineTab();
        tapAfter500(login, R.id.ll_login_wx);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        weChatAnswers("wx-code-106");
        BindMobileActivity bind = next(login, BindMobileActivity.class);
        typeAndIdle(bind, R.id.et_phone, "13900000106");
        tapAfter500(bind, R.id.tv_submit);
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        tapAfter500(bind, R.id.tv_load_yzm);
        typeAndIdle(bind, R.id.et_yzm, backend.sms("13900000106", 8));
        tapAfter500(bind, R.id.tv_submit);
        next(bind, MainActivity.class);
        assertEquals(backend.userByPhone("13900000106").token, SPTools.getInstance().getString("token", ""));

        // The bound WeChat signs in at once the next time.
        loggedOut();
        LoginActivity later = start(LoginActivity.class);
        weChatAnswers("wx-code-106");
        assertTrue(next(later, MainActivity.class).getIntent().getBooleanExtra("key", false));
        assertEquals(backend.userByPhone("13900000106").token, SPTools.getInstance().getString("token", ""));
    }

    /**
     * A phone with no account sends the bind flow into registration at step 5. Skipping the
     * nickname and password screens leaves the stored password empty, yet the same WeChat code
     * still signs the user in later.
     */
    @Test
    public void weChatSignInWithANewPhoneRegisters() {
        Backend.User inviter = backend.addUser("13900000107", "abc123", "介绍人", null);
        LoginActivity login = start(LoginActivity.class);
        weChatAnswers("wx-code-108");
        BindMobileActivity bind = next(login, BindMobileActivity.class);
        typeAndIdle(bind, R.id.et_phone, "13900000108");
        tapAfter500(bind, R.id.tv_load_yzm);
        typeAndIdle(bind, R.id.et_yzm, backend.sms("13900000108", 1));
        tapAfter500(bind, R.id.tv_submit);

        RegisterActivity05 step5 = next(bind, RegisterActivity05.class);
        typeAndIdle(step5, R.id.et_phone, inviter.specialId);
        advance(1000);
        tapAfter500(step5, R.id.tv_submit);
        RegisterActivity01 step1 = next(step5, RegisterActivity01.class);
        tapAfter500(step1, R.id.tv_register_skip);
        RegisterActivity02 step2 = next(step1, RegisterActivity02.class);
        tapAfter500(step2, R.id.tv_register_skip);
        next(step2, MainActivity.class);
        assertEquals("", backend.userByPhone("13900000108").password);

        loggedOut();
        LoginActivity later = start(LoginActivity.class);
        weChatAnswers("wx-code-108");
        next(later, MainActivity.class);
        assertEquals(backend.userByPhone("13900000108").token, SPTools.getInstance().getString("token", ""));
    }

    /**
     * Each link opens its own WebActivity, whose WebView last loaded a URL ending in that page's
     * path.
     */
    @Test
    public void agreementAndPolicyOpenTheirPages() {
        LoginActivity login = start(LoginActivity.class);
        tapAfter500(login, R.id.tv_agree);
        WebActivity agreement = next(login, WebActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("share/show/yonghu.html"));
        tapAfter500(login, R.id.tv_policy);
        WebActivity policy = next(login, WebActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("share/show/yinshi.html"));
    }

    /** Logged out, the 我的 tab shows its banners and upgrade rows; its header opens the login screen. */
    private static LoginActivity openLoginFromMineTab() {
        // Opened signed out, MainActivity must start nothing by itself. The upgrade row and a
        // non-empty banner show that the Mine tab still fills in.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("key1", 3));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine_upgrade).getVisibility());
        assertTrue(((com.youth.banner.Banner) main.findViewById(R.id.banner_mine)).getRealCount() > 0);
        tapAfter500(main, R.id.rl_mine_info);
        return next(main, LoginActivity.class);
    }

    /** WeChat returns to the app with its auth response, as it calls WXEntryActivity. */
    private static void weChatAnswers(String code) {
        // Builds the auth reply. resp.toBundle writes the code and the state into the extras, next
        // to the _mmessage_ fields.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_login_firefly";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=test";
        int sdkVersion = 0x27000D00;
        // The value under _mmessage_checksum is computed from the same content, SDK version and
        // package strings as the extras beside it. If one of them changes here, the matching
        // argument of that call must change too.
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // Starting WXEntryActivity with this intent plays the return to the app that follows a
        // WeChat sign-in.
        start(WXEntryActivity.class, intent);
    }
}
