/*
 * Provides device facts as strings: the model from Build.MODEL, and the current network classed as
 * "wifi", "mobile" or "none".
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtil {

	public static String getPhoneType(Context context) {
		return Build.MODEL;
	}

	// "wifi" / "mobile" / "none"
	public static String getDeviceNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives "none"; any connected type other
		// than wifi, such as ethernet, counts as "mobile".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return "mobile";
	}
}
