/*
 * Shared static state: an init flag, and the context that applicationStart sets and PoolReport
 * reads. Two getters read channel keys from PoolSdkConfig.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

public class PoolSdkHelper {

	public static boolean hasInit = false;

	// applicationStart 时保存的 Application Context
	static Context appContext;

	public static String getChannelParameter1() {
		return PoolSdkConfig.getConfigByKey("channelparameter1");
	}

	public static String getUserType() {
		return PoolSdkConfig.getConfigByKey("usertype");
	}
}
