/*
 * Shows a web page given in the intent: the title_text extra sets the header and the url extra is
 * loaded. Layout and view ids are found by name through XyUtils.addRInfo. JavaScript and DOM
 * storage are on, every link opens inside the same WebView, and a progress bar tracks loading
 * until it reaches 100.
 */
package com.obdanix.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdanix.mobile.utils.XyUtils;

/**
 * 通用网页界面（客服、用户协议）
 */
public class XyCommonWebActivity extends Activity {

	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(XyUtils.addRInfo("layout", "xiyu_activity_common_webview"));
		TextView tvTitle = (TextView) findViewById(XyUtils.addRInfo("id", "xiyu_tv_common_webview_title_text"));
		ImageView ivClose = (ImageView) findViewById(XyUtils.addRInfo("id", "xiyu_iv_common_webview_close"));
		mProgressBar = (ProgressBar) findViewById(XyUtils.addRInfo("id", "xiyu_webview_pb"));
		mWebView = (WebView) findViewById(XyUtils.addRInfo("id", "xiyu_wv_common_webview"));

		// The title is optional; without it the layout's own title text stays.
		String title = getIntent().getStringExtra("title_text");
		if (title != null) {
			tvTitle.setText(title);
		}
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView.getSettings().setJavaScriptEnabled(true);// 启用Javascript
		// Lets scripts open windows without a user gesture.
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides only at exactly 100 and reappears when a new page starts loading.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so it releases its resources while the
		// activity is still being torn down.
		mWebView.destroy();
		super.onDestroy();
	}
}
