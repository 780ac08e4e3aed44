/*
 * Checks each login-screen form's validation messages in the order they are checked. check() types
 * into fields, presses the button and reads the toast at once. Fields keep their text between
 * calls, so each call changes only what is needed to pass the earlier rules and trip the next one.
 * Reordering the calls changes which message each one meets.
 */
package com.obdanix.mobile.activity.login.fragment;

import static com.obdanix.mobile.XyScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.obdanix.game.sdk.XyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each form's checks, in their order: the first failing one is the message shown, and nothing is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XyApplication.class)
public class XyFormRulesTest {
    /**
     * 21 characters, one past the 20-character limit.
     */
    private static final String LONG = "abcdefghijklmnopqrstu"; // 21

    @Before
    public void setUp() {
        startGame();
    }

    /** Fills the given fields (id, text pairs), presses the button and expects the message. */
    private static void check(Activity a, String button, String message, String... fields) {
        // Fields come in id and text pairs; an odd count would index past the end of the array.
        for (int i = 0; i < fields.length; i += 2) type(a, fields[i], fields[i + 1]);
        click(a, button);
        assertEquals(message, toast());
    }

    @Test
    public void loginAndPhoneRegisterTabs() {
        Activity a = login();
        String u = "xiyu_et_user_or_phone", p = "xiyu_et_pwd", b = "xiyu_bt_login";
        check(a, b, "账号/手机号或者密码不能为空", u, "abcdef", p, "");
        // The password "x" fills the empty field, so the account length rule comes next: "abcde"
        // is 5 characters.
        check(a, b, "账号或者绑定的手机号不能少于6位", u, "abcde", p, "x");
        check(a, b, "账号或者绑定的手机号不能大于20位", u, LONG);
        // The account is valid again and the password is still "x", so the password's minimum
        // length fails.
        check(a, b, "密码不能少于6位", u, "abcdef");
        check(a, b, "密码不能大于20位", p, LONG);
        // A password equal to the account name is refused after the length rules pass.
        check(a, b, "密码和用户名不能一致", p, "abcdef");

        click(a, "xiyu_tv_user_register");
        String ph = "xiyu_et_register_phone", c = "xiyu_et_register_code", pw = "xiyu_et_register_pwd";
        b = "xiyu_bt_register";
        // Every field is filled, yet the unticked agreement fails first.
        check(a, b, "请阅读并同意游戏用户注册协议", ph, "13800000000", c, "123456", pw, "abc123");
        v(a, "xiyu_cb_rule").performClick();
        check(a, b, "手机号码不能为空", ph, "");
        // The phone "12345" is not empty and the code is, so the code's emptiness is reported
        // before the phone's format.
        check(a, b, "验证码不能为空", ph, "12345", c, "");
        check(a, b, "密码不能为空", c, "123456", pw, "");
        // With all three fields filled, "12345" now fails the phone format.
        check(a, b, "请输入正确的手机号", pw, "ab");
        check(a, b, "密码不能小于6位", ph, "13800000000");
        check(a, b, "密码不能大于20位", pw, LONG);
        // Length passes but the underscore fails the letters-and-digits rule.
        check(a, b, "密码只能大小写字母和数字", pw, "abc_123");
    }

    @Test
    public void accountRegisterForm() {
        Activity a = login();
        click(a, "xiyu_bt_go_user_register");
        String u = "xiyu_et_user", p = "xiyu_et_pwd", r = "xiyu_et_result_pwd", b = "xiyu_bt_user_result_pwd";
        check(a, b, "账号或者密码不能为空", u, "abcdef");
        // "ab@" is 3 characters, so length is checked before the character set.
        check(a, b, "账号密码长度不能小于6位", p, "ab@");
        // 24 characters including "@" fail the character-set rule, which comes before the maximum
        // length.
        check(a, b, "密码只能大小写字母和数字", p, "ab@" + LONG);
        check(a, b, "账号或者密码长度不能大于20位", p, LONG);
        check(a, b, "确认密码和密码不一致", p, "abc123", r, "abc124");
        // The confirmation now matches "abc123", and the account equals the password.
        check(a, b, "账号和密码不能一致", u, "abc123", r, "abc123");
    }

    @Test
    public void forgotAndModifyPasswordTabs() {
        Activity a = login();
        click(a, "xiyu_bt_forget_pwd");
        String ph = "xiyu_et_reset_phone", c = "xiyu_et_reset_code", pw = "xiyu_et_reset_pwd", b = "xiyu_bt_result";
        // All fields are empty, so the phone rule fails first.
        check(a, b, "手机号码不能为空");
        check(a, b, "验证码不能为空", ph, "12345");
        check(a, b, "密码不能为空", c, "123456");
        // The phone is still "12345", so its format fails before the bad password is checked.
        check(a, b, "请输入正确的手机号", pw, "abc_12");
        check(a, b, "密码只能大小写字母和数字", ph, "13800000000");

        click(a, "xiyu_tv_change_pwd");
        String u = "xiyu_et_change_user", o = "xiyu_et_change_old_pwd", n = "xiyu_et_change_new_pwd", r = "xiyu_et_new_result_pwd";
        // Only the confirmation is empty, which is enough for the empty-field message.
        check(a, b, "账号或密码不能为空", u, "player1", o, "old123", n, "new123");
        check(a, b, "确认新密码和密码不一致", r, "new124");
        check(a, b, "新密码不能和旧密码一致", n, "old123", r, "old123");
        check(a, b, "新密码不能和账号一致", n, "player1", r, "player1");
        // The old password equals the account, while the new one is valid.
        check(a, b, "旧密码不能和账号一致", o, "player1", n, "new123", r, "new123");
        // The old password's character set is checked last.
        check(a, b, "密码只能大小写字母和数字", o, "old_123");
    }

    @Test
    public void bindPhoneAndIdCardForms() {
        registerAccount(login(), fresh("rl"), "abc123");
        idle(200);
        // Registration leaves the bind screen started on the game, and open picks it up.
        Activity a = open(game);
        String b = "xiyu_bt_result_bind_phone";
        check(a, b, "手机号码不能为空");
        check(a, b, "请输入正确的手机号", "xiyu_et_bind_phone", "12345");
        check(a, b, "验证码不能为空", "xiyu_et_bind_phone", "13800000000");

        // closing the phone step goes on to the ID card (open_bind 1, not verified)
        click(a, "xiyu_iv_close");
        b = "xiyu_bt_result_bind_card";
        check(a, b, "姓名或者身份证号码不能为空", "xiyu_et_bind_card", "110101199003071233");
        check(a, b, "身份证号码不能为空", "xiyu_et_bind_card_name", "张三", "xiyu_et_bind_card", "");
        // Changing only the last character of the accepted number makes it refused.
        check(a, b, "请输入正确的身份证号", "xiyu_et_bind_card", "110101199003071234");
    }
}
