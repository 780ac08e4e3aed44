/*
 * Both loaders build a GET through HttpRequest, run it asynchronously and report through the
 * caller's callback. load hands the raw body to ConfigCallback. loadLaunchFlag parses the body as
 * WXResult<Boolean> and calls onSuccess only when the result code is 1 and the data is present.
 * Every other outcome, including a parse error, ends in onFailure.
 */
package com.wx.platform.config;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wx.common.http.HttpCallBack;
import com.wx.common.http.HttpMethod;
import com.wx.common.http.HttpRequest;
import com.wx.common.http.Response;
import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.model.WXResult;
import com.wx.platform.utils.WXHelper;

/**
 * 启动配置: 远程地址配置文件, 启动标记
 */
public class RemoteConfigLoader {

    /**
     * GET 远程配置文件, 返回其内容
     */
    public static void load(Activity activity, String url, final ConfigCallback callback) {
        HttpRequest.create(new HttpRequest.RequestBuilder()
                .setMethod(HttpMethod.GET)
                .setUrl(url), new HttpCallBack() {
            @Override
            public void onComplete(Response response) {
                // The body is handed over unparsed; reading it is left to the callback.
                callback.onSuccess(response.getBody());
            }

            @Override
            public void onError(Exception e) {
                LogTools.e("RemoteConfigLoader", "load " + url + ": " + e);
                callback.onFailure();
            }
        }).executeAsync();
    }

    /**
     * 启动标记: true 进入 GMAIN, false 进入 TMAIN
     */
    public static void loadLaunchFlag(final WXCommonListener listener) {
        HttpRequest.create(new HttpRequest.RequestBuilder()
                .setMethod(HttpMethod.GET)
                .setUrl(ServerConfig.platformUrl + "launch")
                .addParam("aid", WXHelper.getInstance().getAid()), new HttpCallBack() {
            @Override
            public void onComplete(Response response) {
                WXResult<Boolean> result = null;
                try {
                    // A parse error is logged and leaves result null, which sends the request to
                    // the failure branch below.
                    result = new Gson().fromJson(response.getBody(), new TypeToken<WXResult<Boolean>>() {
                    }.getType());
                } catch (Exception e) {
                    LogTools.e("RemoteConfigLoader", "loadLaunchFlag: " + e);
                }
                // A result code of 1 with data false still succeeds and delivers false. A code of
                // 0, or missing data, gives "launch flag error".
                if (null != result && 1 == result.getReslut() && null != result.getData()) {
                    listener.onSuccess(result.getData());
                } else {
                    listener.onFailure("launch flag error");
                }
            }

            @Override
            public void onError(Exception e) {
                // Every transport error gets the same fixed network message, whatever the
                // exception was.
                listener.onFailure("网络连接失败,请检查网络!");
            }
        }).executeAsync();
    }
}
