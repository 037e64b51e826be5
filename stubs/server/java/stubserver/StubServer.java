// A stand-in of the app's own server, for the tests and the start runner: a small in-process HTTP server
// (the JDK's com.sun.net.httpserver) keeping its state in memory, seeded from the data files beside it
// (stubs/server/data, on the test classpath), and computing every answer from that state and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    public interface Route { JsonElement handle(Request req) throws Exception; }

    private static final String[] DATA_FILES = {"core.json", "card.json", "feed.json", "events.json"};
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // token -> uid
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>(); // picture name -> bytes sent
    private static JsonObject state = new JsonObject();
    private static HttpServer server;
    private static String base;

    private StubServer() {}

    public static synchronized String start() {
        if (server != null) return base;
        try {
            System.setProperty("java.awt.headless", "true");
            reset();
            // The modules' routes: one line per module.
            CoreRoutes.register();
            CardRoutes.register();
            FeedRoutes.register();
            EventRoutes.register();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::serve);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("shiyen.server", base);
            return base;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void reset() {
        JsonObject s = new JsonObject();
        for (String f : DATA_FILES) {
            InputStream in = StubServer.class.getResourceAsStream("/" + f);
            if (in == null) continue;
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                    s.add(e.getKey(), e.getValue());
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + f, e);
            }
        }
        state = s;
        TOKENS.clear();
        UPLOADS.clear();
    }

    public static JsonObject state() { return state; }

    static void route(String key, Route r) { ROUTES.put(key, r); }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "ok");
        o.addProperty("errmsg", "");
        o.add("data", data);
        return o;
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("errmsg", msg);
        o.addProperty("data", "");
        return o;
    }

    static String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user.get("uid").getAsString());
        return token;
    }

    static JsonArray page(JsonArray all, int page, int pagesize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * pagesize);
        for (int i = from; i < all.size() && i < from + pagesize; i++) out.add(all.get(i));
        return out;
    }

    public static final class Request {
        public final Map<String, String> params;
        public final String base;

        Request(Map<String, String> params, String base) { this.params = params; this.base = base; }

        public String param(String name) { return params.get(name); }

        public String param(String name, String def) { String v = params.get(name); return v == null ? def : v; }

        public int intParam(String name, int def) {
            try { return Integer.parseInt(params.get(name).trim()); } catch (Exception e) { return def; }
        }

        public String picture(String name) { return base + "/img/" + name + ".png"; }

        public JsonObject user() {
            String auth = param("auth");
            String uid = auth == null ? null : TOKENS.get(auth);
            if (uid == null || !state.has("users")) return null;
            for (JsonElement u : state.getAsJsonArray("users"))
                if (uid.equals(u.getAsJsonObject().get("uid").getAsString())) return u.getAsJsonObject();
            return null;
        }
    }

    static String key(String path, String query) {
        if (query != null && query.startsWith("/")) {
            int amp = query.indexOf('&');
            return amp < 0 ? query : query.substring(0, amp);
        }
        if (query != null) {
            String mod = form(query).get("mod");
            if (mod != null) return "mod=" + mod;
        }
        int act = path.indexOf("/act/");
        if (act >= 0) {
            String rest = path.substring(act + 5);
            int slash = rest.indexOf('/');
            return "act/" + (slash < 0 ? rest : rest.substring(0, slash));
        }
        return path;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String part : s.split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            m.put(dec(part.substring(0, eq)), dec(part.substring(eq + 1)));
        }
        return m;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static void serve(HttpExchange ex) throws java.io.IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                String name = path.substring(5, path.length() - 4).replaceAll("_s$", "");
                byte[] sent = UPLOADS.get(name);
                send(ex, 200, "image/png", sent != null ? sent : png(solid(name)));
                return;
            }
            if (path.startsWith("/qr/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(qr(path.substring(4, path.length() - 4))));
                return;
            }
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> params = form(query);
            params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String key = key(path, query);
            Route r = ROUTES.get(key);
            JsonElement reply;
            int status = 200;
            if (r == null) {
                status = 404;
                reply = fail("404", "unknown endpoint " + key);
            } else {
                try {
                    reply = r.handle(new Request(params, base));
                } catch (Exception e) {
                    status = 500;
                    reply = fail("500", String.valueOf(e.getMessage()));
                }
            }
            if (reply.isJsonPrimitive()) // a web page
                send(ex, status, "text/html; charset=utf-8", reply.getAsString().getBytes(StandardCharsets.UTF_8));
            else
                send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A picture's size as the data gives it ("pictures": name -> width, height), else 120x90. */
    static int[] size(String name) {
        JsonObject all = state.getAsJsonObject("pictures");
        JsonObject p = all == null ? null : all.getAsJsonObject(name);
        return p == null ? new int[] {120, 90} : new int[] {p.get("width").getAsInt(), p.get("height").getAsInt()};
    }

    private static BufferedImage solid(String name) {
        int rgb = (name.hashCode() * 0x9E3779B1) & 0xFFFFFF;
        int[] size = size(name);
        BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size[1]; y++) for (int x = 0; x < size[0]; x++) img.setRGB(x, y, rgb);
        return img;
    }

    /** A plain web page: a title and the body's HTML, escaped by the caller with esc(). */
    static JsonElement html(String title, String body) {
        return new JsonPrimitive("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static BufferedImage qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(dec(text), BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        return img;
    }

    private static byte[] png(BufferedImage img) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
