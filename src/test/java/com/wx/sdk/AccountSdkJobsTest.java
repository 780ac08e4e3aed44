package com.wx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.wx.sdk.common.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.AccountServer;
import support.Async;

/** The account SDK's jobs, driven through WXSDK as WXControlCenter drives it, on its own pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSdkJobsTest extends SdkTestBase {

    @Test
    public void initEndsOnceTheOfferedUpdateIsDeclined() throws Exception {
        AccountServer.latestVersion = 99;
        init(false);
        Dialog update = page("wx_update_cancel");
        assertNull("no result while the update prompt is open", initResult);
        click(update, "wx_update_cancel");
        assertEquals("ok", initResult);
        assertFalse(update.isShowing());
        // the buoy-centre and recharge icons are there, hidden until a login
        Async.until(() -> activity.getWindow().getDecorView().findViewWithTag("p_cash_btn") != null);
        assertEquals(View.GONE, ((View) activity.getWindow().getDecorView().findViewWithTag("p_buoy_btn").getParent()).getVisibility());
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        init(true);
        WXSDK.getInstance().login();
        Dialog phonePage = page("p_register_mobile_et");
        type(phonePage, "p_register_mobile_et", "13800000001");
        click(phonePage, "p_register_mobile_again");
        Async.until(() -> AccountServer.sentCode("login", "13800000001") != null);
        type(phonePage, "p_register_mobile_code_et", "000000".equals(AccountServer.sentCode("login", "13800000001")) ? "111111" : "000000");
        click(phonePage, "p_register_mobile_button");
        Async.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(phonePage, "p_register_mobile_code_et", AccountServer.sentCode("login", "13800000001"));
        click(phonePage, "p_register_mobile_button");
        // a new phone account has no real name yet: the real-name page comes next
        Dialog realName = page("p_certification_name");
        type(realName, "p_certification_name", "张三");
        type(realName, "p_certification_code", adultId());
        click(realName, "p_certification_button");
        Async.until(() -> loggedIn != null);
        assertEquals("13800000001", SdkManager.getCurrentUser().getAccount());
        assertFalse(channelLogin);
    }
}
