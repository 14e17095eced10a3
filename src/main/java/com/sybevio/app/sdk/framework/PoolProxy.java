/*
 * Base class for a channel. The game sets listeners, then calls applicationStart, getChannelParams
 * and onCreate, and later login, pay, submitRoleData and the lifecycle hooks. Every hook here is
 * empty or returns a default ("" or false) until a subclass overrides it. applicationStart saves
 * the application context that PoolReport reads, so it must run before any report call.
 * getChannelParams is the only abstract method.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.Application;

/**
 * 渠道接入的基类，渠道类覆盖需要的方法
 */
public abstract class PoolProxy {

	protected PoolChannelParams sdkChannelParams;
	protected String sdkUserId;
	protected PoolSdkCallBackListener callBackListener;
	protected PoolLoginListener loginListener;
	protected PoolLogoutListener logoutListener;
	/**
	 * Set by setPayListener; subclasses read it under this spelling.
	 */
	protected PoolPayListener payListenter;

	public void setCallBackListener(PoolSdkCallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void setLoginListener(PoolLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setLogoutListener(PoolLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public void setPayListener(PoolPayListener payListener) {
		this.payListenter = payListener;
	}

	public void applicationStart(Application paramApplication) {
		// 框架使用的 Context（PoolReport 等）
		PoolSdkHelper.appContext = paramApplication.getApplicationContext();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public abstract void getChannelParams();

	public void onCreate(Activity paramActivity) {
	}

	public String verifyRealName(Activity paramActivity) {
		return "";
	}

	public boolean hasChannelCenter(Activity paramActivity) {
		return false;
	}

	public void openChannelCenter(Activity paramActivity) {
	}

	public void login(Activity paramActivity, String paramCustom) {
	}

	public void pay(Activity paramActivity, PoolPayInfo poolPayInfo) {
	}

	public void submitRoleData(Activity paramActivity, PoolRoleInfo roleInfo) {
	}

	public void onResume(Activity paramActivity) {
	}

	public void onPause(Activity paramActivity) {
	}

	public void onStop(Activity paramActivity) {
	}

	public void onDestroy(Activity paramActivity) {
	}

	/**
	 * When pool_create_order_url is missing, PoolSdkConfig returns "", so the order request would
	 * start with "?app_id=".
	 */
	protected String createPayCreateOrderUrl() {
		return PoolSdkConfig.getConfigByKey("pool_create_order_url");
	}

	/**
	 * A hook for a subclass to supply its own PoolLoginInfo; by default it returns a fresh, empty
	 * one.
	 */
	protected PoolLoginInfo createLoginInfo() {
		return new PoolLoginInfo();
	}
}
