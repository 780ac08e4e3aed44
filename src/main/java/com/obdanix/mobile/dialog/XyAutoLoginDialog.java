/*
 * Countdown dialog shown during auto login. It greets the user by name and, unless the
 * switch-account button is tapped, closes itself after about two seconds and calls timeOutLogin. A
 * Timer ticks once a second on a background thread and posts to mHandler, which counts duration
 * down on the handler's thread. Tapping the button instead stops the timer, turns off the
 * xiyu_auto_login preference and calls swiAccount. onDestroyView also calls stopTimer.
 */
package com.obdanix.mobile.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.dialog.callback.XySwiAccountCallBack;
import com.obdanix.mobile.utils.XyUtils;

import java.util.Timer;
import java.util.TimerTask;

public class XyAutoLoginDialog extends XyBaseDialogFragment implements View.OnClickListener {
	private TextView xiyu_tv_account_text;
	private String name;
	private Button xiyu_btn_switch_account;
	private XySwiAccountCallBack callBack;
	// 定义全局变量 用于记录需要执行的时长
	private long duration = 2000;
	private Timer mTimer;
	private TimerTask mTask;
	//启动计时器
	private void startTimer(){
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				//用于定时任务的回调
				/*
				 * 由于定时任务默认是在子线程进行的，所以不能直接操作主线程的界面
				 * 需要使用Handler进行消息传递同步到主线程,然后执行相应的界面操作
				 */
				mHandler.sendEmptyMessage(1);
			}
		};
		/* schedule方法说明
		 * mTask: 要进行的任务
		 * 0：	  执行任务之前的等待时长
		 * 1000: 任务执行的间隔时长
		 */
		mTimer.schedule(mTask,0,1000);
	}


	/**
	 * The no-arg Handler constructor binds to the looper of the thread that creates the dialog,
	 * normally the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Starting from 2000: the tick at 0 ms leaves 1000, the tick at 1000 ms leaves 0, and
			// the tick at 2000 ms leaves -1000, so the third tick ends the countdown.
			duration -=1000;
			if(duration < 0){
				// 执行结束，停止计时器
				stopTimer();
				// 关闭窗体
				dismissAllowingStateLoss();
				// 系统重建的窗体没有回调
				if (callBack != null) {
					callBack.timeOutLogin();
				}
			}
		}
	};

	/**
	 * This form leaves name and callBack null; callBack is null-checked before each use.
	 */
	public XyAutoLoginDialog() {
	}

	@SuppressLint("ValidFragment")
	public XyAutoLoginDialog(XySwiAccountCallBack callBack,String username) {
		this.name = username;
		this.callBack = callBack;
	}

	@Override
	public String getLayoutId() {
		return "xiyu_dialog_auto_login";
	}

	@Override
	public void initView(View view) {
		xiyu_tv_account_text = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_loading_text"));
		xiyu_tv_account_text.setText("欢迎归来 " + name + "登录中");
		xiyu_btn_switch_account = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_btn_swi_account"));
		xiyu_btn_switch_account.setVisibility(View.VISIBLE);
		xiyu_btn_switch_account.setOnClickListener(this);

		// The countdown begins only once the view has been built and its button wired.
		startTimer();
	}

	@Override
	public void onClick(View v) {
		// Stopping the timer first prevents a pending tick from also firing timeOutLogin after the
		// switch.
		stopTimer();
		XyUtils.setSharePreferences(getActivity(), "xiyu_auto_login", false);
		if (callBack != null) {
			callBack.swiAccount();
		}
		dismiss();
	}




	@Override
	public void onStart() {
		super.onStart();


		DisplayMetrics outMetrics = new DisplayMetrics();

		// 获取屏幕的宽高
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		// outMetrics.widthPixels是屏幕宽度
		// outMetrics.heightPixels是屏幕高度
		// 判断横竖屏
		if (outMetrics.widthPixels > outMetrics.heightPixels) {
			// Landscape, meaning width greater than height, uses half the width and portrait uses
			// 80%. On a 1920x1080 landscape screen the dialog is 960 pixels wide. The height is
			// the full screen height in both cases.
			getDialog().getWindow().setLayout((int) (outMetrics.widthPixels * 0.5),
					outMetrics.heightPixels);

		} else {
			getDialog().getWindow().setLayout((int) (outMetrics.widthPixels * 0.8),
					outMetrics.heightPixels);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopTimer();
	}

	/**
	 * Cancels and clears both objects; a second call does nothing because each is null-checked.
	 */
	public void stopTimer(){
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}
}
