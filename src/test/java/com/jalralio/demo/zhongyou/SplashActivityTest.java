/*
 * Launches SplashActivity and checks both outcomes of its URL config load from Backend. On success
 * it shows an image, starts MainActivity, sets ServerConfig.platformUrl and the "platform_url"
 * preference to Backend.BASE + "/platform/", and finishes. With Backend stopped it shows an alert
 * and a toast, starts nothing and leaves platformUrl null. Pressing the alert's positive button
 * after Backend.start loads again and then opens MainActivity.
 */
package com.jalralio.demo.zhongyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wx.platform.config.ServerConfig;
import com.wx.sdk.utils.SPutils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import support.Async;

/** The start: the launcher splash loads the URL config from the stand-in and opens the game screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // A static; nulled so a value left by another test can neither pass the success check nor
        // break the stays-null check.
        ServerConfig.platformUrl = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() {
        // Stopping tests leave Backend down, so it is started again for whatever runs next.
        Backend.start();
    }

    @Test
    public void launchLoadsUrlConfigAndOpensMainActivity() {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's own layout is the first child of the content frame, and its first child is
        // the ImageView.
        ViewGroup content = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        // The start of MainActivity waits on the config load, so the test polls for it.
        Async.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Backend.BASE + "/platform/", ServerConfig.platformUrl);
        // The account SDK reads the URLs from the same preferences file.
        assertEquals(Backend.BASE + "/platform/", SPutils.getUtils(splash).getString("platform_url", ""));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheStandInStoppedTheFailureIsShown() {
        Backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Async.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络连接失败,请检查网络!", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A failed load leaves platformUrl null.
        assertNull(ServerConfig.platformUrl);
    }

    @Test
    public void aFailedLoadReachesTheSplashAndOkLoadsAgain() {
        Backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Async.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("初始化失败,请重新启动", ShadowToast.getTextOfLatestToast());
        Backend.start();
        // Backend is running again before OK is pressed, so the second load succeeds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Async.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
