/*
 * Dispatches game lifecycle and business events to whichever tracking plugins are both on the
 * classpath and configured. The one shared instance probes each name in allPlugArr with
 * PlugTools.isPlugSupport and keeps those that load in plugSupList; onCreate then drops every
 * plugin whose parameter object is null and initializes the rest. Each event method checks
 * isAvailablePlug before forwarding, and forwards only to the plugins it names. onCreate should
 * run before any event, since until then the list holds every loadable plugin, initialized or not.
 */
package com.sdk.pluglibrary;

import android.app.Activity;
import android.app.Application;

import com.sdk.pluglibrary.baidu.BDPlugImp;
import com.sdk.pluglibrary.baidu.BDPlugParam;
import com.sdk.pluglibrary.baidu.BDPlugProxy;
import com.sdk.pluglibrary.gdt.GDTPlugImp;
import com.sdk.pluglibrary.gdt.GDTPlugParam;
import com.sdk.pluglibrary.gdt.GDTPlugProxy;
import com.sdk.pluglibrary.jrtt.JRTTPlugImp;
import com.sdk.pluglibrary.jrtt.JRTTPlugParam;
import com.sdk.pluglibrary.jrtt.JRTTPlugProxy;
import com.sdk.pluglibrary.ks.KSPlugImp;
import com.sdk.pluglibrary.ks.KSPlugParam;
import com.sdk.pluglibrary.ks.KSPlugProxy;
import com.sdk.pluglibrary.plugbean.PlugCreateOrderBean;
import com.sdk.pluglibrary.plugbean.PlugCreateRoleBean;
import com.sdk.pluglibrary.plugbean.PlugEnterGameBean;
import com.sdk.pluglibrary.plugbean.PlugPayBean;
import com.sdk.pluglibrary.plugbean.PlugRoleUpgradeBean;
import com.sdk.pluglibrary.plugbean.PlugUserRegisterBean;
import com.sdk.pluglibrary.tf.TFPlugImp;
import com.sdk.pluglibrary.tf.TFPlugParam;
import com.sdk.pluglibrary.tf.TFPlugProxy;

import java.util.ArrayList;
import java.util.List;

public class PlugImp implements PlugProxy {

    /**
     * These names are also the keys checked by isAvailablePlug below.
     */
    private String[] allPlugArr = new String[]{TFPlugProxy.TYPE_TF,
            JRTTPlugProxy.TYPE_JRTT,
            GDTPlugProxy.TYPE_GDT,
            BDPlugProxy.TYPE_BD,
            KSPlugProxy.TYPE_KS};

    /**
     * Created lazily by getInstance; the synchronized method yields one instance even when first
     * calls race.
     */
    private static PlugImp instance;

    public static synchronized PlugImp getInstance() {
        if (instance == null) {
            instance = new PlugImp();
        }
        return instance;
    }

    /**
     * Filled in the constructor and only ever shrunk, by onCreate; nothing adds to it later, so a
     * plugin missing at construction can never be enabled.
     */
    private List<String> plugSupList;

    private PlugImp() {
        plugSupList = new ArrayList<>();
        for (String s : allPlugArr) {
            // Each name is loaded as a class name, so only plugins whose classes are packaged are
            // kept.
            if (PlugTools.isPlugSupport(s)) {
                plugSupList.add(s);
            }
        }
    }

    /**
     * Does nothing; no plugin receives the Application.
     */
    @Override
    public void applicationCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity, TFPlugParam tfPlugParam, JRTTPlugParam jrttPlugParam, GDTPlugParam gdtPlugParam, BDPlugParam bdPlugParam, KSPlugParam ksPlugParam) {
        // A null parameter removes the plugin for the rest of the process, so later events skip it
        // even though its classes exist; a non-null parameter initializes only if the class was
        // found.
        if (tfPlugParam == null) {
            plugSupList.remove(TFPlugProxy.TYPE_TF);
        } else {
            if (isAvailablePlug(TFPlugProxy.TYPE_TF)) {
                TFPlugImp.getInstance().init(activity, tfPlugParam);
            }
        }

        if (jrttPlugParam == null) {
            plugSupList.remove(JRTTPlugProxy.TYPE_JRTT);
        } else {
            if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
                // This plugin's init entry point is initAppLog rather than init.
                JRTTPlugImp.getInstance().initAppLog(activity, jrttPlugParam);
            }
        }

        if (gdtPlugParam == null) {
            plugSupList.remove(GDTPlugProxy.TYPE_GDT);
        } else {
            if (isAvailablePlug(GDTPlugProxy.TYPE_GDT)) {
                GDTPlugImp.getInstance().init(activity, gdtPlugParam);
            }
        }

        if (bdPlugParam == null) {
            plugSupList.remove(BDPlugProxy.TYPE_BD);
        } else {
            if (isAvailablePlug(BDPlugProxy.TYPE_BD)) {
                BDPlugImp.getInstance().init(activity, bdPlugParam);
            }
        }

        if (ksPlugParam == null) {
            plugSupList.remove(KSPlugProxy.TYPE_KS);
        } else {
            if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
                KSPlugImp.getInstance().init(activity, ksPlugParam);
            }
        }

    }

    @Override
    public void userRegister(PlugUserRegisterBean registerBean) {
        // A null registerBean throws here when TYPE_TF is enabled; no call is wrapped in a try, so
        // an exception from one plugin keeps the later ones from running.
        if (isAvailablePlug(TFPlugProxy.TYPE_TF)) {
            TFPlugImp.getInstance().event(TFPlugImp.CREATE_ACCOUNT, registerBean.getOpenId());
        }

        if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
            JRTTPlugImp.getInstance().onEventRegister();
        }

        if (isAvailablePlug(GDTPlugProxy.TYPE_GDT)) {
            GDTPlugImp.getInstance().userRegister();
        }

        if (isAvailablePlug(BDPlugProxy.TYPE_BD)) {
            BDPlugImp.getInstance().userRegister(registerBean);
        }

        if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
            KSPlugImp.getInstance().userRegister(registerBean);
        }
    }

    @Override
    public void createOrder(PlugCreateOrderBean orderBean) {
        if (isAvailablePlug(TFPlugProxy.TYPE_TF)) {
            // Order creation reaches the TF plugin as its POST_PAY event with the amount, while
            // JRTT gets amount and order id separately.
            TFPlugImp.getInstance().event(TFPlugImp.POST_PAY, orderBean.getAmount());
        }

        if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
            JRTTPlugImp.getInstance().createOrder(orderBean.getAmount(), orderBean.getOrderId());
        }

        if (isAvailablePlug(GDTPlugProxy.TYPE_GDT)) {
            GDTPlugImp.getInstance().createOrder(orderBean);
        }
    }

    @Override
    public void createRole(PlugCreateRoleBean createRoleBean) {
        if (isAvailablePlug(TFPlugProxy.TYPE_TF)) {
            TFPlugImp.getInstance().event(TFPlugImp.CREATE_ROLE, createRoleBean.getRoleId());
        }

        if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
            KSPlugImp.getInstance().createRole(createRoleBean);
        }
    }

    @Override
    public void enterGame(PlugEnterGameBean enterGameBean) {
        if (isAvailablePlug(TFPlugProxy.TYPE_TF)) {
            // Entering the game carries no data for TF, so an empty string is passed as the event
            // value.
            TFPlugImp.getInstance().event(TFPlugImp.ENTER, "");
        }

        if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
            JRTTPlugImp.getInstance().enterGame(enterGameBean);
        }

    }

    @Override
    public void onResume(Activity activity) {
        if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
            JRTTPlugImp.getInstance().onResume(activity);
        }

        if (isAvailablePlug(GDTPlugProxy.TYPE_GDT)) {
            GDTPlugImp.getInstance().onResume(activity);
        }

        if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
            KSPlugImp.getInstance().onResume(activity);
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
            JRTTPlugImp.getInstance().onPause(activity);
        }

        if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
            KSPlugImp.getInstance().onPause(activity);
        }

    }

    @Override
    public void pay(PlugPayBean payBean) {
        // Each enabled plugin gets the same payBean, in the fixed order TF, JRTT, GDT, BD, KS.
        if (isAvailablePlug(TFPlugProxy.TYPE_TF)) {
            TFPlugImp.getInstance().event(TFPlugImp.PAY, payBean.getAmount());
        }

        if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
            JRTTPlugImp.getInstance().pay(payBean.getAmount());
        }

        if (isAvailablePlug(GDTPlugProxy.TYPE_GDT)) {
            GDTPlugImp.getInstance().pay(payBean);
        }

        if (isAvailablePlug(BDPlugProxy.TYPE_BD)) {
            BDPlugImp.getInstance().pay(payBean);
        }

        if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
            KSPlugImp.getInstance().pay(payBean);
        }
    }

    @Override
    public void roleUpgrade(PlugRoleUpgradeBean upgradeBean) {

        if (isAvailablePlug(JRTTPlugProxy.TYPE_JRTT)) {
            JRTTPlugImp.getInstance().roleUpgrade(upgradeBean);
        }

        if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
            KSPlugImp.getInstance().roleUpgrade(upgradeBean);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isAvailablePlug(GDTPlugProxy.TYPE_GDT)) {
            GDTPlugImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (isAvailablePlug(BDPlugProxy.TYPE_BD)) {
            BDPlugImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void retained2Day() {
        if (isAvailablePlug(KSPlugProxy.TYPE_KS)) {
            KSPlugImp.getInstance().retained2Day();
        }
    }

    /**
     * Lookup is by string equality over a list holding at most five names, one per entry in
     * allPlugArr.
     */
    private boolean isAvailablePlug(String plugName) {
        return plugSupList.contains(plugName);
    }

}
