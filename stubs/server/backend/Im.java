package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * The chat area of the stand-in (paths under im/): conversations with unread counts, read marks,
 * deleted and cleared histories; messages one-to-one and in groups, each pushed to the other
 * members over the push socket; friends (the invite tree), groups, their members, settings and
 * approval queue. Groups come from a test's own call ({@link #createGroup}); so do the signed
 * manager accounts ({@link #signManager}).
 */
public class Im {

    static class Group {
        int id;
        String name;
        String avatar = "";
        String notice = "";
        String noticeTime = "";
        Backend.User leader;
        /** 2 = joining needs the leader's approval. */
        int confirm = 1;
        /** 2 = all muted. */
        int forbid = 1;
        final List<Backend.User> members = new ArrayList<>();
        final Map<Integer, String> nicknames = new HashMap<>();
        final Set<Integer> muted = new HashSet<>();
        /** Invitees waiting for approval: invitee id → inviter. */
        final Map<Integer, Backend.User> waiting = new LinkedHashMap<>();

        String conversation() {
            return "2_" + id;
        }
    }

    static class Message {
        int id;
        String conversation;
        Backend.User from;
        /** 1 one-to-one, 2 group. */
        int type;
        JsonObject content;
    }

    /** One member's view of a conversation. */
    static class Seen {
        int read;
        int cleared;
        boolean listed;
    }

    private static Im instance;
    private final Backend b;
    private final List<Group> groups = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Seen> seen = new HashMap<>();
    private final Map<Integer, List<Backend.User>> managers = new HashMap<>();

    public Im(Backend b) {
        this.b = b;
        instance = this;
        String im = "im/";
        b.route(im + "Message/getConversationList", call -> conversations(call.user()));
        b.route(im + "Message/getLatestChatList", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : conversations(call.user())) {
                JsonObject c = e.getAsJsonObject(), row = new JsonObject();
                for (String key : new String[]{"id", "type", "name", "img", "identity_img"}) {
                    row.add(key, c.get(key));
                }
                out.add(row);
            }
            return out;
        });
        b.route(im + "Message/getConversationId", call -> {
            Backend.User u = call.user();
            String conversation = conversation(u, call.num("type"), call.num("chat_id"));
            JsonObject info = new JsonObject();
            info.addProperty("conversation_id", conversation);
            info.addProperty("nickname", u.name);
            info.addProperty("is_group_leader", 0);
            info.addProperty("all_forbidden", 1);
            info.addProperty("forbidden", 1);
            if (call.num("type") == 2) {
                Group g = member(u, call.num("chat_id"));
                info.addProperty("nickname", name(g, u));
                info.addProperty("is_group_leader", g.leader == u ? 1 : 0);
                info.addProperty("all_forbidden", g.forbid);
                info.addProperty("forbidden", g.muted.contains(u.id) ? 2 : 1);
            }
            return info;
        });
        b.route(im + "Message/getChatRecord", call -> {
            Backend.User u = call.user();
            String conversation = conversation(u, call.num("type"), call.num("chat_id"));
            int before = Integer.MAX_VALUE;
            try {
                before = Integer.parseInt(call.str("last_msg_id"));
            } catch (NumberFormatException e) {
                // "" (the newest page) or a message of the app's own that was never stored
            }
            int size = call.num("page_num") > 0 ? call.num("page_num") : 20;
            Seen s = seen(u, conversation);
            JsonArray out = new JsonArray();
            for (int i = messages.size() - 1; i >= 0 && out.size() < size; i--) {
                Message m = messages.get(i);
                if (m.conversation.equals(conversation) && m.id < before && m.id > s.cleared) {
                    out.add(record(m, u));
                }
            }
            return out;
        });
        b.route(im + "Message/sendSingleMsg", call -> {
            Backend.User u = call.user();
            Backend.User to = b.userById(call.num("chat_id"));
            if (to == null) {
                throw new Backend.Refused("用户不存在");
            }
            send(u, 1, to.id, call.body.getAsJsonObject("content"));
            return "";
        });
        b.route(im + "Message/sendGroupMsg", call -> {
            Backend.User u = call.user();
            Group g = member(u, call.num("chat_id"));
            if (g.forbid == 2 && g.leader != u) {
                throw new Backend.Refused(-5, "本群已禁言");
            }
            if (g.muted.contains(u.id)) {
                throw new Backend.Refused(-6, "你已被禁言");
            }
            send(u, 2, g.id, call.body.getAsJsonObject("content"));
            return "";
        });
        b.route(im + "Message/upReadTime", call -> {
            Seen s = seen(call.user(), call.str("conversation_id"));
            s.read = last(call.str("conversation_id"));
            return "";
        });
        b.route(im + "Message/delConversation", call -> {
            Seen s = seen(call.user(), call.str("conversation_id"));
            s.read = last(call.str("conversation_id"));
            s.listed = false;
            return "";
        });
        b.route(im + "Message/clearChatRecord", call -> {
            Backend.User u = call.user();
            String conversation = conversation(u, call.num("type"), call.num("chat_id"));
            seen(u, conversation).cleared = last(conversation);
            return "";
        });
        b.route(im + "Upload/uploadPic", call -> upload(call));

        b.route(im + "Community/getFriends", call -> letters(friends(call.user()), null));
        b.route(im + "Community/getGroup", call -> {
            Backend.User u = call.user();
            JsonObject out = new JsonObject();
            out.add("my_group", groupRows(u, g -> g.leader == u));
            out.add("invite_group", groupRows(u, g -> g.leader != u));
            return out;
        });
        b.route(im + "Community/getManageNumber", call -> {
            JsonObject out = new JsonObject();
            out.add("friends", people(managers.getOrDefault(call.user().id, new ArrayList<>())));
            return out;
        });
        b.route(im + "Community/search", call -> search(call.user(), call.str("keyword"), call.num("type")));

        b.route(im + "Group/getGroupBase", call -> {
            Backend.User u = call.user();
            Group g = member(u, call.num("gid"));
            JsonObject out = new JsonObject();
            out.addProperty("join_number", g.members.size());
            JsonArray members = new JsonArray();
            for (Backend.User m : g.members) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", m.id);
                row.addProperty("name", name(g, m));
                row.addProperty("img", m.head);
                members.add(row);
            }
            out.add("member", members);
            out.addProperty("group_leader", g.leader == u ? 1 : 0);
            out.addProperty("name", g.name);
            out.addProperty("avatar", g.avatar);
            out.addProperty("notice", g.notice);
            out.addProperty("nickname", g.nicknames.getOrDefault(u.id, ""));
            out.addProperty("sign_out", g.leader == u ? 2 : 1);
            return out;
        });
        b.route(im + "Group/getAllMember", call -> {
            Backend.User u = call.user();
            Group g = member(u, call.num("gid"));
            List<Backend.User> list = new ArrayList<>(g.members);
            if (call.num("type") == 1) {//删除成员：群主以外
                list.remove(g.leader);
            }
            return letters(list, null);
        });
        b.route(im + "Group/getInviteMember", call -> {
            Group g = member(call.user(), call.num("gid"));
            return letters(friends(call.user()), m -> g.members.contains(m) || g.waiting.containsKey(m.id));
        });
        b.route(im + "Group/getForbiddenList", call -> {
            Group g = leader(call.user(), call.num("gid"));
            List<Backend.User> list = new ArrayList<>();
            for (Backend.User m : g.members) {
                if (g.muted.contains(m.id)) {
                    list.add(m);
                }
            }
            return letters(list, null);
        });
        b.route(im + "Group/searchMember", call -> {
            Group g = member(call.user(), call.num("gid"));
            JsonArray list = new JsonArray();
            for (Backend.User m : g.members) {
                if (!call.str("keyword").isEmpty() && name(g, m).contains(call.str("keyword"))) {
                    list.add(person(m));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        b.route(im + "group/inviteToGroup", call -> {
            Backend.User u = call.user();
            Group g = member(u, call.num("gid"));
            int waiting = 0;
            for (Backend.User m : users(call.str("member"))) {
                if (g.members.contains(m)) {
                    continue;
                }
                if (g.confirm == 2 && g.leader != u) {
                    g.waiting.put(m.id, u);
                    waiting++;
                } else {
                    g.members.add(m);
                }
            }
            if (waiting > 0) {
                Notices.notice(b, g.leader, 5, g.id, "入群审核", u.name + "邀请了" + waiting + "位好友加入群聊「" + g.name + "」，请审核");
            }
            return "";
        });
        b.route(im + "group/removeGroup", call -> {
            Group g = leader(call.user(), call.num("gid"));
            for (Backend.User m : users(call.str("removeUser"))) {
                if (m != g.leader) {
                    g.members.remove(m);
                    g.muted.remove(m.id);
                }
            }
            return "";
        });
        b.route(im + "group/quitGroup", call -> {
            Backend.User u = call.user();
            Group g = member(u, call.num("gid"));
            if (g.leader == u) {
                throw new Backend.Refused("群主不能退出群聊");
            }
            g.members.remove(u);
            g.muted.remove(u.id);
            return "";
        });
        b.route(im + "Group/memberForbidden", call -> {
            Group g = leader(call.user(), call.num("gid"));
            Backend.User m = b.userById(call.num("uid"));
            if (m == null || m == g.leader || !g.members.contains(m)) {
                throw new Backend.Refused("不能禁言该成员");
            }
            g.muted.add(m.id);
            mute(g, m, 11);
            return "";
        });
        b.route(im + "group/relieveForbidden", call -> {
            Group g = leader(call.user(), call.num("gid"));
            for (Backend.User m : users(call.str("member"))) {
                if (g.muted.remove(m.id)) {
                    mute(g, m, 10);
                }
            }
            return "";
        });
        b.route(im + "Group/getManageParam", call -> {
            Group g = leader(call.user(), call.num("gid"));
            JsonObject out = new JsonObject();
            out.addProperty("confirm", g.confirm);
            out.addProperty("forbid", g.forbid);
            return out;
        });
        b.route(im + "Group/groupConfirm", call -> {
            leader(call.user(), call.num("gid")).confirm = call.num("confirm") == 2 ? 2 : 1;
            return "";
        });
        b.route(im + "group/groupForbidden", call -> {
            Group g = leader(call.user(), call.num("gid"));
            g.forbid = call.num("forbidden_type") == 2 ? 2 : 1;
            for (Backend.User m : g.members) {
                if (m != g.leader) {
                    mute(g, m, g.forbid == 2 ? 9 : 8);
                }
            }
            return "";
        });
        b.route(im + "Group/editGroupName", call -> {
            leader(call.user(), call.num("gid")).name = call.str("name");
            return "";
        });
        b.route(im + "Group/editNickname", call -> {
            Backend.User u = call.user();
            member(u, call.num("gid")).nicknames.put(u.id, call.str("nickname"));
            return "";
        });
        b.route(im + "Group/getNotice", call -> {
            Backend.User u = call.user();
            Group g = member(u, call.num("gid"));
            JsonObject out = new JsonObject(), leader = new JsonObject();
            leader.addProperty("real_name", g.leader.name);
            leader.addProperty("head_img", g.leader.head);
            out.add("group_leader", leader);
            out.addProperty("notice", g.notice);
            out.addProperty("notice_time", g.noticeTime);
            out.addProperty("is_group_leader", g.leader == u ? 1 : 0);
            return out;
        });
        b.route(im + "Group/editNotice", call -> {
            Group g = leader(call.user(), call.num("gid"));
            g.notice = call.str("notice");
            g.noticeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            JsonObject push = new JsonObject();
            push.addProperty("type", 16);
            for (Backend.User m : g.members) {
                if (m != g.leader) {
                    b.push(m.id, push);
                }
            }
            return "";
        });
        b.route(im + "group/groupAuditList", call -> {
            Group g = leader(call.user(), call.num("gid"));
            Map<Backend.User, Integer> counts = new LinkedHashMap<>();
            g.waiting.values().forEach(inviter -> counts.merge(inviter, 1, Integer::sum));
            JsonArray out = new JsonArray();
            counts.forEach((inviter, n) -> {
                JsonObject row = new JsonObject();
                row.addProperty("invite_uid", inviter.id);
                row.addProperty("real_name", inviter.name);
                row.addProperty("head_img", inviter.head);
                row.addProperty("invite_num", n);
                out.add(row);
            });
            return out;
        });
        b.route(im + "group/groupAuditEdit", call -> {
            Group g = leader(call.user(), call.num("gid"));
            Backend.User inviter = b.userById(call.num("invite_uid"));
            JsonArray list = new JsonArray();
            g.waiting.forEach((id, by) -> {
                if (by == inviter) {
                    JsonObject row = person(b.userById(id));
                    row.addProperty("selected", 0);
                    list.add(row);
                }
            });
            JsonObject out = new JsonObject(), user = new JsonObject();
            user.addProperty("real_name", inviter == null ? "" : inviter.name);
            user.addProperty("head_img", inviter == null ? "" : inviter.head);
            out.add("invite_user", user);
            out.addProperty("invite_num", list.size());
            out.add("list", list);
            return out;
        });
        b.route(im + "group/joinGroup", call -> {
            Group g = leader(call.user(), call.num("gid"));
            for (Backend.User m : users(call.str("adopt"))) {
                if (g.waiting.remove(m.id) != null && !g.members.contains(m)) {
                    g.members.add(m);
                }
            }
            for (Backend.User m : users(call.str("refuse"))) {
                g.waiting.remove(m.id);
            }
            return "";
        });
    }

    // ---- for tests --------------------------------------------------------------------------

    /** Creates a group led by leader, with the leader and the given members in it; returns its id. */
    public static int createGroup(Backend.User leader, String name, Backend.User... members) {
        synchronized (instance.b) {
            Group g = new Group();
            g.id = instance.groups.size() + 1;
            g.name = name;
            g.leader = leader;
            g.members.add(leader);
            g.members.addAll(Arrays.asList(members));
            instance.groups.add(g);
            return g.id;
        }
    }

    /** Signs a manager account to a user: it is then listed among the user's manager accounts. */
    public static void signManager(Backend.User user, Backend.User manager) {
        synchronized (instance.b) {
            instance.managers.computeIfAbsent(user.id, k -> new ArrayList<>()).add(manager);
        }
    }

    /** A text message from one account, stored and pushed as the app's send would do it. */
    public static void sendText(Backend.User from, boolean group, int chatId, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("status", 1);
        content.addProperty("msg", text);
        send(from, group, chatId, content);
    }

    /** A message from one account with the content as SendMessageUtil builds it. */
    public static void send(Backend.User from, boolean group, int chatId, JsonObject content) {
        synchronized (instance.b) {
            instance.send(from, group ? 2 : 1, chatId, content);
        }
    }

    /** Whether a user is a member of a group; waiting invitees are not. */
    public static boolean isMember(int gid, Backend.User u) {
        synchronized (instance.b) {
            return instance.groups.get(gid - 1).members.contains(u);
        }
    }

    /** The texts (an image: its URL) of one conversation as a user sees its history, oldest first. */
    public static List<String> texts(Backend.User u, boolean group, int chatId) {
        synchronized (instance.b) {
            String conversation = group ? "2_" + chatId : single(u.id, chatId);
            List<String> out = new ArrayList<>();
            for (Message m : instance.messages) {
                if (m.conversation.equals(conversation) && m.id > instance.seen(u, conversation).cleared) {
                    out.add(m.content.get(m.content.get("status").getAsInt() == 2 ? "img" : "msg").getAsString());
                }
            }
            return out;
        }
    }

    // ---- messages ---------------------------------------------------------------------------

    private void send(Backend.User from, int type, int chatId, JsonObject sent) {
        JsonObject content = new JsonObject();
        content.addProperty("status", sent.has("status") ? sent.get("status").getAsInt() : 1);
        for (String key : new String[]{"id", "msg", "name", "img", "url"}) {
            JsonElement e = sent.get(key);
            content.addProperty(key, e == null || e.isJsonNull() ? "" : e.getAsString());
        }
        if (content.get("status").getAsInt() == 1 && content.get("msg").getAsString().trim().isEmpty()) {
            throw new Backend.Refused("消息不能为空");
        }
        content.addProperty("time", System.currentTimeMillis());
        Message m = new Message();
        m.id = messages.size() + 1;
        m.type = type;
        m.from = from;
        m.content = content;
        List<Backend.User> to = new ArrayList<>();
        Group g = null;
        if (type == 2) {
            g = groups.get(chatId - 1);
            m.conversation = g.conversation();
            to.addAll(g.members);
        } else {
            m.conversation = single(from.id, chatId);
            to.add(from);
            to.add(b.userById(chatId));
        }
        messages.add(m);
        for (Backend.User u : to) {
            Seen s = seen(u, m.conversation);
            s.listed = true;
            if (u == from) {
                s.read = m.id;
                continue;
            }
            JsonObject push = new JsonObject(), receive = new JsonObject(), send = new JsonObject();
            push.addProperty("type", type);
            push.addProperty("msg_id", String.valueOf(m.id));
            push.addProperty("isSend", 0);
            receive.addProperty("conversationId", m.conversation);
            push.add("receive", receive);
            send.addProperty("uid", from.id);
            send.addProperty("img", from.head);
            send.addProperty("name", g == null ? from.name : name(g, from));
            push.add("send", send);
            push.add("content", content);
            b.push(u.id, push);
        }
    }

    private JsonObject record(Message m, Backend.User u) {
        JsonObject out = new JsonObject(), send = new JsonObject();
        out.addProperty("msg_id", String.valueOf(m.id));
        out.addProperty("type", m.type);
        out.addProperty("isSend", m.from == u ? 1 : 0);
        send.addProperty("uid", m.from.id);
        send.addProperty("img", m.from.head);
        send.addProperty("name", m.type == 2 ? name(groups.get(Integer.parseInt(m.conversation.substring(2)) - 1), m.from) : m.from.name);
        out.add("send", send);
        out.add("content", m.content);
        return out;
    }

    private JsonArray conversations(Backend.User u) {
        List<Map.Entry<Integer, JsonObject>> rows = new ArrayList<>();
        for (Map.Entry<String, Seen> e : seen.entrySet()) {
            if (!e.getKey().startsWith(u.id + "/") || !e.getValue().listed) {
                continue;
            }
            String conversation = e.getKey().substring(e.getKey().indexOf('/') + 1);
            Seen s = e.getValue();
            JsonObject row = new JsonObject();
            row.addProperty("conversation_id", conversation);
            if (conversation.startsWith("2_")) {
                Group g = groups.get(Integer.parseInt(conversation.substring(2)) - 1);
                if (!g.members.contains(u)) {
                    continue;
                }
                row.addProperty("id", g.id);
                row.addProperty("type", 2);
                row.addProperty("is_group_leader", g.leader == u ? 1 : 0);
                row.addProperty("name", g.name);
                row.addProperty("img", g.avatar);
                row.addProperty("identity_img", "");
            } else {
                String[] ids = conversation.substring(2).split("_");
                Backend.User other = b.userById(Integer.parseInt(ids[0]) == u.id ? Integer.parseInt(ids[1]) : Integer.parseInt(ids[0]));
                row.addProperty("id", other.id);
                row.addProperty("type", 1);
                row.addProperty("is_group_leader", 0);
                row.addProperty("name", other.name);
                row.addProperty("img", other.head);
                row.addProperty("identity_img", b.levelImage(other));
            }
            String msg = "";
            long time = 0;
            int unread = 0, newest = 0;
            for (Message m : messages) {
                if (m.conversation.equals(conversation) && m.id > s.cleared) {
                    int status = m.content.get("status").getAsInt();
                    msg = status == 2 ? "[图片]" : status == 5 ? "[图解]" : status == 6 ? "[任务]" : m.content.get("msg").getAsString();
                    time = m.content.get("time").getAsLong();
                    newest = m.id;
                    if (m.id > s.read && m.from != u) {
                        unread++;
                    }
                }
            }
            row.addProperty("msg", msg);
            row.addProperty("msg_time", time);
            row.addProperty("msg_unread", unread);
            rows.add(new java.util.AbstractMap.SimpleEntry<>(newest, row));
        }
        rows.sort(Map.Entry.<Integer, JsonObject>comparingByKey().reversed());//最新的在前
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(r.getValue()));
        return out;
    }

    /** The conversation id of a chat, the same for both sides of a one-to-one chat. */
    private String conversation(Backend.User u, int type, int chatId) {
        if (type == 2) {
            return member(u, chatId).conversation();
        }
        if (b.userById(chatId) == null) {
            throw new Backend.Refused("用户不存在");
        }
        return single(u.id, chatId);
    }

    private static String single(int a, int b) {
        return "1_" + Math.min(a, b) + "_" + Math.max(a, b);
    }

    private Seen seen(Backend.User u, String conversation) {
        return seen.computeIfAbsent(u.id + "/" + conversation, k -> new Seen());
    }

    private int last(String conversation) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).conversation.equals(conversation)) {
                return messages.get(i).id;
            }
        }
        return 0;
    }

    /** Keeps the "image" part of a multipart upload and answers its URL. */
    private String upload(Backend.Call call) {
        String type = call.request.getHeader("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            throw new Backend.Refused("上传失败");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"image\"");
        if (part < 0) {
            throw new Backend.Refused("上传失败");
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        int name = text.indexOf("filename=\"", part);
        String file = name < 0 || name > start ? "image.jpg" : text.substring(name + 10, text.indexOf('"', name + 10));
        return b.store(Arrays.copyOfRange(call.raw, start, end), file);
    }

    // ---- people and groups ------------------------------------------------------------------

    /** Friends: the inviter and the people this user invited. */
    private List<Backend.User> friends(Backend.User u) {
        List<Backend.User> out = new ArrayList<>();
        if (u.inviter != null) {
            out.add(u.inviter);
        }
        for (Backend.User other : b.users) {
            if (other.inviter == u) {
                out.add(other);
            }
        }
        return out;
    }

    private Group member(Backend.User u, int gid) {
        if (gid < 1 || gid > groups.size()) {
            throw new Backend.Refused("群组不存在");
        }
        Group g = groups.get(gid - 1);
        if (!g.members.contains(u)) {
            throw new Backend.Refused("你不在该群");
        }
        return g;
    }

    private Group leader(Backend.User u, int gid) {
        Group g = member(u, gid);
        if (g.leader != u) {
            throw new Backend.Refused("只有群主可以操作");
        }
        return g;
    }

    private static String name(Group g, Backend.User u) {
        String nick = g.nicknames.get(u.id);
        return nick == null || nick.isEmpty() ? u.name : nick;
    }

    private List<Backend.User> users(String ids) {
        List<Backend.User> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            Backend.User u = id.trim().isEmpty() ? null : b.userById(Integer.parseInt(id.trim()));
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    /** Rows of MemberData: people by the first letter of their name (A–Z, then "#"). */
    private JsonObject letters(List<Backend.User> people, Predicate<Backend.User> joined) {
        Map<String, JsonArray> byLetter = new java.util.TreeMap<>(Comparator.comparing((String l) -> l.equals("#")).thenComparing(l -> l));
        List<Backend.User> sorted = new ArrayList<>(people);
        sorted.sort(Comparator.comparing(u -> u.name));
        for (Backend.User u : sorted) {
            char c = u.name.isEmpty() ? '#' : Character.toUpperCase(u.name.charAt(0));
            JsonObject row = person(u);
            row.addProperty("user_type", u.level);
            row.addProperty("joined", joined != null && joined.test(u) ? 1 : 0);
            row.addProperty("selected", 0);
            byLetter.computeIfAbsent(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#", k -> new JsonArray()).add(row);
        }
        JsonArray friends = new JsonArray();
        byLetter.forEach((letter, list) -> {
            JsonObject section = new JsonObject();
            section.addProperty("letter", letter);
            section.add("list", list);
            friends.add(section);
        });
        JsonObject out = new JsonObject();
        out.addProperty("friends_count", people.size());
        out.add("friends", friends);
        return out;
    }

    private JsonObject person(Backend.User u) {
        JsonObject row = new JsonObject();
        row.addProperty("id", u.id);
        row.addProperty("real_name", u.name);
        row.addProperty("head_img", u.head);
        row.addProperty("identity_img", b.levelImage(u));
        row.addProperty("special_id", u.specialId);
        return row;
    }

    private JsonArray people(List<Backend.User> list) {
        JsonArray out = new JsonArray();
        list.forEach(u -> out.add(person(u)));
        return out;
    }

    private JsonArray groupRows(Backend.User u, Predicate<Group> which) {
        JsonArray out = new JsonArray();
        for (Group g : groups) {
            if (g.members.contains(u) && which.test(g)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", g.id);
                row.addProperty("name", g.name);
                row.addProperty("avatar", g.avatar);
                row.addProperty("join_number", g.members.size());
                out.add(row);
            }
        }
        return out;
    }

    /** Community/search: friends and my groups whose name (or a friend's 萤火ID) has the keyword. */
    private JsonObject search(Backend.User u, String keyword, int type) {
        List<Backend.User> people = type == 3 ? managers.getOrDefault(u.id, new ArrayList<>()) : friends(u);
        JsonArray friends = new JsonArray();
        int friendCount = 0;
        for (Backend.User f : people) {
            if (type != 2 && !keyword.isEmpty() && (f.name.contains(keyword) || f.specialId.equals(keyword))) {
                friendCount++;
                if (type != 0 || friends.size() < 3) {
                    friends.add(person(f));
                }
            }
        }
        JsonArray group = new JsonArray();
        int groupCount = 0;
        if (type == 0 || type == 2) {
            for (JsonElement e : groupRows(u, g -> !keyword.isEmpty() && g.name.contains(keyword))) {
                groupCount++;
                if (type != 0 || group.size() < 3) {
                    group.add(e);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("friends", friends);
        out.add("group", group);
        out.addProperty("friends_count", friendCount);
        out.addProperty("group_count", groupCount);
        return out;
    }

    /** Pushes a mute change (8 all unmuted, 9 all muted, 10 member unmuted, 11 member muted). */
    private void mute(Group g, Backend.User m, int type) {
        JsonObject push = new JsonObject(), receive = new JsonObject();
        push.addProperty("type", type);
        receive.addProperty("conversationId", g.conversation());
        push.add("receive", receive);
        b.push(m.id, push);
    }
}
