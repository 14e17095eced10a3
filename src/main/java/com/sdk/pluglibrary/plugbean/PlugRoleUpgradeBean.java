/*
 * Carries one role level-up event with the same role, server and VIP fields as the enter-game
 * bean, plus the upgrade time. Setters and getters store and return values without checks, and
 * KSPlugImp.roleUpgrade reads only roleLevel from it.
 */
package com.sdk.pluglibrary.plugbean;

public class PlugRoleUpgradeBean {
    private String roleId;
    private String roleName;
    /**
     * Primitive long, so it reads 0 until set, while the String fields read null.
     */
    private long roleUpgradeTime;
    private String partyName;
    /**
     * Must hold a plain decimal integer such as "12" when passed to KSPlugImp.roleUpgrade, which
     * parses it with Integer.parseInt and throws on null, surrounding spaces or decimals like
     * "12.5".
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;

    private String custom;
    private String diamond;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleUpgradeTime(long roleUpgradeTime) {
        this.roleUpgradeTime = roleUpgradeTime;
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

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getRoleUpgradeTime() {
        return roleUpgradeTime;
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
