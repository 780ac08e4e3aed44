/*
 * Wraps the WXCommPlatform SDK behind a lazily created singleton. It turns calls from the user and
 * pay adapters into platform calls, and turns most platform callbacks into OnlySDK results. init
 * must run first: it reads the gameName parameter, registers an activity callback that relays the
 * game activity's lifecycle events to the platform, and adds an account listener. Platform
 * initialization itself starts from that callback's onCreate. login, logout, pay and submitData
 * build platform requests from game data, and report back through onResult codes, onLoginResult or
 * onLogout. Every platform call uses OnlySDK's current activity as its context.
 */
package com.zallazo.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import org.json.JSONObject;

public class play800sdk {
    String TAG = "play800";
    /**
     * Filled from the "gameName" SDK parameter when init runs.
     */
    private String gameName;
    private static play800sdk instance;

    private play800sdk() {
    }

    /**
     * Creates the single instance on first use. Later calls return that same object, so the user
     * and pay adapters share its state.
     */
    public static play800sdk getInstance() {
        if (instance == null) {
            instance = new play800sdk();
        }
        return instance;
    }

    /**
     * Asks the platform to exit. The platform then either confirms the exit itself through
     * onExitSuccess, or hands the decision to the game through onGameExit.
     */
    public void exit() {
        WXCommPlatform.getInstance().exit(OnlySDK.getInstance().getContext(), new WXExitListener() {
            @Override
            public void onExitFailure(String msg) {

            }

            @Override
            public void onExitSuccess() {
                // Finishes the current activity and then kills the process, so the whole app ends,
                // not just the screen.
                OnlySDK.getInstance().getContext().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onGameExit() {
                // The game's own confirmation dialog. It is cancelable and its positive button has
                // no action, so both only dismiss it and play goes on. The neutral button ends the
                // app the same way as onExitSuccess.
                AlertDialog.Builder builder = new AlertDialog.Builder(OnlySDK.getInstance().getContext());
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OnlySDK.getInstance().getContext().finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Must be called before the other methods, because it installs the hooks the platform relies
     * on. play800user's constructor calls it.
     */
    public void init() {
        gameName = OnlySDK.getInstance().getSDKParams().getString("gameName");
        // Each lifecycle override below passes the event and OnlySDK's current activity straight
        // on to the matching WXCommPlatform method.
        OnlySDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                WXCommPlatform.getInstance().onActivityResult(OnlySDK.getInstance().getContext(), requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
                // Back presses are not passed to the platform; only the adapter's default runs.
                super.onBackPressed();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                WXCommPlatform.getInstance().onConfigurationChanged(OnlySDK.getInstance().getContext(), newConfig);
            }

            @Override
            public void onCreate() {
                Log.e("OnlySDK", "oncreate");
                // Platform initialization happens here. Success reports code 1 and failure reports
                // code 2 through OnlySDK.onResult.
                WXCommPlatform.getInstance().onCreate(OnlySDK.getInstance().getContext(), new WXInitListener() {
                    @Override
                    public void onInitFailure(String msg) {
                        OnlySDK.getInstance().onResult(2, "sdk inited failed");
                    }

                    @Override
                    public void onInitSuccess() {
                        Log.d("OnlySDK", "init suc");
                        OnlySDK.getInstance().onResult(1, "sdk inited success");
                    }
                });
            }

            @Override
            public void onDestroy() {
                WXCommPlatform.getInstance().onDestroy(OnlySDK.getInstance().getContext());
            }

            @Override
            public void onNewIntent(Intent intent) {
                WXCommPlatform.getInstance().onNewIntent(OnlySDK.getInstance().getContext(), intent);

            }

            @Override
            public void onPause() {
                WXCommPlatform.getInstance().onPause(OnlySDK.getInstance().getContext());

            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions,
                                                  int []grantResults) {
                WXCommPlatform.getInstance().onRequestPermissionsResult(OnlySDK.getInstance().getContext(), requestCode, permissions, grantResults);
                Log.e("OnlySDK", requestCode + "  []  " + permissions+"  []  "+grantResults);

            }

            @Override
            public void onRestart() {
                WXCommPlatform.getInstance().onRestart(OnlySDK.getInstance().getContext());

            }

            @Override
            public void onResume() {
                Log.e("OnlySDK", " resume");
                WXCommPlatform.getInstance().onResume(OnlySDK.getInstance().getContext());

            }

            @Override
            public void onStart() {
                WXCommPlatform.getInstance().onStart(OnlySDK.getInstance().getContext());

            }

            @Override
            public void onStop() {
                WXCommPlatform.getInstance().onStop(OnlySDK.getInstance().getContext());

            }
        });

        // Logout started by the platform goes through the same OnlySDK.onLogout as a successful
        // logout(). onTimeOver only finishes the activity and does not kill the process, unlike
        // exit.
        WXCommPlatform.getInstance().addAccountListener(new WXAccountListener() {
            @Override
            public void onAccountLogout() {
                OnlySDK.getInstance().onLogout();
            }

            @Override
            public void onTimeOver() {
                OnlySDK.getInstance().getContext().finish();
            }
        });
    }

    /**
     * On failure the platform's message is not passed on; code 5 is reported with an empty
     * message. On success, code 4 is reported first, and then the user is sent to onLoginResult as
     * JSON.
     */
    public void login() {
        WXCommPlatform.getInstance().login(OnlySDK.getInstance().getContext(), new WXLoginListener() {
            @Override
            public void onLoginFailure(String errMsg) {
                OnlySDK.getInstance().onResult(5, "");
            }

            @Override
            public void onLoginSuccess(WXUser wxUser) {
                OnlySDK.getInstance().onResult(4, "login suc");
                String uid = wxUser.getUid();
                String session = wxUser.getSessionId();
                String data = wxUser.getData();
                // Builds an object with the keys uid, sessionid and data from the platform user. A
                // null value leaves its key out, because JSONObject.put with null removes the
                // mapping.
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("uid", uid);
                    jobj.put("sessionid", session);
                    jobj.put("data", data);
                } catch (Exception e) {
                    Log.e("OnlySDK", "json err");
                }
                OnlySDK.getInstance().onLoginResult(jobj.toString());
            }
        });
    }

    /**
     * Success is reported through onLogout, not through a result code. Failure reports code 9.
     */
    public void logout() {
        WXCommPlatform.getInstance().logout(OnlySDK.getInstance().getContext(), new WXLogoutListener() {
            @Override
            public void onLogoutFailure(String s) {
                OnlySDK.getInstance().onResult(9, "Failed");
            }

            @Override
            public void onLogoutSuccess() {
                OnlySDK.getInstance().onLogout();
            }
        });
    }

    /**
     * Copies the game's PayParams field by field into a platform WXPayInfo.
     */
    public void pay(PayParams payParams) {
        WXPayInfo info = new WXPayInfo();
        info.setProductId(payParams.getProductId());
        info.setProductName(payParams.getProductName());
        info.setProductDesc(payParams.getProductDesc());
        info.setRatio(payParams.getRatio());
        info.setOrderId(payParams.getOrderID());
        info.setRoleId(payParams.getRoleId());
        info.setRoleName(payParams.getRoleName());
        info.setServerId(payParams.getServerId());
        info.setServerName(payParams.getServerName());
        // Every order is sent as a single item, so the price is passed as given and not multiplied
        // by a count.
        info.setGoodsCount(1);
        info.setNotifyUrl(payParams.getPayNotifyUrl());
        // The order id is sent twice: once as the order id and once as extra info.
        info.setExtraInfo(payParams.getOrderID());
        info.setPrice(payParams.getPrice());
        // Success reports code 10. Failure reports code 11 with the fixed text "status", and drops
        // the platform's message and order.
        WXCommPlatform.getInstance().pay(OnlySDK.getInstance().getContext(), info, new WXPayListener() {
            @Override
            public void onPayFailure(String msg, String order) {
                OnlySDK.getInstance().onResult(11, "status");
            }

            @Override
            public void onPaySuccess(String order) {
                OnlySDK.getInstance().onResult(10, "pay success");
            }
        });
    }

    /**
     * Turns the game's role data into a platform SubmitData and submits it; no result is reported
     * back.
     */
    public void submitData(UserExtraData userExtraData) {
        SubmitData data = new SubmitData();
        // Data type 3 maps to entering a server, 4 to a level-up and 2 to role creation. Any other
        // type leaves the type id unset, but the data is still submitted.
        if (userExtraData.getDataType() == 3) {
            data.setTypeId(SubmitData.TYPEID_ENTER_SERVER);
        } else if (userExtraData.getDataType() == 4) {
            data.setTypeId(SubmitData.TYPEID_LEVELUP);
        } else if (userExtraData.getDataType() == 2) {
            data.setTypeId(SubmitData.TYPEID_CREATE_ROLE);
        }
        data.setRoleId(userExtraData.getRoleID());
        data.setRoleName(userExtraData.getRoleName());
        data.setRoleLevel(userExtraData.getRoleLevel());
        // Numeric values become strings by concatenation; for example, server id 12 becomes "12".
        // The same is done for the role creation time.
        data.setZoneId(userExtraData.getServerID() + "");
        data.setZoneName(userExtraData.getServerName());
        data.setVip(userExtraData.getVip());
        data.setPartyName(userExtraData.getPartyName());
        data.setCreateRoleTime(userExtraData.getRoleCreateTime() + "");
        // The online time is always sent as the fixed text "60".
        data.setOnLineTime("60");
        WXCommPlatform.getInstance().submitRoleData(OnlySDK.getInstance().getContext(), data);
    }

}
