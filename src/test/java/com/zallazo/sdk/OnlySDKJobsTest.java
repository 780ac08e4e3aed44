/*
 * Tests of OnlySDK from a game's side, with each listener callback logged in order as a string:
 * result codes as digits, the login result JSON, and "logout". Before each test, static state left
 * by earlier tests is reset, permissions are granted, and init plus onCreate run until code 1
 * arrives. One test logs in on the channel's Xy screens and then fails a login, one submits role
 * data, and one answers the exit prompt. Platform and Xy server records are shared across tests,
 * so checks count from their size before the test.
 */
package com.zallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.obdanix.mobile.XyScreens;
import com.obdanix.mobile.utils.XyUtils;
import com.wx.platform.abs.IChannel;
import com.wx.platform.control.WXControlCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.PlatformState;
import support.Async;

/** A game driving OnlySDK: the results reach its listener as play800sdk maps them (4/5 login and the user JSON, role data, the exit confirmation). */
@RunWith(RobolectricTestRunner.class)
public class OnlySDKJobsTest {
    /**
     * Entry 0 is always the init code "1", so after one login the code sits at index 1 and the
     * user JSON at index 2.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        PlatformState.loginSwitch(0);
        // Emptied here; the login fills it with the user's uid, which the tests compare against.
        IChannel.channel_id = "";
        // statics an earlier test left: WXControlCenter's login/pay lock and the Xy screens' click debounce
        Field canClick = WXControlCenter.class.getDeclaredField("canClick");
        canClick.setAccessible(true);
        canClick.setBoolean(WXControlCenter.getInstance(), true);
        Field lastClick = XyUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        OnlySDK.getInstance().setSDKListener(new OnlySDKListener() {
            @Override
            public void onResult(int code, String msg) {
                heard.add(String.valueOf(code));
            }

            @Override
            public void onLoginResult(String result) {
                heard.add(result);
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }
        });
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OnlySDK.getInstance().init(game);
        OnlySDK.getInstance().onCreate();
        Async.until(() -> heard.contains("1"));
        // Given to the Xy screen helpers once init is done, so they can find the screens the login
        // opens.
        XyScreens.game = game;
    }

    @After
    public void tearDown() {
        // The same pause the login test takes between logout and the next login, so delayed work
        // from this test finishes before the next one starts.
        XyScreens.idle(2100);
    }

    /** Login through the channel's (Xy) screens with a new account. */
    private String login() {
        OnlySDK.getInstance().login();
        Activity login = XyScreens.open(game);
        // A new name for each call, so registration is never refused as a duplicate.
        String user = XyScreens.fresh("os");
        XyScreens.click(login, "xiyu_bt_go_user_register");
        XyScreens.type(login, "xiyu_et_user", user);
        XyScreens.type(login, "xiyu_et_pwd", "abc123");
        XyScreens.type(login, "xiyu_et_result_pwd", "abc123");
        XyScreens.click(login, "xiyu_bt_user_result_pwd");
        return user;
    }

    @Test
    public void loginReportsTheUserAndARefusedLoginFails() throws Exception {
        String user = login();
        // Three entries: init "1", login "4", then the user JSON.
        Async.until(() -> heard.size() >= 3);
        assertEquals("4", heard.get(1));
        JSONObject json = new JSONObject(heard.get(2));
        assertEquals(IChannel.channel_id, json.getString("uid"));
        assertTrue(json.getString("sessionid").length() > 0);

        OnlySDK.getInstance().logout();
        Async.until(() -> heard.contains("logout"));
        // Pauses before the second login so the earlier login's delayed work has run.
        XyScreens.idle(2100);
        OnlySDK.getInstance().login();
        Activity again = XyScreens.open(game);
        // The login screen takes a name or phone here; the correct name with a wrong password must
        // end in code 5.
        XyScreens.type(again, "xiyu_et_user_or_phone", user);
        XyScreens.type(again, "xiyu_et_pwd", "wrong99");
        XyScreens.click(again, "xiyu_bt_login");
        Async.until(() -> heard.contains("5"));
    }

    @Test
    public void roleDataOfEachKindReachesTheServers() {
        login();
        Async.until(() -> heard.contains("4"));
        int platform = PlatformState.roles().size();
        int xy = PlatformState.xyRoles().size();
        // Types 2, 3 and 4 correspond to create role, enter game and level up, as the checks below
        // show.
        for (int type : new int[]{2, 3, 4}) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleID("r9");
            data.setRoleName("hero");
            data.setRoleLevel("5");
            data.setServerID(3);
            data.setServerName("s3");
            data.setRoleCreateTime(1700000000L);
            OnlySDK.getInstance().submitExtraData(data);
        }
        // create role and enter game reach the platform server; all three reach the Xy server
        Async.until(() -> PlatformState.roles().size() >= platform + 2 && PlatformState.xyRoles().size() >= xy + 3);
        // The positional checks rely on the platform server receiving create before enter.
        assertEquals("create", PlatformState.roles().get(platform).get("type"));
        assertEquals("enter", PlatformState.roles().get(platform + 1).get("type"));
        // The server ID 3 set above arrives as zone_id "3".
        assertEquals("3", PlatformState.roles().get(platform + 1).get("zone_id"));
        assertEquals(IChannel.channel_id, PlatformState.roles().get(platform + 1).get("uid"));
        // the three reports to the Xy server are sent at once and may arrive in any order
        List<String> kinds = new ArrayList<>();
        for (int i = xy; i < xy + 3; i++) {
            kinds.add(PlatformState.xyRoles().get(i).get("data_type"));
        }
        // The list is the failure message, so a missing or extra kind shows up.
        assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList("createrole", "entergame", "levelup")));
    }

    @Test
    public void exitAsksBeforeEndingTheGame() {
        OnlySDK.getInstance().exit();
        Async.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        // The prompt alone must not end the game.
        assertFalse(game.isFinishing());
        // The neutral button is the one that confirms leaving.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        XyScreens.idle(0);
        assertTrue(game.isFinishing());
        // Robolectric's process shadow records the kill instead of performing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
