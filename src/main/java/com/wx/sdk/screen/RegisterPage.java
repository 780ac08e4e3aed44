/*
 * Dialog for creating an account: each time it is shown it calls RegisterPresenter.loginAsGuest,
 * and fillAccount and showRefresh are the RegisterContract callbacks that fill the name and
 * password fields and reveal a refresh icon. The register button needs the agreement checkbox
 * ticked, then passes the trimmed name and password to register. The refresh icon hides itself and
 * repeats the guest request, and the two protocol labels open web pages under
 * SdkManager.getPayUrl().
 */
package com.wx.sdk.screen;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.contract.RegisterContract;
import com.wx.sdk.presenter.RegisterPresenter;
import com.wx.sdk.utils.PTools;

public class RegisterPage extends BasePresenterDialog implements View.OnClickListener, RegisterContract {

	private EditText et_uname, et_pwd;
	private Button button;
	private ImageView iv_eye, iv_refresh;
	private CheckBox cb;
	private TextView tv_agree;
	private TextView tv_private;
	private TextView tv_fuwu;

	@Override
	public void fillAccount(String name, String pwd) {
		// Fields are filled only when both values are non-empty; otherwise they keep their current
		// text.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
			et_uname.setText(name);
			// The cursor goes to the end of the filled name.
			et_uname.setSelection(name.length());
			et_pwd.setText(pwd);
		}
	}

	@Override
	protected boolean isDividerVisible() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "新用户注册";
	}

	@Override
	public void showRefresh(String username){
		if(iv_refresh!=null){
			iv_refresh.setVisibility(View.VISIBLE);
		}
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
		et_uname = (EditText) viewFinder.find("p_register_account_et");
		et_pwd = (EditText) viewFinder.find("p_register_password_et");
		button = (Button) viewFinder.find("p_register_button");
		iv_eye = (ImageView) viewFinder.find("p_register_eye");
		cb = (CheckBox) viewFinder.find("p_register_cb");
		tv_agree = (TextView) viewFinder.find("p_register_agree");
		tv_fuwu = (TextView) viewFinder.find("p_register_user_protocol");
		tv_private = (TextView) viewFinder.find("p_register_user_yinsi");
		iv_refresh= (ImageView) viewFinder.find("p_account_refresh");
	}

	@Override
	public void initListeners() {
		button.setOnClickListener(this);
		iv_eye.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		tv_fuwu.setOnClickListener(this);
		tv_private.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
	}

	@Override
	public String getLayoutName() {
		return "p_register_account";
	}
	
	@Override
	protected void onTitleClick() {
		SdkManager.getInstance().showAccountLogin();
	}

	@Override
	public void showDialog() {
		super.showDialog();
		((RegisterPresenter) presenter).loginAsGuest();
	}

	public RegisterPresenter newPresenter() {
		return new RegisterPresenter();
	}

	public RegisterContract asViewContract() {
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == this.button.getId()) {
			String uname = this.et_uname.getText().toString().trim();
			String pwd = this.et_pwd.getText().toString().trim();

			// Only the agreement is checked here; empty names or passwords are passed on to the
			// presenter as they are.
			if (!this.cb.isChecked()) {
				PTools.showToast(SdkManager.getActivity(), "请阅读并同意《服务协议》《隐私协议》");
				return;
			}
			if (presenter != null) {
				((RegisterPresenter) presenter).register(uname, pwd);
			}
		} else if (id == this.iv_eye.getId()) {
			// Only the exact text-plus-password combination counts as hidden, so a tap from that
			// state shows plain text and any other state switches back to hidden.
			if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) == et_pwd
					.getInputType()) {
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
				iv_eye.setImageResource(PTools.getResId(
						SdkManager.getActivity(), "drawable", "p_eye_on"));
			} else {
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				iv_eye.setImageResource(PTools.getResId(
						SdkManager.getActivity(), "drawable", "p_eye_off"));
			}
			et_pwd.setSelection(et_pwd.length());
		} else if (id == this.cb.getId() || id == this.tv_agree.getId()) {
			// Tapping the agreement label flips the checkbox.
			if (this.cb.isChecked()) {
				this.cb.setChecked(false);
			} else {
				this.cb.setChecked(true);
			}
		} else if (id == this.tv_fuwu.getId()) {
			try {
				// The page URL is the pay base URL plus "/userprotocol.html"; any exception is
				// printed and the dialog stays open.
				SdkManager.getInstance().openWebView(SdkManager.getPayUrl() + "/userprotocol.html");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == this.tv_private.getId()) {
			try {
				// Same as the service link, but for "/private.html".
				SdkManager.getInstance().openWebView(SdkManager.getPayUrl() + "/private.html");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == this.iv_refresh.getId()) {
			if(this.iv_refresh!=null){
				// The icon stays hidden until showRefresh makes it visible again.
				this.iv_refresh.setVisibility(View.INVISIBLE);
			}
			((RegisterPresenter) presenter).loginAsGuest();
		}
	}

}
