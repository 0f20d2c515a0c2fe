/*
 * Runs requests through RetrofitFactory's API against handlers registered on the shared Backend.
 * The tests cover a timeout, the form-posting overload, and a success envelope with no data. Each
 * test registers its handler for test/person before calling. The main looper is idled after every
 * test so that tasks posted during it run before the next one.
 */
package com.talmevik.common.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import com.talmevik.common.base.App;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;

import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests through RetrofitFactory, RetrofitApi and BaseObserver against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RequestTest {

    private static final Backend backend = Backend.shared();

    @After
    public void idleMainLooper() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aStalledHostFailsAfterTenSeconds() {
        backend.route("test/person", c -> {
            try {
                // Sleeps 12 s so the reply comes after the client gives up; the test expects the
                // observable to end with SocketTimeoutException.
                Thread.sleep(12_000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            return "late";
        });
        RetrofitFactory.getInstance().getApi().queryPersonNew().test()
                .assertError(SocketTimeoutException.class);
    }

    @Test
    public void theFormOverloadPostsItsFieldsToThePathGiven() {
        // Echoes the raw request body as text, so the result shows exactly what the client sent.
        backend.route("test/person", c -> new String(c.raw, StandardCharsets.UTF_8));
        // The single map entry is expected to arrive form-encoded as name=firefly in the body;
        // ResultFilterUtil unwraps the envelope's data before the assertion.
        RetrofitFactory.getInstance().getApi()
                .queryPersonNew("test/person", Collections.singletonMap("name", "firefly"))
                .map(new ResultFilterUtil<String>())
                .test()
                .assertResult("name=firefly");
    }

    @Test
    public void successWithoutDataReachesOnFailure() {
        backend.route("test/person", c -> null);
        // A one-element array lets the anonymous observer change the count.
        final int[] failures = {0};
        RetrofitFactory.getInstance().getApi().queryPersonNew()
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        failures[0]++;
                    }

                    @Override
                    public void onSuccess(String s) {
                    }
                });
        // Read straight after subscribe, so the test relies on the call finishing before subscribe
        // returns and on onFailure running exactly once.
        assertEquals(1, failures[0]);
    }
}
