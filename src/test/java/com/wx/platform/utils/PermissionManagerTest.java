/*
 * Checks how the demo's init button depends on READ_PHONE_STATE. Before each test, Backend is
 * started, ServerConfig.platformUrl is cleared and a fresh MainActivity is built. When the
 * permission is granted, no request is made and init goes on to load a platformUrl. When it is
 * refused, a dialog with two buttons appears, and pressing the negative one ends init with a
 * failure text and no platformUrl.
 */
package com.wx.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jalralio.demo.zhongyou.MainActivity;
import com.wx.platform.config.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import support.Async;

/** The phone-state permission that init asks for: granted, init goes on; refused, init fails. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    private MainActivity main;
    private TextView result;

    @Before
    public void setUp() {
        Backend.start();
        // Cleared so the granted test can wait for it to be set again and the refused test can
        // assert that it stays null.
        ServerConfig.platformUrl = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        result = (TextView) main.findViewById(id("result"));
    }

    /**
     * Resolves a view id by name in the demo's package.
     */
    private int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    @Test
    public void grantedPermissionLetsInitLoadTheUrlConfig() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        main.findViewById(id("init")).performClick();
        // With the permission already granted, the shadow activity records no permission request.
        assertNull(shadowOf(main).getLastRequestedPermission());
        Async.until(() -> ServerConfig.platformUrl != null);
    }

    @Test
    public void refusedPermissionShowsTheDialogAndFailsInit() {
        // Nothing is granted in this test, so the test answers the permission step itself, calling
        // onRequestPermissionsResult with request code 27 and DENIED.
        main.findViewById(id("init")).performClick();
        main.onRequestPermissionsResult(27, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button is the one that ends init with the failure text checked below.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so work queued by the button click runs before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("init failure: 权限授权失败", result.getText().toString());
        assertNull(ServerConfig.platformUrl);
    }
}
