/*
 * Drives XyPlatform's init, the channel login result and application-proxy attachment under
 * Robolectric, checking what reaches the game's XyInitListener. Recorder stores the init and login
 * callbacks in nullable fields, so each test waits with Async.until for a field to be set and then
 * asserts on it. init() is the shared setup: it grants both permissions, builds an activity, calls
 * XyPlatform.init and returns only once an init code has arrived. Tests that change the static
 * XyBaseInfo fields or the XyConnectSDK status put the old values back in finally blocks, because
 * later tests read the same statics.
 */
package com.obdanix.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.obdanix.game.sdk.XyApplicationListener;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.XyUser;
import com.obdanix.game.sdk.XyUserExtraData;
import com.obdanix.game.sdk.plugin.XiyuUser;
import com.obdanix.game.sdk.verify.XyToken;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.entity.InitBean;
import com.wx.channel.ChannelApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import support.Async;

/** The Xy SDK's init as the channel calls it (XyPlatform.init with its XyInitListener), and the channel login's auth. */
@RunWith(RobolectricTestRunner.class)
public class XyPlatformTest {

    /**
     * Keeps the last init code, login code and token. The boxed Integer fields stay null until a
     * callback fires, which is the condition the tests wait on.
     */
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
            // The token is overwritten on every login result. A failed login that passes null
            // therefore clears the token left by an earlier success, and the second half of
            // channelLoginIsAuthenticatedIntoAVerifiedToken asserts exactly that.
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

    /** An application proxy a game names in the meta-data XY_APPLICATION_PROXY_NAME. */
    public static class Proxy implements XyApplicationListener {
        /**
         * The list is static and shared by Proxy and OtherProxy, so one list holds the attach
         * order of both. A test must clear it before use.
         */
        static final List<Class<?>> attached = new ArrayList<>();

        public void onProxyAttachBaseContext(Context context) {
            // getClass() returns the runtime class, so an OtherProxy instance records
            // OtherProxy.class, not Proxy.class.
            attached.add(getClass());
        }

        public void onProxyCreate() {
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
        }

        public void onProxyTerminate() {
        }
    }

    public static class OtherProxy extends Proxy {
    }

    /** A channel's user plugin (XY_PLUGIN_1 of the SDK params): records the queries it gets. */
    public static class ChannelUser implements XyUser {
        /**
         * The list is static so the test can read queries made on an instance the SDK creates
         * itself from the class name.
         */
        static final List<String> calls = new ArrayList<>();

        public boolean isSupportMethod(String pluginTag) {
            // Answers true for every tag, so this plugin never reports a method as unsupported.
            return true;
        }

        public void login() {
        }

        public void logout() {
        }

        public void exit() {
        }

        public void submitExtraData(XyUserExtraData extraData) {
        }

        public void queryAntiAddiction() {
            calls.add("queryAntiAddiction");
        }

        public void queryProducts() {
            calls.add("queryProducts");
        }
    }

    @BeforeClass
    public static void server() {
        // Started once before all tests in the class, since init and login talk to it.
        Backend.start();
    }

    private static Recorder init() {
        // Grants both permissions up front, unlike refusedRightsStillEndInitWithItsResult, which
        // grants only READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Recorder recorder = new Recorder();
        XyPlatform.getInstance().init(activity, recorder);
        // Init answers asynchronously. Returning before a code arrives would leave callers
        // asserting on null.
        Async.until(() -> recorder.initCode != null);
        return recorder;
    }

    @Test
    public void initReachesOnInitResultOkWithTheInitData() {
        // The unboxing cast would throw on null, but init() returns only after a code is set; the
        // test expects 1.
        assertEquals(1, (int) init().initCode);
        // The init data is parsed from Backend's reply, so these expected values must match what
        // Backend serves.
        InitBean.InitData data = XySDK.getInstance().getInitData().getData();
        assertEquals("xiyu_agreement", data.getSubject());
        assertEquals(1, data.getSave_msg_state());
        assertNotNull(data.getJietu_msg());
    }

    @Test
    public void refusedRightsStillEndInitWithItsResult() {
        // Only one of the two permissions is granted, so init must ask for one; the test reads
        // that request back from the shadow activity to answer it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Recorder recorder = new Recorder();
        XyPlatform.getInstance().init(activity, recorder);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Answers the recorded request with its own request code and permissions but a single
        // DENIED result. The test still expects init to end with code 1.
        XyPlatform.getInstance().onRequestPermissionResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Async.until(() -> recorder.initCode != null);
        assertEquals(1, (int) recorder.initCode);
    }

    @Test
    public void everyApplicationProxyTheMetaDataListsIsAttached() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes both proxy class names into the package's application meta-data, comma-separated,
        // in the order the assertion expects.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("XY_APPLICATION_PROXY_NAME", Proxy.class.getName() + "," + OtherProxy.class.getName());
        // Cleared because the list is static and may hold entries from another test.
        Proxy.attached.clear();
        // as the platform's application attaches the channel's
        new ChannelApplication().attachBaseContext(app);
        // Each class appears once and in meta-data order, so the proxies are attached in the order
        // listed.
        assertEquals(Arrays.asList(Proxy.class, OtherProxy.class), Proxy.attached);
    }

    @Test
    public void aRefusedInitReachesTheGameAsFailure() {
        // Saves the real key so the finally block can restore it for later tests.
        String key = XyBaseInfo.MD5Key;
        // A key that does not match the game's, so the test expects init code 2 instead of 1.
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
        // Sets the login switch to the answer the comment names. The finally block resets it,
        // along with the partner id.
        XyConnectSDK.getInstance().setStatus(2);
        try {
            // Feeds a channel login result with a uid, as the channel SDK would. The test expects
            // code 4 and a token that reports success, has a positive user id and carries an SDK
            // token.
            XySDK.getInstance().onLoginResult("{\"uid\":\"channel-user-7\"}");
            Async.until(() -> recorder.loginCode != null);
            assertEquals(4, (int) recorder.loginCode);
            assertTrue(recorder.token.isSuc());
            assertTrue(recorder.token.getUserID() > 0);
            assertNotNull(recorder.token.getSdkToken());

            // Cleared so the next wait sees the second login result, not the first.
            recorder.loginCode = null;
            // JSON without a uid: the test expects code 5 and a null token.
            XySDK.getInstance().onLoginResult("{\"name\":\"no uid\"}");
            Async.until(() -> recorder.loginCode != null);
            assertEquals(5, (int) recorder.loginCode);
            assertNull(recorder.token);
        } finally {
            // Restores both statics even when an assertion above fails.
            XyConnectSDK.getInstance().setStatus(0);
            XyBaseInfo.gPartner_id = partner;
        }
    }

    @Test
    public void aRefusedLoginSwitchReachesTheGameAsLoginFailure() {
        final Recorder recorder = init();
        String partner = XyBaseInfo.gPartner_id;
        String key = XyBaseInfo.MD5Key;
        XyBaseInfo.gPartner_id = "1";
        // Combines a channel partner id with a wrong key. The login-switch request is expected to
        // be refused, which reaches the game as login code 5.
        XyBaseInfo.MD5Key = "not-the-game-key";
        try {
            // Uses the SDK context that init() has just set up.
            XyPlatform.getInstance().login(XySDK.getInstance().getContext());
            Async.until(() -> recorder.loginCode != null);
            assertEquals(5, (int) recorder.loginCode);
        } finally {
            XyBaseInfo.MD5Key = key;
            XyBaseInfo.gPartner_id = partner;
        }
    }

    @Test
    public void aChannelBuildsAntiAddictionQueryReachesTheChannelsUserPlugin() {
        // The plugin entry is added before init() runs, so init sees ChannelUser as XY_PLUGIN_1.
        XySDK.getInstance().getSdkParams().put("XY_PLUGIN_1", ChannelUser.class.getName());
        ChannelUser.calls.clear();
        init();
        String partner = XyBaseInfo.gPartner_id;
        XyBaseInfo.gPartner_id = "1";
        try {
            XyConnectSDK.getInstance().queryAntiAddiction(XySDK.getInstance().getContext());
            // Idles the main looper so any work the query queued there runs before the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("queryAntiAddiction"), ChannelUser.calls);
        } finally {
            XyBaseInfo.gPartner_id = partner;
            // Removes the plugin entry and re-inits XiyuUser, so later tests do not reach
            // ChannelUser.
            XySDK.getInstance().getSdkParams().put("XY_PLUGIN_1", null);
            XiyuUser.getInstance().init();
        }
    }
}
