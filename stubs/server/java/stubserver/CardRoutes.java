// The stand-in server's half-price card endpoints (user and merchant sides), computed from the state
// seeded by data/card.json: the card, users' cards, activation codes, shops and areas, praises,
// merchants, consumption records, card periods and orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Serves the half-price card API over one shared JSON state: register binds each path to a
 * handler, and the static helpers below read and change the state's arrays in place, so any change
 * (a praise, a card, a used code, a record, a new sauth) is seen by later requests. User routes
 * find the caller through req.user(); merchant routes find a merchant through the sauth parameter,
 * which is replaced on every login or password change. A card's level, "1" or "2", is worked out
 * on each request from its end_timestamp, and extend is the only place that moves that timestamp
 * forward.
 */
final class CardRoutes {
    private CardRoutes() {}

    static void register() {
        StubServer.route("/api/index", req -> {
            JsonObject d = new JsonObject();
            JsonObject user = req.user();
            // Only a signed-in caller gets a user block; an anonymous caller still gets the shop
            // list.
            if (user != null) d.add("user", userInfo(req, user));
            JsonArray shops = new JsonArray();
            for (JsonObject s : shops()) shops.add(row(req, s, null));
            d.add("list", StubServer.page(shops, req.intParam("page", 1), 10));
            return StubServer.ok(d);
        });
        StubServer.route("/api/card/info", req -> StubServer.ok(StubServer.state().getAsJsonObject("card")));
        StubServer.route("/api/shop/get_list", req -> {
            // The value "0" means no filter for category and area. For order, only praise_num and
            // buy_num sort the list; any other value keeps the order of the shops array.
            String cat = req.param("category", "0"), area = req.param("area_id", "0"), order = req.param("order", "0");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : shops())
                if (("0".equals(cat) || cat.equals(str(s, "category"))) && ("0".equals(area) || area.equals(str(s, "area_id")))) list.add(s);
            if ("praise_num".equals(order) || "buy_num".equals(order))
                list.sort(Comparator.comparingInt((JsonObject s) -> s.get(order).getAsInt()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject s : list) rows.add(row(req, s, null));
            JsonObject d = new JsonObject();
            d.add("list", StubServer.page(rows, req.intParam("page", 1), req.intParam("pagesize", 10)));
            d.add("area", arr("areas"));
            return StubServer.ok(d);
        });
        StubServer.route("/api/shop/get_level2_list", req -> {
            String date = req.param("date", "");
            LocalDate from = date.isEmpty() ? LocalDate.now() : day(date);
            JsonArray rows = new JsonArray();
            // With no date, seven days starting today; with a date, only that day. A shop gives
            // one row for each matching day, so it can appear up to seven times.
            for (int i = 0; i < (date.isEmpty() ? 7 : 1); i++) {
                LocalDate d = from.plusDays(i);
                for (JsonObject s : shops())
                    if (s.has("week") && s.getAsJsonArray("week").toString().contains(String.valueOf(d.getDayOfWeek().getValue())))
                        rows.add(row(req, s, d.toString()));
            }
            return StubServer.ok(StubServer.page(rows, req.intParam("page", 1), req.intParam("pagesize", 10)));
        });
        StubServer.route("/api/shop/detail", req -> {
            JsonObject s = find("shops", "sid", req.param("sid", ""));
            if (s == null) return StubServer.fail("1", "商家不存在");
            // This works on a copy, so rewriting pic and the image lists below leaves the stored
            // shop unchanged.
            JsonObject d = s.deepCopy();
            d.addProperty("pic", req.picture(str(s, "pic")));
            JsonArray top = new JsonArray();
            // top_pic images carry only a URL; message_pic images also carry width and height.
            for (JsonElement e : s.getAsJsonArray("top_pic")) top.add(img(req.picture(e.getAsString()), null, null));
            d.add("top_pic", top);
            JsonArray msg = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("message_pic")) {
                JsonObject p = e.getAsJsonObject();
                msg.add(img(req.picture(str(p, "name")), str(p, "width"), str(p, "height")));
            }
            d.add("message_pic", msg);
            JsonObject user = req.user();
            d.addProperty("praised", user != null && praised(str(user, "uid"), str(s, "sid")) ? "1" : "0");
            d.addProperty("share_text", str(s, "name") + "：持五折卡享" + str(s, "level2_des"));
            d.addProperty("share_url", req.base + "/card/shop/" + str(s, "sid"));
            return StubServer.ok(d);
        });
        StubServer.route("/api/shop/praise", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            JsonObject s = find("shops", "sid", req.param("sid", ""));
            if (s == null) return StubServer.fail("1", "商家不存在");
            // A user may praise a given shop once per calendar day, and the same user can praise
            // it again the next day.
            if (praised(str(user, "uid"), str(s, "sid"))) return StubServer.fail("1", "您今天已经点过赞了");
            JsonObject p = new JsonObject();
            p.add("uid", user.get("uid"));
            p.add("sid", s.get("sid"));
            p.addProperty("date", LocalDate.now().toString());
            arr("praises").add(p);
            s.addProperty("praise_num", s.get("praise_num").getAsInt() + 1);
            return StubServer.ok(new JsonObject());
        });
        StubServer.route("/api/user/cardcreate", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            if (card(str(user, "uid")) != null) return StubServer.fail("1", "您已开通五折卡");
            // The checks run in order and the first failure is returned. A phone number is 11
            // digits starting with 1 and then 3 to 9; a name is at least two Han characters; an
            // age is 1 to 3 digits between 1 and 120; sex is "1" or "2".
            String phone = req.param("phone", ""), name = req.param("name", ""), age = req.param("age", ""), sex = req.param("sex", "");
            if (!phone.matches("1[3-9]\\d{9}")) return StubServer.fail("1", "手机号码格式不正确");
            if (!name.matches("\\p{IsHan}{2,}")) return StubServer.fail("1", "姓名必须为2位以上中文汉字");
            if (!age.matches("\\d{1,3}") || Integer.parseInt(age) < 1 || Integer.parseInt(age) > 120) return StubServer.fail("1", "请填写正确的年龄");
            if (!sex.matches("[12]")) return StubServer.fail("1", "请选择性别");
            JsonObject c = new JsonObject();
            c.add("uid", user.get("uid"));
            c.addProperty("name", name);
            c.addProperty("sex", sex);
            c.addProperty("age", age);
            c.addProperty("phone", phone);
            // An end_timestamp of 0 makes level() give "1", so a new card starts without advanced
            // rights until a code or period extends it.
            c.addProperty("end_timestamp", 0);
            arr("cards").add(c);
            return StubServer.ok(new JsonObject());
        });
        StubServer.route("/api/user/code", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            JsonObject c = card(str(user, "uid"));
            if (c == null) return StubServer.fail("1", "请先开通五折卡");
            // The code is trimmed before lookup. A code can be used only once: it is marked used
            // and tied to this user before the card is extended.
            JsonObject code = find("codes", "code", req.param("code", "").trim());
            if (code == null) return StubServer.fail("1", "激活码不存在");
            if (code.get("used").getAsBoolean()) return StubServer.fail("1", "该激活码已被使用");
            code.addProperty("used", true);
            code.add("uid", user.get("uid"));
            extend(c, "1", code.get("days").getAsInt());
            JsonObject d = new JsonObject();
            d.addProperty("end_time", time(c.get("end_timestamp").getAsLong()));
            d.addProperty("end_timestamp", c.get("end_timestamp").getAsString());
            return StubServer.ok(d);
        });
        StubServer.route("/api/user/createOrder", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            JsonObject price = null;
            for (JsonElement e : StubServer.state().getAsJsonObject("card").getAsJsonArray("price"))
                if (str(e.getAsJsonObject(), "price_id").equals(req.param("price_id"))) price = e.getAsJsonObject();
            if (price == null) return StubServer.fail("1", "该时长不存在");
            JsonObject o = new JsonObject();
            // Built from the current milliseconds plus the number of stored orders, e.g. "WZ" +
            // 1700000000000 + 3.
            o.addProperty("ordernumber", "WZ" + System.currentTimeMillis() + arr("orders").size());
            // Amount in cents, rounded. For example, a price of "19.9" gives "1990".
            o.addProperty("amount", String.valueOf(Math.round(Double.parseDouble(str(price, "price")) * 100)));
            o.add("duration", price.get("duration"));
            // The caller gets the order without uid and paid; only the stored copy keeps them.
            JsonObject stored = o.deepCopy();
            stored.add("uid", user.get("uid"));
            stored.addProperty("paid", false);
            arr("orders").add(stored);
            return StubServer.ok(o);
        });
        StubServer.route("/api/user/buy_record", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            JsonArray mine = new JsonArray();
            double saved = 0;
            for (JsonObject r : records(str(user, "uid"), null, null)) {
                mine.add(record(r));
                // The saving is summed over all of the user's records, not only the page returned.
                // For example, price 100 and discount_price 60 add 40, shown as "40.00".
                saved += Double.parseDouble(str(r, "price")) - Double.parseDouble(str(r, "discount_price"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("save_money", String.format("%.2f", saved));
            d.add("list", StubServer.page(mine, req.intParam("page", 1), 10));
            return StubServer.ok(d);
        });
        StubServer.route("/api/user/card_record", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("1", "请先登录");
            JsonArray out = new JsonArray();
            // Every card period of the user, in the order recorded, without paging.
            for (JsonElement e : arr("card_records"))
                if (str(e.getAsJsonObject(), "uid").equals(str(user, "uid"))) out.add(e);
            return StubServer.ok(out);
        });
        StubServer.route("/shopadmin/index/login", req -> {
            JsonObject m = find("merchants", "username", req.param("username", ""));
            // An unknown username and a wrong password give the same message.
            if (m == null || !str(m, "password").equals(req.param("password"))) return StubServer.fail("1", "用户名或密码错误");
            // Each login makes a new token and overwrites the old one, so a sauth from an earlier
            // login no longer finds this merchant.
            m.addProperty("sauth", UUID.randomUUID().toString().replace("-", ""));
            JsonObject s = find("shops", "sid", str(m, "sid"));
            JsonObject d = new JsonObject();
            d.add("sauth", m.get("sauth"));
            for (String k : new String[] {"name", "tel", "address", "loc", "category"}) d.add(k, s.get(k));
            return StubServer.ok(d);
        });
        StubServer.route("/shopadmin/index/password", req -> {
            JsonObject m = merchant(req);
            if (m == null) return StubServer.fail("1", "请重新登录");
            if (!str(m, "password").equals(req.param("old_password"))) return StubServer.fail("1", "原密码错误");
            if (req.param("new_password", "").isEmpty()) return StubServer.fail("1", "请输入新密码");
            m.addProperty("password", req.param("new_password"));
            // The token is rotated here too, so after a password change the client must use the
            // sauth returned.
            m.addProperty("sauth", UUID.randomUUID().toString().replace("-", ""));
            JsonObject d = new JsonObject();
            d.add("sauth", m.get("sauth"));
            return StubServer.ok(d);
        });
        StubServer.route("/shopadmin/index/info", req -> {
            JsonObject m = merchant(req);
            if (m == null) return StubServer.fail("1", "请重新登录");
            JsonObject c = card(req.param("uid", ""));
            if (c == null) return StubServer.fail("1", "用户未开通五折卡");
            JsonObject d = new JsonObject();
            d.add("shoplevel", find("shops", "sid", str(m, "sid")).get("level"));
            d.addProperty("userlevel", level(c));
            return StubServer.ok(d);
        });
        StubServer.route("/shopadmin/index/record", req -> {
            JsonObject m = merchant(req);
            if (m == null) return StubServer.fail("1", "请重新登录");
            JsonObject c = card(req.param("uid", ""));
            if (c == null) return StubServer.fail("1", "用户未开通五折卡");
            JsonObject s = find("shops", "sid", str(m, "sid"));
            double price, discount;
            try {
                price = Double.parseDouble(req.param("price", ""));
                discount = Double.parseDouble(req.param("discount_price", ""));
            } catch (NumberFormatException e) {
                return StubServer.fail("1", "请填写正确的价格");
            }
            if (discount > price) return StubServer.fail("1", "折后价不能大于原价");
            String lv = req.param("level", "1");
            // Level 2 needs both the shop's level and the user's current card level to be "2";
            // level 1 needs neither.
            if ("2".equals(lv) && !("2".equals(str(s, "level")) && "2".equals(level(c)))) return StubServer.fail("1", "该用户或商家没有高级权益");
            JsonObject r = new JsonObject();
            r.add("uid", c.get("uid"));
            r.add("sid", s.get("sid"));
            // Stored as the strings sent, not the parsed numbers, so "50" and "50.0" are kept as
            // given.
            r.addProperty("price", req.param("price"));
            r.addProperty("discount_price", req.param("discount_price"));
            r.addProperty("number", req.param("number", ""));
            r.addProperty("level", lv);
            r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            arr("records").add(r);
            s.addProperty("buy_num", s.get("buy_num").getAsInt() + 1);
            return StubServer.ok(new JsonObject());
        });
        StubServer.route("/shopadmin/index/orderlist", req -> {
            JsonObject m = merchant(req);
            if (m == null) return StubServer.fail("1", "请重新登录");
            String date = req.param("date", "");
            JsonArray out = new JsonArray();
            // The date goes through day() and back to ISO form, so "2026-12-5" becomes
            // "2026-12-05" and matches the start of create_time.
            for (JsonObject r : records(null, str(m, "sid"), date.isEmpty() ? null : day(date).toString())) out.add(record(r));
            return StubServer.ok(StubServer.page(out, req.intParam("page", 1), 10));
        });
    }

    /**
     * This returns the array inside the state itself, so add() on the result changes the shared
     * state.
     */
    static JsonArray arr(String key) {
        return StubServer.state().getAsJsonArray(key);
    }

    /**
     * A missing key throws a NullPointerException, because JsonObject.get gives null for it.
     */
    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static List<JsonObject> shops() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("shops")) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * Returns the first element whose field, read as a string, equals value, or null if none does.
     * value must not be null.
     */
    static JsonObject find(String key, String field, String value) {
        for (JsonElement e : arr(key))
            if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject card(String uid) {
        return find("cards", "uid", uid);
    }

    /** "2" while the advanced rights run, else "1". */
    static String level(JsonObject card) {
        // end_timestamp is in seconds, so it is multiplied by 1000 before comparing with the clock
        // in milliseconds. An end equal to now already counts as "1".
        return card.get("end_timestamp").getAsLong() * 1000 > System.currentTimeMillis() ? "2" : "1";
    }

    static String time(long seconds) {
        // Seconds are turned into a wall-clock string in the server's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** Adds days of advanced rights from the later of now and the card's end; records the period. */
    static void extend(JsonObject card, String type, int days) {
        // Rights still running are lengthened rather than restarted. For example, a card ending
        // 100 seconds from now that gets 30 days ends at that end plus 2,592,000 seconds; a card
        // that has lapsed starts from now.
        long start = Math.max(System.currentTimeMillis() / 1000, card.get("end_timestamp").getAsLong());
        // The 86400L literal keeps the multiplication in long, so a large day count cannot
        // overflow int.
        long end = start + days * 86400L;
        card.addProperty("end_timestamp", end);
        JsonObject p = new JsonObject();
        p.add("uid", card.get("uid"));
        p.addProperty("type", type);
        p.addProperty("duration", String.valueOf(days));
        p.addProperty("start_time", time(start));
        p.addProperty("end_time", time(end));
        arr("card_records").add(p);
    }

    static JsonObject userInfo(StubServer.Request req, JsonObject user) {
        JsonObject c = card(str(user, "uid"));
        JsonObject u = new JsonObject();
        u.add("username", user.get("username"));
        // Without a card, the user gets level "1", no QR image and end_timestamp "0". end_time is
        // empty unless the rights are still running.
        u.addProperty("level", c == null ? "1" : level(c));
        u.addProperty("code_image", c == null ? "" : req.base + "/qr/" + str(user, "uid") + ".png");
        u.addProperty("end_time", c == null || "1".equals(level(c)) ? "" : time(c.get("end_timestamp").getAsLong()));
        u.addProperty("end_timestamp", c == null ? "0" : c.get("end_timestamp").getAsString());
        return u;
    }

    static JsonObject row(StubServer.Request req, JsonObject s, String date) {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"sid", "name", "shop_des", "level"}) r.add(k, s.get(k));
        r.addProperty("pic", req.picture(str(s, "pic")));
        // Only the level-2 day list passes a date; other lists pass null and get no date field.
        if (date != null) r.addProperty("date", date);
        return r;
    }

    static JsonObject img(String url, String width, String height) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        if (width != null) o.addProperty("width", width);
        if (height != null) o.addProperty("height", height);
        return o;
    }

    static boolean praised(String uid, String sid) {
        // Compares against today's ISO date, which is the same form the praise route stores.
        String today = LocalDate.now().toString();
        for (JsonElement e : arr("praises")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "uid").equals(uid) && str(p, "sid").equals(sid) && str(p, "date").equals(today)) return true;
        }
        return false;
    }

    /** A day written "2026-12-5" or "2026-12-05". */
    static LocalDate day(String date) {
        // Integer.parseInt accepts leading zeros, so both day forms parse. Fewer than three parts,
        // or a non-numeric part, throws.
        String[] p = date.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    static JsonObject merchant(StubServer.Request req) {
        String sauth = req.param("sauth", "");
        // An absent sauth gives null before any search, so requests without a token are refused.
        return sauth.isEmpty() ? null : find("merchants", "sauth", sauth);
    }

    /** Records of a user or a shop (and of a day), newest first. */
    static List<JsonObject> records(String uid, String sid, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("records")) {
            JsonObject r = e.getAsJsonObject();
            // A null filter matches every record. The day filter is a prefix test on create_time.
            if ((uid == null || uid.equals(str(r, "uid"))) && (sid == null || sid.equals(str(r, "sid")))
                    && (day == null || str(r, "create_time").startsWith(day))) out.add(r);
        }
        // Sorting create_time as text gives newest first, because the yyyy-MM-dd HH:mm:ss format
        // has fixed width and orders the same way as time.
        out.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).reversed());
        return out;
    }

    static JsonObject record(JsonObject r) {
        // This works on a copy, so the added shop name is not written back into the stored record.
        JsonObject o = r.deepCopy();
        o.add("name", find("shops", "sid", str(r, "sid")).get("name"));
        return o;
    }
}
