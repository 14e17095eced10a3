package com.sdk.pluglibrary;

import android.app.Activity;
import android.app.Application;

import com.sdk.pluglibrary.baidu.BDPlugImp;
import com.sdk.pluglibrary.baidu.BDPlugParam;
import com.sdk.pluglibrary.gdt.GDTPlugImp;
import com.sdk.pluglibrary.gdt.GDTPlugParam;
import com.sdk.pluglibrary.jrtt.JRTTPlugImp;
import com.sdk.pluglibrary.jrtt.JRTTPlugParam;
import com.sdk.pluglibrary.ks.KSPlugImp;
import com.sdk.pluglibrary.ks.KSPlugParam;
import com.sdk.pluglibrary.plugbean.PlugCreateOrderBean;
import com.sdk.pluglibrary.plugbean.PlugCreateRoleBean;
import com.sdk.pluglibrary.plugbean.PlugEnterGameBean;
import com.sdk.pluglibrary.plugbean.PlugPayBean;
import com.sdk.pluglibrary.plugbean.PlugRoleUpgradeBean;
import com.sdk.pluglibrary.plugbean.PlugUserRegisterBean;
import com.sdk.pluglibrary.tf.TFPlugImp;
import com.sdk.pluglibrary.tf.TFPlugParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards game events to each tracking SDK whose class is on the classpath and that was not
 * disabled in onCreate.
 */
public class PlugImp implements PlugProxy {

    /**
     * These literals are also the keys checked by isAvailablePlug below, so changing one here must
     * be matched in every call.
     */
    private String[] allPlugArr = new String[]{"com.velbetor.tfsdk.TFSdkManager",
            "com.bytedance.applog.AppLog",
            "com.qq.gdt.action.GDTAction",
            "com.baidu.mobads.action.BaiduAction",
            "com.kwai.monitor.log.TurboAgent"};

    private static PlugImp instance;

    /**
     * Created lazily under the class lock; the classpath probe runs once, on the first call.
     */
    public static synchronized PlugImp getInstance() {
        if (instance == null) {
            instance = new PlugImp();
        }
        return instance;
    }

    private List<String> plugSupList;

    /**
     * Keeps only names whose class loads; after this the list only shrinks.
     */
    private PlugImp() {
        plugSupList = new ArrayList<>();
        for (String s : allPlugArr) {
            if (PlugTools.isPlugSupport(s)) {
                plugSupList.add(s);
            }
        }
    }

    @Override
    public void applicationCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity, TFPlugParam tfPlugParam, JRTTPlugParam jrttPlugParam, GDTPlugParam gdtPlugParam, BDPlugParam plugParam, KSPlugParam ksPlugParam) {
        // A null parameter removes the SDK for the life of the singleton, so every later event
        // skips it and a later onCreate with a parameter cannot restore it.
        if (tfPlugParam == null) {
            plugSupList.remove("com.velbetor.tfsdk.TFSdkManager");
        } else {
            if (isAvailablePlug("com.velbetor.tfsdk.TFSdkManager")) {
                // A parameter for an SDK whose class is absent is ignored.
                TFPlugImp.getInstance().init(activity, tfPlugParam);
            }
        }

        if (jrttPlugParam == null) {
            plugSupList.remove("com.bytedance.applog.AppLog");
        } else {
            if (isAvailablePlug("com.bytedance.applog.AppLog")) {
                JRTTPlugImp.getInstance().initAppLog(activity, jrttPlugParam);
            }
        }

        if (gdtPlugParam == null) {
            plugSupList.remove("com.qq.gdt.action.GDTAction");
        } else {
            if (isAvailablePlug("com.qq.gdt.action.GDTAction")) {
                GDTPlugImp.getInstance().init(activity, gdtPlugParam);
            }
        }

        if (plugParam == null) {
            plugSupList.remove("com.baidu.mobads.action.BaiduAction");
        } else {
            if (isAvailablePlug("com.baidu.mobads.action.BaiduAction")) {
                BDPlugImp.getInstance().init(activity, plugParam);
            }
        }

        if (ksPlugParam == null) {
            plugSupList.remove("com.kwai.monitor.log.TurboAgent");
        } else {
            if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
                KSPlugImp.getInstance().init(activity, ksPlugParam);
            }
        }

    }

    /**
     * Before onCreate runs, every SDK found on the classpath receives events, since removals
     * happen only in onCreate.
     */
    @Override
    public void userRegister(PlugUserRegisterBean registerBean) {
        if (isAvailablePlug("com.velbetor.tfsdk.TFSdkManager")) {
            // A null bean throws here when this SDK is available; the Baidu and Kuaishou calls
            // receive the bean itself.
            TFPlugImp.getInstance().event("create_account", registerBean.getOpenId());
        }

        if (isAvailablePlug("com.bytedance.applog.AppLog")) {
            JRTTPlugImp.getInstance().onEventRegister();
        }

        if (isAvailablePlug("com.qq.gdt.action.GDTAction")) {
            GDTPlugImp.getInstance().userRegister();
        }

        if (isAvailablePlug("com.baidu.mobads.action.BaiduAction")) {
            BDPlugImp.getInstance().userRegister(registerBean);
        }

        if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
            KSPlugImp.getInstance().userRegister(registerBean);
        }
    }

    @Override
    public void createOrder(PlugCreateOrderBean orderBean) {
        if (isAvailablePlug("com.velbetor.tfsdk.TFSdkManager")) {
            TFPlugImp.getInstance().event("post_pay", orderBean.getAmount());
        }

        if (isAvailablePlug("com.bytedance.applog.AppLog")) {
            JRTTPlugImp.getInstance().createOrder(orderBean.getAmount(), orderBean.getOrderId());
        }

        if (isAvailablePlug("com.qq.gdt.action.GDTAction")) {
            GDTPlugImp.getInstance().createOrder(orderBean);
        }
    }

    @Override
    public void createRole(PlugCreateRoleBean createRoleBean) {
        if (isAvailablePlug("com.velbetor.tfsdk.TFSdkManager")) {
            TFPlugImp.getInstance().event("create_role", createRoleBean.getRoleId());
        }

        if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
            KSPlugImp.getInstance().createRole(createRoleBean);
        }
    }

    @Override
    public void enterGame(PlugEnterGameBean enterGameBean) {
        if (isAvailablePlug("com.velbetor.tfsdk.TFSdkManager")) {
            // The enter event carries an empty string as its value.
            TFPlugImp.getInstance().event("enter", "");
        }

        if (isAvailablePlug("com.bytedance.applog.AppLog")) {
            JRTTPlugImp.getInstance().enterGame(enterGameBean);
        }

    }

    @Override
    public void onResume(Activity activity) {
        if (isAvailablePlug("com.bytedance.applog.AppLog")) {
            JRTTPlugImp.getInstance().onResume(activity);
        }

        if (isAvailablePlug("com.qq.gdt.action.GDTAction")) {
            GDTPlugImp.getInstance().onResume(activity);
        }

        if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
            KSPlugImp.getInstance().onResume(activity);
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (isAvailablePlug("com.bytedance.applog.AppLog")) {
            JRTTPlugImp.getInstance().onPause(activity);
        }

        if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
            KSPlugImp.getInstance().onPause(activity);
        }

    }

    @Override
    public void pay(PlugPayBean payBean) {
        if (isAvailablePlug("com.velbetor.tfsdk.TFSdkManager")) {
            TFPlugImp.getInstance().event("pay", payBean.getAmount());
        }

        if (isAvailablePlug("com.bytedance.applog.AppLog")) {
            JRTTPlugImp.getInstance().pay(payBean.getAmount());
        }

        if (isAvailablePlug("com.qq.gdt.action.GDTAction")) {
            GDTPlugImp.getInstance().pay(payBean);
        }

        if (isAvailablePlug("com.baidu.mobads.action.BaiduAction")) {
            BDPlugImp.getInstance().pay(payBean);
        }

        if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
            KSPlugImp.getInstance().pay(payBean);
        }
    }

    @Override
    public void roleUpgrade(PlugRoleUpgradeBean upgradeBean) {

        if (isAvailablePlug("com.bytedance.applog.AppLog")) {
            JRTTPlugImp.getInstance().roleUpgrade(upgradeBean);
        }

        if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
            KSPlugImp.getInstance().roleUpgrade(upgradeBean);
        }

    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        if (isAvailablePlug("com.qq.gdt.action.GDTAction")) {
            GDTPlugImp.getInstance().onRequestPermissionsResult(i, strings, ints);
        }

        if (isAvailablePlug("com.baidu.mobads.action.BaiduAction")) {
            BDPlugImp.getInstance().onRequestPermissionsResult(i, strings, ints);
        }

    }

    @Override
    public void retained2Day() {
        if (isAvailablePlug("com.kwai.monitor.log.TurboAgent")) {
            KSPlugImp.getInstance().retained2Day();
        }
    }

    /**
     * Linear lookup over at most five names.
     */
    private boolean isAvailablePlug(String plugName) {
        return plugSupList.contains(plugName);
    }

}
