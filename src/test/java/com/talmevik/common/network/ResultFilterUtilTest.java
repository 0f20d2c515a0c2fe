/*
 * Each test goes through the call helper, which registers a handler for test/person, maps the
 * response through ResultFilterUtil, and waits up to ten seconds for completion or error before
 * returning the TestObserver. The main looper is idled after each test so that work posted to it
 * during the test runs. The sign-out test stores login values first and then checks what remains
 * after the error.
 */
package com.talmevik.common.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import com.talmevik.common.base.App;
import com.talmevik.common.network.util.ApiException;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.SignOutException;
import com.talmevik.common.tools.SPTools;

import io.reactivex.observers.TestObserver;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The envelope rules of ResultFilterUtil, through RetrofitFactory against the backend stand-in:
 * status 1 gives the data, a negative status its message as ApiException, and -2 clears the saved
 * login and gives SignOutException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ResultFilterUtilTest {

    private static final Backend backend = Backend.shared();

    @After
    public void idleMainLooper() {
        shadowOf(getMainLooper()).idle();
    }

    private static TestObserver<String> call(Backend.Route route) {
        backend.route("test/person", route);
        TestObserver<String> observer = RetrofitFactory.getInstance().getApi()
                .queryPersonNew()
                .map(new ResultFilterUtil<String>())
                .test();
        // Waiting here lets each test assert on a finished stream; if ten seconds pass first, the
        // assertions see an unfinished one.
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return observer;
    }

    @Test
    public void statusOneGivesTheData() {
        call(c -> "hello").assertResult("hello");
    }

    @Test
    public void negativeStatusGivesItsMessageAsApiException() {
        TestObserver<String> observer = call(c -> {
            // Backend.Refused carries the text the client should see; the test expects it
            // unchanged as the ApiException message.
            throw new Backend.Refused("验证码错误");
        });
        observer.assertError(ApiException.class);
        assertEquals("验证码错误", observer.errors().get(0).getMessage());
    }

    @Test
    public void minusTwoClearsTheLoginAndGivesSignOut() {
        SPTools sp = SPTools.getInstance();
        // Seeds every login key the sign-out path is expected to reset.
        sp.putCommit("token", "token-1");
        sp.putCommit("isLogin", true);
        sp.putCommit("phone", "13800000000");
        sp.putCommit("head", "https://img.example/h.png");
        sp.putCommit("name", "萤火虫");

        // The route reads c.user(); the test expects that request to end in SignOutException.
        call(c -> c.user().name).assertError(SignOutException.class);

        // Defaults of null and true mean these checks pass only if each key was rewritten to an
        // empty string or false, not removed.
        assertEquals("", sp.getString("token", null));
        assertFalse(sp.getBoolean("isLogin", true));
        assertEquals("", sp.getString("phone", null));
        assertEquals("", sp.getString("head", null));
        assertEquals("", sp.getString("name", null));
    }
}
