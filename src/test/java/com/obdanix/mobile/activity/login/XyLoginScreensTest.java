/*
 * Exercises XySelectLoginActivity as started by the game's login call. It covers account login
 * with saved accounts, auto-login of the last account, phone and quick registration, resetting and
 * changing a password, and the binding screens shown after login. startGame runs before each test.
 * logout() waits for the "logout" event and clears heard, so the events awaited next belong to the
 * next login only. XyState supplies the SMS code that the backend issued for a given purpose and
 * phone. loginScreen() returns an activity controller so that tests can recreate or destroy the
 * screen themselves.
 */
package com.obdanix.mobile.activity.login;

import static com.obdanix.mobile.XyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdanix.game.sdk.XyApplication;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.platform.XyPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import backend.XyState;
import support.Async;

/** The login screens' jobs, from the Xy layer's login call against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XyApplication.class)
public class XyLoginScreensTest {

    @Before
    public void setUp() {
        startGame();
    }

    private static void logout() {
        XyPlatform.getInstance().logout(game);
        // Waiting before clearing keeps a late "logout" event from reaching the next step's
        // checks.
        waitHeard("logout");
        heard.clear();
    }

    @Test
    public void accountLoginListsSavedAccountsAndRefusesAWrongPassword() {
        String user = fresh("pl");
        registerAccount(login(), user, "abc123");
        logout();

        XySelectLoginActivity a = login();
        // The last account registered is prefilled in the account field.
        assertEquals(user, text(a, "xiyu_et_user_or_phone"));
        type(a, "xiyu_et_pwd", "wrong99");
        click(a, "xiyu_bt_login");
        waitToast("密码错误");
        // A refused password gives both a toast and "login 5", and the screen stays open for
        // another try.
        waitHeard("login 5");

        type(a, "xiyu_et_pwd", "abc123");
        click(a, "xiyu_bt_login");
        // Success is heard as "login 4 " followed by the account name, and the screen finishes.
        waitHeard("login 4 " + user);
        assertTrue(a.isFinishing());

        // the saved account in the drop-down list, then deleted from it
        logout();
        a = login();
        click(a, "xiyu_iv_show_user_list");
        // The drop-down is a PopupWindow, and the latest one on the application is the list just
        // shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(1, list.getAdapter().getCount());
        // find returns the row's first TextView, which holds the name, and its first ImageView,
        // which deletes the entry.
        assertEquals(user, ((TextView) find(row, TextView.class)).getText().toString());
        click(find(row, ImageView.class));
        assertEquals(0, list.getAdapter().getCount());
        logout();
        // With the only saved account deleted, the next login screen has nothing to prefill.
        assertEquals("", text(login(), "xiyu_et_user_or_phone"));
    }

    /** The login screen the game's login opens, with its lifecycle in the test's hands. */
    private static ActivityController<XySelectLoginActivity> loginScreen() {
        shadowOf(game).clearNextStartedActivities();
        XyPlatform.getInstance().login(game);
        // Waits until the login intent is queued, so getNextStartedActivity returns it to build
        // the screen from.
        Async.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(XySelectLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * Counts the fragments that are not hidden; a count of one means only the current tab is
     * showing.
     */
    private static int screensShown(XySelectLoginActivity a) {
        int shown = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown++;
        }
        return shown;
    }

    @Test
    public void accountLoginScreenRecreatedShowsOneScreenAtATime() {
        // e.g. a rotation: the screen comes back with its saved fragments
        XySelectLoginActivity a = loginScreen().recreate().get();
        // Even with restored fragments plus newly made ones, only one may show, both before and
        // after switching to the register tab.
        assertEquals(1, screensShown(a));
        click(a, "xiyu_bt_go_user_register");
        assertEquals(1, screensShown(a));
        assertTrue(showing(a, "xiyu_bt_user_result_pwd"));
    }

    /**
     * Depth-first search for the first view of the given class, root first, or null if there is
     * none.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void autoLoginOfTheLastAccountAndSwitchingAway() throws Exception {
        String user = fresh("au");
        registerAccount(login(), user, "abc123");
        heard.clear();

        XySelectLoginActivity a = login();
        // With a saved last account, the login screen shows it on the auto-login view and logs in
        // with no input.
        assertEquals(user, text(a, "xiyu_tv_auto_account"));
        waitHeard("login 4 " + user);
        assertTrue(a.isFinishing());

        heard.clear();
        a = login();
        // Switching away shows the login form and cancels the countdown: after 3 s and an idle,
        // nothing has been heard.
        click(a, "xiyu_switch");
        assertTrue(showing(a, "xiyu_bt_login"));
        Thread.sleep(3000);
        idle(0);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void autoLoginEndsWhenTheScreenIsGoneBeforeTheReply() throws Exception {
        String user = fresh("ag");
        registerAccount(login(), user, "abc123");
        heard.clear();

        ActivityController<XySelectLoginActivity> screen = loginScreen();
        // 2500 ms lets the countdown run out in real time, and idle(0) then runs the tick that is
        // due.
        Thread.sleep(2500);
        // the countdown's last tick sends the login; the screen is destroyed before the reply
        idle(0);
        screen.pause().stop().destroy();
        // The reply still reaches the game as "login 4" after the screen is destroyed.
        waitHeard("login 4 " + user);
    }

    @Test
    public void phoneRegisterWithAnSmsCode() {
        String phone = fresh("13");
        XySelectLoginActivity a = login();
        click(a, "xiyu_tv_user_register");
        click(a, "xiyu_bt_get_code");
        // Phone checks run before any request is sent, so these toasts can be read at once.
        assertEquals("手机号码不能为空", toast());
        type(a, "xiyu_et_register_phone", "1234567");
        click(a, "xiyu_bt_get_code");
        assertEquals("请输入正确的手机号", toast());
        type(a, "xiyu_et_register_phone", phone);
        click(a, "xiyu_bt_get_code");
        waitToast("验证码已发送");
        // After a code is sent, the code button stays disabled.
        assertFalse(v(a, "xiyu_bt_get_code").isEnabled());

        // Ticks the agreement box, which is checked before the fields.
        v(a, "xiyu_cb_rule").performClick();
        // Picks a code that differs from the one issued: 111111 if the issued code is 000000, else
        // 000000.
        type(a, "xiyu_et_register_code", "000000".equals(XyState.smsCode("regphone", phone)) ? "111111" : "000000");
        type(a, "xiyu_et_register_pwd", "abc123");
        click(a, "xiyu_bt_register");
        waitToast("验证码错误或已过期");
        // A wrong code gives the toast and "login 5", and the form keeps its values for the retry.
        waitHeard("login 5");

        type(a, "xiyu_et_register_code", XyState.smsCode("regphone", phone));
        click(a, "xiyu_bt_register");
        waitHeard("login 4 " + phone);
        assertTrue(a.isFinishing());
    }

    @Test
    public void quickRegisterShowsTheGeneratedAccount() {
        XySelectLoginActivity a = login();
        click(a, "xiyu_bt_quick_login");
        Async.until(() -> showing(a, "xiyu_tv_generate_user"));
        // Quick register makes the account itself, so its name and password are read from gUser
        // once the result view shows.
        String user = XyBaseInfo.gUser.getUsername();
        assertEquals("账号：" + user, text(a, "xiyu_tv_generate_user"));
        assertEquals("密码：" + XyBaseInfo.gUser.getPassword(), text(a, "xiyu_tv_generate_pwd"));
        click(a, "xiyu_bt_enter");
        waitHeard("login 4 " + user);
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgotPasswordBySmsThenModifyPassword() {
        // a phone account, made on the phone-register tab
        String phone = fresh("15");
        XySelectLoginActivity a = login();
        click(a, "xiyu_tv_user_register");
        type(a, "xiyu_et_register_phone", phone);
        click(a, "xiyu_bt_get_code");
        waitToast("验证码已发送");
        v(a, "xiyu_cb_rule").performClick();
        type(a, "xiyu_et_register_code", XyState.smsCode("regphone", phone));
        type(a, "xiyu_et_register_pwd", "abc123");
        click(a, "xiyu_bt_register");
        waitHeard("login 4 " + phone);
        logout();

        a = login();
        // The reset form uses an SMS code issued for the "findpwd" purpose.
        click(a, "xiyu_bt_forget_pwd");
        type(a, "xiyu_et_reset_phone", phone);
        click(a, "xiyu_bt_reset_get_code");
        waitToast("验证码已发送");
        type(a, "xiyu_et_reset_code", XyState.smsCode("findpwd", phone));
        type(a, "xiyu_et_reset_pwd", "new456");
        click(a, "xiyu_bt_result");
        waitToast("修改成功");
        // A successful reset returns to the login form.
        assertTrue(showing(a, "xiyu_bt_login"));

        click(a, "xiyu_bt_forget_pwd");
        // The change-password tab is reached from the forgot-password screen.
        click(a, "xiyu_tv_change_pwd");
        type(a, "xiyu_et_change_user", phone);
        type(a, "xiyu_et_change_old_pwd", "new456");
        type(a, "xiyu_et_change_new_pwd", "new789");
        type(a, "xiyu_et_new_result_pwd", "new789");
        click(a, "xiyu_bt_result");
        waitToast("修改成功");

        // the saved account now holds the new password, and the server takes it
        assertEquals(phone, text(a, "xiyu_et_user_or_phone"));
        type(a, "xiyu_et_pwd", "new789");
        click(a, "xiyu_bt_login");
        waitHeard("login 4 " + phone);
    }

    @Test
    public void bindPhoneThenIdCardAfterLogin() {
        String user = fresh("bd");
        String phone = fresh("17");
        registerAccount(login(), user, "abc123");
        idle(200);
        // After registration, open_bind 1 with nothing bound makes login start this activity again
        // with loginType "bind".
        XySelectLoginActivity b = (XySelectLoginActivity) open(game);
        assertEquals("bind", b.getIntent().getStringExtra("loginType"));
        type(b, "xiyu_et_bind_phone", phone);
        click(b, "xiyu_bt_bind_phone_gcode");
        waitToast("验证码已发送");
        type(b, "xiyu_et_bind_phone_code", XyState.smsCode("bindphone", phone));
        click(b, "xiyu_bt_result_bind_phone");
        // Binding the phone moves the same activity on to the ID-card form.
        Async.until(() -> showing(b, "xiyu_et_bind_card_name"));

        type(b, "xiyu_et_bind_card_name", "张三");
        type(b, "xiyu_et_bind_card", "110101199003071233");
        click(b, "xiyu_bt_result_bind_card");
        waitToast("绑定身份证成功");
        assertTrue(b.isFinishing());

        // the server holds both now: the next login asks for neither
        logout();
        XySelectLoginActivity a = login();
        type(a, "xiyu_et_pwd", "abc123");
        click(a, "xiyu_bt_login");
        waitHeard("login 4 " + user);
        // The flags come from the server's login reply, so they show that both bindings were
        // stored.
        assertEquals(1, XyBaseInfo.gUser.getIs_bind_phone());
        assertEquals(1, XyBaseInfo.gUser.getIs_idcard_check());
    }
}
