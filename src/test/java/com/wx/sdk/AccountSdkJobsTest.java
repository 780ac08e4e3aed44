/*
 * Runs the account SDK's user-facing jobs end to end. Each test starts the SDK through
 * SdkTestBase.init, opens a page through WXSDK or SdkManager, types into and clicks its views by
 * resource name, and waits for the outcome it reports: loggedIn, channelLogin, a toast or a
 * listener call. Accounts, phones and ids come from SdkTestBase helpers, and
 * AccountServer.sentCode is how a test learns the SMS code that was sent. Dialogs are found
 * through page and findPage by the name of a view they hold, so each test follows the order in
 * which pages replace each other. tapAndClose checks that a reply arriving after its page was
 * closed reopens nothing, while its server-side effect still happens.
 */
package com.wx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.wx.sdk.activity.WebViewActivity;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PBindCallListener;
import com.wx.sdk.model.UserInfo;

import com.wx.sdk.common.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.AccountServer;
import backend.Backend;
import support.Async;

/** The account SDK's jobs, driven through WXSDK as WXControlCenter drives it, on its own pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSdkJobsTest extends SdkTestBase {

    @Test
    public void initEndsOnceTheOfferedUpdateIsDeclined() throws Exception {
        // With latestVersion at 99, the test expects init to show the update prompt and hold back
        // its result.
        AccountServer.latestVersion = 99;
        init(false);
        // The init result stays null while this prompt is open.
        Dialog update = page("wx_update_cancel");
        assertNull("no result while the update prompt is open", initResult);
        // Declining is what lets init report ok and closes the prompt.
        click(update, "wx_update_cancel");
        assertEquals("ok", initResult);
        assertFalse(update.isShowing());
        // the buoy-centre and recharge icons are there, hidden until a login
        Async.until(() -> activity.getWindow().getDecorView().findViewWithTag("p_cash_btn") != null);
        // Visibility is read on the buoy button's parent, the container that is hidden until a
        // login.
        assertEquals(View.GONE, ((View) activity.getWindow().getDecorView().findViewWithTag("p_buoy_btn").getParent()).getVisibility());
        // with the login switch on, login is the game's channel login
        WXSDK.getInstance().login();
        assertTrue(channelLogin);
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        // init(true) here leaves login to the SDK's own pages, so channelLogin must still be false
        // at the end.
        init(true);
        WXSDK.getInstance().login();
        Dialog phonePage = page("p_register_mobile_et");
        type(phonePage, "p_register_mobile_et", "13800000001");
        click(phonePage, "p_register_mobile_again");
        Async.until(() -> AccountServer.sentCode("login", "13800000001") != null);
        // Types a code that differs from the one sent (111111 if 000000 was sent, otherwise
        // 000000), so the first attempt is wrong whatever the code was.
        type(phonePage, "p_register_mobile_code_et", "000000".equals(AccountServer.sentCode("login", "13800000001")) ? "111111" : "000000");
        click(phonePage, "p_register_mobile_button");
        // A wrong code leaves the page open, so the right code goes into the same field next.
        Async.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(phonePage, "p_register_mobile_code_et", AccountServer.sentCode("login", "13800000001"));
        click(phonePage, "p_register_mobile_button");
        // a new phone account has no real name yet: the real-name page comes next
        Dialog realName = page("p_certification_name");
        type(realName, "p_certification_name", "张三");
        type(realName, "p_certification_code", adultId());
        click(realName, "p_certification_button");
        Async.until(() -> loggedIn != null);
        // A phone login's account name is the phone number itself.
        assertEquals("13800000001", SdkManager.getCurrentUser().getAccount());
        assertFalse(channelLogin);
    }

    @Test
    public void accountLoginRefusesAWrongPasswordAndOffersSavedAccounts() throws Exception {
        String name = seedAccount(true, null);
        init(true);
        WXSDK.getInstance().login();
        // Switches from the phone page to the account page.
        click(page("p_register_mobile_account"), "p_register_mobile_account");
        Dialog login = page("p_login_username_et");
        type(login, "p_login_username_et", name);
        // Prefixing "not" gives a password that differs from the seeded one.
        type(login, "p_login_password_et", "not" + PASSWORD);
        click(login, "p_login_button");
        Async.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves loggedIn unset.
        assertNull(loggedIn);
        type(login, "p_login_password_et", PASSWORD);
        click(login, "p_login_button");
        Async.until(() -> loggedIn != null);
        assertEquals(name, loggedIn.getAccount());
        // the account is kept: the account page offers it in its drop-down
        SdkManager.getInstance().showAccountLogin();
        // The account page reopened after the login, to check the saved-account drop-down.
        Dialog again = page("p_login_username_et");
        // The name field is emptied first, so the values checked below can only come from the
        // picked row.
        type(again, "p_login_username_et", "");
        click(again, "p_login_drop_down");
        ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("p_account_list"));
        // Exactly one row: the successful login is saved, and the refused attempt is not.
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick needs a row view, which the adapter builds for row 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(name, text(again, "p_login_username_et"));
        assertEquals(PASSWORD, text(again, "p_login_password_et"));
    }

    @Test
    public void registerWithTheSuggestedAccount() throws Exception {
        init(true);
        WXSDK.getInstance().login();
        click(page("p_register_mobile_account"), "p_register_mobile_account");
        click(page("p_login_register_tv"), "p_login_register_tv");
        Dialog register = page("p_register_account_et");
        // The suggested name arrives after the page opens, so the test waits until it starts with
        // wx.
        Async.until(() -> text(register, "p_register_account_et").startsWith("wx"));
        String suggested = text(register, "p_register_account_et");
        click(register, "p_register_button");
        // After registering, a page shows the new account name before the real-name step.
        Dialog keep = page("p_screenshot_account");
        assertEquals(suggested, text(keep, "p_screenshot_account"));
        click(keep, "p_screenshot_button");
        Dialog realName = page("p_certification_name");
        type(realName, "p_certification_name", "赵六");
        type(realName, "p_certification_code", adultId());
        click(realName, "p_certification_button");
        Async.until(() -> loggedIn != null);
        assertEquals(suggested, loggedIn.getAccount());
    }

    @Test
    public void oneTapGuestLogin() throws Exception {
        init(true);
        WXSDK.getInstance().login();
        click(page("p_register_mobile_tourist"), "p_register_mobile_tourist");
        // a guest has no phone: the reminder to bind one, then on into the game
        click(page("p_tips_continue"), "p_tips_continue");
        Async.until(() -> loggedIn != null);
        assertEquals("3", SdkManager.getCurrentUser().getIstemp());
    }

    @Test
    public void welcomeLogsTheLastAccountInAgain() throws Exception {
        String name = seedAccount(true, null);
        init(true);
        // A first login leaves a last account for the welcome page to use.
        accountLogin(name, PASSWORD);
        // Reset so the wait below sees only the welcome page's login.
        loggedIn = null;
        WXSDK.getInstance().login();
        // The welcome page logs in with no click and then closes.
        Dialog welcome = page("p_welcome_switch");
        Async.until(() -> loggedIn != null);
        assertEquals(name, loggedIn.getAccount());
        assertFalse(welcome.isShowing());
    }

    @Test
    public void switchAccountCarriesASavedSessionOn() throws Exception {
        String first = seedAccount(true, null);
        String second = seedAccount(true, null);
        init(true);
        accountLogin(first, PASSWORD);
        accountLogin(second, PASSWORD);
        // WXControlCenter's switch without a channel login
        WXSDK.getInstance().logout();
        WXSDK.getInstance().autoLogin();
        // The switch page opens with the last account, second, already filled in.
        Dialog switchPage = page("p_switch_account_username_et");
        assertEquals(second, text(switchPage, "p_switch_account_username_et"));
        click(switchPage, "p_switch_account_drop_down");
        ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("p_account_list"));
        // The row order is not fixed, so the row holding first is found by its account.
        int row = first.equals(((UserInfo) list.getAdapter().getItem(0)).getAccount()) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Reset so the wait sees the switch's login, not the earlier ones.
        loggedIn = null;
        click(switchPage, "p_switch_account_button");
        Async.until(() -> loggedIn != null);
        assertEquals(first, loggedIn.getAccount());
    }

    @Test
    public void forgotPasswordThroughTheBoundPhone() throws Exception {
        String phone = newPhone();
        // The seeded account gets this phone, which the reset page later shows as the number the
        // code goes to.
        String name = seedAccount(true, phone);
        init(true);
        // Starts on the account page directly, without going through login.
        SdkManager.getInstance().showAccountLogin();
        click(page("p_login_find_password"), "p_login_find_password");
        Dialog step1 = page("p_reset_account_et");
        type(step1, "p_reset_account_et", name);
        click(step1, "p_reset_button");
        Dialog step2 = page("p_reset_code_et");
        // The second step shows the phone bound to the account typed in the first.
        assertEquals(phone, text(step2, "p_reset_mobile_number"));
        click(step2, "p_reset_again");
        Async.until(() -> AccountServer.sentCode("find", phone) != null);
        type(step2, "p_reset_code_et", AccountServer.sentCode("find", phone));
        type(step2, "p_reset_pwd_et", "newpass456");
        click(step2, "p_reset_button");
        // The page closes once the reset is accepted; logging in with the new password proves the
        // change.
        Async.until(() -> !step2.isShowing());
        accountLogin(name, "newpass456");
        assertEquals(name, loggedIn.getAccount());
    }

    /** Taps a page's button, closes the page by the control named before the reply comes, then lets the reply arrive. */
    private void tapAndClose(Dialog page, String button, String close) {
        // Clicks the button, then the closing control, before the reply is handled.
        view(page, button).performClick();
        click(page, close);
        // Waits until no page holds wx_loading_tv before going on.
        Async.until(() -> findPage("wx_loading_tv") == null);
    }

    @Test
    public void loginAndForgotPasswordPagesClosedBeforeTheirRepliesStayClosed() throws Exception {
        String phone = newPhone();
        String name = seedAccount(true, phone);
        init(true);
        WXSDK.getInstance().login();
        Dialog phonePage = page("p_register_mobile_et");
        // A fresh phone; its code request is sent, and then the page is closed toward the account
        // page.
        type(phonePage, "p_register_mobile_et", newPhone());
        tapAndClose(phonePage, "p_register_mobile_again", "p_register_mobile_account");
        click(page("p_login_find_password"), "p_login_find_password");
        Dialog step1 = page("p_reset_account_et");
        type(step1, "p_reset_account_et", name);
        // Closed by p_title_ll before the reply, so no code page may follow.
        tapAndClose(step1, "p_reset_button", "p_title_ll");
        assertNull(findPage("p_reset_code_et"));
        click(page("p_login_find_password"), "p_login_find_password");
        type(page("p_reset_account_et"), "p_reset_account_et", name);
        click(page("p_reset_account_et"), "p_reset_button");
        // Closing the code page leaves the account step open, so the name is typed there again
        // without reopening find-password.
        tapAndClose(page("p_reset_code_et"), "p_reset_again", "p_title_ll");
        type(page("p_reset_account_et"), "p_reset_account_et", name);
        click(page("p_reset_account_et"), "p_reset_button");
        Dialog step2 = page("p_reset_code_et");
        // This code request is allowed to finish, so sentCode holds the code for the reset.
        click(step2, "p_reset_again");
        Async.until(() -> findPage("wx_loading_tv") == null);
        type(step2, "p_reset_code_et", AccountServer.sentCode("find", phone));
        type(step2, "p_reset_pwd_et", "newpass456");
        // The reset is sent and its page closed before the reply.
        tapAndClose(step2, "p_reset_button", "p_title_ll");
        // the reset went through although its page was gone
        accountLogin(name, "newpass456");
        assertEquals(name, loggedIn.getAccount());
    }

    @Test
    public void bindPagesClosedBeforeTheirRepliesStayClosed() throws Exception {
        String taken = newPhone();
        // Three accounts: one bound to taken, one that the name-and-password bind uses later, and
        // the one this test logs in with.
        seedAccount(true, taken);
        String other = seedAccount(true, null);
        String name = seedAccount(false, null);
        init(true);
        accountLogin(name, PASSWORD);
        // Holds the last message the bind listener heard.
        String[] heard = new String[1];
        PBindCallListener listener = new PBindCallListener() {
            @Override
            public void onBindSucceed(String id) {
                heard[0] = "bound " + id;
            }

            @Override
            public void onBindFailure(String msg) {
                heard[0] = msg;
            }
        };
        // the player's bind page: a phone bound elsewhere, then a bind, each closed before the reply
        WXSDK.getInstance().bindingMobile(listener);
        Dialog bind = page("p_binding_username");
        type(bind, "p_binding_mobile_number", taken);
        // A phone bound to another account: the refusal still shows as a toast after the page is
        // gone.
        tapAndClose(bind, "p_binding_again", "p_title_ll");
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        WXSDK.getInstance().bindingMobile(listener);
        Dialog again = page("p_binding_username");
        type(again, "p_binding_mobile_number", phone);
        click(again, "p_binding_again");
        Async.until(() -> findPage("wx_loading_tv") == null);
        type(again, "p_binding_code_et", AccountServer.sentCode("fbind", phone));
        // Bind with the page closed before the reply: the listener hears 用户取消, yet the bind still
        // goes through.
        tapAndClose(again, "p_binding_button", "p_title_ll");
        assertEquals("用户取消", heard[0]);
        // The bound phone becomes the current user's account name.
        assertEquals(phone, SdkManager.getCurrentUser().getAccount());
        // the account page's bind page (name and password): its code, then its bind, each closed before the reply
        String phone2 = newPhone();
        SdkManager.getInstance().showAccountLogin();
        // Opens the account page's bind link; this page also asks for a name and password.
        click(page("p_login_binding_tv"), "p_login_binding_tv");
        Dialog byPassword = page("p_binding_username_et");
        type(byPassword, "p_binding_mobile_number", phone2);
        // Requests a code for phone2 and closes the page; the page is then reopened.
        tapAndClose(byPassword, "p_binding_again", "p_title_ll");
        click(page("p_login_binding_tv"), "p_login_binding_tv");
        byPassword = page("p_binding_username_et");
        type(byPassword, "p_binding_username_et", other);
        type(byPassword, "p_binding_pwd_et", PASSWORD);
        type(byPassword, "p_binding_mobile_number", phone2);
        // Uses the code that the closed page's request left in AccountServer.
        type(byPassword, "p_binding_code_et", AccountServer.sentCode("fbind", phone2));
        tapAndClose(byPassword, "p_binding_button", "p_title_ll");
        // After this closed bind, the current user's account reads phone2.
        assertEquals(phone2, SdkManager.getCurrentUser().getAccount());
    }

    @Test
    public void bindPhoneAndRealNameRefuseBadInput() throws Exception {
        String name = seedAccount(false, null);
        init(true);
        accountLogin(name, PASSWORD);
        String uid = SdkManager.getCurrentUser().getUid();
        String[] result = new String[2];
        WXSDK.getInstance().bindingMobile(new PBindCallListener() {
            @Override
            public void onBindSucceed(String id) {
                result[0] = id;
            }

            @Override
            public void onBindFailure(String msg) {
            }
        });
        Dialog bind = page("p_binding_username");
        // Both fields are empty, so the toast is read at once with no wait.
        click(bind, "p_binding_button");
        assertEquals("手机号,验证码不能为空", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        type(bind, "p_binding_mobile_number", phone);
        click(bind, "p_binding_again");
        Async.until(() -> AccountServer.sentCode("fbind", phone) != null);
        String code = AccountServer.sentCode("fbind", phone);
        // The same wrong-code trick as in the phone login test.
        type(bind, "p_binding_code_et", code.equals("000000") ? "111111" : "000000");
        click(bind, "p_binding_button");
        Async.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // onBindSucceed is not called for a wrong code.
        assertNull(result[0]);
        type(bind, "p_binding_code_et", code);
        click(bind, "p_binding_button");
        Async.until(() -> result[0] != null);
        // A successful bind reports the logged-in account's uid.
        assertEquals(uid, result[0]);

        WXSDK.getInstance().authenticate(new PAuthenticationCallListener() {
            @Override
            public void onAuthenticationSucceed(String id) {
                result[1] = id;
            }

            @Override
            public void onAuthenticationCancel() {
            }
        });
        Dialog realName = page("p_certification_name");
        type(realName, "p_certification_name", "王五");
        // A five-character id is refused with no wait, so that refusal comes before any reply.
        type(realName, "p_certification_code", "12345");
        click(realName, "p_certification_button");
        assertEquals("真实姓名或二代身份证号码错误", ShadowToast.getTextOfLatestToast());
        String id = adultId();
        // Differs from a valid adult id only in its eighteenth character, swapped between 0 and 1.
        type(realName, "p_certification_code", id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0'));
        // Cleared so the wait sees a new toast, not the identical one left by the last refusal.
        ShadowToast.reset();
        click(realName, "p_certification_button");
        Async.until(() -> "真实姓名或二代身份证号码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(result[1]);
        type(realName, "p_certification_code", id);
        click(realName, "p_certification_button");
        Async.until(() -> result[1] != null);
        assertEquals(uid, result[1]);
    }

    @Test
    public void buoyCentreOpensAndAnItemOpensTheWebPage() throws Exception {
        String name = seedAccount(true, null);
        init(true);
        accountLogin(name, PASSWORD);
        WXSDK.getInstance().showFloatTool();
        // Lets one second pass so the buoy can show before its visibility is read.
        pass(1);
        View icon = activity.getWindow().getDecorView().findViewWithTag("p_buoy_btn");
        View buoy = (View) icon.getParent();
        assertEquals(View.VISIBLE, buoy.getVisibility());
        icon.performClick();
        Dialog centre = page("wx_buoy_center_gridview");
        // Opening the centre hides the buoy.
        assertEquals(View.GONE, buoy.getVisibility());
        GridView grid = (GridView) view(centre, "wx_buoy_center_gridview");
        // The centre offers three items.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Picking an item closes the centre and starts WebViewActivity with a url extra.
        assertFalse(centre.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The first item's url is the gift page under Backend.BASE's rg path and carries the
        // current uid.
        assertTrue(url, url.startsWith(Backend.BASE + "/rg/gift.html?"));
        assertTrue(url, url.contains("uid=" + SdkManager.getCurrentUser().getUid()));
        // Builds the started activity from that intent and checks that its WebView loaded exactly
        // that url.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(id("p_webview_wv"))).getLastLoadedUrl());
    }
}
