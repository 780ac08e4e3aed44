/*
 * Configures each instance in its constructor. JavaScript and DOM storage are turned on. A client
 * lets http and https links load inside the view and hands any other scheme to the system as an
 * ACTION_VIEW intent.
 */
package com.wx.sdk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the SDK's web pages: JavaScript on (the WXJsCallBack bridge), http(s) kept inside,
 * other schemes handed to the system.
 */
public class PBaseWebView extends WebView {

    public PBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the page itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True means the link was handled outside, even when no app could open it and the
                // exception was only printed.
                return true;
            }
        });
    }
}
