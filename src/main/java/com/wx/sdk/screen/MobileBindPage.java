/*
 * Dialog for binding a phone number to an account: the user enters account name, password, phone
 * number and an SMS code, and the bind button passes them to BindPresenter.bindMobile once none is
 * empty. The code button checks the number, starts a 60-second countdown that disables it and
 * shows the seconds left, and asks the presenter to send a code; dismissDialog and cancelTimer
 * stop the countdown and restore the button. Stored accounts from UserDbManager prefill the form
 * and a drop-down popup lets the user pick another. pageType decides whether the account can be
 * switched and where a title click leads.
 */
package com.wx.sdk.screen;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PPopCallBack;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.custom.AccountPopup;
import com.wx.sdk.contract.BindContract;
import com.wx.sdk.model.Message;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.presenter.BindPresenter;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PTools;

import java.util.List;

public class MobileBindPage extends BasePresenterDialog
		implements View.OnClickListener, BindContract {

	private EditText et_phone, et_username, et_code;
	private EditText et_pwd;
	private Button bt_bind;
	private TextView tv_code;
	private ImageView iv_eye, iv_drop;
	private String pageType;

	private ServerData serverData;

	private UserInfo currentUser;
	private RelativeLayout rl_popup, rl_binding;

	public MobileBindPage(ServerData serverData, String pageType) {
		this.serverData = serverData;
		this.pageType  = pageType;

		// Prefill runs only when the store returns at least one account and the views are already
		// found; the first stored account becomes currentUser.
		List<UserInfo> users = UserDbManager.getInstance().getAccounts();
		if (users != null && users.size() > 0) {
			if (et_username != null) {
				currentUser = users.get(0);
				// For an account whose istemp is "3", the stored password is filled in and locked
				// and the eye toggle is hidden.
				if ("3".equals(currentUser.getIstemp())) {
					iv_eye.setVisibility(View.INVISIBLE);
					et_pwd.setText(currentUser.getPassword());
					et_pwd.setEnabled(false);
					et_username.setEnabled(false);
				}
				// For these four page types the drop-down is hidden and the name field locked, so
				// the prefilled account cannot be switched.
				if("payUI".equals(pageType)||"switchUI".equals(pageType)|| "loginUI".equals(pageType)||"mobileUI".equals(pageType)){
					iv_drop.setVisibility(View.INVISIBLE);
					et_username.setEnabled(false);
				}
				et_username.setText(currentUser.getAccount());
			}

		}
	}

	@Override
	public void showResult(Message msg) {
		PTools.showToast(SdkManager.getActivity(),	msg.msg);
		// The message text is always toasted, and a non-empty bind text is also shown in an OK
		// alert.
		if(!TextUtils.isEmpty(msg.bind)) PAlertManager.showMessageOK(SdkManager.getActivity(), msg.bind, null);
	}

	@Override
	protected boolean isDividerVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "绑定手机";
	}

	/**
	 * This override takes no action on success, so the dialog stays open.
	 */
	@Override
	public void onBindSuccess(String msg) {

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
		iv_eye = (ImageView) viewFinder.find("p_binding_eye");
		et_pwd = (EditText) viewFinder.find("p_binding_pwd_et");
		tv_code = (TextView) viewFinder.find("p_binding_again");
		et_code = (EditText) viewFinder.find("p_binding_code_et");
		bt_bind = (Button) viewFinder.find("p_binding_button");
		iv_drop = (ImageView) viewFinder.find("p_binding_drop_down");
		et_username = (EditText) viewFinder.find("p_binding_username_et");
		rl_binding = (RelativeLayout) viewFinder.find("p_binding_rl");
		rl_popup = (RelativeLayout) viewFinder.find("p_pop");
	}

	@Override
	public void initListeners() {
		iv_eye.setOnClickListener(this);
		tv_code.setOnClickListener(this);
		bt_bind.setOnClickListener(this);
		iv_drop.setOnClickListener(this);
	}

	@Override
	public String getLayoutName() {
		return "p_binding_mobile";
	}
	
	@Override
	protected void onTitleClick() {
		// Three page types return to the server notice with the same serverData and pageType,
		// "bindingUI" returns to account login, and any other type does nothing.
		if("switchUI".equals(pageType)|| "loginUI".equals(pageType)||"mobileUI".equals(pageType)){
			SdkManager.getInstance().openServerNotice(serverData,pageType);
		}else if("bindingUI".equals(pageType)){
			SdkManager.getInstance().showAccountLogin();
		}
	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();

		if (countDownTimer != null) {
			countDownTimer.cancel();
			// CountDownTimer.cancel does not call onFinish, so it is called directly to re-enable
			// the button and reset its label; nulling the field then makes cancelTimer skip it.
			countDownTimer.onFinish();
			countDownTimer = null;
		}
		// The popup is a shared instance from getInstance, so it is closed together with this
		// dialog.
		AccountPopup.getInstance(SdkManager.getActivity()).dismiss();
	}

	public BindPresenter newPresenter() {
		return new BindPresenter();
	}

	public BindContract asViewContract() {
		return this;
	}

	/**
	 * Runs for 60000 ms with a tick every 1000 ms; onTick shows whole seconds left, so 59400 ms
	 * shows 59.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onFinish() {
			tv_code.setEnabled(true);
			tv_code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_code.setText("重新发送 " + millisUntilFinished / 1000);
		}
	};

	@Override
	public void cancelTimer() {
		// Unlike dismissDialog, the timer is kept, so a later code request can start it again.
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
			String user = et_username.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			String code = et_code.getText().toString().trim();

			// Values are trimmed first, so a field holding only spaces counts as empty and blocks
			// the request.
			if (TextUtils.isEmpty(code) || TextUtils.isEmpty(mobile) ||TextUtils.isEmpty(user)||TextUtils.isEmpty(pwd)) {
				PTools.showToast(SdkManager.getActivity(), "账号,密码,手机号,验证码不能为空");
				return;
			}
			((BindPresenter) presenter).bindMobile(user, pwd, mobile,code);
		} else if (id == this.iv_eye.getId()) {
			// Any input type other than exactly the visible-password variation counts as hidden,
			// so the first tap reveals the password.
			if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD != et_pwd
					.getInputType()) {
				et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_eye.setImageResource(PTools.getResId(
						SdkManager.getActivity(), "drawable", "p_eye_on"));
			} else {
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				iv_eye.setImageResource(PTools.getResId(
						SdkManager.getActivity(), "drawable", "p_eye_off"));
			}

			// Puts the cursor back at the end of the text after the input type change.
			et_pwd.setSelection(et_pwd.length());
		} else if (id == this.tv_code.getId()) {
			String mobile = et_phone.getText().toString().trim();
			// The countdown and code request run only when the timer still exists and the number
			// passes PTools.checkPhoneNumber.
			if (countDownTimer != null && PTools.checkPhoneNumber(mobile)) {
				countDownTimer.start();
				tv_code.setEnabled(false);
				((BindPresenter) presenter).sendBindCode(mobile);
			} else {
				PTools.showToast(SdkManager.getActivity(), "请输入正确的手机号");
			}
		} else if (id == this.iv_drop.getId()) {
			// Accounts are reread each time the popup opens, so it lists what the store holds at
			// that moment.
			List<UserInfo> users = UserDbManager.getInstance().getAccounts();
			AccountPopup.getInstance(SdkManager.getActivity()).setAccounts(users)
					.setWidth(rl_popup.getWidth())
					.setCallBack(new PPopCallBack() {

						@Override
						public void onClick(UserInfo info) {
							// The picked account replaces currentUser; an istemp "3" account locks
							// both fields with its stored password, while any other unlocks them
							// and clears the password for typing.
							currentUser = info;
							if ("3".equals(currentUser.getIstemp())) {
								iv_eye.setVisibility(View.INVISIBLE);
								et_pwd.setText(currentUser.getPassword());
								et_pwd.setEnabled(false);
								et_username.setEnabled(false);
							} else {
								iv_eye.setVisibility(View.VISIBLE);
								et_pwd.setText(null);
								et_pwd.setEnabled(true);
								et_username.setEnabled(true);
							}
							iv_drop.setRotation(360);
							et_username.setText(info.getAccount());
							et_username.setSelection(et_username.length());
						}
					}).show(rl_popup);
		}
	}

}
