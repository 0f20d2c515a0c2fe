package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmevik.common.Constants;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * The task tab and my tasks: the daily sign-in streak, the banners and new-user tasks, the cooperate
 * task catalogue (seed.json: task_center, tasks), each user's task orders and appeals; and the offer
 * wall's own access call (aibianxian, which answers in its own form, not in the envelope).
 * Claiming, submitting and reviewing an order happen outside the app (task web pages, staff): here
 * only a test's own call does them ({@link #claim}, {@link #submit}, {@link #review}).
 */
public class Tasks {

    /** One task order of a user: status 1 to do, 2 under review, 3 done, 4 refused, 5 timed out. */
    public static class Order {
        public final int id;
        public final String orderNo;
        public final Backend.User user;
        public final JsonObject task;
        /** When it was claimed, in seconds. */
        public final long created;
        public int status = 1;
        public String reason = "";
        /** The appeal's text, null while none was made. */
        public String appeal;

        Order(int id, Backend.User user, JsonObject task, long created) {
            this.id = id;
            this.orderNo = String.format("T%08d", id);
            this.user = user;
            this.task = task;
            this.created = created;
        }
    }

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final Backend b;
    /** Per user id: the last day signed and the streak of days up to it. */
    private final Map<Integer, LocalDate> signedDay = new HashMap<>();
    private final Map<Integer, Integer> streak = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** The one of the shared stand-in, for a test's own calls. */
    private static Tasks shared;

    public Tasks(Backend b) {
        this.b = b;
        shared = this;
        b.route("firefly/Mission/taskdata", call -> center(call.optionalUser()));
        b.route("firefly/Mission/setsign", call -> signIn(call.user()));
        b.route("firefly/Mission/getrenwulist", call -> newUserTasks(call.optionalUser()));
        b.route("firefly/Mission/taskListAll", call -> catalogue(call.optionalUser(), call.num("page"),
                call.num("pageSize")));
        b.route("firefly/Task/taskList", call -> myOrders(call.user(), call.num("status"), call.num("page"),
                call.num("pageSize")));
        b.route("firefly/task/taskDetail", call -> detail(order(call.user(), call.str("order_no"))));
        b.route("firefly/Mission/addAppeal", call -> appeal(call.user(), call.num("order_id"), call.str("remark")));
        b.rawRoute("igame/h5/v1.0/accessHight", call -> offerWall(call));
    }

    private JsonArray list(String key) {
        return b.seed.getAsJsonObject("task_center").getAsJsonArray(key);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static LocalDate today() {
        return Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZONE).toLocalDate();
    }

    /** The streak that still counts today: signed today or yesterday, else 0. */
    private int liveStreak(Backend.User u) {
        LocalDate day = u == null ? null : signedDay.get(u.id);
        return day != null && !day.isBefore(today().minusDays(1)) ? streak.get(u.id) : 0;
    }

    private boolean signedToday(Backend.User u) {
        return u != null && today().equals(signedDay.get(u.id));
    }

    private Object center(Backend.User u) {
        JsonArray steps = list("sign_in");
        int days = liveStreak(u);
        // Days of the current round of steps already claimed; a full round starts again the next day.
        int claimed = days == 0 ? 0 : signedToday(u) ? (days - 1) % steps.size() + 1 : days % steps.size();
        JsonArray strip = new JsonArray();
        for (int i = 0; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject().deepCopy();
            step.addProperty("img", b.url(step.get("img").getAsString()));
            step.addProperty("is_linqu", i < claimed ? 2 : 1);
            strip.add(step);
        }
        JsonObject qiandao = new JsonObject();
        qiandao.addProperty("num_day", days);
        qiandao.addProperty("is_lingqu", signedToday(u) ? 2 : 1);
        qiandao.add("list", strip);
        JsonArray banners = new JsonArray();
        for (JsonElement e : list("banners")) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            banner.addProperty("img_url", b.url(banner.get("img_url").getAsString()));
            banners.add(banner);
        }
        JsonObject data = new JsonObject();
        data.add("qiandao", qiandao);
        data.add("banner", banners);
        data.addProperty("qitaurl", b.seed.getAsJsonObject("task_center").get("qitaurl").getAsString());
        // The cooperate tasks shown on the tab: the catalogue's first page.
        data.add("tasklist", ((JsonObject) catalogue(u, 1, 20)).get("list"));
        return data;
    }

    private Object signIn(Backend.User u) {
        if (signedToday(u)) {
            throw new Backend.Refused("今天已经签到过了，明天再来吧");
        }
        JsonArray steps = list("sign_in");
        int days = liveStreak(u) + 1;
        JsonObject step = steps.get((days - 1) % steps.size()).getAsJsonObject();
        BigDecimal reward = new BigDecimal(step.get("num").getAsInt());
        b.book(u, 9, "签到奖励", "连续签到第" + days + "天", reward, false);
        signedDay.put(u.id, today());
        streak.put(u.id, days);
        return "签到成功，已连续签到" + days + "天，获得" + reward.toPlainString() + "秒豆";
    }

    /** The new-user tasks with the user's progress: is_ok 1 when done, bili the percent done. */
    private Object newUserTasks(Backend.User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("new_user_tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            int bili = u == null ? 0 : progress(u, task.get("type").getAsInt());
            task.addProperty("bili", bili);
            task.addProperty("is_ok", bili >= 100 ? 1 : 0);
            out.add(task);
        }
        return out;
    }

    private int progress(Backend.User u, int type) {
        switch (type) {
            case 1: // invite a friend
                for (Backend.User other : b.users) {
                    if (other.inviter == u) {
                        return 100;
                    }
                }
                return 0;
            case 2: // fill in the profile: avatar and nickname
                return ((u.head.isEmpty() ? 0 : 1) + (u.name.isEmpty() ? 0 : 1)) * 50;
            case 3: // upgrade once
                return u.level > 1 ? 100 : 0;
            case 4: // finish a task
                for (Order o : orders) {
                    if (o.user == u && o.status == 3) {
                        return 100;
                    }
                }
                return 0;
            case 5: // sign in once
                return signedDay.containsKey(u.id) ? 100 : 0;
            default: // send feedback
                return Feedback.on(b).sent(u).isEmpty() ? 0 : 100;
        }
    }

    private JsonObject task(int id) {
        for (JsonElement e : b.seed.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("任务不存在");
    }

    private static boolean online(JsonObject task) {
        return !task.has("online") || task.get("online").getAsBoolean();
    }

    /** A catalogue row: status_type 1 can claim, 2 to do, 3 all taken, 5 under review, 4 done. */
    private JsonObject row(JsonObject task, Backend.User u) {
        expire();
        JsonObject row = new JsonObject();
        row.addProperty("id", task.get("id").getAsInt());
        row.addProperty("name", task.get("name").getAsString());
        row.addProperty("about", task.get("about").getAsString());
        row.addProperty("logo_url", b.url(task.get("logo_url").getAsString()));
        row.addProperty("money", task.get("money").getAsString());
        row.addProperty("linkurl", b.url(task.get("linkurl").getAsString()));
        row.addProperty("num", task.get("num").getAsInt());
        int taken = 0;
        Order mine = null;
        for (Order o : orders) {
            if (o.task == task && o.status != 4 && o.status != 5) {
                taken++;
            }
            if (o.task == task && o.user == u) {
                mine = o;
            }
        }
        row.addProperty("num_ok", taken);
        int state = taken >= task.get("num").getAsInt() ? 3 : 1;
        if (mine != null && mine.status <= 3) {
            state = new int[]{0, 2, 5, 4}[mine.status];
        }
        row.addProperty("status_type", state);
        boolean limited = task.has("xianzhicon");
        row.addProperty("is_xianzhi", limited ? 1 : 0);
        row.addProperty("xianzhicon", limited ? task.get("xianzhicon").getAsString() : "");
        return row;
    }

    private Object catalogue(Backend.User u, int page, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("tasks")) {
            if (online(e.getAsJsonObject())) {
                rows.add(row(e.getAsJsonObject(), u));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(rows, page, pageSize));
        return data;
    }

    private static JsonArray page(List<JsonObject> rows, int page, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * pageSize; i < rows.size() && i < page * pageSize; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** A to-do order whose time has run out is timed out. */
    private void expire() {
        for (Order o : orders) {
            if (o.status == 1 && now() >= o.created + o.task.get("countdown").getAsLong()) {
                o.status = 5;
            }
        }
    }

    private Object myOrders(Backend.User u, int status, int page, int pageSize) {
        expire();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == u && (status == 0 || o.status == status)) {
                JsonObject row = new JsonObject();
                row.addProperty("order_no", o.orderNo);
                row.addProperty("logo_url", b.url(o.task.get("logo_url").getAsString()));
                row.addProperty("name", o.task.get("name").getAsString());
                row.addProperty("about", o.task.get("about").getAsString());
                row.addProperty("money", o.task.get("money").getAsString());
                row.addProperty("status", o.status);
                row.addProperty("countdown", o.task.get("countdown").getAsLong());
                row.addProperty("create_time", o.created);
                row.addProperty("linkurl", b.url(o.task.get("linkurl").getAsString()));
                // The task's id: the app puts it in the page address as act_id.
                row.addProperty("id", o.task.get("id").getAsInt());
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(rows, page, pageSize));
        return data;
    }

    private Order order(Backend.User u, String orderNo) {
        for (Order o : orders) {
            if (o.user == u && o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        throw new Backend.Refused("订单不存在");
    }

    private Object detail(Order o) {
        expire();
        JsonObject data = new JsonObject();
        data.addProperty("img", b.url(o.task.get("logo_url").getAsString()));
        data.addProperty("name", o.task.get("name").getAsString());
        data.addProperty("about", o.task.get("about").getAsString());
        data.addProperty("num", o.orderNo);
        data.addProperty("money", o.task.get("money").getAsString());
        data.addProperty("status", o.status);
        data.addProperty("reason", o.reason);
        // 0: an appeal can be made (refused, none made yet); 1: made; 2: not open to appeal.
        data.addProperty("is_shengshu", o.appeal != null ? 1 : o.status == 4 ? 0 : 2);
        data.addProperty("public_status", online(o.task) ? "0" : "1");
        // The order's id: the appeal names it as order_id.
        data.addProperty("id", o.id);
        return data;
    }

    private Object appeal(Backend.User u, int orderId, String remark) {
        for (Order o : orders) {
            if (o.id == orderId && o.user == u) {
                if (o.status != 4 || o.appeal != null) {
                    throw new Backend.Refused("该任务不能申诉");
                }
                if (remark.trim().isEmpty()) {
                    throw new Backend.Refused("请输入申诉原因");
                }
                o.appeal = remark;
                return "";
            }
        }
        throw new Backend.Refused("订单不存在");
    }

    /** A task page's claim: a new to-do order, while the task has places left. */
    public static Order claim(Backend.User u, int taskId) {
        return shared.claimTask(u, taskId);
    }

    private Order claimTask(Backend.User u, int taskId) {
        synchronized (b) {
            expire();
            JsonObject task = task(taskId);
            int taken = 0;
            for (Order o : orders) {
                if (o.task == task && o.status != 4 && o.status != 5) {
                    taken++;
                    if (o.user == u && o.status < 3) {
                        throw new Backend.Refused("您已领取该任务");
                    }
                }
            }
            if (taken >= task.get("num").getAsInt()) {
                throw new Backend.Refused("任务已抢完");
            }
            Order o = new Order(orders.size() + 1, u, task, now());
            orders.add(o);
            return o;
        }
    }

    /** A task page's submit: the order goes under review. */
    public static void submit(Order o) {
        synchronized (shared.b) {
            shared.expire();
            if (o.status != 1) {
                throw new Backend.Refused("订单不是待完成状态");
            }
            o.status = 2;
        }
    }

    /** The staff's review: passed credits the reward; refused keeps the reason. */
    public static void review(Order o, boolean pass, String reason) {
        synchronized (shared.b) {
            if (o.status != 2) {
                throw new Backend.Refused("订单不是待审核状态");
            }
            o.status = pass ? 3 : 4;
            o.reason = pass ? "" : reason;
            if (pass) {
                shared.b.book(o.user, 5, "任务奖励", o.task.get("name").getAsString(),
                        new BigDecimal(o.task.get("money").getAsString()), false);
            }
        }
    }

    /**
     * The offer wall's access call (AbxWebActivity), in its own form {code, data, message}: a
     * signed request gets the address of the wall page for that user and device.
     */
    private Object offerWall(Backend.Call call) {
        Map<String, String> form = multipart(call);
        String appKey = form.getOrDefault("app_key", "");
        String device = form.getOrDefault("device_info", "");
        String target = form.getOrDefault("target_id", "");
        JsonObject answer = new JsonObject();
        String sign = md5(appKey + form.getOrDefault("device", "") + device + target + Constants.AYL_APP_SECRET);
        if (!Constants.AYL_APP_KEY.equals(appKey) || !sign.equals(form.get("sign"))) {
            answer.addProperty("code", "401");
            answer.addProperty("message", "签名错误");
        } else if (target.isEmpty()) {
            answer.addProperty("code", "400");
            answer.addProperty("message", "用户信息获取失败，请稍后再试");
        } else {
            answer.addProperty("code", "200");
            answer.addProperty("data", b.url("igame/h5/wall?target_id=" + target + "&device=" + device));
        }
        return answer;
    }

    /** The text parts of a multipart body, by name. */
    private static Map<String, String> multipart(Backend.Call call) {
        Map<String, String> parts = new HashMap<>();
        String type = call.request.getHeader("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(call.raw, StandardCharsets.UTF_8).split(boundary)) {
            int name = part.indexOf("name=\"");
            int body = part.indexOf("\r\n\r\n");
            if (name >= 0 && body > name) {
                String value = part.substring(body + 4);
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return parts;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
