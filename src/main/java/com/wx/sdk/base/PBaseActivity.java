/*
 * Base activity for a screen built around a PBaseWebView. onCreate sets the layout by resource
 * name and binds the web view, progress bar and back button. It installs a progress listener and a
 * JavaScript bridge, then hands off to the subclass's initData(). onDestroy stops and destroys the
 * web view.
 */
package com.wx.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.wx.sdk.common.SdkManager;
import com.wx.sdk.utils.PTools;

public abstract class PBaseActivity extends Activity {

    protected PBaseWebView webView;
    private ProgressBar progressBar;

    public abstract void onBackClicked();
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved against SdkManager's activity, while the view ids in
        // initViews() are resolved against this activity.
        setContentView(PTools.getResId(SdkManager.getActivity(), "layout", "p_pay_webview"));

        Display d = getWindowManager().getDefaultDisplay();
        int w = d.getWidth();
        int h = d.getHeight();

        initViews();
        initData();
    }

    private void initViews() {
        webView	= (PBaseWebView) findViewById(PTools.getResId(this, "id", "p_webview_wv"));
        progressBar = (ProgressBar) findViewById(PTools.getResId(this, "id", "p_webview_pb"));

        findViewById(PTools.getResId(this, "id", "p_webview_back"))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes first, so onBackClicked() runs while the activity is already
                // finishing.
                finish();
                onBackClicked();
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // The bar is made visible on every progress update and hidden once progress
                // reaches 100.
                if(newProgress>=100){

                    progressBar.setVisibility(View.GONE);
                }
            };
        });
        // Page scripts reach JsBridge under the name WXJsCallBack. Only its methods annotated with
        // @JavascriptInterface can be called from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), "WXJsCallBack");
    }

    public class JsBridge {

        @JavascriptInterface
        public void loginreturn(String s) {
        }

        @JavascriptInterface
        public void Toast(String str) {
        }

        @JavascriptInterface
        public void closewebview() {
            // Lets the loaded page close this activity.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            // The page stops loading before the view is destroyed, and the field is cleared so
            // later code sees the view as gone.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
