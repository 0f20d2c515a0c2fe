/*
 * Drives the equity tab of MainActivity and the data centre it opens, then compares the figures
 * shown with sums of profit booked to test accounts on the backend and dated by hand. The helpers
 * reach views as a user would: row scrolls the tab's RecyclerView, page swipes the data centre's
 * ViewPager, and the two private tap overloads wait out the double-tap guard before clicking
 * inside a row or a page.
 */
package com.talmevik.firefly.equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.equity.InviteActivity;
import com.talmevik.firefly.ui.equity.data.DataCenterActivity;
import com.talmevik.firefly.ui.im.IMFragment;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.mine.me.MyUpgradeActivity;
import com.talmevik.firefly.ui.mine.wallet.WalletActivity;
import com.talmevik.firefly.ui.task.TaskCenterFragment;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The equity tab and the data centre (J10). */
public class EquityTest extends AppTest {

    private static final LocalDate TODAY = LocalDate.now();
    /** A day of last year, which the pickers can always be set to. */
    private static final LocalDate PAST = LocalDate.of(TODAY.getYear() - 1, 1, 1);

    /** Books profit to a user as of a day. */
    private static void profit(Backend.User u, int type, String title, String money, LocalDate day) {
        // book gives the entry a time of its own; the next line replaces it, which relies on the
        // new entry being the last one in the ledger.
        backend.book(u, type, title, "", new BigDecimal(money), false);
        // Noon in the system zone keeps the instant away from either end of that local day, so the
        // booking lands on the intended date.
        u.ledger.get(u.ledger.size() - 1).addProperty("time",
                day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private static MainActivity equityTab() {
        // key1 picks the tab MainActivity opens on: 2 here, where mineTab in AppTest passes 3 for
        // the 我的 tab.
        return start(MainActivity.class, new Intent().putExtra("key1", 2));
    }

    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_view);
        // A row that is off screen has no view holder, so the list is scrolled to it and the clock
        // moved on for layout before the holder is looked up; assertNotNull fails the test if it
        // is still not bound.
        list.scrollToPosition(position);
        advance(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> tab) {
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> tab.isInstance(f) && f.isVisible());
    }

    /** Taps a view of the tab's header, after the double-tap guard's interval. */
    private static void tap(MainActivity main, int id) {
        // Calls with a MainActivity bind to this overload rather than AppTest's tap(Activity,
        // int): it looks the id up inside the header row at position 0 and waits only the guard's
        // 500 ms.
        advance(500);
        click(row(main, 0).findViewById(id));
    }

    @Test
    public void theTabShowsTheCardAndItsEntriesOpenTheirScreens() {
        // signIn names the account 用户 plus the phone's digits from index 7 on, so 13900150001
        // shows as 用户0001.
        Backend.User user = signIn("13900150001");
        user.level = 2;
        backend.book(user, 9, "秒豆收入", "", new BigDecimal("20"), false);
        profit(user, 5, "点击收益", "1.25", TODAY.minusDays(1));
        profit(user, 6, "社群任务收益", "2", TODAY.minusDays(1));
        profit(user, 8, "企业点击收益", "3", TODAY.minusDays(2));

        MainActivity main = equityTab();
        View card = row(main, 0);
        assertEquals("用户0001", text(card, R.id.tv_equity_name));
        assertEquals(user.specialId, text(card, R.id.tv_equity_num));
        // Expected sums of the bookings: profit is 1.25 + 2 + 3 = 6.25, and the balance adds the
        // 20 booked with type 9 to make 26.25. Yesterday's 3.25 holds only the two entries dated a
        // day back, so the type 8 entry from two days back leaves 0.00 in its field below.
        assertEquals("6.25", text(card, R.id.tv_equity_profit));
        assertEquals("26.25", text(card, R.id.tv_equity_balance));
        assertEquals("3.25秒豆", text(card, R.id.tv_equity_yesterday_profit));
        assertEquals("（约 ¥ 3.25）", text(card, R.id.tv_equity_yesterday_money));
        assertEquals("1.25", text(card, R.id.tv_equity_profit_gr));
        assertEquals("2.00", text(card, R.id.tv_equity_profit_sq));
        assertEquals("0.00", text(card, R.id.tv_equity_profit_qy));
        assertEquals("0.00", text(card, R.id.tv_equity_profit_gl));
        assertEquals("邀请好友", text(row(main, 2), R.id.tv_equity_profit_title));

        tap(main, R.id.ll_equity_num_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.specialId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(main, R.id.ll_equity_balance);
        next(main, WalletActivity.class);
        tap(main, R.id.tv_equity_my);
        next(main, MyUpgradeActivity.class);
        // My rights and the next level: those of the user's level in the seed's levels, when it has them.
        if (backend.seed.has("levels")) {
            String text = visibleText(main);
            assertTrue(text, text.contains("任务收益\n") && text.contains("社群聊天\n"));
            tap(main, R.id.iv_equity_upgrade);
            assertEquals(3, next(main, UpgradeCenterActivity.class).getIntent().getIntExtra("key", 0));
        }
        // Rows below the card: position 4 opens the upgrade centre, 2 the invite screen, and 1 and
        // 3 switch MainActivity to its message and task tabs.
        click(row(main, 4));
        // With levels in the seed, 3 is one above the user's level 2; without them the test
        // expects 0, which is also what getIntExtra returns when the extra is missing.
        assertEquals(backend.seed.has("levels") ? 3 : 0,
                next(main, UpgradeCenterActivity.class).getIntent().getIntExtra("key", 0));

        click(row(main, 2));
        next(main, InviteActivity.class);
        click(row(main, 1));
        assertTrue(shown(main, IMFragment.class));
        click(main, R.id.tv_main_equity);
        click(row(main, 3));
        assertTrue(shown(main, TaskCenterFragment.class));
    }

    @Test
    public void loggedOutATapOpensLogin() {
        MainActivity main = equityTab();
        assertEquals("0", text(row(main, 0), R.id.tv_equity_balance));
        tap(main, R.id.ll_equity_balance);
        next(main, LoginActivity.class);
    }

    private static DataCenterActivity dataCentre(Backend.User user) {
        MainActivity main = equityTab();
        // The data centre opens from the card's yesterday-data entry, and the intent must carry
        // the account's level under key.
        tap(main, R.id.tv_equity_yesterday_data);
        DataCenterActivity centre = next(main, DataCenterActivity.class);
        assertEquals(user.level, centre.getIntent().getIntExtra("key", 0));
        return centre;
    }

    /** The view of a page of the data centre, after swiping to it. */
    private static View page(DataCenterActivity centre, int index) {
        ViewPager pager = centre.findViewById(R.id.vp_data);
        pager.setCurrentItem(index);
        advance(100);
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so after the swipe this finds the page's fragment without going through the adapter.
        return centre.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_data + ":" + index).getView();
    }

    /** Taps a view of a page, after the double-tap guard's interval. */
    private static void tap(View page, int id) {
        advance(500);
        click(page.findViewById(id));
    }

    @Test
    public void homePageShowsThePlatformForADayAndMyProfitByDayMonthOrInTotal() {
        Backend.User user = signIn("13900150002");
        // The friend is added as invited by the user; the friend's 0.5 appears in the platform
        // figures for that day but never in the user's own totals below.
        Backend.User friend = backend.addUser("13900150003", "abc123", "好友", user);
        profit(user, 5, "点击收益", "1", PAST);
        profit(user, 6, "社群任务收益", "2", PAST);
        profit(friend, 5, "点击收益", "0.5", PAST);
        profit(user, 7, "管理点击收益", "4", PAST.plusDays(1));
        profit(user, 5, "点击收益", "3", TODAY);

        View home = page(dataCentre(user), 0);
        assertEquals("3.00秒豆", text(home, R.id.tv_data_profit_total));
        assertEquals("3.00", text(home, R.id.tv_data_profit_gr));

        tap(home, R.id.ll_data_platform_date);
        pick(PAST.getYear(), 1, 1);
        assertEquals(PAST.getYear() + "年01月01日", text(home, R.id.tv_data_platform_date));
        // That day has three bookings from two accounts, 1 + 2 + 0.5 = 3.50.
        assertEquals("3", text(home, R.id.tv_data_platform_djcs));
        assertEquals("2", text(home, R.id.tv_data_platform_djrs));
        assertEquals("2", text(home, R.id.tv_data_platform_yxdjcs));
        assertEquals("3.50", text(home, R.id.tv_data_platform_qcdjsy));

        tap(home, R.id.tv_data_personal_rb);
        tap(home, R.id.ll_data_personal_date);
        pick(PAST.getYear(), 1, 1);
        // Daily view of the same day: the user's 1 + 2 alone, split into 1.00 and 2.00 across the
        // first two kinds.
        assertEquals("3.00秒豆", text(home, R.id.tv_data_profit_total));
        assertEquals("（约¥ 3.00）", text(home, R.id.tv_data_money));
        assertEquals("1.00", text(home, R.id.tv_data_profit_gr));
        assertEquals("2.00", text(home, R.id.tv_data_profit_sq));

        tap(home, R.id.tv_data_personal_yb);
        tap(home, R.id.ll_data_personal_date);
        // The monthly view takes two wheels; January also holds the 4 of type 7 booked on the 2nd,
        // so 1 + 2 + 4 = 7.00.
        pick(PAST.getYear(), 1);
        assertEquals(PAST.getYear() + "年01月", text(home, R.id.tv_data_personal_date));
        assertEquals("7.00秒豆", text(home, R.id.tv_data_profit_total));
        assertEquals("4.00", text(home, R.id.tv_data_profit_gl));

        tap(home, R.id.tv_data_personal_lj);
        // The cumulative view adds today's 3 to the month's 7, making 10.00; the friend's 0.5
        // still does not count.
        assertEquals("10.00秒豆", text(home, R.id.tv_data_profit_total));
    }

    @Test
    public void communityPageShowsTheClicksOfTheInvitedAndMyProfitFromThem() {
        Backend.User user = signIn("13900150004");
        Backend.User friend = backend.addUser("13900150005", "abc123", "好友", user);
        Backend.User friendOfFriend = backend.addUser("13900150006", "abc123", "好友的好友", friend);
        profit(friend, 5, "点击收益", "0.4", TODAY);
        profit(friend, 5, "任务奖励", "0.6", TODAY);
        profit(friendOfFriend, 5, "点击收益", "0.3", TODAY);
        profit(user, 6, "社群点击收益", "0.1", TODAY);
        profit(user, 6, "社群任务收益", "0.2", TODAY);
        // Dated the day before PAST, this 2 falls outside today and counts only in the cumulative
        // total.
        profit(user, 6, "社群任务收益", "2", PAST.minusDays(1));

        View community = page(dataCentre(user), 1);
        // Only the direct invitee's 0.4 is expected: the 0.6 differs from it by title alone, and
        // the friend of a friend's 0.3 is one invitation further, so neither counts.
        assertEquals("1", text(community, R.id.tv_data_yxdjcs));
        assertEquals("1", text(community, R.id.tv_data_djrs));
        assertEquals("0.40", text(community, R.id.tv_data_qcdjsy));
        assertEquals("0.10", text(community, R.id.tv_data_drgxsy));
        assertEquals("0.10", text(community, R.id.tv_data_ljgxsy));
        assertEquals("0.20", text(community, R.id.tv_data_drqrwsy));
        assertEquals("2.20", text(community, R.id.tv_data_ljsqrwsy));
    }

    @Test
    public void enterpriseAndManagerPagesAreLockedByIdentityWithAWayToTheUpgrade() {
        Backend.User user = signIn("13900150007");
        Backend.User friend = backend.addUser("13900150008", "abc123", "好友", user);
        profit(backend.addUser("13900150009", "abc123", "好友的好友", friend), 5, "点击收益", "0.3", TODAY);
        profit(user, 8, "企业任务收益", "5", TODAY);

        DataCenterActivity centre = dataCentre(user);
        View enterprise = page(centre, 2);
        // At the level the account was created with, the enterprise page hides its data and offers
        // an upgrade button instead.
        assertEquals(View.GONE, enterprise.findViewById(R.id.ll_data).getVisibility());
        assertEquals("申请企业号", text(enterprise, R.id.tv_submit));
        tap(enterprise, R.id.tv_submit);
        // Each locked page's button opens the upgrade centre with a key of its own: 4 from the
        // enterprise page, 5 from the manager page.
        assertEquals(4, next(centre, UpgradeCenterActivity.class).getIntent().getIntExtra("key", 0));
        View manager = page(centre, 3);
        assertEquals("申请管理号", text(manager, R.id.tv_submit));
        tap(manager, R.id.tv_submit);
        assertEquals(5, next(centre, UpgradeCenterActivity.class).getIntent().getIntExtra("key", 0));

        // Level 4 unlocks the enterprise page only; a fresh data centre is opened because the
        // level travels in its start intent.
        user.level = 4;
        centre = dataCentre(user);
        enterprise = page(centre, 2);
        assertEquals(View.VISIBLE, enterprise.findViewById(R.id.ll_data).getVisibility());
        assertEquals("企业社群总流量", text(enterprise, R.id.tv_data_title_01));
        assertEquals("1", text(enterprise, R.id.tv_data_djrs));
        // The enterprise figures count the friend of a friend's 0.3, two invitations deep, and the
        // user's own enterprise booking of 5.
        assertEquals("0.30", text(enterprise, R.id.tv_data_qcdjsy));
        assertEquals("5.00", text(enterprise, R.id.tv_data_drqrwsy));
        assertEquals(View.GONE, page(centre, 3).findViewById(R.id.ll_data).getVisibility());
    }
}
