package com.obdanix.mobile.net.entity;

/**
 * Reply of login and register: the user in data.
 */
public class UserBean extends BaseResponse<UserData> {
}
