/*
 * Drives the contact, search and forward screens of the chat module under Robolectric, against a
 * backend seeded through Backend and Im. Each test signs one account in, adds users, groups and
 * messages, taps from screen to screen with the ImTest helpers, and checks the ChatActivity that
 * each path ends in through opened. The first test covers the friend, group and signed-manager
 * lists behind the message tab. The second covers the delayed, highlighted chat search and its
 * "more" list. The third forwards a task link to a recent chat and, through search, to a group,
 * then reads the group chats as a receiver.
 */
package com.talmevik.firefly.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Im;
import com.google.gson.JsonObject;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.im.ChatActivity;
import com.talmevik.firefly.ui.im.ForwardActivity;
import com.talmevik.firefly.ui.im.GroupFriendActivity;
import com.talmevik.firefly.ui.im.MyGroupActivity;
import com.talmevik.firefly.ui.im.MySignUpGlhActivity;
import com.talmevik.firefly.ui.im.SearchActivity;
import com.talmevik.firefly.ui.im.SearchChatActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7b and J7c: contacts, search, forwarding. */
public class ContactsTest extends ImTest {

    /** Checks the chat a screen opened: its id and whether it is a group. */
    private static void opened(Activity from, int id, boolean group) {
        // Reads the chat screen that the given screen started next: "key" holds the chat id and
        // "key1" the group flag.
        Intent intent = next(from, ChatActivity.class).getIntent();
        assertEquals(id, intent.getIntExtra("key", 0));
        // The default is !group, so a chat intent without "key1" fails this check instead of
        // passing by chance.
        assertEquals(group, intent.getBooleanExtra("key1", !group));
    }

    @Test
    public void contactsFromTheMessageTabOpenChats() {
        Backend.User a = signIn("17711000041");
        Backend.User zoe = user("17711000040", "Zoe", null);
        // Zoe is A's inviter, and Amy and Bob are invited by A, so all three count as friends;
        // Max, signed below, does not.
        a.inviter = zoe;
        user("17711000042", "Amy", a);
        Backend.User bob = user("17711000043", "Bob", a);
        // Both groups A belongs to are listed, the one A leads and Zoe's, which gives the count of
        // 2 checked below.
        int mine = Im.createGroup(a, "我的群", bob);
        Im.createGroup(zoe, "上级群", a);
        Backend.User max = user("17711000044", "Max", null);
        Im.signManager(a, max);

        MainActivity main = imTab();
        tap(main, R.id.ll_im_friend);
        GroupFriendActivity friends = next(main, GroupFriendActivity.class);
        String text = shown(friends);
        // Letter headers come before each name, so the friend list reads A, Amy, B, Bob, Z, Zoe.
        assertTrue(text, text.contains("A\nAmy\nB\nBob\nZ\nZoe\n3位好友"));
        // The letter headers are data rows too, so Bob is at position 3, after A, Amy and B.
        tap(row(friends.findViewById(R.id.rv_group_friend), 3));
        opened(friends, bob.id, false);

        // The friends screen is still open, so its other entries can be tapped after a chat was
        // opened from it.
        tap(friends, R.id.ll_group_friend_ql);
        MyGroupActivity groups = next(friends, MyGroupActivity.class);
        text = shown(groups);
        assertTrue(text, text.contains("群组（2）") && text.contains("我的群") && text.contains("上级群"));
        // Row 0 is the group A created, so the chat opens with the id createGroup returned and the
        // group flag set.
        tap(row(groups.findViewById(R.id.rv_my_group), 0));
        opened(groups, mine, true);

        tap(friends, R.id.ll_group_friend_glh);
        MySignUpGlhActivity managers = next(friends, MySignUpGlhActivity.class);
        text = shown(managers);
        assertTrue(text, text.contains("签约的管理号（1）") && text.contains("Max"));
        tap(row(managers.findViewById(R.id.rv_my_glh), 0));
        opened(managers, max.id, false);
    }

    @Test
    public void searchHighlightsMatchesAndMoreListsThemAll() {
        Backend.User a = signIn("17711000051");
        // Adds five friends, Bob1 to Bob5, with phones ending 052 to 056. Each name contains "ob".
        for (int i = 1; i <= 5; i++) {
            user("1771100005" + (i + 1), "Bob" + i, a);
        }
        // A group with no other member, so its row shows one person.
        int gid = Im.createGroup(a, "Bob的群");
        MainActivity main = imTab();
        // Lets the tab draw before its search entry is tapped.
        shown(main);
        tap(main, R.id.ll_im_search);
        SearchChatActivity search = next(main, SearchChatActivity.class);
        EditText keyword = search.findViewById(R.id.et_search_chat);

        keyword.setText("ob");
        // The search runs after a delay, so the clock moves on a second before results are read.
        advance(1000);
        RecyclerView friends = search.findViewById(R.id.rv_friend);
        // Five friends match, but only three rows are listed; the rest are behind the footer
        // tapped further down.
        assertEquals(3, rows(friends));
        CharSequence name = ((TextView) row(friends, 0).findViewById(R.id.tv_chat_search_name)).getText();
        assertEquals("Bob1", name.toString());
        // Exactly one style span marks the matched "ob" in "Bob1".
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), CharacterStyle.class).length);
        RecyclerView groups = search.findViewById(R.id.rv_group);
        assertEquals("(1人)", ((TextView) row(groups, 0).findViewById(R.id.tv_chat_search_num)).getText().toString());
        tap(row(groups, 0));
        opened(search, gid, true);

        // an empty keyword searches nothing and shows the tips again
        keyword.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_tips).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());
        // nor does a keyword cleared within the second
        keyword.setText("o");
        keyword.setText("");
        // The search is queued as message 0 on the screen's handler; clearing the text within the
        // second must drop the queued search as well.
        assertFalse("a search still to run on the cleared text", search.getHandler().hasMessages(0));

        keyword.setText("ob");
        advance(1000);
        // The footer is the row that follows the last data row.
        tap(footer(friends));
        SearchActivity all = next(search, SearchActivity.class);
        // The full list runs its own delayed search.
        advance(1000);
        RecyclerView list = all.findViewById(R.id.rv_search);
        assertEquals(5, rows(list));
        tap(row(list, 4));
        // Row 4 is the fifth friend. Ids follow creation order after A, so Bob5 has a.id + 5.
        opened(all, a.id + 5, false);
    }

    @Test
    public void forwardALinkFromAChatToGroups() {
        Backend.User a = signIn("17711000061");
        Backend.User bob = user("17711000062", "Bob", a);
        Backend.User cat = user("17711000063", "Cat", a);
        // The three groups made next get the ids first + 1 to first + 3, which the receivers'
        // check below relies on.
        int first = Im.createGroup(a, "转发群1", cat);
        for (int i = 2; i <= 4; i++) {
            Im.createGroup(a, "转发群" + i, cat);
        }
        // This group message is older than Bob's task, so Bob's chat is listed first among recent
        // chats.
        Im.sendText(cat, true, first, "群里好");
        JsonObject task = new JsonObject();
        // A JSON message with these fields is shown in the chat as a task link, named by "name".
        task.addProperty("status", 6);
        task.addProperty("name", "任务A");
        task.addProperty("url", "http://h.example/task?act_id=3");
        task.addProperty("id", "1.50");
        Im.send(bob, false, a.id, task);

        // long-press the task, forward it: recent chats first
        ChatActivity chat = chat(bob.id, false, "Bob");
        // Long-pressing the link view of the first message row opens the popup whose tv_msg entry
        // starts forwarding.
        row(chat.findViewById(R.id.rv_view), 0).findViewById(R.id.ll_chat_link).performLongClick();
        tap(popup().findViewById(R.id.tv_msg));
        ForwardActivity forward = next(chat, ForwardActivity.class);
        String text = shown(forward);
        assertTrue(text, text.indexOf("Bob") < text.indexOf("转发群1"));
        // Row 1 is the entry after Bob, the first group, and a confirm dialog showing the task
        // opens.
        tap(row(forward.findViewById(R.id.rv_view), 1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("任务A", ((TextView) confirm.findViewById(R.id.tv_chat_task_name)).getText().toString());
        tap(confirm.findViewById(R.id.tv_dialog_submit));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forward.isFinishing());

        // or through the search, to one of the groups listed under "more"
        forward = start(ForwardActivity.class, new Intent().putExtras(forward.getIntent()));
        tap(forward, R.id.ll_member_search);
        SearchChatActivity search = next(forward, SearchChatActivity.class);
        ((EditText) search.findViewById(R.id.et_search_chat)).setText("转发群");
        advance(1000);
        tap(footer(search.findViewById(R.id.rv_group)));
        SearchActivity all = next(search, SearchActivity.class);
        advance(1000);
        // Row 3 of the full group list is the fourth group, id first + 3.
        tap(row(all.findViewById(R.id.rv_search), 3));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit));
        // Sending from the search also finishes the forward screen that opened the search.
        assertTrue(search.isFinishing() && forward.isFinishing());

        // which the receivers' chats then show
        as(cat);
        // Cat belongs to every group, so Cat can read both the first and the fourth group.
        for (int gid : new int[]{first, first + 3}) {
            RecyclerView messages = chat(gid, true, "").findViewById(R.id.rv_view);
            assertEquals("任务A", ((TextView) row(messages, 0).findViewById(R.id.tv_chat_content_title)).getText().toString());
        }
        // The first group holds only the earlier text and one forwarded link, which has no text.
        // The second forward therefore went to another group.
        assertEquals(Arrays.asList("群里好", ""), Im.texts(cat, true, first));
    }
}
