/*
 * Static helpers for the SDK: resource ids looked up by name, manifest meta-data reads, the
 * private "xiyu_sdk" preferences file, checks for whether two payment-related apps are installed,
 * input format checks and a click throttle. The only mutable state is lastClickTime, which every
 * caller of isFastClick shares. Each preference setter commits synchronously, so a value is on
 * disk before the next read.
 */
package com.obdanix.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.obdanix.game.sdk.XyPluginFactory;
import com.obdanix.mobile.base.XyBaseInfo;

import java.util.regex.Pattern;

public class XyUtils {
    // the SDK's own preferences (xiyu_activate, xiyu_auto_login, xiyu_account, xiyu_password)
    private static final String SP_NAME = "xiyu_sdk";
    /**
     * The interval is in milliseconds and is compared against SystemClock.elapsedRealtime.
     */
    private static final int CLICK_INTERVAL = 1000;
    /**
     * A value of 0 means no click has been accepted yet. Because the field is static, one fast
     * click on any screen blocks clicks on every other screen for the interval.
     */
    private static long lastClickTime;

    /**
     * The id of the resource name of the given type ("layout", "id", "drawable", "anim", "style", ...),
     * looked up by name in the app's package (through the game's context, XyBaseInfo.gContext); 0 when
     * there is none.
     */
    public static int addRInfo(String type, String name) {
        Context ctx = XyBaseInfo.gContext;
        if (ctx == null) {
            return 0;
        }
        // getIdentifier returns 0 when no resource of that name and type exists, which matches the
        // null-context result.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String getStringFromMetaData(Context context, String key) {
        Bundle metaData = XyPluginFactory.getInstance().getMetaData(context);
        Object value = metaData.get(key);
        // An absent key gives an empty string. Any other value goes through String.valueOf, so a
        // numeric meta-data value of 123 becomes "123".
        return value == null ? "" : String.valueOf(value);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // An unset key reads as false.
        return sp(context).getBoolean(key, false);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // An unset key reads as an empty string.
        return sp(context).getString(key, "");
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean isWxInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags of 0 ask for no extra package details. An app that is not installed throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 密码只能大小写字母和数字
     */
    public static boolean isPassword(String password) {
        // The + needs at least one character, so an empty string fails. No length limit is
        // applied.
        return password != null && Pattern.matches("[A-Za-z0-9]+", password);
    }

    /**
     * 11 位手机号，1 开头
     */
    public static boolean isMobile(String mobile) {
        // The first digit must be 1 and the second 3 to 9, followed by exactly nine more digits,
        // for 11 in all. A number starting "12" fails.
        return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
    }

    /**
     * 身份证号：15 位数字，或 18 位（末位校验码 0-9 或 X）
     */
    public static boolean isIdNO(Context context, String idNo) {
        if (idNo == null) {
            return false;
        }
        // The 15-digit form is accepted on its format alone, with no checksum.
        if (Pattern.matches("\\d{15}", idNo)) {
            return true;
        }
        if (!Pattern.matches("\\d{17}[0-9Xx]", idNo)) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 selects the
        // expected last character from checks. For example, seventeen 1s give a weight sum of 100,
        // and 100 % 11 = 1 selects '0', so "111111111111111110" passes.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex above guarantees that these 17 characters are digits, so subtracting '0'
            // gives 0 to 9.
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        // Upper-casing lets a lowercase x match the 'X' in checks.
        return Character.toUpperCase(idNo.charAt(17)) == checks.charAt(sum % 11);
    }

    /**
     * True when the click may go on: at least CLICK_INTERVAL ms since the last one that went on.
     */
    public static boolean isFastClick() {
        // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
        // window.
        long now = SystemClock.elapsedRealtime();
        // A rejected click leaves lastClickTime unchanged, so the one-second window counts from
        // the last accepted click. For example, clicks at 0, 600 and 1100 ms give true, false,
        // true.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
