/* Part of the server stand-in (see Backend): the remote URL-config file and the platform server. */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PlatformServer {
    /** The platform server's API base, as the URL-config file hands it out (platform_url). */
    static final String PLATFORM = "/platform/";

    /** Launch flag per aid (true = GMAIN); an aid not listed gets true. */
    static final Map<String, Boolean> LAUNCH_FLAGS = new ConcurrentHashMap<>();
    /** Platform sessions: session id -> uid. */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private PlatformServer() {
    }

    static void register(Backend backend) {
        // The URL-config file <base><aid>.txt (base = /config/), for any aid: it points every URL back here.
        backend.route("/config/", (params, body) -> urlConfig());
        backend.route(PLATFORM + "launch", (params, body) ->
                ok(LAUNCH_FLAGS.getOrDefault(String.valueOf(params.get("aid")), Boolean.TRUE)));
        backend.route(PLATFORM + "login/verify", (params, body) -> verifyLogin(params));
    }

    static Map<String, Object> urlConfig() {
        Map<String, String> urls = new LinkedHashMap<>();
        urls.put("platform_url", Backend.BASE + PLATFORM);
        urls.put("rg_url", Backend.BASE + "/rg/");
        urls.put("data_url", Backend.BASE + "/data/");
        urls.put("fcm_url", Backend.BASE + "/fcm/");
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("url_address", urls);
        return file;
    }

    /** A channel login: the channel token must be one the channel server issued to that uid. */
    private static Map<String, Object> verifyLogin(Map<String, String> params) {
        String token = params.get("token");
        String uid = params.get("uid");
        if (token == null || token.isEmpty() || uid == null || uid.isEmpty()) {
            return fail();
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(session, uid);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("sessionid", session);
        return ok(data);
    }

    /** The platform server's reply: {"reslut":1,"data":...}; reslut 0 is a refusal. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("reslut", 1);
        out.put("data", data);
        return out;
    }

    static Map<String, Object> fail() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("reslut", 0);
        return out;
    }
}
