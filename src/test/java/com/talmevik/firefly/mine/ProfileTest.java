/*
 * Tests the mine tab's header and entries, the profile editor, the settings screen's trade and
 * login passwords, changing the phone, and logging out. Each test signs in its own phone number
 * and drives screens through taps, mostly with a 500 ms wait. Afterwards it checks the screen, the
 * backend's user object, or the values in SPTools. Address popups are answered through the listed
 * and choose helpers, which lay out a popup list so its rows exist before they are matched by
 * their text. One test swaps the RxJava io scheduler for a TestScheduler to hold the profile
 * request back until it releases it.
 */
package com.talmevik.firefly.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.WebKeFuActivity;
import com.talmevik.firefly.ui.equity.InviteActivity;
import com.talmevik.firefly.ui.home.VideoActivity;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.login.ResetPasswordActivity;
import com.talmevik.firefly.ui.mine.MyLikesActivity;
import com.talmevik.firefly.ui.mine.me.AboutMeActivity;
import com.talmevik.firefly.ui.mine.me.CommunityActivityNew;
import com.talmevik.firefly.ui.mine.me.FeedbackActivity;
import com.talmevik.firefly.ui.mine.me.InfoActivity;
import com.talmevik.firefly.ui.mine.me.NicknameActivity;
import com.talmevik.firefly.ui.mine.me.SetupActivity;
import com.talmevik.firefly.ui.mine.phone.ChangePhoneActivity01;
import com.talmevik.firefly.ui.mine.phone.ChangePhoneActivity02;
import com.talmevik.firefly.ui.mine.task.MyTaskActivity;
import com.talmevik.firefly.ui.mine.wallet.WalletActivity;
import com.google.gson.JsonElement;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.youth.banner.Banner;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.List;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab, the profile and the settings: passwords, the phone, logging out. */
public class ProfileTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the header's text is measured as drawn
    public void mineTabShowsTheProfileAndEachEntryOpensItsScreen() {
        Backend.User user = signIn("13900000201");
        // A ten-character name is set after sign-in so the tab must cut it, showing the first
        // seven characters and "...".
        user.name = "萤火虫的新朋友们你好";
        MainActivity main = mineTab();
        assertEquals("萤火虫的新朋友...", text(main, R.id.tv_mine_name));
        assertEquals("萤火ID：" + user.specialId, text(main, R.id.tv_mine_num));
        // The full name is still stored in SPTools even though the tab shows it cut.
        assertEquals(user.name, SPTools.getInstance().getString("name", ""));
        // The cut name on one line, the level badge beside it inside their row; no avatar: the default head.
        TextView name = main.findViewById(R.id.tv_mine_name);
        View badge = main.findViewById(R.id.iv_mine_status);
        assertEquals(1, name.getLineCount());
        // The badge must start at or right of the name's right edge and end within its parent's
        // width, so the cut name leaves room for the badge.
        assertTrue(name.getRight() <= badge.getLeft() && badge.getRight() <= ((View) badge.getParent()).getWidth());
        // No head is set, so the icon is made from the default head resource.
        assertEquals(R.mipmap.ic_head_def,
                shadowOf(((ImageView) main.findViewById(R.id.iv_mine_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(backend.seed.getAsJsonArray("mine_banners").size(),
                ((Banner) main.findViewById(R.id.banner_mine)).getRealCount());
        // The upgrade rows: the seed's levels above the user's own; a row opens the upgrade centre.
        List<JsonElement> above = new ArrayList<>();
        // Only levels with an id above the user's own get a row; with no levels in the seed the
        // section must be hidden and nothing is tapped.
        if (backend.seed.has("levels")) {
            backend.seed.getAsJsonArray("levels").forEach(l -> {
                if (l.getAsJsonObject().get("id").getAsInt() > user.level) {
                    above.add(l);
                }
            });
        }
        RecyclerView rows = main.findViewById(R.id.rv_mine_upgrade);
        assertEquals(above.size(), rows.getAdapter().getItemCount());
        assertEquals(above.isEmpty() ? View.GONE : View.VISIBLE, main.findViewById(R.id.ll_mine_upgrade).getVisibility());
        if (!above.isEmpty()) {
            click(rows.findViewHolderForAdapterPosition(0).itemView);
            Intent upgrade = shadowOf(main).getNextStartedActivity();
            assertEquals(UpgradeCenterActivity.class.getName(), upgrade.getComponent().getClassName());
            // Tapping the first row opens the upgrade centre with that level's id under "key".
            assertEquals(above.get(0).getAsJsonObject().get("id").getAsInt(), upgrade.getIntExtra("key", 0));
        }

        // The header's entries, paired by index with the screens they must open.
        Class<?>[] header = {InfoActivity.class, WalletActivity.class, CommunityActivityNew.class,
                MyLikesActivity.class, MyTaskActivity.class};
        int[] ids = {R.id.rl_mine_info, R.id.ll_mine_money, R.id.ll_mine_community, R.id.ll_mine_up, R.id.ll_mine_task};
        for (int i = 0; i < ids.length; i++) {
            tapAfter500(main, ids[i]);
            assertEquals(header[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Grid positions 1 to 7 follow the header at position 0; each is scrolled into view and
        // tapped after 500 ms.
        Class<?>[] grid = {SetupActivity.class, InviteActivity.class, VideoActivity.class, WebActivity.class,
                WebKeFuActivity.class, FeedbackActivity.class, AboutMeActivity.class};
        RecyclerView rv = main.findViewById(R.id.rv_mine);
        for (int i = 0; i < grid.length; i++) {
            rv.scrollToPosition(i + 1);
            advance(500);
            click(rv.findViewHolderForAdapterPosition(i + 1).itemView);
            assertEquals(grid[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editTheProfileAndReopenIt() throws Exception {
        Backend.User user = signIn("13900000202");
        MainActivity main = mineTab();
        tapAfter500(main, R.id.rl_mine_info);
        InfoActivity info = next(main, InfoActivity.class);
        // The profile shows the user's specialId as its ID.
        assertEquals(user.specialId, text(info, R.id.tv_info_id));

        // Avatar: the gallery opens with a square crop; the picked image is uploaded and saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted first so the head tap goes straight to the picker, whose config
        // must ask for a crop with a 1:1 ratio.
        tapAfter500(info, R.id.rl_info_head);
        assertTrue(PictureSelectionConfig.getInstance().enableCrop);
        assertEquals(1, PictureSelectionConfig.getInstance().aspect_ratio_x);
        assertEquals(1, PictureSelectionConfig.getInstance().aspect_ratio_y);
        // A four-byte temp file is the picked image; the upload is checked by fetching user.head
        // and counting 4 bytes.
        File picked = File.createTempFile("head", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(picked.getPath());
        // Delivers the pick through the picker's static result listener; the zero advance lets the
        // upload finish.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        advance(0);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // Fetches the stored head over HTTP with a new OkHttpClient to prove the bytes reached the
        // backend.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(user.head).build()).execute().body().bytes();
        assertEquals(4, served.length);

        // Nickname: the code's own length check, then a good one shows on the profile (event 5).
        tapAfter500(info, R.id.rl_info_nickname);
        NicknameActivity nickname = next(info, NicknameActivity.class);
        // The default nickname ends in the last four digits of the sign-in phone, here 0202.
        assertEquals("用户0202", text(nickname, R.id.et_nickname));
        // One character fails the 2 to 12 check, so the submit only toasts.
        typeAndIdle(nickname, R.id.et_nickname, "萤");
        tapAfter500(nickname, R.id.tv_submit);
        assertEquals("昵称由2-12个字符的中英文、数字组成", ShadowToast.getTextOfLatestToast());
        typeAndIdle(nickname, R.id.et_nickname, "萤火虫007");
        tapAfter500(nickname, R.id.tv_submit);
        // The profile shows the new name at once, and the nickname screen finishes only after 800
        // ms more.
        assertEquals("萤火虫007", text(info, R.id.tv_info_nickname));
        advance(800);
        assertTrue(nickname.isFinishing());

        tapAfter500(info, R.id.rl_info_sex);
        // Option 1 of the sex picker is 女.
        pick(1);
        assertEquals("女", text(info, R.id.tv_info_sex));
        tapAfter500(info, R.id.rl_info_date);
        pick(1990, 5, 17);
        // The birthday shows with the month and day padded to two digits.
        assertEquals("1990-05-17", text(info, R.id.tv_info_date));

        // Address: provinces, then the cities and areas of the one chosen.
        tapAfter500(info, R.id.rl_info_address);
        // The latest popup is the address picker; submitting before anything is chosen is refused.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.rl_submit));
        assertEquals("请选择完整地址", ShadowToast.getTextOfLatestToast());
        // Each choice loads the next level, so province, city and area are picked in that order.
        choose(popup, R.id.rv_province, "广东省");
        choose(popup, R.id.rv_city, "深圳市");
        choose(popup, R.id.rv_area, "南山区");
        click(popup.findViewById(R.id.rl_submit));
        assertEquals("广东省-深圳市-南山区", text(info, R.id.tv_info_address));

        // A fresh profile screen loads all four values back from the backend, joined here with
        // newlines for one compare.
        InfoActivity reopened = start(InfoActivity.class);
        advance(0);
        assertEquals("萤火虫007\n女\n1990-05-17\n广东省-深圳市-南山区",
                String.join("\n", text(reopened, R.id.tv_info_nickname), text(reopened, R.id.tv_info_sex),
                        text(reopened, R.id.tv_info_date), text(reopened, R.id.tv_info_address)));
    }

    @Test
    public void theNicknameRowWaitsForTheProfile() {
        signIn("13900000208");
        // The io scheduler is replaced, so the profile request waits until triggerActions runs it.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        InfoActivity info = start(InfoActivity.class);
        // The nickname screen needs the loaded profile, so a tap before it arrives must start
        // nothing.
        click(info, R.id.rl_info_nickname); // the profile is still on its way
        assertNull(shadowOf(info).getNextStartedActivity());
        network.triggerActions();
        tapAfter500(info, R.id.rl_info_nickname);
        // Once the request has run, the nickname screen opens with the loaded default name.
        assertEquals("用户0208", text(next(info, NicknameActivity.class), R.id.et_nickname));
    }

    @Test
    public void anAddressIsSubmittedOnlyWithTheRowsOfItsOwnRegionAndTheSettingsHintThenGoes() {
        Backend.User user = signIn("13900000209");
        // Built with a controller so the settings screen can be paused and resumed as if the
        // profile screen had been opened over it.
        ActivityController<SetupActivity> settings = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity setup = settings.get();
        advance(0);
        // A new profile shows the please-complete hint on settings.
        assertEquals("请完善", text(setup, R.id.tv_setup_info));
        tapAfter500(setup, R.id.rl_setup_info);
        InfoActivity info = next(setup, InfoActivity.class);
        // The head is set on the backend user directly, so the avatar counts as filled without the
        // picker.
        user.head = backend.url("files/head.png");
        tapAfter500(info, R.id.rl_info_sex);
        pick(0);
        // Picking a sex closes its dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tapAfter500(info, R.id.rl_info_date);
        pick(1990, 1, 1);

        tapAfter500(info, R.id.rl_info_address);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choose(popup, R.id.rv_province, "广东省");
        choose(popup, R.id.rv_city, "深圳市");
        choose(popup, R.id.rv_area, "南山区");
        // Choosing another province drops the city and area just picked; a submit before its
        // cities arrive must be refused rather than send the old city under the new province.
        listed(popup, R.id.rv_province, "浙江省").performClick(); // submitted before its cities arrive
        click(popup.findViewById(R.id.rl_submit));
        assertEquals("请选择完整地址", ShadowToast.getTextOfLatestToast());
        choose(popup, R.id.rv_city, "杭州市");
        choose(popup, R.id.rv_area, "西湖区");
        // The same rule one level down: a new city without its areas cannot be submitted.
        listed(popup, R.id.rv_city, "宁波市").performClick(); // submitted before its areas arrive
        click(popup.findViewById(R.id.rl_submit));
        assertEquals("请选择完整地址", ShadowToast.getTextOfLatestToast());
        choose(popup, R.id.rv_area, "海曙区");
        click(popup.findViewById(R.id.rl_submit));
        // Only the consistent set of province, city and area reaches the profile.
        assertEquals("浙江省-宁波市-海曙区", text(info, R.id.tv_info_address));

        // Resuming the settings screen reloads it, and with every field now filled the hint is
        // empty.
        settings.pause().resume(); // back from the profile
        advance(0);
        assertEquals("", text(setup, R.id.tv_setup_info));
    }

    @Test
    public void setTheTradePasswordAndChangeTheLoginPassword() {
        Backend.User user = signIn("13900000203");
        SetupActivity setup = setup();
        // With no trade password yet, the row offers to set one and shows the please-complete
        // hint.
        assertEquals("设置交易密码", text(setup, R.id.tv_setup_deal));
        assertEquals("请完善", text(setup, R.id.tv_setup_deal_password));
        assertEquals("修改登录密码", text(setup, R.id.tv_setup_login));

        tapAfter500(setup, R.id.rl_setup_deal_password);
        ResetPasswordActivity deal = next(setup, ResetPasswordActivity.class);
        assertEquals("设置交易密码", text(deal, R.id.tv_title));
        assertEquals("13900000203", text(deal, R.id.tv_phone));
        tapAfter500(deal, R.id.tv_load_yzm);
        typeAndIdle(deal, R.id.et_yzm, backend.sms("13900000203", 6));
        typeAndIdle(deal, R.id.et_new_password, "1234567");
        // The field keeps at most six characters, so "1234567" is held as "123456".
        assertEquals("123456", text(deal, R.id.et_new_password));
        typeAndIdle(deal, R.id.et_confirm_password, "123457");
        // A confirmation that differs is refused with a toast before any request goes out.
        tapAfter500(deal, R.id.rl_btn_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        typeAndIdle(deal, R.id.et_confirm_password, "123456");
        tapAfter500(deal, R.id.rl_btn_submit);
        assertTrue(deal.isFinishing());
        // The backend stores the trade password, and the screen finishes.
        assertEquals("123456", user.tradePassword);

        tapAfter500(setup, R.id.rl_setup_login_password);
        ResetPasswordActivity login = next(setup, ResetPasswordActivity.class);
        assertEquals("修改登录密码", text(login, R.id.tv_title));
        tapAfter500(login, R.id.tv_load_yzm);
        typeAndIdle(login, R.id.et_yzm, backend.sms("13900000203", 3));
        // The login password change goes through the same screen with its own title and code.
        typeAndIdle(login, R.id.et_new_password, "newpass1");
        typeAndIdle(login, R.id.et_confirm_password, "newpass1");
        tapAfter500(login, R.id.rl_btn_submit);
        assertTrue(login.isFinishing());
        assertEquals("newpass1", user.password);

        SetupActivity again = start(SetupActivity.class);
        advance(0);
        // On a fresh settings screen the row now offers to change the password, and the hint is
        // gone.
        assertEquals("修改交易密码", text(again, R.id.tv_setup_deal));
        assertEquals("", text(again, R.id.tv_setup_deal_password));
    }

    @Test
    public void changeThePhoneThenLogInWithIt() {
        signIn("13900000204");
        backend.addUser("13900000205", "abc123", "别人", null);
        SetupActivity setup = setup();
        // The phone shows its first three and last four digits, with the rest masked.
        assertEquals("139****0204", text(setup, R.id.tv_setup_phone));
        tapAfter500(setup, R.id.rl_setup_phone);
        ChangePhoneActivity01 old = next(setup, ChangePhoneActivity01.class);
        tapAfter500(old, R.id.tv_change_yzm);
        String code = backend.sms("13900000204", 7);
        // Types a code that surely differs from the real one: "111111" if the real one is
        // "000000", otherwise "000000".
        typeAndIdle(old, R.id.vc_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The right code moves on to the second step without a submit tap.
        typeAndIdle(old, R.id.vc_code, code);

        ChangePhoneActivity02 choose = next(old, ChangePhoneActivity02.class);
        typeAndIdle(choose, R.id.et_phone, "13900000205");
        tapAfter500(choose, R.id.tv_submit);
        // A number already bound to another account is refused.
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        typeAndIdle(choose, R.id.et_phone, "13900000206");
        tapAfter500(choose, R.id.tv_submit);
        // The new number is checked with a code of its own; success saves it in SPTools and
        // finishes all three screens.
        ChangePhoneActivity01 fresh = next(choose, ChangePhoneActivity01.class);
        tapAfter500(fresh, R.id.tv_change_yzm);
        typeAndIdle(fresh, R.id.vc_code, backend.sms("13900000206", 7));
        assertEquals("13900000206", SPTools.getInstance().getString("phone", ""));
        assertTrue(old.isFinishing() && choose.isFinishing() && fresh.isFinishing());

        // Logging in with the new number and the unchanged password must reach the main screen.
        LoginActivity login = start(LoginActivity.class);
        typeAndIdle(login, R.id.et_phone, "13900000206");
        typeAndIdle(login, R.id.et_password, "abc123");
        tapAfter500(login, R.id.rl_login);
        next(login, MainActivity.class);
    }

    @Test
    public void logOut() {
        Backend.User user = signIn("13900000207");
        // The token is kept so the test can show it was set before logout cleared it.
        String token = user.token;
        SetupActivity setup = setup();
        tapAfter500(setup, R.id.tv_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The right-hand button of the confirm dialog confirms the logout.
        click(dialog.findViewById(R.id.tv_dialog_bottom_right));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The backend's token is cleared, isLogin becomes false, and the stored token becomes
        // empty; the default of "x" shows the key was really written with "".
        assertNull(user.token);
        assertFalse(token.isEmpty());
        assertFalse(SPTools.getInstance().getBoolean("isLogin", true));
        assertEquals("", SPTools.getInstance().getString("token", "x"));

        MainActivity main = next(setup, MainActivity.class);
        // Logout returns to the main screen with key1 set to 0, and the mine tab then offers login
        // or sign-up.
        assertEquals(0, main.getIntent().getIntExtra("key1", -1));
        click(main, R.id.tv_main_mine);
        assertEquals("登录/注册", text(main, R.id.tv_mine_name));
    }

    private static SetupActivity setup() {
        MainActivity main = mineTab();
        RecyclerView services = main.findViewById(R.id.rv_mine);
        // Position 0 is the header, so position 1 is the first grid entry, settings.
        services.scrollToPosition(1); // below the upgrade rows of the seed's levels
        advance(0);
        // Tapped without the 500 ms wait other tests use, after a zero advance lays out the
        // scrolled row.
        click(services.findViewHolderForAdapterPosition(1).itemView);
        SetupActivity setup = next(main, SetupActivity.class);
        advance(0);
        return setup;
    }

    /** Taps the row of a popup list that shows the given name. */
    private static void choose(View popup, int list, String name) {
        click(listed(popup, list, name));
    }

    /** The row of a popup list that shows the given name. */
    private static View listed(View popup, int list, String name) {
        RecyclerView rv = popup.findViewById(list);
        // Measures at 1080 wide and at most 2000 tall, then lays out, so the list has child rows
        // even when its popup was never laid out on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Only rows created in that layout are searched, so a name that lies below the first 2000
        // pixels of the list is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Matches the row's address text exactly.
            if (name.equals(((TextView) row.findViewById(R.id.tv_address)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
