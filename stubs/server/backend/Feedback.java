package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * Feedback: the categories (feedbackCategory, the seed's "feedback_categories") and what a user
 * sends (feedback: catid, content, images "url1,url2"), kept per user.
 */
public class Feedback {

    private static final Map<Backend, Feedback> ON = new WeakHashMap<>();

    /** Sent feedback per user id, oldest first: {catid, content, images}. */
    private final Map<Integer, List<JsonObject>> sent = new HashMap<>();

    public Feedback(Backend b) {
        ON.put(b, this);
        b.route("firefly/person/feedbackCategory", call -> b.seed.getAsJsonArray("feedback_categories"));
        b.route("firefly/person/feedback", call -> {
            Backend.User u = call.user();
            boolean known = false;
            for (JsonElement e : b.seed.getAsJsonArray("feedback_categories")) {
                known |= e.getAsJsonObject().get("id").getAsInt() == call.num("catid");
            }
            if (!known) {
                throw new Backend.Refused("请选择反馈类型");
            }
            if (call.str("content").trim().isEmpty()) {
                throw new Backend.Refused("请填写内容说明");
            }
            JsonObject f = new JsonObject();
            f.addProperty("catid", call.num("catid"));
            f.addProperty("content", call.str("content"));
            f.addProperty("images", call.str("images"));
            sent.computeIfAbsent(u.id, k -> new ArrayList<>()).add(f);
            return "";
        });
    }

    /** The Feedback area of a stand-in. */
    public static Feedback on(Backend b) {
        return ON.get(b);
    }

    /** What a user has sent, oldest first. */
    public synchronized List<JsonObject> sent(Backend.User u) {
        return new ArrayList<>(sent.getOrDefault(u.id, new ArrayList<JsonObject>()));
    }
}
