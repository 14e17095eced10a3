/*
 * Creates a pay order with the aggregation server. createOrder sends the configured appId, the
 * user id and all seven PoolPayInfo fields as one GET query to the URL given at construction. The
 * outcome arrives on the main thread through PoolPayOrderListener. Code 0 yields a
 * PoolPayOrderInfo filled from the reply's data object; any other code, a parse error or a
 * transport failure yields onCreateOrderFailed.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向聚合服务器下单，结果在主线程回调
 */
public class PoolPayCreateOrder {

	private final PoolPayInfo payInfo;
	private final String userId;
	private final String url;

	/**
	 * PoolProxy.createPayCreateOrderUrl supplies the configured pool_create_order_url for this
	 * argument.
	 */
	public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String url) {
		this.payInfo = payInfo;
		this.userId = userId;
		this.url = url;
	}

	public void createOrder(Activity activity, final PoolPayOrderListener listener) {
		// Values go as the game gave them, only URL-encoded, e.g. amount "6" becomes amount=6 and
		// "60 gems" becomes product_name=60+gems.
		String requestUrl = url
				+ "?app_id=" + PoolUtils.urlEncode(PoolSdkConfig.getConfigByKey("appId"))
				+ "&open_id=" + PoolUtils.urlEncode(userId)
				+ "&amount=" + PoolUtils.urlEncode(payInfo.getAmount())
				+ "&exchange=" + PoolUtils.urlEncode(payInfo.getExchange())
				+ "&server_id=" + PoolUtils.urlEncode(payInfo.getServerID())
				+ "&server_name=" + PoolUtils.urlEncode(payInfo.getServerName())
				+ "&role_name=" + PoolUtils.urlEncode(payInfo.getRoleName())
				+ "&product_name=" + PoolUtils.urlEncode(payInfo.getProductName())
				+ "&custom=" + PoolUtils.urlEncode(payInfo.getCustom());
		PoolSdkLog.logInfo("create order: " + requestUrl);
		OkHttpClientManager.getInstance().get(requestUrl, new OkHttpClientManager.RequestCallBack() {
			@Override
			public void onSuccess(String string) {
				PoolSdkLog.logInfo("create order result: " + string);
				try {
					JSONObject result = new JSONObject(string);
					if (result.getInt("code") == 0) {
						// A missing data object, query_id or product_id throws JSONException and
						// becomes a failure, so a success always carries both ids.
						JSONObject data = result.getJSONObject("data");
						PoolPayOrderInfo orderInfo = new PoolPayOrderInfo();
						orderInfo.setQueryId(data.getString("query_id"));
						orderInfo.setProductId(data.getString("product_id"));
						listener.onCreateOrderSuccess(orderInfo);
					} else {
						listener.onCreateOrderFailed(result.optString("msg"));
					}
				} catch (JSONException e) {
					listener.onCreateOrderFailed(e.getMessage());
				}
			}

			@Override
			public void onFail(int code, String msg) {
				PoolSdkLog.logError("create order failed: " + code + " " + msg);
				listener.onCreateOrderFailed(msg);
			}
		});
	}
}
