/*
 * Shows an order's number and amount with a list of payment channels, then runs the chosen
 * channel's payment page inside one WebView that is moved into a container when a channel or the
 * support button is tapped. The WebView client hands app-scheme links to other apps through
 * ACTION_VIEW intents and reloads any other link itself with a Referer header. The exit paths
 * (close button, the page's backGame call, a return-page load, an activity result, or resuming
 * after a weixin: handoff) go through checkOrder, which asks the server about the order, finishes
 * the activity and reports the outcome to the SDK singleton.
 */
package com.obdanix.mobile.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.adapter.PayAdapter;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.PayImplApi;
import com.obdanix.mobile.net.bean.CheckOrderBean;
import com.obdanix.mobile.net.entity.XyOrder;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.platform.XyControlCenter;
import com.obdanix.mobile.utils.XyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * web支付界面
 *
 */
public class XyWebPayActivity extends Activity {

	private ListView lvPay;//支付列表
	private Button btCopy;//复制订单号
	private TextView tvOrderNum;//订单号
	private WebView mWebView;//网页视图
	private LinearLayout llSelectPay;//支付列表
	private TextView tvMoney;//订单金额
	private XyOrder mXyOrder;//订单
	private LinearLayout llAddWeb;
	/**
	 * Set to 1 after a weixin: link is handed off, and to 2 after an alipay link when that app was
	 * detected; only the value 1 is acted on, in onResume.
	 */
	private int open;//是否进入第三方支付
	private ImageView ivClose;
	private ImageView btService;
	private PayAdapter adapter;
	private List<String> urls=new ArrayList<>();
	private boolean isWinxin;//是否安装微信
	private boolean isAliPay;//是否安装支付宝
	/**
	 * 跳转客服的点击事件
	 */
	private View.OnClickListener goServiceListener =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Builds user_id, game_id, game_pkg and partner_id into a query string from the global
			// base info, so gUser must be non-null here.
			StringBuffer kfStr = new StringBuffer();
			kfStr.append("user_id").append("=")
					.append(XyBaseInfo.gUser.getUser_id()).append("&")
					.append("game_id").append("=")
					.append(XyBaseInfo.gGame_id).append("&")
					.append("game_pkg").append("=")
					.append(XyBaseInfo.gGame_pkg).append("&")
					.append("partner_id").append("=")
					.append(XyBaseInfo.gPartner_id);
			llSelectPay.setVisibility(View.GONE);
			llAddWeb.setVisibility(View.VISIBLE);
			// Hides the channel list and shows the same WebView used for payment, so support and
			// payment pages share one page history.
			llAddWeb.addView(mWebView);
			//扩大WebView
			mWebView.getLayoutParams().width= LinearLayout.LayoutParams.MATCH_PARENT;
			mWebView.getLayoutParams().height= LinearLayout.LayoutParams.MATCH_PARENT;
			String url = "https://sdk.paygate.example/v1/game/gamekefu?"+ kfStr;
			mWebView.loadUrl(url);
		}
	};
	/**
	 * 复制订单号的点击事件
	 */
	private View.OnClickListener copyListener =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the displayed order text, trimmed, so the clipboard holds exactly what the
			// user sees.
			ClipData mClipData = ClipData.newPlainText("Label", tvOrderNum.getText().toString().trim());
			cm.setPrimaryClip(mClipData);
			ToastUtil.showShort(XyWebPayActivity.this,"复制成功");
		}
	};
	/**
	 * 关闭界面的点击事件
	 */
	private View.OnClickListener closeListener =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			checkOrder();
		}
	};
	/**
	 * 检测支付是否成功
	 */
	private void checkOrder() {
		// Both callback outcomes close this activity before notifying the SDK, so the screen never
		// stays open once a check returns.
		PayImplApi.checkOrder(mXyOrder.getOrderid(), new XyHttpCallback<CheckOrderBean>() {
			@Override
			public void onFailed(String msg) {
				ToastUtil.showShort(XyWebPayActivity.this, "支付失败"+msg);
				XyWebPayActivity.this.finish();
				XySDK.getInstance().onResult(11, msg);
			}

			@Override
			public void onSuccess(CheckOrderBean bean) {
				// Only a 200 code counts as paid: the SDK gets 10 with the channel from the
				// response data, while any other code or a request failure gives 11 with the
				// message.
				if(bean.getCode() == 200 ){
					ToastUtil.showShort(XyWebPayActivity.this, "支付成功");
					XyWebPayActivity.this.finish();
					XySDK.getInstance().onResult(10,bean.getData().getChannel());
				}else {
					ToastUtil.showShort(XyWebPayActivity.this, bean.getMessage());
					XyWebPayActivity.this.finish();
					XySDK.getInstance().onResult(11,bean.getMessage());
				}

			}
		});
    }
	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		// Built on the application context rather than the activity; onCreate calls this after the
		// channel handler is set, which works because mWebView is only touched once a tap happens.
		mWebView = new WebView(getApplicationContext());
		mWebView.getSettings().setJavaScriptEnabled(true);// 启用Javascript
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许Javascript执行window.open()。
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置要使用的排列算法的值。
		mWebView.getSettings().setDomStorageEnabled(true);
		// Exposes PayJavaScriptInterface to page scripts as androidPayJS, so the pay page can call
		// backGame to start an order check.
		mWebView.addJavascriptInterface(new PayJavaScriptInterface(), "androidPayJS");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("TAG", "onPageFinished: "+url);
				// A url containing PayReturn/alipayWap marks the end of a web payment: the check
				// starts and the activity finishes at once, with the toast and SDK result arriving
				// later from the callback.
				if(url.contains("PayReturn/alipayWap")){
					checkOrder();
					XyWebPayActivity.this.finish();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;
				Log.d("TAG", "url: "+url);
				// 如果url为微信支付地址，在这里拦截
				if (url.startsWith("weixin:")) {
					// Without the app installed the user is asked to install it and the activity
					// closes here without an order check.
					if(isWinxin){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						XyWebPayActivity.this.startActivity(intent);
						open =1;
					}else{
						ToastUtil.showShort(XyWebPayActivity.this,"请安装微信后再尝试支付");
						XyWebPayActivity.this.finish();
					}
					// 如果url以”alipay“开头，在这里拦截。
				} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						// The intent is started whether or not the app was detected; a launch
						// failure is only logged.
						if(isAliPay){
							open = 2;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("upwrp://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						XyWebPayActivity.this.finish();
					} catch (Exception e) {
						result = false;
					}
				}else{
					Map<String, String> extraHeaders = new HashMap<>();
					extraHeaders.put("Referer", "http://sdk.paygate.example");
					// Any other url is reloaded here rather than by the WebView so the Referer
					// header goes with each navigation.
					view.loadUrl(url, extraHeaders);//设置Referer
					result = true;
				}
				return result;
			}
		});
	}
	/**
	 * 支付返回的方法
	 */
	class PayJavaScriptInterface {
		/**
		 * Called from page script on a WebView background thread, not the UI thread; it only
		 * starts the order request.
		 */
		@JavascriptInterface
		public void backGame() {
			Log.i("PayJavaScriptInterface:", " backGame");
			checkOrder();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from another activity, whatever its codes, is toasted as a cancel and then
		// checked against the server, so a paid order still reports success.
		ToastUtil.showShort(this,"取消支付");
		checkOrder();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(XyUtils.addRInfo("layout", "xiyu_activity_web_pay"));
		lvPay = (ListView) findViewById(XyUtils.addRInfo("id", "xiyu_lv_select_pay"));
		btCopy = (Button) findViewById(XyUtils.addRInfo("id", "xiyu_bt_copy_order"));
		tvOrderNum = (TextView) findViewById(XyUtils.addRInfo("id", "xiyu_tv_order_num"));
		llSelectPay = (LinearLayout) findViewById(XyUtils.addRInfo("id", "xiyu_ll_select_pay"));
		tvMoney = (TextView) findViewById(XyUtils.addRInfo("id", "xiyu_tv_order_money"));
		ivClose = (ImageView) findViewById(XyUtils.addRInfo("id", "xiyu_iv_web_pay_close"));
		btService = (ImageView) findViewById(XyUtils.addRInfo("id", "xiyu_bt_pay_go_service"));
		llAddWeb = (LinearLayout) findViewById(XyUtils.addRInfo("id", "xiyu_ll_add_web"));
		isWinxin = XyUtils.isWxInstall(XyWebPayActivity.this);
		isAliPay = XyUtils.checkAliPayInstalled(XyWebPayActivity.this);
		mXyOrder = XyControlCenter.getInstance().getOrder();
		// The order must already be set in the control center; its pay_channel list feeds the
		// adapter and is indexed by the tapped position below.
		adapter = new PayAdapter(XyWebPayActivity.this,mXyOrder.getPay_channel());
		 Log.e("xiyu", "size："+mXyOrder.getPay_channel().size());
		adapter.setOnRlClickListener(new PayAdapter.OnRlClickListener() {
			@Override
			public void onRlClick(int position) {
				llSelectPay.setVisibility(View.GONE);
				llAddWeb.setVisibility(View.VISIBLE);
				llAddWeb.addView(mWebView);
				//扩大WebView
				mWebView.getLayoutParams().width= LinearLayout.LayoutParams.MATCH_PARENT;
				mWebView.getLayoutParams().height= LinearLayout.LayoutParams.MATCH_PARENT;
				// The url carries the tapped channel's paytype, the order id and the global
				// package and partner ids; position comes from the adapter, so it indexes the same
				// list.
				String url = "https://sdk.paygate.example/v1/pay/Wap?payment_type="+mXyOrder.getPay_channel().get(position).getPaytype()+
						"&order_id="+mXyOrder.getOrderid()+
						"&game_pkg="+XyBaseInfo.gGame_pkg+
						"&partner_id="+XyBaseInfo.gPartner_id;
				mWebView.loadUrl(url);
			}
		});
		tvOrderNum.setText(mXyOrder.getOrderid());
		tvMoney.setText(String.valueOf(XyControlCenter.getInstance().getPayParams().getPrice()));
		lvPay.setAdapter(adapter);

		// An empty TextView footer adds a blank row after the last channel.
		lvPay.addFooterView(new TextView(this));
		initWebView();
		btCopy.setOnClickListener(copyListener);
		ivClose.setOnClickListener(closeListener);
		btService.setOnClickListener(goServiceListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its container before being destroyed.
		llAddWeb.removeAllViews();
		mWebView.removeAllViews();
		mWebView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back is consumed so the screen closes only through the close button or a payment exit;
		 // other keys return false without reaching the default handler.
		 return keyCode == KeyEvent.KEYCODE_BACK;
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("xiyu","payOnRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("xiyu","payOnResume");
		// Only the weixin: handoff is checked on return to this screen; open equal to 2 triggers
		// nothing here.
		if(open == 1){
			checkOrder();
		}
	}

}
