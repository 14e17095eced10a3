/*
 * Login data handed to the game: open id, token and timestamp go into PoolLoginChecker's query,
 * and custom is carried back unchanged. The getter is getOpenID while the setter is setOpenId.
 */
package com.sybevio.app.sdk.framework;

public class PoolLoginInfo {

	private String openId;
	private String token;
	private String timestamp;
	private String custom;

	public String getOpenID() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	// 游戏 login 时传入的透传参数
	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
