package com.talmevik.common.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.talmevik.common.base.App;
import com.talmevik.common.network.util.ApiException;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.SignOutException;
import com.talmevik.common.tools.SPTools;

import io.reactivex.observers.TestObserver;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The envelope rules of ResultFilterUtil, through RetrofitFactory against a local MockWebServer:
 * status 1 gives the data, a negative status its message as ApiException, and -2 clears the saved
 * login and gives SignOutException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ResultFilterUtilTest {

    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new MockWebServer();
        server.start();
        // RetrofitFactory reads it once, when first used.
        System.setProperty("firefly.api", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @After
    public void idleMainLooper() {
        shadowOf(getMainLooper()).idle();
    }

    private static TestObserver<String> call(String json) {
        server.enqueue(new MockResponse().setBody(json));
        TestObserver<String> observer = RetrofitFactory.getInstance().getApi()
                .queryPersonNew()
                .map(new ResultFilterUtil<String>())
                .test();
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return observer;
    }

    @Test
    public void statusOneGivesTheData() {
        call("{\"status\":1,\"msg\":\"ok\",\"data\":\"hello\"}").assertResult("hello");
    }

    @Test
    public void negativeStatusGivesItsMessageAsApiException() {
        TestObserver<String> observer = call("{\"status\":-1,\"msg\":\"验证码错误\",\"data\":\"\"}");
        observer.assertError(ApiException.class);
        assertEquals("验证码错误", observer.errors().get(0).getMessage());
    }

    @Test
    public void minusTwoClearsTheLoginAndGivesSignOut() {
        SPTools sp = SPTools.getInstance();
        sp.putCommit("token", "token-1");
        sp.putCommit("isLogin", true);
        sp.putCommit("phone", "13800000000");
        sp.putCommit("head", "https://img.example/h.png");
        sp.putCommit("name", "萤火虫");

        call("{\"status\":-2,\"msg\":\"登录已失效\",\"data\":\"\"}").assertError(SignOutException.class);

        assertEquals("", sp.getString("token", null));
        assertFalse(sp.getBoolean("isLogin", true));
        assertEquals("", sp.getString("phone", null));
        assertEquals("", sp.getString("head", null));
        assertEquals("", sp.getString("name", null));
    }
}
