package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ByteDance AppLog SDK's GameReportHelper, which no registry serves: each call
 * goes to the stand-in AppLog as a "purchase" or "register" event with the values given.
 */
public class GameReportHelper {

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("name", name);
            params.put("id", id);
            params.put("num", num);
            params.put("channel", channel);
            params.put("currency", currency);
            params.put("is_success", isSuccess);
            params.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("purchase", params);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("register", params);
    }
}
