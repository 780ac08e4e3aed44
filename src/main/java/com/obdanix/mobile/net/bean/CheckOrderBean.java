package com.obdanix.mobile.net.bean;

import com.obdanix.mobile.net.entity.BaseResponse;

/**
 * Reply of the order check: 200 once the order is paid, with the channel it was paid through.
 */
public class CheckOrderBean extends BaseResponse<CheckOrderBean.CheckData> {

    public static class CheckData {
        private String channel;

        public String getChannel() {
            return channel;
        }
    }
}
