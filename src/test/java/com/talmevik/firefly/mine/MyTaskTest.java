/*
 * Tests the my-tasks screen: orders split by status tab in pages of twenty, a to-do order's
 * countdown, a refused order's reason and single appeal, details of offline and online tasks, and
 * the list after coming back from an order. Each test builds its orders on the backend through
 * Tasks.claim, submit and review before the screen opens, so it knows what every tab should hold.
 * The tab helper taps a status tab and reads the list inside whichever MyTaskChildFragment is
 * resumed.
 */
package com.talmevik.firefly.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Tasks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevik.common.widget.MyTabLayout;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.mine.task.MyTaskActivity;
import com.talmevik.firefly.ui.mine.task.MyTaskChildFragment;
import com.talmevik.firefly.ui.mine.task.MyTaskDetailActivity;
import com.talmevik.firefly.ui.task.TaskWebActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My tasks (J5): the orders by status, an order's detail, an appeal. */
public class MyTaskTest extends MineServices {

    /** 我的任务 from the 我的 tab. */
    private static MyTaskActivity myTasks() {
        MainActivity main = mineTab();
        tap(main, R.id.ll_mine_task);
        MyTaskActivity tasks = next(main, MyTaskActivity.class);
        shadowOf(getMainLooper()).idle();
        return tasks;
    }

    /** Shows a status tab (0 全部 … 4 未通过) and gives its list. */
    private static RecyclerView tab(MyTaskActivity tasks, int index) {
        // Every tab's fragment may sit in the manager, but only the one shown is resumed, so that
        // is the one whose list is returned.
        tap(((MyTabLayout) tasks.findViewById(R.id.mtl_task)).getTabAt(index).view);
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTaskChildFragment && f.isResumed()) {
                return f.getView().findViewById(R.id.rv_view);
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static Tasks.Order submitted(Backend.User user, int task) {
        // A claimed order counts as to-do until it is submitted; after submit it waits for review.
        Tasks.Order order = Tasks.claim(user, task);
        Tasks.submit(order);
        return order;
    }

    @Test
    public void ordersListByStatusInPagesOfTwentyAndAToDoOrderCountsDown() {
        Backend.User user = signIn("13900001001");
        // Twenty submitted and passed orders of task 1.
        for (int i = 0; i < 20; i++) {
            Tasks.review(submitted(user, 1), true, "");
        }
        // Then one left waiting for review, one refused, and one claimed but not submitted: 23
        // orders in all.
        submitted(user, 1);
        Tasks.review(submitted(user, 3), false, "截图不清晰");
        Tasks.Order todo = Tasks.claim(user, 4);
        MyTaskActivity tasks = myTasks();

        RecyclerView all = tab(tasks, 0);
        assertEquals(20, all.getAdapter().getItemCount());
        // The to-do order, made last, heads the all tab.
        assertEquals("订单号：" + todo.orderNo, text(row(all, 0), R.id.tv_task_num));
        ((SmartRefreshLayout) ((View) all.getParent()).findViewById(R.id.srl_view)).autoLoadMore();
        advance(2000);
        // 23 orders over pages of 20 is 20 + 3, and the list adds a footer row once nothing more
        // is left.
        assertEquals(23 + 1, all.getAdapter().getItemCount()); // and the footer: no more

        assertEquals("待审核", text(row(tab(tasks, 2), 0), R.id.tv_task_status));
        // Tab 3 holds the 20 passed orders, exactly one page.
        assertEquals(20, tab(tasks, 3).getAdapter().getItemCount());
        assertEquals("不通过", text(row(tab(tasks, 4), 0), R.id.tv_task_status));

        RecyclerView toDo = tab(tasks, 1);
        View row = row(toDo, 0);
        assertEquals("待完成", text(row, R.id.tv_task_status));
        // A to-do row shows its countdown view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cv_time).getVisibility());
        // Ten minutes on, the countdown has run out and the order has left the to-do tab.
        advance(600 * 1000);
        assertTrue(((BaseQuickAdapter<?, ?>) toDo.getAdapter()).getData().isEmpty());
    }

    @Test
    public void aRefusedOrderShowsItsReasonAndTakesOneAppeal() {
        Backend.User user = signIn("13900001002");
        Tasks.Order refused = submitted(user, 3);
        Tasks.review(refused, false, "截图不清晰");
        MyTaskActivity tasks = myTasks();
        tap(row(tab(tasks, 4), 0));
        // The intent is kept so the same order's detail can be opened again after the appeal.
        Intent open = shadowOf(tasks).peekNextStartedActivity();
        MyTaskDetailActivity detail = next(tasks, MyTaskDetailActivity.class);
        assertEquals("截图不清晰", text(detail.findViewById(R.id.ll_task_yy), R.id.tv_task_yy));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_task_ss).getVisibility());

        tap(detail, R.id.tv_task_ss);
        // Submitting an empty appeal is refused with a toast.
        tap(detail, R.id.tv_task_ss_submit);
        assertEquals("请输入申诉原因", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_task_ss)).setText("已按要求上传截图");
        tap(detail, R.id.tv_task_ss_submit);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_task_ss).getVisibility());
        // The backend order now holds the appeal text.
        assertEquals("已按要求上传截图", refused.appeal);

        MyTaskDetailActivity again = start(MyTaskDetailActivity.class, open);
        // The reopened detail hides the appeal section, so an order takes one appeal only.
        assertEquals(View.GONE, again.findViewById(R.id.ll_task_ss).getVisibility());
    }

    @Test
    public void anOfflineTaskSaysSoAndAnOnlineOneOpensItsPage() {
        Backend.User user = signIn("13900001003");
        // Task 5 is submitted first and task 4 claimed after, so row 0 is task 4 and row 1 is task
        // 5.
        submitted(user, 5);
        Tasks.claim(user, 4);
        MyTaskActivity tasks = myTasks();
        RecyclerView all = tab(tasks, 0);

        tap(row(all, 1));
        MyTaskDetailActivity offline = next(tasks, MyTaskDetailActivity.class);
        TextView button = offline.findViewById(R.id.tv_submit);
        assertEquals("已下线", button.getText().toString());
        // The offline task's button is disabled, and it offers no appeal.
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, offline.findViewById(R.id.ll_task_ss).getVisibility());

        tap(row(all, 0));
        MyTaskDetailActivity online = next(tasks, MyTaskDetailActivity.class);
        tap(online, R.id.tv_submit);
        Intent page = shadowOf(online).getNextStartedActivity();
        assertEquals(TaskWebActivity.class.getName(), page.getComponent().getClassName());
        // The task page gets the user's token and the task id as act_id added as query parameters.
        assertEquals(backend.url("share/task/4") + "?token=" + user.token + "&act_id=4", page.getStringExtra("url"));
        assertEquals("问卷调查", ((ForwardData) page.getSerializableExtra("key")).getMsgTitle());
    }

    @Test
    public void comingBackFromAnOrderAfterAFullPageShowsTheListOnce() {
        Backend.User user = signIn("13900001004");
        for (int i = 0; i < 20; i++) {
            Tasks.review(submitted(user, 1), true, "");
        }
        submitted(user, 1);
        // Built with a controller so the test can take the screen through stop and restart by
        // hand.
        ActivityController<MyTaskActivity> screen = Robolectric.buildActivity(MyTaskActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        RecyclerView all = tab(screen.get(), 0);
        // 21 orders, of which the first page shows 20.
        assertEquals(20, all.getAdapter().getItemCount());

        tap(row(all, 0));
        // The lifecycle of coming back from the detail; the list must still hold 20 rows, not grow
        // by a second load.
        screen.pause().stop().restart().start().resume().postResume();
        shadowOf(getMainLooper()).idle();
        assertEquals(20, all.getAdapter().getItemCount());
    }
}
