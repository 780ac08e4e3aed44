package backend;

import java.util.List;
import java.util.Map;

/** Tests read the platform stand-in's orders and role reports, switch the account SDK's login, and mark an order paid. */
public final class PlatformState {
    private PlatformState() {
    }

    public static Map<String, String> order(String id) {
        return PlatformServer.ORDERS.get(id);
    }

    public static List<Map<String, String>> roles() {
        return PlatformServer.ROLES;
    }

    public static List<Map<String, String>> xyRoles() {
        return XyServer.ROLE_DATA;
    }

    /** 0: the game's channel login; 1: the account SDK's own login. */
    public static void loginSwitch(int status) {
        AccountServer.loginSwitch = status;
    }

    /** The user a platform session (after a verified channel login) belongs to. */
    public static String platformSession(String session) {
        return PlatformServer.SESSIONS.get(session);
    }

    /** The account-SDK user a session belongs to, and a user's bound phone and ID card. */
    public static String accountOfSession(String session) {
        return AccountServer.SESSIONS.get(session);
    }

    public static String accountPhone(String uid) {
        return AccountServer.BY_UID.get(uid).phone;
    }

    public static String accountIdCard(String uid) {
        return AccountServer.BY_UID.get(uid).idcard;
    }

    /** Billing never reports an order paid: only a test does, here. */
    public static void markXyOrderPaid(String orderId) {
        XyServer.ORDERS.get(orderId).paid = true;
    }
}
