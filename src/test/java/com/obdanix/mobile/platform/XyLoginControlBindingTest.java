/*
 * Checks which screen XyLoginControl.isBinding starts for each combination of open_bind,
 * is_bind_phone and is_idcard_check. screenFor builds a new activity and parses UserData from JSON
 * with Gson. It runs isBinding, lets 200 ms of main-looper time pass, and reads the started
 * intent's loginType, returning "none" when nothing was started.
 */
package com.obdanix.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdanix.mobile.net.entity.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** isBinding: which screen the user's flags call for after login (open_bind 1 phone then ID card, 2 phone, 3 ID card). */
@RunWith(RobolectricTestRunner.class)
public class XyLoginControlBindingTest {

    private static String screenFor(int openBind, int phoneBound, int idChecked) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Keys without quotes parse because Gson's fromJson reads leniently.
        UserData user = new Gson().fromJson("{open_bind:" + openBind + ",is_bind_phone:" + phoneBound
                + ",is_idcard_check:" + idChecked + "}", UserData.class);
        XyLoginControl.getInstance().isBinding(game, user);
        // Runs main-looper tasks due within 200 ms, so a start that is posted on the main looper
        // is still seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(game).getNextStartedActivity();
        return started == null ? "none" : started.getStringExtra("loginType");
    }

    @Test
    public void choosesThePhoneOrIdCardScreenByTheFlags() {
        assertEquals("bind", screenFor(1, 0, 0));
        // With open_bind 1 and the phone already bound, the ID-card screen is next; for example,
        // flags 1,1,0 give "card".
        assertEquals("card", screenFor(1, 1, 0));
        assertEquals("none", screenFor(1, 1, 1));
        assertEquals("bind", screenFor(2, 0, 0));
        assertEquals("none", screenFor(2, 1, 0));
        assertEquals("card", screenFor(3, 0, 0));
        assertEquals("none", screenFor(3, 0, 1));
        // An open_bind of 0 starts nothing, whatever the other flags are.
        assertEquals("none", screenFor(0, 0, 0));
    }
}
