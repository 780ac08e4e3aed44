/*
 * Process-wide static state shared by the SDK screens. Other classes read gUser for the current
 * account and cast gContext to Activity. The card dialog sets restricted_login back to false after
 * a successful binding.
 */
package com.obdanix.mobile.base;

import android.content.Context;

import com.obdanix.mobile.net.entity.UserData;

public class XyBaseInfo {
	public static final String version = "1.6.1";
	public static Context gContext = null;

	public static String MD5Key = "YOUR_MD5_KEY";

	public static String gGame_id = "";
	public static String gGame_pkg = "";
	public static String gWXAppId = "";
	public static String gQQAppId = "";
	public static String gPartner_id = null;
	public static String gAd_mark = null;
	public static String gIMSI = null;

	public static UserData gUser = null;
	public static int screenOrientation = 1;


	public static boolean restricted_login=false;
}
