/*
 * Tests three rules the account jobs rely on, using the setup helpers from SdkTestBase
 * (seedAccount, init, activity, pass). Steps records the order of a PCallBack's calls, so the
 * envelope test can see which path each reply took: success with the model, a failure shown as a
 * toast, a failure shown as a dialog, or the whole envelope when that is the model. The database
 * test writes a version-5 User.db with overlapping UserInfo and UserEntity rows and checks
 * UserDbManager's merged list. The countdown test runs InfantCountDown through pause, resume and
 * cancel as pass advances time.
 */
package com.wx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.timer.InfantCountDown;
import com.wx.sdk.timer.TimerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import support.Async;

/** The rules the jobs rest on: the server envelope, the account database's upgrade merge, the minor countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRulesTest extends SdkTestBase {

    /** Records the steps of one request. */
    private static class Steps extends PCallBack<Object> {
        /**
         * Filled in callback order and compared as a string such as [before, success, complete].
         */
        final List<String> steps = new ArrayList<>();
        Object data;
        HttpStatus failure;

        @Override
        public void onRequestBefore() {
            steps.add("before");
        }

        @Override
        public void onSuccess(Object o) {
            steps.add("success");
            data = o;
        }

        @Override
        public void onFailure(HttpStatus status) {
            // Calls the base onFailure before recording, so whatever PCallBack does on failure
            // still happens.
            super.onFailure(status);
            steps.add("failure");
            failure = status;
        }

        @Override
        public void onComplete() {
            steps.add("complete");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void envelopeMapsResultOneToTheModelAndTheRestToFailures() throws Exception {
        String name = seedAccount(true, null);
        init(true);

        Steps ok = new Steps();
        // Raw PCallBack casts, because Steps is typed for Object; the method suppresses the
        // unchecked warning.
        ApiClient.login(name, PASSWORD, "", "", (PCallBack) ok);
        Async.until(() -> ok.steps.contains("complete"));
        assertEquals("[before, success, complete]", ok.steps.toString());
        ServerData user = (ServerData) ok.data;
        assertEquals(name, user.getAccount());
        // For this account the model comes back with a non-empty id card and a null infant field.
        assertFalse(user.getIdcard().isEmpty());
        assertNull(user.getInfant());

        // below 4000 the player sees a toast
        Steps refused = new Steps();
        ApiClient.login(name, "wrong", "", "", (PCallBack) refused);
        Async.until(() -> refused.steps.contains("complete"));
        assertEquals("[before, failure, complete]", refused.steps.toString());
        // 1001 is below 4000, so, per the comment above, this failure shows as the toast checked
        // next.
        assertEquals(1001, refused.failure.getData().getErrorcode());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.failure.getData().isBind());

        // 4000 and above: an OK dialog
        Steps expired = new Steps();
        // Logs in by uid with a session the server never issued and an empty password. The
        // resulting 4001 falls in the dialog range.
        ApiClient.login(name, "", user.getUid(), "not-a-session", (PCallBack) expired);
        Async.until(() -> expired.steps.contains("complete"));
        assertEquals(4001, expired.failure.getData().getErrorcode());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("登录已失效,请重新登录", String.valueOf(shadowOf(alert).getMessage()));

        // a call whose model is the envelope itself gets the whole of it
        com.wx.sdk.common.SdkManager.setCurrentUser(user.getUserInfo());
        // Runs with the current user set on the line above from the logged-in model. The data is
        // the HttpStatus envelope itself, whose result equals RESULTCODE.
        Steps uploaded = new Steps();
        ApiClient.uploadOnlineTime(user.getUid(), "100", (PCallBack) uploaded);
        Async.until(() -> uploaded.steps.contains("complete"));
        assertEquals(HttpStatus.RESULTCODE, ((HttpStatus) uploaded.data).getResult());
    }

    @Test
    public void upgradeMergesOldAccountsWithoutDuplicates() throws Exception {
        init(false);
        // Releases the manager's database handle before deleting the file, then writes an older
        // database in its place.
        UserDbManager.getInstance().release();
        activity.deleteDatabase("User.db");
        // Opens the new file at schema version 5 with no upgrade listener.
        DbUtils old = DbUtils.create(activity, "User.db", 5, null);
        // Uid 2 is saved both as UserInfo and as UserEntity, while uids 1 and 3 are saved once
        // each: four rows for three accounts.
        old.saveBindingId(info("1", "one"));
        old.saveBindingId(info("2", "two"));
        old.saveBindingId(entity("2", "two"));
        old.saveBindingId(entity("3", "three"));

        // Reopening through UserDbManager must merge both kinds of row into one list.
        List<UserInfo> accounts = UserDbManager.getInstance().getAccounts();
        Set<String> uids = new HashSet<>();
        for (UserInfo u : accounts) uids.add(u.getUid());
        assertEquals(3, accounts.size());
        // Three entries with three distinct uids means uid 2 appears once and uid 3, saved only as
        // UserEntity, is kept.
        assertEquals(3, uids.size());
        assertTrue(uids.contains("3"));
    }

    private static UserInfo info(String uid, String account) {
        UserInfo u = new UserInfo();
        u.setUid(uid);
        u.setAccount(account);
        // Only the UserInfo rows get a last-login time.
        u.setLastLoginTime("" + System.currentTimeMillis());
        return u;
    }

    private static UserEntity entity(String uid, String account) {
        UserEntity u = new UserEntity();
        u.setUid(uid);
        u.setAccount(account);
        return u;
    }

    @Test
    public void countdownPausesAndResumesWhereItStood() {
        List<Integer> ticks = new ArrayList<>();
        int[] finished = {0};
        // 5000 ms in total with a 1000 ms tick.
        InfantCountDown timer = new InfantCountDown(5000, 1000L);
        timer.setListener(new TimerListener() {
            @Override
            public void onTick(int remainingSeconds) {
                ticks.add(remainingSeconds);
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        timer.start();
        // After 2 seconds the timer has ticked 4 and 3, and pausing holds it at 3 seconds.
        pass(2);
        timer.pause();
        assertEquals(3, timer.getRemainingSeconds());
        // Ten seconds spent paused change neither the remaining time nor the finish count.
        pass(10);
        assertEquals(3, timer.getRemainingSeconds());
        assertEquals(0, finished[0]);
        timer.resume();
        // Resuming from 3 ticks 2 and 1, then finishes at 0 after the third second, with onFinish
        // called exactly once.
        pass(3);
        assertEquals(1, finished[0]);
        assertEquals(0, timer.getRemainingSeconds());
        // A remaining value of 0 is never ticked; the last second ends in onFinish instead.
        assertEquals("[4, 3, 2, 1]", ticks.toString());

        // A second timer shares the finished counter, to show that a cancelled timer does not
        // finish.
        InfantCountDown cancelled = new InfantCountDown(2000, 1000L);
        cancelled.setListener(new TimerListener() {
            @Override
            public void onTick(int remainingSeconds) {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        cancelled.start();
        cancelled.cancel();
        // Resume after cancel must not restart the timer: after 5 more seconds the count is still
        // 1.
        cancelled.resume();
        pass(5);
        assertEquals(1, finished[0]);
    }
}
