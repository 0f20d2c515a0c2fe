/*
 * Keeps wallet state in memory: bank cards by user id, and a list of withdrawals whose ids are
 * list positions plus one, while this class moves money only through b.book on Backend.User. The
 * constructor registers the routes and sets the static instance that credit and the two review
 * methods use. A withdrawal needs a matching trade password and a bound card, books the whole
 * amount as spent at once and records a fee of amount times withdraw_fee_rate divided by 100,
 * rounded half up to 2 places; for example, 100 at a rate of 0.6 gives a fee of 0.60 and an actual
 * amount of 99.40. A refusal books the amount back, while an approval books nothing. A transfer
 * finds the receiver by phone only when the appid is one of the seed's platforms, then books the
 * amount out of the sender and into the receiver. The bill treats a page below 1 as page 1.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * The wallet: balance, the bill (the user's ledger by type and month, 10 a page), one bank card per
 * user (saved with an SMS code of type 4), withdrawals (debited at once, reviewed only by a test's
 * {@link #approveWithdrawal} / {@link #refuseWithdrawal}) and transfers to another account.
 * A balance rises only through a test's {@link #credit}.
 */
public class Wallet {

    private static Wallet instance;
    private final Backend b;
    /** The bank card per user id: {real_name, idcard, bank_no, bank_addr, phone_no}. */
    private final Map<Integer, JsonObject> cards = new HashMap<>();
    /** Every withdrawal, id = index + 1: {user, amount, fee, actual, bank, time, confirm, status 1/2/3, reason}. */
    private final List<JsonObject> withdrawals = new ArrayList<>();

    public Wallet(Backend b) {
        this.b = b;
        instance = this;
        b.route("firefly/draw/wallet", call -> wallet(call.user()));
        b.route("firefly/base/getuserwalletconfig", call -> config(call.user()));
        b.route("firefly/draw/drawInfo", call -> withdrawInfo(call.user()));
        b.route("firefly/draw/drawSubmit", call -> withdraw(call.user(), money(call.str("money")),
                call.str("draw_password")));
        b.route("firefly/draw/drawLog", call -> withdrawLog(call.user()));
        b.route("firefly/draw/getDraw", call -> withdrawDetail(call.user(), call.num("id")));
        b.route("firefly/draw/getCard", call -> card(call.user()));
        b.route("firefly/draw/setCard", call -> setCard(call.user(), call));
        b.route("firefly/draw/applist", call -> platforms());
        b.route("firefly/draw/gettransferuser", call -> receiver(call.user(), call.num("appid"),
                call.str("phone_no")));
        b.route("firefly/draw/transfersubmit", call -> transfer(call.user(), call));
        b.route("firefly/draw/getmdlist", call -> bill(call.user(), call.num("type"), call.str("time"),
                call.num("currentPage")));
    }

    /** Credits a balance (a test's own call): booked as 其他 income. */
    public static void credit(Backend.User u, String amount) {
        instance.b.book(u, 9, "秒豆收入", "测试入账", new BigDecimal(amount), false);
    }

    /** Approves a withdrawal under review; a notice tells the user. */
    public static synchronized void approveWithdrawal(Backend.User u, int id) {
        JsonObject w = instance.review(u, id, 2);
        instance.b.notice(u, 3, "提现成功", "您的提现¥" + w.get("actual").getAsString() + "已到账");
    }

    /** Refuses a withdrawal under review with a reason; the amount goes back to the balance. */
    public static synchronized void refuseWithdrawal(Backend.User u, int id, String reason) {
        JsonObject w = instance.review(u, id, 3);
        w.addProperty("reason", reason);
        instance.b.book(u, 4, "提现退款", reason, new BigDecimal(w.get("amount").getAsString()), false);
        instance.b.notice(u, 3, "提现失败", reason);
    }

    private JsonObject review(Backend.User u, int id, int status) {
        JsonObject w = withdrawals.get(id - 1);
        if (w.get("user").getAsInt() != u.id || w.get("status").getAsInt() != 1) {
            throw new IllegalStateException("no such withdrawal under review");
        }
        w.addProperty("status", status);
        w.addProperty("confirm", now());
        return w;
    }

    /** Refuses unless the user's trade password is set and matches. */
    static void checkTradePassword(Backend.User u, String password) {
        if (u.tradePassword.isEmpty()) {
            throw new Backend.Refused("请先设置交易密码");
        }
        if (!u.tradePassword.equals(password)) {
            throw new Backend.Refused("交易密码错误");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String plain(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal money(String text) {
        try {
            BigDecimal money = new BigDecimal(text);
            if (money.signum() > 0) {
                return money;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Backend.Refused("请输入正确的金额");
    }

    private JsonObject wallet(Backend.User u) {
        JsonObject out = new JsonObject();
        out.addProperty("balance", plain(u.balance));
        out.addProperty("is_renzheng", cards.containsKey(u.id) ? 1 : 0);
        out.addProperty("bank_type", 0);
        out.addProperty("draw_type", 2);
        return out;
    }

    private JsonObject config(Backend.User u) {
        JsonObject out = new JsonObject();
        out.addProperty("is_jiaoyimima", u.tradePassword.isEmpty() ? 0 : 1);
        out.addProperty("draw_type", 2);
        out.addProperty("is_renzheng", cards.containsKey(u.id) ? 1 : 0);
        return out;
    }

    /** The card as the withdrawal shows it: bank and the card number's last 4 digits. */
    private String bankName(Backend.User u) {
        JsonObject card = cards.get(u.id);
        if (card == null) {
            return "";
        }
        String no = card.get("bank_no").getAsString();
        return card.get("bank_addr").getAsString() + "(尾号" + no.substring(Math.max(0, no.length() - 4)) + ")";
    }

    private JsonObject withdrawInfo(Backend.User u) {
        JsonObject out = new JsonObject();
        out.addProperty("bank", bankName(u));
        out.addProperty("fee_rate", b.seed.get("withdraw_fee_rate").getAsString());
        return out;
    }

    /** Debits the amount at once and files the withdrawal for review; returns its id. */
    private String withdraw(Backend.User u, BigDecimal amount, String password) {
        checkTradePassword(u, password);
        if (!cards.containsKey(u.id)) {
            throw new Backend.Refused("请先绑定银行卡");
        }
        BigDecimal fee = amount.multiply(new BigDecimal(b.seed.get("withdraw_fee_rate").getAsString()))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        b.book(u, 2, "提现", bankName(u), amount, true);
        JsonObject w = new JsonObject();
        w.addProperty("user", u.id);
        w.addProperty("amount", plain(amount));
        w.addProperty("fee", plain(fee));
        w.addProperty("actual", plain(amount.subtract(fee)));
        w.addProperty("bank", bankName(u));
        w.addProperty("time", now());
        w.addProperty("confirm", "");
        w.addProperty("status", 1);
        w.addProperty("reason", "");
        withdrawals.add(w);
        return String.valueOf(withdrawals.size());
    }

    private JsonObject withdrawLog(Backend.User u) {
        BigDecimal done = BigDecimal.ZERO;
        BigDecimal waiting = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            JsonObject w = withdrawals.get(i);
            if (w.get("user").getAsInt() != u.id) {
                continue;
            }
            int status = w.get("status").getAsInt();
            if (status == 1) {
                waiting = waiting.add(new BigDecimal(w.get("actual").getAsString()));
            } else if (status == 2) {
                done = done.add(new BigDecimal(w.get("actual").getAsString()));
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", i + 1);
            row.addProperty("withdraw_amount", w.get("amount").getAsString());
            row.addProperty("actual_amount", w.get("actual").getAsString());
            row.addProperty("type", "银行卡");
            row.addProperty("date_create_time", w.get("time").getAsString());
            row.addProperty("status", status == 1 ? "审核中" : status == 2 ? "已提现" : "提现失败");
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("dz_balance", plain(done));
        out.addProperty("wd_balance", plain(waiting));
        out.add("list", list);
        return out;
    }

    private JsonObject withdrawDetail(Backend.User u, int id) {
        if (id < 1 || id > withdrawals.size() || withdrawals.get(id - 1).get("user").getAsInt() != u.id) {
            throw new Backend.Refused("提现记录不存在");
        }
        JsonObject w = withdrawals.get(id - 1);
        JsonObject out = new JsonObject();
        out.addProperty("status", w.get("status").getAsInt());
        out.addProperty("refuse_reason", w.get("reason").getAsString());
        out.addProperty("actual_amount", w.get("actual").getAsString());
        out.addProperty("withdraw_amount", w.get("amount").getAsString());
        out.addProperty("fee_amount", w.get("fee").getAsString());
        out.addProperty("bank", w.get("bank").getAsString());
        out.addProperty("withdraw_time", w.get("time").getAsString());
        out.addProperty("confirm_time", w.get("confirm").getAsString());
        return out;
    }

    private JsonObject card(Backend.User u) {
        JsonObject bank = cards.get(u.id);
        if (bank == null) {
            bank = new JsonObject();
            for (String key : new String[]{"real_name", "idcard", "bank_no", "bank_addr", "phone_no"}) {
                bank.addProperty(key, "");
            }
        }
        JsonObject out = new JsonObject();
        out.add("bank", bank);
        return out;
    }

    private String setCard(Backend.User u, Backend.Call call) {
        b.checkSms(call.str("phone_no"), 4, call.str("code"));
        JsonObject card = new JsonObject();
        for (String key : new String[]{"real_name", "idcard", "bank_no", "bank_addr", "phone_no"}) {
            if (call.str(key).isEmpty()) {
                throw new Backend.Refused("请填写完整信息");
            }
            card.addProperty(key, call.str(key));
        }
        cards.put(u.id, card);
        return "";
    }

    private JsonArray platforms() {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("transfer_platforms")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("logo", b.url(p.get("logo").getAsString()));
            out.add(p);
        }
        return out;
    }

    /** The receiver on a platform (the seed's platforms share this server's accounts), by phone. */
    private Backend.User receiverOf(Backend.User u, int appid, String phone) {
        boolean known = false;
        for (JsonElement e : b.seed.getAsJsonArray("transfer_platforms")) {
            known |= e.getAsJsonObject().get("appid").getAsInt() == appid;
        }
        Backend.User to = known ? b.userByPhone(phone) : null;
        if (to == null) {
            throw new Backend.Refused("收款人不存在");
        }
        if (to == u) {
            throw new Backend.Refused("不能转账给自己");
        }
        return to;
    }

    private JsonObject receiver(Backend.User u, int appid, String phone) {
        Backend.User to = receiverOf(u, appid, phone);
        JsonObject out = new JsonObject();
        out.addProperty("real_name", to.name);
        out.addProperty("appid", appid);
        out.addProperty("userwallet", to.specialId);
        out.addProperty("appname", to.name);
        out.addProperty("phone_no", to.phone);
        out.addProperty("head_img", to.head);
        return out;
    }

    private String transfer(Backend.User u, Backend.Call call) {
        Backend.User to = receiverOf(u, call.num("appid"), call.str("phone_no"));
        BigDecimal amount = money(call.str("money"));
        checkTradePassword(u, call.str("draw_password"));
        b.book(u, 3, "转账", "转给" + to.name, amount, true);
        b.book(to, 3, "转账", "来自" + u.name, amount, false);
        return "";
    }

    /** The ledger of a month ("yyyy-MM"), of a type (1 = all), newest first, 10 a page, with the month's totals. */
    private JsonObject bill(Backend.User u, int type, String month, int page) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd HH:mm");
        BigDecimal out = BigDecimal.ZERO;
        BigDecimal in = BigDecimal.ZERO;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            JsonObject entry = u.ledger.get(i);
            Date time = new Date(entry.get("time").getAsLong());
            int entryType = entry.get("type").getAsInt();
            if (!monthFormat.format(time).equals(month) || type > 1 && entryType != type) {
                continue;
            }
            BigDecimal money = new BigDecimal(entry.get("money").getAsString());
            boolean spent = entry.get("inc").getAsInt() == 1;
            if (spent) {
                out = out.add(money);
            } else {
                in = in.add(money);
            }
            JsonObject row = new JsonObject();
            row.addProperty("logo", b.url("files/bill_" + entryType + ".png"));
            row.addProperty("title", entry.get("title").getAsString());
            row.addProperty("remark", entry.get("remark").getAsString());
            row.addProperty("create_time_date", dayFormat.format(time));
            row.addProperty("inc", entry.get("inc").getAsInt());
            row.addProperty("money", plain(money));
            rows.add(row);
        }
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * 10; i < rows.size() && i < Math.max(page, 1) * 10; i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("year", month.replace("-", "年") + "月");
        result.addProperty("zhichu", plain(out));
        result.addProperty("shouyi", plain(in));
        result.add("list", list);
        return result;
    }
}
