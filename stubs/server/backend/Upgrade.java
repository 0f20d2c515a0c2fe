/*
 * Serves the level and upgrade routes from the seed's "levels" array and an in-memory map of
 * offline applications, registering every handler with the Backend in the constructor. The
 * constructor also stores itself in a static field, so approve and refuse act on the most recently
 * built instance and need one to exist first. Paying checks that the level is above the user's,
 * then the trade password through Wallet, then books the debit before raising the level. A new
 * offline application replaces the user's earlier one and stays at status 1 until a test approves
 * or refuses it, and approval never lowers a level.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * Levels and upgrades: the level catalogue (seed "levels": id, title, img, price, base and advanced
 * rights), paying an upgrade from the balance with the trade password, and offline bank-transfer
 * applications, which stay under review until a test calls {@link #approve} or {@link #refuse}.
 */
public class Upgrade {

    private static Upgrade instance;
    private final Backend b;
    /** The latest offline application per user id: {level, voucher, status 1 review/2 ok/3 refused, reason}. */
    private final Map<Integer, JsonObject> applications = new HashMap<>();

    public Upgrade(Backend b) {
        this.b = b;
        instance = this;
        b.route("firefly/rights/rightApply", call -> center(call.user()));
        b.route("firefly/identity/upgradeData", call -> payData(call.user(), level(call.num("user_type"))));
        b.route("firefly/Identity/miaodouPay", call -> pay(call.user(), level(call.num("user_type")),
                call.str("draw_password")));
        b.route("firefly/Identity/getcard", call -> bankData(level(call.num("user_type"))));
        b.route("firefly/Identity/xianxiasend", call -> apply(call.user(), level(call.num("user_type")),
                call.str("imglist")));
        b.route("firefly/Identity/shenghexianxia", call -> examine(call.user()));
        b.route("firefly/rights/myRights", call -> myRights(call.user()));
    }

    /** Approves a user's offline application under review: the level rises and a notice says so. */
    public static synchronized void approve(Backend.User u) {
        JsonObject a = instance.pending(u);
        a.addProperty("status", 2);
        JsonObject level = instance.level(a.get("level").getAsInt());
        u.level = Math.max(u.level, level.get("id").getAsInt());
        instance.b.notice(u, 6, "升级审核通过", "您已成功开通" + level.get("title").getAsString());
    }

    /** Refuses a user's offline application under review, with the reason shown to the user. */
    public static synchronized void refuse(Backend.User u, String reason) {
        JsonObject a = instance.pending(u);
        a.addProperty("status", 3);
        a.addProperty("reason", reason);
        instance.b.notice(u, 6, "升级审核未通过", reason);
    }

    private JsonObject pending(Backend.User u) {
        JsonObject a = applications.get(u.id);
        if (a == null || a.get("status").getAsInt() != 1) {
            throw new IllegalStateException("no application under review");
        }
        return a;
    }

    JsonObject level(int id) {
        for (JsonElement e : b.seed.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("等级不存在");
    }

    private int top() {
        JsonArray levels = b.seed.getAsJsonArray("levels");
        return levels.get(levels.size() - 1).getAsJsonObject().get("id").getAsInt();
    }

    /** The next level's id, 0 at the top. */
    private int next(Backend.User u) {
        return u.level < top() ? u.level + 1 : 0;
    }

    private String abs(String path) {
        return path.startsWith("http") ? path : b.url(path);
    }

    /** Rights with absolute image URLs. */
    private JsonArray rights(JsonObject level, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : level.getAsJsonArray(kind)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("img", abs(r.get("img").getAsString()));
            out.add(r);
        }
        return out;
    }

    private JsonArray center(Backend.User u) {
        JsonObject a = applications.get(u.id);
        int review = a != null && a.get("status").getAsInt() == 1 ? 1 : 0;
        JsonArray out = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("levels")) {
            JsonObject level = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", level.get("id").getAsInt());
            item.addProperty("title", level.get("title").getAsString());
            item.addProperty("img", abs(level.get("img").getAsString()));
            item.addProperty("next_type", level.get("id").getAsInt() > u.level ? 1 : 0);
            item.addProperty("next_type_id", next(u));
            item.addProperty("is_view_xianxia", review);
            item.add("base", rights(level, "base"));
            item.add("advanced", rights(level, "advanced"));
            out.add(item);
        }
        return out;
    }

    private BigDecimal price(JsonObject level) {
        return new BigDecimal(level.get("price").getAsString());
    }

    private JsonObject payData(Backend.User u, JsonObject level) {
        JsonObject out = new JsonObject();
        out.addProperty("money", u.balance.setScale(2).toPlainString());
        out.addProperty("paymoney", price(level).toPlainString());
        out.addProperty("name", level.get("title").getAsString());
        out.addProperty("status", u.balance.compareTo(price(level)) < 0 ? 2 : 1);
        out.addProperty("draw_password", u.tradePassword.isEmpty() ? 2 : 1);
        return out;
    }

    private void checkUpgrade(Backend.User u, JsonObject level) {
        if (level.get("id").getAsInt() <= u.level) {
            throw new Backend.Refused("您已开通该等级");
        }
    }

    /** Pays a level from the balance: the trade password, then the debit, then the level; returns its image. */
    private String pay(Backend.User u, JsonObject level, String password) {
        checkUpgrade(u, level);
        Wallet.checkTradePassword(u, password);
        String title = level.get("title").getAsString();
        b.book(u, 9, "开通" + title, "秒豆支付", price(level), true);
        u.level = level.get("id").getAsInt();
        return abs(level.get("img").getAsString());
    }

    private JsonObject bankData(JsonObject level) {
        JsonObject account = b.seed.getAsJsonObject("company_account");
        JsonObject card = new JsonObject();
        for (String key : new String[]{"qiyename", "qiyeyinghang", "yinghangnum"}) {
            card.addProperty(key, account.get(key).getAsString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("money", price(level).toPlainString());
        out.addProperty("user_type", level.get("id").getAsInt());
        out.addProperty("user_type_name", level.get("title").getAsString());
        out.add("carddaeail", card);
        out.addProperty("moban", abs(account.get("moban").getAsString()));
        return out;
    }

    private String apply(Backend.User u, JsonObject level, String voucher) {
        checkUpgrade(u, level);
        if (voucher.isEmpty()) {
            throw new Backend.Refused("请先上传转账凭证");
        }
        JsonObject a = new JsonObject();
        a.addProperty("level", level.get("id").getAsInt());
        a.addProperty("voucher", voucher);
        a.addProperty("status", 1);
        a.addProperty("reason", "");
        applications.put(u.id, a);
        return "";
    }

    private JsonObject examine(Backend.User u) {
        JsonObject a = applications.get(u.id);
        if (a == null) {
            throw new Backend.Refused("暂无审核记录");
        }
        JsonObject out = new JsonObject();
        out.addProperty("user_type_name", level(a.get("level").getAsInt()).get("title").getAsString());
        out.addProperty("status", a.get("status").getAsInt());
        out.addProperty("reason", a.get("reason").getAsString());
        return out;
    }

    /** The rights of the user's level, and the exclusive rights of the levels above, still locked. */
    private JsonObject myRights(Backend.User u) {
        JsonObject now = level(u.level);
        JsonArray held = rights(now, "base");
        held.addAll(rights(now, "advanced"));
        JsonArray locked = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("id").getAsInt() > u.level) {
                locked.addAll(rights(e.getAsJsonObject(), "advanced"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("upgrade", next(u));
        out.addProperty("img", abs(now.get("img").getAsString()));
        out.add("now", held);
        out.add("lock", locked);
        return out;
    }
}
