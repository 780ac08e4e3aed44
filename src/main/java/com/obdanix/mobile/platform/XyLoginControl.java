/*
 * Drives the login screens and the work done after a login. sdkLogin is blocked by
 * XyBaseInfo.restricted_login. Otherwise it removes any float menu and opens XySelectLoginActivity
 * in "auto" or "command" mode, depending on a saved flag. Once XyBaseInfo.gUser is set,
 * startFloatViewService saves the credentials, builds the float menu and passes a login extension
 * to XySDK. It then chooses between dialogs, binding prompts and a timed check thread from gUser's
 * fields. initAutoLogin shows a dialog whose timeout logs in with stored credentials. mFloatMenu
 * is shared by startFloatView and stopFloatView, and XyControlCenter.sdkLogout also calls
 * stopFloatView.
 */
package com.obdanix.mobile.platform;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.activity.XyCommonWebActivity;
import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.dialog.XyAutoLoginDialog;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.dialog.XyLoginDialog;
import com.obdanix.mobile.dialog.callback.XySwiAccountCallBack;
import com.obdanix.mobile.floatview.XyFloatItem;
import com.obdanix.mobile.floatview.XyFloatLogoMenu;
import com.obdanix.mobile.floatview.XyFloatMenuView;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.entity.UserData;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.HandlerThreadUtils;
import com.obdanix.mobile.utils.JsonUtil;
import com.obdanix.mobile.utils.XyDialogUtils;
import com.obdanix.mobile.utils.XyGetAccountUtil;
import com.obdanix.mobile.utils.XyUtils;

import java.util.ArrayList;

public class XyLoginControl {
    private static XyLoginControl instance;
    /**
     * Null when no menu is shown. startFloatView builds a menu only while this is null, and
     * stopFloatView destroys the menu and nulls the field, so at most one menu exists.
     */
    private XyFloatLogoMenu mFloatMenu;
    /**
     * Parallel to menuIcons: item i takes title MENU_ITEMS[i] and icon menuIcons[i]. The loop
     * counts by menuIcons.length, so this array must be at least as long.
     */
    private String[] MENU_ITEMS = new String[]{"客服", "关闭"};
    /**
     * Drawable ids are looked up by name through XyUtils.addRInfo when the instance is created.
     */
    private int[] menuIcons = new int[]{
            XyUtils.addRInfo("drawable", "xiyu_menu_fb"),
            XyUtils.addRInfo("drawable", "xiyu_menu_close")
    };
    private ArrayList<XyFloatItem> itemList = new ArrayList<>();

    /**
     * Created lazily; the float menu and item list live in this one shared instance.
     */
    public static XyLoginControl getInstance() {
        if (instance == null) {
            instance = new XyLoginControl();
        }
        return instance;
    }

    public void sdkLogin(Activity activity) {
        // When login is restricted, this only logs; the game gets no login callback.
        if (!XyBaseInfo.restricted_login) {
            login(activity);
        } else {
            Log.e("xiyu", "no login");
        }
    }

    private void login(Activity activity) {
        // Any menu from an earlier session is removed before the login screen opens.
        stopFloatView();
        // The "auto" mode is chosen when the "xiyu_auto_login" preference is true; sdkLogout sets
        // it false.
        if (isAutoLogin(activity)) {
            Intent intent = new Intent(activity, XySelectLoginActivity.class);
            intent.putExtra("loginType", "auto");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, XySelectLoginActivity.class);
            intent.putExtra("loginType", "command");
            activity.startActivity(intent);
        }
    }

    /**
     * 开启悬浮窗
     */
    private void startFloatView(final Activity activity) {
            // Cleared first, so that calling this again does not add duplicate items.
            itemList.clear();
        for (int i = 0; i < menuIcons.length; i++) {
            // Each item's id is its 1-based position as a string, so the entries get "1" and "2".
            itemList.add(new XyFloatItem(MENU_ITEMS[i], 0x99000000, 0x99000000,
                    BitmapFactory.decodeResource(activity.getResources(), menuIcons[i]), String.valueOf(i + 1)));
        }
        // The builder runs only when no menu exists; if a menu is already shown, only itemList is
        // rebuilt.
        if (mFloatMenu == null) {
            mFloatMenu = new XyFloatLogoMenu.Builder()
                    .withActivity(activity)
                    .logo(BitmapFactory.decodeResource(activity.getResources(), XyUtils.addRInfo("drawable", "xiyu_float")))
                    .drawCicleMenuBg(true)
                    .setBgDrawable(activity.getResources().getDrawable(XyUtils.addRInfo("drawable", "xiyu_game_float_menu_bg")))
                    .setFloatItems(itemList)
                    .defaultLocation(0)
                    .drawRedPointNum(false)
                    .showWithListener(new XyFloatMenuView.OnMenuClickListener() {
                        @Override
                        public void dismiss() {
                        }

                        @Override
                        public void onItemClick(int itemPosition, String itemTitle) {
                            // Clicks are told apart by title. The second title toggles the menu
                            // open or closed, and the first opens a web page.
                            if (itemTitle.equals("关闭")) {
                                mFloatMenu.openOrCloseMenu();
                            } else if (itemTitle.equals("客服")) {
                                StringBuffer buffer = new StringBuffer();
                                // The query reads the user id from XyBaseInfo.gUser at click time,
                                // giving for example
                                // "user_id=U&game_id=G&game_pkg=P&partner_id=Q".
                                // XyPlatform.service instead takes the id from XySDK.
                                buffer.append("user_id").append("=").append(XyBaseInfo.gUser.getUser_id()).append("&").append("game_id").append("=")
                                        .append(XyBaseInfo.gGame_id).append("&").append("game_pkg").append("=")
                                        .append(XyBaseInfo.gGame_pkg).append("&").append("partner_id").append("=")
                                        .append(XyBaseInfo.gPartner_id);
                                Intent service = new Intent(activity, XyCommonWebActivity.class);
                                service.putExtra("url", "https://sdk.gamehub.example/v1/game/gamekefu?" + buffer);
                                activity.startActivity(service);
                            }
                        }
                    });
        }
    }

    public void stopFloatView() {
        // With no menu shown, this only leaves the field null.
        if (mFloatMenu != null) {
            mFloatMenu.destroyFloat();
        }
        mFloatMenu = null;
    }
    /**
     * Requires XyBaseInfo.gUser to be set; initAutoLogin's success path sets it before calling
     * here. isLogin chooses the code reported to the game: 4 for a login, 39 otherwise.
     */
    public void startFloatViewService(Activity activity, String username, String password, boolean isLogin) {
        XyLoadingDialog.cancelDialogForLoading();
        //保存密码
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            XyGetAccountUtil.saveLoginInfo(activity, username, password);
        }
        startFloatView(activity);
        // The extension is built from the user id, username, access token and sdk token, then
        // passed to XySDK.onLoginResult.
        String extension = JsonUtil.getThirdLoginParam(XyBaseInfo.gUser.getUser_id(),
                XyBaseInfo.gUser.getUsername(), XyBaseInfo.gUser.getAccess_token(), XyBaseInfo.gUser.getSdk_token());
        // 回调给游戏
        XySDK.getInstance().onLoginResult(extension);
        show(activity, username);
        if (isLogin) {
            Log.e("xiyu", "xiyu login");
            XySDK.getInstance().onResult(4, XyBaseInfo.gUser.getUser_id());
        } else {
            Log.e("xiyu", "xiyu register");
            XySDK.getInstance().onResult(39, XyBaseInfo.gUser.getUser_id());
        }
        // Case one: count_open 1, remained_ts 0 and age 0. force_bind is set to 3 and loginDialog
        // shows the server message. Example: count_open=1, remained_ts=0, age=0 takes this branch.
        if ((XyBaseInfo.gUser.getCount_open() == 1) && (XyBaseInfo.gUser.getRemained_ts() == 0) && (XyBaseInfo.gUser.getAge() == 0)) {
            XyBaseInfo.gUser.setForce_bind(3);
            XyDialogUtils.loginDialog(activity, XyBaseInfo.gUser.getMsg());
        } else {
            // Case two: the check is on (count_open 1 or night_open_sign_out 1), remained_ts is 0,
            // and age is between 1 and 17. Example: age=15 shows signOutDialog.
            if ((XyBaseInfo.gUser.getCount_open() == 1 || XyBaseInfo.gUser.getNight_open_sign_out() == 1) && (XyBaseInfo.gUser.getRemained_ts() == 0)
                    && (XyBaseInfo.gUser.getAge() > 0) && (XyBaseInfo.gUser.getAge() < 18)) {
                XyDialogUtils.signOutDialog(activity, XyBaseInfo.gUser.getMsg());
            } else {
                // If there is time left, the binding prompts run.
                if (XyBaseInfo.gUser.getRemained_ts() != 0) {
                    isBinding(activity, XyBaseInfo.gUser);
                }

                // Runs separately from the binding prompts. Any age below 18, including 0, starts
                // the check thread with check_ts whenever count_open or night_open_sign_out is 1.
                if ((XyBaseInfo.gUser.getCount_open() == 1 || XyBaseInfo.gUser.getNight_open_sign_out() == 1) && (XyBaseInfo.gUser.getAge() < 18)) {
                    HandlerThreadUtils.getInstance().startThread(activity, XyBaseInfo.gUser.getCheck_ts());
                }
            }
        }

    }

    /**
     * Shows the auto-login dialog with the saved account name. It is tagged with the activity's
     * simple class name and committed with state loss allowed, so the commit still goes through
     * after the activity has saved its state.
     */
    public void initAutoLogin(final Activity activity) {
        XyAutoLoginDialog dialog = new XyAutoLoginDialog(new XySwiAccountCallBack() {
            @Override
            public void swiAccount() {
                // The manual login dialog is added to the back stack, so pressing back removes it.
                XyLoginDialog noLoginDialog = new XyLoginDialog();
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.add(noLoginDialog, "XyLoginDialog");
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }

            @Override
            public void timeOutLogin() {
                //调登录接口
                final String account = XyUtils.getStringKeyForValue(activity, "xiyu_account");
                final String password = XyUtils.getStringKeyForValue(activity, "xiyu_password");
                LoginImplAPI.login(account, password, new XyHttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean response) {
                        // gUser is assigned before startFloatViewService, because that method
                        // reads it. A non-200 code reports 5 with the server message.
                        if (response.getCode() == 200) {
                            XyBaseInfo.gUser = response.getData();
                            startFloatViewService(activity, account, password, true);
                        } else {
                            ToastUtil.showShort(activity, response.getMsg());
                            XySDK.getInstance().onResult(5, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A transport failure also reports code 5, passing the failure text.
                        ToastUtil.showShort(activity, msg);
                        XySDK.getInstance().onResult(5, msg);
                    }

                });
            }
        }, XyUtils.getStringKeyForValue(activity, "xiyu_account"));
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(dialog, activity.getClass().getSimpleName());
        ft.commitAllowingStateLoss();

    }

    public void show(final Context activity, String name) {
        ToastUtil.showShort(activity, name + ",欢迎进入游戏");
    }

    public boolean isAutoLogin(Context mContext) {
        // Reads the boolean preference "xiyu_auto_login"; sdkLogout writes it false.
        return XyUtils.getStringKeyForBoolValue(mContext, "xiyu_auto_login");
    }

    /**
     * open_bind picks the prompt. With 1, the phone prompt comes first and the ID card prompt only
     * if the phone is already bound. 2 checks the phone only, 3 the ID card only, and other values
     * show nothing. Example: open_bind=1, is_bind_phone=1, is_idcard_check=0 opens "card".
     */
    public void isBinding(final Activity activity, UserData data) {
        if (data.getOpen_bind() == 1) {
            if (data.getIs_bind_phone() == 0) {
                // Each prompt opens XySelectLoginActivity after 100 ms. new Handler() binds to the
                // calling thread's Looper, so this must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, XySelectLoginActivity.class);
                        intent.putExtra("loginType", "bind");
                        activity.startActivity(intent);

                    }

                }, 100);
            } else if (data.getIs_idcard_check() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, XySelectLoginActivity.class);
                        intent.putExtra("loginType", "card");
                        activity.startActivity(intent);
                    }

                }, 100);
            }
        } else if (data.getOpen_bind() == 2) {
            if (data.getIs_bind_phone() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, XySelectLoginActivity.class);
                        intent.putExtra("loginType", "bind");
                        activity.startActivity(intent);

                    }

                }, 100);
            }
        } else if (data.getOpen_bind() == 3) {
            if (data.getIs_idcard_check() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, XySelectLoginActivity.class);
                        intent.putExtra("loginType", "card");
                        activity.startActivity(intent);
                    }

                }, 100);
            }
        }
    }

}
