package com.sdk.pluglibrary;

import android.app.Activity;
import android.app.Application;

import com.sdk.pluglibrary.baidu.BDPlugParam;
import com.sdk.pluglibrary.gdt.GDTPlugParam;
import com.sdk.pluglibrary.jrtt.JRTTPlugParam;
import com.sdk.pluglibrary.ks.KSPlugParam;
import com.sdk.pluglibrary.plugbean.PlugCreateOrderBean;
import com.sdk.pluglibrary.plugbean.PlugCreateRoleBean;
import com.sdk.pluglibrary.plugbean.PlugEnterGameBean;
import com.sdk.pluglibrary.plugbean.PlugPayBean;
import com.sdk.pluglibrary.plugbean.PlugRoleUpgradeBean;
import com.sdk.pluglibrary.plugbean.PlugUserRegisterBean;
import com.sdk.pluglibrary.tf.TFPlugParam;

/**
 * Event calls made on behalf of the game, forwarded to the tracking SDKs. In PlugImp, each
 * parameter passed to onCreate as null disables that SDK for every later call, and any event sent
 * before onCreate reaches all SDKs found on the classpath. Not every method reaches every SDK;
 * each implementation chooses its receivers.
 */
public interface PlugProxy {

    /**
     * application 初始化
     */
    public void applicationCreate(Application application);

    /**
     * 初始化 SDK
     *
     * @param activity    activity
     */
    public void onCreate(Activity activity, TFPlugParam tfPlugParam, JRTTPlugParam jrttPlugParam, GDTPlugParam gdtPlugParam, BDPlugParam bdPlugParam, KSPlugParam ksPlugParam);

    /**
     * 用户注册
     *
     * @param registerBean 用户注册bean
     */
    public void userRegister(PlugUserRegisterBean registerBean);

    /**
     * 预下单
     *
     * @param orderBean 预下单Bean
     */
    public void createOrder(PlugCreateOrderBean orderBean);

    /**
     * 角色创建
     *
     * @param createRoleBean 角色创建bena
     */
    public void createRole(PlugCreateRoleBean createRoleBean);

    /**
     * 进入游戏
     *
     * @param enterGameBean 进入游戏bean
     */
    public void enterGame(PlugEnterGameBean enterGameBean);


    /**
     * on activity life
     *
     * @param activity activity
     */
    public void onResume(Activity activity);

    /**
     * on activity life
     *
     * @param activity activity
     */
    public void onPause(Activity activity);

    /**
     * 用户充值
     *
     * @param payBean 充值bean
     */
    public void pay(PlugPayBean payBean);

    /**
     * 角色升级
     *
     * @param upgradeBean 角色升级bean
     */
    public void roleUpgrade(PlugRoleUpgradeBean upgradeBean);

    /**
     * 申请权限返回结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


    /**
     * 留存2天
     */
    public void retained2Day();
}
