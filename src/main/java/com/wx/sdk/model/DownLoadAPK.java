package com.wx.sdk.model;

/** The update check: status 1 = a newer version at download_url, is_force "1" = forced. */
public class DownLoadAPK {
    public int status;
    public String download_url;
    public String is_force;
    public String version_name;
}
