/*
 * Holds the account data carried by a login reply, including session fields, idcard, flags and an
 * Infant block, and converts it into UserEntity or UserInfo. getUserEntity and getUserInfo each
 * build a new object on every call and copy only a subset of the fields. Later setter calls on
 * this object therefore do not reach copies made earlier.
 */
package com.wx.sdk.model;

public class ServerData {
    private String account;
    private String uid;
    private String istemp;
    private String sessionid;
    private String sessiontime;
    private String LastLoginTime;
    private String password;
    private String idcard;
    private int id;
    /**
     * remind is stored here, but neither conversion copies it.
     */
    private boolean remind;
    private boolean ismobile;
    private Infant infant;

    public String getAccount() {
        return account;
    }

    public int getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public Infant getInfant() {
        return infant;
    }

    public String getIstemp() {
        return istemp;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getSessiontime() {
        return sessiontime;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Copies seven fields: account, uid, istemp, LastLoginTime, password, sessionid and
     * sessiontime. id, idcard, remind, ismobile and infant are dropped, so the returned UserEntity
     * keeps id 0.
     */
    public UserEntity getUserEntity() {
        UserEntity entity = new UserEntity();
        entity.setAccount(getAccount());
        entity.setUid(getUid());
        entity.setIstemp(getIstemp());
        entity.setLastLoginTime(getLastLoginTime());
        entity.setPassword(getPassword());
        entity.setSessionid(getSessionid());
        entity.setSessiontime(getSessiontime());
        return entity;
    }

    /**
     * Copies the same seven fields as getUserEntity plus ismobile and idcard. id, remind and
     * infant are not carried over, so the UserInfo has id 0 and remind false.
     */
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        info.setAccount(getAccount());
        info.setUid(getUid());
        info.setIstemp(getIstemp());
        info.setLastLoginTime(getLastLoginTime());
        info.setPassword(getPassword());
        info.setSessionid(getSessionid());
        info.setSessiontime(getSessiontime());
        info.setIsmobile(isIsmobile());
        info.setIdcard(getIdcard());
        return info;
    }

    public boolean isIsmobile() {
        return ismobile;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setInfant(Infant infant) {
        this.infant = infant;
    }

    public void setIsmobile(boolean ismobile) {
        this.ismobile = ismobile;
    }

    public void setIstemp(String istemp) {
        this.istemp = istemp;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setSessiontime(String sessiontime) {
        this.sessiontime = sessiontime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
