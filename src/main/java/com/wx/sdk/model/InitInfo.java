/*
 * Stores four init strings, aid, channelId, key and site, each with a plain setter.
 */
package com.wx.sdk.model;

public class InitInfo {
    private String aid;
    private String channelId;
    private String key;
    private String site;

    public String getAid() {
        // Removes every capital A from the stored aid; for example, A1A2 gives 12. aid must be set
        // first, because calling replace on null throws NullPointerException.
        return aid.replace("A", "");
    }

    public String getChannelId() {
        return channelId;
    }

    public String getKey() {
        return key;
    }

    public String getSite() {
        return site;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
