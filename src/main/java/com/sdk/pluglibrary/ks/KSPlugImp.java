/*
 * Forwards game lifecycle and business events to the TurboAgent SDK through its static calls. init
 * must run first: it builds a TurboConfig from a KSPlugParam and registers it. After that, the
 * page resume and pause hooks and the event methods each map to one TurboAgent call, reading only
 * the bean fields that call needs. One lazily created instance is shared through getInstance, and
 * the class keeps no state of its own beyond it.
 */
package com.sdk.pluglibrary.ks;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.sdk.pluglibrary.plugbean.PlugCreateRoleBean;
import com.sdk.pluglibrary.plugbean.PlugPayBean;
import com.sdk.pluglibrary.plugbean.PlugRoleUpgradeBean;
import com.sdk.pluglibrary.plugbean.PlugUserRegisterBean;

public class KSPlugImp implements KSPlugProxy {
    private static KSPlugImp instance;

    private KSPlugImp() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling it for the first
     * time at once cannot build two.
     */
    public static synchronized KSPlugImp getInstance() {
        if (instance == null) {
            instance = new KSPlugImp();
        }
        return instance;
    }

    @Override
    public void init(Activity activity, final KSPlugParam ksPlugParam) {
        // setEnableDebug is true for any non-empty isDebug string, so null or "" leaves debugging
        // off and even "false" turns it on.
        TurboAgent.init(
                //将初始化参数注册到启动器中
                TurboConfig.TurboConfigBuilder.create(activity)
                        .setAppId(ksPlugParam.getKs_appId())
                        .setAppName(ksPlugParam.getKs_appName_en())
                        .setAppChannel(ksPlugParam.getKs_channel())
                        .setOAIDProxy(
                                //添加OAID到启动器中
                                new OAIDProxy() {
                                    //返回参数中的OAID值
                                    @Override
                                    public String getOAID() {
                                        // The anonymous proxy holds the KSPlugParam reference, so
                                        // each call returns the param's current oaid, including
                                        // one set after init.
                                        return ksPlugParam.getOaid();
                                    }
                                }
                        )
                        //isDebug 非空时开启调试
                        .setEnableDebug(!TextUtils.isEmpty(ksPlugParam.getIsDebug()))
                        .build()
        );
    }

    @Override
    public void onResume(Activity activity) {
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TurboAgent.onPagePause(activity);
    }

    @Override
    public void pay(PlugPayBean plugPayBean) {
        // The amount string is parsed as a decimal and divided by 10 before reporting, e.g. "60"
        // is reported as 6.0; a null or non-numeric amount makes parseDouble throw.
        TurboAgent.onPay(Double.parseDouble(plugPayBean.getAmount()) / 10);
    }

    @Override
    public void userRegister(PlugUserRegisterBean plugUserRegisterBean) {
        // Only the event itself is reported; no field of the bean is read.
        TurboAgent.onRegister();
    }

    @Override
    public void createRole(PlugCreateRoleBean plugCreateRoleBean) {
        TurboAgent.onGameCreateRole(plugCreateRoleBean.getRoleName());
    }

    @Override
    public void roleUpgrade(PlugRoleUpgradeBean plugRoleUpgradeBean) {
        // Role level must be a plain integer string, e.g. "12" becomes 12; anything else makes
        // parseInt throw NumberFormatException.
        TurboAgent.onGameUpgradeRole(Integer.parseInt(plugRoleUpgradeBean.getRoleLevel()));
    }

    @Override
    public void retained2Day() {
        TurboAgent.onNextDayStay();
    }
}
