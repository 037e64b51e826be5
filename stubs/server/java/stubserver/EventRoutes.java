// The stand-in server's events and games endpoints: the events list (paged by 10) with its link grid, an event's
// and a forum thread's web page, and a game's detail with its screenshots and the three most downloaded other games.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class EventRoutes {
    private EventRoutes() {}

    static void register() {
        StubServer.route("act/GetActivityList", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("huodong")) all.add(event(req, e.getAsJsonObject()));
            JsonArray links = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("huodong_links")) links.add(event(req, e.getAsJsonObject()));
            int page = Math.max(1, req.intParam("page", 1));
            JsonObject d = new JsonObject();
            d.add("list", StubServer.page(all, page, 10));
            d.add("linklist", links);
            d.addProperty("nextpage", page * 10 < all.size() ? "1" : "0");
            return StubServer.ok(d);
        });
        StubServer.route("mod=event", req -> {
            for (String key : new String[] {"huodong", "huodong_links"})
                for (JsonElement e : StubServer.state().getAsJsonArray(key)) {
                    if (!e.getAsJsonObject().get("eventid").getAsString().equals(req.param("eventid"))) continue;
                    JsonObject o = event(req, e.getAsJsonObject());
                    String state = !o.has("isover") ? "" : "0".equals(o.get("isover").getAsString()) ? "正在进行"
                            : "1".equals(o.get("isover").getAsString()) ? "已经结束" : "尚未开始";
                    return StubServer.html(o.get("name").getAsString(), "<p class=\"time\">"
                            + (o.has("start") ? "活动时间:" + o.get("start").getAsString() + "~" + o.get("end").getAsString() : "")
                            + "</p><img src=\"" + o.get("icon").getAsString() + "\"><p class=\"state\">" + state + "</p>");
                }
            return StubServer.html("活动不存在", "");
        });
        StubServer.route("mod=forum_thread", req -> {
            for (JsonElement e : StubServer.state().getAsJsonArray("threads")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("tid").getAsString().equals(req.param("tid")))
                    return StubServer.html(t.get("title").getAsString(), "<p class=\"message\">" + StubServer.esc(t.get("message").getAsString()) + "</p>");
            }
            return StubServer.html("帖子不存在", "");
        });
        StubServer.route("act/GetAppInfo", req -> {
            String pid = req.param("pid", "");
            JsonObject game = null;
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement e : StubServer.state().getAsJsonArray("games")) {
                if (pid.equals(e.getAsJsonObject().get("pid").getAsString())) game = e.getAsJsonObject();
                else others.add(e.getAsJsonObject());
            }
            if (game == null) return StubServer.fail("1", "应用不存在");
            others.sort((a, b) -> Integer.compare(b.get("download_count").getAsInt(), a.get("download_count").getAsInt()));
            JsonArray imgs = new JsonArray();
            for (JsonElement e : game.getAsJsonArray("imgs")) {
                JsonObject img = e.getAsJsonObject().deepCopy();
                img.addProperty("thumb", req.picture(img.get("thumb").getAsString()));
                imgs.add(img);
            }
            JsonArray hot = new JsonArray();
            for (JsonObject o : others.subList(0, Math.min(3, others.size()))) hot.add(game(req, o));
            JsonObject d = new JsonObject();
            d.add("info", game(req, game));
            d.add("imgs", imgs);
            d.add("hot", hot);
            return StubServer.ok(d);
        });
    }

    /** An event or link as sent: its picture's address, its page, and (with dates) 0 running, 2 not yet, 1 over. */
    private static JsonObject event(StubServer.Request req, JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("icon", req.picture(e.get("icon").getAsString()));
        o.addProperty("eventlink", req.base + "/index.php?mod=event&eventid=" + e.get("eventid").getAsString());
        if (e.has("start")) {
            String today = LocalDate.now().toString();
            o.addProperty("isover", today.compareTo(e.get("start").getAsString()) < 0 ? "2"
                    : today.compareTo(e.get("end").getAsString()) > 0 ? "1" : "0");
        }
        return o;
    }

    private static JsonObject game(StubServer.Request req, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("imgs");
        o.addProperty("icon", req.picture(g.get("icon").getAsString()));
        return o;
    }
}
