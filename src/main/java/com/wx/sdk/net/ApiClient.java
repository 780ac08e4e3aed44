/*
 * Sends each SDK server call as an asynchronous form POST and hands its outcome to a
 * PHttpCallback. A public call picks a base URL from SdkManager, a path and its own fields. params
 * puts the shared game, device and session fields in front of those fields, post builds and
 * enqueues the request, and parse turns the reply into a success, a failure or an exception. After
 * onRequestBefore, each path through post ends with exactly one of onSuccess, onFailure or
 * onError, then onComplete. The OkHttp client, Gson and main-looper handler are static and shared
 * by every call.
 */
package com.wx.sdk.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wx.sdk.callback.PHttpCallback;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.BindingInfo;
import com.wx.sdk.model.CreateUser;
import com.wx.sdk.model.DialogNoticeData;
import com.wx.sdk.model.DownLoadAPK;
import com.wx.sdk.model.GetInfant;
import com.wx.sdk.model.GuestStatus;
import com.wx.sdk.model.HelpInfo;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.InitInfo;
import com.wx.sdk.model.LoginSwitch;
import com.wx.sdk.model.Message;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.PayResult;
import com.wx.sdk.model.PayTypeModel;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.Status;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The account SDK's server calls. Each is a form POST under one of SdkManager's URLs (login, pay or
 * fcm) and answers {"result": 1, "data": {...}}; any other result is a failure whose data carries
 * errorcode, msg, longmsg, idcard, status and bind.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * One client for every call, so all requests share OkHttp's connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * OkHttp runs enqueue callbacks on its own background threads; posting through this handler
     * moves the network and response outcomes onto the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getDialogNotice(PHttpCallback<DialogNoticeData> callback) {
        post(SdkManager.getLoginUrl(), "sdk/notice", params(), DialogNoticeData.class, callback);
    }

    public static void getStatus(PHttpCallback<Status> callback) {
        post(SdkManager.getLoginUrl(), "sdk/status", params(), Status.class, callback);
    }

    public static void getGuestStatus(PHttpCallback<GuestStatus> callback) {
        post(SdkManager.getLoginUrl(), "sdk/guest_status", params(), GuestStatus.class, callback);
    }

    public static void getPhoneUsers(String phone, PHttpCallback<List<UserInfo>> callback) {
        // A Class object cannot name List<UserInfo>, so the anonymous TypeToken subclass keeps the
        // element type for Gson to build a list from the data array.
        post(SdkManager.getLoginUrl(), "sdk/phone_users", params("phone", phone), new TypeToken<List<UserInfo>>() {
        }.getType(), callback);
    }

    public static void getLoginSwitch(PHttpCallback<LoginSwitch> callback) {
        post(SdkManager.getLoginUrl(), "sdk/login_switch", params(), LoginSwitch.class, callback);
    }

    public static void getHelpInfo(PHttpCallback<HelpInfo> callback) {
        post(SdkManager.getLoginUrl(), "sdk/help", params(), HelpInfo.class, callback);
    }

    public static void checkUpdate(int versionCode, PHttpCallback<DownLoadAPK> callback) {
        // The version code goes out as text, e.g. 12 becomes "12".
        post(SdkManager.getLoginUrl(), "sdk/update", params("version_code", "" + versionCode), DownLoadAPK.class, callback);
    }

    public static void createUser(String account, String password, PHttpCallback<CreateUser> callback) {
        post(SdkManager.getLoginUrl(), "sdk/create_user", params("account", account, "password", password), CreateUser.class, callback);
    }

    public static void login(String account, String password, String uid, String token, PHttpCallback<ServerData> callback) {
        // Every field is sent even when unused; post turns a null argument into an empty form
        // value.
        post(SdkManager.getLoginUrl(), "sdk/login", params("account", account, "password", password, "uid", uid, "token", token), ServerData.class, callback);
    }

    public static void sendCode(String phone, String type, PHttpCallback<Message> callback) {
        post(SdkManager.getLoginUrl(), "sdk/send_code", params("phone", phone, "type", type), Message.class, callback);
    }

    /** Binds phone to an account named by its password (account, password) or by its session (uid, token). */
    public static void bind(String account, String password, String uid, String token, String phone, String code, PHttpCallback<ServerData> callback) {
        post(SdkManager.getLoginUrl(), "sdk/bind", params("account", account, "password", password, "uid", uid, "token", token, "phone", phone, "code", code), ServerData.class, callback);
    }

    public static void mobileLogin(String phone, String code, PHttpCallback<ServerData> callback) {
        post(SdkManager.getLoginUrl(), "sdk/mobile_login", params("phone", phone, "code", code), ServerData.class, callback);
    }

    public static void defaultLogin(PHttpCallback<ServerData> callback) {
        post(SdkManager.getLoginUrl(), "sdk/default_login", params(), ServerData.class, callback);
    }

    public static void checkBinding(String account, PHttpCallback<BindingInfo> callback) {
        post(SdkManager.getLoginUrl(), "sdk/check_binding", params("account", account), BindingInfo.class, callback);
    }

    public static void register(String account, String password, PHttpCallback<ServerData> callback) {
        post(SdkManager.getLoginUrl(), "sdk/register", params("account", account, "password", password), ServerData.class, callback);
    }

    public static void getGuestAccount(PHttpCallback<GuestStatus> callback) {
        post(SdkManager.getLoginUrl(), "sdk/guest_account", params(), GuestStatus.class, callback);
    }

    public static void resetPassword(String phone, String password2, String password, String code, PHttpCallback<UserEntity> callback) {
        // password2 is the second argument but is sent after password, so swapping the two
        // arguments at a call site swaps the form values.
        post(SdkManager.getLoginUrl(), "sdk/reset_password", params("phone", phone, "password", password, "password2", password2, "code", code), UserEntity.class, callback);
    }

    public static void createOrder(PayInfo payInfo, PHttpCallback<PayTypeModel> callback) {
        // payInfo must not be null, and each getter must return a String because params takes
        // String varargs; a null getter result is sent as an empty value.
        post(SdkManager.getPayUrl(), "sdk/order", params("order", payInfo.getOrder(), "money", payInfo.getMoney(),
                "product_name", payInfo.getProductName(), "roleid", payInfo.getRoleid(), "rolename", payInfo.getRolename(),
                "serverid", payInfo.getServerid(), "waresid", payInfo.getWaresid(), "extra", payInfo.getExtraInfo()), PayTypeModel.class, callback);
    }

    public static void createPayUrl(String orderId, String payType, PHttpCallback<PayResult> callback) {
        post(SdkManager.getPayUrl(), "sdk/pay_url", params("order_id", orderId, "pay_type", payType), PayResult.class, callback);
    }

    public static void getInfant(String uid, String trueName, String idcard, PHttpCallback<GetInfant> callback) {
        post(SdkManager.getFcmUrl(), "sdk/infant", params("uid", uid, "truename", trueName, "idcard", idcard), GetInfant.class, callback);
    }

    public static void uploadOnlineTime(String uid, String remainingSeconds, PHttpCallback<HttpStatus> callback) {
        // The remaining seconds go out under the key ltime; with HttpStatus as the type, parse
        // hands back the whole envelope rather than its data.
        post(SdkManager.getFcmUrl(), "sdk/online_time", params("uid", uid, "ltime", remainingSeconds), HttpStatus.class, callback);
    }

    public static void verifyRealName(String uid, String realName, String idCard, PHttpCallback<Message> callback) {
        post(SdkManager.getFcmUrl(), "sdk/real_name", params("uid", uid, "truename", realName, "idcard", idCard), Message.class, callback);
    }

    /** k=v pairs joined with "&", the values URL-encoded when encode is set. */
    public static String buildQuery(Map<String, String> data, boolean encode) {
        // Example with encode set: a="x y" and b=null give "a=x+y&b=", because URLEncoder writes a
        // space as + and null becomes empty; keys are never encoded.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : data.entrySet()) {
            // The separator goes before every entry but the first, so an empty map gives an empty
            // string.
            if (sb.length() > 0) sb.append('&');
            String value = e.getValue() == null ? "" : e.getValue();
            sb.append(e.getKey()).append('=').append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    public static String buildQueryString(Bundle bundle) {
        // The LinkedHashMap keeps keys in the order the bundle yields them; other value types go
        // through String.valueOf, e.g. an Integer 5 becomes "5".
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            data.put(key, value == null ? "" : String.valueOf(value));
        }
        return buildQuery(data, true);
    }

    private static String encode(String value) {
        try {
            // Encodes as UTF-8; if encoding throws, the raw value is used instead of failing the
            // whole query.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** The call's own fields after the game's aid, channel and site, the device, and the session of the player logged in. */
    private static Map<String, String> params(String... pairs) {
        // Insertion order fixes the form order: shared fields first, then the call's pairs. A pair
        // that repeats a shared key replaces its value but keeps the earlier position.
        Map<String, String> map = new LinkedHashMap<>();
        InitInfo info = SdkManager.getInitInfo();
        // Each shared group is added only when its source exists, so before init or login those
        // keys are simply absent.
        if (info != null) {
            map.put("aid", info.getAid());
            map.put("channel", info.getChannelId());
            map.put("site", info.getSite());
        }
        Activity activity = SdkManager.getActivity();
        if (activity != null) {
            // The device id is the ANDROID_ID setting, read through the current activity's content
            // resolver.
            map.put("device", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        UserInfo user = SdkManager.getCurrentUser();
        if (user != null) {
            map.put("session_uid", user.getUid());
            map.put("session_token", user.getSessionid());
        }
        // Pairs are read two at a time, and with an odd count the last key is dropped. Example:
        // params("phone", "138") ends with phone=138 after the shared keys.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String join(String base, String path) {
        // A null base becomes an empty string, so the join yields a bare path; Request.Builder
        // rejects that URL and post reports it through onError.
        if (base == null) base = "";
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private static <T> void post(String base, String path, Map<String, String> params, final Type type, final PHttpCallback<T> callback) {
        // Runs synchronously on the calling thread, before the request exists.
        callback.onRequestBefore();
        final Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // FormBody.Builder.add does not accept null, so missing values are sent as empty
                // strings.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            request = new Request.Builder().url(join(base, path)).post(form.build()).build();
        } catch (final Exception e) {
            callback.onError(null, e);
            callback.onComplete();
            return;
        }
        // Only the URL is logged, not the form body.
        LogUtils.d(TAG, request.url().toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                        callback.onComplete();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object parsed;
                try {
                    // A non-2xx status becomes an IOException such as "HTTP 503", so it reaches
                    // onError; onFailure is kept for results the server reports inside the
                    // envelope.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Reading and parsing run on OkHttp's background thread; malformed JSON throws
                    // and is caught below.
                    parsed = parse(response.body().string(), type);
                } catch (Exception e) {
                    parsed = e;
                } finally {
                    // Closing in finally frees the connection whether parsing worked or threw.
                    response.close();
                }
                // The anonymous Runnable needs an effectively final copy of the outcome.
                final Object result = parsed;
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // The outcome's type picks the callback: an exception goes to onError, a
                        // Failure goes to onFailure with its HttpStatus, and anything else is a
                        // Success.
                        if (result instanceof Exception) {
                            callback.onError(request, (Exception) result);
                        } else if (result instanceof Failure) {
                            callback.onFailure(((Failure) result).status);
                        } else {
                            // The unchecked cast holds when the Type given to post matches the
                            // callback's T, as it does in each public call; data may be null.
                            callback.onSuccess((T) ((Success) result).data);
                        }
                        callback.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Wraps a parsed result so that a success whose data is null can still be told apart from a
     * failure or an exception.
     */
    private static final class Success {
        final Object data;

        Success(Object data) {
            this.data = data;
        }
    }

    /**
     * Carries the envelope of a reply whose result is not the success code.
     */
    private static final class Failure {
        final HttpStatus status;

        Failure(HttpStatus status) {
            this.status = status;
        }
    }

    /** Maps the envelope: result 1 to the call's model (HttpStatus: the whole envelope), else a failure. */
    static Object parse(String body, Type type) {
        // A body that is not a JSON object throws here, and onResponse turns that into onError.
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        HttpStatus status = toStatus(envelope);
        // The envelope is read first so that a failure carries its status fields; toStatus reads a
        // missing result as 0.
        if (status.getResult() != HttpStatus.RESULTCODE) {
            return new Failure(status);
        }
        // Identity comparison works because a plain model type is passed as its Class object.
        if (type == HttpStatus.class) {
            return new Success(status);
        }
        JsonElement data = envelope.get("data");
        // Missing or JSON-null data yields a Success holding null, so onSuccess can receive null.
        return new Success(data == null || data.isJsonNull() ? null : gson.fromJson(data, type));
    }

    private static HttpStatus toStatus(JsonObject envelope) {
        HttpStatus status = new HttpStatus();
        // getAsInt also accepts a numeric string such as "1"; an object or array here throws, and
        // the call ends in onError.
        status.setResult(envelope.has("result") ? envelope.get("result").getAsInt() : 0);
        // DataBean is an inner class, so it is created through its HttpStatus instance.
        HttpStatus.DataBean bean = status.new DataBean();
        JsonElement data = envelope.get("data");
        // Fields are filled only from an object; a list in data, as for phone_users, leaves the
        // bean empty.
        if (data != null && data.isJsonObject()) {
            JsonObject d = data.getAsJsonObject();
            if (number(d, "errorcode")) bean.setErrorcode(d.get("errorcode").getAsInt());
            // has only checks for a primitive, so idcard and msg take numbers or booleans as text,
            // e.g. 5 becomes "5".
            if (has(d, "idcard")) bean.setIdcard(d.get("idcard").getAsString());
            if (bool(d, "longmsg")) bean.setLongmsg(d.get("longmsg").getAsBoolean());
            if (has(d, "msg")) bean.setMsg(d.get("msg").getAsString());
            if (number(d, "status")) bean.setStatus(d.get("status").getAsInt());
            if (bool(d, "bind")) bean.setBind(d.get("bind").getAsBoolean());
        }
        status.setData(bean);
        return status;
    }

    private static boolean has(JsonObject d, String key) {
        // True only for a key that is present with a primitive value; JSON null, objects and
        // arrays fail, so the getters above never see them.
        return d.has(key) && d.get(key).isJsonPrimitive();
    }

    /** The data of a success is the call's own model: its fields of these names may have other types. */
    private static boolean number(JsonObject d, String key) {
        return has(d, key) && d.get(key).getAsJsonPrimitive().isNumber();
    }

    private static boolean bool(JsonObject d, String key) {
        return has(d, key) && d.get(key).getAsJsonPrimitive().isBoolean();
    }
}
