/*
 * Plain data carrier for a role entering the game: role identity, creation time, party name,
 * level, server, VIP level, a free-form custom string and a diamond value. Each field is set and
 * read through paired accessors, with no validation.
 */
package com.sdk.pluglibrary.plugbean;

public class PlugEnterGameBean {
    private String roleId;
    private String roleName;
    /**
     * Primitive long, so it reads 0 until set, while the String fields read null.
     */
    private long roleCreateTime;
    private String partyName;
    /**
     * Level, VIP level and diamond are kept as strings, so a consumer that needs numbers must
     * parse them, as KSPlugImp does with the level of the upgrade bean.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    /**
     * Stored and returned unchanged; its format is left to whoever sets it.
     */
    private String custom;
    private String diamond;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getCustom() {
        return custom;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getPartyName() {
        return partyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }
}
