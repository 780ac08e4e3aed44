package com.wx.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.wx.sdk.callback.PInitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.common.MinorProtection;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.InitInfo;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.SPutils;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.AccountServer;
import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import support.Async;

/** Starts the account SDK as WXControlCenter does (listeners, initSDK, login) against the stand-in, and works its pages. */
public abstract class SdkTestBase {

    /**
     * Activity built by the latest `init`; `id` and `findPage` resolve names through its
     * resources, so `init` must run first.
     */
    protected Activity activity;
    /**
     * Set to "ok" or "failed" by the init listener; stays null until a result arrives.
     */
    protected String initResult;
    /**
     * User from the most recent login callback; `accountLogin` clears it before waiting for a new
     * one.
     */
    protected UserEntity loggedIn;
    /**
     * Raised when the SDK hands login to the channel instead of its own pages.
     */
    protected boolean channelLogin;

    /**
     * Runs once per test class, before any test starts the SDK.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** What WXCommPlatform stores from the URL-config file, then WXSDK's init; waits for the init result unless an update is offered. */
    protected void init(boolean ownLogin) throws Exception {
        AccountServer.loginSwitch = ownLogin ? 1 : 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPutils sp = SPutils.getUtils(activity);
        sp.putString("platform_url", Backend.BASE + "/platform/");
        sp.putString("rg_url", Backend.BASE + "/rg/");
        sp.putString("fcm_url", Backend.BASE + "/fcm/");
        InitInfo info = new InitInfo();
        info.setAid("1001");
        info.setChannelId("wx");
        info.setSite("demo");
        WXSDK.getInstance().setInitListener(new PInitListener() {
            @Override
            public void onInitSuccess(String msg) {
                initResult = "ok";
            }

            @Override
            public void onInitFailure(String msg) {
                initResult = "failed";
            }
        });
        WXSDK.getInstance().setLoginListener(new PLoginListener() {
            @Override
            public void onLoginSuccess(UserEntity user) {
                loggedIn = user;
            }

            @Override
            public void onLoginFailure(String msg) {
            }

            @Override
            public void onChannelLogin() {
                channelLogin = true;
            }
        });
        // the switch this init asks for is awaited from the other value, so no earlier answer stands in for it
        Field loginSwitch = SdkManager.class.getDeclaredField("loginSwitch");
        loginSwitch.setAccessible(true);
        loginSwitch.setBoolean(null, ownLogin);
        WXSDK.getInstance().initSDK(activity, info);
        if (AccountServer.latestVersion == 0) {
            Async.until(() -> initResult != null);
        }
        Async.until(() -> {
            try {
                return loginSwitch.getBoolean(null) == !ownLogin;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void release() {
        // Clears the minor-protection countdown so it does not run on into the next test.
        MinorProtection.getInstance().resetTimer();
        // Leaves `onDestroy` a non-null current user, putting an empty `UserInfo` in place when
        // nobody is logged in.
        if (SdkManager.getCurrentUser() == null) {
            SdkManager.setCurrentUser(new UserInfo());
        }
        WXSDK.getInstance().onDestroy();
        AccountServer.latestVersion = 0;
    }

    /** The page on screen that holds a view of this id name. */
    protected Dialog page(String idName) {
        Async.until(() -> findPage(idName) != null);
        return findPage(idName);
    }

    protected Dialog findPage(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the most recently shown dialog, so when several pages hold the same id the
        // topmost one wins; dismissed dialogs are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id(idName)) != null) return d;
        }
        return null;
    }

    protected int id(String name) {
        // Looks the id up by name in the app's own package; an unknown name gives 0.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected View view(Dialog page, String idName) {
        View v = page.findViewById(id(idName));
        // A failed lookup fails the test with the id name as the message.
        assertNotNull(idName, v);
        return v;
    }

    protected void click(Dialog page, String idName) {
        // Idling afterwards runs whatever the click posted to the main thread before the test goes
        // on.
        view(page, idName).performClick();
        idle();
    }

    protected void type(Dialog page, String idName, String text) {
        ((EditText) view(page, idName)).setText(text);
    }

    protected String text(Dialog page, String idName) {
        return ((android.widget.TextView) view(page, idName)).getText().toString();
    }

    /**
     * Runs only the tasks already due; the looper clock does not move, unlike in `pass`.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread's clock run on, e.g. for postDelayed work and countdowns. */
    protected void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A call to the stand-in as a second player's client would make it; answers the body. */
    protected static String call(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are read as key/value pairs; an odd trailing key has no value and is dropped,
        // e.g. ("a","1","b") sends only a=1.
        for (int i = 0; i + 1 < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(Backend.BASE + path).post(form.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        }
    }

    protected static final String PASSWORD = "secret123";
    /**
     * Shared by phone numbers and account names, so each value is used once per run; seeding from
     * the clock keeps it below 10,000,000, so it fits the eight-digit format.
     */
    private static long next = System.currentTimeMillis() % 10000000;

    protected static String newPhone() {
        // E.g. next = 1234566 becomes 1234567, giving "13901234567", an 11-digit number.
        return "139" + String.format("%08d", ++next);
    }

    /** A player registered on the stand-in (from another device), with a real name and a bound phone when asked. */
    protected static String seedAccount(boolean realName, String phone) throws Exception {
        String name = "acc" + (++next);
        com.google.gson.JsonObject d = com.google.gson.JsonParser.parseString(call("/platform/sdk/register", "account", name, "password", PASSWORD))
                .getAsJsonObject().getAsJsonObject("data");
        String uid = d.get("uid").getAsString();
        String token = d.get("sessionid").getAsString();
        if (realName) {
            call("/fcm/sdk/real_name", "uid", uid, "session_uid", uid, "session_token", token, "truename", "李四", "idcard", adultId());
        }
        if (phone != null) {
            call("/platform/sdk/send_code", "phone", phone, "type", "fbind");
            call("/platform/sdk/bind", "uid", uid, "token", token, "phone", phone, "code", AccountServer.sentCode("fbind", phone));
        }
        return name;
    }

    /** The account page (SdkManager's entry for it), name and password, on to the game (past the bind-phone reminder). */
    protected void accountLogin(String name, String password) {
        // Cleared first so that a user from an earlier login cannot satisfy the waits below.
        loggedIn = null;
        SdkManager.getInstance().showAccountLogin();
        Dialog login = page("p_login_username_et");
        type(login, "p_login_username_et", name);
        type(login, "p_login_password_et", password);
        click(login, "p_login_button");
        // Login ends either with the callback or with the bind-phone reminder page, which must be
        // dismissed before the callback comes.
        Async.until(() -> loggedIn != null || findPage("p_tips_continue") != null);
        if (loggedIn == null) {
            click(findPage("p_tips_continue"), "p_tips_continue");
        }
        Async.until(() -> loggedIn != null);
    }

    /** A valid 18-digit ID number of someone born on this date (yyyyMMdd). */
    protected static String idNumber(String birth) {
        // Area code, birth date and a fixed sequence "123" make the 17 digits that the check digit
        // covers.
        String first = "110101" + birth + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first.charAt(i) - '0') * w[i];
        // The weighted sum mod 11 picks the check character; for 19900101 the sum is 126, 126 mod
        // 11 = 5, and index 5 of the table is '7', giving "110101199001011237".
        return first + "10X98765432".charAt(sum % 11);
    }

    protected static String adultId() {
        return idNumber("19900101");
    }

    protected static String minorId() {
        // Born on 1 January ten years before the current year, so the holder is under 18.
        return idNumber((java.time.LocalDate.now().getYear() - 10) + "0101");
    }
}
