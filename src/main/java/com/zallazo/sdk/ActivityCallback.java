/*
 * OnlySDK invokes these from its same-named methods, in registration order, so they fire only when
 * the game forwards its activity events to OnlySDK.
 */
package com.zallazo.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏Activity生命周期回调, 由 OnlySDK 分发给插件
 */
public interface ActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
