package com.velbetor.tfsdk;

import android.content.Context;

/**
 * Static entry point that forwards every call to the TFSdkInner singleton. Call init first: event
 * and setUserId read preferences through the context stored there.
 */
public class TFSdkManager {
    /**
     * init 接口，初始化并注册设备信息，统计行为数据
     *
     * @param context 可以传递 getApplicationContext()
     * @param params  初始化的参数，具体看 TFSdkInitParams 类
     * @param listener  回调接口，上报事件成功或者失败都会回调到此处
     */
    public static void init(Context context, TFSdkInitParams params, TFSdkListener listener) {
        TFSdkInner.getInstance().init(context, params, listener);
    }

    /**
     * 上报事件的接口，可以在事件触点处一直调用
     *
     * @param eventType 事件类型
     * @param       commonValue 用于标记事件的数值，格式要求是String类型
     */
    public static void event(final String eventType, final String commonValue) {
        TFSdkInner.getInstance().event(eventType, commonValue);
    }

    /**
     * 设置用户id，在登录和拉起都可以调用
     *
     * @param userId 用户id
     */
    public static void setUserId(final String userId) {
        TFSdkInner.getInstance().setUser_id(userId);
    }

    /**
     * 销毁方法，调用来销毁资源
     */
    public static void onDestroy() {
        TFSdkInner.getInstance().onDestroy();
    }

    /**
     * 在 android 的 Activity 的 onResume() 中调用
     */
    public static void onResume(Context context) {
        TFSdkInner.getInstance().onResume(context);
    }


    /**
     * 在 android 的 Activity 的 onStop() 中调用
     */
    public static void onStop(Context context) {
        TFSdkInner.getInstance().onStop(context);
    }

    /**
     * 回调接口，上报事件成功或者失败都会回调到此处
     */
    public interface TFSdkListener {

        /**
         * 上报成功后，回调此接口
         *
         * @param eventType 上报的事件
         */
        void onSuccess(String eventType);

        /**
         * 上报失败后，回调此接口
         *
         * @param eventType 上报的事件
         * @param msg 失败信息
         */
        void onFailed(String eventType, String msg);

    }
}
