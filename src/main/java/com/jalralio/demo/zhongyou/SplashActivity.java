/*
 * A splash screen built on WXSplashActivity that supplies only two values: a white background
 * colour and a splash time of 2000.
 */
package com.jalralio.demo.zhongyou;

import android.graphics.Color;

import com.wx.platform.WXSplashActivity;

/**
 * 游戏启动页: 加载平台配置后进入游戏主界面
 */
public class SplashActivity extends WXSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getSplashTime() {
        return 2000;
    }
}
