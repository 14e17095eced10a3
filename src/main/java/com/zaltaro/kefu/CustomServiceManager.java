/*
 * Opens the customer service page in a WebView and serves the page's file upload requests. All
 * state is static, so initCustomService must run first: it stores the Activity that later launches
 * the picker. The WebChromeClient hooks call openFileChooser on older WebViews or
 * onShowFileChooser on newer ones. Either call stores the page's callback and starts a system
 * picker with request code 5001. The host Activity must pass its results to onActivityResult,
 * which hands the picked Uri, or null, to the stored callback and clears it.
 */
package com.zaltaro.kefu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltaro.sdk.KeFuRequestParams;

/**
 * 客服模块：打开客服页面，处理页面的文件上传选择。
 */
public class CustomServiceManager {

    private static final String TAG = "CustomServiceManager";
    /**
     * onActivityResult matches on this code and ignores any other request of the host Activity.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 5001;

    /**
     * Set only by initCustomService. startChooser dereferences it, so starting a picker before
     * init throws a NullPointerException.
     */
    private static Activity mActivity;
    // 旧版 WebView 的上传回调
    private static ValueCallback<Uri> mUploadMessage;
    // Android 5.0 起的上传回调
    private static ValueCallback<Uri[]> mFilePathCallback;

    /**
     * @param activity      承载客服页面的 Activity，文件选择从它启动
     * @param webView       客服页面
     * @param webViewClient 不为 null 时设置给 webView
     */
    public static void initCustomService(Activity activity, WebView webView, WebViewClient webViewClient) {
        mActivity = activity;
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    public static void openCustomerService(WebView webView, String url, CSRequestParams params) {
        // The text from toUrl is appended unchanged, with no separator added here.
        String fullUrl = url + KeFuRequestParams.toUrl(params);
        Log.i(TAG, "open " + fullUrl);
        webView.loadUrl(fullUrl);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        // The raw overload casts and forwards with a null capture, which the three-argument
        // version never reads.
        openFileChooser((ValueCallback<Uri>) uploadMsg, acceptType, null);
    }

    public static void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Ends any earlier pending pick with null before the new callback is stored.
        clearCallbacks();
        mUploadMessage = uploadMsg;
        startChooser(acceptType);
    }

    public static boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                            WebChromeClient.FileChooserParams fileChooserParams) {
        clearCallbacks();
        mFilePathCallback = filePathCallback;
        String acceptType = null;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        startChooser(acceptType);
        // Returning true tells the WebView that the app shows the picker and will later call
        // filePathCallback.
        return true;
    }

    /**
     * 文件选择结果：选中的 Uri 交给保存的回调，取消时交 null。
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // A cancelled pick, or a result with no Intent, gives null. The page still gets an answer,
        // so it can open the picker again.
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (mFilePathCallback != null) {
            // The array callback gets a one-element array for a pick and null for a cancel, never
            // an empty array.
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            mFilePathCallback = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    private static void startChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
    }

    // 上一次选择还没有结果时先以取消结束它，WebView 才能再次打开选择
    private static void clearCallbacks() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }
}
