/*
 * Sends a channel login reply to the user/auth endpoint as a signed form and returns the parsed
 * XyTokenBean. The base device fields come from XyBaseInfo.gContext, so that context must be set
 * before the call.
 */
package com.obdanix.game.sdk.net;

import com.obdanix.game.sdk.verify.XyTokenBean;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.base.BaseHasMap;
import com.obdanix.mobile.net.utils.XyHttpUtil;
import com.obdanix.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * 渠道登录认证 (user/auth): exchanges the channel plugin's login reply for an XyToken.
 */
public class XyProxyImplApi {

    /**
     * A 200 reply carries the verified user, so its token is marked suc.
     */
    public static void xyAuth(String loginInfo, final XyHttpCallback<XyTokenBean> callback) {
        // A sorted map, so the signature input below has a fixed key order.
        SortedMap<String, String> map = BaseHasMap.getBaseInfo(XyBaseInfo.gContext);
        map.put("login_info", loginInfo);
        // The signature is computed after login_info is added and before sign itself is put, so it
        // covers every other field but not itself.
        map.put("sign", Md5Utils.sgin(map));
        XyHttpUtil.getInstance().post("user/auth", map, new XyHttpCallback<XyTokenBean>() {
            @Override
            public void onSuccess(XyTokenBean bean) {
                // Any other code, or a 200 reply without data, still reaches onSuccess; in that
                // case data is null or suc stays false.
                if (bean.code == 200 && bean.data != null) {
                    bean.data.setSuc(true);
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }
}
