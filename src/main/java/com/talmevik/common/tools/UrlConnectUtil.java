package com.talmevik.common.tools;

import android.util.Log;

import com.talmevik.common.Constants;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import io.reactivex.schedulers.Schedulers;

/**
 * Checks in the background whether an API host accepts connections and saves the answer for
 * RetrofitFactory's host choice: "connect_main" for the main host, "connect_spare" for the others.
 */
public class UrlConnectUtil {

    private static final String TAG = "UrlConnectUtil";
    private static final String MAIN_HOST = "main.api.example";
    private static final int TIMEOUT = 5000;

    public static void connectUrl(final String host) {
        // Every host other than the main one shares "connect_spare", so the spare host checked
        // last wins.
        final String key = MAIN_HOST.equals(host) ? "connect_main" : "connect_spare";
        // When firefly.api is set, every host checks that address instead.
        final String url = Constants.api("https://" + host + "/");
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                boolean connect = isReachable(url);
                Log.e(TAG, "connectUrl: " + host + " = " + connect);
                // Stored as a Boolean, to be read with getBoolean. Until the check finishes, a
                // read sees the default.
                SPTools.getInstance().putCommit(key, connect);
            }
        });
    }

    /**
     * A TCP connection to the address's host and port; no request is sent.
     */
    private static boolean isReachable(String url) {
        Socket socket = new Socket();
        try {
            URL u = new URL(url);
            // With no port in the address, the scheme's default is used: 443 for https, 80 for
            // http.
            int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
            // Waits at most 5000 ms for the connection.
            socket.connect(new InetSocketAddress(u.getHost(), port), TIMEOUT);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
