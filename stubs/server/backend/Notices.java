package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notices (firefly/message/*): a user's notices as {@link Backend#notice} keeps them (type 1 系统消息,
 * 2 账户通知), one summary row per type with an unread mark, the read flag per type, and the notices
 * of a type in pages. A notice may name the screen a tap opens ({@link #notice}). Signed out (no
 * token at all) the rows are empty and the lists hold nothing, as the screens show them then.
 */
public class Notices {

    /** The notice types with the titles of their rows. */
    private static final Map<Integer, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put(1, "系统消息");
        TYPES.put(2, "账户通知");
    }

    public Notices(Backend b) {
        b.route("firefly/message/message", call -> {
            Backend.User u = call.token().isEmpty() ? null : call.user();
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, String> type : TYPES.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("type", type.getKey());
                row.addProperty("title", type.getValue());
                row.addProperty("status", 0);
                row.addProperty("content", "");
                row.addProperty("create_time", "");
                for (JsonObject n : u == null ? new ArrayList<JsonObject>() : u.notices) {
                    if (n.get("type").getAsInt() == type.getKey()) {
                        row.addProperty("content", n.get("content").getAsString());
                        row.addProperty("create_time", time(n));
                        if (!n.get("read").getAsBoolean()) {
                            row.addProperty("status", 1);
                        }
                    }
                }
                rows.add(row);
            }
            return rows;
        });
        b.route("firefly/message/changeMessage", call -> {
            for (JsonObject n : call.user().notices) {
                if (n.get("type").getAsInt() == call.num("type")) {
                    n.addProperty("read", true);
                }
            }
            return "";
        });
        b.route("firefly/message/messageList", call -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject n : call.token().isEmpty() ? new ArrayList<JsonObject>() : call.user().notices) {
                if (n.get("type").getAsInt() == call.num("type")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", n.get("title").getAsString());
                    item.addProperty("content", n.get("content").getAsString());
                    item.addProperty("create_time", time(n));
                    item.addProperty("type", n.has("jump") ? n.get("jump").getAsInt() : 0);
                    item.addProperty("gid", n.has("gid") ? n.get("gid").getAsInt() : 0);
                    all.add(0, item);
                }
            }
            int size = Math.max(call.num("pageSize"), 1);
            int from = Math.min((Math.max(call.num("page"), 1) - 1) * size, all.size());
            Map<String, Object> page = new HashMap<>();
            page.put("list", all.subList(from, Math.min(from + size, all.size())));
            return page;
        });
    }

    /**
     * Leaves a notice whose tap opens a screen (jump 1 community, 2 bill, 3 withdrawal records, 4 my
     * upgrade, 5 group approval of group gid, 6 the offline-payment review), and pushes type 16.
     */
    public static void notice(Backend b, Backend.User u, int type, int jump, int gid, String title, String content) {
        synchronized (b) {
            b.notice(u, type, title, content);
            JsonObject n = u.notices.get(u.notices.size() - 1);
            n.addProperty("jump", jump);
            n.addProperty("gid", gid);
        }
    }

    private static String time(JsonObject n) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(n.get("time").getAsLong()));
    }
}
