/*
 * Runs the demo MainActivity under Robolectric with PlatformState's login switch at 1, so login
 * goes through the account SDK's own pages rather than the channel's. Almost every test starts
 * with login(): it seeds an account, presses init, waits for SdkManager's static loginSwitch to
 * read false, fills the username and password page and clicks through a tips page if one appears.
 * Answers are read from the game's result TextView, which button() clears before each click so
 * until() sees only the new text. The tests then drive the cashier and PayViewActivity, or
 * WXCommPlatform's bind and authenticate pages, and check what AccountServer recorded.
 */
package com.jalralio.demo.zhongyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.sdk.SdkTestBase;
import com.wx.sdk.activity.PayViewActivity;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.widget.HorizontalListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.AccountServer;
import backend.PlatformState;
import support.Async;

/** The demo with the login switch off: login through the account SDK's pages, then phone binding and the real-name check through WXCommPlatform. */
@RunWith(RobolectricTestRunner.class)
public class AccountSdkDemoTest extends SdkTestBase {
    /**
     * The activity under test, also stored in the inherited activity field so code in SdkTestBase
     * that reads it sees this screen.
     */
    private MainActivity main;
    private TextView result;

    @Before
    public void setUp() {
        // Set before the activity is built and before init is pressed; tearDown puts it back to 0.
        PlatformState.loginSwitch(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Built only after the switch and the permission grants are in place.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = main;
        result = main.findViewById(id("result"));
    }

    @After
    public void tearDown() {
        pass(3);
        // AccountServer.loginSwitch is a static, so without this it would stay at 1 for whatever
        // runs next in the same JVM.
        PlatformState.loginSwitch(0);
    }

    private void button(String name) {
        // Clearing first means a later until() waits for text written by this click, not an
        // earlier answer still shown.
        result.setText("");
        main.findViewById(id(name)).performClick();
    }

    private void until(String prefix) {
        // Returns on the first non-empty text, so an early failure message fails here at once.
        // Math.min keeps substring in range: prefix "login success: uid=" (19 characters) against
        // "init success" compares all 12 characters and fails the assertion.
        Async.until(() -> result.getText().length() > 0);
        assertEquals(prefix, result.getText().toString().substring(0, Math.min(prefix.length(), result.length())));
    }

    /** Init, then the account page: name and password, on past the bind-phone reminder. */
    private String login() throws Exception {
        String name = seedAccount(false, null);
        button("init");
        until("init success");
        // The private static is read by reflection, and login is pressed only after init has left
        // it false.
        Field loginSwitch = SdkManager.class.getDeclaredField("loginSwitch");
        loginSwitch.setAccessible(true);
        Async.until(() -> {
            try {
                // getBoolean(null) works because the field is static; the checked exception
                // becomes an AssertionError so the test fails at once.
                return !loginSwitch.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        button("login");
        // Clicking this view on the first page leads to the page with the username field.
        click(page("p_register_mobile_account"), "p_register_mobile_account");
        Dialog login = page("p_login_username_et");
        type(login, "p_login_username_et", name);
        type(login, "p_login_password_et", PASSWORD);
        click(login, "p_login_button");
        // Either the result is written at once or a page with p_tips_continue appears; the wait
        // accepts both, and only in the second case is that page clicked through.
        Async.until(() -> result.length() > 0 || findPage("p_tips_continue") != null);
        if (result.length() == 0) {
            click(findPage("p_tips_continue"), "p_tips_continue");
        }
        until("login success: uid=");
        // The whole answer, in the form "login success: uid=<uid> session=<session>".
        return result.getText().toString();
    }

    @Test
    public void loginThroughTheAccountSdk() throws Exception {
        String shown = login();
        // The uid is the text between the prefix and " session=", the session everything after it;
        // AccountServer must map that session to that uid.
        String uid = shown.substring("login success: uid=".length(), shown.indexOf(" session="));
        assertEquals(uid, PlatformState.accountOfSession(shown.substring(shown.indexOf(" session=") + " session=".length())));
    }

    @Test
    public void payOpensThePlatformCashierAndLeavingItFailsWithTheOrder() throws Exception {
        login();
        pass(3);
        button("pay_money");
        Dialog cashier = page("p_pay_list");
        HorizontalListView methods = (HorizontalListView) view(cashier, "p_pay_list");
        // The cashier offers two methods and shows the price as "¥ 6.00".
        assertEquals(2, methods.getAdapter().getCount());
        assertEquals("¥ 6.00", text(cashier, "p_pay_price"));
        // Cleared so the wait below sees only the activity started by choosing the first method.
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) methods.getChildAt(0)).getChildAt(0).performClick();
        // The method click does not start the web page at once, so the test polls for it.
        Async.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        String order = next.getStringExtra("cp_order_id");
        // cp_order_id is the key of PlatformState's orders, and the intent's order_id must equal
        // that order's "order_id" entry.
        assertEquals(PlatformState.order(order).get("order_id"), next.getStringExtra("order_id"));
        assertTrue(next.getStringExtra("pay_url").contains("pay_type=2"));
        // Robolectric only records started activities, so the PayViewActivity is built by hand
        // from the recorded intent.
        PayViewActivity web = Robolectric.buildActivity(PayViewActivity.class, next).setup().get();
        web.findViewById(id("p_webview_back")).performClick();
        until("pay failure: ");
        // The failure text ends with a space and the cp order id the intent carried.
        assertTrue(result.getText().toString().endsWith(" " + order));
    }

    @Test
    public void leavingTheCashierBeforeItsPayUrlComesFailsThePayAndOpensNoWebCashier() throws Exception {
        login();
        pass(3);
        button("pay_money");
        Dialog cashier = page("p_pay_list");
        HorizontalListView methods = (HorizontalListView) view(cashier, "p_pay_list");
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) methods.getChildAt(0)).getChildAt(0).performClick();
        // Back is pressed right after the method click, before the pay URL has come.
        click(cashier, "p_title_back");
        until("pay failure: ");
        // Waits for the loading view to go, so a late pay URL would have had its chance to start a
        // page before the assertion below.
        Async.until(() -> findPage("wx_loading_tv") == null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bindPhoneAndRealNameCheckThroughThePlatform() throws Exception {
        login();
        // One slot per callback, filled by the anonymous listeners; an array because those
        // listeners can only capture effectively final locals.
        String[] heard = new String[2];
        WXCommPlatform.getInstance().bind(new WXBindCallListener() {
            @Override
            public void onBindSucceed(String msg) {
                heard[0] = "bound " + msg;
            }

            @Override
            public void onBindFailure(String msg) {
                heard[0] = "bind failed " + msg;
            }
        });
        Dialog bind = page("p_binding_username");
        String phone = newPhone();
        type(bind, "p_binding_mobile_number", phone);
        // The code is requested here; the wait below polls AccountServer until one is recorded
        // under "fbind" for this phone.
        click(bind, "p_binding_again");
        Async.until(() -> AccountServer.sentCode("fbind", phone) != null);
        type(bind, "p_binding_code_et", AccountServer.sentCode("fbind", phone));
        click(bind, "p_binding_button");
        Async.until(() -> heard[0] != null);
        // The message onBindSucceed gets is used as the account uid, and that account's bound
        // phone must be the one typed.
        assertEquals(phone, PlatformState.accountPhone(heard[0].substring("bound ".length())));

        WXCommPlatform.getInstance().authenticate(new WXAuthenticateCallListener() {
            @Override
            public void onAuthenticationSucceed(String msg) {
                heard[1] = "certified " + msg;
            }

            @Override
            public void onAuthenticationCancel() {
                heard[1] = "cancelled";
            }
        });
        Dialog realName = page("p_certification_name");
        type(realName, "p_certification_name", "王五");
        type(realName, "p_certification_code", adultId());
        click(realName, "p_certification_button");
        Async.until(() -> heard[1] != null);
        // The same for authentication: the message is the uid, whose ID card on record must be the
        // adult ID typed.
        assertEquals(adultId(), PlatformState.accountIdCard(heard[1].substring("certified ".length())));
    }

    @Test
    public void minorsTimeUpDialogEndsTheGame() throws Exception {
        // Lowered from 5400 so the minor's allowance runs out within pass(4); finally restores it,
        // since it is a static.
        AccountServer.minorSeconds = 3;
        try {
            login();
            WXCommPlatform.getInstance().authenticate(new WXAuthenticateCallListener() {
                @Override
                public void onAuthenticationSucceed(String msg) {
                }

                @Override
                public void onAuthenticationCancel() {
                }
            });
            Dialog realName = page("p_certification_name");
            type(realName, "p_certification_name", "小明");
            type(realName, "p_certification_code", minorId());
            click(realName, "p_certification_button");
            // The first alert's message starts with 您是未成年人; after pass(4) the latest alert must
            // carry the time-over message.
            Async.until(() -> message().startsWith("您是未成年人"));
            pass(4);
            assertEquals("您今日的游戏时间已用完,请下线休息", message());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Pressing that alert's positive button writes "time over" and finishes the activity.
            assertEquals("time over", result.getText().toString());
            assertTrue(main.isFinishing());
        } finally {
            AccountServer.minorSeconds = 5400;
        }
    }

    private static String message() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // An empty string when no alert has been shown yet, so the startsWith poll above can run
        // before any dialog exists.
        return alert == null ? "" : String.valueOf(shadowOf(alert).getMessage());
    }
}
