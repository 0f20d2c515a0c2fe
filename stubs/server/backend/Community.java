package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * Invites and the team: the invite code (the 萤火ID), link and the link's QR code (share_user_app); my inviter
 * and the team categories with counts (my_branch); the members of a category, searched by name or
 * phone, 10 a page (branchlist). The team is everyone who registered with my ID, and so on down: the
 * seed's "community_categories" pick them by depth (0 all, 1 direct, 2 the ones below).
 */
public class Community {

    private final Backend b;
    /** Each user's invite QR code, drawn and stored once. */
    private final Map<String, String> qrImages = new ConcurrentHashMap<>();

    public Community(Backend b) {
        this.b = b;
        b.route("firefly/person/share_user_app", call -> {
            Backend.User u = call.user();
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("iniviteCode", u.specialId);
            invite.put("real_name", u.name);
            invite.put("phone_no", u.phone);
            String link = b.url("share/register?code=" + u.specialId);
            invite.put("share_url", link);
            invite.put("qr_img", qrImages.computeIfAbsent(u.specialId, id -> b.store(qr(link), "invite_qr_" + id + ".png")));
            return invite;
        });
        b.route("firefly/identity/my_branch", call -> {
            Backend.User u = call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            if (u.inviter != null) {
                Map<String, Object> inviter = new LinkedHashMap<>();
                inviter.put("head_img", u.inviter.head);
                inviter.put("identify_img", b.levelImage(u.inviter));
                inviter.put("real_name", u.inviter.name);
                inviter.put("phone_no", u.inviter.phone);
                data.put("invite", inviter);
            }
            List<Map<String, Object>> categories = new ArrayList<>();
            for (JsonElement e : b.seed.getAsJsonArray("community_categories")) {
                JsonObject c = e.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id").getAsInt());
                row.put("name", c.get("name").getAsString());
                row.put("num", String.valueOf(members(u, c.get("depth").getAsInt(), "").size()));
                categories.add(row);
            }
            data.put("list", categories);
            return data;
        });
        b.route("firefly/Identity/branchlist", call -> {
            Backend.User u = call.user();
            JsonObject category = null;
            for (JsonElement e : b.seed.getAsJsonArray("community_categories")) {
                if (e.getAsJsonObject().get("id").getAsInt() == call.num("type")) {
                    category = e.getAsJsonObject();
                }
            }
            if (category == null) {
                throw new Backend.Refused("分类不存在");
            }
            List<Backend.User> members = members(u, category.get("depth").getAsInt(), call.str("real_name").trim());
            int page = Math.max(call.num("page"), 1);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(page * 10, members.size()); i++) {
                Backend.User m = members.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("head_img", m.head);
                row.put("real_name", m.name);
                row.put("phone_no", m.phone);
                row.put("user_type_name", level(m, "title"));
                row.put("create_time", format.format(new Date(m.created)));
                row.put("now_user", members(m, 0, "").size());
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
    }

    /**
     * The members below a user, newest first: depth 0 all, 1 those who registered with the user's
     * ID, 2 and more those further down; search keeps those whose name or phone contains it.
     */
    private List<Backend.User> members(Backend.User top, int depth, String search) {
        List<Backend.User> out = new ArrayList<>();
        for (int i = b.users.size() - 1; i >= 0; i--) {
            Backend.User m = b.users.get(i);
            int d = depthBelow(m, top);
            if (d == 0 || depth == 1 && d != 1 || depth >= 2 && d < 2) {
                continue;
            }
            if (search.isEmpty() || m.name.contains(search) || m.phone.contains(search)) {
                out.add(m);
            }
        }
        return out;
    }

    /** How far below top a user stands in the invite tree (1 = invited by top), or 0. */
    private static int depthBelow(Backend.User m, Backend.User top) {
        int d = 1;
        for (Backend.User up = m.inviter; up != null && up != m; up = up.inviter, d++) {
            if (up == top) {
                return d;
            }
        }
        return 0;
    }

    /** A link drawn as a QR code, as a PNG. */
    private static byte[] qr(String link) {
        try {
            BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 320, 320);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of the user's level in the seed's "levels", or "". */
    private String level(Backend.User u, String key) {
        if (b.seed.has("levels")) {
            for (JsonElement e : b.seed.getAsJsonArray("levels")) {
                JsonObject level = e.getAsJsonObject();
                if (level.get("id").getAsInt() == u.level && level.has(key)) {
                    return level.get(key).getAsString();
                }
            }
        }
        return "";
    }
}
