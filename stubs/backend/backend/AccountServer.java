/*
 * Part of the server stand-in (see Backend): the platform's account-SDK server (com.wx.sdk's ApiClient).
 * Paths sit under the URL-config file's platform_url (/platform/sdk/...), rg_url (/rg/sdk/...) and
 * fcm_url (/fcm/sdk/...). Replies: {"result":1,"data":...}, or {"result":0,"data":{"errorcode","msg"}}.
 * There is no SMS here: codes are random and printed on the server's output.
 */
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountServer {

    /** The login switch the SDK asks for: 0 = the game's channel login, 1 = the SDK's own login (-Dbackend.loginSwitch). */
    public static volatile int loginSwitch = Integer.getInteger("backend.loginSwitch", 0);
    /** The version code the update check offers; above the game's own, an update is found (-Dbackend.sdkVersion). */
    public static volatile int latestVersion = Integer.getInteger("backend.sdkVersion", 0);
    /** A minor's play time per day, in seconds (-Dbackend.minorSeconds). */
    public static volatile int minorSeconds = Integer.getInteger("backend.minorSeconds", 5400);
    /** True turns the one-tap guest login off. */
    public static volatile boolean guestOff = false;

    static final class Account {
        String uid, account, password, phone = "", idcard = "", realName = "", istemp = "0", device = "";
    }

    static final Map<String, Account> BY_UID = new ConcurrentHashMap<>();
    static final Map<String, Account> BY_NAME = new ConcurrentHashMap<>();
    static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    /** Sessions: token -> uid. */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** SMS codes: type + ":" + phone -> code. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** A minor's seconds left today: uid + date -> seconds. */
    static final Map<String, Integer> PLAY_LEFT = new ConcurrentHashMap<>();
    /** Orders: order id -> fields. Billing answers unpaid: nothing here marks one paid. */
    static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(100001);
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountServer() {
    }

    static void register(Backend backend) {
        String p = "/platform/sdk/";
        backend.route(p + "notice", (q, b) -> ok(notice()));
        backend.route(p + "status", (q, b) -> ok(map("ack", true)));
        backend.route(p + "guest_status", (q, b) -> ok(map("status", guestOff)));
        backend.route(p + "phone_users", (q, b) -> phoneUsers(q));
        backend.route(p + "login_switch", (q, b) -> ok(map("status", loginSwitch)));
        backend.route(p + "help", (q, b) -> ok(map("service_qq", "800012345", "service_tel", "400-000-0000")));
        backend.route(p + "update", (q, b) -> update(q));
        backend.route(p + "create_user", (q, b) -> createUser(q));
        backend.route(p + "login", (q, b) -> login(q));
        backend.route(p + "send_code", (q, b) -> sendCode(q));
        backend.route(p + "bind", (q, b) -> bind(q));
        backend.route(p + "mobile_login", (q, b) -> mobileLogin(q));
        backend.route(p + "default_login", (q, b) -> guestLogin(q));
        backend.route(p + "check_binding", (q, b) -> checkBinding(q));
        backend.route(p + "register", (q, b) -> register(q));
        backend.route(p + "guest_account", (q, b) -> ok(suggestion()));
        backend.route(p + "reset_password", (q, b) -> resetPassword(q));
        backend.route("/rg/sdk/order", (q, b) -> createOrder(q));
        backend.route("/rg/sdk/pay_url", (q, b) -> payUrl(q));
        backend.route("/fcm/sdk/infant", (q, b) -> infant(q));
        backend.route("/fcm/sdk/online_time", (q, b) -> onlineTime(q));
        backend.route("/fcm/sdk/real_name", (q, b) -> realName(q));
    }

    /** The printed code last sent to a phone for a purpose ("login", "fbind", "find"); there is no SMS here. */
    public static String sentCode(String type, String phone) {
        return CODES.get(type + ":" + phone);
    }

    // ---- replies

    static Map<String, Object> ok(Object data) {
        return map("result", 1, "data", data);
    }

    static Map<String, Object> fail(int errorcode, String msg) {
        return map("result", 0, "data", map("errorcode", errorcode, "msg", msg));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    // ---- accounts and sessions

    private static Account newAccount(String name, String password, String device) {
        Account a = new Account();
        a.uid = String.valueOf(NEXT.getAndIncrement());
        a.account = name;
        a.password = password;
        a.device = device;
        BY_UID.put(a.uid, a);
        BY_NAME.put(name, a);
        return a;
    }

    private static Account byNameOrPhone(String name) {
        Account a = BY_NAME.get(name);
        return a != null ? a : BY_PHONE.get(name);
    }

    /** The account whose session the request carries (uid and token, else session_uid and session_token). */
    private static Account session(Map<String, String> q, String uidKey, String tokenKey) {
        String uid = s(q, uidKey);
        String token = s(q, tokenKey);
        return !uid.isEmpty() && uid.equals(SESSIONS.get(token)) ? BY_UID.get(uid) : null;
    }

    private static Account session(Map<String, String> q) {
        Account a = session(q, "uid", "token");
        return a != null ? a : session(q, "session_uid", "session_token");
    }

    private static String random(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    /** A login's answer: a new session, the account, its real-name and minor state, and whether to remind of binding a phone. */
    private static Map<String, Object> loggedIn(Account a, String typedPassword) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, a.uid);
        Map<String, Object> d = map("account", a.account, "uid", a.uid, "istemp", a.istemp, "sessionid", token,
                "sessiontime", String.valueOf(System.currentTimeMillis() / 1000),
                "LastLoginTime", String.valueOf(System.currentTimeMillis()),
                "password", "3".equals(a.istemp) ? a.password : typedPassword,
                "idcard", a.idcard.isEmpty() ? "" : "1",
                "remind", a.phone.isEmpty(), "ismobile", !a.phone.isEmpty());
        d.put("infant", infantOf(a));
        return d;
    }

    // ---- minors

    /** Age from an 18-digit ID number (birth date at 6..14); -1 when the number is not valid. */
    static int age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return -1;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return -1;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    private static String today(Account a) {
        return a.uid + ":" + LocalDate.now();
    }

    /** A verified minor's rules (seconds left, warning at 5 minutes), else null. */
    private static Map<String, Object> infantOf(Account a) {
        if (a.idcard.isEmpty() || age(a.idcard) >= 18) return null;
        int left = PLAY_LEFT.computeIfAbsent(today(a), k -> minorSeconds);
        return map("ltime", left, "ntime", Math.min(300, left), "nmsg", "您今日的游戏时间即将用完,请注意休息",
                "msg", "您今日的游戏时间已用完,请下线休息", "notice", "您是未成年人,今日还可游戏" + (left / 60) + "分钟");
    }

    // ---- the calls

    private static Map<String, Object> notice() {
        String base = Backend.BASE;
        List<Map<String, Object>> icons = Arrays.asList(
                map("link", base + "/rg/gift.html", "type", "none", "pic", base + "/rg/icon/gift.png"),
                map("link", base + "/rg/service.html", "type", "none", "pic", base + "/rg/icon/service.png"),
                map("link", "", "type", "hidden", "pic", base + "/rg/icon/hide.png"));
        return map("notice_data", map("isShow", "1", "data", "欢迎来到游戏,文明游戏,健康生活", "url", base + "/rg/notice.html", "time", "30"),
                "dialog_data", map("iconshow", "yes", "iconinfo", icons));
    }

    /** The accounts with a bound phone last used on this device. */
    private static Map<String, Object> phoneUsers(Map<String, String> q) {
        List<Map<String, Object>> users = new ArrayList<>();
        String device = s(q, "device");
        for (Account a : BY_UID.values()) {
            if (!device.isEmpty() && device.equals(a.device) && !a.phone.isEmpty()) {
                users.add(map("uid", a.uid, "account", a.phone, "istemp", a.istemp, "sessionid", "", "sessiontime", "0",
                        "password", "", "idcard", a.idcard.isEmpty() ? "" : "1", "ismobile", true));
            }
        }
        return ok(users);
    }

    private static Map<String, Object> update(Map<String, String> q) {
        int current;
        try {
            current = Integer.parseInt(s(q, "version_code"));
        } catch (NumberFormatException e) {
            return fail(1000, "版本号错误");
        }
        if (latestVersion > current) {
            return ok(map("status", 1, "download_url", Backend.BASE + "/rg/download/game.apk", "is_force", "0", "version_name", "v" + latestVersion));
        }
        return ok(map("status", 0));
    }

    /** The account of a channel user (its name from the channel), made on its first login. */
    private static Map<String, Object> createUser(Map<String, String> q) {
        String name = s(q, "account");
        if (name.isEmpty()) return fail(1001, "账号不能为空");
        Account a = BY_NAME.get(name);
        if (a == null) a = newAccount(name, s(q, "password"), s(q, "device"));
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, a.uid);
        Map<String, Object> d = map("uid", a.uid, "username", a.account, "password", s(q, "password"), "sessionid", token,
                "bind_open", false, "bind_open_force", false, "channelUid", a.uid, "channelUserName", a.account,
                "channelid", s(q, "channel"), "channelname", s(q, "channel"), "idcard", a.idcard.isEmpty() ? "" : "1");
        d.put("infant", infantOf(a));
        return ok(d);
    }

    /** A password login (account or bound phone), or a session carried on (uid and token, no password). */
    private static Map<String, Object> login(Map<String, String> q) {
        String password = s(q, "password");
        if (!password.isEmpty()) {
            Account a = byNameOrPhone(s(q, "account"));
            if (a == null || !a.password.equals(password)) return fail(1001, "账号或密码错误");
            return ok(loggedIn(a, password));
        }
        Account a = session(q, "uid", "token");
        if (a == null) return fail(4001, "登录已失效,请重新登录");
        return ok(loggedIn(a, ""));
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static Map<String, Object> sendCode(Map<String, String> q) {
        String phone = s(q, "phone");
        String type = s(q, "type");
        if (!isPhone(phone)) return fail(1002, "请输入正确的手机号");
        if ("fbind".equals(type) && BY_PHONE.containsKey(phone)) return fail(1003, "该手机号已绑定其他账号");
        if ("find".equals(type) && !BY_PHONE.containsKey(phone)) return fail(1004, "该手机号未绑定账号");
        if (!Arrays.asList("login", "fbind", "find").contains(type)) return fail(1000, "参数错误");
        String code = random("0123456789", 6);
        CODES.put(type + ":" + phone, code);
        System.out.println("[account-sdk] SMS code for " + phone + " (" + type + "): " + code);
        return ok(map("msg", "验证码已发送至" + phone, "bind", ""));
    }

    /** Checks and spends a code. */
    private static boolean codeOk(String type, String phone, String code) {
        return !code.isEmpty() && CODES.remove(type + ":" + phone, code);
    }

    /** Binds a phone to an account named by its password (account, password) or by its session (uid, token). */
    private static Map<String, Object> bind(Map<String, String> q) {
        String phone = s(q, "phone");
        Account a;
        if (!s(q, "account").isEmpty()) {
            a = byNameOrPhone(s(q, "account"));
            if (a == null || !a.password.equals(s(q, "password"))) return fail(1001, "账号或密码错误");
        } else {
            a = session(q, "uid", "token");
            if (a == null) return fail(4001, "登录已失效,请重新登录");
        }
        if (!isPhone(phone)) return fail(1002, "请输入正确的手机号");
        if (!codeOk("fbind", phone, s(q, "code"))) return fail(1005, "验证码错误");
        if (BY_PHONE.containsKey(phone)) return fail(1003, "该手机号已绑定其他账号");
        if (!a.phone.isEmpty()) BY_PHONE.remove(a.phone);
        a.phone = phone;
        BY_PHONE.put(phone, a);
        return ok(loggedIn(a, ""));
    }

    /** Phone and code: the phone's account, made on its first login. */
    private static Map<String, Object> mobileLogin(Map<String, String> q) {
        String phone = s(q, "phone");
        if (!isPhone(phone)) return fail(1002, "请输入正确的手机号");
        if (!codeOk("login", phone, s(q, "code"))) return fail(1005, "验证码错误");
        Account a = BY_PHONE.get(phone);
        if (a == null) {
            a = newAccount("p" + phone, random("abcdefghjkmnpqrstuvwxyz23456789", 10), s(q, "device"));
            a.phone = phone;
            BY_PHONE.put(phone, a);
        }
        a.device = s(q, "device");
        return ok(loggedIn(a, ""));
    }

    /** One-tap guest login: this device's guest account, made on its first use. */
    private static Map<String, Object> guestLogin(Map<String, String> q) {
        if (guestOff) return fail(1006, "游客登录已关闭");
        String device = s(q, "device");
        Account guest = null;
        for (Account a : BY_UID.values()) {
            if ("3".equals(a.istemp) && !device.isEmpty() && device.equals(a.device)) guest = a;
        }
        if (guest == null) {
            Map<String, Object> named = suggestion();
            guest = newAccount((String) named.get("account"), (String) named.get("password"), device);
            guest.istemp = "3";
        }
        return ok(loggedIn(guest, ""));
    }

    private static Map<String, Object> checkBinding(Map<String, String> q) {
        Account a = byNameOrPhone(s(q, "account"));
        if (a == null) return fail(1007, "账号不存在");
        if (a.phone.isEmpty()) return fail(1004, "该账号未绑定手机,请联系客服");
        return ok(map("mobile_phone", a.phone, "username", a.account, "msg", "请使用绑定手机" + a.phone + "找回密码"));
    }

    private static Map<String, Object> register(Map<String, String> q) {
        String name = s(q, "account");
        String password = s(q, "password");
        if (!name.matches("[A-Za-z0-9_@.]{5,60}")) return fail(1008, "账号需为5-60位字母、数字或_@.");
        if (password.length() < 6 || password.length() > 30) return fail(1009, "密码长度需为6-30位");
        if (BY_NAME.containsKey(name) || BY_PHONE.containsKey(name)) return fail(1010, "账号已存在");
        return ok(loggedIn(newAccount(name, password, s(q, "device")), password));
    }

    /** An account name not yet taken and a password, offered for registration and used by guests. */
    private static Map<String, Object> suggestion() {
        String name;
        do {
            name = "wx" + random("0123456789", 8);
        } while (BY_NAME.containsKey(name));
        return map("status", true, "account", name, "password", random("abcdefghjkmnpqrstuvwxyz23456789", 8));
    }

    private static Map<String, Object> resetPassword(Map<String, String> q) {
        String phone = s(q, "phone");
        String password = s(q, "password");
        Account a = BY_PHONE.get(phone);
        if (a == null) return fail(1004, "该手机号未绑定账号");
        if (password.length() < 6 || password.length() > 30) return fail(1009, "密码长度需为6-30位");
        if (!password.equals(s(q, "password2"))) return fail(1011, "两次输入的密码不一致");
        if (!codeOk("find", phone, s(q, "code"))) return fail(1005, "验证码错误");
        a.password = password;
        return ok(map("uid", a.uid, "account", a.account, "istemp", a.istemp));
    }

    private static Map<String, Object> createOrder(Map<String, String> q) {
        Account a = session(q);
        if (a == null) return fail(4001, "登录已失效,请重新登录");
        if (a.idcard.isEmpty()) return map("result", 0, "data", map("errorcode", 1012, "msg", "请先完成实名认证", "idcard", "1"));
        if (s(q, "order").isEmpty() || s(q, "money").isEmpty()) return fail(1000, "订单信息错误");
        String id = "S" + NEXT.getAndIncrement();
        Map<String, String> order = new LinkedHashMap<>(q);
        order.put("uid", a.uid);
        order.put("paid", "0");
        ORDERS.put(id, order);
        return ok(map("order_id", id, "pay_detail", Arrays.asList(map("pay_type", "2", "desc", "支付宝支付"), map("pay_type", "3", "desc", "微信支付"))));
    }

    private static Map<String, Object> payUrl(Map<String, String> q) {
        Map<String, String> order = ORDERS.get(s(q, "order_id"));
        if (order == null) return fail(1013, "订单不存在");
        return ok(map("order_id", s(q, "order_id"), "pay_status", 0, "status_name", "未支付",
                "pay_url", Backend.BASE + "/rg/cashier.html?order_id=" + s(q, "order_id") + "&pay_type=" + s(q, "pay_type")));
    }

    /** The minor rules of the player logged in; a name and ID number sent along are checked first. */
    private static Map<String, Object> infant(Map<String, String> q) {
        Account a = session(q);
        if (a == null) return fail(4001, "登录已失效,请重新登录");
        String id = s(q, "idcard");
        if (!id.isEmpty()) {
            if (age(id) < 0 || s(q, "truename").length() < 2) return fail(1014, "真实姓名或二代身份证号码错误");
            a.idcard = id;
            a.realName = s(q, "truename");
        }
        return ok(map("infant", infantOf(a)));
    }

    private static Map<String, Object> onlineTime(Map<String, String> q) {
        Account a = session(q);
        if (a == null) return fail(4001, "登录已失效,请重新登录");
        try {
            int left = Integer.parseInt(s(q, "ltime"));
            PLAY_LEFT.merge(today(a), Math.max(0, left), Math::min);
        } catch (NumberFormatException e) {
            return fail(1000, "参数错误");
        }
        return ok(map());
    }

    private static Map<String, Object> realName(Map<String, String> q) {
        Account a = session(q);
        if (a == null || !a.uid.equals(s(q, "uid"))) return fail(4001, "登录已失效,请重新登录");
        String name = s(q, "truename");
        String id = s(q, "idcard");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}") || age(id) < 0) return fail(1014, "真实姓名或二代身份证号码错误");
        a.idcard = id;
        a.realName = name;
        Map<String, Object> d = map("msg", "实名认证成功", "bind", "");
        d.put("infant", infantOf(a));
        return ok(d);
    }
}
