/*
 * Writes SDK messages at info level under one fixed log tag.
 */
package com.zaltaro.sdk;

import android.util.Log;

public class DogLogUtil {

    private static final String TAG = "zaltaro_sdk";

    public static void logDog(String msg) {
        Log.i(TAG, msg);
    }
}
