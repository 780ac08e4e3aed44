/*
 * Fronts the game SDK for the game. It starts initialization, routes login, logout, payment, exit
 * and data reports to either the own flow or the channel flow, and relays XySDK results to the
 * game's XyInitListener. initSDK must come first: it stores the activity and listener, registers
 * sdkListener with XySDK, and through setAppInfo obtains and caches a device ID before init and
 * initGame send the init request. The flow chosen depends on isXiyu and, for channel logins, also
 * on the status that switchLogin stores for onLoginResult. Results travel as integer codes through
 * XySDK.onResult into sdkListener, which calls the game's listener.
 */
package com.obdanix.mobile.platform;

import android.app.Activity;
import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.XySDKListener;
import com.obdanix.game.sdk.XySDKTools;
import com.obdanix.game.sdk.XyUserExtraData;
import com.obdanix.game.sdk.plugin.XiyuUser;
import com.obdanix.game.sdk.verify.XyToken;
import com.obdanix.mobile.base.XyAppInfo;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.InitAPI;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.bean.SwitchLoginBean;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.entity.InitBean;
import com.obdanix.mobile.utils.AppIdsUpdater;
import com.obdanix.mobile.utils.MiitHelper;
import com.obdanix.mobile.utils.XyUtils;
import com.obdanix.mobile.utils.Xysp;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class XyConnectSDK {
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static XyConnectSDK mInstance;
    /**
     * Install flag sent with the init request. It is 0 by default, and init sets it to 1 when
     * XyControlCenter reports the activity as not active; nothing here sets it back to 0.
     */
    private int install;
    private Activity activity;
    private XyInitListener listener;
    /**
     * Login switch status from the server, stored by switchLogin; it stays 0 until then. Outside
     * the own flow, onLoginResult accepts login data only when the status is 1.
     */
    private int status;

    public static XyConnectSDK getInstance() {
        if (null == mInstance) {
            mInstance = new XyConnectSDK();
        }
        return mInstance;
    }


    public Activity getActivity() {
        return activity;
    }

    /**
     * Receives XySDK events and forwards them to the game's listener. It is registered only in
     * initSDK, after a non-null listener has been stored, so listener is set whenever these
     * methods run.
     */
    private XySDKListener sdkListener = new XySDKListener() {
        @Override
        public void onResult(final int code, final String msg) {
            // Posted to the main thread. The codes map as follows: 1 and 2 for init success and
            // failure (as sent by initGame), 5 for login failure, 8 for logout, 10 and 11 for pay
            // results and 36 for exit. Any other code is dropped.
            XySDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    switch (code) {
                        case 2:
                            listener.onInitResult(2, msg);
                            break;
                        case 1:
                            listener.onInitResult(1, msg);
                            break;
                        case 36:
                            listener.onExitSDK(36, null);
                            break;
                        case 8:
                            listener.onLogout();
                            break;
                        case 5:
                            listener.onLoginResult(5, null);
                            break;
                        case 10:
                            listener.onPayResult(10, msg);
                            break;
                        case 11:
                            listener.onPayResult(11, msg);
                            break;
                        default:
                            // nothing to respond
                            break;
                    }
                }
            });
        }


        @Override
        public void onLoginResult(String data) {
            // Only the own flow, or switch status 1, handles this; otherwise the login data is
            // dropped. On a JSON error the login is reported as failed (5).
            if (isXiyu() || getStatus() == 1) {
                XyToken token = new XyToken();
                try {
                    // Expects uid as a number and user_name, access_token and sdk_token as
                    // strings. A missing key or bad JSON throws JSONException, so the token is not
                    // stored in XySDK and the game gets code 5.
                    JSONObject jsonObject = new JSONObject(data);
                    token.setUserID(jsonObject.getLong("uid"));
                    token.setUsername(jsonObject.getString("user_name"));
                    token.setToken(jsonObject.getString("access_token"));
                    token.setSdkToken(jsonObject.getString("sdk_token"));
                    XySDK.getInstance().setXYToken(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLoginResult(5, null);
                    return;
                }
                // Code 4 reports success, together with the token just stored in XySDK.
                listener.onLoginResult(4, token);
            }
        }

        @Override
        public void onAuthResult(XyToken token) {
            Log.d("xiyu", "suc: " + token.isSuc());
            // A successful verification is reported as 4 with the token; any other result is
            // reported as 5 with null.
            if (!token.isSuc()) {
                //验证失败
                listener.onLoginResult(5, null);

            } else {
                //验证成功
                listener.onLoginResult(4, token);
            }

        }

        @Override
        public void onLogout() {
        }


    };

    /**
     * setAppInfo runs first, whatever the listener, and starts the device ID lookup that ends in
     * the init request. XySDK is given sdkListener and is initialized only when a listener was
     * passed.
     */
    public void initSDK(Activity activity, XyInitListener listener) {
        Log.e("xiyu", "研发 initSDK");
        Log.e("xiyu", "activity ： " + activity);
        setAppInfo(activity); // 获取游戏信息
        this.activity = activity;
        if (listener == null) {
            Log.d("xiyu", "XyInitListener must be not null.");
        } else {
            this.listener = listener;
            XySDK.getInstance().setSDKListener(sdkListener); // 监听
            XySDK.getInstance().init(activity);
            XySDK.getInstance().onCreate();
        }
    }


    /**
     * 登录SDK
     */
    public void loginSDK(Activity activity) {
        // Stores the activity in XySDK before a flow is chosen: channel partners go through the
        // server check in switchLogin, while the own flow logs in directly.
        XySDK.getInstance().setContext(activity);
        if (!isXiyu()) {
            switchLogin(activity);
        } else {
            XyLoginControl.getInstance().sdkLogin(activity);
        }
    }

    /**
     * 注销登录
     */
    public void logout(final Activity activity) {
        // Runs on the main thread; channel partners log out through XiyuUser and the own flow
        // through XyControlCenter.
        XySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isXiyu()) {
                    XiyuUser.getInstance().logout();
                } else {
                    XyControlCenter.getInstance().sdkLogout(activity);
                }

            }
        });

    }

    /**
     * Like logout, submitExtraData and exitSDK, this posts to the main thread and picks XiyuUser
     * for channel partners or XyControlCenter for the own flow.
     */
    public void queryAntiAddiction(Activity act) {
        final Activity activity = act;
        XySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isXiyu()) {
                    XiyuUser.getInstance().queryAntiAddiction();
                } else {
                    XyControlCenter.getInstance().queryAntiAddiction(activity);
                }
            }
        });
    }

    public void submitExtraData(final XyUserExtraData data) {
        XySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isXiyu()) {
                    XiyuUser.getInstance().submitExtraData(data);
                } else {
                    XyControlCenter.getInstance().submitExtraData(data);
                }
            }
        });
    }


    /**
     * 此处包含自研和渠道退出
     */
    public void exitSDK(final Activity activity) {
        Log.e("xiyu", "研发 exit");
        XySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isXiyu()) {
                    Log.e("xiyu", "渠道 exit");
                    XiyuUser.getInstance().exit();
                } else {
                    XyControlCenter.getInstance().sdkExit(activity);
                }
            }
        });
    }

    /**
     * 调用SDK支付
     */
    public void pay(final Activity activity, final XyPayParams params) {
        XySDK.getInstance().setContext(activity);
        XySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Both branches go through XyControlCenter: channel partners use sdkAuthPay and
                // the own flow uses sdkPay. The activity was stored in XySDK before posting.
                if (!isXiyu()) {
                    XyControlCenter.getInstance().sdkAuthPay(activity, params);
                } else {
                    XyControlCenter.getInstance().sdkPay(activity, params);
                }

            }
        });
    }

    /**
     * Collects the game ID, package, partner ID and ad mark into an XyAppInfo and hands it to
     * XyControlCenter before any network call. The package comes from the xy_game_pkg metadata and
     * falls back to the sub channel from XySDK when that value is empty.
     */
    private void setAppInfo(final Activity act) {
        String game_pkg = XyUtils.getStringFromMetaData(act, "xy_game_pkg");
        final XyAppInfo appInfo = new XyAppInfo();
        appInfo.setCtx(act);
        appInfo.setGame_id(XySDKTools.getMetaData(act, "xy_game_id"));
        if (TextUtils.isEmpty(game_pkg)) {
            // 如果此时无法获取到channel_code获取本地包（即默认包）
            appInfo.setGame_pkg(XySDK.getInstance().getSubChannel());
        } else
            appInfo.setGame_pkg(game_pkg);
        appInfo.setPartner_id(XySDKTools.getMetaData(act, "xy_partner_id"));
        appInfo.setAd_mark(XySDK.getInstance().getMarkID());

        XyControlCenter.getInstance().initAppInfo(appInfo);

        // On API 29 (Q) and later, the init request waits for the MiitHelper ID callback, because
        // init is called from inside it; on earlier versions init runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            /** 获取OAID result */
            MiitHelper miitHelper = new MiitHelper(new AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String VAID, String AAID) {
                    Log.e("xiyu", "oaid: " + oaid);
                    Log.e("xiyu", "VAID: " + VAID);
                    Log.e("xiyu", "AAID: " + AAID);
                    if (!TextUtils.isEmpty(oaid)) {
                        // A new ID is cached only when the stored value equals "_default_"; any
                        // other stored value is kept, and init runs straight away.
                        String oaidCache = Xysp.GetString(act, "xiyu_device_id_cache", "oaid");
                        if (oaidCache.equals("_default_")) {
                            // When the OAID is the all-zero string, an ID is derived from the
                            // MediaDrm deviceUniqueId property instead.
                            if (oaid.equals("00000000-0000-0000-0000-000000000000")) {
                                Log.e("xiyu", "要生成UUID");
                                UUID wideVineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
                                try {
                                    MediaDrm mediaDrm = new MediaDrm(wideVineUuid);
                                    byte[] wideVineId = mediaDrm.getPropertyByteArray("deviceUniqueId");
                                    mediaDrm.close();
                                    // Reads the first 16 bytes of the property as two longs, first
                                    // the high half and then the low half of the UUID.
                                    ByteBuffer bb = ByteBuffer.wrap(wideVineId);
                                    long most = bb.getLong();
                                    long least = bb.getLong();
                                    UUID uuid = new UUID(most, least);
                                    Log.e("xiyu", "uuid：" + uuid.toString());
                                    // Cached under the same file and key as the OAID, so the next
                                    // launch finds a stored value and skips this branch.
                                    boolean isOk = Xysp.AddString(act, "xiyu_device_id_cache", "oaid", uuid.toString());
                                    if (isOk) {
                                        init(act);
                                        Log.e("xiyu", "缓存生成的UUID 成功");
                                    } else {

                                        // A failed cache write is reported to the server and init
                                        // still runs; the outcome of the report is only logged.
                                        InitAPI.crashCacheUUIDLog(act, "uuid Cache failed：", new XyHttpCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse data) {
                                                Log.e("xiyu", "code" + data.getCode());
                                            }

                                            @Override
                                            public void onFailed(String msg) {
                                                Log.e("xiyu", "code" + msg);
                                            }
                                        });

                                        init(act);
                                    }
                                } catch (UnsupportedSchemeException e) {
                                    // If the device does not support this DRM scheme, no ID is
                                    // cached and init runs anyway.
                                    e.printStackTrace();
                                    init(act);
                                }
                            } else {
                                // A non-zero OAID is cached as it is; init runs whether or not the
                                // write succeeds.
                                boolean isOk = Xysp.AddString(act, "xiyu_device_id_cache", "oaid", oaid);
                                if (isOk) {
                                    init(act);
                                    Log.e("xiyu", "缓存OAID 成功");
                                } else {
                                    InitAPI.crashCacheOAIDLog(act, "oaid Cache failed：", new XyHttpCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse data) {
                                            Log.e("xiyu", "code" + data.getCode());
                                        }

                                        @Override
                                        public void onFailed(String msg) {
                                            Log.e("xiyu", "code" + msg);
                                        }
                                    });

                                    init(act);
                                }
                            }
                        } else {
                            init(act);
                            Log.e("xiyu", "缓存oaid/uuid：" + oaidCache);
                        }
                    } else {

                        // An empty OAID is reported to the server, nothing is cached, and init
                        // still runs.
                        InitAPI.crashNotGetOAIDLog(act, "oaid can't get：" + oaid, new XyHttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse data) {
                                Log.e("xiyu", "code" + data.getCode());
                            }

                            @Override
                            public void onFailed(String msg) {
                                Log.e("xiyu", "code" + msg);
                            }
                        });

                        init(act);
                    }
                }

                @Override
                public void onFailed(int errCode) {
                    // When the ID lookup itself fails, the error code is reported and init still
                    // runs.
                    InitAPI.crashOAIDLog(act, "oaid get failed：" + errCode, new XyHttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            Log.e("xiyu", "code" + data.getCode());
                        }

                        @Override
                        public void onFailed(String msg) {
                            Log.e("xiyu", "code" + msg);
                        }
                    });

                    init(act);
                }
            });
            // Starts the asynchronous lookup; init happens inside one of the callbacks above, not
            // after this line.
            miitHelper.getDeviceIds(act);

        } else {
            init(act);
        }
    }


    /**
     * Decides the flow. An empty partner ID is first set to "162" in the shared XyBaseInfo field,
     * so with no ID configured the own flow is chosen; "168" and "162" select the own flow, and
     * any other ID selects the channel flow.
     */
    public boolean isXiyu() {

        if (TextUtils.isEmpty(XyBaseInfo.gPartner_id)) {
            XyBaseInfo.gPartner_id = "162";
        }

        return XyBaseInfo.gPartner_id.equals("168") || XyBaseInfo.gPartner_id.equals("162");
    }


    public void init(Activity activity) {
        // The install flag is decided before the request: an activity that XyControlCenter reports
        // as not active marks this launch as an install (1).
        if (!XyControlCenter.getInstance().isActive(activity)) {
            install = 1;
        }

        initGame(activity);
    }


    private void initGame(final Activity activity) {


        InitAPI.initSDK(activity, install, new XyHttpCallback<InitBean>() {
            @Override
            public void onSuccess(InitBean data) {
                // Only code 200 counts as success. The init data is then kept in XySDK, the
                // xiyu_activate preference is set to true, and onResult(1) reaches the game as
                // onInitResult(1). Other codes and network failures give onResult(2).
                if (data.getCode() == 200) {
                    XySDK.getInstance().setInitData(data);
                    XyUtils.setSharePreferences(activity, "xiyu_activate", true);
                    XySDK.getInstance().onResult(1, "xiyu sdk init success");
                } else {
                    XySDK.getInstance().onResult(2, "xiyu sdk init fail");
                }
            }

            @Override
            public void onFailed(String msg) {
                XySDK.getInstance().onResult(2, "xiyu sdk init fail");
            }
        });


    }


    /**
     * 获取targetSdkVersion的值（即用android studio 打apk的值）
     */
    public int getTargetSdkVersion(Context context) {
        return XyUtils.getTargetSdkVersion(context);
    }

    /**
     * 根据服务端返回的状态选择登录方式
     */
    private void switchLogin(final Activity activity) {
        // The status is kept for onLoginResult. 2 uses the channel login, and any other value uses
        // the own login. Non-200 codes and failures report a failed login (5) to the game.
        LoginImplAPI.switchLogin(new XyHttpCallback<SwitchLoginBean>() {
            @Override
            public void onSuccess(SwitchLoginBean data) {
                if (data.getCode() == 200) {
                    setStatus(data.getData().getStatus());
                    if (data.getData().getStatus() == 2) {
                        XiyuUser.getInstance().login();
                    } else {
                        XyLoginControl.getInstance().sdkLogin(activity);
                    }
                } else {
                    XySDK.getInstance().onResult(5, null);
                }
            }

            @Override
            public void onFailed(String msg) {
                XySDK.getInstance().onResult(5, null);
            }
        });
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
