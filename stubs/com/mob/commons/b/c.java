package com.mob.commons.b;

import android.util.Log;

/**
 * Stand-in for the MobTech commons SDK's error logger (com.mob.commons.b.c), which no registry
 * serves: a() gives the one instance, a(Throwable) logs it under the tag "MobCommons".
 */
public class c {

	private static c instance;

	public static synchronized c a() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	public void a(Throwable t) {
		Log.w("MobCommons", "error", t);
	}
}
