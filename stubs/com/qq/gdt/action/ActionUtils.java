package com.qq.gdt.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent GDT action SDK's ActionUtils, which no registry serves: onPurchase goes
 * to the stand-in GDTAction as a "PURCHASE" action with the values given.
 */
public class ActionUtils {

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("name", name);
            params.put("id", id);
            params.put("num", num);
            params.put("channel", channel);
            params.put("currency", currency);
            params.put("value", value);
            params.put("is_success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GDTAction.logAction("PURCHASE", params);
    }
}
