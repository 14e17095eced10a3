/*
 * Checks a login with the aggregation server. startCheck builds one GET query from the configured
 * check URL, the configured appId and the login's open id, token and timestamp. It then reports
 * exactly one outcome on the main thread.
 */
package com.sybevio.app.sdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向聚合服务器校验登录，结果在主线程回调
 */
public class PoolLoginChecker {

	private final PoolLoginInfo loginInfo;
	private final PoolLoginListener listener;

	public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener listener) {
		this.loginInfo = loginInfo;
		this.listener = listener;
	}

	public void startCheck() {
		// Each value is URL-encoded, and a null value becomes an empty parameter, e.g. a missing
		// token gives "&token=&timestamp=…".
		String url = PoolSdkConfig.getConfigByKey("pool_login_check_url")
				+ "?app_id=" + PoolUtils.urlEncode(PoolSdkConfig.getConfigByKey("appId"))
				+ "&open_id=" + PoolUtils.urlEncode(loginInfo.getOpenID())
				+ "&token=" + PoolUtils.urlEncode(loginInfo.getToken())
				+ "&timestamp=" + PoolUtils.urlEncode(loginInfo.getTimestamp());
		PoolSdkLog.logInfo("login check: " + url);
		OkHttpClientManager.getInstance().get(url, new OkHttpClientManager.RequestCallBack() {
			@Override
			public void onSuccess(String string) {
				PoolSdkLog.logInfo("login check result: " + string);
				try {
					JSONObject result = new JSONObject(string);
					// Only code 0 counts as success, and the same PoolLoginInfo instance passes
					// on; otherwise the reply's msg, or "" if it is missing, is the failure text.
					if (result.getInt("code") == 0) {
						listener.onLoginSuccess(loginInfo);
					} else {
						listener.onLoginFailed(result.optString("msg"));
					}
				} catch (JSONException e) {
					listener.onLoginFailed(e.getMessage());
				}
			}

			@Override
			public void onFail(int code, String msg) {
				PoolSdkLog.logError("login check failed: " + code + " " + msg);
				listener.onLoginFailed(msg);
			}
		});
	}
}
