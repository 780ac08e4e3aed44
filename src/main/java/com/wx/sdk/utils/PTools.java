/*
 * Static helpers that the SDK's screens call directly, sharing no state. Resources and dialogs are
 * resolved by name in the host app's package, and most helpers return a neutral value such as 0,
 * the base string or false for missing input.
 */
package com.wx.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.wx.sdk.base.PBaseDialog;
import com.wx.sdk.common.SdkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PTools {

    /** Resources are looked up by name in the host app; 0 when there is none. */
    public static int getResId(Context context, String type, String name) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when no resource matches, so a misspelled style or layout name
        // reaches the dialog as 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static PBaseDialog getThisDialog(Activity activity, String layoutName, String styleName) {
        PBaseDialog dialog = new PBaseDialog(activity, getResId(activity, "style", styleName));
        dialog.setContentView(getResId(activity, "layout", layoutName));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getLink(String base, String query) {
        if (TextUtils.isEmpty(query)) {
            return base;
        }
        // Example: getLink("a?x=1", "y=2") gives "a?x=1&y=2", while getLink("a", "y=2") gives
        // "a?y=2".
        return base + (base.contains("?") ? "&" : "?") + query;
    }

    public static int getVersionCode(Context context) {
        try {
            // Any failure, a null context included, makes this return 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** True once the credentials of this account were shown and kept (H5Task marks it). */
    public static boolean checkScreenShot(String username) {
        Activity activity = SdkManager.getActivity();
        // The flag is read from the key "screenshot_" plus the user name and counts only when it
        // equals "1"; with no activity the result is false.
        return activity != null && "1".equals(SPutils.getUtils(activity).getString("screenshot_" + username, ""));
    }

    /** Today, so the stored minor time starts afresh each day. */
    public static String getSimpleDateFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean checkMailBox(String text) {
        return text != null && text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean checkPhoneNumber(String text) {
        // Exactly eleven digits, the first being 1.
        return text != null && text.matches("^1\\d{10}$");
    }
}
