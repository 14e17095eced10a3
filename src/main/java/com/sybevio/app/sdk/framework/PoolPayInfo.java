/*
 * Pay request from the game, with every field a string. Each of the seven fields becomes one
 * create-order query parameter, and none is checked or converted on the way.
 */
package com.sybevio.app.sdk.framework;

public class PoolPayInfo {

	private String serverID;
	private String serverName;
	private String roleName;
	private String amount; // 元，如 "6" 或 "6.0"
	/**
	 * Sent unparsed as exchange; the example game sends "60" with an amount of "6".
	 */
	private String exchange;
	private String productName;
	/**
	 * Sent as the custom parameter when the order is created, and empty if unset.
	 */
	private String custom;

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

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
