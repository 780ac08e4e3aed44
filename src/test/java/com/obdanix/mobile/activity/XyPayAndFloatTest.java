/*
 * Drives the pay flow and the float menu of a logged-in game through the XyScreens helpers, and
 * checks the event strings collected in heard, the toasts and the activities started. setUp
 * registers a new account and then clears heard, so each test starts logged in with no earlier
 * events. pay() builds one fixed order and calls XyPlatform.pay. It first clears the queued
 * started activities, so open(game) finds the screen that this pay starts. The tests cover the
 * ID-card step before the first order, the cashier's method list and its close button, two page
 * paths that end in an order check, and the float logo's menu and its removal on logout.
 */
package com.obdanix.mobile.activity;

import static com.obdanix.mobile.XyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdanix.game.sdk.XyApplication;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.platform.XyPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.XyState;
import support.Async;

/** Pay through the web cashier, and the float menu, after a login from the Xy layer against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XyApplication.class)
public class XyPayAndFloatTest {

    @Before
    public void setUp() {
        startGame();
        // fresh("py") gives this run its own account name, so an account left on the backend by an
        // earlier run cannot clash with it.
        registerAccount(login(), fresh("py"), "abc123");
        // Runs the work queued after login, so its events arrive before heard is cleared and no
        // test sees them.
        idle(200);
        heard.clear();
    }

    private static void pay() {
        XyPayParams params = new XyPayParams();
        params.setPrice(6f);
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setProductDesc("60钻石");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        params.setServerId("s1");
        params.setServerName("一服");
        // nanoTime makes each call's order id different, so the two pays in one test never send
        // the same order id.
        params.setOrderID("cp" + System.nanoTime());
        params.setExtension("ext");
        // With the queue emptied, the next started activity is the one opened by this pay.
        shadowOf(game).clearNextStartedActivities();
        XyPlatform.getInstance().pay(game, params);
    }

    @Test
    public void payNeedsTheIdCardThenTheCashierListsMethodsAndClosingReportsUnpaid() {
        // no real name yet: the order is refused with 400 and the ID-card dialog opens on the game
        pay();
        waitHeard("pay 11");
        // idle(0) lets the dialog fragment attach before it is looked up by the "cardDialog" tag.
        idle(0);
        DialogFragment card = (DialogFragment) game.getFragmentManager().findFragmentByTag("cardDialog");
        View dialog = card.getDialog().getWindow().getDecorView();
        type(dialog, "xiyu_et_card_name", "李四");
        type(dialog, "xiyu_et_card_number", "110101199003071241");
        click(dialog, "xiyu_iv_bind_card");
        waitToast("绑定身份证成功");
        // getDialog() can be null once the fragment is gone, so both null and not-showing count as
        // closed.
        Async.until(() -> card.getDialog() == null || !card.getDialog().isShowing());
        // Drops the first refusal's "pay 11", so the later waitHeard only matches the event from
        // closing the cashier.
        heard.clear();

        pay();
        // With the card now on record, the second pay starts the web cashier instead of the
        // dialog.
        XyWebPayActivity cashier = (XyWebPayActivity) open(game);
        ListView methods = v(cashier, "xiyu_lv_select_pay");
        // Rows are built straight from the adapter: row 0 is WeChat and row 1 is Alipay.
        View wx = methods.getAdapter().getView(0, null, methods);
        assertEquals("微信支付", ((TextView) v(wx, "xiyu_tv_pay_name")).getText().toString());
        assertEquals("支付宝", ((TextView) v(methods.getAdapter().getView(1, null, methods), "xiyu_tv_pay_name")).getText().toString());
        assertTrue(text(cashier, "xiyu_tv_order_num").startsWith("XY"));
        // The price 6f is shown as its float text, "6.0".
        assertEquals("6.0", text(cashier, "xiyu_tv_order_money"));

        // The clickable part of a method row is its zongwan_rl_click child, and clicking it fills
        // the web container with a WebView for that method.
        click(wx, "zongwan_rl_click");
        ViewGroup web = v(cashier, "xiyu_ll_add_web");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl().contains("payment_type=wxpay"));

        click(cashier, "xiyu_iv_web_pay_close");
        // Closing the page checks the order: a "pay 11" event, the unpaid toast and the cashier
        // finishing.
        waitHeard("pay 11");
        assertEquals("订单未支付", toast());
        assertTrue(cashier.isFinishing());
    }

    /** The cashier of a player whose ID card is on record, with the page of a pay method (0 WeChat, 1 Alipay) loaded. */
    private static WebView cashierPage(int method) {
        // Records the current user's ID card in the backend state, so pay goes straight to the
        // cashier.
        XyState.idCardOnRecord(XyBaseInfo.gUser.getUsername());
        pay();
        XyWebPayActivity cashier = (XyWebPayActivity) open(game);
        ListView methods = v(cashier, "xiyu_lv_select_pay");
        click(methods.getAdapter().getView(method, null, methods), "zongwan_rl_click");
        // The first child of the container is the WebView that the click loaded.
        return (WebView) ((ViewGroup) v(cashier, "xiyu_ll_add_web")).getChildAt(0);
    }

    @Test
    public void payPageBackToTheGameChecksTheOrder() throws Exception {
        WebView page = cashierPage(0);
        // what the page runs after paying: androidPayJS.backGame()
        Object bridge = shadowOf(page).getJavascriptInterface("androidPayJS");
        // Reflection is used because only the bridge object is at hand, not its type.
        bridge.getClass().getMethod("backGame").invoke(bridge);
        waitHeard("pay 11");
    }

    @Test
    public void payAlipayReturnPageChecksTheOrder() {
        WebView page = cashierPage(1);
        // Feeding onPageFinished an alipayWap return URL plays the Alipay page coming back, which
        // makes the client check the order.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://sdk.paygate.example/v1/PayReturn/alipayWap?out_trade_no=1");
        waitHeard("pay 11");
    }

    @Test
    public void floatMenuOpensCustomerServiceAndLogoutRemovesIt() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The float logo is taken to be the last view added to the decor view.
        View logo = decor.getChildAt(decor.getChildCount() - 1);
        click(logo);
        View service = withText(decor, "客服");
        // Menu entries are found by their text, and the click goes to the parent because the
        // entry's container takes it.
        click((View) service.getParent());
        XyCommonWebActivity page = (XyCommonWebActivity) open(game);
        WebView webView = v(page, "xiyu_wv_common_webview");
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://sdk.gamehub.example/v1/game/gamekefu?user_id="));
        click(page, "xiyu_iv_common_webview_close");
        assertTrue(page.isFinishing());

        // Closing the menu removes its entries, but the logo stays until logout.
        click((View) withText(decor, "关闭").getParent());
        assertNull(withText(decor, "客服"));
        XyPlatform.getInstance().logout(game);
        waitHeard("logout");
        // After logout the logo has been detached from the window.
        assertNull(logo.getParent());
    }

    /**
     * Depth-first search that checks the root before its children and returns the first TextView
     * whose text equals the given text, or null if there is none.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
