/*
 * Contract for TurboAgent reporting, implemented by KSPlugImp: init registers the config, and each
 * remaining method reports one lifecycle or game event.
 */
package com.sdk.pluglibrary.ks;

import android.app.Activity;

import com.sdk.pluglibrary.plugbean.PlugCreateRoleBean;
import com.sdk.pluglibrary.plugbean.PlugPayBean;
import com.sdk.pluglibrary.plugbean.PlugRoleUpgradeBean;
import com.sdk.pluglibrary.plugbean.PlugUserRegisterBean;

public interface KSPlugProxy {
    /**
     * Fully qualified name of the TurboAgent class that KSPlugImp calls.
     */
    String TYPE_KS = "com.kwai.monitor.log.TurboAgent";

    void init(Activity activity, KSPlugParam ksPlugParam);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void pay(PlugPayBean plugPayBean);

    void userRegister(PlugUserRegisterBean plugUserRegisterBean);

    void createRole(PlugCreateRoleBean plugCreateRoleBean);

    void roleUpgrade(PlugRoleUpgradeBean plugRoleUpgradeBean);

    void retained2Day();
}
