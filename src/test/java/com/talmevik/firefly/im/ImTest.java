package com.talmevik.firefly.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.socket.PushService;
import com.talmevik.firefly.ui.im.ChatActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1200dp")
/** What the chat tests share: a second account, taps that pass the app's double-tap guard, the push socket. */
abstract class ImTest extends AppTest {

    /** Another account, signed in elsewhere (it has its own token). */
    static Backend.User user(String phone, String name, Backend.User inviter) {
        Backend.User u = backend.addUser(phone, "abc123", name, inviter);
        backend.login(u);
        return u;
    }

    /** The app now acts for this account. */
    static void as(Backend.User u) {
        SPTools.getInstance().putCommit("token", u.token);
        SPTools.getInstance().putCommit("name", u.name);
    }

    /** A tap after the app's 500 ms double-tap guard has passed. */
    static void tap(View view) {
        advance(600);
        click(view);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The view of row {@code position} (data position, after any header), laid out. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int headers = adapter instanceof com.chad.library.adapter.base.BaseQuickAdapter
                ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getHeaderLayoutCount() : 0;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position + headers).itemView;
    }

    /** The footer view of a list (under the rows). */
    static View footer(RecyclerView list) {
        return ((android.view.ViewGroup) row(list, rows(list))).getChildAt(0);
    }

    /** Taps a view inside a row. */
    static void tapIn(RecyclerView list, int position, int id) {
        tap(row(list, position).findViewById(id));
    }

    static ChatActivity chat(int chatId, boolean group, String title) {
        return start(ChatActivity.class, new Intent().putExtra("key", chatId).putExtra("key1", group).putExtra("key3", title));
    }

    /** The content view of the popup shown last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Starts the push service that MainActivity asked for and waits (bounded) until its socket is
     * open on the stand-in.
     */
    static ServiceController<PushService> startPush(Backend.User u) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(intent.getComponent().getClassName().equals(PushService.class.getName()));
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        waitFor(() -> backend.online(u.id));
        return service;
    }

    /** Idles the main looper, moving the clock on in small steps, until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            advance(5);
        }
        assertTrue("waited 10 s", condition.getAsBoolean());
    }

    /** What the screen shows once it has drawn its frame. */
    static String shown(Activity activity) {
        advance(100);
        return visibleText(activity);
    }

    static int rows(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Counts the events the push service posts, as they are posted. */
    public static class Pushes {
        final java.util.List<Integer> types = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.talmevik.common.event.MessageEvent<?> event) {
            types.add(event.getType());
        }

        long count(int type) {
            return types.stream().filter(t -> t == type).count();
        }
    }

    static final int SEND = R.id.tv_chat_send;
}
