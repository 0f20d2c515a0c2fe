package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * The profile: userInfo, the mine tab (getInfo), edits (userInfoChange), the region tree (getArea,
 * seed "areas"), login and trade passwords, changing the phone, and image uploads.
 */
public class Profile {

    /** The fields of a profile beyond the core account. */
    static class Details {
        int sex;
        String birth = "";
        /** province, city and area ids; empty while unset. */
        List<JsonObject> address = new ArrayList<>();
    }

    private final Backend b;
    private final Accounts accounts;
    private final Map<Integer, Details> details = new HashMap<>();

    public Profile(Backend b, Accounts accounts) {
        this.b = b;
        this.accounts = accounts;
        b.route("firefly/person/userInfo", call -> {
            Backend.User u = call.user();
            Details d = details(u);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("head_img", u.head);
            info.put("real_name", u.name);
            info.put("sex", d.sex);
            info.put("birth", d.birth);
            info.put("address", address(d));
            info.put("user_type2", levelText(u, "name", "title"));
            info.put("special_id", u.specialId);
            info.put("phone_no", u.phone);
            info.put("status", u.head.isEmpty() || d.sex == 0 || d.birth.isEmpty() || d.address.isEmpty() ? 1 : 2);
            info.put("password", u.password.isEmpty() ? 1 : 2);
            info.put("draw_password", u.tradePassword.isEmpty() ? 1 : 2);
            return info;
        });
        b.route("firefly/person/getInfo", call -> {
            // A guest (no token) gets the banners and the rows above the first level, and no user.
            Backend.User u = call.optionalUser();
            Map<String, Object> mine = new LinkedHashMap<>();
            if (u != null) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("head_img", u.head);
                user.put("real_name", u.name);
                user.put("special_id", u.specialId);
                user.put("identify_img", b.levelImage(u));
                user.put("phone_no", u.phone);
                mine.put("user", user);
            }
            JsonArray banners = new JsonArray();
            for (JsonElement e : array("mine_banners")) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                banner.addProperty("img_url", image(banner.get("img_url").getAsString()));
                banners.add(banner);
            }
            JsonArray upgrades = new JsonArray();
            for (JsonElement e : array("levels")) {
                JsonObject level = e.getAsJsonObject();
                if (level.get("id").getAsInt() > (u == null ? 1 : u.level)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", level.get("id").getAsString());
                    row.addProperty("img", image(text(level, "img")));
                    row.addProperty("title", text(level, "name", "title"));
                    row.addProperty("content", "升级" + text(level, "name", "title") + "，解锁更多权益");
                    upgrades.add(row);
                }
            }
            mine.put("bannner", banners);
            mine.put("data", upgrades);
            return mine;
        });
        b.route("firefly/person/userInfoChange", call -> {
            Backend.User u = call.user();
            Details d = details(u);
            String content = call.str("content");
            switch (call.num("type")) {
                case 1:
                    u.head = content;
                    break;
                case 2:
                    if (content.length() < 2 || content.length() > 12) {
                        throw new Backend.Refused("昵称由2-12个字符的中英文、数字组成");
                    }
                    u.name = content;
                    break;
                case 3:
                    if (!content.equals("1") && !content.equals("2")) {
                        throw new Backend.Refused("性别错误");
                    }
                    d.sex = Integer.parseInt(content);
                    break;
                case 4:
                    if (!content.matches("\\d{4}-\\d{2}-\\d{2}")) {
                        throw new Backend.Refused("日期格式错误");
                    }
                    d.birth = content;
                    break;
                case 5:
                    d.address = regionPath(call.num("province_id"), call.num("city_id"), call.num("area_id"));
                    break;
                default:
                    throw new Backend.Refused("参数错误");
            }
            return "";
        });
        b.route("firefly/person/getArea", call -> {
            JsonArray level = call.body.has("area_type") ? array("areas") : children(call.num("area_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : level) {
                Map<String, Object> area = new LinkedHashMap<>();
                area.put("area_id", e.getAsJsonObject().get("area_id").getAsInt());
                area.put("area_name", e.getAsJsonObject().get("area_name").getAsString());
                list.add(area);
            }
            return list;
        });
        b.route("firefly/person/repassword", call -> {
            Backend.User u = call.user();
            b.checkSms(u.phone, 3, call.str("authCode"));
            u.password = Accounts.newPassword(call.str("newPwd"), call.str("renewPwd"));
            return "";
        });
        b.route("firefly/person/draw_password_app", call -> {
            Backend.User u = call.user();
            b.checkSms(u.phone, 6, call.str("authCode"));
            String pwd = call.str("newpwd");
            if (!pwd.equals(call.str("renewPwd"))) {
                throw new Backend.Refused("两次密码输入不一致");
            }
            if (!pwd.matches("\\d{6}")) {
                throw new Backend.Refused("交易密码为6位数字");
            }
            u.tradePassword = pwd;
            return "";
        });
        b.route("firefly/person/checkPhone", call -> {
            call.user();
            if (b.userByPhone(call.str("phone_no")) != null) {
                throw new Backend.Refused("该手机号已被绑定");
            }
            return "";
        });
        b.route("firefly/person/changePhone", call -> {
            Backend.User u = call.user();
            String phone = call.str("phone_no");
            if (!accounts.checked(u.phone, 7)) {
                throw new Backend.Refused("请先验证原手机号");
            }
            if (b.userByPhone(phone) != null) {
                throw new Backend.Refused("该手机号已被绑定");
            }
            b.checkSms(phone, 7, call.str("yzm"));
            u.phone = phone;
            return "";
        });
        b.route("firefly/upload/uploadimg", call -> {
            call.user();
            return upload(call);
        });
    }

    private Details details(Backend.User u) {
        return details.computeIfAbsent(u.id, k -> new Details());
    }

    /** "province-city-area", as the profile screen writes it. */
    private static String address(Details d) {
        StringBuilder out = new StringBuilder();
        for (JsonObject area : d.address) {
            out.append(out.length() == 0 ? "" : "-").append(area.get("area_name").getAsString());
        }
        return out.toString();
    }

    /** The three areas of a path down the seed's region tree; refused unless each is a child of the one before. */
    private List<JsonObject> regionPath(int... ids) {
        List<JsonObject> path = new ArrayList<>();
        JsonArray level = array("areas");
        for (int id : ids) {
            JsonObject found = null;
            for (JsonElement e : level) {
                if (e.getAsJsonObject().get("area_id").getAsInt() == id) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new Backend.Refused("请选择完整地址");
            }
            path.add(found);
            level = found.has("children") ? found.getAsJsonArray("children") : new JsonArray();
        }
        return path;
    }

    /** The children of an area anywhere in the tree; [] for an unknown id or a leaf. */
    private JsonArray children(int id) {
        List<JsonArray> todo = new ArrayList<>();
        todo.add(array("areas"));
        while (!todo.isEmpty()) {
            for (JsonElement e : todo.remove(0)) {
                JsonObject area = e.getAsJsonObject();
                JsonArray kids = area.has("children") ? area.getAsJsonArray("children") : new JsonArray();
                if (area.get("area_id").getAsInt() == id) {
                    return kids;
                }
                todo.add(kids);
            }
        }
        return new JsonArray();
    }

    private JsonArray array(String key) {
        return b.seed.has(key) ? b.seed.getAsJsonArray(key) : new JsonArray();
    }

    /** A field of the user's level in seed "levels" (the first key present), or "". */
    private String levelText(Backend.User u, String... keys) {
        for (JsonElement e : array("levels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == u.level) {
                return text(e.getAsJsonObject(), keys);
            }
        }
        return "";
    }

    private static String text(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                return o.get(key).getAsString();
            }
        }
        return "";
    }

    /** A seed image path made absolute on this server; "" and absolute URLs stay. */
    private String image(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : b.url(path);
    }

    /** Stores the one file part of a multipart body and returns its URL. */
    private String upload(Backend.Call call) {
        String type = call.request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Backend.Refused("请选择图片");
        }
        byte[] boundary = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("\r\n\r\n");
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), head);
        if (head < 0 || end < 0 || end == head + 4) { // no part, or an empty file
            throw new Backend.Refused("请选择图片");
        }
        String headers = text.substring(0, head);
        int name = headers.indexOf("filename=\"");
        String fileName = name < 0 ? "image.jpg" : headers.substring(name + 10, headers.indexOf('"', name + 10));
        byte[] bytes = new byte[end - head - 4];
        System.arraycopy(call.raw, head + 4, bytes, 0, bytes.length);
        return b.store(bytes, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)
                .replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
