/*
 * PoolPayCreateOrder calls exactly one of these per request, on the main thread.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayOrderListener {

	void onCreateOrderSuccess(PoolPayOrderInfo orderInfo);

	void onCreateOrderFailed(String errorMsg);
}
