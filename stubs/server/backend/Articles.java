package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * Articles and the catalogues read like them: an article (articleDetail), likes (like, likeList,
 * newest first), "not interested" (dislike, which also takes it out of my likes), reports
 * (complaintategory, complaint); the tutorial videos (popular_video) and the goods (shopList).
 * Catalogue data: the seed's "articles", "complaint_categories", "videos" and "goods".
 */
public class Articles {

    private static final Gson GSON = new Gson();
    private final Backend b;
    /** Liked article ids per user id, oldest first. */
    private final Map<Integer, List<Integer>> likes = new HashMap<>();
    /** Reports: {user, articleId, type, catid}. */
    private final List<JsonObject> complaints = new ArrayList<>();

    public Articles(Backend b) {
        this.b = b;
        b.route("firefly/article/articleDetail", call -> {
            JsonObject a = article(call.num("articleId"));
            Backend.User viewer = viewer(call);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("title", a.get("title").getAsString());
            detail.put("real_name", a.get("real_name").getAsString());
            detail.put("create_time", a.get("create_time").getAsString());
            detail.put("content", a.get("content").getAsString());
            detail.put("is_like", viewer != null && likes(viewer).contains(call.num("articleId")) ? 1 : 2);
            return detail;
        });
        b.route("firefly/article/like", call -> {
            Backend.User u = call.user();
            int id = call.num("articleId");
            article(id);
            List<Integer> mine = likes(u);
            mine.remove(Integer.valueOf(id));
            if (call.num("type") == 1) {
                mine.add(id);
            }
            return "";
        });
        b.route("firefly/article/likeList", call -> {
            List<Integer> mine = likes(call.user());
            List<Object> rows = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                for (JsonElement e : b.seed.getAsJsonArray("articles")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == mine.get(i)) {
                        rows.add(row(e.getAsJsonObject()));
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("article", page(rows, call));
            return data;
        });
        b.route("firefly/article/dislike", call -> {
            Backend.User u = call.user();
            int id = call.num("articleId");
            article(id);
            likes(u).remove(Integer.valueOf(id));
            return "";
        });
        b.route("firefly/article/complaintategory", call -> b.seed.getAsJsonArray("complaint_categories"));
        b.route("firefly/article/complaint", call -> {
            Backend.User u = call.user();
            article(call.num("articleId"));
            boolean known = false;
            for (JsonElement e : b.seed.getAsJsonArray("complaint_categories")) {
                known |= e.getAsJsonObject().get("id").getAsInt() == call.num("catid");
            }
            if (!known) {
                throw new Backend.Refused("请选择举报原因");
            }
            JsonObject report = call.body.deepCopy();
            report.addProperty("user", u.id);
            complaints.add(report);
            return "举报成功，我们会尽快处理";
        });
        b.route("love/person/popular_video", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : b.seed.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("img_video", image(v.get("img_video").getAsString()));
                v.addProperty("url", image(v.get("url").getAsString()));
                rows.add(v);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call));
            return data;
        });
        b.route("love/person/shopList", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : b.seed.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("img_url", image(g.get("img_url").getAsString()));
                rows.add(g);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call));
            return data;
        });
    }

    private List<Integer> likes(Backend.User u) {
        return likes.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /** The signed-in user, or null: an article reads the same signed out. */
    private Backend.User viewer(Backend.Call call) {
        try {
            return call.user();
        } catch (Backend.Refused signedOut) {
            return null;
        }
    }

    private JsonObject article(int id) {
        for (JsonElement e : b.seed.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Refused("文章不存在");
    }

    /** An article as a list row; num is its like count, type its row kind (1, 3). */
    private Map<String, Object> row(JsonObject a) {
        int id = a.get("id").getAsInt();
        int count = 0;
        for (List<Integer> ids : likes.values()) {
            count += ids.contains(id) ? 1 : 0;
        }
        List<String> thumbs = new ArrayList<>();
        for (String t : a.get("thumb").getAsString().split(",")) {
            thumbs.add(image(t));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("article_id", id);
        row.put("type", a.get("type").getAsInt());
        row.put("num", count);
        row.put("real_name", a.get("real_name").getAsString());
        row.put("title", a.get("title").getAsString());
        row.put("isTop", a.get("isTop").getAsInt());
        row.put("thumb", String.join(",", thumbs));
        row.put("img", image(a.get("img").getAsString()));
        row.put("create_time", a.get("create_time").getAsString());
        return row;
    }

    /** One page of rows, by the request's page (from 1) and pageSize. */
    private static JsonArray page(List<Object> rows, Backend.Call call) {
        int size = Math.max(call.num("pageSize"), 1);
        int page = Math.max(call.num("page"), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, rows.size()); i++) {
            out.add(GSON.toJsonTree(rows.get(i)));
        }
        return out;
    }

    private String image(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : b.url(path);
    }
}
