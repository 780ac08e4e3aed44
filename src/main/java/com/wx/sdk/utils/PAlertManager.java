/*
 * Each instance holds at most one loading dialog, built from the p_loading layout and p_tip_dialog
 * style and made non-cancelable; dissmissLoadingView dismisses it and drops it. The message dialog
 * is static: a non-cancelable AlertDialog with one positive button. Both show methods do nothing
 * when the activity is null or finishing.
 */
package com.wx.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.wx.sdk.base.PBaseDialog;

/**
 * The loading dialog of a request and the one-button message dialog.
 */
public class PAlertManager {

    /** OK-button listener; it is also a DialogInterface.OnClickListener, so a null listener picks this form. */
    public static abstract class onClickListener implements DialogInterface.OnClickListener {
        /**
         * Subclasses implement this no-argument form; the dialog callback below forwards to it and
         * ignores which button was pressed.
         */
        public abstract void onClick();

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onClick();
        }
    }

    private PBaseDialog loadingDialog;

    public void showLoadingView(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = PTools.getThisDialog(activity, "p_loading", "p_tip_dialog");
        loadingDialog.setCancelable(false);
        TextView text = (TextView) loadingDialog.findViewByName("wx_loading_tv");
        if (text != null) {
            text.setText(msg);
        }
        loadingDialog.show();
    }

    public void dissmissLoadingView() {
        if (loadingDialog != null) {
            // A failing dismiss is only printed, and the reference is cleared either way, so later
            // calls do nothing.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    public static void showMessageOK(Activity activity, String msg, onClickListener listener) {
        // The cast makes this call pick the DialogInterface overload instead of calling itself
        // again.
        showMessageOK(activity, msg, (DialogInterface.OnClickListener) listener);
    }

    public static void showMessageOK(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .show();
    }
}
