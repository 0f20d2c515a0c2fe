package com.talmevik.firefly.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.socket.PushService;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.im.ChatActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** What the chat tests share: a second account, list rows, popups, the push socket. */
@Config(qualifiers = "h1200dp")
abstract class ImTest extends AppTest {

    /** Another account, signed in elsewhere (it has its own token). */
    static Backend.User user(String phone, String name, Backend.User inviter) {
        // All accounts share one password. Logging in gives each its own token.
        Backend.User u = backend.addUser(phone, "abc123", name, inviter);
        backend.login(u);
        return u;
    }

    /** The app now acts for this account. */
    static void as(Backend.User u) {
        // The token decides whose requests the app makes. The name is switched with it.
        SPTools.getInstance().putCommit("token", u.token);
        SPTools.getInstance().putCommit("name", u.name);
    }

    /** The view of a list's row (a data position, after any header), laid out. */
    static View row(RecyclerView list, int position) {
        // A tall fixed size binds rows far down a list, such as tile 53, so they have a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        // Header views take adapter positions ahead of the data, so they are skipped.
        int headers = list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() : 0;
        return list.findViewHolderForAdapterPosition(position + headers).itemView;
    }

    static void tapIn(RecyclerView list, int position, int id) {
        tap(row(list, position).findViewById(id));
    }

    static View footer(RecyclerView list) {
        // The footer sits at the first position after the data. Its first child takes the tap.
        return ((ViewGroup) row(list, rows(list))).getChildAt(0);
    }

    static int rows(RecyclerView list) {
        // Counts data items only, without headers or footers.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** What a screen shows once it has drawn a frame. */
    static String shown(Activity activity) {
        // Lets the screen load and draw before its text is read.
        advance(100);
        return visibleText(activity);
    }

    /** MainActivity on its 消息 tab. */
    static MainActivity imTab() {
        return start(MainActivity.class, new Intent().putExtra("key1", 1));
    }

    static ChatActivity chat(int chatId, boolean group, String title) {
        return start(ChatActivity.class, new Intent().putExtra("key", chatId).putExtra("key1", group).putExtra("key3", title));
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Starts the push service MainActivity asked for, and waits until its socket is open on the stand-in. */
    static ServiceController<PushService> startPush(Backend.User u) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails if MainActivity asked for no service, or for another one first.
        assertTrue(intent.getComponent().getClassName().equals(PushService.class.getName()));
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        waitFor(() -> backend.online(u.id));
        return service;
    }

    /** Idles the main looper, moving the clock on in small steps, until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        // Measured in real time, not looper time, so a socket that never opens fails after 10 s.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // Small steps let socket replies handled on the main looper run between checks.
            advance(5);
        }
        assertTrue("waited 10 s", condition.getAsBoolean());
    }

    /** Counts the events the push service posts, as they are posted. */
    public static class Pushes {
        /**
         * Events may be posted from the socket's thread while the test thread counts them.
         */
        final List<Integer> types = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MessageEvent<?> event) {
            types.add(event.getType());
        }

        long count(int type) {
            return types.stream().filter(t -> t == type).count();
        }
    }
}
