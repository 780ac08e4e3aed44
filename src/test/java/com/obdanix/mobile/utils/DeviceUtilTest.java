/*
 * Checks how DeviceUtil.getCachedDeviceId chooses between ids stored through Xysp in the
 * xiyu_device_id_cache store. With only an oaid cached it returns that; once an imei is cached as
 * well, it returns the imei.
 */
package com.obdanix.mobile.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device id the requests carry, from the SDK's id cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilTest {

    @Test
    public void aCachedImeiWinsOverTheCachedOaid() {
        Application app = RuntimeEnvironment.getApplication();
        Xysp.AddString(app, "xiyu_device_id_cache", "oaid", "oaid-1");
        assertEquals("oaid-1", DeviceUtil.getCachedDeviceId(app));
        // The oaid stays cached, yet the imei is now returned over it.
        Xysp.AddString(app, "xiyu_device_id_cache", "imei", "imei-1");
        assertEquals("imei-1", DeviceUtil.getCachedDeviceId(app));
    }
}
