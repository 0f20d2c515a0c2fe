/*
 * Exercises the message tab and ChatActivity against the backend. Each test signs in one account,
 * creates the accounts it talks to and seeds messages, then opens screens and checks rows, popups
 * and the intents that taps start. For live delivery, PushService is started for the signed-in
 * account, and waitFor polls until a list reflects the pushed message; the clock is then moved so
 * the rest can draw. Both lists put the most recent entry at position 0.
 */
package com.talmevik.firefly.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Im;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ChatData;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.socket.PushService;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.home.ArticleDetailActivity;
import com.talmevik.firefly.ui.im.ChatActivity;
import com.talmevik.firefly.ui.im.ForwardActivity;
import com.talmevik.firefly.ui.im.FriendInfoActivity;
import com.talmevik.firefly.ui.im.GroupManageActivity;
import com.talmevik.firefly.ui.im.InviteMemberActivity;
import com.talmevik.firefly.ui.task.TaskWebActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** J6 and J7: the conversation list, a one-to-one chat, live messages over the push socket. */
public class ChatTest extends ImTest {

    @SuppressWarnings("unchecked")
    private static ChatData chatRow(RecyclerView list, int i) {
        // Reads the adapter's data instead of the row's views, so unread counts and names can be
        // checked without going through the layout.
        return ((BaseQuickAdapter<ChatData, ?>) list.getAdapter()).getData().get(i);
    }

    @Test
    public void twoAccountsTalkFromTheMessageTab() {
        Backend.User a = signIn("17711000001");
        Backend.User bob = user("17711000002", "Bob", a);
        Im.sendText(bob, false, a.id, "你好");

        MainActivity main = imTab();
        RecyclerView list = main.findViewById(R.id.rv_im);
        // One conversation, Bob's, whose row shows the message with its unread count 1 on the next
        // line.
        assertEquals(1, rows(list));
        String text = shown(main);
        assertTrue(text, text.contains("Bob\n") && text.contains("你好\n1\n"));
        assertEquals(1, chatRow(list, 0).getMsg_unread());
        ImageView badge = row(list, 0).findViewById(R.id.iv_im_chat_status); // the badge of Bob's level
        // The level badge is waited for rather than checked at once, since its drawable arrives
        // after the row is shown.
        waitFor(() -> badge.getDrawable() != null);

        ServiceController<PushService> push = startPush(a);
        try {
            // a message pushed while the list shows updates its row
            Im.sendText(bob, false, a.id, "在吗");
            // The pushed message raises the row's unread count from 1 to 2; the 300 ms after it
            // give the row time to redraw its text.
            waitFor(() -> chatRow(list, 0).getMsg_unread() == 2);
            advance(300);
            assertTrue(shown(main).contains("在吗\n"));
            // one from a new conversation reloads the list
            Backend.User cat = user("17711000003", "Cat", a);
            Im.sendText(cat, false, a.id, "新朋友");
            // A sender with no row yet makes the list grow to 2, with Cat on top as the most
            // recent.
            waitFor(() -> rows(list) == 2);
            assertEquals("Cat", chatRow(list, 0).getName());

            // a tap opens the chat and marks it read
            tapIn(list, 1, R.id.rl_im_chat);
            ChatActivity chat = next(main, ChatActivity.class);
            text = shown(chat);
            assertTrue(text, text.contains("Bob\n") && text.contains("你好\n") && text.contains("在吗\n"));
            RecyclerView messages = chat.findViewById(R.id.rv_view);
            // A fresh message tab shows that opening the chat cleared the unread count of Bob's
            // row, now row 1 below Cat.
            assertEquals(0, chatRow(imTab().findViewById(R.id.rv_im), 1).getMsg_unread());

            // the other account's message shows at once
            Im.sendText(bob, false, a.id, "第三条");
            waitFor(() -> rows(messages) == 3);
            advance(300);
            assertTrue(shown(chat).contains("第三条\n"));

            // a reply: the send button shows only once there is text
            assertEquals(View.GONE, chat.findViewById(R.id.tv_chat_send).getVisibility());
            ((EditText) chat.findViewById(R.id.et_chat_message)).setText("收到");
            tap(chat, R.id.tv_chat_send);
            assertEquals(4, rows(messages));
            assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iv_chat_fail).getVisibility());

            // a live message moves its row to the top; the others keep their order
            Backend.User dan = user("17711000004", "Dan", a);
            Im.sendText(dan, false, a.id, "我是Dan");
            // Dan's message first puts Dan on top of three rows; Cat's then moves Cat above Dan,
            // leaving Dan and Bob in rows 1 and 2.
            waitFor(() -> rows(list) == 3 && chatRow(list, 0).getName().equals("Dan"));
            Im.sendText(cat, false, a.id, "我是Cat");
            waitFor(() -> chatRow(list, 0).getName().equals("Cat"));
            assertEquals("Dan Bob", chatRow(list, 1).getName() + " " + chatRow(list, 2).getName());
        } finally {
            // The push service is stopped whatever the outcome, so it is not left running into
            // later tests.
            push.destroy();
        }
        // which Bob's chat then shows
        as(bob);
        assertTrue(shown(chat(a.id, false, "A")).contains("收到\n"));

        // delete removes the conversation
        as(a);
        // With the order Cat, Dan, Bob, row 2 is Bob's conversation; deleting it leaves 2 rows,
        // and a fresh tab still shows Cat first.
        tapIn(list, 2, R.id.tv_im_chat_del);
        assertEquals(2, rows(list));
        assertEquals("Cat", chatRow(imTab().findViewById(R.id.rv_im), 0).getName());
    }

    private static void say(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText(text);
        tap(chat, R.id.tv_chat_send);
    }

    private static String rowText(RecyclerView messages, int i) {
        return ((TextView) row(messages, i).findViewById(R.id.tv_chat_content)).getText().toString();
    }

    @Test
    public void historyPagesAndAFailedSendIsResentByATap() {
        Backend.User a = signIn("17711000011");
        Backend.User bob = user("17711000012", "Bob", a);
        // 25 messages are more than one page: the chat opens with 20, and the pull loads the
        // remaining 5.
        for (int i = 1; i <= 25; i++) {
            Im.sendText(bob, false, a.id, "第" + i + "条");
        }
        ChatActivity chat = chat(bob.id, false, "Bob");
        RecyclerView messages = chat.findViewById(R.id.rv_view);
        assertEquals(20, rows(messages));
        // Newest first: message 25 is row 0, and after the pull message 1 is the last row, at
        // index 24.
        assertEquals("第25条", rowText(messages, 0));
        SmartRefreshLayout pull = chat.findViewById(R.id.srl_view);
        pull.autoRefresh();
        advance(3000);
        assertEquals(25, rows(messages));
        assertEquals("第1条", rowText(messages, 24));
        // With all history loaded, the test expects a further pull not to start.
        assertFalse(pull.autoRefresh());

        // a send that fails shows the failed bubble; a tap resends it
        int nextId = backend.users.size() + 1;
        chat = chat(nextId, false, "Dan");
        messages = chat.findViewById(R.id.rv_view);
        // a pull that fails stops spinning
        SmartRefreshLayout danPull = chat.findViewById(R.id.srl_view);
        danPull.autoRefresh();
        advance(3000);
        // The pull against the missing account fails, and the layout must return to its idle state
        // instead of spinning.
        assertEquals(RefreshState.None, danPull.getState());
        say(chat, "在吗");
        assertEquals(View.VISIBLE, row(messages, 0).findViewById(R.id.iv_chat_fail).getVisibility());
        assertEquals(nextId, user("17711000013", "Dan", a).id);
        // Dan now exists under that id, so the tap on the fail icon resends, and the message is
        // stored exactly once.
        tapIn(messages, 0, R.id.iv_chat_fail);
        assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iv_chat_fail).getVisibility());
        assertEquals(Arrays.asList("在吗"), Im.texts(a, false, nextId));
    }

    @Test
    public void imagesLinksCopyAndClear() throws Exception {
        Backend.User a = signIn("17711000021");
        Backend.User bob = user("17711000022", "Bob", a);
        Im.sendText(bob, false, a.id, "复制我");
        JsonObject task = new JsonObject();
        task.addProperty("status", 6);
        task.addProperty("name", "任务A");
        task.addProperty("msg", "做任务");
        task.addProperty("url", "http://h.example/task?act_id=3");
        task.addProperty("id", "1.50");
        Im.send(bob, false, a.id, task);
        JsonObject article = new JsonObject();
        article.addProperty("status", 5);
        article.addProperty("name", "图解B");
        article.addProperty("id", "7");
        Im.send(bob, false, a.id, article);
        ChatActivity chat = chat(bob.id, false, "Bob");
        RecyclerView messages = chat.findViewById(R.id.rv_view);

        // links open their screens; one on another host gets no token
        tapIn(messages, 1, R.id.ll_chat_link);
        assertEquals("http://h.example/task?act_id=3",
                next(chat, TaskWebActivity.class).getIntent().getStringExtra("url"));
        tapIn(messages, 0, R.id.ll_chat_link);
        assertEquals(7, next(chat, ArticleDetailActivity.class).getIntent().getIntExtra("key", 0));

        // long-press copies a text
        row(messages, 2).findViewById(R.id.tv_chat_content).performLongClick();
        // The popup for a text offers a single item, 复制, which copies the text.
        TextView copy = popup().findViewById(R.id.tv_msg);
        assertEquals("复制", copy.getText().toString());
        tap(copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // an image from the album: uploaded, sent, and opened full screen
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(chat, R.id.iv_chat_add);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_func).getVisibility());
        tap(chat, R.id.ll_chat_add_album);
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(photo.getPath());
        // The picker's result listener is called directly with the temporary file as the
        // compressed image, as if it had been chosen in the album.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        advance(300);
        // After the three messages sent earlier, the fourth entry is expected to be an address
        // under the backend's files/ path, showing the image was uploaded before it was sent.
        String url = Im.texts(bob, false, a.id).get(3);
        assertTrue(url, url.startsWith(backend.url("files/")));
        assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iv_chat_fail).getVisibility());
        tapIn(messages, 0, R.id.iv_chat_content);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // forwarding the image just sent forwards the uploaded url, not the phone's file
        row(messages, 0).findViewById(R.id.iv_chat_content).performLongClick();
        tap(popup().findViewById(R.id.tv_msg));
        ForwardData forward = (ForwardData) next(chat, ForwardActivity.class).getIntent().getSerializableExtra("key");
        // The forwarded data must carry that uploaded address, not the local path set on the
        // picked media.
        assertEquals(url, forward.getMsgImg());

        // clearing the history from the friend's info empties the chat, for me only
        tap(chat, R.id.iv_chat_more);
        FriendInfoActivity info = next(chat, FriendInfoActivity.class);
        tap(info, R.id.tv_chat_clear);
        tap(popup().findViewById(R.id.tv_chat_more_submit));
        // Clearing is one-sided: the chat and the signed-in account's history are empty, while
        // Bob's side keeps all 4 messages.
        assertEquals(0, rows(messages));
        assertEquals(0, Im.texts(a, false, bob.id).size());
        assertEquals(4, Im.texts(bob, false, a.id).size());
    }

    @Test
    public void aHeldLinkOffersForwardingOnlyAndATapOpensItWithTheToken() {
        Backend.User a = signIn("17711000025");
        Backend.User bob = user("17711000026", "Bob", a);
        JsonObject task = new JsonObject();
        task.addProperty("status", 6);
        task.addProperty("name", "任务C");
        task.addProperty("url", backend.url("share/task/3") + "?act_id=3");
        task.addProperty("id", "3");
        Im.send(bob, false, a.id, task);
        ChatActivity chat = chat(bob.id, false, "Bob");
        View link = row(chat.findViewById(R.id.rv_view), 0).findViewById(R.id.ll_chat_link);

        long down = SystemClock.uptimeMillis();
        // A press held by hand: down, then 1000 ms of clock, then up at the new time. That is
        // longer than Android's default long-press timeout, so it counts as a long press and not a
        // tap.
        link.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        advance(1000);
        link.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        advance(100);
        assertEquals("转发", ((TextView) popup().findViewById(R.id.tv_msg)).getText().toString());
        assertNull(shadowOf(chat).getNextStartedActivity());

        // the app's own host gets the token
        tap(link);
        assertEquals(backend.url("share/task/3") + "?act_id=3&token=" + a.token,
                next(chat, TaskWebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void mutedGroupOrMemberCannotSpeak() {
        Backend.User leader = user("17711000031", "Lee", null);
        Backend.User a = signIn("17711000032");
        // The leader has no inviter and is not signed in; the group is made with the signed-in
        // account as its member.
        int gid = Im.createGroup(leader, "闲聊群", a);
        ChatActivity chat = chat(gid, true, "闲聊群");
        RecyclerView messages = chat.findViewById(R.id.rv_view);
        // This first message goes through before any mute, which is why it stays the only stored
        // one below.
        say(chat, "大家好");

        // the leader mutes everyone: the member's chat shows the code's notice (-5)
        as(leader);
        GroupManageActivity manage = start(GroupManageActivity.class, new Intent().putExtra("key", gid));
        tap(manage, R.id.iv_group_jy);
        as(a);
        say(chat, "hi");
        assertEquals("本群已禁言，只有群主能发言", rowText(messages, 0));

        // the leader lifts it and mutes the member by a tap on the avatar (-6)
        as(leader);
        tap(manage, R.id.iv_group_jy);
        ChatActivity leaderChat = chat(gid, true, "闲聊群");
        // Row 0 of the leader's chat is the member's greeting, so the avatar tapped is the
        // member's, and the popup's single item mutes them.
        tapIn(leaderChat.findViewById(R.id.rv_view), 0, R.id.iv_chat_head);
        tap(popup().findViewById(R.id.tv_msg));
        as(a);
        say(chat, "我呢");
        assertEquals("你已被禁言，解除禁言请联系群主", rowText(messages, 0));
        assertEquals(Arrays.asList("大家好"), Im.texts(a, true, gid));

        // over the push socket (event 9) an open chat learns at once that it may speak again
        tap(manage, R.id.iv_group_jy);
        imTab();
        ServiceController<PushService> push = startPush(a);
        Pushes pushes = new Pushes();
        // Pushes goes on the EventBus to count events by number, and comes off in the finally
        // block so it receives nothing in later tests.
        EventBus.getDefault().register(pushes);
        try {
            chat = chat(gid, true, "闲聊群");
            as(leader);
            tap(manage, R.id.iv_group_jy);
            // The member list opens with key1 3, and row 1 is ticked and submitted, the step after
            // which the member is expected to speak again.
            InviteMemberActivity unmute = start(InviteMemberActivity.class, new Intent().putExtra("key", gid).putExtra("key1", 3));
            tap(row(unmute.findViewById(R.id.rv_group), 1));
            tap(unmute, R.id.tv_submit);
            // Two pushes of event 9 are awaited, one for each of the two changes made since the
            // push service started, before the member speaks again.
            waitFor(() -> pushes.count(9) == 2);
            advance(100);
            as(a);
            say(chat, "终于");
            // The chat that was already open, not a reopened one, now sends, and the message is
            // stored after the greeting.
            assertEquals(Arrays.asList("大家好", "终于"), Im.texts(a, true, gid));
        } finally {
            EventBus.getDefault().unregister(pushes);
            push.destroy();
        }
    }
}
