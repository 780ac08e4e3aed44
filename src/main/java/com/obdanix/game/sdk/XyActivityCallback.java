/*
 * Declares one hook per Android Activity lifecycle event. XySDK keeps a list of these hooks, and
 * its methods of the same names pass each event, with its arguments unchanged, to every registered
 * implementation.
 */
package com.obdanix.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 针对安卓Activity生命周期的回调接口，和Activity生命周期一一对应
 * 此接口是对其内部联盟SDK实现的生命周期接口的抽象
 */

public interface XyActivityCallback {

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

    void onWindowFocusChanged(boolean hasFocus);

}
