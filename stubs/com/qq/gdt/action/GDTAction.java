package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent GDT action SDK (com.qq.gdt.action), which no registry serves. It sends
 * nothing: every call is logged under the tag "GDTAction" and every action (ActionUtils' too) is
 * recorded in {@link #received}.
 */
public class GDTAction {

    private static final String TAG = "GDTAction";

    /** Actions received, in order: "name" or "name {json}". Only tests clear it. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String actionSetId, String secretKey) {
        Log.i(TAG, "init actionSetId=" + actionSetId + " secretKey=" + secretKey);
    }

    public static void logAction(String action) {
        received.add(action);
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        received.add(action + " " + params);
        Log.i(TAG, "logAction " + action + " " + params);
    }
}
