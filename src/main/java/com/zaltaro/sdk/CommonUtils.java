/*
 * Static helpers for package checks and the device identifiers the SDK reports: a stored custom
 * id, a fresh random id, ANDROID_ID, the build serial and the OS release.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class CommonUtils {

    // 是否安装了该包名的应用
    public static boolean isInstalledPackage(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // VelbeTorManager.init 保存在 "params_info" 里的设备id
    public static String getCustomDeviceId(Context context) {
        // Returns "" when no id has been stored yet.
        return context.getSharedPreferences("params_info", Context.MODE_PRIVATE)
                .getString("customDeviceId", "");
    }

    // 新的随机设备id（不带横线的 UUID）
    public static String createCustomDeviceId() {
        // Produces 32 hex characters, the 36-character UUID text without its four dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getUUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    public static String getIDFV() {
        return Build.SERIAL;
    }

    // 例如 "android10"
    public static String getDeviceInfo() {
        // Joins "android" with the release string, with no space between them.
        return "android" + Build.VERSION.RELEASE;
    }
}
