/*
 * Reads report values from the context that applicationStart saved in PoolSdkHelper: network type,
 * app version name, screen size and a build string. With no saved context these calls throw a
 * NullPointerException.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 上报用的设备与应用信息，使用 applicationStart 时保存的 Context
 */
public class PoolReport {

	// 事件日志的 action
	public static final String EVENT = "event";

	public static String GetNetworkType() {
		return DeviceUtil.getDeviceNetworkType(PoolSdkHelper.appContext);
	}

	public static String getVersion() {
		Context context = PoolSdkHelper.appContext;
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives "" rather than an error.
			return "";
		}
	}

	public static String getPhoneResolution() {
		DisplayMetrics dm = PoolSdkHelper.appContext.getResources().getDisplayMetrics();
		// Width comes first in the current orientation, e.g. "1080x2340".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getBuildInfo() {
		// The three values are joined with "|", e.g. manufacturer|model|release.
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
	}
}
