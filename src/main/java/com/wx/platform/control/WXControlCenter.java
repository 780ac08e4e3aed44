/*
 * Central facade between the game and the channel and account SDKs. It is a lazily created
 * singleton that keeps the current activity, the game's most recent listeners and the last pay
 * info, and forwards calls to the channel, WXSDK, SdkController and RemoteConfigLoader. Callers
 * need initConfig first, because init, onCreate and onInitSuccess read the setting it loads. The
 * no-argument init must run next, since most operations only log and return while the channel is
 * null. The class implements the game-facing listener interfaces itself: its on* methods relay
 * each result to the stored listener and are also called from its own SDK and pay callbacks.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.wx.pay.PayCallback;
import com.wx.pay.PayManager;
import com.wx.common.tools.LogTools;
import com.wx.common.tools.SpTools;
import com.wx.platform.abs.IChannel;
import com.wx.platform.net.RemoteConfigLoader;
import com.wx.platform.share.ShareManager;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.model.PMDetail;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.AssetConfigLoader;
import com.wx.platform.utils.SplashHelper;
import com.wx.sdk.WXSDK;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PBindCallListener;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PInitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.model.InitInfo;
import com.wx.sdk.model.RoleData;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.utils.PAlertManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXControlCenter implements WXExitListener, WXLoginListener, WXLogoutListener, WXSwitchListener, WXPayListener,
		WXInitListener, WXAccountListener {

	/**
	 * Set to true once the account SDK hands login over to the channel; switchAccount reads it to
	 * choose between the channel's own switch and an SDK logout followed by autoLogin.
	 */
	private boolean channelLoggedIn = false;
	/**
	 * Set by switchAccount; onLoginSuccess and onLoginFailure clear it and report to the switch
	 * listener instead of the login listener.
	 */
	private boolean switching = false;

	/**
	 * Static and package-visible; filled once by the no-argument init and shared by every instance
	 * method.
	 */
	static IChannel channel;
	private static WXControlCenter instance;
	/**
	 * Static setting loaded by initConfig; getWxSetting substitutes an empty WXSetting while it is
	 * null.
	 */
	private static WXSetting sdkSetting;
	private WXSwitchListener switchListener;
	private WXLoginListener loginListener;
	private WXLogoutListener logoutListener;
	private WXPayListener payListener;
	private WXAccountListener accountListener;
	private WXExitListener exitListener;
	/**
	 * Overwritten by most entry points. The no-argument login, bind, authenticate and
	 * onInitSuccess read it without receiving an activity themselves.
	 */
	public static Activity currentActivity;
	private WXActivityListener activityListener;
	private WXInitListener initListener;
	/**
	 * Shared lock for login and pay: while false, both return at once without any callback.
	 */
	private boolean canClick = true;

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
	 * that has one. A second login or pay call within 2000 ms of the first is silently ignored.
	 */
	private void disableClickTemporarily() {
		canClick = false;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WXControlCenter.this.canClick = true;
			}
		}, 2000);
	}

	private WXControlCenter() {

	}

	/**
	 * @return WXControlCenter实例
	 */
	public static WXControlCenter getInstance() {
		if (null == instance) {
			synchronized (WXControlCenter.class) {
				if (null == instance) {
					instance = new WXControlCenter();
				}
			}
		}
		return instance;
	}

	/**
	 * 加载手游sdk的配置信息
	 * 
	 * @param activity
	 *            当前的context
	 */
	public void initConfig(Context activity) {
		// Loads the setting from the app's assets and prepares SpTools with the same context.
		sdkSetting = AssetConfigLoader.getInstance().loadWXSetting(activity);
		LogTools.e("WXControlCenter", "initConfig ");
		SpTools.getInstance().init(activity);
	}

	/**
	 * 获取渠道实例
	 */
	public void init() {
		// Only the first call obtains the channel; later calls keep the existing one.
		if (null == channel) {
			channel = IChannel.getInstance();
		}
	}


	/**
	 * 初始化手游sdk
	 * 
	 * @param activity
	 *            当前的activity
	 * @param initListener
	 *            初始化回调
	 */
	public void init(final Activity activity, final WXInitListener initListener) {
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		currentActivity = activity;
		this.initListener = initListener;
		// Falls back to an empty setting when initConfig has not run. With no channel, only the
		// activity and listener are stored and the channel is not initialised.
		WXSetting configData = getWxSetting();
		if (null != channel) {
			LogTools.e("WXControlCenter", "init");
			channel.init(activity, configData);
			// Runs after channel.init returns. The init listener is answered later through
			// onInitSuccess or onInitFailure, not here.
			SdkController.getInstance().onDelayedInit();
		}
	}

	/**
	 * 获取渠道信息
	 * 
	 * @return WXSetting
	 */
	public WXSetting getWxSetting() {
		if (null != sdkSetting) {
			return sdkSetting;
		}
		LogTools.e("WXControlCenter", "初始化失败,检查WXApplication配置");
		return new WXSetting();
	}

	/**
	 * 登录
	 * 
	 * @param activity
	 *            当前的activity
	 * @param loginListener
	 *            登陆回调
	 */
	public void login(Activity activity, WXLoginListener loginListener) {
		LogTools.e("WXControlCenter", "login");
		LogTools.e("WXControlCenter", "isCanClick:" + canClick);
		// The lock is taken before the activity and channel checks, so even a call that returns
		// early on null still blocks the next two seconds.
		if (!canClick) {
			return;
		}
		disableClickTemporarily();
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		currentActivity = activity;
		this.loginListener = loginListener;
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// Registered before WXSDK.login so that the SDK's result for this attempt reaches this
		// listener. A success carrying a null user is treated as a failure.
		WXSDK.getInstance().setLoginListener(new PLoginListener() {
			
			@Override
			public void onLoginSuccess(UserEntity userEntity) {
				if (null != userEntity) {
					// The uid, account and session id are passed both as arguments and in this map
					// under the keys "uid", "userName" and "sessionid".
					Map<String, String> extra = new HashMap<>();
					extra.put("uid", userEntity.getUid());
					extra.put("userName", userEntity.getAccount());
					extra.put("sessionid", userEntity.getSessionid());
					
					onWxLogin(userEntity.getUid(), userEntity.getAccount(), userEntity.getSessionid(), extra);
				} else {
					WXControlCenter.this.onLoginFailure("登录失败");
				}
			}
			
			@Override
			public void onLoginFailure(String msg) {
				WXControlCenter.this.onLoginFailure(msg);
			}
			
			@Override
			public void onChannelLogin() {
				// Marks that the channel owns the session, then starts the channel's login on the
				// UI thread with the activity given to this call.
				channelLoggedIn = true;
				if (null != channel) {
					runOnUiThread(activity, new Runnable() {

						@Override
						public void run() {
							channel.login(activity);
						}
					});
				}
			}
		});

		WXSDK.getInstance().login();
	}

	/**
	 * Replays the last login with the stored activity and listener. It does nothing until a login
	 * call has stored both, and it is still subject to the click lock.
	 */
	public void login() {
		if (null != currentActivity && null != this.loginListener) {
			login(currentActivity, this.loginListener);
		}
	}

	/**
	 * 切换账号
	 * 
	 * @param activity
	 *            当前的activity
	 * @param switchListener
	 *            切换账号回调
	 */
	@Deprecated
	public void switchAccount(Activity activity, WXSwitchListener switchListener) {
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		LogTools.e("WXControlCenter", "switchAccount");
		currentActivity = activity;
		this.switchListener = switchListener;
		// Set before the channel check, so the next login result is routed to the switch listener
		// whenever one is stored.
		switching = true;
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		runOnUiThread(activity, new Runnable() {

			@Override
			public void run() {
				// With a channel session, the channel switches accounts itself; otherwise the
				// account SDK logs out and logs straight back in automatically.
				if (channelLoggedIn) {
					channel.switchAccount(activity);
				} else {
					WXSDK.getInstance().logout();
					WXSDK.getInstance().autoLogin();
				}
			}
		});
	}

	/**
	 * 游戏重写的activity的onCreate方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onCreate(Activity activity) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onCreate");
			activityListener.onCreate(activity);
		}
		
		// Shows the splash with the setting's "time" and "color" values; the finish callback does
		// nothing, so the code below runs without waiting for the splash.
		SplashHelper.show(activity, sdkSetting.getInt("time"), sdkSetting.getString("color"), new SplashHelper.SplashCallback() {
			
			@Override
			public void onFinish() {
			}
		});
		
		SdkController.getInstance().onStart(activity);
		
	}

	/**
	 * 游戏重写的activity的onStop方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onStop(Activity activity) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onStop");
			activityListener.onStop(activity);
		}
	}

	/**
	 * 游戏重写的activity的onRestart方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onRestart(Activity activity) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onRestart");
			activityListener.onRestart(activity);
		}
	}

	/**
	 * 游戏重写的activity的onStart方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onStart(Activity activity) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onStart");
			activityListener.onStart(activity);
		}
	}

	/**
	 * 游戏重写的activity的onPause方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onPause(Activity activity) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onPause");
			activityListener.onPause(activity);
		}

		// Each of these lifecycle hooks first lets the game's activity listener run, then forwards
		// the event to the SDKs.
		SdkController.getInstance().onStop(activity);
		WXSDK.getInstance().onPause();
	}

	/**
	 * 游戏重写的activity的onNewIntent方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onNewIntent(Activity activity, Intent intent) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onNewIntent");
			activityListener.onNewIntent(activity, intent);
		}
	}

	/**
	 * 游戏重写的activity的onActivityResult方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onActivityResult");
			activityListener.onActivityResult(activity, requestCode, resultCode, data);
		}
		
		// The account SDK receives every activity result after the activity listener, whatever the
		// request code.
		WXSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
		
	}

	/**
	 * 游戏重写的activity的onRequestPermissionsResult方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onRequestPermissionsResult");
			activityListener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		}

		// Permission results always go to SdkManager, even when no activity listener is set.
		SdkManager.getInstance().dispatchPermissionResult(activity, requestCode, permissions, grantResults);
	}

	public void setActivityListener(WXActivityListener activityListener) {
		this.activityListener = activityListener;
	}

	public void onConfigurationChanged(Activity activity, Configuration configuration) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onConfigurationChanged");
			activityListener.onConfigurationChanged(activity, configuration);
		}
	}

	/**
	 * 游戏重写的activity的onSaveInstanceState方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onSaveInstanceState");
			activityListener.onSaveInstanceState(activity, outState);
		}
	}

	/**
	 * 游戏重写的activity的onRestoreInstanceState方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onRestoreInstanceState");
			activityListener.onRestoreInstanceState(activity, savedInstanceState);
		}
	}

	/**
	 * 游戏重写的activity的onResume方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onResume(Activity activity) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onResume");
			activityListener.onResume(activity);
		}

		SdkController.getInstance().onPause(activity);
		WXSDK.getInstance().onResume();
	}

	/**
	 * 启动页创建时调用，转发onCreate和onNewIntent
	 * 
	 * @param activity
	 */
	public void onLaunchCreate(Activity activity) {
		// The launch screen is forwarded as both onCreate and onNewIntent, with the launch intent
		// standing in for a new one.
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onLaunchCreate");
			activityListener.onCreate(activity);
			activityListener.onNewIntent(activity, activity.getIntent());
		}
	}

	/**
	 * 记录当前的activity
	 * 
	 * @param activity
	 */
	public void onLauncher(Activity activity) {
		// Only records the activity; no listener or SDK is notified.
		currentActivity = activity;
	}

	/**
	 * 游戏中app启动后调用SDK方法
	 * 
	 * @param activity
	 */
	public void onLaunchApp(Activity activity) {
		SdkController.getInstance().onResume(activity);
	}

	/**
	 * 游戏重写的activity的onDestroy方法中，需要调用该方法
	 * 
	 * @param activity
	 *            当前的activity
	 */
	public void onDestroy(Activity activity) {
		if (null != activityListener) {
			LogTools.e("WXControlCenter", "onDestroy");
			activityListener.onDestroy(activity);
		}
		
		WXSDK.getInstance().onDestroy();
	}

	/**
	 * 角色数据的上报
	 * 
	 * @param activity
	 *            当前的activity
	 * @param submitData
	 *            角色信息
	 */
	public void submitRoleData(Activity activity, SubmitData submitData) {
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// The channel sees the data before the stamping below, so it gets the caller's fields
		// unchanged.
		channel.submitRoleData(activity, submitData);

		submitData.setSdkUid(IChannel.channel_id);
		// The name falls back to the channel id when the channel name is empty; with channel_name
		// "" and channel_id "a1", sdkName becomes "a1".
		submitData.setSdkName(TextUtils.isEmpty(IChannel.channel_name) ? IChannel.channel_id : IChannel.channel_name);

		SdkController.getInstance().submitRoleData(activity, submitData);
		
		// The account SDK receives only these five role fields, copied into its own RoleData type.
		RoleData roleData = new RoleData();
		roleData.setRoleId(submitData.getRoleId());
		roleData.setRoleName(submitData.getRoleName());
		roleData.setRoleLevel(submitData.getRoleLevel());
		roleData.setZoneId(submitData.getZoneId());
		roleData.setZoneName(submitData.getZoneName());
		
		WXSDK.getInstance().submitRoleData(roleData);
		
	}

	/**
	 * 退出
	 * 
	 * @param activity
	 *            当前的activity
	 * @param exitListener
	 *            退出回调
	 */
	public void exit(final Activity activity, WXExitListener exitListener) {
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		LogTools.e("WXControlCenter", "exit");
		currentActivity = activity;
		this.exitListener = exitListener;
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// Activity.runOnUiThread runs the action at once when called on the UI thread and posts it
		// otherwise. On the UI thread the channel therefore exits before WXSDK.exit; from another
		// thread the order is not fixed.
		runOnUiThread(activity, new Runnable() {
			@Override
			public void run() {
				channel.exit(activity);
			}
		});
		
		WXSDK.getInstance().exit();
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 *            当前的activity
	 * @param payInfo
	 *            支付所需信息
	 * @param payListener
	 *            支付回调
	 */
	public void pay(Activity activity, WXPayInfo payInfo, WXPayListener payListener) {
		LogTools.e("WXControlCenter", "pay");
		LogTools.e("WXControlCenter", "isCanClick:" + canClick);
		if (!canClick) {
			return;
		}
		disableClickTemporarily();
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		currentActivity = activity;
		this.payListener = payListener;
		// Stored before the channel check, so getPayInfo and onPaySuccess see this pay info even
		// when the call returns early.
		this.payInfo = payInfo;
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// The channel id is emptied by onLogoutSuccess, so a pay attempt after logout fails here
		// until login sets it again.
		if (TextUtils.isEmpty(IChannel.channel_id)) {
			payListener.onPayFailure("登录失败,请重新登录", this.payInfo.getOrderId());
			return;
		}
		RemoteConfigLoader.requestPay(IChannel.channel_id, IChannel.channel_name, this.payInfo, new WXOrderCallBackListener() {
			@Override
			public void orderSuccess(List<PMDetail> list) {
				// A null or empty list, or a single entry with pay type "6", goes to the channel's
				// pay. Any other list opens the cashier only when the setting reports success;
				// otherwise no payment step runs.
				if (null != list && list.size() > 0) {
					if (1 == list.size() && "6".equals(list.get(0).getPaytype())) {
						//下单接口返回支付方式缺省时进行渠道支付回调
						showPayFallback();
						return;
					}

					if (getWxSetting().isSuccessful()) {
						//下单成功后执行对应的收银台支付方式
						PayManager.getInstance().startPay(activity, list, payInfo.getOrderId(), payInfo.getProductName(),
								"" + payInfo.getPrice(), new PayCallback() {
									@Override
									public void payStatus(int state, String msg) {
										//渠道缺省支付方式
										if (PayCallback.PAY_FAIL == state) {
											showPayFallback();
											return;
										}

										if(PayCallback.PAY_SUCCESS == state){
											WXControlCenter.this.onPaySuccess(payInfo.getOrderId());
											return;
										}
									}
								});
					}
				} else {
					//下单接口返回支付方式json缺省时
					showPayFallback();
				}
			}

			@Override
			public void orderFailure(String msg) {
				// The failure reaches the pay listener only after the user taps OK, and it is
				// reported with an empty order id.
				PAlertManager.showMessageOK(activity, msg, new PAlertManager.onClickListener() {
					@Override
					public void onClick() {
						WXControlCenter.this.onPayFailure(msg, "");
					}
				});
			}

			/**
			 * 渠道支付回调
			 */
			private void showPayFallback() {
				// Uses this call's payInfo parameter, which shadows the field, and runs on the UI
				// thread. The channel gets the order id and the price divided by 100 as a string.
				runOnUiThread(activity, new Runnable() {
					@Override
					public void run() {
						if (null != channel && null != payInfo) {
							channel.payHandler(payInfo.getOrderId(), payInfo.getPrice() / 100 + "");
						}
					}
				});
			}
		});

	}

	/**
	 * 保存支付所需要的信息
	 */
	WXPayInfo payInfo;

	public WXPayInfo getPayInfo() {
		return payInfo;
	}

	/**
	 * 登出
	 * 
	 * @param activity
	 *            当前的activity
	 * @param listener
	 *            登出回调
	 */
	public void logout(Activity activity, WXLogoutListener listener) {
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		LogTools.e("WXControlCenter", "logout");
		currentActivity = activity;
		logoutListener = listener;
		runOnUiThread(activity, new Runnable() {

			@Override
			public void run() {
				channel.logout(activity);
			}
		});
		
		WXSDK.getInstance().logout();
	}

	
	/**
	 * 添加账号监听
	 * @param accountListener
	 */
	public void addAccountListener(WXAccountListener accountListener) {
		this.accountListener = accountListener;
	}
	
	/**
	 * 渠道下监听
	 * @param uid
	 * @param userName
	 * @param token
	 * @param ext
	 */
	public void onWxLogin(String uid, String userName, String token, Map<String, String> ext) {
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// Hands the account SDK's login on to the channel, which takes the login flow from here.
		channel.onWxLogin(uid, userName, token, ext);
	}

	/**
	 * 既有的渠道业务处理
	 */
	@Deprecated
	public void onLoginLow(String uid, String userName, Map<String, String> ext, WXUserCallBackListener listener) {
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		channel.onLoginLow(uid, userName, ext, listener);
	}

	/**
	 * 既有的渠道业务处理 新版登录
	 */
	public void onLoginNew(String uid, String userName, Map<String, String> ext, WXUserCallBackListener listener) {
		if (null == channel) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		channel.onLoginNew(uid, userName, ext, listener);
	}

	@Override
	public void onInitSuccess() {
		// Builds the account SDK's init data from the setting. "site" and "key" win over their
		// prefixed variants; for example, a setting with only the prefixed site key supplies that
		// value.
		InitInfo initInfo = new InitInfo();
		WXSetting configData = getWxSetting();
		String channelId = configData.getString("channel");
		String site = configData.getString(configData.containsKey("site") ? "site" : "play800_site");
		String key = configData.getString(configData.containsKey("key") ? "key" : "play800_key");
		initInfo.setAid(configData.getString("play800_aid"));
		initInfo.setChannelId(channelId);
		initInfo.setSite(site);
		initInfo.setKey(key);
		// Both listeners are set before initSDK so that its results arrive. The init outcome goes
		// to the game's init listener, not to this class's own onInitSuccess.
		WXSDK.getInstance().setInitListener(new PInitListener() {

			@Override
			public void onInitFailure(String msg) {
				if (null != initListener) {
					initListener.onInitFailure(msg);
				}
			}

			@Override
			public void onInitSuccess(String msg) {
				if (null != initListener) {
					initListener.onInitSuccess();
				}
			}
		});
		// The account SDK's exit (a minor's time is up) is the game's time-over.
		WXSDK.getInstance().setExitListener(new PExitListener() {

			@Override
			public void onExitSuccess(String msg) {
				onTimeOver();
			}
		});
		// Runs with whatever activity was last recorded, which is the one init stored when no
		// other call has replaced it since.
		WXSDK.getInstance().initSDK(currentActivity, initInfo);
	}

	@Override
	public void onInitFailure(String msg) {
		if (null != initListener) {
			initListener.onInitFailure(msg);
		}
	}

	@Override
	public void onExitSuccess() {
		if (null != exitListener) {
			exitListener.onExitSuccess();
		}
	}

	@Override
	public void onGameExit() {
		if (null != exitListener) {
			exitListener.onGameExit();
		}
	}

	@Override
	public void onExitFailure(String msg) {
		if (null != exitListener) {
			exitListener.onExitFailure(msg);
		}
	}

	@Override
	public void onPaySuccess(String order) {
		if (null != payListener) {
			payListener.onPaySuccess(order);
		}

		// After the game's listener, the channel is told of the payment with the order id and the
		// stored pay info's price divided by 100.
		if (null != channel && null != payInfo) {
			channel.payHandler(order, payInfo.getPrice() / 100 + "");
		}
	}

	@Override
	public void onPayFailure(String msg, String order) {
		if (null != payListener) {
			payListener.onPayFailure(msg, order);
		}
	}

	@Override
	public void onLoginSuccess(WXUser result) {
		// A pending switch takes priority: the flag is cleared and the result goes to the switch
		// listener. Only a plain login shows the float tool.
		if (null != switchListener && switching) {
			switching = false;
			switchListener.onSwitchSuccess(result);
		} else {
			if (null != loginListener) {
				loginListener.onLoginSuccess(result);

				WXSDK.getInstance().showFloatTool();
			}
		}
	}

	@Override
	public void onLoginFailure(String msg) {
		if (null != switchListener && switching) {
			switching = false;
			switchListener.onSwitchFailure(msg);
		} else {
			if (null != loginListener) {
				loginListener.onLoginFailure(msg);
			}
		}
	}

	@Override
	public void onTimeOver() {
		if (null != accountListener) {
			accountListener.onTimeOver();
		}
	}
	
	@Override
	public void onSwitchSuccess(WXUser result) {
		if (null != switchListener) {
			switchListener.onSwitchSuccess(result);
		}
	}

	@Override
	public void onSwitchFailure(String msg) {
		if (null != switchListener) {
			switchListener.onSwitchFailure(msg);
		}
	}

	@Override
	public void onLogoutSuccess() {
		// Clearing these makes pay refuse to start until a new login sets the channel id again.
		IChannel.channel_id = "";
		IChannel.channel_name = "";
		if (null != logoutListener) {
			logoutListener.onLogoutSuccess();
		}
	}

	@Override
	public void onLogoutFailure(String msg) {
		if (null != logoutListener) {
			logoutListener.onLogoutFailure(msg);
		}
	}

	/**
	 * Runs the action at once when already on the activity's UI thread and posts it otherwise, so
	 * callers cannot rely on it running later.
	 */
	public void runOnUiThread(Activity mActivity, Runnable action) {
		mActivity.runOnUiThread(action);
	}

	@Override
	public void onAccountLogout() {
		if (null != accountListener) {
			accountListener.onAccountLogout();
		}
	}

	/**
	 * 手游绑定手机
	 * 
	 * @param listener
	 *            绑定回调
	 */
	public void bind(WXBindCallListener listener) {
		// Only a recorded activity is required, and it is not passed on. The listener is called
		// from the SDK's callbacks without a null check.
		if (currentActivity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		LogTools.e("WXControlCenter", "bind");
		
		WXSDK.getInstance().bindingMobile(new PBindCallListener() {
			
			@Override
			public void onBindSucceed(String msg) {
				listener.onBindSucceed(msg);
			}
			
			@Override
			public void onBindFailure(String msg) {
				listener.onBindFailure(msg);
			}
		});
	}

	public String getChannelId() {
		return IChannel.channelId;
	}

	/**
	 * 认证
	 * @param listener
	 *            认证回调
	 */
	public void authenticate(WXAuthenticateCallListener listener) {
		// Returns early when either the activity or the listener is missing, even though the log
		// mentions only the activity.
		if (currentActivity == null || null == listener) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		
		LogTools.e("WXControlCenter", "authenticate");
		
		WXSDK.getInstance().authenticate(new PAuthenticationCallListener() {
			
			@Override
			public void onAuthenticationSucceed(String username) {
				listener.onAuthenticationSucceed(username);
			}
			
			@Override
			public void onAuthenticationCancel() {
				listener.onAuthenticationCancel();
			}
		});
	}

	/**
	 * @param share_title
	 *            分享标题
	 * @param share_content
	 *            分享内容
	 * @param share_imgPath
	 *            分享图片地址
	 * @param share_url
	 *            分享超链接
	 * @param share_appName
	 *            分享来源的应用名称
	 * @param listener
	 *            回调
	 */
	public void share(Activity activity, String share_title, String share_content, String share_imgPath, String share_url,
			String share_appName, WXShareListener listener) {
		if (null == activity) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		LogTools.e("WXControlCenter", "share");
		// Sharing is handed to ShareManager with the given activity, which is not stored as the
		// current activity.
		ShareManager.getInstance().share(activity, share_title, share_content, share_imgPath, share_url, share_appName,
				listener);
	}

	public void getInfant(String name, String idcard) {
		// The name and id-card number are passed to the account SDK unchanged, and no result is
		// returned here.
		WXSDK.getInstance().getInfant(name, idcard);
	}


}
