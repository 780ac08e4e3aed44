package com.zallazo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.wx.platform.abs.IChannel;
import com.wx.platform.control.WXControlCenter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import support.Async;

/** A game driving OnlySDK: init loads the plug-ins, the game's onCreate reaches WXCommPlatform.onCreate, results come back. */
@RunWith(RobolectricTestRunner.class)
public class OnlySDKTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        releaseClickLock();
        WXControlCenter.currentActivity = null;
        IChannel.channel_id = "";
    }

    /** WXControlCenter's 2-second login/pay lock outlives a test whose looper was reset: release it. */
    private static void releaseClickLock() throws Exception {
        Field canClick = WXControlCenter.class.getDeclaredField("canClick");
        canClick.setAccessible(true);
        canClick.setBoolean(WXControlCenter.getInstance(), true);
    }

    @Test
    public void initCreatesThePluginsAndOnCreateReachesThePlatform() {
        final List<Integer> codes = new ArrayList<>();
        OnlySDK.getInstance().setSDKListener(new OnlySDKListener() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }

            @Override
            public void onLoginResult(String result) {
            }

            @Override
            public void onLogout() {
            }
        });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OnlySDK.getInstance().init(game);

        OnlySDK.getInstance().onCreate();
        // WXCommPlatform.onCreate asks the game's activity for the phone-state permission ...
        assertArrayEquals(new String[]{PHONE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // ... and once the player allows it, loads the URL config and starts the platform on that activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE, "android.permission.WRITE_EXTERNAL_STORAGE");
        OnlySDK.getInstance().onRequestPermissionResult(27, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Async.until(() -> !codes.isEmpty());
        assertSame(game, WXControlCenter.currentActivity);
        // The platform's init result reaches the game as code 1.
        assertEquals(Collections.singletonList(1), codes);

        // The pay plug-in hands a pay to the platform, which refuses it while no one is logged in (code 11).
        OnlySDK.getInstance().pay(new PayParams());
        assertEquals(Arrays.asList(1, 11), codes);
        // Let the lock run out here too, for the tests after this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
