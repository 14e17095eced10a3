package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu mobads action SDK (com.baidu.mobads.action), which no registry serves.
 * It sends nothing: every call is logged under the tag "BaiduAction" and every action is recorded
 * in {@link #received}.
 */
public class BaiduAction {

    private static final String TAG = "BaiduAction";

    /** Actions received, in order: "name" or "name {json}". Only tests clear it. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static void setPrintLog(boolean printLog) {
        Log.i(TAG, "setPrintLog " + printLog);
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId + " appSecretKey=" + appSecretKey);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i(TAG, "setActivateInterval " + days);
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus " + status);
    }

    public static void setOaid(String oaid) {
        Log.i(TAG, "setOaid " + oaid);
    }

    public static void logAction(String action) {
        received.add(action);
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        received.add(action + " " + params);
        Log.i(TAG, "logAction " + action + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
