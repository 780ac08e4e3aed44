/*
 * Covers the dialog screens shown on the game activity. The first test sets the static
 * XyBaseInfo.restricted_login, pays without an ID card, closes the card dialog and logs in again
 * in XyLoginDialog. The second recreates an activity hosting the auto-login dialog and checks that
 * no dialog remains after the countdown. tearDown resets the static flag so it cannot reach other
 * tests run in the same JVM.
 */
package com.obdanix.mobile.dialog;

import static com.obdanix.mobile.XyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.obdanix.game.sdk.XyApplication;
import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.platform.XyPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import support.Async;

/** The dialog screens: a login-restricted user (anti-addiction) who closes the pay's ID-card dialog logs in again in the login dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XyApplication.class)
public class XyDialogLoginTest {

    @After
    public void tearDown() {
        XyBaseInfo.restricted_login = false;
    }

    private static View dialog(String tag) {
        Async.until(() -> game.getFragmentManager().findFragmentByTag(tag) != null);
        // Waits for the fragment to be added, then returns its dialog's decor view for view
        // lookups by id.
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void closingTheCardDialogOfARestrictedUserOpensTheLoginDialog() {
        startGame();
        String user = fresh("dl");
        registerAccount(login(), user, "abc123");
        idle(200);
        heard.clear();
        // what XyDialogUtils.loginDialog sets for a guest whose play time is used up
        XyBaseInfo.restricted_login = true;

        XyPayParams params = new XyPayParams();
        params.setPrice(6f);
        // Only the price is set; the missing ID card stops the pay with "pay 11".
        XyPlatform.getInstance().pay(game, params);
        waitHeard("pay 11");
        click(dialog("cardDialog"), "xiyu_iv_card_close");

        View login = dialog("XyLoginDialog");
        // The login dialog is prefilled with the account that just registered.
        assertEquals(user, text(login, "xiyu_et_user_name"));
        type(login, "xiyu_et_login_pwd", "");
        click(login, "xiyu_iv_login");
        // An empty password is refused with a toast before any request is sent.
        assertEquals("用户名或者密码不能为空", toast());
        type(login, "xiyu_et_login_pwd", "abc123");
        click(login, "xiyu_iv_login");
        waitHeard("login 4 " + user);
    }

    @Test
    public void theAutoLoginDialogRecreatedWithItsActivityTimesOutWithoutACrash() throws Exception {
        startGame();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        XyLoginControl.getInstance().initAutoLogin(host.get());
        // idle(0) lets the auto-login dialog be shown before the host is recreated.
        idle(0);
        // e.g. a rotation: the system makes the dialog again through its empty constructor
        host.recreate();
        // 2500 ms of real time lets the countdown run out, and idle(0) runs its due tick on the
        // recreated host.
        Thread.sleep(2500);
        idle(0);
        assertNull(host.get().getFragmentManager().findFragmentByTag("Activity"));
    }
}
