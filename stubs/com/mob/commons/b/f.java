package com.mob.commons.b;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MobTech commons SDK's device-id reader base (com.mob.commons.b.f), which no
 * registry serves: it keeps the Context and the slot values a/b/c(String) are given (slot 0, 2
 * and 1, as l hands them over), and i() returns the slot-2 value.
 */
public abstract class f {

	protected Context a;

	private String slot0;
	private String slot1;
	private String slot2;

	public f(Context context) {
		a = context;
	}

	protected abstract f.c c();

	protected void a(String value) {
		Log.i("MobCommons", "slot 0 = " + value);
		slot0 = value;
	}

	protected void b(String value) {
		Log.i("MobCommons", "slot 2 = " + value);
		slot2 = value;
	}

	protected void c(String value) {
		Log.i("MobCommons", "slot 1 = " + value);
		slot1 = value;
	}

	public String i() {
		return slot2;
	}

	// Nothing was given that says the device supports it.
	public boolean h() {
		return false;
	}

	public static class c {
		public String b;
		public String c;
		public String e;
	}
}
