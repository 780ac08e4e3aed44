package com.obdanix.mobile.net.entity;

/**
 * Reply of the SDK init: the agreement page name and the screenshot notice for generated accounts.
 */
public class InitBean extends BaseResponse<InitBean.InitData> {

    public static class InitData {
        private String subject;
        private int save_msg_state;
        private String jietu_msg;

        public String getSubject() {
            return subject;
        }

        public int getSave_msg_state() {
            return save_msg_state;
        }

        public String getJietu_msg() {
            return jietu_msg;
        }
    }
}
