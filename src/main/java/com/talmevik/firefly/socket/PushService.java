/*
 * Runs as a started, unbound Service that owns at most one OkHttp WebSocket at a time. That socket
 * is held in a volatile field because OkHttp calls the listener off the main thread, while
 * onStartCommand and onDestroy run on it. onStartCommand connects only while the field is null.
 * The listener clears the field when that same socket closes or fails, so the next start command
 * opens a new connection. Each text frame is parsed with Gson into PushData and posted on the
 * default EventBus.
 */
package com.talmevik.firefly.socket;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talmevik.common.Constants;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.entity.PushData;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 推送服务：登录后连接聊天服务的WebSocket（IM_URL + "socket?token=…"），
 * 每条推送（PushData JSON）转成 EventBus 消息：
 * type 8-11 禁言变化 → 9；type 16 通知变化 → 16；其余为聊天消息 → 7。
 * 断开后不重连；服务销毁时关闭连接。
 */
public class PushService extends Service {

    private static final String TAG = "PushService";

    private final Gson gson = new Gson();
    private OkHttpClient client;
    private volatile WebSocket webSocket;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated startService calls reuse the open socket instead of opening a second one.
        if (webSocket == null) {
            connect();
        }
        // Not sticky: after the process is killed the system does not recreate the service, and it
        // waits for the next explicit start.
        return START_NOT_STICKY;
    }

    private void connect() {
        String token = SPTools.getInstance().getString("token", "");
        // Without a token there is nothing to put in the query, so the service stops itself
        // instead of idling.
        if (TextUtils.isEmpty(token)) {
            stopSelf();
            return;
        }
        // The client is created once and reused for every later connection.
        if (client == null) {
            client = new OkHttpClient();
        }
        // Uri.encode escapes the token so characters such as & or = cannot break the query string.
        Request request = new Request.Builder()
                .url(Constants.IM_URL + "socket?token=" + Uri.encode(token))
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                onPush(text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the peer's close with the same code, which completes the close handshake
                // so that onClosed follows.
                ws.close(code, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                Log.e(TAG, "onClosed: " + code + " " + reason);
                // Clear the field only if it still points at this socket, so a newer connection
                // opened meanwhile is not forgotten.
                if (webSocket == ws) {
                    webSocket = null;
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                Log.e(TAG, "onFailure: " + t);
                if (webSocket == ws) {
                    webSocket = null;
                }
            }
        });
    }

    private void onPush(String text) {
        PushData data;
        try {
            // Gson throws a JsonParseException subtype on malformed text; such frames are logged
            // and dropped.
            data = gson.fromJson(text, PushData.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "onPush: bad push " + text);
            return;
        }
        // fromJson returns null for empty input, such as an empty frame.
        if (data == null) {
            return;
        }
        EventBus.getDefault().post(new MessageEvent<>(eventType(data.getType()), data));
    }

    private static int eventType(int pushType) {
        // Worked: push type 9 maps to the forbidden event, 16 to the notice refresh, and 7 or 12
        // fall through to chat receive.
        if (pushType >= 8 && pushType <= 11) {
            return MessageType.MESSAGE_TYPE_CHAT_FORBIDDEN;//禁言
        } else if (pushType == 16) {
            return MessageType.MESSAGE_TYPE_NOTICE_REFRESH;//通知刷新
        }
        return MessageType.MESSAGE_TYPE_CHAT_RECEIVE;//聊天消息
    }

    @Override
    public void onDestroy() {
        // Copy and clear first, so a late onClosed or onFailure finds no match and the field stays
        // null.
        WebSocket ws = webSocket;
        webSocket = null;
        if (ws != null) {
            // 1000 is the WebSocket protocol's normal-closure code.
            ws.close(1000, null);
        }
        super.onDestroy();
    }
}
