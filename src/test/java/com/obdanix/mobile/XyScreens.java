package com.obdanix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdanix.game.sdk.verify.XyToken;
import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.platform.XyInitListener;
import com.obdanix.mobile.platform.XyPlatform;
import com.obdanix.mobile.utils.XyUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import support.Async;

/** Test helper: a plain game activity driving the Xy layer through XyPlatform, as the channel does, and view access by id name. */
public final class XyScreens {
    /** What the game's XyInitListener heard, e.g. "init 1", "login 4 <uid>", "pay 11", "logout". */
    public static final List<String> heard = new ArrayList<>();
    public static Activity game;

    private XyScreens() {
    }

    /** A fresh game activity, the Xy SDK initialised on it against the stand-in. */
    public static Activity startGame() {
        Backend.start();
        heard.clear();
        // the click debounce keeps its last click in a static; each test's clock starts again
        ReflectionHelpers.setStaticField(XyUtils.class, "lastClickTime", 0L);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the game's Xy settings (manifest meta-data): partner 162 is the SDK's own login build
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("xy_game_id", "1001");
        meta.putString("xy_game_pkg", "zhongyou");
        meta.putString("xy_partner_id", "162");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        XyPlatform.getInstance().init(game, new XyInitListener() {
            public void onInitResult(int code, String msg) {
                heard.add("init " + code);
            }

            public void onLoginResult(int code, XyToken token) {
                heard.add("login " + code + (token == null ? "" : " " + token.getUsername()));
            }

            public void onLogout() {
                heard.add("logout");
            }

            public void onPayResult(int code, String msg) {
                heard.add("pay " + code);
            }

            public void onExitSDK(int code, String msg) {
                heard.add("exit " + code);
            }
        });
        waitHeard("init 1");
        return game;
    }

    public static void waitHeard(String what) {
        Async.until(() -> heard.contains(what));
    }

    /** The game's login button: the login screen the Xy layer opens. */
    public static XySelectLoginActivity login() {
        shadowOf(game).clearNextStartedActivities();
        XyPlatform.getInstance().login(game);
        return (XySelectLoginActivity) open(game);
    }

    /** Builds the activity the given one started last. */
    @SuppressWarnings("unchecked")
    public static Activity open(Activity from) {
        Async.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper with the clock moved on (posted delays, click debounce). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V v(Activity a, String id) {
        return v(a.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V v(View root, String id) {
        int res = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        View found = null;
        // the shown fragment's view wins over hidden ones holding the same id
        for (View candidate : all(root, res)) {
            if (found == null || shown(candidate)) found = candidate;
        }
        if (found == null) throw new AssertionError("no view " + id);
        return (V) found;
    }

    /** Whether a view of this id is on screen. */
    public static boolean showing(Activity a, String id) {
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        for (View candidate : all(a.getWindow().getDecorView(), res)) {
            if (candidate.isShown()) return true;
        }
        return false;
    }

    private static boolean shown(View view) {
        for (View p = view; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) v(a, id)).setText(text);
    }

    public static void type(View root, String id, String text) {
        ((TextView) v(root, id)).setText(text);
    }

    /** Clicks (past the screens' one-second click debounce) and runs what the click posts. */
    public static void click(Activity a, String id) {
        click(v(a, id));
    }

    public static void click(View root, String id) {
        click(v(root, id));
    }

    public static void click(View view) {
        idle(1100);
        ShadowToast.reset();
        view.performClick();
        idle(0);
    }

    public static String text(Activity a, String id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    public static String text(View root, String id) {
        return ((TextView) v(root, id)).getText().toString();
    }

    /** Registers an account on the account-register screen of an open login screen. */
    public static void registerAccount(Activity a, String user, String pwd) {
        click(a, "xiyu_bt_go_user_register");
        type(a, "xiyu_et_user", user);
        type(a, "xiyu_et_pwd", pwd);
        type(a, "xiyu_et_result_pwd", pwd);
        click(a, "xiyu_bt_user_result_pwd");
        waitHeard("login 4 " + user);
    }

    /** A fresh account name or phone number for the stand-in (its state lives as long as the JVM). */
    public static String fresh(String prefix) {
        return prefix + String.format("%09d", System.nanoTime() / 1000 % 1000000000);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitToast(String text) {
        Async.until(() -> text.equals(toast()));
    }
}
