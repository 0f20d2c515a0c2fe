package com.talmevik.firefly.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.talmevik.common.tools.ClickUtil;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.equity.EquityFragmentNew;
import com.talmevik.firefly.ui.equity.InviteActivity;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.mine.me.FeedbackActivity;
import com.talmevik.firefly.ui.mine.me.InfoActivity;
import com.talmevik.firefly.ui.task.TaskCenterFragment;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.youth.banner.Banner;
import java.math.BigDecimal;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The task tab: the daily sign-in, banners and new-user tasks (J4). */
public class TaskCenterTest extends AppTest {

    /**
     * The app's double-tap guard keeps the time of the last tap across tests, while each test's
     * clock starts again: after this, a tap 500 ms on is taken whatever an earlier test did.
     */
    @Before
    public void settleTheDoubleTapGuard() {
        ClickUtil.isFastDoubleClick();
    }

    static MainActivity taskTab() {
        return start(MainActivity.class, new Intent().putExtra("key1", 0));
    }

    /** A tap after the app's double-tap guard (500 ms) has passed. */
    static void tap(View view) {
        advance(600);
        click(view);
    }

    /** The screen that the given one opened last, by class, without starting it. */
    static Intent opened(Activity from, Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The view of a banner page (position counted from 0) once the banner shows it. */
    static View page(Banner<?, ?> banner, int position) {
        advance(600);
        banner.setCurrentItem(position + 1, false); // looping: the first page is item 1
        shadowOf(getMainLooper()).idle();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView;
    }

    /** One new-user task row of a page of the new-user tasks. */
    static View row(MainActivity main, int page, int row) {
        RecyclerView rows = (RecyclerView) page(main.findViewById(R.id.banner_task_self), page);
        rows.scrollToPosition(row);
        shadowOf(getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String digits(MainActivity main) {
        return "" + ((TextView) main.findViewById(R.id.tv_signed_day_01)).getText()
                + ((TextView) main.findViewById(R.id.tv_signed_day_02)).getText()
                + ((TextView) main.findViewById(R.id.tv_signed_day_03)).getText();
    }

    @Test
    public void signingInCreditsTheDaysRewardOncePerDay() {
        Backend.User user = signIn("13900000901");
        MainActivity earlier = taskTab();
        MainActivity main = taskTab();
        TextView button = main.findViewById(R.id.tv_start_sign);
        assertEquals("000", digits(main));
        assertEquals("立即签到", button.getText().toString());
        assertTrue(visibleText(main).contains("第1天\n第2天"));

        tap(button);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_signed).getVisibility());
        assertEquals("签到成功，已连续签到1天，获得1秒豆",
                ((TextView) main.findViewById(R.id.tv_signed_result)).getText().toString());
        assertEquals(new BigDecimal(1), user.balance);
        assertEquals("001", digits(main));
        assertEquals("已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        tap(main.findViewById(R.id.iv_signed_close));
        assertEquals(View.GONE, main.findViewById(R.id.ll_signed).getVisibility());

        // A screen loaded before still offers it: the stand-in refuses a second one today.
        tap(earlier.findViewById(R.id.tv_start_sign));
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal(1), user.balance);
    }

    @Test
    public void loggedOutTheTabLoadsAndItsTapsAskForALogin() {
        MainActivity main = taskTab();
        assertEquals("000", digits(main));
        assertEquals(5, ((Banner<?, ?>) main.findViewById(R.id.banner_view)).getRealCount());
        assertTrue(visibleText(main).contains("邀请好友\n邀请1位好友注册萤火\n2.00\n去完成"));

        tap(main.findViewById(R.id.tv_start_sign));
        opened(main, LoginActivity.class);
        click(page(main.findViewById(R.id.banner_view), 3));
        opened(main, LoginActivity.class);
        click(row(main, 0, 0));
        opened(main, LoginActivity.class);
        tap(main.findViewById(R.id.iv_task_wall_jy));
        opened(main, LoginActivity.class);
    }

    @Test
    public void bannersOpenTheirTargetsByType() {
        signIn("13900000902");
        MainActivity main = taskTab();
        Banner<?, ?> banners = main.findViewById(R.id.banner_view);

        click(page(banners, 0));
        Intent web = opened(main, WebActivity.class);
        assertEquals("详情", web.getStringExtra("title"));
        assertEquals("share/show/activity", web.getStringExtra("url"));
        click(page(banners, 1));
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EquityFragmentNew && f.isVisible()));
        tap(main.findViewById(R.id.tv_main_task));
        click(page(banners, 2));
        opened(main, UpgradeCenterActivity.class);
        click(page(banners, 3));
        opened(main, InviteActivity.class);
        click(page(banners, 4));
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TaskCenterFragment && f.isVisible()));
    }

    @Test
    public void newUserTasksComeInPagesOfThreeWithProgressAndOpenByType() {
        Backend.User user = signIn("13900000903");
        user.level = 2;
        MainActivity main = taskTab();
        assertEquals(2, ((Banner<?, ?>) main.findViewById(R.id.banner_task_self)).getRealCount());
        assertEquals(3, ((RecyclerView) page(main.findViewById(R.id.banner_task_self), 0)).getAdapter().getItemCount());
        assertEquals("已完成50%", ((TextView) row(main, 0, 1).findViewById(R.id.tv_task_status)).getText().toString());
        assertEquals("已完成", ((TextView) row(main, 0, 2).findViewById(R.id.tv_task_status)).getText().toString());

        click(row(main, 0, 0));
        opened(main, InviteActivity.class);
        click(row(main, 0, 1));
        opened(main, InfoActivity.class);
        click(row(main, 0, 2));
        opened(main, UpgradeCenterActivity.class);
        click(row(main, 1, 0));
        Intent wall = opened(main, WebActivity.class);
        assertEquals("任务墙", wall.getStringExtra("title"));
        assertEquals("share/show/taskwall", wall.getStringExtra("url"));
        click(row(main, 1, 2));
        opened(main, FeedbackActivity.class);
    }
}
