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
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in of the app's backend server, which cannot be had here; used by the tests and AppRun only.
 * An okhttp3 MockWebServer with a Dispatcher, started in-process on a free port. It serves only the
 * paths the app calls, in the app's envelope {status, msg, data}: 1 ok, -1 refused with a message,
 * -2 when the Gstoken is unknown or replaced by a newer login; an answer's data is never null (a
 * refusal has none). State lives in memory; catalogue data comes from seed.json beside this file.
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
        /** The body as sent: a multipart upload is read from here. */
        public final byte[] raw;

        Call(RecordedRequest request, JsonObject body, byte[] raw) {
            this.request = request;
            this.body = body;
            this.raw = raw;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int num(String key) {
            String v = str(key);
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        public String token() {
            String t = request.getHeader("Gstoken");
            return t == null ? "" : t;
        }

        /** The signed-in user: -2 when the token is unknown, or was replaced by a newer login. */
        public User user() {
            User u = tokens.get(token());
            if (u == null || !token().equals(u.token)) {
                throw new Refused(-2, "账户在异地登录");
            }
            return u;
        }

        /** The signed-in user, or null when no token is sent (calls that serve a logged-out screen too). */
        public User optionalUser() {
            return token().isEmpty() ? null : user();
        }
    }

    /** An account. */
    public static class User {
        public final int id;
        /** The 萤火ID that others type to name this user. */
        public final String specialId;
        public String phone;
        public String password = "";
        public String name = "";
        public String head = "";
        public User inviter;
        /** The latest token: an older one answers -2. */
        public String token;
        /** The 6-digit trade password, "" while unset. */
        public String tradePassword = "";
        /** The level: an id of seed.json's levels. */
        public int level = 1;
        public BigDecimal balance = BigDecimal.ZERO;
        /** Ledger entries, newest last: {type, title, remark, money, inc (1 = out), time (ms)}. */
        public final List<JsonObject> ledger = new ArrayList<>();
        /** Notices, newest last: {type, title, content, time (ms), read}. */
        public final List<JsonObject> notices = new ArrayList<>();
        /** When the account was made (ms). */
        public final long created = System.currentTimeMillis();

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.specialId = String.valueOf(1000000000L + id);
        }
    }

    private static final Gson GSON = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> rawRoutes = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, List<WebSocket>> sockets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    public final List<User> users = new ArrayList<>();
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
        new Profile(this, new Accounts(this));
        new Community(this);
        new Articles(this);
        new Feedback(this);
        new Notices(this);
        new Equity(this);
        new Upgrade(this);
        new Wallet(this);
        new Im(this);
        new Tasks(this);
    }

    /** Adds a route for a path, as the app writes it after the base URL (IM paths start with "im/"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Adds a route whose data goes out as it is, without the envelope (a third party's own form). */
    public void rawRoute(String path, Route route) {
        routes.put(path, route);
        rawRoutes.add(path);
    }

    /** Creates an account. */
    public synchronized User addUser(String phone, String password, String name, User inviter) {
        User u = new User(users.size() + 1, phone);
        u.password = password;
        u.name = name;
        u.inviter = inviter;
        users.add(u);
        return u;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userById(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    /** Signs a user in: a new token, which makes the older one answer -2. */
    public synchronized String login(User u) {
        u.token = new BigInteger(130, random).toString(32);
        tokens.put(u.token, u);
        return u.token;
    }

    /** Sends an SMS code: a random 6-digit code per phone and type, printed to the log. */
    public synchronized String sendSms(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + type, code);
        System.out.println("[backend] SMS to " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** The last code sent to a phone for a type, or null; tests read it here. */
    public synchronized String sms(String phone, int type) {
        return smsCodes.get(phone + "/" + type);
    }

    public synchronized void checkSms(String phone, int type, String code) {
        if (code.isEmpty() || !code.equals(sms(phone, type))) {
            throw new Refused("验证码错误");
        }
    }

    /** Keeps an upload in memory and returns the URL it is served back at. */
    public synchronized String store(byte[] bytes, String name) {
        String key = files.size() + "_" + name;
        files.put(key, bytes);
        return url("files/" + key);
    }

    /**
     * Books money to or from a balance, with its ledger entry (type as the bill's filter: 2 withdrawal,
     * 3 transfer, 4 refund, 5 personal, 6 community, 7 manager, 8 enterprise profit, 9 other).
     */
    public synchronized void book(User u, int type, String title, String remark, BigDecimal money, boolean out) {
        if (out && u.balance.compareTo(money) < 0) {
            throw new Refused("余额不足");
        }
        u.balance = out ? u.balance.subtract(money) : u.balance.add(money);
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("title", title);
        entry.addProperty("remark", remark);
        entry.addProperty("money", money.toPlainString());
        entry.addProperty("inc", out ? 1 : 2);
        entry.addProperty("time", System.currentTimeMillis());
        u.ledger.add(entry);
    }

    /** Leaves a notice for a user (type as the notice rows: system, account, ...) and pushes type 16. */
    public synchronized void notice(User u, int type, String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("time", System.currentTimeMillis());
        n.addProperty("read", false);
        u.notices.add(n);
        JsonObject push = new JsonObject();
        push.addProperty("type", 16);
        push(u.id, push);
    }

    /** Pushes a message to each open push socket of a user. */
    public synchronized void push(int userId, JsonObject message) {
        for (WebSocket socket : sockets.getOrDefault(userId, Collections.<WebSocket>emptyList())) {
            socket.send(message.toString());
        }
    }

    /** Whether a user has an open push socket (tests wait for it before pushing). */
    public synchronized boolean online(int userId) {
        return !sockets.getOrDefault(userId, Collections.<WebSocket>emptyList()).isEmpty();
    }

    private static Backend shared;

    /**
     * The one stand-in of this JVM, started on first use, with the setting firefly.api pointing
     * the app at it (the app reads that once, so every test shares this server).
     */
    public static synchronized Backend shared() {
        if (shared == null) {
            try {
                shared = new Backend();
                System.setProperty("firefly.api", shared.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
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

    /** The URL of the badge image of a user's level in the seed's "levels", or "". */
    public String levelImage(User u) {
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == u.level) {
                return url(e.getAsJsonObject().get("img").getAsString());
            }
        }
        return "";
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
        if (path.equals("im/socket")) {
            User u = tokens.get(request.getRequestUrl().queryParameter("token"));
            if (u == null) {
                return new MockResponse().setResponseCode(401);
            }
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket socket, Response response) {
                    synchronized (Backend.this) {
                        sockets.computeIfAbsent(u.id, k -> new ArrayList<>()).add(socket);
                    }
                }

                @Override
                public void onClosing(WebSocket socket, int code, String reason) {
                    synchronized (Backend.this) {
                        sockets.get(u.id).remove(socket);
                    }
                    socket.close(1000, null);
                }
            });
        }
        Route route = routes.get(path);
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        byte[] raw = request.getBody().readByteArray();
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            try {
                Object data = route.handle(new Call(request, body, raw));
                if (rawRoutes.contains(path)) {
                    return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                            .setBody(GSON.toJson(data));
                }
                envelope.addProperty("status", 1);
                envelope.addProperty("msg", "成功");
                envelope.add("data", GSON.toJsonTree(data));
            } catch (Refused r) {
                envelope.addProperty("status", r.status);
                envelope.addProperty("msg", r.getMessage());
                // No data: a refusal's "" would not parse where the app expects an object or a list.
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(envelope.toString());
    }
}
