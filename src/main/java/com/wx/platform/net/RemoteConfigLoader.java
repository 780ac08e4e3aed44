package com.wx.platform.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wx.common.http.HttpCallBack;
import com.wx.common.http.HttpRequest;
import com.wx.common.http.Response;
import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.model.WXResult;
import com.wx.platform.utils.WXHelper;

import java.util.Map;

/**
 * 平台服务器接口. 地址为 ServerConfig.domain + 接口名, 应答为 WXResult (reslut 1 为成功)
 */
public class RemoteConfigLoader {

	private static WXCommonListener commonListener;

	/**
	 * 验证登录, 结果交给统一回调
	 */
	public static void loginVerification(String order, String uid, String info) {
		loginVerification(order, uid, info, commonListener);
	}

	/**
	 * 验证登录: 平台服务器校验渠道token, 成功时返回sessionid
	 */
	public static void loginVerification(String token, String uid, String info, final WXCommonListener<String> listener) {
		HttpRequest.create(new HttpRequest.RequestBuilder()
				.setUrl(ServerConfig.domain + "login/verify")
				.addParam("aid", WXHelper.getInstance().getAid())
				.addParam("token", token)
				.addParam("uid", uid)
				.addParam("info", info), new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				WXResult<Map<String, String>> result = null;
				try {
					result = new Gson().fromJson(response.getBody(),
							new TypeToken<WXResult<Map<String, String>>>() {
							}.getType());
				} catch (Exception e) {
					LogTools.e("RemoteConfigLoader", "loginVerification: " + e);
				}
				if (null == listener) {
					return;
				}
				if (null != result && 1 == result.getReslut() && null != result.getData()) {
					listener.onSuccess(result.getData().get("sessionid"));
				} else {
					listener.onFailure("登录验证失败");
				}
			}

			@Override
			public void onError(Exception e) {
				if (null != listener) {
					listener.onFailure("网络连接失败,请检查网络!");
				}
			}
		}).executeAsync();
	}
}
