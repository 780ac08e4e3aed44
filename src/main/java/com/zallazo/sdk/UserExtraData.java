/*
 * A mutable bean that the game fills and passes through OnlySDK.submitExtraData to the user
 * plug-in; no field is checked here.
 */
package com.zallazo.sdk;

/**
 * 角色数据, dataType: 2 创建角色, 3 进入游戏, 4 升级
 */
public class UserExtraData {
    /**
     * Only the values 2, 3 and 4 are documented, but the field accepts any int and defaults to 0.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The level is text, so comparing levels needs parsing: as strings "10" sorts before "9".
     */
    private String roleLevel;
    /**
     * The server id is an int here, while PayParams holds it as a String.
     */
    private int serverID;
    private String serverName;
    private String vip;
    private String partyName;
    private long roleCreateTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
