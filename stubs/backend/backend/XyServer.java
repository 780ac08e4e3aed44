/*
 * Part of the server stand-in (see Backend): the Xy SDK's server, under /xy/v1/ (the demo's XY_API_URL).
 * Accounts, SMS codes, sessions, bindings, orders and logs live in memory. Every request must carry the
 * right sign (md5 of "k=v&..." in key order + the SDK's key). SMS codes are random and printed here.
 * Orders are created unpaid and the order check answers unpaid: nothing here marks an order paid.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class XyServer {
    static final String API = "/xy/v1/";
    /** The signing key the SDK holds (XyBaseInfo.MD5Key). */
    static final String MD5_KEY = "YOUR_MD5_KEY";
    static final long CODE_TTL_MS = 5 * 60 * 1000;

    /** Which bindings the game asks for after login: 1 phone and ID card, 2 phone, 3 ID card. */
    static volatile int openBind = 1;
    /** Login switch of channel builds: 2 the channel's login, 1 the own pages. */
    static volatile int switchStatus = 1;
    /** Play time (s) a day: unverified (guest) users and minors; adults are not limited. */
    static final int GUEST_TS = 3600;
    static final int MINOR_TS = 5400;
    static final int ADULT_TS = 86400;

    static final class Account {
        long id;
        String account;
        String password;
        String phone;
        String realName;
        String idNo;
        int age;
        String channelUid;
    }

    static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    static final class Order {
        String orderId;
        long userId;
        String price;
        String productId;
        String cpOrderId;
        boolean paid;
        String channel;
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<Long, Account> BY_ID = new ConcurrentHashMap<>();
    /** SMS codes: type + "|" + phone -> code. */
    static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    /** Sessions: access token -> user id. */
    static final Map<String, Long> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    static final List<Map<String, String>> ROLE_DATA = new ArrayList<>();
    static final List<Map<String, String>> LOGS = new ArrayList<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(10001);
    private static final SecureRandom RANDOM = new SecureRandom();

    private XyServer() {
    }

    static void register(Backend backend) {
        route(backend, "game/init", XyServer::init);
        route(backend, "game/pushsdklog", XyServer::log);
        route(backend, "game/roledata", XyServer::roleData);
        route(backend, "user/switchlogin", p -> reply(200, "ok", Map.of("status", switchStatus)));
        route(backend, "user/login", XyServer::login);
        route(backend, "user/quicklogin", XyServer::quickLogin);
        route(backend, "user/register", XyServer::register);
        route(backend, "user/phoneregister", XyServer::phoneRegister);
        route(backend, "user/sendcode", XyServer::sendCode);
        route(backend, "user/forgetpwd", XyServer::forgetPassword);
        route(backend, "user/modifypwd", XyServer::modifyPassword);
        route(backend, "user/bindphone", XyServer::bindPhone);
        route(backend, "user/bindcard", XyServer::bindCard);
        route(backend, "user/auth", XyServer::auth);
        route(backend, "pay/order", XyServer::order);
        route(backend, "pay/authorder", XyServer::order);
        route(backend, "pay/checkorder", XyServer::checkOrder);
    }

    interface Api {
        Map<String, Object> handle(Map<String, String> params);
    }

    /** Every path checks the sign first. */
    private static void route(Backend backend, String path, Api api) {
        backend.route(API + path, (params, body) -> {
            if (!sign(params).equals(params.get("sign"))) {
                return reply(403, "签名错误", null);
            }
            synchronized (XyServer.class) {
                return api.handle(params);
            }
        });
    }

    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append(MD5_KEY);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        if (data != null) {
            out.put("data", data);
        }
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> init(Map<String, String> p) {
        if (empty(p.get("game_id")) || empty(p.get("game_pkg"))) {
            return reply(400, "游戏参数缺失", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("subject", "xiyu_agreement");
        data.put("save_msg_state", 1);
        data.put("jietu_msg", "账号密码已截图保存到相册，请妥善保管");
        return reply(200, "init ok", data);
    }

    private static Map<String, Object> log(Map<String, String> p) {
        LOGS.add(new LinkedHashMap<>(p));
        return reply(200, "ok", null);
    }

    private static Map<String, Object> roleData(Map<String, String> p) {
        if (user(p.get("user_id")) == null) {
            return reply(401, "用户不存在", null);
        }
        ROLE_DATA.add(new LinkedHashMap<>(p));
        return reply(200, "ok", null);
    }

    private static Account user(String userId) {
        try {
            return BY_ID.get(Long.parseLong(userId));
        } catch (Exception e) {
            return null;
        }
    }

    private static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static Account create(String account, String password) {
        Account a = new Account();
        a.id = NEXT_ID.getAndIncrement();
        a.account = account;
        a.password = password;
        ACCOUNTS.put(account, a);
        BY_ID.put(a.id, a);
        return a;
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The user as the SDK sees it after a login: tokens, bindings and the play-time rules of their age. */
    private static Map<String, Object> userData(Account a) {
        String token = random("0123456789abcdef", 32);
        SESSIONS.put(token, a.id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", String.valueOf(a.id));
        d.put("username", a.account);
        d.put("password", a.password);
        d.put("access_token", token);
        d.put("sdk_token", md5(a.id + ":" + token + ":" + MD5_KEY));
        d.put("force_bind", 0);
        d.put("open_bind", openBind);
        d.put("is_bind_phone", a.phone != null ? 1 : 0);
        d.put("is_idcard_check", a.idNo != null ? 1 : 0);
        d.put("age", a.age);
        d.putAll(playRules(a.age));
        return d;
    }

    private static Map<String, Object> playRules(int age) {
        Map<String, Object> d = new LinkedHashMap<>();
        int ts = age == 0 ? GUEST_TS : age < 18 ? MINOR_TS : ADULT_TS;
        d.put("count_open", 1);
        d.put("night_open_sign_out", 0);
        d.put("remained_ts", ts);
        d.put("check_ts", ts);
        d.put("msg", age == 0 ? "您尚未实名认证，游客每天可体验1小时" : age < 18 ? "未成年人每天可游戏1.5小时" : "");
        d.put("sign_out_msg", "今日游戏时间已用完，请注意休息");
        return d;
    }

    private static Map<String, Object> login(Map<String, String> p) {
        Account a = ACCOUNTS.get(String.valueOf(p.get("account")));
        if (a == null) {
            a = byPhone(p.get("account"));
        }
        if (a == null) {
            return reply(401, "账号不存在", null);
        }
        if (!a.password.equals(p.get("password"))) {
            return reply(402, "密码错误", null);
        }
        return reply(200, "登录成功", userData(a));
    }

    private static Map<String, Object> quickLogin(Map<String, String> p) {
        String account;
        do {
            account = "xy" + random("0123456789", 8);
        } while (ACCOUNTS.containsKey(account));
        Account a = create(account, random("abcdefghjkmnpqrstuvwxyz23456789", 8));
        return reply(200, "注册成功", userData(a));
    }

    private static Map<String, Object> register(Map<String, String> p) {
        String account = p.get("account");
        String password = p.get("password");
        if (empty(account) || !account.matches("[A-Za-z0-9_]{4,20}")) {
            return reply(400, "账号须为4-20位字母或数字", null);
        }
        if (empty(password) || !password.matches("[A-Za-z0-9]{6,20}")) {
            return reply(400, "密码须为6-20位字母或数字", null);
        }
        if (ACCOUNTS.containsKey(account) || byPhone(account) != null) {
            return reply(409, "账号已存在", null);
        }
        return reply(200, "注册成功", userData(create(account, password)));
    }

    /** A code is good once, for its phone and kind, until it expires. */
    private static boolean takeCode(String type, String phone, String code) {
        Code c = CODES.get(type + "|" + phone);
        if (c == null || code == null || !c.value.equals(code.trim()) || System.currentTimeMillis() > c.expires) {
            return false;
        }
        CODES.remove(type + "|" + phone);
        return true;
    }

    private static Map<String, Object> sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        String type = p.get("type");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return reply(400, "手机号格式错误", null);
        }
        boolean taken = byPhone(phone) != null || ACCOUNTS.containsKey(phone);
        if ("regphone".equals(type) || "bindphone".equals(type)) {
            if (taken) {
                return reply(409, "该手机号已被使用", null);
            }
        } else if ("findpwd".equals(type)) {
            if (!taken) {
                return reply(404, "该手机号未绑定账号", null);
            }
        } else {
            return reply(400, "验证码类型错误", null);
        }
        String code = random("0123456789", 6);
        CODES.put(type + "|" + phone, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        System.out.println("[xy sms] " + phone + " (" + type + "): " + code);
        return reply(200, "验证码已发送", null);
    }

    /** The code last sent to a phone for a kind, as the phone would show it; null when none is pending. */
    public static String smsCode(String phone, String type) {
        Code c = CODES.get(type + "|" + phone);
        return c == null ? null : c.value;
    }

    private static Map<String, Object> phoneRegister(Map<String, String> p) {
        String phone = p.get("phone");
        String password = p.get("password");
        if (empty(password) || !password.matches("[A-Za-z0-9]{6,20}")) {
            return reply(400, "密码须为6-20位字母或数字", null);
        }
        if (!takeCode("regphone", phone, p.get("code"))) {
            return reply(410, "验证码错误或已过期", null);
        }
        if (byPhone(phone) != null || ACCOUNTS.containsKey(phone)) {
            return reply(409, "该手机号已注册", null);
        }
        Account a = create(phone, password);
        a.phone = phone;
        return reply(200, "注册成功", userData(a));
    }

    private static Map<String, Object> forgetPassword(Map<String, String> p) {
        String phone = p.get("phone");
        String password = p.get("password");
        if (empty(password) || !password.matches("[A-Za-z0-9]{6,20}")) {
            return reply(400, "密码须为6-20位字母或数字", null);
        }
        if (!takeCode("findpwd", phone, p.get("code"))) {
            return reply(410, "验证码错误或已过期", null);
        }
        Account a = byPhone(phone);
        if (a == null) {
            return reply(404, "该手机号未绑定账号", null);
        }
        a.password = password;
        return reply(200, "密码已重置", null);
    }

    private static Map<String, Object> modifyPassword(Map<String, String> p) {
        Account a = ACCOUNTS.get(String.valueOf(p.get("account")));
        if (a == null) {
            return reply(401, "账号不存在", null);
        }
        if (!a.password.equals(p.get("password"))) {
            return reply(402, "原密码错误", null);
        }
        String newPassword = p.get("new_password");
        if (empty(newPassword) || !newPassword.matches("[A-Za-z0-9]{6,20}")) {
            return reply(400, "密码须为6-20位字母或数字", null);
        }
        if (!newPassword.equals(p.get("confirm_password"))) {
            return reply(400, "两次输入的密码不一致", null);
        }
        a.password = newPassword;
        return reply(200, "密码已修改", null);
    }

    private static Map<String, Object> bindPhone(Map<String, String> p) {
        Account a = user(p.get("user_id"));
        if (a == null) {
            return reply(401, "用户不存在", null);
        }
        String phone = p.get("phone");
        if (!takeCode("bindphone", phone, p.get("code"))) {
            return reply(410, "验证码错误或已过期", null);
        }
        if (byPhone(phone) != null) {
            return reply(409, "该手机号已被使用", null);
        }
        a.phone = phone;
        return reply(200, "绑定成功", null);
    }

    private static Map<String, Object> bindCard(Map<String, String> p) {
        Account a = user(p.get("user_id"));
        if (a == null) {
            return reply(401, "用户不存在", null);
        }
        if (a.idNo != null) {
            return reply(409, "已完成实名认证", null);
        }
        String name = p.get("real_name");
        String idNo = p.get("id_no");
        int age = age(idNo);
        if (empty(name) || age < 0) {
            return reply(400, "姓名或身份证号码错误", null);
        }
        a.realName = name.trim();
        a.idNo = idNo.toUpperCase();
        a.age = Math.max(age, 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("age", a.age);
        Map<String, Object> rules = playRules(a.age);
        data.put("count_open", rules.get("count_open"));
        data.put("night_open_sign_out", rules.get("night_open_sign_out"));
        data.put("msg", rules.get("msg"));
        data.put("sign_out_msg", rules.get("sign_out_msg"));
        return reply(200, "实名认证成功", data);
    }

    /** Age in whole years from an 18-digit ID number (checksum verified), or -1 when it is not one. */
    static int age(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        if (Character.toUpperCase(idNo.charAt(17)) != "10X98765432".charAt(sum % 11)) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate now = LocalDate.now();
            return birth.isAfter(now) ? -1 : java.time.Period.between(birth, now).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    /** A channel login: the channel's user (uid) gets an Xy account, made on first sight. */
    private static Map<String, Object> auth(Map<String, String> p) {
        String uid;
        try {
            JsonObject info = JsonParser.parseString(String.valueOf(p.get("login_info"))).getAsJsonObject();
            uid = info.has("uid") ? info.get("uid").getAsString() : null;
        } catch (Exception e) {
            uid = null;
        }
        if (empty(uid)) {
            return reply(400, "登录信息无效", null);
        }
        Account a = null;
        for (Account each : ACCOUNTS.values()) {
            if (uid.equals(each.channelUid)) {
                a = each;
            }
        }
        boolean isNew = a == null;
        if (isNew) {
            String account;
            do {
                account = "xy" + random("0123456789", 8);
            } while (ACCOUNTS.containsKey(account));
            a = create(account, random("abcdefghjkmnpqrstuvwxyz23456789", 8));
            a.channelUid = uid;
        }
        Map<String, Object> user = userData(a);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userID", a.id);
        data.put("username", a.account);
        data.put("password", a.password);
        data.put("token", user.get("access_token"));
        data.put("sdkToken", user.get("sdk_token"));
        data.put("is_newuser", isNew ? 1 : 0);
        return reply(200, "ok", data);
    }

    /** An order for a known user; an unverified user must bind the ID card first (400). */
    private static Map<String, Object> order(Map<String, String> p) {
        Account a = user(p.get("user_id"));
        if (a == null) {
            return reply(401, "请先登录", null);
        }
        if (a.idNo == null) {
            return reply(400, "根据国家规定，请先完成实名认证", null);
        }
        try {
            if (Double.parseDouble(p.get("price")) <= 0) {
                return reply(400, "金额错误", null);
            }
        } catch (Exception e) {
            return reply(400, "金额错误", null);
        }
        Order o = new Order();
        o.orderId = "XY" + System.currentTimeMillis() + random("0123456789", 4);
        o.userId = a.id;
        o.price = p.get("price");
        o.productId = p.get("product_id");
        o.cpOrderId = p.get("cp_order_id");
        ORDERS.put(o.orderId, o);
        List<Map<String, String>> channels = new ArrayList<>();
        channels.add(Map.of("pay_name", "微信支付", "ico", "wechatpay", "paytype", "wxpay"));
        channels.add(Map.of("pay_name", "支付宝", "ico", "alipay", "paytype", "alipay"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderid", o.orderId);
        data.put("ext", p.get("extension"));
        data.put("payType", 0);
        data.put("pay_channel", channels);
        return reply(200, "下单成功", data);
    }

    private static Map<String, Object> checkOrder(Map<String, String> p) {
        Order o = ORDERS.get(String.valueOf(p.get("order_id")));
        if (o == null) {
            return reply(404, "订单不存在", null);
        }
        if (!o.paid) {
            return reply(201, "订单未支付", null);
        }
        return reply(200, "支付成功", Map.of("channel", String.valueOf(o.channel)));
    }
}
