// The stand-in server's core endpoints: sign-in and the module list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CoreRoutes {
    private CoreRoutes() {}

    static void register() {
        StubServer.route("mod=login", req -> {
            String name = req.param("username", "");
            JsonObject user = null;
            for (JsonElement e : StubServer.state().getAsJsonArray("users"))
                if (name.equals(e.getAsJsonObject().get("username").getAsString())) user = e.getAsJsonObject();
            if (user == null) return StubServer.fail("1", "用户不存在");
            if (!user.get("password").getAsString().equals(req.param("password"))) return StubServer.fail("1", "密码错误");
            JsonObject d = new JsonObject();
            d.add("uid", user.get("uid"));
            d.add("username", user.get("username"));
            d.addProperty("auth", StubServer.signIn(user));
            d.addProperty("avatar", req.picture(user.get("avatar").getAsString()));
            d.add("phone", user.get("phone"));
            return StubServer.ok(d);
        });
        StubServer.route("mod=modlist", req -> {
            String type = req.param("type", "");
            JsonArray out = new JsonArray();
            JsonArray modules = StubServer.state().getAsJsonArray("modules");
            if (modules != null) for (JsonElement e : modules) {
                JsonObject m = e.getAsJsonObject();
                if (!type.equals(m.get("type").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.add("_id", m.get("_id"));
                o.add("name", m.get("name"));
                out.add(o);
            }
            return StubServer.ok(out);
        });
    }
}
