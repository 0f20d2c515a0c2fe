/*
 * Checks notices on the 消息 tab and its related screens. The tab shows one row for system notices
 * and one for account notices, each with its newest content and an unread spot. A tap marks that
 * type read and opens its list in MessageChildActivity, where each notice opens the screen its own
 * type selects. The tests also cover the list's pages of twenty, the signed-out state, the same
 * rows in MessageActivity, and a type-16 push that reloads the tab. The local row helper scrolls
 * to a position and asserts the row exists, because these lists are not laid out by hand as in the
 * chat tests.
 */
package com.talmevik.firefly.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Notices;
import com.google.gson.JsonObject;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.socket.PushService;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.home.message.MessageActivity;
import com.talmevik.firefly.ui.home.message.MessageChildActivity;
import com.talmevik.firefly.ui.im.GroupExamineActivity;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.mine.me.CommunityActivityNew;
import com.talmevik.firefly.ui.mine.me.MyUpgradeActivity;
import com.talmevik.firefly.ui.mine.wallet.BillActivity;
import com.talmevik.firefly.ui.mine.wallet.WithdrawExamineActivity;
import com.talmevik.firefly.ui.upgrade.pay.ExamineActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Notices (J9): the rows of the 消息 tab, the notices of a type, MessageActivity, the push of type 16. */
public class NoticeTest extends AppTest {

    /**
     * Opens the main screen on its 消息 tab ("key1" set to 1).
     */
    private static MainActivity imTab() {
        return start(MainActivity.class, new Intent().putExtra("key1", 1));
    }

    /** The row view at a position of a list, laid out. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling and then moving the clock make the list bind the row, so a holder exists for
        // the position.
        list.scrollToPosition(position);
        advance(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    @Test
    public void unreadRowTapMarksTheTypeReadAndOpensItsNotices() {
        Backend.User user = signIn("13900140001");
        // A type-3 notice goes under the account row, so the system row stays empty.
        backend.notice(user, 3, "提现审核", "您的提现已到账");

        MainActivity main = imTab();
        View system = row(main, R.id.rv_im_notice, 0);
        assertEquals("系统消息", text(system, R.id.tv_im_notice_title));
        assertEquals("暂无消息", text(system, R.id.tv_im_notice_content));
        // With nothing unread, the spot is invisible but keeps its space.
        assertEquals(View.INVISIBLE, system.findViewById(R.id.iv_message_spot).getVisibility());
        View account = row(main, R.id.rv_im_notice, 1);
        assertEquals("账户通知", text(account, R.id.tv_im_notice_title));
        assertEquals("您的提现已到账", text(account, R.id.tv_im_notice_content));
        assertEquals(View.VISIBLE, account.findViewById(R.id.iv_message_spot).getVisibility());

        click(account);
        // The tap marks the notice read in the backend before the list opens.
        assertTrue(user.notices.get(0).get("read").getAsBoolean());
        MessageChildActivity child = next(main, MessageChildActivity.class);
        assertTrue(visibleText(child).startsWith("账户通知\n"));
        View notice = row(child, R.id.rv_view, 0);
        assertEquals("提现审核", text(notice, R.id.tv_message_title));
        assertEquals("您的提现已到账", text(notice, R.id.tv_message_content));
        click(notice.findViewById(R.id.ll_message));
        // A tap on a type-3 notice opens the withdrawal review screen.
        next(child, WithdrawExamineActivity.class);
    }

    /** The screen a tap on a notice of a type's list opens, or null. */
    private static String opens(int type, int position) {
        // "key" selects the list: 1 is the system notices and 2 the account notices, as the calls
        // below use it.
        MessageChildActivity child = start(MessageChildActivity.class, new Intent().putExtra("key", type));
        advance(500);
        click(row(child, R.id.rv_view, position).findViewById(R.id.ll_message));
        Intent opened = shadowOf(child).getNextStartedActivity();
        // A non-zero "key" on the started intent is added after the class name; the group review
        // gives "… GroupExamineActivity 75".
        if (opened != null && opened.getIntExtra("key", 0) != 0) {
            return opened.getComponent().getClassName() + " " + opened.getIntExtra("key", 0);
        }
        // Null when the tap started no screen.
        return opened == null ? null : opened.getComponent().getClassName();
    }

    @Test
    public void eachNoticeOpensTheScreenItsTypeNames() {
        Backend.User user = signIn("13900140002");
        // Lists show the newest notice first. The system list becomes type 1, type 5 and type 0,
        // and the account list becomes types 2, 3, 4 and 6.
        backend.notice(user, 0, "欢迎", "欢迎来到萤火");
        // The 75 travels with the notice and comes back as the "key" of the screen it opens.
        Notices.notice(backend, user, 5, 75, "入群审核", "有人申请加入你的群");
        backend.notice(user, 1, "新成员", "有好友加入了你的社群");
        for (int type : new int[]{6, 4, 3, 2}) {
            backend.notice(user, type, "通知" + type, "内容" + type);
        }
        assertEquals(CommunityActivityNew.class.getName(), opens(1, 0));
        assertEquals(GroupExamineActivity.class.getName() + " 75", opens(1, 1));
        // The type-0 welcome notice, last in the system list, opens nothing.
        assertNull(opens(1, 2));
        assertEquals(BillActivity.class.getName(), opens(2, 0));
        assertEquals(WithdrawExamineActivity.class.getName(), opens(2, 1));
        assertEquals(MyUpgradeActivity.class.getName(), opens(2, 2));
        assertEquals(ExamineActivity.class.getName(), opens(2, 3));
    }

    @Test
    public void noticesComeInPagesOfTwenty() {
        Backend.User user = signIn("13900140003");
        for (int i = 1; i <= 25; i++) {
            backend.notice(user, 2, "账单" + i, "收入 " + i);
        }
        MessageChildActivity child = start(MessageChildActivity.class, new Intent().putExtra("key", 2));
        RecyclerView list = child.findViewById(R.id.rv_view);
        // The first page holds 20 of the 25 notices, newest ("账单25") first.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("账单25", text(row(child, R.id.rv_view, 0), R.id.tv_message_title));

        // Calls the load-more callback directly instead of pulling the list.
        child.onLoadMore((SmartRefreshLayout) child.findViewById(R.id.srl_view));
        advance(100);
        // The remaining 5 notices plus the footer row that says there are no more.
        assertEquals(25 + 1, list.getAdapter().getItemCount());
        assertEquals("没有更多消息了", text(row(child, R.id.rv_view, 25), R.id.tv_bottom));
    }

    @Test
    public void loggedOutTheRowsAreEmptyAndTheNoticesAskToLogIn() {
        // Nobody signed in: both rows show the empty text and no push service is asked for.
        MainActivity main = imTab();
        View system = row(main, R.id.rv_im_notice, 0);
        assertEquals("暂无消息", text(system, R.id.tv_im_notice_content));
        assertEquals("暂无消息", text(row(main, R.id.rv_im_notice, 1), R.id.tv_im_notice_content));
        assertNull(shadowOf(main).getNextStartedService());

        click(system);
        MessageChildActivity child = next(main, MessageChildActivity.class);
        assertTrue(visibleText(child).startsWith("系统消息\n"));
        assertTrue(visibleText(child).contains("登录后才能看到消息哟~"));
        // The login button of the signed-out list opens the login screen.
        click(child, R.id.iv_login);
        next(child, LoginActivity.class);
    }

    @Test
    public void messageActivityListsTheTypesTheSameWay() {
        Backend.User user = signIn("13900140005");
        // A type-5 notice lands in the system row, row 0 here.
        Notices.notice(backend, user, 5, 9, "入群审核", "有人申请加入你的群");

        MessageActivity messages = start(MessageActivity.class);
        View system = row(messages, R.id.rv_view, 0);
        assertEquals("系统消息", text(system, R.id.tv_message_title));
        assertEquals("有人申请加入你的群", text(system, R.id.tv_message_content));
        assertEquals(View.VISIBLE, system.findViewById(R.id.iv_message_spot).getVisibility());
        assertEquals("账户通知", text(row(messages, R.id.rv_view, 1), R.id.tv_message_title));

        click(system);
        assertTrue(user.notices.get(0).get("read").getAsBoolean());
        MessageChildActivity child = next(messages, MessageChildActivity.class);
        assertEquals("入群审核", text(row(child, R.id.rv_view, 0), R.id.tv_message_title));
    }

    /** Collects the events the push service posts. */
    public static class Pushes {
        /**
         * A blocking queue lets the test thread wait for an event with a timeout.
         */
        final BlockingQueue<Integer> types = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(MessageEvent<?> event) {
            types.add(event.getType());
        }
    }

    @Test
    public void aNoticePushedWhileTheTabShowsReloadsTheRows() throws InterruptedException {
        Backend.User user = signIn("13900140006");
        MainActivity main = imTab();
        // Signed in, the main screen asks for the push service; the service is built from that
        // same intent.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, service).create()
                .startCommand(0, 1);
        Pushes pushes = new Pushes();
        EventBus.getDefault().register(pushes);
        try {
            // Until the socket is open, a push reaches nobody.
            JsonObject ping = new JsonObject();
            ping.addProperty("type", 16);
            // Pushes a ping every 100 ms until one comes back, which shows the socket is open; it
            // fails after 100 tries.
            for (int i = 0; pushes.types.poll(100, TimeUnit.MILLISECONDS) == null; i++) {
                assertTrue("the push socket opens", i < 100);
                backend.push(user.id, ping);
            }
            advance(100);
            // A ping that adds no notice leaves the account row empty.
            assertEquals("暂无消息", text(row(main, R.id.rv_im_notice, 1), R.id.tv_im_notice_content));

            backend.notice(user, 4, "升级成功", "您已升级为黄金会员");
            // Adding the notice pushes type 16, and the test waits up to 10 s for it.
            assertEquals(Integer.valueOf(16), pushes.types.poll(10, TimeUnit.SECONDS));
            advance(100);
            View account = row(main, R.id.rv_im_notice, 1);
            assertEquals("您已升级为黄金会员", text(account, R.id.tv_im_notice_content));
            // The reload shows the new notice with its unread spot.
            assertEquals(View.VISIBLE, account.findViewById(R.id.iv_message_spot).getVisibility());
        } finally {
            // Removed even on failure, so later tests don't get these events or this socket.
            EventBus.getDefault().unregister(pushes);
            push.destroy();
        }
    }
}
