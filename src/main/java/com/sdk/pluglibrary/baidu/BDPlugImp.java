/*
 * Forwards the host's setup and game events to the BaiduAction SDK through one lazily created
 * instance. init must run first: it turns the string settings from a BDPlugParam into the numeric
 * arguments the SDK takes. After that, userRegister, pay and permission results are passed on as
 * SDK actions or calls.
 */
package com.sdk.pluglibrary.baidu;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.sdk.pluglibrary.plugbean.PlugPayBean;
import com.sdk.pluglibrary.plugbean.PlugUserRegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BDPlugImp implements BDPlugProxy{

    private static BDPlugImp instance;

    private BDPlugImp() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BDPlugImp getInstance() {
        if (instance == null) {
            instance = new BDPlugImp();
        }
        return instance;
    }

    @Override
    public void init(Activity activity, BDPlugParam plugParam) {
        String app_debug=plugParam.getBaidu_debug();
        // Only emptiness is tested, so any non-empty value, even "false", turns SDK logging on,
        // while null or "" turns it off.
        BaiduAction.setPrintLog(!TextUtils.isEmpty(app_debug));
        // Long.parseLong and Integer.parseInt throw NumberFormatException on null or non-numeric
        // ids and intervals, and init then stops before the privacy status and oaid are set.
        BaiduAction.init(activity,Long.parseLong(plugParam.getBaidu_id()) , plugParam.getBaidu_key());
        BaiduAction.setActivateInterval(activity, Integer.parseInt(plugParam.getBaidu_active_interval()));
        BaiduAction.setPrivacyStatus(1);
        BaiduAction.setOaid(plugParam.getOaid());
    }

    @Override
    public void userRegister(PlugUserRegisterBean plugUserRegisterBean) {
        BaiduAction.logAction("REGISTER");
        BaiduAction.setOaid(plugUserRegisterBean.getOaid());
    }

    @Override
    public void pay(PlugPayBean plugPayBean) {
        try {
            JSONObject transactionObject=new JSONObject();
            // The amount string is parsed as a double and multiplied by ten, so "6" gives 60.0. A
            // non-numeric amount throws NumberFormatException, which the JSONException catch does
            // not handle.
            transactionObject.put("purchase_money",Double.parseDouble(plugPayBean.getAmount())*10);
            BaiduAction.logAction("PURCHASE",transactionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaiduAction.onRequestPermissionsResult( requestCode, permissions, grantResults);
    }
}
