package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou monitor SDK's TurboAgent (com.kwai.monitor.log), which no registry
 * serves. It sends nothing: init keeps the config, every call is logged under the tag
 * "TurboAgent" (events with the OAID the config's proxy gives) and every event is recorded in
 * {@link #received}.
 */
public class TurboAgent {

    private static final String TAG = "TurboAgent";

    /** Events received, in order: "onPay 100.0", "onRegister", ... Only tests clear it. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init appId=" + turboConfig.appId + " appName=" + turboConfig.appName
                + " appChannel=" + turboConfig.appChannel + " enableDebug=" + turboConfig.enableDebug);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity.getClass().getName());
    }

    public static void onPay(double amount) {
        event("onPay " + amount);
    }

    public static void onRegister() {
        event("onRegister");
    }

    public static void onGameCreateRole(String roleName) {
        event("onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        event("onGameUpgradeRole " + level);
    }

    public static void onNextDayStay() {
        event("onNextDayStay");
    }

    private static void event(String event) {
        received.add(event);
        String oaid = config == null || config.oaidProxy == null ? null : config.oaidProxy.getOAID();
        Log.i(TAG, event + " oaid=" + oaid);
    }
}
