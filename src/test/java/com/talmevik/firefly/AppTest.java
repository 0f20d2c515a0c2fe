package com.talmevik.firefly;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import backend.Backend;
import com.talmevik.common.tools.ClickUtil;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.ui.MainActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the tests: the app against the shared backend stand-in. Network calls run at once on the
 * caller's thread, and their answers arrive through the main looper, whose clock the tests move.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One backend for every test and test class. Users and seed changes outlive a test, so each
     * test uses its own phone numbers and puts back any seed entry it removes.
     */
    protected static final Backend backend = Backend.shared();

    @Before
    public void runNetworkCallsInline() {
        // Trampoline runs io work on the calling thread, so a request and its answer are done
        // before the call returns. The @After reset undoes this.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** ClickUtil keeps the last tap's time in a static field, and the clock starts over each test. */
    @Before
    public void forgetTheLastTap() throws ReflectiveOperationException {
        // The clock starts at 0 in each test. Setting the last tap to -500 makes a first tap at
        // time 0 fall 500 ms after it, the guard's interval.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    /**
     * Nothing destroys the screens a test opened, and they stay subscribed to the app's EventBus;
     * after the test they are unsubscribed, so a later test's events reach only its own screens.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Only creation is recorded, so every screen made during the test is cleaned up, whatever
     * state it ends in.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity a, Bundle state) { screens.add(a); }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        public void onActivityDestroyed(Activity a) { }
    };

    @Before
    public void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    @After
    public void idleMainLooper() {
        // The screens leave the EventBus first: nothing the looper still runs reaches them.
        unsubscribeScreens();
        // ButterKnife re-enables clicks with a post to the main looper.
        shadowOf(getMainLooper()).idle();
        // This comes after the idle, so network calls started by posted work still run inline.
        RxJavaPlugins.reset();
    }

    private void unsubscribeScreens() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        // Screens first, then the fragments of their support fragment managers. getFragments lists
        // only fragments added to that manager, not their child fragments.
        List<Object> subscribers = new ArrayList<>(screens);
        for (Activity a : screens) {
            if (a instanceof FragmentActivity) {
                subscribers.addAll(((FragmentActivity) a).getSupportFragmentManager().getFragments());
            }
        }
        for (Object subscriber : subscribers) {
            // Not every screen or fragment subscribes, so only registered ones are unregistered.
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** Moves the clock on and runs what falls due. */
    protected static void advance(long millis) {
        // Runs tasks in due order as the clock moves; a zero value runs only what is due now.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A tap, then what it posts (ButterKnife takes taps again only after its post runs). */
    protected static void click(View view) {
        view.performClick();
        // Idles without moving the clock, so nothing delayed runs.
        shadowOf(getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A tap once the app's 500 ms double-tap guard has passed, the clock moved on 600 ms first. */
    protected static void tap(View view) {
        // 600 ms leaves 100 ms over the 500 ms guard.
        advance(600);
        click(view);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A tap as {@link #tap(Activity, int)}, but the clock moved on just the guard's 500 ms. */
    protected static void tapAfter500(Activity activity, int id) {
        // Lands exactly on the guard's interval, with no margin.
        advance(500);
        click(activity, id);
    }

    /** Types into a field of a screen. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into a field of a screen, then runs what the typing posts. */
    protected static void typeAndIdle(Activity activity, int id, String text) {
        type(activity, id, text);
        advance(0);
    }

    /** The text of a view, found by its id in a row or a page. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a view, found by its id on a screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the given one opened last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Each call takes the next started intent off the queue, so successive calls see the
        // screens in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // The screen is started with the same intent, so its extras reach it.
        return start(expected, intent);
    }

    /** MainActivity on the 我的 tab (key1 3), its data loaded. */
    protected static MainActivity mineTab() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key1", 3));
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** A new account, signed in as the app stores a login. */
    protected static Backend.User signIn(String phone) {
        // The name is "用户" plus the last four digits of an 11-digit number: "13900150001" gives
        // "用户0001".
        Backend.User user = backend.addUser(phone, "abc123", "用户" + phone.substring(7), null);
        // putCommit writes at once, so a screen started right after reads the login.
        SPTools.getInstance().putCommit("token", backend.login(user));
        SPTools.getInstance().putCommit("isLogin", true);
        SPTools.getInstance().putCommit("phone", phone);
        return user;
    }

    /** The text a person sees on a screen, line by line. */
    protected static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false for a hidden view or a view with a hidden ancestor, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so the output has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Sets the shown picker's wheels and confirms. */
    protected static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This relies on the picker's layout: in the first child of the content, child 0 is the
        // bar and child 1 holds the wheels in order.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) row.getChildAt(1);
        // Values are matched to wheels by index. Wheels beyond the values given keep their value.
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            // setValue does not call the change listener, so it is called by hand below.
            wheel.setValue(values[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) { // as a turn of the wheel would
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
            }
        }
        ViewGroup bar = (ViewGroup) row.getChildAt(0);
        // Confirm is the last view in the bar.
        click(bar.getChildAt(bar.getChildCount() - 1));
        // Gives the confirm's result time to reach the screen.
        advance(100);
    }
}
