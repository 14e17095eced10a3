/*
 * Decides whether a plugin is present by loading a class with the given fully qualified name,
 * logging the result under the "poolsdk" tag.
 */
package com.sdk.pluglibrary;

import android.util.Log;

/**
 * 插件工具类
 */
public class PlugTools {

    /**
     * 判断存在的类是否支持
     *
     * @param plugName plugName
     * @return boolean
     */
    public static boolean isPlugSupport(String plugName) {
        try {
            // Class.forName also initializes the class, so its static initializers run during this
            // check.
            Class.forName(plugName);
            Log.i("poolsdk", plugName + "插件存在");
            return true;
        } catch (ClassNotFoundException e) {
            Log.i("poolsdk", plugName + "插件没有");
            return false;
        }
    }

}
