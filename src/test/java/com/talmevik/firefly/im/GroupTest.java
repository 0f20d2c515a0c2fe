/*
 * Covers a group as its leader and as a member see it, going through the group info screen and the
 * screens it opens. The leader renames the group, sets a nickname, posts a notice that reaches a
 * member's push socket as an event of type 16, and clears the history. Other cases are member
 * search, invites capped at fifty per submit, removal, approval of invitees through the examine
 * screens, and a member quitting. The acting account is switched with as before each step, so the
 * screens send the token of whoever is meant to act.
 */
package com.talmevik.firefly.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Im;
import com.talmevik.firefly.R;
import com.talmevik.firefly.socket.PushService;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.im.ChatActivity;
import com.talmevik.firefly.ui.im.GroupExamineActivity;
import com.talmevik.firefly.ui.im.GroupExamineDetailActivity;
import com.talmevik.firefly.ui.im.GroupInfoActivity;
import com.talmevik.firefly.ui.im.GroupManageActivity;
import com.talmevik.firefly.ui.im.GroupMemberActivity;
import com.talmevik.firefly.ui.im.GroupNameActivity;
import com.talmevik.firefly.ui.im.GroupNoticeActivity;
import com.talmevik.firefly.ui.im.GroupSearchActivity;
import com.talmevik.firefly.ui.im.InviteMemberActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** J8: a group managed from its chat, by its leader and by a member. */
public class GroupTest extends ImTest {

    /**
     * Opens the info screen of a group, whose id goes in "key".
     */
    private static GroupInfoActivity info(int gid) {
        return start(GroupInfoActivity.class, new Intent().putExtra("key", gid));
    }

    @Test
    public void leaderRenamesNamesHimselfAndPostsANotice() {
        Backend.User lee = signIn("17711000071");
        Backend.User amy = user("17711000072", "Amy", lee);
        int gid = Im.createGroup(lee, "老群名", amy);
        Im.sendText(amy, true, gid, "早");
        ChatActivity chat = chat(gid, true, "老群名");
        tap(chat, R.id.iv_chat_more);
        GroupInfoActivity info = next(chat, GroupInfoActivity.class);
        String text = shown(info);
        // Two members; the leader's tile label is cut with an ellipsis, and Amy's follows it.
        assertTrue(text, text.contains("聊天信息(2)") && text.contains("用户0...\nAmy\n") && text.contains("老群名"));
        // The leader gets no quit button, unlike a member (see the quit in the last test).
        assertEquals(View.GONE, info.findViewById(R.id.tv_chat_group_del).getVisibility());

        tap(info, R.id.rl_chat_group_name);
        GroupNameActivity name = next(info, GroupNameActivity.class);
        assertEquals("老群名", ((EditText) name.findViewById(R.id.et_group_name)).getText().toString());
        // Clearing the name and submitting shows a toast, and the screen stays open.
        tap(name, R.id.iv_group_clear);
        tap(name, R.id.tv_submit);
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_group_name, "新群名");
        tap(name, R.id.tv_submit);
        assertTrue(name.isFinishing());

        // The same name screen edits the leader's nickname in the group.
        tap(info, R.id.rl_chat_group_nick);
        name = next(info, GroupNameActivity.class);
        type(name, R.id.et_group_name, "群主");
        tap(name, R.id.tv_submit);
        assertTrue(name.isFinishing());

        // the notice: members are told over the push socket (16)
        as(amy);
        // The push service is started while Amy is the acting account, so its socket is opened for
        // her, which waitFor checks.
        ServiceController<PushService> push = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        Pushes pushes = new Pushes();
        // Every MessageEvent posted while the subscriber is registered is recorded, so type-16
        // events can be counted.
        EventBus.getDefault().register(pushes);
        try {
            waitFor(() -> backend.online(amy.id));
            // Lee posts the notice; the socket that is already open stays Amy's.
            as(lee);
            tap(info, R.id.rl_chat_group_gg);
            GroupNoticeActivity notice = next(info, GroupNoticeActivity.class);
            tap(notice, R.id.ll_notice_edit);
            type(notice, R.id.et_group_notice, "明天开会");
            tap(notice, R.id.tv_group_notice_complete);
            assertTrue(notice.isFinishing());
            // Exactly one type-16 push reaches Amy for the one notice.
            waitFor(() -> pushes.count(16) == 1);
        } finally {
            // Unregistering and destroying the service keep the subscriber and the socket from
            // reaching later tests.
            EventBus.getDefault().unregister(pushes);
            push.destroy();
        }
        text = shown(info(gid));
        // The new name, the nickname and the notice all show on a freshly opened info screen.
        assertTrue(text, text.contains("新群名") && text.contains("群主\n") && text.contains("明天开会"));

        // which a member then sees
        as(amy);
        GroupNoticeActivity notice = start(GroupNoticeActivity.class, new Intent().putExtra("key", gid));
        text = shown(notice);
        assertTrue(text, text.contains("用户0071") && text.contains("明天开会"));
        // The tips line is visible when a member, not the leader, opens the notice.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.tv_group_tips).getVisibility());

        // clearing the history empties the open chat
        as(lee);
        tap(info, R.id.tv_chat_group_clear);
        // The confirm popup's submit clears the history, and the chat opened at the start then
        // shows no rows.
        tap(popup().findViewById(R.id.tv_chat_more_submit));
        assertEquals(0, rows(chat.findViewById(R.id.rv_view)));
    }

    @Test
    public void membersAreSearchedInvitedAtMostFiftyAtOnceAndRemoved() {
        Backend.User lee = signIn("17711000081");
        Backend.User amy = user("17711000082", "Amy", lee);
        // Adds 51 friends of Lee, F10 to F60, with phones 17711000910 to 17711000960.
        for (int i = 10; i <= 60; i++) {
            backend.addUser("177110009" + i, "abc123", "F" + i, lee);
        }
        int gid = Im.createGroup(lee, "大群", amy);
        GroupInfoActivity info = info(gid);
        shown(info);

        tap(info, R.id.ll_chat_group_more);
        GroupMemberActivity members = next(info, GroupMemberActivity.class);
        // Only Lee and Amy are in the group so far.
        assertTrue(shown(members).contains("社群成员(2)"));
        tap(members, R.id.ll_group_member_search);
        GroupSearchActivity search = next(members, GroupSearchActivity.class);
        type(search, R.id.et_search, "Am");
        advance(1000);
        tap(row(search.findViewById(R.id.rv_search), 0));
        // A tap on a found member opens a private chat with that member's id.
        assertEquals(amy.id, next(search, ChatActivity.class).getIntent().getIntExtra("key", 0));

        // invite: rows are A, Amy (already in), F, F10 … F60
        RecyclerView tiles = info.findViewById(R.id.rv_group);
        // Tile 2 comes right after the two members' tiles and opens the invite screen.
        tap(row(tiles, 2));
        InviteMemberActivity invite = next(info, InviteMemberActivity.class);
        RecyclerView list = invite.findViewById(R.id.rv_group);
        // a search that finds no one shows the empty view, also after an earlier one found some
        for (String keyword : new String[]{"F1", "zz", "F1", "zz"}) {
            type(invite, R.id.et_search, keyword);
            advance(1000);
        }
        // After the second no-match search the list holds only the empty view, which has no member
        // name.
        assertNull(row(invite.findViewById(R.id.rv_search), 0).findViewById(R.id.tv_group_member_name));
        // An empty keyword shows the full list again.
        type(invite, R.id.et_search, "");
        // Row 1 is Amy, already a member; the count of 52 below shows she is not added twice.
        tap(row(list, 1));
        // Rows 3 to 53 are F10 to F60, 51 taps in all. The 51st is refused with the toast, leaving
        // F10 to F59 selected.
        for (int i = 3; i <= 53; i++) {
            advance(600); // showing the heads lays the screen out anew, so the row is found after it
            click(row(list, i));
        }
        assertEquals("一次性最多选择50个好友", ShadowToast.getTextOfLatestToast());
        tap(invite, R.id.tv_submit);
        assertTrue(invite.isFinishing());
        info = info(gid);
        // Lee, Amy and the 50 invitees make 52 members.
        assertTrue(shown(info).contains("聊天信息(52)"));
        assertTrue(Im.isMember(gid, backend.userByPhone("17711000959")));
        // F60, the 51st pick, was not added.
        assertFalse(Im.isMember(gid, backend.userByPhone("17711000960")));

        // remove
        tap(row(info.findViewById(R.id.rv_group), 53));
        InviteMemberActivity remove = next(info, InviteMemberActivity.class);
        // Row 1 is Amy, the row after the "A" header.
        tap(row(remove.findViewById(R.id.rv_group), 1));
        tap(remove, R.id.tv_submit);
        assertFalse(Im.isMember(gid, amy));
    }

    @Test
    public void withApprovalOnInviteesWaitForTheLeaderAndAMemberMayQuit() {
        // Lee leads the group but is not signed in, so the screens act for Lee only after as(lee).
        Backend.User lee = user("17711000091", "Lee", null);
        Backend.User a = signIn("17711000092");
        Backend.User cat = user("17711000093", "Cat", a);
        Backend.User dan = user("17711000094", "Dan", a);
        int gid = Im.createGroup(lee, "审核群", a);
        as(lee);
        GroupManageActivity manage = start(GroupManageActivity.class, new Intent().putExtra("key", gid));
        // Turning invite approval on shows the row that leads to the pending invitations.
        tap(manage, R.id.iv_group_invite_status);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_group_invite_status).getVisibility());

        as(a);
        InviteMemberActivity invite = start(InviteMemberActivity.class, new Intent().putExtra("key", gid).putExtra("key1", 1));
        RecyclerView list = invite.findViewById(R.id.rv_group);
        // Rows 1 and 3 are Cat and Dan; rows 0 and 2 are their letter headers.
        tap(row(list, 1));
        tap(row(list, 3));
        tap(invite, R.id.tv_submit);
        // With approval on, Cat waits, and Lee gets a notice saying that two friends were invited.
        assertFalse(Im.isMember(gid, cat));
        assertTrue(lee.notices.get(0).get("content").getAsString().contains("邀请了2位好友"));

        // the leader adopts Cat and refuses Dan
        as(lee);
        tap(manage, R.id.rl_group_invite_status);
        GroupExamineActivity examine = next(manage, GroupExamineActivity.class);
        assertTrue(shown(examine).contains("用户0092\n邀请了2位好友进群"));
        tapIn(examine.findViewById(R.id.rv_view), 0, R.id.tv_group_examine);
        GroupExamineDetailActivity detail = next(examine, GroupExamineDetailActivity.class);
        // One tap on row 1 before submitting leaves Cat adopted and Dan refused, as the two
        // asserts below check.
        tap(row(detail.findViewById(R.id.rv_view), 1));
        tap(detail, R.id.tv_submit);
        assertTrue(Im.isMember(gid, cat));
        assertFalse(Im.isMember(gid, dan));

        // a member may quit, and is back on the main screen
        as(a);
        GroupInfoActivity info = info(gid);
        shown(info);
        tap(info, R.id.tv_chat_group_del);
        tap(popup().findViewById(R.id.tv_chat_more_submit));
        // Quitting the group leads back to the main screen.
        next(info, MainActivity.class);
        assertFalse(Im.isMember(gid, a));
        // whose notice then fails to load: the edit area does nothing
        GroupNoticeActivity notice = start(GroupNoticeActivity.class, new Intent().putExtra("key", gid));
        tap(notice, R.id.ll_notice_edit);
        // After quitting, the notice fails to load, so the edit field stays hidden even after the
        // tap.
        assertEquals(View.GONE, notice.findViewById(R.id.et_group_notice).getVisibility());
    }
}
