package com.wx.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.jalralio.demo.zhongyou.MainActivity;
import com.wx.platform.config.ServerConfig;
import com.wx.platform.control.WXControlCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import support.Async;

/** The URL-config file: a file that lacks one of the four URLs counts as a failed load. */
@RunWith(RobolectricTestRunner.class)
public class WXCommPlatformTest {

    @BeforeClass
    public static void standIn() {
        Backend.start().route("/config-without-fcm/", (params, body) ->
                "{\"url_address\":{\"platform_url\":\"" + Backend.BASE + "/platform/\",\"rg_url\":\"x\",\"data_url\":\"x\"}}");
    }

    @Test
    public void urlConfigWithAMissingKeyFailsInit() {
        ServerConfig.platformUrl = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        WXControlCenter.getInstance().getWxSetting().putString("config_url", Backend.BASE + "/config-without-fcm/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView result = (TextView) main.findViewById(main.getResources().getIdentifier("result", "id", main.getPackageName()));
        main.findViewById(main.getResources().getIdentifier("init", "id", main.getPackageName())).performClick();
        Async.until(() -> result.getText().length() > 0);
        assertEquals("init failure: 当前网络连接失败", result.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败,请检查网络!", shadowOf(dialog).getMessage().toString());
        assertNull(ServerConfig.platformUrl);
    }
}
