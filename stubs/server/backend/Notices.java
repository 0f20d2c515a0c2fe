package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * Notices (firefly/message/*), as {@link Backend#notice} keeps them. A notice's type names the
 * screen a tap opens: 1 community, 2 bill, 3 withdrawal records, 4 my upgrade, 5 group approval (of
 * its gid, see {@link #notice}), 6 the offline-payment review, 0 none. Types 2, 3, 4 and 6 are
 * 账户通知 (row 2), the others 系统消息 (row 1). Each row has the latest notice and an unread mark;
 * reading a row marks its notices read. Signed out (no token at all) the rows are empty and the
 * lists hold nothing, as the screens show them then.
 */
public class Notices {

    private static final String[] ROWS = {"系统消息", "账户通知"};

    public Notices(Backend b) {
        b.route("firefly/message/message", call -> {
            List<JsonObject> notices = call.token().isEmpty() ? new ArrayList<JsonObject>() : call.user().notices;
            List<JsonObject> rows = new ArrayList<>();
            for (int type = 1; type <= ROWS.length; type++) {
                JsonObject row = new JsonObject();
                row.addProperty("type", type);
                row.addProperty("title", ROWS[type - 1]);
                row.addProperty("status", 0);
                row.addProperty("content", "");
                row.addProperty("create_time", "");
                for (JsonObject n : notices) {
                    if (row(n) == type) {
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
                if (row(n) == call.num("type")) {
                    n.addProperty("read", true);
                }
            }
            return "";
        });
        b.route("firefly/message/messageList", call -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject n : call.token().isEmpty() ? new ArrayList<JsonObject>() : call.user().notices) {
                if (row(n) == call.num("type")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", n.get("title").getAsString());
                    item.addProperty("content", n.get("content").getAsString());
                    item.addProperty("create_time", time(n));
                    item.addProperty("type", n.get("type").getAsInt());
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

    /** Leaves a notice of a group's (type 5: a group approval waiting), and pushes type 16. */
    public static void notice(Backend b, Backend.User u, int type, int gid, String title, String content) {
        synchronized (b) {
            b.notice(u, type, title, content);
            u.notices.get(u.notices.size() - 1).addProperty("gid", gid);
        }
    }

    /** The row of a notice: 2 账户通知 for money and level, 1 系统消息 for the rest. */
    private static int row(JsonObject n) {
        int type = n.get("type").getAsInt();
        return type == 2 || type == 3 || type == 4 || type == 6 ? 2 : 1;
    }

    private static String time(JsonObject n) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(n.get("time").getAsLong()));
    }
}
