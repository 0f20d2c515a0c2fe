/*
 * Robolectric tests that drive the upgrade screens through helpers inherited from AppTest. Each
 * test signs in a backend user, opens or follows activities, then checks on-screen text, toasts,
 * dialogs and the user's level and balance in the backend. The balance-payment path runs centre,
 * detail, PayMdActivity, password dialog, then completion. The bank-transfer path runs through
 * PayYhkActivity and ExamineActivity until Upgrade.approve is called. The static helpers at the
 * end read adapter data and coloured spans so assertions compare plain strings.
 */
package com.talmevik.firefly.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Upgrade;
import backend.Wallet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MyUpgrade;
import com.talmevik.firefly.entity.UpgradeCenter;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.login.ResetPasswordActivity;
import com.talmevik.firefly.ui.mine.me.MyUpgradeActivity;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.talmevik.firefly.ui.upgrade.UpgradeCompleteActivity;
import com.talmevik.firefly.ui.upgrade.UpgradeDetailActivity;
import com.talmevik.firefly.ui.upgrade.pay.ExamineActivity;
import com.talmevik.firefly.ui.upgrade.pay.PayMdActivity;
import com.talmevik.firefly.ui.upgrade.pay.PayYhkActivity;
import com.youth.banner.Banner;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: the upgrade centre, paying a level from the balance or by bank transfer, my rights. */
public class UpgradeTest extends AppTest {

    /** Types a 6-digit trade password into the PasswordDialog on screen, as the user would. */
    public static void typePassword(String password) {
        // The waits on each side let the dialog open before its boxes are read, and let it react
        // to the last digit before the caller checks the outcome.
        advance(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup boxes = dialog.findViewById(com.talmevik.common.R.id.vc_code);
        // Each character goes into the box at the same index, so the password must not be longer
        // than the number of boxes in vc_code.
        for (int i = 0; i < password.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(password.substring(i, i + 1));
        }
        advance(500);
    }

    @Test
    public void payTheNextLevelFromTheBalance() {
        Backend.User user = signIn("13816000001");
        // A balance of 500 and a set trade password are both needed for the payment below to go
        // through.
        Wallet.credit(user, "500");
        user.tradePassword = "123456";

        MainActivity main = mineTab();
        RecyclerView upgrades = main.findViewById(R.id.rv_mine_upgrade);
        // The first row of the mine tab's upgrade list is the entry point to the upgrade centre.
        click(upgrades.findViewHolderForAdapterPosition(0).itemView);
        UpgradeCenterActivity center = next(main, UpgradeCenterActivity.class);
        String shown = visibleText(center);
        assertTrue(shown, shown.contains("黄金会员") && shown.contains("立即申请"));
        // The card shown is the level asked for, its rights without the "-" markers, the middle coloured.
        Banner banner = center.findViewById(R.id.banner_view);
        // The banner's ViewPager2 holds a RecyclerView as its first child, and the holder at the
        // banner's current item is the card on screen.
        View card = ((RecyclerView) banner.getViewPager2().getChildAt(0))
                .findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView;
        assertEquals("黄金会员", text(card, R.id.tv_upgrade_type));
        RecyclerView cardRights = card.findViewById(R.id.rv_upgrade);
        // The brackets come from marked() and show that only "10%" is coloured, with no "-"
        // markers left in the text.
        assertEquals("享[10%]个人流量收益", marked(cardRights.getChildAt(0), R.id.tv_content));
        tapAfter500(center, R.id.tv_submit);
        UpgradeDetailActivity detail = next(center, UpgradeDetailActivity.class);
        shown = visibleText(detail);
        assertTrue(shown, shown.contains("黄金会员") && shown.contains("创建社群"));
        ViewGroup advanced = detail.findViewById(R.id.ll_upgrade_advanced);
        // Child 1 is the second row of the advanced-rights block.
        assertEquals("可建社群[1]个", marked(advanced.getChildAt(1), R.id.tv_my_upgrade_content));

        tapAfter500(detail, R.id.tv_pay_md);
        PayMdActivity pay = next(detail, PayMdActivity.class);
        shown = visibleText(pay);
        // The screen shows the 500.00 balance and the 99.00 price.
        assertTrue(shown, shown.contains("500.00秒豆") && shown.contains("99.00秒豆"));
        tapAfter500(pay, R.id.tv_submit);
        typePassword("123456");

        UpgradeCompleteActivity complete = next(pay, UpgradeCompleteActivity.class);
        assertTrue(visibleText(complete).contains("恭喜您成功开通黄金会员"));
        assertEquals(2, user.level);
        // 500 minus the 99 price leaves 401. Scale 2 makes the text "401.00" whatever scale the
        // balance was stored with.
        assertEquals("401.00", user.balance.setScale(2).toPlainString());
        tapAfter500(complete, R.id.tv_submit);
        next(complete, MainActivity.class);

        // Everywhere afterwards: the mine tab and my rights offer level 3, my rights hold level 2's.
        main = mineTab();
        upgrades = main.findViewById(R.id.rv_mine_upgrade);
        click(upgrades.findViewHolderForAdapterPosition(0).itemView);
        // Once the user holds level 2, the centre is opened for level 3, passed in the "key"
        // extra.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("key", 0));
        MyUpgradeActivity mine = start(MyUpgradeActivity.class);
        assertTrue(rights(mine).contains("创建社群"));
        tapAfter500(mine, R.id.iv_upgrade_start);
        assertEquals(3, shadowOf(mine).getNextStartedActivity().getIntExtra("key", 0));
    }

    @Test
    public void payingFromTheBalanceNeedsEnoughMoneyAndTheTradePassword() {
        Backend.User user = signIn("13816000002");
        // "key" carries the level being paid for. The same intent is reused for each fresh
        // PayMdActivity below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                PayMdActivity.class).putExtra("key", 2);

        PayMdActivity pay = start(PayMdActivity.class, intent);
        // With a zero balance the pay tips row is shown.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_pay_tips).getVisibility());
        tapAfter500(pay, R.id.tv_submit);
        // With too little balance, submit stops at a toast before any password is asked.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        Wallet.credit(user, "100");
        pay = start(PayMdActivity.class, intent);
        tapAfter500(pay, R.id.tv_submit);
        // 100 covers the 99 price, so the next check is the trade password, which is still unset.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(visibleTextOf(tips).contains("交易密码尚未设置"));
        click(tips.findViewById(com.talmevik.common.R.id.tv_dialog_bottom_right));
        // The dialog's right button opens the password reset screen for the trade password.
        assertEquals("password_deal", next(pay, ResetPasswordActivity.class).getIntent()
                .getStringExtra("password_type"));

        user.tradePassword = "123456";
        pay = start(PayMdActivity.class, intent);
        tapAfter500(pay, R.id.tv_submit);
        typePassword("654321");
        // A wrong password changes nothing: level stays 1 and the 100 balance is untouched.
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.level);
        assertEquals("100.00", user.balance.setScale(2).toPlainString());
    }

    @Test
    public void payByBankTransferWaitsForReview() throws Exception {
        Backend.User user = signIn("13816000003");
        UpgradeCenterActivity center = start(UpgradeCenterActivity.class);
        tapAfter500(center, R.id.tv_submit);
        UpgradeDetailActivity detail = next(center, UpgradeDetailActivity.class);
        tapAfter500(detail, R.id.tv_pay_yhk);
        PayYhkActivity pay = next(detail, PayYhkActivity.class);
        String shown = visibleText(pay);
        // The transfer screen shows the receiving account name and the 99.00 amount.
        assertTrue(shown, shown.contains("萤火网络科技有限公司") && shown.contains("¥ 99.00"));

        tapAfter500(pay, R.id.tv_submit);
        // Submitting before a voucher is uploaded is refused.
        assertEquals("请先上传转账凭证", ShadowToast.getTextOfLatestToast());

        // The permissions are granted before the add tap. The test then plays the picker's part by
        // calling its static result listener directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAfter500(pay, R.id.ll_pay_add);
        // A three-byte temp file serves as the compressed image the picker would hand back.
        File voucher = File.createTempFile("voucher", ".jpg");
        Files.write(voucher.toPath(), new byte[]{1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(voucher.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        // advance(0) lets the pending upload result post its toast before it is read.
        advance(0);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        tapAfter500(pay, R.id.tv_submit);
        ExamineActivity examine = next(pay, ExamineActivity.class);
        assertTrue(visibleText(examine).contains("审核中"));

        center = start(UpgradeCenterActivity.class);
        // While the transfer is under review, the centre's button reads 查看审核 and opens the review
        // screen instead of the detail page. The level stays at 1.
        assertTrue(visibleText(center).contains("查看审核"));
        tapAfter500(center, R.id.tv_submit);
        next(center, ExamineActivity.class);
        assertEquals(1, user.level);

        // Approval raises the level to 2, the review screen reports it passed, and the centre
        // offers the next level again.
        Upgrade.approve(user);
        assertEquals(2, user.level);
        assertTrue(visibleText(start(ExamineActivity.class)).contains("审核已通过"));
        assertTrue(visibleText(start(UpgradeCenterActivity.class)).contains("立即申请"));
    }

    @Test
    public void swipingToAnotherCardShowsItsBasicRights() {
        signIn("13816000005");
        // A copy of the first basic right of seed level index 2, with a new title, is appended so
        // it becomes that level's last basic right.
        JsonArray base = backend.seed.getAsJsonArray("levels").get(2).getAsJsonObject().getAsJsonArray("base");
        JsonObject extra = base.get(0).getAsJsonObject().deepCopy();
        extra.addProperty("title", "专属客服");
        base.add(extra);
        try {
            UpgradeCenterActivity center = start(UpgradeCenterActivity.class);
            ((Banner) center.findViewById(R.id.banner_view)).setCurrentItem(2);
            advance(1000);
            assertEquals("专属客服", lastRight(center.findViewById(R.id.rv_view)));
            click(center, R.id.ll_detail);
            // The ll_detail popup lists the same basic rights as the card.
            assertEquals("专属客服", lastRight(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.rv_view)));
        } finally {
            // The appended right is removed even when an assertion fails, so the shared seed is
            // back as it was for other tests.
            base.remove(base.size() - 1);
        }
    }

    @Test
    public void aVoucherThePickerCouldNotCompressIsReportedAsNotUploaded() {
        signIn("13816000006");
        PayYhkActivity pay = start(PayYhkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayYhkActivity.class).putExtra("key", 2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAfter500(pay, R.id.ll_pay_add);
        // A pick with no compressed path is reported as a failed upload.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(new LocalMedia())); // no compressed path
        advance(0);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myRightsShowsHeldAndLockedRights() {
        signIn("13816000004");
        MyUpgradeActivity mine = start(MyUpgradeActivity.class);
        String shown = rights(mine);
        // The raw content keeps its "-" markers. Company traffic rights are not on the first tab.
        assertTrue(shown, shown.contains("享-5%-个人流量收益") && !shown.contains("企业流量"));
        // This tab holds the company-traffic rights.
        tapAfter500(mine, R.id.rl_upgrade_djsqy);
        assertTrue(rights(mine).contains("享-10%-企业流量收益"));
        View first = ((RecyclerView) mine.findViewById(R.id.rv_view)).getChildAt(0);
        // On screen the same kind of content shows without markers, with the percentage coloured.
        assertEquals("享[10%]个人流量收益", marked(first, R.id.tv_my_upgrade_content));
        tapAfter500(mine, R.id.iv_upgrade_start);
        UpgradeCenterActivity center = next(mine, UpgradeCenterActivity.class);
        assertNotNull(center);
    }

    /** The rights listed on MyUpgradeActivity's current tab. */
    @SuppressWarnings("unchecked")
    private static String rights(MyUpgradeActivity mine) {
        // This reads the adapter's data rather than views, so rows not laid out are included, one
        // "title content" line per right with the raw markers.
        StringBuilder out = new StringBuilder();
        RecyclerView list = mine.findViewById(R.id.rv_view);
        for (MyUpgrade.UpgradeBean right : ((BaseQuickAdapter<MyUpgrade.UpgradeBean, ?>) list.getAdapter()).getData()) {
            out.append(right.getTitle()).append(' ').append(right.getContent()).append('\n');
        }
        return out.toString();
    }

    /** The last of the basic rights a list holds. */
    @SuppressWarnings("unchecked")
    private static String lastRight(RecyclerView list) {
        List<UpgradeCenter.BaseBean> rights = ((BaseQuickAdapter<UpgradeCenter.BaseBean, ?>) list.getAdapter()).getData();
        // The list must hold at least one right, or get throws.
        return rights.get(rights.size() - 1).getTitle();
    }

    /** A right's shown text with its coloured part in brackets. */
    private static String marked(View row, int id) {
        // Only the first ForegroundColorSpan is marked. Text that is not Spanned, or has no such
        // span, comes back unchanged.
        CharSequence shown = ((TextView) row.findViewById(id)).getText();
        ForegroundColorSpan[] spans = shown instanceof Spanned
                ? ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
        if (spans.length == 0) {
            return shown.toString();
        }
        Spanned s = (Spanned) shown;
        // ']' goes in first so the span's start offset is still valid. For "享10%个人流量收益" with the
        // span over 1 to 4, the result is "享10%]个人流量收益", then "享[10%]个人流量收益".
        return new StringBuilder(shown).insert(s.getSpanEnd(spans[0]), ']').insert(s.getSpanStart(spans[0]), '[').toString();
    }

    private static String visibleTextOf(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        // The whole dialog window is walked from its decor view, so titles and button texts are
        // included.
        collectText(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        // EditText and Button are TextViews too, so their text is collected in depth-first order,
        // one line per view.
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
