/*
 * Reads three identifier strings from content-provider URIs, one per slot 0 to 2, and watches each
 * URI with a ContentObserver registered the first time the slot is read. c() gathers the three
 * into an f.c, each observer re-reads its slot and passes the new value to a setter inherited from
 * f, and h() checks a system property read through reflection.
 */
package com.mob.commons.b;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class l extends f {

	private String uriSuffix;
	private SlotObserver slot0Observer;
	private SlotObserver slot1Observer;
	private SlotObserver slot2Observer;

	public l(Context context) {
		super(context);
		slot0Observer = null;
		slot1Observer = null;
		slot2Observer = null;
		uriSuffix = "11154";
	}

	private String getSystemProperty(String key, String defaultValue) {
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method m = clazz.getMethod("get", String.class, String.class);
			// The static get is invoked reflectively, so the receiver argument is ignored; an
			// unset key yields "unknown", and defaultValue is returned only when reflection
			// throws.
			return (String) m.invoke(clazz, key, "unknown");
		} catch (Throwable t) {
			com.mob.commons.b.c.a().a(t);
		}
		return defaultValue;
	}

	@Override
	protected f.c c() {
		f.c info = new f.c();
		info.b = a(0);
		info.e = a(1);
		info.c = a(2);
		// Slot 2 falls back to i() when its provider gives null or an empty string.
		if(TextUtils.isEmpty(info.c)) {
			info.c = i();
		}
		return info;
	}

	/**
	 * Reads the "value" column of the URI for the given slot and registers an observer on that URI.
	 */
	public String a(int pos) {
		String value = null;
		// Positions other than 0, 1 and 2 give a null URI, so nothing is queried or registered and
		// null is returned.
		String uri = getSlotUri(pos);
		if (uri != null) {
			Cursor cursor = null;
			try {
				Uri u = Uri.parse(uri);
				cursor = a.getContentResolver().query(u, null, null, null, null);
				// The loop never goes past the first row; a null or empty cursor leaves value
				// null.
				while (cursor != null && cursor.moveToNext()) {
					value = cursor.getString(cursor.getColumnIndex("value"));
					break;
				}
			} catch (Throwable t) {
				com.mob.commons.b.c.a().a(t);
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Throwable t) {
						// ignore
					}
				}
				// Registration sits in finally, so a slot is watched even when its query threw or
				// found nothing.
				try {
					registerObserver(pos);
				} catch (Throwable t) {
					// ignore
				}
			}
		}
		return value;
	}

	private String getSlotUri(int pos) {
		String positionKey = null;
		switch (pos) {
		case 0:
			positionKey = com.mob.commons.k.a(95);
			break;
		case 1:
			// Slots 1 and 2 append uriSuffix, e.g. slot 1 becomes k.a(96) + "11154"; slot 0 uses
			// its base string alone.
			positionKey = com.mob.commons.k.a(96) + uriSuffix;
			break;
		case 2:
			positionKey = com.mob.commons.k.a(97) + uriSuffix;
			break;
		}

		return positionKey;
	}

	/**
	 * Re-reading calls registerObserver(pos) again, but its null guard prevents a second registration.
	 */
	private void onSlotChange(boolean selfChange, int pos) {
		try {
			String value = a(pos);
			// Slot 1 goes to c(...) and slot 2 to b(...), not in numeric order.
			if (pos == 0) {
				a(value);
			} else if (pos == 2) {
				b(value);
			} else if (pos == 1) {
				c(value);
			}
		} catch (Throwable t) {
			// ignore
		}
	}

	/**
	 * At most one observer per slot. Slot 0 also watches descendant URIs; slots 1 and 2 do not.
	 */
	private void registerObserver(int pos) {
		switch (pos) {
		case 0:
			// The field is set before registerContentObserver, so if that call throws the slot
			// stays marked and is never retried.
			if (slot0Observer == null) {
				slot0Observer = new SlotObserver(this, pos);
				a.getContentResolver().registerContentObserver(Uri.parse(getSlotUri(pos)), true, slot0Observer);
			}
			break;
		case 1:
			if (slot1Observer == null) {
				slot1Observer = new SlotObserver(this, pos);
				a.getContentResolver().registerContentObserver(Uri.parse(getSlotUri(pos)), false, slot1Observer);
			}
			break;
		case 2:
			if (slot2Observer == null) {
				slot2Observer = new SlotObserver(this, pos);
				a.getContentResolver().registerContentObserver(Uri.parse(getSlotUri(pos)), false, slot2Observer);
			}
			break;
		}
	}

	@Override
	public synchronized boolean h() {
		return "1".equals(getSystemProperty(com.mob.commons.k.a(94), "0"));
	}

	private static class SlotObserver extends ContentObserver {
		private int slot;
		private l owner;

		public SlotObserver(l owner, int type) {
			// With a null Handler, onChange runs on whatever thread delivers the notification
			// rather than on a Looper.
			super(null);
			slot = type;
			this.owner = owner;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (owner != null) {
				owner.onSlotChange(selfChange, slot);
			}
		}
	}

}
