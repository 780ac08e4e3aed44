/*
 * Runs one saved-account cycle from an empty store. XyGetAccountUtil saves and deletes entries,
 * XyLoginUtil reads the list back, and XyUtils holds the account, password and auto-login flag of
 * the latest save. The steps depend on running in this order.
 */
package com.obdanix.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obdanix.mobile.entity.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The saved-account list behind the login page's account picker and the auto login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XyGetAccountUtilTest {

    @Test
    public void savedAccountsAreKeptOncePerAccountAndTheLastOneLogsInAutomatically() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh store yields null rather than an empty list.
        assertNull(XyLoginUtil.getLoginInfo(app));

        XyGetAccountUtil.saveLoginInfo(app, "alice01", "pw1");
        XyGetAccountUtil.saveLoginInfo(app, "bob0001", "pw2");
        // Saving alice01 again updates her entry instead of adding a third, and makes her the last
        // account with pw3.
        XyGetAccountUtil.saveLoginInfo(app, "alice01", "pw3");

        List<LoginInfo> list = XyLoginUtil.getLoginInfo(app);
        assertEquals(2, list.size());
        LoginInfo last = XyGetAccountUtil.getLastLoginInfo(app, list);
        assertEquals("alice01", last.getU());
        assertEquals("pw3", last.getP());
        assertEquals("alice01", XyUtils.getStringKeyForValue(app, "xiyu_account"));
        assertEquals("pw3", XyUtils.getStringKeyForValue(app, "xiyu_password"));
        assertTrue(XyUtils.getStringKeyForBoolValue(app, "xiyu_auto_login"));

        // Deletes by index from the list that was read, which also shrinks that list in place. The
        // stored list then holds only bob0001.
        XyGetAccountUtil.deleteLoginInfo(app, list, list.indexOf(last));
        assertEquals(1, list.size());
        assertEquals("bob0001", XyLoginUtil.getLoginInfo(app).get(0).getU());
    }
}
