/*
 * Shows the account and password held in XyBaseInfo.gUser after an account is generated. One
 * second later it fills a message line from the SDK init data. When save_msg_state is 1, it also
 * adds a one-shot layout listener that calls ScreenshotUtils.copytocustompicturelib with the
 * global context. Both buttons finish the host activity and start the float view service with the
 * stored username and password. gUser and the SDK init data must be set before onCreateView runs.
 */
package com.obdanix.mobile.activity.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.platform.XyConnectSDK;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.utils.ScreenshotUtils;
import com.obdanix.mobile.utils.XyUtils;

import java.io.IOException;

public class XyShowUsernameFragment extends Fragment {
	private TextView tvUser;
	private TextView tvPwd;
	private XyBindPhoneFragment bindPhoneFragment;
	private boolean isOpenBind;
	private TextView tvMsg;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Every resource is looked up by name through XyUtils.addRInfo, so the layout and each id
		// must exist under these exact names.
		View view = inflater.inflate(XyUtils.addRInfo("layout", "xiyu_fragment_generate_account"), container, false);
		// A clickable root consumes taps on its empty areas instead of letting them reach views
		// underneath this fragment.
		view.setClickable(true);
		tvUser = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_generate_user"));
		tvPwd = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_generate_pwd"));
		tvMsg = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_generate_msg"));
		Button enter = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_enter"));
		final Button bindPhone = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_bind_phone"));
		tvPwd.setText("密码：" + XyBaseInfo.gUser.getPassword());
		tvUser.setText("账号：" + XyBaseInfo.gUser.getUsername());
		// The no-arg Handler uses the calling thread's looper, here the main thread, and runs the
		// block 1000 ms after the view is created.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (XySDK.getInstance().getInitData().getData().getSave_msg_state() == 1) {
					tvMsg.setText(XySDK.getInstance().getInitData().getData().getJietu_msg());
					// The listener removes itself after its first call, so the copy runs once,
					// after the next layout pass.
					tvUser.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							try {
								ScreenshotUtils.copytocustompicturelib((Activity) XyBaseInfo.gContext);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// 移除监听使走一次
							tvUser.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					});
				} else {
					// When save_msg_state is not 1, no copy is made, and the message is set only
					// if jietu_msg is non-empty.
					if (!TextUtils.isEmpty(XySDK.getInstance().getInitData().getData().getJietu_msg())) {
						tvMsg.setText(XySDK.getInstance().getInitData().getData().getJietu_msg());
					}

				}


			}
		}, 1000);


		enter.setOnClickListener(goPlayListener);
		bindPhone.setOnClickListener(bindPhoneListener);


		return view;
	}

	// 点击立即开始的回调
	private View.OnClickListener goPlayListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// getActivity() is null once the fragment is detached; finishing is then skipped, but
			// the service still starts.
			if (getActivity() != null) {
				getActivity().finish();

			}

			// The service is started from XyConnectSDK's activity rather than from getActivity(),
			// which was just finished above.
			XyLoginControl.getInstance().startFloatViewService(XyConnectSDK.getInstance().getActivity(), XyBaseInfo.gUser.getUsername(), XyBaseInfo.gUser.getPassword(), false);

		}
	};

	private View.OnClickListener bindPhoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Takes the same steps as goPlayListener: finish the host activity, then start the
			// float view service with gUser's credentials.
			if (getActivity() != null) {
				getActivity().finish();
			}
			XyLoginControl.getInstance().startFloatViewService(XyConnectSDK.getInstance().getActivity(), XyBaseInfo.gUser.getUsername(), XyBaseInfo.gUser.getPassword(), false);

		}
	};
}
