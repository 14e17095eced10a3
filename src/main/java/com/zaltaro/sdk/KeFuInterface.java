/*
 * Forwards customer-service calls from this package to CustomServiceManager, each guarded by the
 * module check in hasUseKFModule. initCustomService binds the manager to a WebView, and
 * openCustomerService converts KeFuRequestParams into CSRequestParams before opening the URL. The
 * file-chooser and onActivityResult methods pass WebView upload callbacks and activity results
 * through.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaltaro.kefu.CSRequestParams;
import com.zaltaro.kefu.CustomServiceManager;

/**
 * Every method returns at once when the kefu module is absent, so com.zaltaro.kefu is used only
 * when present.
 */
public final class KeFuInterface {

    /**
     * 初始化客服模块
     *
     * @param context 上下文
     * @param webView webView客服界面
     */
    static void initCustomService(final Activity context, final WebView webView) {
        // A null third argument is passed to CustomServiceManager.initCustomService.
        if (!hasUseKFModule()) return;

        CustomServiceManager.initCustomService(context, webView, null);
    }

    /**
     * 打开客服：转换用户信息参数后打开
     *
     * @param webView        webView客服界面
     * @param url            地址
     * @param requestParams     用户信息参数
     */
    static void openCustomerService(WebView webView, String url, KeFuRequestParams requestParams) {
        if (!hasUseKFModule()) return;
        // When the module is present, requestParams is dereferenced, so it must not be null. All
        // nine fields are copied one to one, so a field added to either class needs a matching
        // line here.
        CSRequestParams params = new CSRequestParams();
        params.setApp_id(requestParams.getApp_id());
        params.setVip(requestParams.getVip());
        params.setPlayer_id(requestParams.getPlayer_id());
        params.setPlayer_name(requestParams.getPlayer_name());
        params.setPhone_type(requestParams.getPhone_type());
        params.setNetwork_type(requestParams.getNetwork_type());
        params.setServer_name(requestParams.getServer_name());
        params.setServer_id(requestParams.getServer_id());
        params.setChannel_name(requestParams.getChannel_name());
        CustomServiceManager.openCustomerService(webView, url, params);
    }

    // 打开文件选择
    static void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (!hasUseKFModule()) return;

        CustomServiceManager.openFileChooser(uploadMsg, acceptType);
    }

    /**
     * This overload passes capture on as well; the two-argument overload takes an untyped
     * ValueCallback.
     */
    static void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (!hasUseKFModule()) return;

        CustomServiceManager.openFileChooser(uploadMsg, acceptType, capture);
    }

    // 显示文件选择
    static boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false tells the WebChromeClient caller that the chooser was not handled, so
        // filePathCallback is left untouched here.
        if (!hasUseKFModule()) return false;

        return CustomServiceManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    // 文件选择后结果回调
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!hasUseKFModule()) return;
        // Passes all three values on without filtering by requestCode.
        CustomServiceManager.onActivityResult(requestCode, resultCode, data);
    }

    static boolean hasUseKFModule(){
        return ModuleUtils.hasUseKFModule();
    }
}
