package com.obdanix.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.verify.XyToken;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.entity.InitBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import support.Async;

/** The Xy SDK's init as the channel calls it (XyPlatform.init with its XyInitListener), and the channel login's auth. */
@RunWith(RobolectricTestRunner.class)
public class XyPlatformTest {

    static class Recorder implements XyInitListener {
        Integer initCode;
        Integer loginCode;
        XyToken token;

        @Override
        public void onInitResult(int resultCode, String msg) {
            initCode = resultCode;
        }

        @Override
        public void onLoginResult(int resultCode, XyToken token) {
            loginCode = resultCode;
            this.token = token;
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onPayResult(int type, String result) {
        }

        @Override
        public void onExitSDK(int type, String msg) {
        }
    }

    @BeforeClass
    public static void server() {
        Backend.start();
    }

    private static Recorder init() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Recorder recorder = new Recorder();
        XyPlatform.getInstance().init(activity, recorder);
        Async.until(() -> recorder.initCode != null);
        return recorder;
    }

    @Test
    public void initReachesOnInitResultOkWithTheInitData() {
        assertEquals(1, (int) init().initCode);
        InitBean.InitData data = XySDK.getInstance().getInitData().getData();
        assertEquals("xiyu_agreement", data.getSubject());
        assertEquals(1, data.getSave_msg_state());
        assertNotNull(data.getJietu_msg());
    }

    @Test
    public void aRefusedInitReachesTheGameAsFailure() {
        String key = XyBaseInfo.MD5Key;
        XyBaseInfo.MD5Key = "not-the-game-key";
        try {
            assertEquals(2, (int) init().initCode);
        } finally {
            XyBaseInfo.MD5Key = key;
        }
    }

    @Test
    public void channelLoginIsAuthenticatedIntoAVerifiedToken() {
        final Recorder recorder = init();
        // a channel build (partner ids other than 162/168) whose login switch answered 2
        String partner = XyBaseInfo.gPartner_id;
        XyBaseInfo.gPartner_id = "1";
        XyConnectSDK.getInstance().setStatus(2);
        try {
            XySDK.getInstance().onLoginResult("{\"uid\":\"channel-user-7\"}");
            Async.until(() -> recorder.loginCode != null);
            assertEquals(4, (int) recorder.loginCode);
            assertTrue(recorder.token.isSuc());
            assertTrue(recorder.token.getUserID() > 0);
            assertNotNull(recorder.token.getSdkToken());

            recorder.loginCode = null;
            XySDK.getInstance().onLoginResult("{\"name\":\"no uid\"}");
            Async.until(() -> recorder.loginCode != null);
            assertEquals(5, (int) recorder.loginCode);
            assertNull(recorder.token);
        } finally {
            XyConnectSDK.getInstance().setStatus(0);
            XyBaseInfo.gPartner_id = partner;
        }
    }
}
