/*
 * Sends asynchronous POST requests through one shared OkHttp client to a base URL taken from the
 * SDK parameters, then turns each response body into the type that the caller's callback declares.
 * A request goes either as a JSON string or as form fields from a sorted map. Both paths strip BOM
 * characters from the reply, parse it with Gson and deliver onSuccess or onFailed on the main
 * thread through XySDK. Callers reach the client through getInstance, which builds it once.
 */
package com.obdanix.mobile.net.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.XySDKParams;
import com.google.gson.Gson;
import com.obdanix.mobile.net.ParameterizedTypeImpl;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.entity.BaseResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.security.SecureRandom;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class XyHttpUtil {
    /**
     * Content type for the JSON-string overload of post.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile XyHttpUtil instance;
    private OkHttpClient mOkHttpClient;

    private XyHttpUtil() {
        // Timeouts are 6 s to connect, 20 s per read and 60 s per write; every request sent
        // through this instance shares them.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS) //读取超时
                .connectTimeout(6, TimeUnit.SECONDS)//设置超时
                .writeTimeout(60, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    public static XyHttpUtil getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating a client.
        if (instance == null) {
            synchronized (XyHttpUtil.class) {
                if (instance == null) {
                    instance = new XyHttpUtil();
                }
            }

        }
        return instance;
    }

    public static String formatString(String strs) {
        String format = "";
        String reg = "\ufeff";
        if (strs != null) {
            return strs.replaceAll(reg, format);
        } else {
            return strs;
        }
    }

    /**
     * The API base: XY_API_URL of the SDK params, else the built-in host.
     */
    private static String baseUrl() {
        XySDKParams params = XySDK.getInstance().getSdkParams();
        if (params != null && params.contains("XY_API_URL")) {
            return params.getString("XY_API_URL");
        }
        return "https://api.example/v1/";
    }

    public SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory sSLSocketFactory = null;

        // Passing null key and trust managers to init uses the platform defaults; on any failure
        // the exception is swallowed and null is returned.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return sSLSocketFactory;
    }

    /**
     * The url argument is a path appended to baseUrl(), so it must not repeat the host.
     */
    public <T> void post(final String url, String params, final XyHttpCallback<? super T> callback) {
        Log.d("xiyu", "json: " + params);
        RequestBody body = RequestBody.create(JSON, params);
        final Request request = new Request.Builder()
                .url(baseUrl() + url)
                .post(body)
                .build();
        // enqueue runs the call on OkHttp's worker threads, so both handlers hop to the main
        // thread before they touch the caller's callback.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("XySDK", "EX： " + e.getMessage());
                if (callback!=null){
                    XySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.toString());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    assert response.body() != null;
                    // The HTTP status code is not checked, so the body of an error reply is parsed
                    // like any other.
                    String s = response.body().string();
                    String res = formatString(s);
                    // The target class comes from the callback object's first generic interface.
                    // The callback must therefore be a class or anonymous class that directly
                    // implements XyHttpCallback with a concrete type, such as
                    // XyHttpCallback<InitBean>. A wildcard, a type variable or an indirect
                    // implementation throws here and ends in onFailed.
                    final Class clazz = (Class) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).
                            getActualTypeArguments()[0];
                    Log.e("XySDK", "clazz： " + clazz);
                    // Gson builds the declared class from the cleaned body; malformed JSON throws
                    // into the catch below.
                    final T t = (T) new Gson().fromJson(res, clazz);
                    Log.e("XySDK", "t： " + t);
                    XySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t);
                        }
                    });

                } catch (final Exception e) {
                    // Exceptions from reading, reflection or parsing all end here and are reported
                    // as the exception's toString on the main thread.
                    XySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(e.toString());
                            }
                        }
                    });
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Form variant: keys are added in the SortedMap's order, entries with null values are left
     * out, and a null map sends an empty form.
     */
    public <T> void post(final String url, SortedMap<String, String> map,
                         final XyHttpCallback<? super T> callback) {
        String route = baseUrl();
        Log.e("xiyu", "url：: " + "" + route + url);
        Log.d("xiyu", "json: " + map);
        FormBody.Builder builder = new FormBody.Builder();
        if (map != null) {
            Set<String> set = map.keySet();
            for (String key : set) {
                if (map.get(key) != null) {
                    builder.add(key, map.get(key));
                }
            }
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder()
                .url(route + url)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("XySDK", "EX： " + e.getMessage());
                if (callback != null) {
                    XySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.toString());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                assert response.body() != null;
                String s;
                try {
                    s = response.body().string();
                } catch (IOException e) {
                    // A body broken off reaches the callback as a network failure.
                    onFailure(call, e);
                    return;
                }
                final String responseData = formatString(s);
                // An empty body shows a toast and reaches the callback as onFailed.
                if (!TextUtils.isEmpty(responseData)) {
                    Log.e("xiyu", "responseData： " + responseData);
                    try {
                        // Follows the same reflection rule as the JSON overload: the callback must
                        // directly implement XyHttpCallback with a concrete class argument.
                        final Class clazz = (Class) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).
                                getActualTypeArguments()[0];
                        Log.e("xiyu", "clazz： " + clazz);
                        final T t = (T) new Gson().fromJson(responseData, clazz);
                        Log.e("xiyu", "t： " + t);
                        XySDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(t);
                            }
                        });

                    } catch (final Exception e) {
                        XySDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(e.toString());
                                }
                            }
                        });
                        e.printStackTrace();

                    }
                } else {
                    // The toast and the callback both run on the main thread, and the toast uses
                    // the context stored in XySDK.
                    XySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(XySDK.getInstance().getContext(), "网络连接失败");
                            if (callback != null) {
                                callback.onFailed("网络连接失败");
                            }
                        }
                    });
                }
            }
        });
    }


    private static <T> BaseResponse<T> fromJsonObject(Reader json, Class<T> type) {
        // Builds the type BaseResponse<type> at runtime so that Gson sees the type argument, which
        // a raw BaseResponse.class would lose to erasure.
        ParameterizedType paramType = new ParameterizedTypeImpl(BaseResponse.class, new Class[]{type});
        return new Gson().fromJson(json, paramType);
    }

}
