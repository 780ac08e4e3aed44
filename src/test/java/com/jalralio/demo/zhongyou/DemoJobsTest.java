/*
 * Drives each button of the demo MainActivity with the login switch at 0, so login, switch account
 * and pay go through the Xy channel screens that XyScreens opens and fills. setUp resets the click
 * clock, starts Backend, clears IChannel.channel_id and builds the activity; each test then clicks
 * buttons and reads the answer from the result TextView. openChannelCashier chains the longest
 * path: a pay refused before login, a channel login, the channel's ID card dialog, then the
 * cashier for a new order. The last test calls WXCallCenter's channel server requests directly and
 * gathers their answers in Heard objects.
 */
package com.jalralio.demo.zhongyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.obdanix.mobile.XyScreens;
import com.obdanix.mobile.utils.XyUtils;
import com.obdanix.mobile.activity.XyWebPayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.control.WXCallCenter;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.PlatformState;
import support.Async;

/** The demo game's jobs, each from its button down to the stand-in, the result read from the game's result view. */
@RunWith(RobolectricTestRunner.class)
public class DemoJobsTest {
    private MainActivity main;
    private TextView result;

    @Before
    public void setUp() throws Exception {
        // the Xy screens' click debounce keeps the last click's clock in a static; each test's clock starts anew
        Field lastClick = XyUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // The backend must be running before the activity is built.
        Backend.start();
        // At 0 the login button takes the channel's login, the path every test here expects.
        PlatformState.loginSwitch(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // channel_id is a static; emptying it means tearDown logs out only if this test logged in.
        IChannel.channel_id = "";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Views are looked up by resource name through getIdentifier, as in click().
        result = main.findViewById(main.getResources().getIdentifier("result", "id", main.getPackageName()));
    }

    @After
    public void tearDown() {
        // the SDKs' login state and WXControlCenter's 2 s login/pay lock outlive the test: log out and let the lock go
        if (!IChannel.channel_id.isEmpty()) {
            click("logout");
            until("logout success");
        }
        // 2100 ms is just past the 2 s lock, so the next test's first job is not refused.
        XyScreens.idle(2100);
    }

    private void click(String button) {
        result.setText("");
        main.findViewById(main.getResources().getIdentifier(button, "id", main.getPackageName())).performClick();
    }

    private String result() {
        return result.getText().toString();
    }

    private void until(String prefix) {
        // Also stops on any text containing "failure", so a failed job fails the assertion quickly
        // instead of waiting out the poll; for a prefix such as "pay failure: " that same text
        // ends the wait.
        Async.until(() -> result().startsWith(prefix) || result().contains("failure"));
        assertEquals(prefix, result().substring(0, Math.min(prefix.length(), result().length())));
    }

    /**
     * JUnit builds a new instance for each test, so this is false at each test's start and
     * channelLogin inits at most once per test.
     */
    private boolean inited;

    private void initGame() {
        click("init");
        until("init success");
        inited = true;
    }

    @Test
    public void init() {
        initGame();
    }

    /** Init (once), then login through the channel's (Xy) screens. */
    private void channelLogin() {
        if (!inited) {
            initGame();
        }
        // Cleared so XyScreens.open builds the login activity this click starts, not an earlier
        // one.
        shadowOf(main).clearNextStartedActivities();
        click("login");
        onXyLoginPage();
        until("login success: uid=");
    }

    /** On the Xy login page the channel opened: log in with the saved account, or register a new one. */
    private void onXyLoginPage() {
        Activity login = XyScreens.open(main);
        if ("auto".equals(login.getIntent().getStringExtra("loginType"))) {
            // the saved account's auto login counts down: take another account instead
            XyScreens.click(login, "xiyu_switch");
            XyScreens.type(login, "xiyu_et_user_or_phone", "");
        }
        // A filled name field means a saved account: log in with "abc123", the password
        // registration also uses. Otherwise register a new name from XyScreens.fresh("dm").
        if (!XyScreens.text(login, "xiyu_et_user_or_phone").isEmpty()) {
            XyScreens.type(login, "xiyu_et_pwd", "abc123");
            XyScreens.click(login, "xiyu_bt_login");
        } else {
            XyScreens.click(login, "xiyu_bt_go_user_register");
            XyScreens.type(login, "xiyu_et_user", XyScreens.fresh("dm"));
            XyScreens.type(login, "xiyu_et_pwd", "abc123");
            XyScreens.type(login, "xiyu_et_result_pwd", "abc123");
            XyScreens.click(login, "xiyu_bt_user_result_pwd");
        }
    }

    /** Init, a pay refused before login, a channel login, the Xy channel's real-name step, then its cashier for a new order. */
    private Activity openChannelCashier() {
        initGame();
        click("pay_money");
        // Before login the pay is refused with this message, ending in "demo".
        until("pay failure: 登录失败,请重新登录 demo");
        // Each 2100 ms wait lets the 2 s lock from the previous job go before the next button.
        XyScreens.idle(2100);
        channelLogin();
        XyScreens.idle(2100);
        click("pay_money");
        // The first pay after login fails because the channel first asks for the real name, in the
        // "cardDialog" fragment filled below.
        until("pay failure: ");
        DialogFragment card = (DialogFragment) main.getFragmentManager().findFragmentByTag("cardDialog");
        View dialog = card.getDialog().getWindow().getDecorView();
        XyScreens.type(dialog, "xiyu_et_card_name", "李四");
        XyScreens.type(dialog, "xiyu_et_card_number", "110101199003071241");
        XyScreens.click(dialog, "xiyu_iv_bind_card");
        // The card is bound only once this toast shows; the next pay then reaches the cashier.
        XyScreens.waitToast("绑定身份证成功");
        XyScreens.idle(2100);
        // Cleared so open() returns the cashier the second pay starts.
        shadowOf(main).clearNextStartedActivities();
        click("pay_money");
        return XyScreens.open(main);
    }

    @Test
    public void payOpensTheChannelPaymentAndUnpaidFailsWithItsOrder() {
        Activity cashier = openChannelCashier();
        assertTrue(cashier instanceof XyWebPayActivity);
        XyScreens.click(cashier, "xiyu_iv_web_pay_close");
        until("pay failure: 订单未支付 demo");
        // The text after "pay failure: 订单未支付 " is the order id, which begins with "demo"; that
        // platform order is priced "600" and still unpaid ("0").
        Map<String, String> order = PlatformState.order(result().substring("pay failure: 订单未支付 ".length()));
        assertEquals("600", order.get("price"));
        assertEquals("0", order.get("paid"));
    }

    @Test
    public void aPaidChannelOrderIsReportedWithoutASecondPayment() {
        Activity cashier = openChannelCashier();
        // The order number shown on the cashier is marked paid, so closing it reports success.
        PlatformState.markXyOrderPaid(XyScreens.text(cashier, "xiyu_tv_order_num"));
        XyScreens.click(cashier, "xiyu_iv_web_pay_close");
        until("pay success: demo");
        XyScreens.idle(100);
        // Nothing else is started after the success, so the order was not paid a second time.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void payOnADeviceWritingDecimalCommasReachesTheChannel() {
        channelLogin();
        XyScreens.idle(2100);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with commas; it is set only around the pay click and
        // restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            click("pay_money");
            until("pay failure: ");
        } finally {
            Locale.setDefault(locale);
        }
        // the Xy channel got the payment: it asks for the real name first
        assertNotNull(main.getFragmentManager().findFragmentByTag("cardDialog"));
    }

    @Test
    public void switchAccountLogsOutAndInThroughTheChannel() {
        channelLogin();
        String before = result();
        XyScreens.idle(2100);
        shadowOf(main).clearNextStartedActivities();
        click("switch_account");
        onXyLoginPage();
        until("switch success: uid=");
        // Both sides reduce to "uid=<uid>": the login text up to " session", and the switch text
        // after "switch success: "; they must differ.
        assertNotEquals(before.substring("login success: ".length(), before.indexOf(" session")),
                result().substring("switch success: ".length()));
    }

    @Test
    public void roleDataReachesThePlatformAndXyServers() {
        channelLogin();
        // Counts taken before the submit, so the entry this submit adds is the one at the old
        // size.
        int platform = PlatformState.roles().size();
        int xy = PlatformState.xyRoles().size();
        click("SubmitUserInfo");
        assertEquals("role data submitted", result());
        // Both servers receive the role data after the result is shown, so the test polls until
        // both lists have grown.
        Async.until(() -> PlatformState.roles().size() > platform && PlatformState.xyRoles().size() > xy);
        Map<String, String> role = PlatformState.roles().get(platform);
        assertEquals("enter", role.get("type"));
        assertEquals("1001", role.get("role_id"));
        assertEquals(IChannel.channel_id, role.get("uid"));
        assertEquals("1001", PlatformState.xyRoles().get(xy).get("role_id"));
    }

    @Test
    public void logout() {
        channelLogin();
        click("logout");
        until("logout success");
        // Logout empties the static channel_id.
        assertEquals("", IChannel.channel_id);
    }

    @Test
    public void exitEndsTheGame() {
        initGame();
        click("exit");
        until("game exit");
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginThroughTheChannel() {
        channelLogin();
        String session = result().substring(result().indexOf(" session=") + " session=".length());
        assertEquals("login success: uid=" + IChannel.channel_id + " session=" + session, result());
        // The platform must map the session shown to the channel uid.
        assertEquals(IChannel.channel_id, PlatformState.platformSession(session));
    }

    /** What a channel server call answered: "ok <data>" or "failed <msg>". */
    private static class Heard implements WXChannelCallBackListener, WXCommonListener<String> {
        /**
         * volatile because the callbacks write it while the Async.until lambda reads it, possibly
         * on another thread.
         */
        volatile String said;

        @Override
        public void onSuccess(String data) {
            said = "ok " + data;
        }

        @Override
        public void onFailure(String msg) {
            said = "failed " + msg;
        }
    }

    @Test
    public void channelServerApiAfterTheChannelLogin() {
        channelLogin();
        XyScreens.idle(2100);
        click("pay_money");
        until("pay failure: ");
        // The order id is the last space-separated word of the failure text.
        String order = result().substring(result().lastIndexOf(' ') + 1);
        Heard channelOrder = new Heard(), status = new Heard(), yyb = new Heard(), unknown = new Heard();
        WXCallCenter.getInstance().onChannelOrderRequest(main, Collections.singletonMap("order_id", order), channelOrder);
        WXCallCenter.getInstance().onCheckOrderStatus(order, status);
        WXCallCenter.getInstance().onCheckYYBRequest(IChannel.channel_id, yyb);
        WXCallCenter.getInstance().onChannelCommonRequest("noSuchApi", Collections.singletonMap("order_id", order), unknown);
        Async.until(() -> channelOrder.said != null && status.said != null && yyb.said != null && unknown.said != null);
        // substring(3) drops "ok " before the JSON is parsed.
        JsonObject channel = JsonParser.parseString(channelOrder.said.substring(3)).getAsJsonObject();
        assertEquals(order, channel.get("order_id").getAsString());
        assertTrue(channel.get("channel_order_id").getAsString().startsWith("C"));
        JsonObject state = JsonParser.parseString(status.said.substring(3)).getAsJsonObject();
        assertEquals(order, state.get("cp_order_id").getAsString());
        // Status "0" for an order that was never paid.
        assertEquals("0", state.get("status").getAsString());
        assertEquals("ok 0", yyb.said);
        // An unknown API name ends in onFailure with this message.
        assertEquals("failed 请求失败", unknown.said);
    }
}
