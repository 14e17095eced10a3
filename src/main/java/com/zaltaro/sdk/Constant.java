/*
 * Reads the SDK's server and customer service addresses from string resources looked up by name,
 * and holds the flag for showing the customer service entry.
 */
package com.zaltaro.sdk;

import android.content.Context;

/**
 * SDK 设置：服务器地址从字符串资源 sdk_server_url / sdk_kefu_url 读取。
 */
public class Constant {

    // 登录结果 kefu=1 时显示客服入口
    public static boolean isShowKefu = false;

    // 最近读到的服务器地址，供 GKNetManager 上报错误使用
    static String serverUrl = "";

    /**
     * 登录、支付、用户中心页面及接口的服务器地址
     */
    public static String getServerUrl(Context context) {
        serverUrl = ResourceUtils.getString(context, "sdk_server_url");
        return serverUrl;
    }

    /**
     * 客服页面地址。也记下服务器地址，客服页面的加载错误同样能上报。
     */
    public static String getConstomerServiceUrl(Context context) {
        // Updating serverUrl here lets error reports sent from the customer service page reach a
        // server even if getServerUrl was never called.
        serverUrl = ResourceUtils.getString(context, "sdk_server_url");
        return ResourceUtils.getString(context, "sdk_kefu_url");
    }
}
