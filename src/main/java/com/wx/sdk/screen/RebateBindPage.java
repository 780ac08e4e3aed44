/*
 * Dialog that binds a phone number to a given UserInfo: the bind button sends the account's uid
 * and session id with the phone number and SMS code to BindPresenter.bindAccount. The code button
 * checks the number, starts a 60-second countdown with coloured HTML labels and asks the presenter
 * to send a code. On success the optional PBindCallListener is told and the dialog closes, and a
 * title click reports a failure with a cancel message.
 */
package com.wx.sdk.screen;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PBindCallListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.contract.BindContract;
import com.wx.sdk.model.Message;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.presenter.BindPresenter;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PTools;

public class RebateBindPage extends BasePresenterDialog implements
		View.OnClickListener, BindContract {
	private PBindCallListener bindListener;
	private EditText et_phone, et_code;
	private Button bt_bind;
	private TextView tv_code;
	private UserInfo userInfo;
	private TextView tv_username;

	public RebateBindPage(UserInfo userInfo) {
		this.userInfo = userInfo;
		if (tv_username != null) {
			String name = "";
			try {
				if (PTools.checkMailBox(userInfo.getAccount())) {
					name = userInfo.getAccount().split("@")[0];
				} else {
					if (userInfo.getAccount().length() >= 11) {
						name = userInfo.getAccount().substring(0, 3)
								+ "****"
								+ userInfo.getAccount().substring(userInfo.getAccount().length() - 4);
					}
				}
			} catch (Exception e) {
				// Any exception while masking falls back to the raw account text.
				name = userInfo.getAccount();
				e.printStackTrace();
			}
			tv_username.setText(name);
		}
	}

	/**
	 * The listener is optional; every use below checks it for null first.
	 */
	public void setBindCallListener(PBindCallListener bindListener) {
		this.bindListener = bindListener;
	}

	@Override
	public void showResult(Message msg) {
		PTools.showToast(SdkManager.getActivity(),	msg.msg);
		if(!TextUtils.isEmpty(msg.bind)) PAlertManager.showMessageOK(SdkManager.getActivity(), msg.bind, null);
	}

	@Override
	public void onBindSuccess(String msg) {
		// The listener is told before the dialog closes, so it runs while this page is still
		// shown.
		if(bindListener!=null) bindListener.onBindSucceed(msg);
		dismissDialog();
	}

	@Override
	public BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	public BaseView createView() {
		return asViewContract();
	}

	@Override
	public void initViews() {
		et_phone = (EditText) viewFinder.find("p_binding_mobile_number");
		tv_code = (TextView) viewFinder.find("p_binding_again");
		et_code = (EditText) viewFinder.find("p_binding_code_et");
		bt_bind = (Button) viewFinder.find("p_binding_button");
		tv_username = (TextView) viewFinder.find("p_binding_username");
	}

	@Override
	public void initListeners() {
		tv_code.setOnClickListener(this);
		bt_bind.setOnClickListener(this);
	}

	@Override
	public String getLayoutName() {
		return "p_binding_rebate";
	}

	@Override
	protected void onTitleClick() {
		// A title click only reports failure to the listener; the dialog itself is not closed
		// here.
		if(bindListener!=null) bindListener.onBindFailure("用户取消");
	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();

		if (countDownTimer != null) {
			countDownTimer.cancel();
			// cancel does not call onFinish, so it is called directly to reset the label; nulling
			// the field then makes cancelTimer skip it.
			countDownTimer.onFinish();
			countDownTimer = null;
		}
	}

	public BindPresenter newPresenter() {
		return new BindPresenter();
	}

	public BindContract asViewContract() {
		return this;
	}

	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onFinish() {
			tv_code.setEnabled(true);
			tv_code.setText(Html.fromHtml("<font color=\"#549C36\">获取验证码</font>"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label is grey and the seconds green, counting down from 60 in whole seconds;
			// 42000 ms left shows 42.
			tv_code.setText(Html.fromHtml("<font color=\"#DADADA\">重新发送</font>"+"<font color=\"#549C36\">\n"+ millisUntilFinished / 1000+"</font>"));
		}
	};

	@Override
	public void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == this.bt_bind.getId()) {
			String mobile = et_phone.getText().toString().trim();
			String code = et_code.getText().toString().trim();

			// A missing userInfo blocks the request too, but shows the same empty-field toast.
			if (TextUtils.isEmpty(code) || TextUtils.isEmpty(mobile) || userInfo == null) {
				PTools.showToast(SdkManager.getActivity(), "手机号,验证码不能为空");
				return;
			}
			((BindPresenter) presenter).bindAccount(userInfo.getUid(), userInfo.getSessionid(),mobile,code);
		} else if (id == this.tv_code.getId()) {
			String mobile = et_phone.getText().toString().trim();
			if (countDownTimer != null && PTools.checkPhoneNumber(mobile)) {
				countDownTimer.start();
				tv_code.setEnabled(false);
				((BindPresenter) presenter).sendBindCode(mobile);
			} else {
				PTools.showToast(SdkManager.getActivity(), "请输入正确的手机号");
			}
		}
	}

}
