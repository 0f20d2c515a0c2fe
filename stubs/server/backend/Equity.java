package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * The equity tab and the data centre (firefly/rights/index and the rights/home*, ...Data calls),
 * computed from what is stored: a user's level (seed.json's "levels": title, img and the rights
 * "base" and "advanced" of each id), balance and ledger. Profit is a ledger entry booked in with
 * type 5 personal, 6 community, 7 manager or 8 enterprise traffic; an entry whose title names a
 * task (任务) counts as task profit, any other as click profit. A user's community is the users
 * he invited; enterprise and manager figures take his whole branch. 1 秒豆 is taken as ¥ 1. The
 * earn entries come from seed.json's "earn".
 */
public class Equity {

    private final Backend b;

    public Equity(Backend b) {
        this.b = b;
        b.route("firefly/rights/index", call -> index(call.user()));
        b.route("firefly/rights/homePlatform", call -> {
            LocalDate day = day(call.str("date"));
            int count = 0;
            int clicks = 0;
            Set<Backend.User> people = new HashSet<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (Backend.User u : b.users) {
                for (JsonObject e : u.ledger) {
                    if (isProfit(e) && day(e).equals(day)) {
                        count++;
                        clicks += task(e) ? 0 : 1;
                        people.add(u);
                        sum = sum.add(money(e));
                    }
                }
            }
            Map<String, Object> out = new HashMap<>();
            out.put("total_num", String.valueOf(count));
            out.put("yx_person_num", String.valueOf(people.size()));
            out.put("yx_num_change", String.valueOf(clicks));
            out.put("profit", text(sum));
            out.put("create_time", call.str("date"));
            return out;
        });
        b.route("firefly/rights/homePerson", call -> {
            String date = call.str("date");
            switch (call.num("type")) {
                case 2:
                    YearMonth month = month(date);
                    return profits(call.user(), d -> YearMonth.from(d).equals(month));
                case 3:
                    return profits(call.user(), d -> true);
                default:
                    LocalDate day = day(date);
                    return profits(call.user(), d -> d.equals(day));
            }
        });
        b.route("firefly/rights/associationData", call -> branch(call.user(), day(call.str("date")), 6, "sq", false));
        b.route("firefly/rights/contractData", call -> branch(call.user(), day(call.str("date")), 8, "qy", true));
        b.route("firefly/rights/manageData", call -> branch(call.user(), day(call.str("date")), 7, "gl", true));
    }

    private Map<String, Object> index(Backend.User u) {
        JsonObject level = level(u.level);
        int next = 0;
        if (b.seed.has("levels")) {
            for (JsonElement l : b.seed.getAsJsonArray("levels")) {
                int id = l.getAsJsonObject().get("id").getAsInt();
                if (id > u.level && (next == 0 || id < next)) {
                    next = id;
                }
            }
        }
        BigDecimal profit = BigDecimal.ZERO;
        for (JsonObject e : u.ledger) {
            if (isProfit(e)) {
                profit = profit.add(money(e));
            }
        }
        Map<String, Object> user = new HashMap<>();
        user.put("head_img", u.head);
        user.put("real_name", u.name);
        user.put("special_id", u.specialId);
        user.put("identify_img", level == null ? "" : b.url(level.get("img").getAsString()));
        user.put("profit", text(profit));
        user.put("md", text(u.balance));
        user.put("next_type", next);
        user.put("user_type", u.level);
        user.put("all_identity", String.valueOf(u.level));

        List<JsonObject> rights = new ArrayList<>();
        for (String kind : new String[]{"base", "advanced"}) {
            if (level != null && level.has(kind)) {
                for (JsonElement r : level.getAsJsonArray(kind)) {
                    JsonObject right = new JsonObject();
                    right.addProperty("img", b.url(r.getAsJsonObject().get("img").getAsString()));
                    right.addProperty("title", r.getAsJsonObject().get("title").getAsString());
                    rights.add(right);
                }
            }
        }
        List<JsonObject> earn = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("earn")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.addProperty("img1", b.url(entry.get("img1").getAsString()));
            entry.addProperty("img2", b.url(entry.get("img2").getAsString()));
            earn.add(entry);
        }
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Map<String, Object> out = new HashMap<>();
        out.put("user", user);
        out.put("yestoday", profits(u, d -> d.equals(yesterday)));
        out.put("my_rights", rights);
        out.put("earn", earn);
        return out;
    }

    /** A user's profit by kind over the days chosen. */
    private static Map<String, Object> profits(Backend.User u, Predicate<LocalDate> when) {
        BigDecimal[] kinds = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject e : u.ledger) {
            if (isProfit(e) && when.test(day(e))) {
                int k = e.get("type").getAsInt() - 5;
                kinds[k] = kinds[k].add(money(e));
            }
        }
        BigDecimal total = kinds[0].add(kinds[1]).add(kinds[2]).add(kinds[3]);
        Map<String, Object> out = new HashMap<>();
        out.put("person_profit", text(kinds[0]));
        out.put("sq_profit", text(kinds[1]));
        out.put("gl_profit", text(kinds[2]));
        out.put("qy_profit", text(kinds[3]));
        out.put("total_profit2", text(total));
        out.put("total_profit", text(total));
        return out;
    }

    /**
     * One day of a data-centre page: the clicks of the members (the invited users, or the whole
     * branch), the click profit they brought the user in the kind of the page, and his task profit.
     */
    private Map<String, Object> branch(Backend.User u, LocalDate day, int kind, String name, boolean whole) {
        List<Backend.User> members = new ArrayList<>();
        for (Backend.User m : b.users) {
            for (Backend.User up = m.inviter; up != null; up = whole ? up.inviter : null) {
                if (up == u) {
                    members.add(m);
                    break;
                }
            }
        }
        int clicks = 0;
        Set<Backend.User> people = new HashSet<>();
        BigDecimal clickProfit = BigDecimal.ZERO;
        for (Backend.User m : members) {
            for (JsonObject e : m.ledger) {
                if (isProfit(e) && !task(e) && day(e).equals(day)) {
                    clicks++;
                    people.add(m);
                    clickProfit = clickProfit.add(money(e));
                }
            }
        }
        BigDecimal[] mine = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject e : u.ledger) {
            if (isProfit(e) && e.get("type").getAsInt() == kind && !day(e).isAfter(day)) {
                int i = task(e) ? 2 : 0;
                mine[i + 1] = mine[i + 1].add(money(e));
                if (day(e).equals(day)) {
                    mine[i] = mine[i].add(money(e));
                }
            }
        }
        Map<String, Object> point = new HashMap<>();
        point.put("yx_num_change", String.valueOf(clicks));
        point.put("yx_person_num", String.valueOf(people.size()));
        point.put("click_profit", text(clickProfit));
        point.put("click_profit_day", text(mine[0]));
        point.put("click_profit_total", text(mine[1]));
        Map<String, Object> task = new HashMap<>();
        task.put("task_" + name + "_profit_day", text(mine[2]));
        task.put("task_" + name + "_profit_total", text(mine[3]));
        Map<String, Object> out = new HashMap<>();
        out.put("point_user", point);
        out.put("task", task);
        return out;
    }

    private JsonObject level(int id) {
        if (b.seed.has("levels")) {
            for (JsonElement l : b.seed.getAsJsonArray("levels")) {
                if (l.getAsJsonObject().get("id").getAsInt() == id) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean isProfit(JsonObject e) {
        int type = e.get("type").getAsInt();
        return type >= 5 && type <= 8 && e.get("inc").getAsInt() != 1;
    }

    private static boolean task(JsonObject e) {
        return e.get("title").getAsString().contains("任务");
    }

    private static BigDecimal money(JsonObject e) {
        return new BigDecimal(e.get("money").getAsString());
    }

    private static LocalDate day(JsonObject e) {
        return Instant.ofEpochMilli(e.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDate day(String date) {
        try {
            return LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new Backend.Refused("日期有误");
        }
    }

    private static YearMonth month(String date) {
        try {
            return YearMonth.parse(date);
        } catch (DateTimeParseException e) {
            throw new Backend.Refused("日期有误");
        }
    }

    private static String text(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
