/*
 * Builds MainActivity against a started Backend, clicks its init button found by resource name and
 * polls until the result view has text. The text must be exactly "init success", and
 * WXControlCenter.currentActivity must now be this activity. setUp nulls that static first, so a
 * value left by an earlier test cannot pass assertSame.
 */
package com.jalralio.demo.zhongyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.wx.platform.control.WXControlCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import support.Async;

/** The game screen: its init button runs WXCommPlatform.onCreate through the channel's init to the platform's result. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        WXControlCenter.currentActivity = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void initRunsThroughTheChannelToInitSuccess() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView result = (TextView) main.findViewById(main.getResources().getIdentifier("result", "id", main.getPackageName()));
        main.findViewById(main.getResources().getIdentifier("init", "id", main.getPackageName())).performClick();
        // Waits for any text, so a different answer fails the equality below instead of running
        // the poll out.
        Async.until(() -> result.getText().length() > 0);
        assertEquals("init success", result.getText().toString());
        assertSame(main, WXControlCenter.currentActivity);
    }
}
