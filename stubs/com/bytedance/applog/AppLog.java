package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ByteDance AppLog SDK (com.bytedance.applog), which no registry serves. It sends
 * nothing: every call is logged under the tag "AppLog" (and through the InitConfig's ILogger once
 * init has run), and every event is recorded in {@link #received}.
 */
public class AppLog {

    private static final String TAG = "AppLog";

    /** Events received, in order: "name" or "name {json}". Only tests clear it. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.appId + " channel=" + initConfig.channel + " uriConfig=" + initConfig.uriConfig
                + " enablePlay=" + initConfig.enablePlay + " abEnable=" + initConfig.abEnable + " autoStart=" + initConfig.autoStart);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    public static void onEventV3(String event) {
        received.add(event);
        log("onEventV3 " + event);
    }

    public static void onEventV3(String event, JSONObject params) {
        received.add(event + " " + params);
        log("onEventV3 " + event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID " + id);
    }

    // The ids come from the init values; null before init.
    public static String getSsid() {
        return id("ssid");
    }

    public static String getDid() {
        return id("did");
    }

    public static String getIid() {
        return id("iid");
    }

    private static String id(String kind) {
        return config == null ? null : kind + "-" + config.appId + "-" + config.channel;
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
