/*
 * Sends every platform-server call as an asynchronous POST to ServerConfig.domain plus an API
 * path, adding the aid parameter each time. Gson turns the JSON reply into a WXResult. Login
 * verification and order creation read their own data shapes. Channel, order-check and notify
 * calls go through relay, which hands the data on as a string. Role reports only log the reply.
 * The static commonListener is shared by the three-argument loginVerification and by paySucceed.
 */
package com.wx.platform.net;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.wx.common.http.HttpCallBack;
import com.wx.common.http.HttpRequest;
import com.wx.common.http.Response;
import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.control.WXCallCenter;
import com.wx.platform.model.PMDetail;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXResult;
import com.wx.platform.utils.WXHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台服务器接口. 地址为 ServerConfig.domain + 接口名, 应答为 WXResult (reslut 1 为成功)
 */
public class RemoteConfigLoader {

	/**
	 * Raw-typed shared listener. loginVerification(three-arg) takes its value at call time, while
	 * paySucceed reads it when the reply arrives. While it is null, those results are dropped.
	 */
	private static WXCommonListener commonListener;

	/**
	 * 验证登录, 结果交给统一回调
	 */
	public static void loginVerification(String token, String uid, String info) {
		// The current commonListener is passed here, so a later setCommonListener does not
		// redirect a request already sent.
		loginVerification(token, uid, info, commonListener);
	}

	/**
	 * 验证登录: 平台服务器校验渠道token, 成功时返回sessionid
	 */
	public static void loginVerification(String token, String uid, String info, final WXCommonListener<String> listener) {
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("uid", uid);
		params.put("info", info);
		// The reply is parsed even when listener is null; in that case the result is simply
		// discarded.
		post("login/verify", params, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				WXResult<Map<String, String>> result = parse(response, new TypeToken<WXResult<Map<String, String>>>() {
				}.getType());
				if (null == listener) {
					return;
				}
				// Success needs a parsed result, reslut 1 and non-null data. The listener then
				// gets the data's sessionid entry, which is null if the key is absent. A parse
				// failure, any other reslut or missing data all give the same failure message.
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
		});
	}

	/**
	 * 统一回调, 收到 loginVerification(三参) 与 paySucceed 的结果
	 */
	public static void setCommonListener(WXCommonListener listener) {
		commonListener = listener;
	}

	/**
	 * 下单: 平台服务器创建订单并返回其支付方式 (paytype "6" 为渠道支付)
	 */
	public static void requestPay(String channelId, String channelName, WXPayInfo payInfo,
			final WXOrderCallBackListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("channel_id", channelId);
		params.put("channel_name", channelName);
		params.put("order_id", payInfo.getOrderId());
		// The price is turned into text by concatenation. Any null field value is sent as an empty
		// string by post.
		params.put("price", "" + payInfo.getPrice());
		params.put("product_id", payInfo.getProductId());
		params.put("product_name", payInfo.getProductName());
		params.put("product_desc", payInfo.getProductDesc());
		params.put("role_id", payInfo.getRoleId());
		params.put("role_name", payInfo.getRoleName());
		params.put("role_level", payInfo.getRoleLevel());
		params.put("server_id", payInfo.getServerId());
		params.put("server_name", payInfo.getServerName());
		params.put("notify_url", payInfo.getNotifyUrl());
		params.put("extra", payInfo.getExtraInfo());
		post("order/create", params, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				WXResult<List<PMDetail>> result = parse(response, new TypeToken<WXResult<List<PMDetail>>>() {
				}.getType());
				// Unlike login verification, only reslut 1 is needed here. The data may be null
				// and is passed on as is. The listener is called without a null check, so it must
				// be non-null.
				if (null != result && 1 == result.getReslut()) {
					listener.orderSuccess(result.getData());
				} else {
					listener.orderFailure("下单失败");
				}
			}

			@Override
			public void onError(Exception e) {
				listener.orderFailure("网络连接失败,请检查网络!");
			}
		});
	}

	/**
	 * 进入游戏的角色上报
	 */
	public static void submitRoleData(SubmitData data) {
		// The reply is only logged, so no caller learns whether the report was accepted.
		post("role/enter", roleParams(data), LOG_ONLY);
	}

	/**
	 * 创建角色的上报
	 */
	public static void uploadRoleData(SubmitData data) {
		post("role/create", roleParams(data), LOG_ONLY);
	}

	/**
	 * 启动后重置: 平台服务器不再把此前上报进入游戏的角色记为在线
	 */
	public static void reset() {
		// The map is empty, so the request carries only the aid that post adds.
		post("role/reset", new HashMap<String, String>(), LOG_ONLY);
	}

	/**
	 * 查询用户是否为应用宝用户
	 */
	public static void checkYyb(String userId, final WXCommonListener<String> listener) {
		Map<String, String> params = new HashMap<>();
		params.put("uid", userId);
		// Both outcomes are forwarded directly, so listener must be non-null.
		relay("channel/checkYyb", params, new WXChannelCallBackListener() {
			@Override
			public void onSuccess(String result) {
				listener.onSuccess(result);
			}

			@Override
			public void onFailure(String msg) {
				listener.onFailure(msg);
			}
		});
	}

	/**
	 * 渠道服务器下单
	 */
	public static void requestChannelOrder(Activity activity, Map<String, String> map, WXChannelCallBackListener listener) {
		relay("channel/" + WXCallCenter.GET_CHANNEL_PAY_ORDER, map, listener);
	}

	/**
	 * 渠道服务器的用户信息
	 */
	public static void requestChannelUser(Map<String, String> map, WXChannelCallBackListener listener) {
		relay("channel/" + WXCallCenter.GET_CHANNEL_USER_INFO, map, listener);
	}

	/**
	 * 渠道服务器的其他接口
	 */
	public static void requestChannelCommon(String targetApi, Map<String, String> map, WXChannelCallBackListener listener) {
		// targetApi is appended after "channel/", so it must not already include that prefix.
		relay("channel/" + targetApi, map, listener);
	}

	/**
	 * 渠道服务器的订单查询
	 */
	public static void checkChannelOrder(String appOrderId, WXChannelCallBackListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("order_id", appOrderId);
		relay("channel/" + WXCallCenter.QUERY_CHANNEL_ORDER, params, listener);
	}

	/**
	 * 平台订单状态 (data: {"order_id", "status"}, status 1 为已支付)
	 */
	public static void checkOrderStatus(String order, WXChannelCallBackListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("order_id", order);
		relay("order/check", params, listener);
	}

	/**
	 * 渠道报告支付成功, 平台服务器以其账单核对; 结果交给统一回调
	 */
	public static void paySucceed(String order) {
		Map<String, String> params = new HashMap<>();
		params.put("order_id", order);
		// commonListener is read when the reply arrives, so whichever listener is set at that
		// moment receives it.
		relay("order/notify", params, new WXChannelCallBackListener() {
			@Override
			public void onSuccess(String result) {
				if (null != commonListener) {
					commonListener.onSuccess(result);
				}
			}

			@Override
			public void onFailure(String msg) {
				if (null != commonListener) {
					commonListener.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Maps SubmitData getters onto server field names. For example, the SDK uid and name go as uid
	 * and user_name, and the role creation time goes as create_time.
	 */
	private static Map<String, String> roleParams(SubmitData data) {
		Map<String, String> params = new HashMap<>();
		params.put("role_id", data.getRoleId());
		params.put("role_name", data.getRoleName());
		params.put("role_level", data.getRoleLevel());
		params.put("zone_id", data.getZoneId());
		params.put("zone_name", data.getZoneName());
		params.put("balance", data.getBalance());
		params.put("vip", data.getVip());
		params.put("party_name", data.getPartyName());
		params.put("create_time", data.getCreateRoleTime());
		params.put("online_time", data.getOnLineTime());
		params.put("uid", data.getSdkUid());
		params.put("user_name", data.getSdkName());
		return params;
	}

	/**
	 * 结果只记入日志的请求
	 */
	private static final HttpCallBack LOG_ONLY = new HttpCallBack() {
		@Override
		public void onComplete(Response response) {
			LogTools.e("RemoteConfigLoader", response.getBody());
		}

		@Override
		public void onError(Exception e) {
			LogTools.e("RemoteConfigLoader", "" + e);
		}
	};

	/**
	 * 渠道服务器接口经平台服务器转发; 成功时回调 data 的 json
	 */
	private static void relay(String api, Map<String, String> params, final WXChannelCallBackListener listener) {
		// Wraps post for calls whose data the caller wants as a string. On reslut 1 the data is
		// passed to onSuccess. Any parse failure, other reslut or network error gives a failure
		// message. A null listener silences both paths.
		post(api, params, new HttpCallBack() {
			@Override
			public void onComplete(Response response) {
				WXResult<JsonElement> result = parse(response, new TypeToken<WXResult<JsonElement>>() {
				}.getType());
				if (null == listener) {
					return;
				}
				if (null != result && 1 == result.getReslut()) {
					// Examples: data "abc" arrives as abc without quotes; data
					// {"order_id":"1","status":1} arrives as that JSON text; absent data arrives
					// as the text "null".
					JsonElement data = result.getData();
					// A JSON string is handed on as its value, anything else as its JSON text.
					listener.onSuccess(null != data && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()
							? data.getAsString() : String.valueOf(data));
				} else {
					listener.onFailure("请求失败");
				}
			}

			@Override
			public void onError(Exception e) {
				if (null != listener) {
					listener.onFailure("网络连接失败,请检查网络!");
				}
			}
		});
	}

	private static void post(String api, Map<String, String> params, HttpCallBack callBack) {
		// Every request starts with aid from WXHelper. The caller's params are added after it.
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.setUrl(ServerConfig.domain + api)
				.addParam("aid", WXHelper.getInstance().getAid());
		// A null map sends only aid, and null values are sent as empty strings.
		if (null != params) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.addParam(param.getKey(), null == param.getValue() ? "" : param.getValue());
			}
		}
		HttpRequest.create(builder, callBack).executeAsync();
	}

	/**
	 * Returns null instead of throwing when the body does not match type, so callers treat a
	 * malformed reply like a failed one. Gson also returns null for an empty body.
	 */
	private static <T> T parse(Response response, Type type) {
		try {
			return new Gson().fromJson(response.getBody(), type);
		} catch (Exception e) {
			LogTools.e("RemoteConfigLoader", "parse: " + e);
			return null;
		}
	}
}
