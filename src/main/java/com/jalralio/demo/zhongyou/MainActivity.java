/*
 * A demo activity that drives the WXCommPlatform singleton from eight buttons. onCreate inflates a
 * layout found by name, points each button at onClick and registers an account listener. Each
 * click calls one platform method and passes an anonymous listener, and that listener's callbacks
 * write the outcome into the result view through show. Every lifecycle, result, permission,
 * configuration and state callback calls super first and then hands the same arguments to the
 * singleton. The init button calls the platform's onCreate, which is separate from this activity's
 * own onCreate.
 */
package com.jalralio.demo.zhongyou;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

/**
 * 游戏主界面: 每个按钮调用一个 WXCommPlatform 接口, 结果显示在 result 中
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * View id names looked up at run time through id(). Each name must exist in the channel_main
     * layout. For a missing name getIdentifier gives 0, no view is found, and the
     * setOnClickListener loop in onCreate throws.
     */
    private static final String[] BUTTONS = {"init", "login", "logout", "switch_account", "pay_money",
            "SubmitUserInfo", "share", "exit"};

    /**
     * The single output view for every callback. It is assigned in onCreate before any listener is
     * registered, so show can only work after that.
     */
    private TextView result;

    /**
     * Resolves a view id from its name through getIdentifier, not from generated R constants, and
     * returns 0 for an unknown name. onClick calls it again for each comparison on every click.
     */
    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    /**
     * Replaces the whole text, so only the most recent outcome stays visible.
     */
    private void show(String text) {
        result.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by the name channel_main in this package. If the name is
        // missing, setContentView gets id 0.
        setContentView(getResources().getIdentifier("channel_main", "layout", getPackageName()));
        result = (TextView) findViewById(id("result"));
        for (String name : BUTTONS) {
            findViewById(id(name)).setOnClickListener(this);
        }
        // Registered once per onCreate, so the account listener is in place before any button is
        // pressed.
        WXCommPlatform.getInstance().addAccountListener(new WXAccountListener() {
            @Override
            public void onAccountLogout() {
                show("account logout");
            }

            @Override
            public void onTimeOver() {
                // The message is set just before finish() closes the activity, so it may barely
                // show.
                show("time over");
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its id by name and compares it with the clicked view's id. A view
        // whose id matches no name falls through and does nothing.
        int viewId = v.getId();
        if (viewId == id("init")) {
            // The platform's init runs only when this button is pressed, not in the activity's
            // onCreate.
            WXCommPlatform.getInstance().onCreate(this, new WXInitListener() {
                @Override
                public void onInitSuccess() {
                    show("init success");
                }

                @Override
                public void onInitFailure(String msg) {
                    show("init failure: " + msg);
                }
            });
        } else if (viewId == id("login")) {
            WXCommPlatform.getInstance().login(this, new WXLoginListener() {
                @Override
                public void onLoginSuccess(WXUser user) {
                    show("login success: uid=" + user.getUid() + " session=" + user.getSessionId());
                }

                @Override
                public void onLoginFailure(String msg) {
                    show("login failure: " + msg);
                }
            });
        } else if (viewId == id("logout")) {
            WXCommPlatform.getInstance().logout(this, new WXLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    show("logout success");
                }

                @Override
                public void onLogoutFailure(String msg) {
                    show("logout failure: " + msg);
                }
            });
        } else if (viewId == id("switch_account")) {
            WXCommPlatform.getInstance().switchAccount(this, new WXSwitchListener() {
                @Override
                public void onSwitchSuccess(WXUser user) {
                    show("switch success: uid=" + user.getUid());
                }

                @Override
                public void onSwitchFailure(String msg) {
                    show("switch failure: " + msg);
                }
            });
        } else if (viewId == id("pay_money")) {
            // Builds a fixed demo order; only the order id changes from click to click.
            WXPayInfo info = new WXPayInfo();
            // The current epoch milliseconds make the id distinct for each click, e.g. 123456 ms
            // gives "demo123456". Two clicks in the same millisecond would give the same id.
            info.setOrderId("demo" + System.currentTimeMillis());
            info.setProductId("gold60");
            info.setProductName("60元宝");
            info.setProductDesc("60元宝");
            // Fixed demo numbers passed to the platform unchanged; nothing here converts between
            // them.
            info.setRatio(10);
            info.setPrice(600);
            info.setGoodsCount(1);
            info.setRoleId("1001");
            info.setRoleName("demo");
            info.setServerId("1");
            info.setServerName("s1");
            // Reads back the order id set above, so the extra info always equals the order id.
            info.setExtraInfo(info.getOrderId());
            WXCommPlatform.getInstance().pay(this, info, new WXPayListener() {
                @Override
                public void onPaySuccess(String order) {
                    show("pay success: " + order);
                }

                @Override
                public void onPayFailure(String msg, String order) {
                    show("pay failure: " + msg + " " + order);
                }
            });
        } else if (viewId == id("SubmitUserInfo")) {
            SubmitData data = new SubmitData();
            // Reports the role as entering a server, with fixed demo role and zone values below.
            data.setTypeId(SubmitData.TYPEID_ENTER_SERVER);
            data.setRoleId("1001");
            data.setRoleName("demo");
            data.setRoleLevel("1");
            data.setZoneId("1");
            data.setZoneName("s1");
            data.setVip("0");
            // An empty party name, not null.
            data.setPartyName("");
            // Creation time in whole seconds: 1234567 ms / 1000 gives "1234" through integer
            // division.
            data.setCreateRoleTime(String.valueOf(System.currentTimeMillis() / 1000));
            data.setOnLineTime("60");
            // submitRoleData takes no listener, so the message below only says the call was made,
            // not that it succeeded.
            WXCommPlatform.getInstance().submitRoleData(this, data);
            show("role data submitted");
        } else if (viewId == id("share")) {
            // Three fixed "zhongyou" texts and two empty strings; the platform's callback reports
            // the result.
            WXCommPlatform.getInstance().share(this, "zhongyou", "zhongyou", "", "", "zhongyou",
                    new WXShareListener() {
                        @Override
                        public void onShareSuccess() {
                            show("share success");
                        }

                        @Override
                        public void onShareFailure(String msg) {
                            show("share failure: " + msg);
                        }
                    });
        } else if (viewId == id("exit")) {
            // The exit listener has three outcomes. Both onExitSuccess and onGameExit close the
            // activity, and a failure leaves it open.
            WXCommPlatform.getInstance().exit(this, new WXExitListener() {
                @Override
                public void onExitSuccess() {
                    show("exit success");
                    finish();
                }

                @Override
                public void onExitFailure(String msg) {
                    show("exit failure: " + msg);
                }

                @Override
                public void onGameExit() {
                    show("game exit");
                    finish();
                }
            });
        }
    }

    /**
     * This and each override below call super before forwarding, so the platform sees the event
     * after the activity has handled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WXCommPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WXCommPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WXCommPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WXCommPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WXCommPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXCommPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXCommPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXCommPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Forwards the permission result with the same request code and arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WXCommPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WXCommPlatform.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WXCommPlatform.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WXCommPlatform.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }
}
