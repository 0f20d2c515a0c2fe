package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in of the app's backend server, which cannot be had here; used by the tests and AppRun only.
 * An okhttp3 MockWebServer with a Dispatcher, started in-process on a free port. It serves only the
 * paths the app calls, in the app's envelope {status, msg, data}: 1 ok, -1 refused with a message,
 * -2 when the Gstoken is unknown or replaced by a newer login; data is never null. State lives in
 * memory; catalogue data comes from seed.json beside this file.
 */
public class Backend extends Dispatcher {

    /** One route: returns the envelope's data, or throws {@link Refused}. */
    public interface Route {
        Object handle(Call call);
    }

    /** A refusal: the envelope's status and message. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }

        public Refused(String msg) {
            this(-1, msg);
        }
    }

    /** One request as a route sees it. */
    public class Call {
        public final RecordedRequest request;
        public final JsonObject body;

        Call(RecordedRequest request, JsonObject body) {
            this.request = request;
            this.body = body;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public String token() {
            String t = request.getHeader("Gstoken");
            return t == null ? "" : t;
        }
    }

    private static final Gson GSON = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The seed data, read from seed.json; tests may change it. */
    public final JsonObject seed;

    public Backend() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.put("firefly/Article/getkaiping", call -> {
            JsonObject ad = seed.getAsJsonObject("open_screen");
            if (ad == null) {
                throw new Refused("暂无广告");
            }
            JsonObject copy = ad.deepCopy();
            copy.addProperty("logo_url", url(ad.get("logo_url").getAsString()));
            return copy;
        });
        server.setDispatcher(this);
    }

    /** Starts on a free port of this machine and returns the base URL, ending in "/". */
    public String start() throws IOException {
        server.start(0);
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The absolute URL of a path on this server. */
    public String url(String path) {
        return server.url("/" + path).toString();
    }

    /** A stored upload, or for any other name a small solid placeholder image in a colour of its own. */
    private MockResponse file(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x404040 | name.hashCode() & 0xBFBFBF));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            bytes = out.toByteArray();
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(bytes));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        if (path.startsWith("files/")) {
            return file(path.substring(6));
        }
        Route route = routes.get(path);
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        String text = request.getBody().readUtf8();
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            try {
                Object data = route.handle(new Call(request, body));
                envelope.addProperty("status", 1);
                envelope.addProperty("msg", "成功");
                envelope.add("data", GSON.toJsonTree(data));
            } catch (Refused r) {
                envelope.addProperty("status", r.status);
                envelope.addProperty("msg", r.getMessage());
                envelope.addProperty("data", "");
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(envelope.toString());
    }
}
