/*
 * Static entry points for the host app: applicationInit from the Application, init to store app
 * parameters, then login, pay, user center and customer service. Each of these last four calls
 * GKInnerSdk.initCommon with an action code and starts the GKInnerSdk activity. Static state links
 * the calls: updateRoleInfo writes GKInnerSdk.roleInfoParams, and setPayListener stores mListener.
 * onResume starts PayConfirmPolling only when mListener is set and isOpenPay is true.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class VelbeTorManager {
    /**
     * Protected so other classes in the package can set it. onResume polls only while it is true,
     * and this class never writes it.
     */
    protected static boolean isOpenPay = false;

    //支付轮询监听
    protected static PayConfirmPolling.PayConfirmPollingListener mListener;


    /***
     * 在 application里初始化
     * @param application
     *
     */
    public static void applicationInit(Application application) {
        closeAndroid10Dialog();

        JPushManager.init(application);
    }

    //解决初始化调用方法时，会出现弹框 提醒方法不存在的问题
    private static void closeAndroid10Dialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 初始化：保存应用参数并回调初始化结果
     * @param activity 当前Activity
     * @param mSdkCallBack 结果回调
     */
    public static void init(Activity activity, String appId, String appKey, String styleName, String appIdKefu, final VELBETORListener mSdkCallBack) {
        // The elapsed milliseconds from here until after onEventDispatch returns go to
        // eventReport, so time spent in the host's callback is counted too.
        long eventStartT = System.currentTimeMillis();

        SharedPreferences sp = activity.getSharedPreferences("params_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("appId", appId);
        edit.putString("appKey", appKey);
        edit.putString("styleName", styleName);
        edit.putString("appId_kefu", appIdKefu);
        // 生成设备id
        String customDeviceId = sp.getString("customDeviceId", "");
        if (TextUtils.isEmpty(customDeviceId)) {
            edit.putString("customDeviceId", CommonUtils.createCustomDeviceId());
        }
        // commit writes synchronously, so all values are stored before INIT_SUCCESS_CODE is
        // dispatched; the given values are not checked before that callback.
        edit.commit();
        mSdkCallBack.onEventDispatch(GKInnerSdk.INIT_SUCCESS_CODE, null);

        long eventEndT = System.currentTimeMillis();
        //eventStartT 开始的时间戳 、 eventEndT 结束的时间戳
        mSdkCallBack.eventReport("init", "success", eventEndT - eventStartT);
    }

    /**
     * 登录
     *
     * @param activity  当前正在Activity或Fragment的Activity
     * @param mSdkCallBack 结果回调
     */
    public static void login(Activity activity, final VELBETORListener mSdkCallBack) {
        // The Intent carries no action code, so GKInnerSdk depends on what initCommon stored. Keep
        // this call before startActivity.
        GKInnerSdk.initCommon(activity, GKInnerSdk.LOGIN_ACTION_CODE, mSdkCallBack);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }

    /**
     * 支付
     *
     * @param activity  当前正在的Activity或Fragment的Activity
     * @param serverId  服务端ID
     * @param productId 服务产品ID
     * @param productName 产品或服务名称
     * @param amount    金额
     * @param callback  回调参数,是自定义参数
     * @param mSdkCallBack  结果回调
     */
    public static void pay(Activity activity, String serverId, String serverName,
                           String roleName, int amount, String callback,
                           String productId, String productName, final VELBETORListener mSdkCallBack) {
        GKInnerSdk.initCommon(activity, GKInnerSdk.PAY_ACTION_CODE, mSdkCallBack);

        Intent intent = new Intent(activity, GKInnerSdk.class);
        // The extras use snake_case keys. amount is put as an int extra, so it must be read back
        // with getIntExtra.
        intent.putExtra("server_id", serverId);
        intent.putExtra("server_name", serverName);
        intent.putExtra("role_name", roleName);
        intent.putExtra("amount", amount);
        intent.putExtra("callback", callback);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_name", productName);
        activity.startActivity(intent);
    }

    /**
     * 用户中心：跳转到用户中心
     * @param activity
     */
    public static void openUserCenter(Activity activity) {
        // Passes a null callback, so no result for this screen comes back through a
        // VELBETORListener.
        GKInnerSdk.initCommon(activity, GKInnerSdk.CENTER_ACTION_CODE, null);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }

    /**
     * 客服：跳转客服界面
     * @param activity
     */
    public static void openCustomerService(Activity activity) {
        GKInnerSdk.initCommon(activity, GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, null);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }

    /**
     * 客服：更新用户信息参数
     * @param requestParams 客服参数
     */
    public static void updateRoleInfo(KeFuRequestParams requestParams) {
        // Only stores the reference in a static field, and nothing is sent from here. A later call
        // replaces it.
        GKInnerSdk.roleInfoParams = requestParams;
    }

    /***
     * 设置支付成功后轮询监听
     * @param listener
     */
    public static void setPayListener(PayConfirmPolling.PayConfirmPollingListener listener) {

        // Replaces any earlier listener; passing null stops onResume from polling.
        mListener = listener;
    }

    /***
     * 在需要执行支付轮询查询的地方调用 比如onResume()
     * @param context
     */
    public static void onResume(Activity context) {
        //支付成功后主动查询
        if (mListener != null && isOpenPay) {
            // Both conditions are checked on every call, and this method clears neither isOpenPay
            // nor the listener.
            PayConfirmPolling.polling(context, mListener);
        }
    }
}
