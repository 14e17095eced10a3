/*
 * Role data that the game submits through PoolProxy.submitRoleData. It has fourteen string fields
 * with plain accessors, and no value is checked or converted. verboseInfo writes every field into
 * one line.
 */
package com.sybevio.app.sdk.framework;

public class PoolRoleInfo {

	/**
	 * Kept as text, so nothing rejects codes outside the three listed, and "02" does not equal
	 * "2".
	 */
	private String callType; // 1 进入游戏，2 创建角色，3 角色升级
	private String roleID;
	private String roleName;
	/**
	 * A string, so levels compare as text unless a consumer parses them.
	 */
	private String roleLevel;
	private String roleSex;
	private String roleType;
	private String roleCTime;
	private String roleChangeTime;
	private String serverID;
	private String serverName;
	private String vipLevel;
	private String diamond;
	private String partyName;
	/**
	 * A pass-through value carried with the role, printed last by verboseInfo.
	 */
	private String custom;

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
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

	public String getRoleSex() {
		return roleSex;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getRoleChangeTime() {
		return roleChangeTime;
	}

	public void setRoleChangeTime(String roleChangeTime) {
		this.roleChangeTime = roleChangeTime;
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

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	/**
	 * Unset fields print as null, e.g. GameActivity's create call gives "PoolRoleInfo{callType=2,
	 * roleID=r1, roleName=Hero, roleLevel=1, roleSex=null, …, vipLevel=0, diamond=null,
	 * partyName=null, custom=null}".
	 */
	public String verboseInfo() {
		return "PoolRoleInfo{"
				+ "callType=" + callType
				+ ", roleID=" + roleID
				+ ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel
				+ ", roleSex=" + roleSex
				+ ", roleType=" + roleType
				+ ", roleCTime=" + roleCTime
				+ ", roleChangeTime=" + roleChangeTime
				+ ", serverID=" + serverID
				+ ", serverName=" + serverName
				+ ", vipLevel=" + vipLevel
				+ ", diamond=" + diamond
				+ ", partyName=" + partyName
				+ ", custom=" + custom
				+ "}";
	}
}
