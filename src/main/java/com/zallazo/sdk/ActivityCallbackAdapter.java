/*
 * Every method is empty, so a subclass passed to OnlySDK.setActivityCallback overrides only the
 * events it needs and ignores the rest. Registration compares by equals, so the same instance
 * added twice is dispatched once.
 */
package com.zallazo.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * ActivityCallback 的空实现, 插件只重写需要的方法
 */
public class ActivityCallbackAdapter implements ActivityCallback {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
