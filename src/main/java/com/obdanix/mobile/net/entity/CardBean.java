package com.obdanix.mobile.net.entity;

/**
 * Reply of the ID card binding: the age and the play-time rules that follow from it.
 */
public class CardBean extends BaseResponse<CardBean.CardData> {

    public static class CardData {
        private int age;
        private int count_open;
        private int night_open_sign_out;
        private String msg;
        private String sign_out_msg;

        public int getAge() {
            return age;
        }

        public int getCount_open() {
            return count_open;
        }

        public int getNight_open_sign_out() {
            return night_open_sign_out;
        }

        public String getMsg() {
            return msg;
        }

        public String getSign_out_msg() {
            return sign_out_msg;
        }
    }
}
