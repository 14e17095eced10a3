package com.mob.commons;

import android.util.Log;

/**
 * Stand-in for the MobTech commons SDK's string table (com.mob.commons.k), which no registry
 * serves. The real one hides its strings; this one holds none: a(index) returns the system
 * property "com.mob.commons.k.<index>", or null when it is not set.
 */
public class k {

	public static String a(int index) {
		String value = System.getProperty("com.mob.commons.k." + index);
		Log.i("MobCommons", "k.a " + index + " = " + value);
		return value;
	}
}
