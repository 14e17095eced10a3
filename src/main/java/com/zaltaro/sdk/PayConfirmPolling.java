/*
 * Asks the server once per call whether the logged-in user has paid orders. The query is built
 * from ids stored in the "params_info" preferences and sent on a new thread. Listener.paySuccess
 * runs on the main thread only when the answer has code 0 and a non-empty model_list. In every
 * other case, including network and JSON errors, nothing is called and only a log line is written.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付确认：向服务器查询当前登录用户已支付的订单，有订单时在主线程回调 paySuccess。
 */
public class PayConfirmPolling {

    private static final String TAG = "PayConfirmPolling";

    public static void polling(Activity activity, final PayConfirmPollingListener listener) {
        // Missing appId, openId or loginKey become "" and are still sent.
        SharedPreferences sp = activity.getSharedPreferences("params_info", Context.MODE_PRIVATE);
        final String url;
        try {
            // getServerUrl also updates Constant.serverUrl as a side effect. Each value is
            // URL-encoded as UTF-8 so reserved characters cannot break the query.
            url = Constant.getServerUrl(activity) + "/api/pay/confirm?app_id=" + URLEncoder.encode(sp.getString("appId", ""), "UTF-8")
                    + "&open_id=" + URLEncoder.encode(sp.getString("openId", ""), "UTF-8")
                    + "&login_key=" + URLEncoder.encode(sp.getString("loginKey", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // GKNetManager.get is synchronous, so it runs here off the caller's thread. A
                    // non-2xx status throws and lands in the catch below.
                    final String result = GKNetManager.get(url);
                    Log.i(TAG, "pay confirm: " + result);
                    JSONObject root = new JSONObject(result);
                    JSONArray modelList = root.optJSONArray("model_list");
                    // A missing code counts as -1, and a missing model_list as null; either means
                    // no callback.
                    if (root.optInt("code", -1) == 0 && modelList != null && modelList.length() > 0) {
                        // The listener is posted to the main looper so it can touch UI.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.paySuccess(result);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches JSONException as well as IOException; a failed check is only logged.
                    Log.e(TAG, "pay confirm failed: " + e);
                }
            }
        }).start();
    }

    public interface PayConfirmPollingListener {
        // orderToken 为服务器应答的完整 JSON（含 model_list）
        void paySuccess(String orderToken);
    }
}
