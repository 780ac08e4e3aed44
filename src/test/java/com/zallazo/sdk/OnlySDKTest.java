package com.zallazo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.wx.platform.control.WXControlCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import support.Async;

/** A game driving OnlySDK: init loads the plug-ins, and the game's onCreate reaches WXCommPlatform.onCreate. */
@RunWith(RobolectricTestRunner.class)
public class OnlySDKTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    @Before
    public void setUp() {
        Backend.start();
        WXControlCenter.currentActivity = null;
    }

    @Test
    public void initCreatesThePluginsAndOnCreateReachesThePlatform() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OnlySDK.getInstance().init(game);
        assertTrue(OnlySDK.getInstance().getUser() instanceof play800user);
        assertTrue(OnlySDK.getInstance().getPay() instanceof play800pay);

        OnlySDK.getInstance().onCreate();
        // WXCommPlatform.onCreate asks the game's activity for the phone-state permission ...
        assertArrayEquals(new String[]{PHONE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // ... and once the player allows it, loads the URL config and starts the platform on that activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        OnlySDK.getInstance().onRequestPermissionResult(27, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Async.until(() -> WXControlCenter.currentActivity == game);
    }
}
