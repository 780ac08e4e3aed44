package com.jalralio.demo.zhongyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obdanix.mobile.XyScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import support.Async;

/** The demo game's jobs, each from its button down to the stand-in, the result read from the game's result view. */
@RunWith(RobolectricTestRunner.class)
public class DemoJobsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(String button) {
        main.findViewById(main.getResources().getIdentifier(button, "id", main.getPackageName())).performClick();
    }

    private String result() {
        return ((TextView) main.findViewById(main.getResources().getIdentifier("result", "id", main.getPackageName())))
                .getText().toString();
    }

    private void until(String prefix) {
        Async.until(() -> result().startsWith(prefix) || result().contains("failure"));
        assertEquals(prefix, result().substring(0, Math.min(prefix.length(), result().length())));
    }

    @Test
    public void init() {
        click("init");
        until("init success");
    }

    /** Init, then login through the channel's (Xy) screens: a new account registered there. */
    private String channelLogin() {
        click("init");
        until("init success");
        shadowOf(main).clearNextStartedActivities();
        click("login");
        Activity login = XyScreens.open(main);
        String user = XyScreens.fresh("dm");
        XyScreens.click(login, "xiyu_bt_go_user_register");
        XyScreens.type(login, "xiyu_et_user", user);
        XyScreens.type(login, "xiyu_et_pwd", "abc123");
        XyScreens.type(login, "xiyu_et_result_pwd", "abc123");
        XyScreens.click(login, "xiyu_bt_user_result_pwd");
        until("login success: uid=");
        return user;
    }

    @Test
    public void loginThroughTheChannel() {
        channelLogin();
        assertTrue(result().matches("login success: uid=\\d+ session=\\w+"));
    }
}
