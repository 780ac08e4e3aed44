/* Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog, not served here): game events, logged locally only. */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.log("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.log("purchase " + amount + currency + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.log("create role " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.log("level " + level);
    }
}
