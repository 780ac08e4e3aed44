/*
 * Calls LoginImplAPI and XyHttpUtil directly against Backend, which is started once for the class.
 * @Before inits XyPlatform on a plain activity and waits for init result 1. One shared callback
 * stores each reply in reply. await() polls until a reply is set and then clears it, so requests
 * are awaited one at a time in order. Refusals arrive through onSuccess with a non-200 code;
 * onFailed fails the test.
 */
package com.obdanix.mobile.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.entity.UserData;
import com.obdanix.mobile.net.utils.XyHttpUtil;
import com.obdanix.mobile.platform.XyInitListener;
import com.obdanix.mobile.platform.XyPlatform;
import com.obdanix.game.sdk.verify.XyToken;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import support.Async;

/** The account requests against the stand-in, after the SDK's init: the reply maps into UserData, refusals keep their text. */
@RunWith(RobolectricTestRunner.class)
public class LoginImplAPITest {
    private UserBean reply;

    private final XyHttpCallback<UserBean> callback = new XyHttpCallback<UserBean>() {
        @Override
        public void onSuccess(UserBean data) {
            reply = data;
        }

        @Override
        public void onFailed(String msg) {
            // Refusals come through onSuccess with their code, so anything reaching onFailed ends
            // the test.
            throw new AssertionError(msg);
        }
    };

    @BeforeClass
    public static void server() {
        Backend.start();
    }

    @Before
    public void init() {
        // Grants both permissions before init runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write the result that the wait reads.
        final int[] code = {0};
        XyPlatform.getInstance().init(activity, new XyInitListener() {
            public void onInitResult(int resultCode, String msg) {
                code[0] = resultCode;
            }

            public void onLoginResult(int resultCode, XyToken token) {
            }

            public void onLogout() {
            }

            public void onPayResult(int type, String result) {
            }

            public void onExitSDK(int type, String msg) {
            }
        });
        Async.until(() -> code[0] == 1);
    }

    private UserBean await() {
        Async.until(() -> reply != null);
        UserBean out = reply;
        reply = null;
        return out;
    }

    @Test
    public void aRegisteredAccountLogsInAndItsUserDataIsMapped() {
        // "acct" plus up to 8 digits of nanoTime keeps names apart between runs on the same
        // backend.
        String name = "acct" + System.nanoTime() % 100000000;
        LoginImplAPI.userRegister(name, "abc123", callback);
        assertEquals(200, await().getCode());

        LoginImplAPI.login(name, "abc123", callback);
        UserBean bean = await();
        assertEquals(200, bean.getCode());
        UserData user = bean.getData();
        assertTrue(Long.parseLong(user.getUser_id()) > 0);
        assertEquals(name, user.getUsername());
        assertNotNull(user.getAccess_token());
        assertNotNull(user.getSdk_token());
        // A new account has open_bind 1, nothing bound, age 0, a first login count of 1 and
        // check_ts equal to remained_ts.
        assertEquals(1, user.getOpen_bind());
        assertEquals(0, user.getIs_bind_phone());
        assertEquals(0, user.getIs_idcard_check());
        assertEquals(0, user.getAge());
        assertEquals(1, user.getCount_open());
        assertEquals(user.getRemained_ts(), user.getCheck_ts());
        assertFalse(user.getMsg().isEmpty());
    }

    @Test
    public void wrongPasswordUnknownAccountAndTakenNameAreRefused() {
        String name = "acct" + System.nanoTime() % 100000000;
        LoginImplAPI.userRegister(name, "abc123", callback);
        assertEquals(200, await().getCode());

        LoginImplAPI.login(name, "abc124", callback);
        UserBean bean = await();
        // A wrong password is 402 with its text kept in msg, an unknown account is 401, and a name
        // already taken is 409.
        assertEquals(402, bean.getCode());
        assertEquals("密码错误", bean.getMsg());

        LoginImplAPI.login(name + "x", "abc123", callback);
        assertEquals(401, await().getCode());

        LoginImplAPI.userRegister(name, "other1", callback);
        assertEquals(409, await().getCode());
    }

    @Test
    public void aJsonPostWithoutACallbackLeavesTheMainThreadRunning() {
        // With a null callback the post must still complete without stopping the main thread.
        XyHttpUtil.getInstance().post("user/login", "{}", null);
        // the main thread runs while the reply to a second post is awaited, and once more after it
        XyHttpUtil.getInstance().post("user/login", "{}", callback);
        // The empty JSON body is refused with 403.
        assertEquals(403, await().getCode());
        // Runs whatever the two posts left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
