/*
 * Shows a full-screen splash while startup runs, then opens the game's main activity. It builds
 * its layout in code from the subclass's background colour and an optional wx_splash_img drawable,
 * then calls WXCommPlatform.onLauncher. On success it asks RemoteConfigLoader for a launch flag,
 * which picks one of two activity class names from the settings, started by reflection with fade
 * animations. Each failure shows a toast and leaves the splash on screen, and permission and
 * activity results are passed back to WXCommPlatform.
 */
package com.wx.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wx.platform.config.RemoteConfigLoader;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;

/**
 * 启屏页
 * 初始化完成后跳转到游戏主界面
 */
public abstract class WXSplashActivity extends Activity {
    //设置背景颜色
    public abstract int getBackgroundColor();
    //设置播放时间
    public abstract int getSplashTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSplashView();
    }

    //创建布局
    private void initSplashView() {
        //主view
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(getBackgroundColor());
        RelativeLayout.LayoutParams reLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        //图片view
        ImageView ivSplash = new ImageView(this);
        RelativeLayout.LayoutParams ivLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(ivSplash, ivLayout);
        setContentView(relativeLayout, reLayout);
        // The drawable is looked up by name at run time; 0 means the app has none, so the image
        // stays empty and only the background colour shows.
        int resourceId = getResources().getIdentifier("wx_splash_img", "drawable", getPackageName());
        if (resourceId != 0) {
            ivSplash.setImageResource(resourceId);
        }
        //执行一些初始化加载
        WXCommPlatform.getInstance().onLauncher(this,new WXInitListener() {
            @Override
            public void onInitSuccess() {
                checkConfigAndLaunch();
            }

            @Override
            public void onInitFailure(String msg) {
                Toast.makeText(WXSplashActivity.this, "初始化失败,请重新启动", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * className comes from the settings. If the class is missing or the name is null, the
     * exception is printed and the splash stays open with the init failure message.
     */
    private void launchActivity(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            // An anim name that is not found gives 0, which overridePendingTransition treats as no
            // animation for that side.
            final int animIn = getResources().getIdentifier("p_fade_in", "anim", getPackageName());
            final int animOut = getResources().getIdentifier("p_fade_out", "anim", getPackageName());
            startActivity(new Intent(this, clazz));
            overridePendingTransition(animIn, animOut);
            // Finishing removes the splash from the back stack, so Back from the game does not
            // return to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "初始化失败,请重新启动", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkConfigAndLaunch() {
       // Runs only after onLauncher reported success, so the server addresses are already set when
       // the flag is requested.
       RemoteConfigLoader.loadLaunchFlag(new WXCommonListener() {
            @Override
           public void onSuccess(Object data) {
               // The listener's data is cast to Boolean, so this path relies on loadLaunchFlag
               // passing a Boolean value.
               launchMain((Boolean) data);
            }

            @Override
           public void onFailure(String msg) {
                Toast.makeText(WXSplashActivity.this, "初始化失败,请重新启动", Toast.LENGTH_SHORT).show();
            }

            private void launchMain(boolean isGuest) {
               WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
               String GMMain = wxSetting.getString("GMAIN");
               String TMain = wxSetting.getString("TMAIN");
               // true starts the GMAIN class, false the TMAIN class; whichever name is missing or
               // unknown ends in launchActivity's toast.
               if (isGuest) {
                   launchActivity(GMMain);
               } else {
                   launchActivity(TMain);
               }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXCommPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Passes the result on so the READ_PHONE_STATE request started by onLauncher can complete.
        WXCommPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
