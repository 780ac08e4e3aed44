/*
 * A mutable bean that holds one role report for XyUser.submitExtraData. Each field has a getter
 * and setter pair and no checks, so unset strings stay null and unset numbers stay 0. Server,
 * role, party and profession ids are strings, while money and gender are ints and the creation
 * time is a long. Because of this, callers must convert their values to match.
 */
package com.obdanix.game.sdk;

/**
 * 角色数据: dataType is entergame, createrole or levelup.
 */
public class XyUserExtraData {
    /**
     * A plain string; nothing in this class restricts it to the three listed values.
     */
    private String dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as a string, so a level such as 12 is passed as "12".
     */
    private String roleLevel;
    /**
     * Defaults to 0, which looks the same as a real zero balance.
     */
    private int moneyNum;
    /**
     * A long with no unit set by this class; the value passes through exactly as the caller stores
     * it.
     */
    private long roleCreateTime;
    private String vip;
    /**
     * Defaults to 0 when not set, and this class gives the number no meaning.
     */
    private int roleGender;
    /**
     * A string, so large or formatted power values pass through unchanged.
     */
    private String power;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    private String professionID;
    private String professionName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public String getProfessionID() {
        return professionID;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }
}
