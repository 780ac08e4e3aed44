/*
 * Central static hub of the SDK. init stores the host activity and init info, opens the user
 * database, reads service URLs from preferences, checks for an update and starts background loads
 * of notices, help info, phone accounts, guest status and the login switch. The game then calls
 * login, pay, logout and the lifecycle hooks, which open dialog pages, report to the registered
 * listeners and pause, report or resume the minor-protection countdown. Most state lives in static
 * fields shared by all callers. onDestroy clears the activity, user and some listeners, so most
 * methods do nothing until init runs again.
 */
package com.wx.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.wx.sdk.WXSDK;
import com.wx.sdk.activity.WebViewActivity;
import com.wx.sdk.callback.FloastCallBack;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PBindCallListener;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.callback.PCreateUserListener;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PInitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.callback.PLogoutListener;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.custom.AccountPopup;
import com.wx.sdk.custom.FloatBallManager;
import com.wx.sdk.exception.ActivityMissingException;
import com.wx.sdk.model.CreateUser;
import com.wx.sdk.model.DialogNoticeData;
import com.wx.sdk.model.DownLoadAPK;
import com.wx.sdk.model.GetInfant;
import com.wx.sdk.model.GuestStatus;
import com.wx.sdk.model.HelpInfo;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.Infant;
import com.wx.sdk.model.InitInfo;
import com.wx.sdk.model.LoginSwitch;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.PayTypeModel;
import com.wx.sdk.model.RoleData;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.Status;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.screen.AccountLoginPage;
import com.wx.sdk.screen.AgreementTask;
import com.wx.sdk.screen.BindPhoneTask;
import com.wx.sdk.screen.BuoyCenterPage;
import com.wx.sdk.screen.H5Task;
import com.wx.sdk.screen.MobileBindPage;
import com.wx.sdk.screen.PayChannelPage;
import com.wx.sdk.screen.PhoneRegisterPage;
import com.wx.sdk.screen.RealNameAuthPage;
import com.wx.sdk.screen.RebateBindPage;
import com.wx.sdk.screen.RegisterPage;
import com.wx.sdk.screen.RegisterTask;
import com.wx.sdk.screen.ResetPasswordPage;
import com.wx.sdk.screen.ServerNoticeTask;
import com.wx.sdk.screen.UpdateTask;
import com.wx.sdk.screen.WelcomeLoginPage;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PPermission;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.utils.SPutils;
import okhttp3.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkManager {

    private static SdkManager instance;
    private static Activity activity;
    private static InitInfo initInfo;
    /**
     * Set by setCurrentUser and cleared by logout and onDestroy; most user-facing methods here
     * return early while it is null.
     */
    private static UserInfo currentUser;
    private static PCreateUserListener createUserListener;
    private static PPayListener payListener;
    private static PExitListener exitListener;
    private static PInitListener initListener;
    private static PLoginListener loginListener;
    private static PLogoutListener logoutListener;
    /**
     * Set by logout() and read by the next autoLogin(). When set, autoLogin() shows the switch-account
     * dialog instead of logging in the first saved account.
     */
    private boolean loggedOut = false;
    /**
     * While true, onResume skips showing the float tool and resuming the countdown.
     */
    public boolean suspended = false;
    /**
     * Set by loginWithEntity to its autoLogin argument or by setBindRequired, and read back
     * through isBindRequired.
     */
    private boolean bindRequired;
    /**
     * loginUrl, payUrl and fcmUrl are refilled in init from the preference keys platform_url,
     * rg_url and fcm_url, with an empty-string default.
     */
    private static String loginUrl = "";
    private static String payUrl = "";
    private static String fcmUrl = "";
    private static String serverUrl = "";
    private static String reserveUrl = "";
    /**
     * Stays false until the guest-status request returns a non-null body.
     */
    private static boolean guestStatus = false;
    /**
     * True until the login-switch request answers. While true, login hands control to the host's
     * onChannelLogin; otherwise login runs autoLogin.
     */
    private static boolean loginSwitch = true;
    private RoleData roleData = null;

    private SdkManager() {
    }

    public static boolean isGuestStatus() {
        return guestStatus;
    }

    /**
     * Starts two independent requests whose results add floating UI. A notice is shown when isShow
     * is "1", and its time string must parse as an integer. A dialog icon is added when iconshow
     * is "yes". A redirect icon is added when the status is acknowledged.
     */
    private void initNotices() {
        ApiClient.getDialogNotice(new PCallBack<DialogNoticeData>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(final DialogNoticeData data) {
                if (data != null) {
                    if ("1".equals(data.notice_data.isShow))
                        FloatBallManager.getInstance().showNotice(activity, data.notice_data.data, data.notice_data.url, Integer.parseInt(data.notice_data.time));
                    if ("yes".equals(data.dialog_data.iconshow))
                        BuoyManager.getInstance().addDialogIcon(activity, new FloastCallBack() {
                            @Override
                            public void onClick() {
                                BuoyCenterPage page = new BuoyCenterPage(data.dialog_data.iconinfo);
                                page.showDialog();
                            }
                        });
                }
            }
        });
        ApiClient.getStatus(new PCallBack<Status>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(HttpStatus status) {

            }

            @Override
            public void onSuccess(Status status) {
                if (status.isAck()) {
                    BuoyManager.getInstance().addRedirectIcon(activity, new FloastCallBack() {
                        @Override
                        public void onClick() {
                            // Checked at click time rather than when the icon is added, so the
                            // icon does nothing until a user is logged in and setRoleData has been
                            // called. The link is the pay URL plus "/c" with uid, token and role
                            // values as the query.
                            if (getCurrentUser() != null && getRoleData() != null) {
                                Map<String, String> data = new HashMap<>();
                                data.put("uid", getCurrentUser().getUid());
                                data.put("token", getCurrentUser().getSessionid());
                                data.put("roleid", getRoleData().getRoleId());
                                data.put("rolename", getRoleData().getRoleName());
                                data.put("level", getRoleData().getRoleLevel());
                                openWebView(PTools.getLink(SdkManager.getPayUrl() + "/c", ApiClient.buildQuery(data, true)));
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadGuestStatus() {
        ApiClient.getGuestStatus(new PCallBack<GuestStatus>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(GuestStatus guest) {
                if (guest != null) {
                    guestStatus = guest.isStatus();
                }
            }
        });
    }

    /**
     * init calls this only when no account is stored locally; returned users are saved, and any
     * exception from the save is printed and dropped.
     */
    private void loadPhoneUsers() {
        LogUtils.e("Heron", "getPhoneUser");
        ApiClient.getPhoneUsers("", new PCallBack<List<UserInfo>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(List<UserInfo> users) {
                if (users != null && users.size() > 0) {
                    try {
                        UserDbManager.getInstance().saveAccounts(users);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    private void loadLoginSwitch() {
        ApiClient.getLoginSwitch(new PCallBack<LoginSwitch>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(LoginSwitch ls) {
                // A status of 0 leaves login on the host's channel flow; any other value switches
                // login to autoLogin.
                loginSwitch = ls.getStatus() == 0;
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Lazily creates the instance. onDestroy nulls it, so the next call builds a fresh object with
     * loggedOut, suspended, bindRequired and roleData back at their defaults, while most static
     * fields keep their values.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (WXSDK.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    private void loadHelpInfo(final Activity context) {
        ApiClient.getHelpInfo(new PCallBack<HelpInfo>() {

            @Override
            public void onSuccess(HelpInfo info) {
                // The contact details are stored only when both the response and the activity are
                // non-null.
                if (info != null && context != null) {
                    //保存联系方式
                    SPutils.getUtils(context).putString("BEAN_SERVICE_QQ", info.getService_qq());
                    SPutils.getUtils(context).putString("BEAN_SERVICE_TEL", info.getService_tel());
                }
            }
        });
    }

    public static void setCurrentUser(UserInfo currentUser) {
        SdkManager.currentUser = currentUser;
    }

    public static PPayListener getPayListener() {
        return payListener;
    }

    public static PCreateUserListener getCreateUserListener() {
        return createUserListener;
    }

    public static PInitListener getInitListener() {
        return initListener;
    }

    public static PLoginListener getLoginListener() {
        return loginListener;
    }

    public static PLogoutListener getLogoutListener() {
        return logoutListener;
    }


    /**
     * Prints a stack trace when no activity is set but still returns null, so callers must handle
     * null themselves.
     */
    public static Activity getActivity() {
        if (activity == null) {
            try {
                throw new ActivityMissingException("Activity == null,请检查初始化");
            } catch (ActivityMissingException e) {
                e.printStackTrace();
            }
        }
        return activity;
    }

    /**
     * Only logs when init info is missing and returns null as is.
     */
    public static InitInfo getInitInfo() {
        if (initInfo == null) {
            LogUtils.e("Heron", "InitInfo_初始化失败,请检查初始化");
        }
        return initInfo;
    }

    /**
     * Logs when nobody is logged in but still returns null; MinorProtection.startTimer relies on
     * that null to skip starting.
     */
    public static UserInfo getCurrentUser() {
        if (currentUser == null) {
            LogUtils.e("Heron", "NowLoginUser_未登录,请登录");
        }
        return currentUser;
    }

    /**
     * The log fires only for null, not for the empty string that init stores when no URL is saved.
     */
    public static String getLoginUrl() {
        if (loginUrl == null) {
            LogUtils.e("Heron", "LOGINUrl_注册失败,请检查初始化");
        }
        return loginUrl;
    }

    public static String getFcmUrl() {
        if (fcmUrl == null) {
            LogUtils.e("Heron", "FCMURLUrl_注册失败,请检查初始化");
        }
        return fcmUrl;
    }

    public static String getPayUrl() {
        if (payUrl == null) {
            LogUtils.e("Heron", "PAYUrl_注册失败,请检查初始化");
        }
        return payUrl;
    }

    /**
     * Only the first saved account is considered. Istemp "3" or a prior logout shows the switch-account
     * dialog and clears the logout flag, so the following call can auto-login again. With no saved
     * accounts, the guest login page opens.
     */
    public void autoLogin() {
        List<UserInfo> users = UserDbManager.getInstance().getAccounts();
        if (users != null && users.size() > 0) {
            if ("3".equals(users.get(0).getIstemp()) || loggedOut) {
                loggedOut = false;
                showSwitchAccount();
            } else {
                loginWithEntity(users.get(0).getUserEntity(), true);
            }
        } else {
            showGuestLogin();
        }
    }

    public RoleData getRoleData() {
        return roleData;
    }

    public PExitListener getExitListener() {
        return exitListener;
    }

    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.e("Heron", "onActivityResult");
        PPermission.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.e("Heron", "onRequestPermissionsResult");
        PPermission.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Must run before the other entry points, because most of them return early while the activity
     * is null. The static activity and initInfo are assigned here through this.
     */
    public void init(Activity activity, InitInfo initInfo) {
        LogUtils.e("Heron", "initSDK");
        this.activity = activity;
        this.initInfo = initInfo;
        //初始化数据库
        UserDbManager.getInstance().initDb();
        //刷新地址
        loginUrl = SPutils.getUtils(activity).getString("platform_url", "");
        payUrl = SPutils.getUtils(activity).getString("rg_url", "");
        fcmUrl = SPutils.getUtils(activity).getString("fcm_url", "");
        // Update status 1 shows the update dialog, which reports init success once the player goes
        // on without updating; any other status reports success. A null body reports neither success
        // nor failure. is_force "1" makes the update forced, and it must be numeric.
        ApiClient.checkUpdate(PTools.getVersionCode(activity), new PCallBack<DownLoadAPK>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(DownLoadAPK download) {
                // A null update body reports neither success nor failure to the init listener.
                if (download != null) {
                    if (download.status == 1) {
                        showUpdateDialog(download.download_url, Integer.parseInt(download.is_force) == 1, download.version_name);
                    } else {
                        if (initListener != null) {
                            initListener.onInitSuccess("初始化成功");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpStatus status) {
                super.onFailure(status);
                if (initListener != null) {
                    initListener.onInitFailure("初始化失败");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (initListener != null) {
                    initListener.onInitFailure("初始化失败");
                }
            }

            @Override
            public void onComplete() {

            }
        });
        // These loads run without waiting for the update check, and each one writes shared state
        // when its response arrives.
        initNotices();
        //加载联系方式
        loadHelpInfo(activity);
        //加载本地账号
        List<UserInfo> accounts = UserDbManager.getInstance().getAccounts();
        // Phone-bound users are fetched from the server only when the local account list is null
        // or empty.
        if (accounts == null || (accounts != null && accounts.size() <= 0)) {
            loadPhoneUsers();
        }
        //加载游客状态
        loadGuestStatus();
        //加载登录开关
        loadLoginSwitch();
    }


    /**
     * Does nothing before init or without a logged-in user; the listener is attached to the
     * rebate-bind page.
     */
    public void bindMobile(PBindCallListener listener) {
        LogUtils.e("Heron", "bindingMobile");
        if (activity != null) {
            if (currentUser != null) {
                RebateBindPage page = new RebateBindPage(currentUser);
                page.setBindCallListener(listener);
                page.showDialog();
            }
        }
    }

    public void setCreateUserListener(PCreateUserListener listener) {
        createUserListener = listener;
    }

    public void setExitListener(PExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setInitListener(PInitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(PLoginListener listener) {
        loginListener = listener;
    }

    public void setLogoutListener(PLogoutListener listener) {
        logoutListener = listener;
    }

    public void setPayListener(PPayListener listener) {
        payListener = listener;
    }

    /**
     * 计时处理
     */
    public void handleInfant(Infant infant) {
        if (infant != null) {
            if (infant.getLtime() == 0) {
                PAlertManager.showMessageOK(getActivity(), infant.getMsg(), new PAlertManager.onClickListener() {
                    @Override
                    public void onClick() {
                        //强制退出
                        getActivity().finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            } else {
                MinorProtection.getInstance().startTimer(infant.getLtime(), infant.getNtime(), infant.getNmsg(), infant.getMsg());
            }
        }
    }

    /**
     * Does nothing before init or without a logged-in user. Success opens the pay-channel dialog
     * with the returned model.
     */
    public void pay(final PayInfo payInfo) {
        LogUtils.e("Heron", "pay");
        if (activity != null) {
            if (currentUser != null) {

                ApiClient.createOrder(payInfo, new PCallBack<PayTypeModel>() {
                    @Override
                    public void onFailure(HttpStatus status) {
                        super.onFailure(status);
                        // The pay listener hears of the failure first; real-name verification then
                        // opens only when the failure data's isIdcard is non-empty.
                        if (getPayListener() != null) {
                            getPayListener().onPayFailure("支付失败", payInfo.getOrder());
                        }
                        if (!TextUtils.isEmpty(status.getData().isIdcard())) {
                            certify(currentUser.getUid(), currentUser.getIdcard(), new PAuthenticationCallListener() {
                                @Override
                                public void onAuthenticationSucceed(String idcard) {

                                }

                                @Override
                                public void onAuthenticationCancel() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(PayTypeModel payTypeModel) {
                        PayChannelPage page = new PayChannelPage(payInfo, payTypeModel);
                        page.showDialog();
                    }
                });

            }
        }
    }

    public void setRoleData(RoleData roleData) {
        this.roleData = roleData;
    }

    public void openServerDialog(ServerData resultInfo, String pageType) {
        MobileBindPage bindPage = new MobileBindPage(resultInfo, pageType);
        bindPage.showDialog();
    }

    /**
     * The autoLogin flag both drives the welcome page and becomes bindRequired.
     */
    public void loginWithEntity(UserEntity entity, boolean autoLogin) {
        bindRequired = autoLogin;
        WelcomeLoginPage page = new WelcomeLoginPage(entity, autoLogin);
        page.showDialog();
    }

    public void openAgreement(String url) {
        AgreementTask task = new AgreementTask(url);
        task.showDialog();
    }

    public void bindPhone(String bindPhone, String bindInfo) {
        BindPhoneTask task = new BindPhoneTask(bindPhone, bindInfo);
        task.showDialog();
    }

    /**
     * Empty uid or idcard values fall back to the current user's own; nothing opens before init or
     * without a logged-in user.
     */
    public void certify(String uid, String idcard, PAuthenticationCallListener authenticationCallListener) {
        LogUtils.e("Heron", "certification");
        if (activity != null) {
            if (currentUser != null) {
                String userId = TextUtils.isEmpty(uid) ? currentUser.getUid() : uid;
                String userCard = TextUtils.isEmpty(idcard) ? currentUser.getIdcard() : idcard;
                RealNameAuthPage page = new RealNameAuthPage(userId, userCard);
                page.setAuthListener(authenticationCallListener);
                page.showDialog();
            }
        }
    }


    /**
     * The H5 dialog opens only when PTools.checkScreenShot returns false for this username.
     */
    public void openH5Dialog(String username, String password, boolean isDialog) {
        if (!PTools.checkScreenShot(username)) {
            H5Task noticeDialog = new H5Task(username, password, isDialog);
            noticeDialog.showDialog();
        }
    }

    public void showUpdateDialog(String url, boolean isFoce, String version) {
        UpdateTask task = new UpdateTask(url, isFoce, version);
        task.showDialog();
    }

    public void setBindRequired(boolean bindRequired) {
        this.bindRequired = bindRequired;
    }

    public void openServerNotice(ServerData resultInfo, String pageType) {
        ServerNoticeTask task = new ServerNoticeTask(resultInfo, pageType);
        task.showDialog();
    }

    /**
     * 打开WebView链接
     */
    public void openWebView(String url) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * On success, the new account is saved with istemp "4" and session time "0" before the
     * create-user listener hears of it. Then a bind dialog may open, forced when bind_open_force
     * is set, and any infant data starts the play-time handling. A null body or a failed request
     * reports onCreateFailure.
     */
    public void createUser(String account, String password) {
        ApiClient.createUser(account, password, new PCallBack<CreateUser>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(CreateUser createUser) {
                if (createUser != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setAccount(createUser.getUsername());
                    userInfo.setPassword(createUser.getPassword());
                    userInfo.setUid(createUser.getUid());
                    userInfo.setIstemp("4");
                    userInfo.setSessionid(createUser.getSessionid());
                    userInfo.setSessiontime("0");
                    userInfo.setIdcard(createUser.getIdcard());
                    //保存到数据库
                    UserDbManager.getInstance().saveAccount(userInfo);
                    //返还给CP
                    if (getCreateUserListener() != null) {
                        getCreateUserListener().onCreateSuccess(createUser.getUid(), createUser.getChannelUserName(), createUser.getSessionid(), createUser.getChannelid(), createUser.getChannelname(), createUser.getIdcard());
                    }
                    if (createUser.isBind_open()) {
                        //用来绑定手机号码
                        openH5Dialog(createUser.getUsername(), createUser.getPassword(), createUser.isBind_open_force());
                    }
                    //获取弹窗信息
                    Infant infant = createUser.getInfant();
                    if (infant != null) {
                        SdkManager.getInstance().handleInfant(infant);
                    }
                } else {
                    //返还给CP
                    if (getCreateUserListener() != null) {
                        getCreateUserListener().onCreateFailure("用户信息创建失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpStatus status) {
                super.onFailure(status);
                if (getCreateUserListener() != null) {
                    getCreateUserListener().onCreateFailure("用户信息创建失败");
                }
            }

            @Override
            public void onComplete() {

            }

        });

    }

    /**
     * Needs a logged-in user; the returned infant data goes through handleInfant, which either
     * forces an exit or starts the countdown.
     */
    public void loadInfant(String trueName, String card_idn) {
        UserInfo user = currentUser;
        if (user == null) {
            LogUtils.e("Heron", "NowLoginUser_未登录,请登录");
            return;
        }
        ApiClient.getInfant(user.getUid(), trueName, card_idn, new PCallBack<GetInfant>() {
            @Override
            public void onSuccess(GetInfant getInfant) {
                if (null != getInfant) {
                    handleInfant(getInfant.getInfant());
                }
            }
        });
    }

    /**
     * Does nothing before init.
     */
    public void login() {
        LogUtils.e("Heron", "login");
        if (activity != null) {
            if (loginSwitch) {
                // 调用CP登录流程
                PLoginListener loginListener = getLoginListener();
                if (loginListener != null) {
                    loginListener.onChannelLogin();
                }
            } else {
                // 1.本地账号存在,则自动登录(失败手动登录)
                autoLogin();
            }
        }
    }

    /**
     * uploadTime runs before resetTimer so the remaining seconds are stored and reported before
     * the timer is dropped. closeFloatTool runs while currentUser is still set, because it does
     * nothing without a user. loggedOut makes the next autoLogin show the switch-account dialog.
     */
    public void logout() {
        LogUtils.e("Heron", "logout");
        if (activity == null) {
            return;
        }
        MinorProtection.getInstance().uploadTime();
        MinorProtection.getInstance().resetTimer();
        closeFloatTool();
        currentUser = null;
        loggedOut = true;
    }

    /**
     * The float ball and buoy appear 1000 ms later through a Handler on the calling thread's
     * looper, and only if an activity and user are set when this is called.
     */
    public void showFloatTool() {
        LogUtils.e("Heron", "showFloatTool");
        if (activity != null) {
            if (currentUser != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FloatBallManager.getInstance().show();
                        BuoyManager.getInstance().show();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Requires a logged-in user, so it must run before currentUser is cleared.
     */
    public void closeFloatTool() {
        LogUtils.e("Heron", "closeFloatTool");
        if (activity != null) {
            if (currentUser != null) {
                FloatBallManager.getInstance().hide();
                BuoyManager.getInstance().hide();
            }
        }
    }

    /**
     * uploadTime pauses the countdown and resumeTimer restarts it at once, so the stored and
     * reported remaining seconds are refreshed without stopping the countdown; the exit listener
     * is not called here.
     */
    public void exit() {
        LogUtils.e("Heron", "exit");
        if (activity != null) {
            if (currentUser != null) {
                MinorProtection.getInstance().uploadTime();
                MinorProtection.getInstance().resumeTimer();
            }
        }
    }

    public void onResume() {
        LogUtils.e("Heron", "onResume");
        // Paired with onPause, which pauses the countdown through uploadTime; suspended keeps the
        // countdown paused and the float tool hidden.
        if (activity != null && currentUser != null && !suspended) {
            // 显示浮动按钮
            showFloatTool();
            MinorProtection.getInstance().resumeTimer();
        }
    }

    public void onPause() {
        LogUtils.e("Heron", "onPause");
        // Pausing through uploadTime also stores and reports the remaining seconds, so time spent
        // in the background is not counted.
        if (activity != null && currentUser != null) {
            // 关闭浮动按钮
            closeFloatTool();
            MinorProtection.getInstance().uploadTime();
        }
    }

    public void onDestroy() {
        LogUtils.e("Heron", "onDestroy");
        // Runs whenever an activity is set, with or without a login.
        // The popup is dismissed while the activity is still set. Init info, URLs and the pay,
        // create-user and exit listeners keep their values.
        if (activity != null) {
            // 销毁浮动按钮资源
            FloatBallManager.getInstance().release();
            BuoyManager.getInstance().release();
            AccountPopup.from(activity).dismiss();
            // 断开数据库
            UserDbManager.getInstance().release();
            activity = null;
            currentUser = null;
            initListener = null;
            loginListener = null;
            logoutListener = null;
            // With instance null, getInstance builds a new object, dropping loggedOut, suspended,
            // bindRequired and roleData.
            instance = null;
        }
    }

    /**
     * Only this page opener checks for an activity; the others open their page without that check.
     */
    public void showAccountLogin() {
        if (activity == null) {
            return;
        }

        AccountLoginPage page = new AccountLoginPage();
        page.showDialog();
    }

    public void showResetPassword() {
        ResetPasswordPage page = new ResetPasswordPage();
        page.showDialog();
    }

    public void showAccountRegister() {
        RegisterPage page = new RegisterPage();
        page.showDialog();
    }

    public void showGuestLogin() {
        PhoneRegisterPage page = new PhoneRegisterPage();
        page.showDialog();
    }

    public boolean isBindRequired() {

        return bindRequired;
    }

    public void showSwitchAccount() {
        RegisterTask task = new RegisterTask();
        task.showDialog();
    }
}
