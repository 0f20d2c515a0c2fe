/*
 * Drives the wallet screens under Robolectric against the backend that AppTest exposes. Each test
 * signs a user in and sets its balance, card or trade password on the backend objects. It then
 * taps and types through the activities and checks toasts, screen text and backend balances. A
 * screen is reached either by next, which follows the screen a tap started, or by starting it
 * afresh so it loads data changed since, such as a newly bound card. bindCard expects the
 * bank-card screen to be open for the user whose phone it is given.
 */
package com.talmevik.firefly.mine;

import static com.talmevik.firefly.upgrade.UpgradeTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Wallet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.mine.wallet.AddBankActivity;
import com.talmevik.firefly.ui.mine.wallet.BankCardActivity;
import com.talmevik.firefly.ui.mine.wallet.BillActivity;
import com.talmevik.firefly.ui.mine.wallet.WalletActivity;
import com.talmevik.firefly.ui.mine.wallet.WithdrawExamineActivity;
import com.talmevik.firefly.ui.mine.wallet.WithdrawExamineDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.math.BigDecimal;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: the wallet: balance, bank card, withdraw and its records, transfer, bill. */
public class WalletTest extends AppTest {

    /** Binds a card through BankCardActivity → AddBankActivity, with the SMS code the user receives. */
    private static void bindCard(BankCardActivity bank, String phone) {
        // The submit button of the bank-card screen opens the add-card form, which next then picks
        // up.
        tapAfter500(bank, R.id.rl_btn_submit);
        AddBankActivity add = next(bank, AddBankActivity.class);
        type(add, R.id.et_bank_name, "张三");
        type(add, R.id.et_bank_card, "330100199001011234");
        type(add, R.id.et_bank_num, "6222000011112222");
        type(add, R.id.et_bank_open, "工商银行");
        // All four card fields are filled but the SMS code is still empty, so this submit must
        // fail with the incomplete-info toast; it shows the code is required.
        tapAfter500(add, R.id.rl_btn_submit);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // A code is requested first and then read back with backend.sms for this phone, so the
        // typed code is the one issued; a finishing activity shows the card was accepted.
        tapAfter500(add, R.id.tv_load_yzm);
        type(add, R.id.et_bank_yzm, backend.sms(phone, 4));
        tapAfter500(add, R.id.rl_btn_submit);
        assertTrue(add.isFinishing());
    }

    @Test
    public void withdrawNeedsACardThenDebitsTheBalance() {
        // Balance and trade password are set on the backend user directly, so no top-up or
        // password screens are needed.
        Backend.User user = signIn("13817000001");
        Wallet.credit(user, "300");
        user.tradePassword = "123456";

        MainActivity main = mineTab();
        tapAfter500(main, R.id.ll_mine_money);
        WalletActivity wallet = next(main, WalletActivity.class);
        assertTrue(visibleText(wallet).contains("300.00"));
        // With no card bound, any withdrawal is refused with a toast and the wallet opens the
        // bank-card screen, which next takes over.
        type(wallet, R.id.et_withdraw_money, "100");
        tapAfter500(wallet, R.id.tv_withdraw_submit);
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        BankCardActivity bank = next(wallet, BankCardActivity.class);
        bindCard(bank, "13817000001");
        // Both screens are started again because the ones already open loaded their data before
        // the card existed.
        bank = start(BankCardActivity.class);
        assertTrue(visibleText(bank).contains("6222000011112222"));

        wallet = start(WalletActivity.class);
        // The card label is the bank name typed in bindCard with the last four digits of
        // 6222000011112222, that is 2222.
        assertTrue(visibleText(wallet).contains("工商银行(尾号2222)"));
        // 500 is more than the 300 balance, so the trade password is asked first and only then the
        // insufficient-balance toast appears.
        type(wallet, R.id.et_withdraw_money, "500");
        tapAfter500(wallet, R.id.tv_withdraw_submit);
        typePassword("123456");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // Withdrawing 100 of 300 succeeds: the detail shows it under review at 99.00, one percent
        // below the request, while the backend balance drops by the full 100.
        type(wallet, R.id.et_withdraw_money, "100");
        tapAfter500(wallet, R.id.tv_withdraw_submit);
        typePassword("123456");
        WithdrawExamineDetailActivity detail = next(wallet, WithdrawExamineDetailActivity.class);
        String shown = visibleText(detail);
        assertTrue(shown, shown.contains("提现审核中") && shown.contains("¥ 99.00") && shown.contains("完成"));
        // setScale(2) without a rounding mode gives the two places the string needs; it throws if
        // the balance has more non-zero decimals.
        assertEquals("200.00", user.balance.setScale(2).toPlainString());
    }

    @Test
    public void withdrawalRecordsShowEachStateAndTheReason() {
        Backend.User user = signIn("13817000002");
        Wallet.credit(user, "100");
        user.tradePassword = "123456";
        // The card is bound on a freshly started bank-card screen, and the wallet is started only
        // afterwards so it shows the card.
        bindCard(start(BankCardActivity.class), "13817000002");
        WalletActivity wallet = start(WalletActivity.class);
        // Withdrawing 30 and then 50 leaves 100 − 80 = 20 in the balance.
        for (String amount : new String[]{"30", "50"}) {
            type(wallet, R.id.et_withdraw_money, amount);
            tapAfter500(wallet, R.id.tv_withdraw_submit);
            typePassword("123456");
        }
        // The key extra of the detail screen the withdrawals started, less one, is taken as the
        // first withdrawal's index; the second is assumed to be the very next one.
        int first = Integer.parseInt(shadowOf(wallet).getNextStartedActivity().getStringExtra("key")) - 1;
        // Approving the 30 keeps it spent and refusing the 50 gives it back: 20 + 50 = 70.00.
        Wallet.approveWithdrawal(user, first);
        Wallet.refuseWithdrawal(user, first + 1, "银行卡信息有误");
        assertEquals("70.00", user.balance.setScale(2).toPlainString());

        tapAfter500(wallet, R.id.tv_wallet_record);
        WithdrawExamineActivity records = next(wallet, WithdrawExamineActivity.class);
        String shown = visibleText(records);
        // The approved 30 appears in the record list as 29.70, one percent off, with two spaces
        // after the sign where the detail screen has one; the refused one appears as failed.
        assertTrue(shown, shown.contains("¥  29.70") && shown.contains("提现失败") && shown.contains("已提现"));
        RecyclerView list = records.findViewById(R.id.rv_view);
        // Position 0 is expected to be the refused withdrawal: its detail shows the failure and
        // its reason and lacks the 完成 text of a pending one.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WithdrawExamineDetailActivity detail = next(records, WithdrawExamineDetailActivity.class);
        shown = visibleText(detail);
        assertTrue(shown, shown.contains("提现失败") && shown.contains("银行卡信息有误") && !shown.contains("完成"));
    }

    @Test
    public void transferMovesTheAmountToTheReceiver() {
        // The receiver only has to exist; the later sign-in is the user the wallet shows, as the
        // 30.00 left after sending 20 of 50 confirms.
        Backend.User receiver = signIn("13817000004");
        Backend.User user = signIn("13817000003");
        Wallet.credit(user, "50");

        WalletActivity wallet = start(WalletActivity.class);
        // A query before a platform is chosen is refused with a toast.
        tapAfter500(wallet, R.id.tv_transfer_query);
        assertEquals("请选择转账平台", ShadowToast.getTextOfLatestToast());
        tapAfter500(wallet, R.id.tv_transfer_platform);
        // The platform list opens in a PopupWindow found through the application's shadow; tapping
        // its first row fills the platform field.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView platforms = popup.getContentView().findViewById(R.id.rv_view);
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("萤火", ((TextView) wallet.findViewById(R.id.tv_transfer_platform)).getText().toString());

        // An account with no user behind it gives the no-receiver toast; the receiver's own number
        // then shows its name and number.
        type(wallet, R.id.et_transfer_account, "13817009999");
        tapAfter500(wallet, R.id.tv_transfer_query);
        assertEquals("收款人不存在", ShadowToast.getTextOfLatestToast());
        type(wallet, R.id.et_transfer_account, "13817000004");
        tapAfter500(wallet, R.id.tv_transfer_query);
        assertTrue(visibleText(wallet).contains("收款人：用户0004（13817000004）"));
        type(wallet, R.id.et_transfer_money, "20");

        tapAfter500(wallet, R.id.tv_transfer_submit);
        // The unset-password message is in a dialog, not the activity, so its decor view is read
        // through visibleTextOf; the dialog is closed before the password is set on the backend
        // user and the submit repeated.
        assertTrue(visibleTextOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("交易密码尚未设置"));
        ShadowDialog.getLatestDialog().dismiss();
        user.tradePassword = "123456";
        tapAfter500(wallet, R.id.tv_transfer_submit);
        typePassword("123456");
        // Sending 20 leaves the sender 50 − 20 = 30.00 on screen and brings the receiver from 0 to
        // 20.00.
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleText(wallet).contains("30.00"));
        assertEquals("20.00", receiver.balance.setScale(2).toPlainString());
    }

    @Test
    public void billListsTheMonthByTypeInPagesOfTen() {
        Backend.User user = signIn("13817000005");
        // Eleven credits of 10 give 110.00 of income and, with the one transfer of 5 booked next,
        // twelve bill rows.
        for (int i = 0; i < 11; i++) {
            Wallet.credit(user, "10");
        }
        // Type 3 is what the rl_bill_03 choice filters on below, as the single row it leaves
        // shows.
        backend.book(user, 3, "转账", "转给用户0006", new BigDecimal("5"), true);
        WalletActivity wallet = start(WalletActivity.class);
        tapAfter500(wallet, R.id.tv_right);
        BillActivity bill = next(wallet, BillActivity.class);
        String shown = visibleText(bill);
        assertTrue(shown, shown.contains("收入：110.00") && shown.contains("支出：5.00"));
        // The first page holds 10 of the 12 rows; a load-more followed by advance(2000) brings in
        // the other 2.
        assertEquals(10, rows(bill));
        ((SmartRefreshLayout) bill.findViewById(R.id.srl_view)).autoLoadMore();
        advance(2000);
        assertEquals(12, rows(bill));

        // Choosing rl_bill_03 in the type popup leaves only the transfer.
        tapAfter500(bill, R.id.ll_bill_type);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_bill_03));
        assertEquals(1, rows(bill));
        assertTrue(visibleText(bill).contains("转给用户0006"));

        // Picking the year before the current one empties the list and sets the income total back
        // to 0.00.
        tapAfter500(bill, R.id.iv_bill_date);
        pick(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertEquals(0, rows(bill));
        assertTrue(visibleText(bill).contains("收入：0.00"));
    }

    /**
     * Counts the adapter's data list rather than getItemCount, so any header or load-more footer
     * the adapter adds is not counted.
     */
    private static int rows(BillActivity bill) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) bill.findViewById(R.id.rv_view)).getAdapter()).getData().size();
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text with a newline; EditTexts
     * and buttons are TextViews, so typed and button text are included, and visibility is not
     * checked.
     */
    private static String visibleTextOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // A ViewGroup's children are appended in child order after the group's own text, if any.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleTextOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
