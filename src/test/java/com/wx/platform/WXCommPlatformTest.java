/*
 * Checks that the demo's init fails when the URL-config file it loads from config_url is
 * incomplete or cut off. Each test points the stored config_url at a source, clicks the demo's
 * init button, and expects the init-failure text, a network-failure alert and a
 * ServerConfig.platformUrl that is still null. One source is a Backend route whose JSON has
 * platform_url, rg_url and data_url but no fcm_url. The other is a raw socket that sends a full
 * file inside a chunked reply and closes before the terminating chunk.
 */
package com.wx.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.jalralio.demo.zhongyou.MainActivity;
import com.wx.platform.config.ServerConfig;
import com.wx.platform.control.WXControlCenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import support.Async;

/** The URL-config file: a file that lacks one of the four URLs, or a reply broken off, counts as a failed load. */
@RunWith(RobolectricTestRunner.class)
public class WXCommPlatformTest {

    @BeforeClass
    public static void standIn() {
        // This route's JSON carries only three of the four URLs.
        Backend.start().route("/config-without-fcm/", (params, body) ->
                "{\"url_address\":{\"platform_url\":\"" + Backend.BASE + "/platform/\",\"rg_url\":\"x\",\"data_url\":\"x\"}}");
    }

    @Test
    public void urlConfigWithAMissingKeyFailsInit() {
        initFailsFrom(Backend.BASE + "/config-without-fcm/");
    }

    @Test
    public void urlConfigBrokenOffBeforeTheReplyEndsFailsInit() throws IOException {
        ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // This file has all four URLs, so only the broken-off reply can make init fail.
        String file = "{\"url_address\":{\"platform_url\":\"" + Backend.BASE + "/platform/\",\"rg_url\":\"" + Backend.BASE
                + "/rg/\",\"data_url\":\"" + Backend.BASE + "/data/\",\"fcm_url\":\"" + Backend.BASE + "/fcm/\"}}\n";
        new Thread(() -> {
            try (Socket client = host.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads request lines until the blank line that ends the headers, then replies.
                while (!request.readLine().isEmpty()) {
                }
                // the file as one chunk, then the connection drops before the reply's last chunk
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                        + Integer.toHexString(file.length()) + "\r\n" + file + "\r\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the test then fails on its result
            }
        }).start();
        // Init runs while the thread serves its single connection. The server socket is closed
        // only after the assertions pass.
        initFailsFrom("http://127.0.0.1:" + host.getLocalPort() + "/");
        host.close();
    }

    private void initFailsFrom(String configUrl) {
        // Cleared first so the final assertNull shows that this init set nothing.
        ServerConfig.platformUrl = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Set before MainActivity is built and init is clicked.
        WXControlCenter.getInstance().getWxSetting().putString("config_url", configUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Finds the demo's views by resource name through getIdentifier.
        TextView result = (TextView) main.findViewById(main.getResources().getIdentifier("result", "id", main.getPackageName()));
        main.findViewById(main.getResources().getIdentifier("init", "id", main.getPackageName())).performClick();
        // Waits for any text at all, then checks that it is exactly the failure message.
        Async.until(() -> result.getText().length() > 0);
        assertEquals("init failure: 当前网络连接失败", result.getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败,请检查网络!", shadowOf(dialog).getMessage().toString());
        assertNull(ServerConfig.platformUrl);
    }
}
