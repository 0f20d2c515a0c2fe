package com.talmevik.firefly.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Im;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ChatData;
import com.talmevik.firefly.socket.PushService;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.im.ChatActivity;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

/** J6 and J7: the conversation list, a one-to-one chat, live messages over the push socket. */
public class ChatTest extends ImTest {

    @SuppressWarnings("unchecked")
    private static ChatData chatRow(RecyclerView list, int i) {
        return ((BaseQuickAdapter<ChatData, ?>) list.getAdapter()).getData().get(i);
    }

    @Test
    public void twoAccountsTalkFromTheMessageTab() {
        Backend.User a = signIn("17711000001");
        Backend.User bob = user("17711000002", "Bob", a);
        Im.sendText(bob, false, a.id, "你好");

        MainActivity main = start(MainActivity.class, new Intent().putExtra("key1", 1));
        RecyclerView list = main.findViewById(R.id.rv_im);
        assertEquals(1, rows(list));
        String text = shown(main);
        assertTrue(text, text.contains("Bob\n") && text.contains("你好\n1\n"));
        assertEquals(1, chatRow(list, 0).getMsg_unread());

        ServiceController<PushService> push = startPush(a);
        try {
            // a message pushed while the list shows updates its row
            Im.sendText(bob, false, a.id, "在吗");
            waitFor(() -> chatRow(list, 0).getMsg_unread() == 2);
            advance(300);
            assertTrue(shown(main).contains("在吗\n"));
            // one from a new conversation reloads the list
            Backend.User cat = user("17711000003", "Cat", a);
            Im.sendText(cat, false, a.id, "新朋友");
            waitFor(() -> rows(list) == 2);
            assertEquals("Cat", chatRow(list, 0).getName());

            // a tap opens the chat and marks it read
            tapIn(list, 1, R.id.rl_im_chat);
            ChatActivity chat = next(main, ChatActivity.class);
            text = shown(chat);
            assertTrue(text, text.contains("Bob\n") && text.contains("你好\n") && text.contains("在吗\n"));
            RecyclerView messages = chat.findViewById(R.id.rv_view);
            assertEquals(0, chatRow(start(MainActivity.class, new Intent().putExtra("key1", 1)).findViewById(R.id.rv_im), 1).getMsg_unread());

            // the other account's message shows at once
            Im.sendText(bob, false, a.id, "第三条");
            waitFor(() -> rows(messages) == 3);
            advance(300);
            assertTrue(shown(chat).contains("第三条\n"));

            // a reply: the send button shows only once there is text
            assertEquals(View.GONE, chat.findViewById(SEND).getVisibility());
            ((EditText) chat.findViewById(R.id.et_chat_message)).setText("收到");
            tap(chat, SEND);
            assertEquals(4, rows(messages));
            assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iv_chat_fail).getVisibility());
        } finally {
            push.destroy();
        }
        // which Bob's chat then shows
        as(bob);
        assertTrue(shown(chat(a.id, false, "A")).contains("收到\n"));

        // delete removes the conversation
        as(a);
        tapIn(list, chatRow(list, 0).getName().equals("Bob") ? 0 : 1, R.id.tv_im_chat_del);
        assertEquals(1, rows(list));
        assertEquals("Cat", chatRow(start(MainActivity.class, new Intent().putExtra("key1", 1)).findViewById(R.id.rv_im), 0).getName());
    }
}
