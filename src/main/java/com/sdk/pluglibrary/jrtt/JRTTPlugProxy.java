/*
 * Declares the calls a host makes on the AppLog wrapper, which JRTTPlugImp implements. Amounts are
 * passed as decimal strings and parsed inside the implementation.
 */
package com.sdk.pluglibrary.jrtt;

import android.app.Activity;

import com.sdk.pluglibrary.plugbean.PlugEnterGameBean;
import com.sdk.pluglibrary.plugbean.PlugRoleUpgradeBean;

public interface JRTTPlugProxy {

    /**
     * Fully qualified name of the SDK entry class that JRTTPlugImp initializes and reports to.
     */
    String TYPE_JRTT="com.bytedance.applog.AppLog";

    void initAppLog(Activity activity, JRTTPlugParam jrttPlugParam);

    void onResume(Activity activity);

    void pay(String amount);

    void onEventRegister();

    void enterGame(PlugEnterGameBean plugEnterGameBean);

    void roleUpgrade(PlugRoleUpgradeBean plugRoleUpgradeBean);

    void createOrder(String amount,String orderId);

    void setUniqueId(String uniqueId);

    void onPause(Activity activity);
}
