/* Part of the server stand-in (see Backend): the remote URL-config file and the platform server. */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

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
        // Pay, order check, role data and the channel server relays.
        backend.route(PLATFORM + "order/create", (params, body) -> createOrder(params));
        backend.route(PLATFORM + "order/check", (params, body) -> checkOrder(params.get("order_id")));
        backend.route(PLATFORM + "order/notify", (params, body) -> checkOrder(params.get("order_id")));
        backend.route(PLATFORM + "role/enter", (params, body) -> role("enter", params));
        backend.route(PLATFORM + "role/create", (params, body) -> role("create", params));
        backend.route(PLATFORM + "role/reset", (params, body) -> ok(ONLINE.remove(String.valueOf(params.get("aid")))));
        backend.route(PLATFORM + "channel/", (params, body) -> fail());
        backend.route(PLATFORM + "channel/getChannelPayOrder", (params, body) -> channelOrder(params.get("order_id")));
        backend.route(PLATFORM + "channel/orderQuery", (params, body) -> channelOrderQuery(params.get("order_id")));
        backend.route(PLATFORM + "channel/getChannelUserInfo", (params, body) -> channelUser(params.get("uid")));
        backend.route(PLATFORM + "channel/checkYyb", (params, body) -> ok("0"));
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

    /**
     * A channel login: the channel token must be one the channel (Xy) server issued to that uid, that is the
     * sdk token md5(uid:access_token:key) of one of that user's Xy sessions.
     */
    private static Map<String, Object> verifyLogin(Map<String, String> params) {
        String token = params.get("token");
        String uid = params.get("uid");
        if (token == null || token.isEmpty() || uid == null || !issuedByChannel(uid, token)) {
            return fail();
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(session, uid);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("sessionid", session);
        return ok(data);
    }

    /**
     * Platform orders by order id (each also under its game order id "cp_order_id"). Billing answers unpaid:
     * nothing here sets "paid" to "1" (only a test may).
     */
    static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** Channel orders: game order id -> channel order id. */
    static final Map<String, String> CHANNEL_ORDERS = new ConcurrentHashMap<>();
    /** Role reports as they arrived ("type" enter or create, plus the fields sent). */
    static final List<Map<String, String>> ROLES = new CopyOnWriteArrayList<>();
    /** The role last entered per aid; a start (role/reset) clears it. */
    static final Map<String, String> ONLINE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    /**
     * A new order for a logged-in user, with its pay methods: a user of a verified channel login pays
     * through the channel (the single pay type "6"), any other user through the cashier (2 Alipay, 3 WeChat).
     */
    private static Map<String, Object> createOrder(Map<String, String> params) {
        String uid = params.get("channel_id");
        String cpOrder = params.get("order_id");
        long price;
        try {
            price = Long.parseLong(params.get("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (uid == null || uid.isEmpty() || cpOrder == null || cpOrder.isEmpty() || price <= 0) {
            return fail();
        }
        Map<String, String> order = new LinkedHashMap<>(params);
        String id = "P" + System.currentTimeMillis() + NEXT_ORDER.getAndIncrement();
        order.put("cp_order_id", cpOrder);
        order.put("order_id", id);
        order.put("paid", "0");
        ORDERS.put(id, order);
        ORDERS.put(cpOrder, order);
        List<Map<String, String>> methods = new ArrayList<>();
        if (SESSIONS.containsValue(uid)) {
            methods.add(payMethod("6", "渠道支付", id));
        } else {
            // The cashier's pages are the account SDK's (rg_url): it takes the order from here.
            AccountServer.ORDERS.put(id, order);
            methods.add(payMethod("2", "支付宝支付", id));
            methods.add(payMethod("3", "微信支付", id));
        }
        return ok(methods);
    }

    private static Map<String, String> payMethod(String type, String desc, String order) {
        Map<String, String> method = new LinkedHashMap<>();
        method.put("paytype", type);
        method.put("desc", desc);
        method.put("order", order);
        return method;
    }

    /** An order's state by its platform or game order id: status "1" paid, "0" not. */
    private static Map<String, Object> checkOrder(String id) {
        Map<String, String> order = id == null ? null : ORDERS.get(id);
        if (order == null) {
            return fail();
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_id", order.get("order_id"));
        data.put("cp_order_id", order.get("cp_order_id"));
        data.put("status", order.get("paid"));
        return ok(data);
    }

    private static Map<String, Object> role(String type, Map<String, String> params) {
        if (params.get("role_id") == null || params.get("role_id").isEmpty()) {
            return fail();
        }
        Map<String, String> report = new LinkedHashMap<>(params);
        report.put("type", type);
        ROLES.add(report);
        if ("enter".equals(type)) {
            ONLINE.put(String.valueOf(params.get("aid")), params.get("role_id"));
        }
        return ok(null);
    }

    /** The channel server's order for a game order (made once, then the same one). */
    private static Map<String, Object> channelOrder(String cpOrder) {
        if (cpOrder == null || cpOrder.isEmpty()) {
            return fail();
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_id", cpOrder);
        data.put("channel_order_id", CHANNEL_ORDERS.computeIfAbsent(cpOrder, k -> "C" + NEXT_ORDER.getAndIncrement()));
        return ok(data);
    }

    /** A channel order's state: the channel's billing answers unpaid too. */
    private static Map<String, Object> channelOrderQuery(String cpOrder) {
        String channelOrder = cpOrder == null ? null : CHANNEL_ORDERS.get(cpOrder);
        if (channelOrder == null) {
            return fail();
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_id", cpOrder);
        data.put("channel_order_id", channelOrder);
        data.put("status", "0");
        return ok(data);
    }

    /** A user the channel login verified. */
    private static Map<String, Object> channelUser(String uid) {
        if (uid == null || !SESSIONS.containsValue(uid)) {
            return fail();
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", uid);
        return ok(data);
    }

    private static boolean issuedByChannel(String uid, String token) {
        for (Map.Entry<String, Long> session : XyServer.SESSIONS.entrySet()) {
            if (uid.equals(String.valueOf(session.getValue()))
                    && token.equals(md5(uid + ":" + session.getKey() + ":" + XyServer.MD5_KEY))) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
