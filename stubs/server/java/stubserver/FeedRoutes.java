// The stand-in server's feed endpoints: posts by topic and page (newest first), the waterfall (热门, by likes),
// a post's web page, topics, ads, messages and their count, posting (its pictures kept as sent).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class FeedRoutes {
    static final int PAGESIZE = 10;

    private FeedRoutes() {}

    static void register() {
        StubServer.route("mod=wfxlist", req -> {
            int typeid = req.intParam("typeid", -100);
            JsonArray posts = new JsonArray();
            for (JsonElement e : sorted(NEWEST))
                if (typeid <= 0 || String.valueOf(typeid).equals(str(e, "typeid"))) posts.add(e);
            JsonArray list = new JsonArray();
            for (JsonElement e : StubServer.page(posts, req.intParam("page", 1), PAGESIZE)) list.add(post(req, e.getAsJsonObject()));
            JsonObject d = new JsonObject();
            d.addProperty("pagecount", pages(posts));
            d.add("list", list);
            d.add("ps", headers());
            d.add("typelist", topics(req));
            return StubServer.ok(d);
        });
        StubServer.route("mod=wfxpubu", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : StubServer.page(sorted(HOT), req.intParam("page", 1), PAGESIZE)) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                JsonArray imgs = p.getAsJsonArray("imgs");
                int[] size = StubServer.size(imgs.size() == 0 ? "" : imgs.get(0).getAsString());
                o.add("albid", p.get("id"));
                o.add("msg", p.get("message"));
                o.addProperty("isrc", imgs.size() == 0 ? "" : req.picture(imgs.get(0).getAsString() + "_s"));
                o.addProperty("iwd", size[0]);
                o.addProperty("iht", size[1]);
                o.add("views", p.get("views"));
                o.add("pratimes", p.get("pratimes"));
                o.addProperty("detailurl", detail(req, p));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("pagecount", pages(arr("wfx_posts")));
            d.add("list", list);
            d.add("ps", headers());
            return StubServer.ok(d);
        });
        StubServer.route("mod=wfxdetail", req -> {
            for (JsonElement e : arr("wfx_posts"))
                if (str(e, "id").equals(req.param("tid"))) return page(req, e.getAsJsonObject());
            return StubServer.html("分享不存在", "");
        });
        StubServer.route("mod=advert", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("wfx_ads")) {
                if (!str(e, "position").equals(req.param("positionid"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("image", req.picture(str(e, "image")));
                o.add("typename", e.getAsJsonObject().get("typename"));
                out.add(o);
            }
            return StubServer.ok(out);
        });
        StubServer.route("mod=push_message", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            int unread = 0;
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("wfx_messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!str(m, "uid").equals(str(user, "uid"))) continue;
                if (!m.get("read").getAsBoolean()) unread++;
                JsonObject o = m.deepCopy();
                o.addProperty("detailurl", req.base + "/index.php?mod=wfxdetail&tid=" + str(m, "tid"));
                out.add(o);
                if (!"1".equals(req.param("isnum"))) m.addProperty("read", true);
            }
            if (!"1".equals(req.param("isnum"))) return StubServer.ok(out);
            JsonObject d = new JsonObject();
            d.addProperty("num", String.valueOf(unread));
            return StubServer.ok(d);
        });
        StubServer.route("mod=post", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            String message = req.param("message", "").trim();
            if (message.isEmpty()) return StubServer.fail("1", "请输入分享内容");
            if (type(req.param("typeid", "")) == null) return StubServer.fail("1", "请选择分类");
            JsonArray posts = arr("wfx_posts");
            int id = 0;
            for (JsonElement e : posts) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            id++;
            JsonArray imgs = new JsonArray();
            for (int i = 0; req.param("pic" + i) != null; i++) {
                byte[] bytes = Base64.getDecoder().decode(req.param("pic" + i));
                if (bytes.length == 0) continue;
                String name = "up" + id + "_" + i;
                imgs.add(name);
                StubServer.UPLOADS.put(name, bytes);
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
                if (img == null) continue;
                JsonObject size = new JsonObject();
                size.addProperty("width", img.getWidth());
                size.addProperty("height", img.getHeight());
                StubServer.state().getAsJsonObject("pictures").add(name, size);
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.add("uid", user.get("uid"));
            p.add("author", user.get("username"));
            p.addProperty("typeid", req.param("typeid"));
            p.addProperty("message", message);
            p.addProperty("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            p.addProperty("pratimes", 0);
            p.addProperty("views", 0);
            p.add("imgs", imgs);
            p.add("reps", new JsonArray());
            JsonArray all = new JsonArray();
            all.add(p);
            all.addAll(posts);
            StubServer.state().add("wfx_posts", all);
            return StubServer.ok(post(req, p));
        });
    }

    /** 热门, the waterfall: most liked first (then most viewed); the list (最新) and topics: latest first. */
    private static final Comparator<JsonElement> HOT = Comparator.comparingInt((JsonElement e) -> num(e, "pratimes"))
            .thenComparingInt(e -> num(e, "views")).reversed();
    private static final Comparator<JsonElement> NEWEST = Comparator.comparing((JsonElement e) -> str(e, "dateline")).reversed();

    private static JsonArray sorted(Comparator<JsonElement> order) {
        List<JsonElement> list = new ArrayList<>(arr("wfx_posts").asList());
        list.sort(order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static int num(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsInt();
    }

    /** A post's web page: author, time, topic, text, pictures, likes and replies. */
    private static JsonElement page(StubServer.Request req, JsonObject p) {
        JsonObject type = type(str(p, "typeid"));
        StringBuilder b = new StringBuilder("<p class=\"author\">" + StubServer.esc(str(p, "author")) + " · " + StubServer.esc(str(p, "dateline"))
                + " · #" + StubServer.esc(type == null ? "" : str(type, "name")) + "</p><p class=\"message\">" + StubServer.esc(str(p, "message")) + "</p>");
        for (JsonElement name : p.getAsJsonArray("imgs")) b.append("<img src=\"").append(req.picture(name.getAsString())).append("\">");
        b.append("<p class=\"count\">赞 ").append(num(p, "pratimes")).append(" 评论 ").append(p.getAsJsonArray("reps").size()).append("</p><ul>");
        for (JsonElement r : p.getAsJsonArray("reps"))
            b.append("<li>").append(StubServer.esc(str(r, "author"))).append("：").append(StubServer.esc(str(r, "message"))).append("</li>");
        return StubServer.html(str(p, "author") + "的分享", b.append("</ul>").toString());
    }

    private static JsonArray arr(String key) {
        JsonArray a = StubServer.state().getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null ? "" : v.getAsString();
    }

    private static int pages(JsonArray all) {
        return Math.max(1, (all.size() + PAGESIZE - 1) / PAGESIZE);
    }

    private static JsonObject type(String typeid) {
        for (JsonElement e : arr("wfx_types")) if (str(e, "typeid").equals(typeid)) return e.getAsJsonObject();
        return null;
    }

    private static String detail(StubServer.Request req, JsonObject p) {
        return req.base + "/index.php?mod=wfxdetail&tid=" + str(p, "id");
    }

    private static JsonObject post(StubServer.Request req, JsonObject p) {
        JsonObject o = new JsonObject();
        JsonObject type = type(str(p, "typeid"));
        for (String k : new String[] {"id", "author", "message", "dateline", "pratimes", "reps"}) o.add(k, p.get(k));
        o.addProperty("avatar", req.picture("avatar_" + str(p, "uid")));
        o.addProperty("typename", type == null ? "" : str(type, "name"));
        o.addProperty("replies", String.valueOf(p.getAsJsonArray("reps").size()));
        JsonArray imgs = new JsonArray();
        for (JsonElement name : p.getAsJsonArray("imgs")) {
            JsonObject i = new JsonObject();
            i.addProperty("thumb", req.picture(name.getAsString() + "_s"));
            i.addProperty("thumb_image", req.picture(name.getAsString()));
            imgs.add(i);
        }
        o.add("imgs", imgs);
        o.addProperty("detailurl", detail(req, p));
        return o;
    }

    private static JsonArray headers() {
        return arr("wfx_types").deepCopy();
    }

    private static JsonArray topics(StubServer.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement t : arr("wfx_types")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            int num = 0, praise = 0;
            JsonArray images = new JsonArray();
            for (JsonElement e : arr("wfx_posts")) {
                if (!str(e, "typeid").equals(str(t, "typeid"))) continue;
                num++;
                praise += e.getAsJsonObject().get("pratimes").getAsInt();
                for (JsonElement name : e.getAsJsonObject().getAsJsonArray("imgs"))
                    if (images.size() < 3) images.add(req.picture(name.getAsString() + "_s"));
            }
            o.addProperty("total_num", String.valueOf(num));
            o.addProperty("total_pratimes", String.valueOf(praise));
            o.add("imagelist", images);
            out.add(o);
        }
        return out;
    }
}
