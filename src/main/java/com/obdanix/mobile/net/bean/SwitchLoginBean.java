package com.obdanix.mobile.net.bean;

import com.obdanix.mobile.net.entity.BaseResponse;

/**
 * Reply of the login switch: status 2 logs in through the channel, any other through the own pages.
 */
public class SwitchLoginBean extends BaseResponse<SwitchLoginBean.SwitchData> {

    public static class SwitchData {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
