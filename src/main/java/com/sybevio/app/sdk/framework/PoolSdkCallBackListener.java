/*
 * Generic callback with an integer code and a message, set through PoolProxy.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSdkCallBackListener {

	void poolSdkCallBack(int code, String msg);
}
