/*
 * Gives a random UUID that is stored in private preferences on first use, so later calls and later
 * app runs return the same id.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 上报用的设备 ID：第一次生成后保存，以后不变
 */
public class Installation {

	private static final String SP_NAME = "pool_installation";
	private static final String KEY_ID = "report_device_id";

	/**
	 * Synchronized, so two first calls cannot each generate and store a different id; commit
	 * writes to storage before the id is returned.
	 */
	public static synchronized String reportDeviceId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
