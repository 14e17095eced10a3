/*
 * Provides static lookups of device and app values, plus MD5 hex and the URL encoding used by the
 * request builders. Each lookup returns a string, and most map a missing value to "".
 */
package com.sybevio.app.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mob.commons.b.l;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PoolUtils {

	// OAID 读取器，首次使用时用 Application Context 创建
	private static l oaidReader;

	public static String getOaid(Context context) {
		// Only creation is locked. The first caller's application context is kept, so later calls
		// reuse that one instance whatever context they pass.
		synchronized (PoolUtils.class) {
			if (oaidReader == null) {
				oaidReader = new l(context.getApplicationContext());
			}
		}
		String oaid = oaidReader.a(0);
		return oaid == null ? "" : oaid;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		// Any exception, such as a SecurityException when the permission is missing, gives "".
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		// A null from Settings is returned as null here, not mapped to "".
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// 32 位小写 MD5
	public static String getMD5Hex(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			// Each byte is masked to 0–255 and written as two hex digits, so 16 bytes give 32
			// characters; e.g. byte -1 becomes "ff".
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	// 请求参数的 URL 编码，未设置的值为空参数
	static String urlEncode(String value) {
		try {
			// null becomes "", so the key is still sent, as in "&custom="; a space becomes "+" and
			// "=" becomes "%3D".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this branch does not run.
			throw new RuntimeException(e);
		}
	}
}
