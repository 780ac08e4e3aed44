package com.wx.platform.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalralio.demo.zhongyou.MainActivity;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.platform.XyConnectSDK;
import com.wx.platform.control.WXControlCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import backend.Backend;
import support.Async;

/** A channel login counts only once the platform server has verified the channel's token. */
@RunWith(RobolectricTestRunner.class)
public class IChannelTest {

    /** WXControlCenter's 2-second login/pay lock outlives a test whose looper was reset: release it. */
    private static void releaseClickLock() throws Exception {
        Field canClick = WXControlCenter.class.getDeclaredField("canClick");
        canClick.setAccessible(true);
        canClick.setBoolean(WXControlCenter.getInstance(), true);
    }

    @Test
    public void aChannelLoginIsVerifiedBeforeItReachesTheGame() throws Exception {
        Backend.start();
        releaseClickLock();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView result = (TextView) main.findViewById(main.getResources().getIdentifier("result", "id", main.getPackageName()));
        main.findViewById(main.getResources().getIdentifier("init", "id", main.getPackageName())).performClick();
        Async.until(() -> "init success".equals(result.getText().toString()));

        main.findViewById(main.getResources().getIdentifier("login", "id", main.getPackageName())).performClick();
        // The channel SDK reports its user: the Xy server authenticates it into a token the platform verifies.
        XyConnectSDK.getInstance().setStatus(2);
        XySDK.getInstance().onLoginResult("{\"uid\":\"channel-user-9\"}");
        Async.until(() -> result.getText().toString().startsWith("login"));
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("login success: uid=" + IChannel.channel_id + " session="));

        // A token the channel server never issued is refused.
        IChannel.getInstance().onLoginNew(IChannel.channel_id, "forger", Collections.singletonMap("token", "forged"), null);
        Async.until(() -> result.getText().toString().startsWith("login failure"));
        assertEquals("login failure: 登录验证失败", result.getText().toString());
        // Let the lock run out here too, for the tests after this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
