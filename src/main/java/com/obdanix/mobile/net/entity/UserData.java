/*
 * Holds the logged-in user as read from a login or register reply. Its field names are the JSON
 * keys of that reply. Only the binding flag, age and the two messages can be changed after
 * parsing; the other fields are read-only.
 */
package com.obdanix.mobile.net.entity;

/**
 * The logged-in user (XyBaseInfo.gUser): ids and tokens, the binding state (open_bind 1 phone and card, 2 phone,
 * 3 card; force_bind: the prompt cannot be closed) and the minor play-time rules (remained_ts and check_ts in
 * seconds).
 */
public class UserData {
    /**
     * Sent as user_id with role data and orders.
     */
    private String user_id;
    private String username;
    private String password;
    private String access_token;
    private String sdk_token;
    private int force_bind;
    private int open_bind;
    private int is_bind_phone;
    private int is_idcard_check;
    private int age;
    private int count_open;
    private int night_open_sign_out;
    private int remained_ts;
    private int check_ts;
    private String msg;
    private String sign_out_msg;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getSdk_token() {
        return sdk_token;
    }

    public int getForce_bind() {
        return force_bind;
    }

    /**
     * One of the four fields that can be changed after the reply is parsed.
     */
    public void setForce_bind(int force_bind) {
        this.force_bind = force_bind;
    }

    public int getOpen_bind() {
        return open_bind;
    }

    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public int getIs_idcard_check() {
        return is_idcard_check;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCount_open() {
        return count_open;
    }

    public int getNight_open_sign_out() {
        return night_open_sign_out;
    }

    public int getRemained_ts() {
        return remained_ts;
    }

    public int getCheck_ts() {
        return check_ts;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * HandlerThreadUtils shows this text at sign-out when sign_out_msg is empty.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Preferred over msg for the sign-out notice when it is not empty.
     */
    public String getSign_out_msg() {
        return sign_out_msg;
    }

    public void setSign_out_msg(String sign_out_msg) {
        this.sign_out_msg = sign_out_msg;
    }
}
