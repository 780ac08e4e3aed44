/*
 * Builds and shows full-screen loading dialogs from the xiyu_dialog_loading layout and
 * xiyu_CustomDialog style, with the message placed in the layout's text view. The static
 * show/cancel pair shares one static Dialog reference that each show replaces, so a cancel acts
 * only on the dialog shown most recently. Instance methods keep their own dialog in
 * mCustomLoadingDialog for callers that hold a XyLoadingDialog object, with the same latest-only
 * rule for cancelCustomDialogForLoading.
 */
package com.obdanix.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdanix.mobile.utils.XyUtils;

public class XyLoadingDialog {

    /**
     * Static, so it is shared by every caller; it stays null until the first show.
     */
    private static Dialog mLoadingDialog;
    private Dialog mCustomLoadingDialog;

    //弹出加载窗
    public static Dialog showDialogForLoading(Activity activity) {
        // 加载布局
        View view = LayoutInflater.from(activity).inflate(XyUtils.addRInfo("layout", "xiyu_dialog_loading"), null); // 得到加载view
        TextView tv_msg = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_loadview_msg"));
        tv_msg.setText("加载中...");

        // 创建自定义样式的Dialog
        mLoadingDialog = new Dialog(activity, XyUtils.addRInfo("style", "xiyu_CustomDialog"));
        mLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        // Touches outside the dialog never cancel it, only Back does.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // MATCH_PARENT in both directions makes the loading view fill the dialog window.
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    //弹出加载窗
    public static Dialog showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        // 加载布局
        View view = LayoutInflater.from(activity).inflate(XyUtils.addRInfo("layout", "xiyu_dialog_loading"), null); // 得到加载view
        // Differs from the one-argument overload only in the caller's message and the cancelable
        // flag.
        TextView tv_msg = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_loadview_msg"));
        tv_msg.setText(msg);

        // 创建自定义样式的Dialog
        mLoadingDialog = new Dialog(activity, XyUtils.addRInfo("style", "xiyu_CustomDialog"));
        // With cancelable false even the Back key cannot close it, so only cancelDialogForLoading
        // does.
        mLoadingDialog.setCancelable(cancelable);// 是否可以用“返回键”取消
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    //带自定义消息提示 且可以按返回键取消的
    private void initCustomDiaLoading(Activity activity, String msg) {
        // 加载布局
        View view = LayoutInflater.from(activity).inflate(XyUtils.addRInfo("layout", "xiyu_dialog_loading"), null); // 得到加载view
        TextView tv_msg = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_loadview_msg"));
        tv_msg.setText(msg);

        // 创建自定义样式的Dialog
        mCustomLoadingDialog = new Dialog(activity, XyUtils.addRInfo("style", "xiyu_CustomDialog"));
        mCustomLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        // An application window on the activity's token: it needs no overlay permission.
        mCustomLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mCustomLoadingDialog.show();
    }

    //取消加载窗
    public static void cancelDialogForLoading() {
        // The null check covers a cancel that comes before any show.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    public void cancelCustomDialogForLoading() {
        // Null until an instance show method has run, so a cancel on a fresh instance does
        // nothing.
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        }
    }

    //普通显示
    public Dialog showCustomDialogForLoading(Activity activity) {
        // Delegates to initCustomDiaLoading and returns the dialog that call stored in
        // mCustomLoadingDialog.
        initCustomDiaLoading(activity, "加载中...");
        return mCustomLoadingDialog;
    }

    //根据自定义信息提示的加载中
    public Dialog showCustomDialogForLoading(Activity activity, String msg) {
        initCustomDiaLoading(activity, msg);
        return mCustomLoadingDialog;

    }
}
