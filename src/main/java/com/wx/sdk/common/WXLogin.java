/*
 * Singleton around an IWXAPI handle that starts an OAuth login in the external client app.
 * initWX() creates and registers the handle. The one-argument wxLogin() reuses that handle, while
 * the three-argument wxLogin() builds a new handle on each call and sets isBuoy. Both check that
 * the client is installed, then send a SendAuth.Req with scope snsapi_userinfo, and store the
 * WXCallListener that getWxCallListener() returns.
 */
package com.wx.sdk.common;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wx.sdk.callback.WXCallListener;
import com.wx.sdk.utils.PTools;

/**
 * 微信登录
 */
public class WXLogin
{
	private IWXAPI api = null;
	private Activity 		activity 	= 	null;
	private WXCallListener 	callListener= 	null;//微信授权回调接口
	/**
	 * Set to true by the three-argument wxLogin() and never reset in this class.
	 */
	public  boolean  		isBuoy  	= 	false; //是否悬浮窗调用微信授权
	private static WXLogin instance 	= 	null;//微信登录实例

	private WXLogin() { }

	public static WXLogin getInstance() {
		// 一次检查，避免实例已存在时进入同步块
		if(instance==null){
			// 同步访问
			synchronized(WXLogin.class){//保证只有一个线程能够进入
				// 二次检查,即多线程访问时判断了两次 Singleton 是否存在，实例不存在的话才会进入同步块创建实例
				if(instance==null)
					instance = new WXLogin();
			}
		}
		return instance;
	}

	public IWXAPI getIWXAPI(){
		return api;
	}

	public WXCallListener getWxCallListener(){
		return this.callListener;
	}

	/**
	 * 初始化微信第三方登录
	 */
	public void  initWX(Activity activity, String wxID){

		// An empty id leaves api unchanged, so the one-argument wxLogin() then does nothing unless
		// a handle was created earlier.
		if(TextUtils.isEmpty(wxID))
			return;

		this.activity = activity;
		this.api = WXAPIFactory.createWXAPI(activity, wxID, true);
		if( this.api != null ) {
			this.api.registerApp(wxID);
		}
	}

	/**
	 * 微信第三方登录悬浮窗使用
	 */
	public void wxLogin(Activity activity, String wxID,WXCallListener callListener){

		// The listener and isBuoy are set before the argument checks, so they change even when the
		// call returns early.
		this.callListener 	= 	callListener;
		isBuoy  			= 	true;//是否悬浮窗调用

		if(TextUtils.isEmpty(wxID) || activity == null)
			return;

		this.api = WXAPIFactory.createWXAPI(activity, wxID, true);
		if( this.api != null ) {
			this.api.registerApp(wxID);

			if (! api.isWXAppInstalled() ){
				PTools.showToast(activity,"请安装最新版本的微信客户端");
				// The toast uses the activity passed in; the other overload uses the one saved by
				// initWX().
				return;
			}

			// send oauth request
			final SendAuth.Req req = new SendAuth.Req();
			req.scope 	= 	"snsapi_userinfo";
			req.state 	= 	"none";
			this.api.sendReq(req);
		}
	}

	/**
	 * 微信第三方登录
	 */
	public void wxLogin(final WXCallListener callListener){

		// Needs initWX() to have run earlier with a non-empty id.
		if(this.api == null)
			return;

		if (! api.isWXAppInstalled() ){
			PTools.showToast(activity,"请安装最新版本的微信客户端");
			return;
		}

		// Stored only after the install check, unlike the other overload, so a missing client
		// leaves the previous listener in place.
		this.callListener 	= 	callListener;

		final SendAuth.Req req = new SendAuth.Req();
		req.scope 	= 	"snsapi_userinfo";
		req.state 	= 	"none";
		this.api.sendReq(req);

	}

}
