/*
 * Finds resources of the app's own package by name through Resources.getIdentifier, except the
 * status bar height, which comes from the "android" package.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名称查找应用包内的资源。
 */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
        return context.getResources().getString(getIdentifier(context, name, "string"));
    }

    // 系统状态栏高度（px），取不到时为 0
    public static int getStatuBarHeight(Context context) {
        Resources resources = context.getResources();
        // The dimension belongs to the platform, so the lookup uses the "android" package rather
        // than the app's.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    public static int getDrawableId(Context context, String name) {
        // These id getters return 0 for an unknown name instead of throwing.
        return getIdentifier(context, name, "drawable");
    }

    public static int getDimensionPixelSize(Context context, String name) {
        // Throws Resources.NotFoundException for an unknown name, like getString.
        return context.getResources().getDimensionPixelSize(getIdentifier(context, name, "dimen"));
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }
}
