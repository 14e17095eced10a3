package com.zaltaro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GKInnerSdk extends Activity {

    /**
     * Root layout that reports soft keyboard show/hide; only the customer-service page reacts, by
     * resizing the WebView.
     */
    private InputSoftListenerLinearLayout mRootView;
    private WebView mWebView;
    /**
     * The params_info preferences: appId, appKey, styleName and appId_kefu, plus the
     * openId/loginKey pair written after a login and cleared on account change.
     */
    private SharedPreferences sp;
    private String ver = "20200316";
    /**
     * Captured once when the instance is created, so every URL this activity loads carries the
     * same timestamp.
     */
    private String timestamp = System.currentTimeMillis() + "";
    /**
     * Starts as the empty literal, so the first openUrl makes getDeviceInfo fetch all three
     * identifiers and overwrite the idfv and device_info defaults.
     */
    private String uuid = "";
    private String idfv = "序列号";
    private String device_info = "android10.0";

    /**
     * Captured in onCreate; fixScreenSize scales these by fractions to size the WebView.
     */
    private int screenWidth;
    private int screenHeight;
    private final Handler mHandler = new Handler();


    /**
     * Static, so they outlive a single instance of this activity; initParams reloads them from
     * preferences when any of the three is empty.
     */
    private static String appId = "";
    private static String appKey = "";
    private static String styleName = "";

    private static String appId_kefu = "";
    /**
     * The activity passed to initCommon, not this one; intents, dialogs, toasts and payment
     * polling use it, so they can outlive this activity after finish.
     */
    private static Context mContext;
    /**
     * Receives onEventDispatch results and eventReport events; initCommon keeps the previous
     * listener when given null.
     */
    private static VELBETORListener mCallBack;


    /**
     * Role data handed to the customer-service page; an account change replaces it with a fresh
     * object that carries only the app id.
     */
    protected static KeFuRequestParams roleInfoParams = new KeFuRequestParams();


    /**
     * Set by initCommon and read by onCreate, the keyboard listener, onPageFinished, onResume and
     * the back key to decide behaviour.
     */
    static int current_action_code;

    public static int CENTER_ACTION_CODE = 1002;
    public static int LOGIN_ACTION_CODE = 1000;
    public static int PAY_ACTION_CODE = 1001;
    public static int CHANGE_ACCOUNT_ACTION_CODE = 1003;
    public static int CUSTOMER_SERVICE_ACTION_CODE = 1004;

    /**
     * Negative codes mark outcomes the page did not send: the user backing out, or an unknown
     * action code.
     */
    public static int EXIT_ACTION_CODE = -1001;
    public static int ERROR_ACTION_CODE = -1000;

    public static int INIT_SUCCESS_CODE = 10001;
    public static int PAY_ACTION_CONFIRM = 2000;


    /**
     * Set in openUrl; onPageFinished reports the difference, e.g. start 1000 and finish 1450 give
     * 450 ms.
     */
    private long eventStartT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the window is set up
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        //获取屏幕宽高
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // While the keyboard is up the customer-service page drops to 60% of screen height, and
        // returns to 85% when it hides.
        mRootView = new InputSoftListenerLinearLayout(this);
        mRootView.seInputSoftListener(new InputSoftListenerLinearLayout.InputWindowListener() {
            @Override
            public void show() {
                //仅客服页面随软键盘调整大小
                if (current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
                    fixCustomerServiceSize(0.85f, 0.6f);

                }

            }

            @Override
            public void hidden() {
                if (current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
                    fixCustomerServiceSize(0.85f, 0.85f);
                }
            }
        });
        // The root fills the screen and centres the WebView, so a shrunken page stays in the
        // middle.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        mRootView.setLayoutParams(params);
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        mRootView.setGravity(Gravity.CENTER);
        mWebView = new WebView(this);
        mRootView.addView(mWebView);
        this.setContentView(mRootView);
        AndroidBug5497Workaround.assistActivity(this);

        // Settings and clients are installed before any loadUrl below, so the first page already
        // has them.
        initWebView();

        // sp must be assigned before initParams and the action methods, all of which read it.
        sp = getSharedPreferences("params_info", Context.MODE_PRIVATE);
        initParams();
        // Start at full size; customer service then shrinks to 85%, e.g. 1080x1920 becomes
        // 918x1632.
        fixScreenSize(1f, 1f);
        if (current_action_code == LOGIN_ACTION_CODE) {
            login();
        } else if (current_action_code == PAY_ACTION_CODE) {
            Intent intent = getIntent();
            pay(intent);
        } else if (current_action_code == CENTER_ACTION_CODE) {
            openCenter();
        } else if (current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
            fixScreenSize(0.85f, 0.85f);
            openCustomerService();
        } else {
            returnError("error action_code");
        }

    }

    /**
     * Sizes the WebView as fractions of the stored screen size; the int cast truncates, e.g. 1920
     * * 0.6 = 1152.
     */
    private void fixScreenSize(float wSizeDiff, float hSizeDiff) {
        ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
        lp.width = (int) (screenWidth * wSizeDiff);
        lp.height = (int) (screenHeight * hSizeDiff);
        System.out.println("input window finalHeight=" + lp.height);
        mWebView.setLayoutParams(lp);
        mWebView.setBackgroundColor(Color.TRANSPARENT);//设置webView透明背景
    }

    /**
     * Queues the resize on mHandler 100 ms later instead of applying it inside the keyboard
     * callback; each change queues its own resize.
     */
    private void fixCustomerServiceSize(final float wSizeDiff, final float hSizeDiff) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fixScreenSize(wSizeDiff, hSizeDiff);
            }
        }, 100);

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        //客服sdk初始化
        KeFuInterface.initCustomService(this, mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        mWebView.addJavascriptInterface(new Object() {
        }, "android");


        // Forwards every file-chooser request to KeFuInterface, which also gets the result through
        // onActivityResult.
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The openFileChooser overloads carry no @Override because they are not public
            // WebChromeClient API; older platform releases call them by name.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                KeFuInterface.openFileChooser(uploadMsg, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                KeFuInterface.openFileChooser(uploadMsg, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                KeFuInterface.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                // Returning true tells the WebView the chooser is handled, so KeFuInterface must
                // eventually answer filePathCallback.
                return true;
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("GKInnerSdk-Override", url);
                if (url.startsWith("sdk://exit")) {
                    if (url.contains("?")) {
                        int queryStart = url.indexOf("?") + 1;
                        String query = url.substring(queryStart);
                        Intent intentResult = DisposeReponseResult.disposeReponseResult(query);
                        if (intentResult != null) {
                            // A login result sets the customer-service flag from kefu == "1",
                            // reports the result, then saves open_id and login_key for later
                            // login, pay and center URLs.
                            if (query.contains("action=login")) {
                                Constant.isShowKefu = TextUtils.equals(intentResult.getStringExtra("kefu"), "1");
                                dispatchResult(LOGIN_ACTION_CODE, intentResult);

                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("openId", intentResult.getStringExtra("open_id"));
                                edit.putString("loginKey", intentResult.getStringExtra("login_key"));
                                edit.commit();

                                // isOpenPay is set when a payment app was launched, so polling
                                // starts only after such a launch.
                                if (VelbeTorManager.isOpenPay && VelbeTorManager.mListener != null) {
                                    PayConfirmPolling.polling((Activity) mContext, VelbeTorManager.mListener);
                                }
                            } else if (query.contains("action=user")) {
                                String type = intentResult.getStringExtra("type");

                                // Clearing with empty strings makes later URLs send empty openId
                                // and loginKey; dispatchResult then finishes the activity.
                                if ("changeAccount".equals(type)) {
                                    sp.edit().putString("openId", "").putString("loginKey", "").commit();
                                    dispatchResult(CHANGE_ACCOUNT_ACTION_CODE, null);
                                }
                            } else if (query.contains("action=jpushonekeylogin")) {
                                String method = intentResult.getStringExtra("method");
                                doJPushOneKeyLogin(method);
                                // Returns without finish so the page stays alive to receive the
                                // one-key login result through its JavaScript callback.
                                return true;
                            }
                        }
                    }

                    finish();
                    return true;
                } else if (url.startsWith("alipays://")) {
                    try {
                        // If no app handles the URL, startActivity throws and the catch offers an
                        // install dialog; the dialog uses mContext, so it stays after this
                        // activity finishes.
                        mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        // Flag checked after the next login to decide whether to poll for payment
                        // confirmation.
                        VelbeTorManager.isOpenPay = true;
                        mWebView.destroy();
                    } catch (Exception e) {
                        new AlertDialog.Builder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }

                    finish();
                    return true;
                } else if (url.startsWith("weixin://")) {
                    // The package is checked up front instead of catching a failed launch; without
                    // it the user gets a toast and the page steps back.
                    if (CommonUtils.isInstalledPackage(GKInnerSdk.this, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                        VelbeTorManager.isOpenPay = true;
                        mWebView.destroy();
                    } else {
                        Toast.makeText(mContext, "请先安装微信再操作", Toast.LENGTH_LONG).show();
                        mWebView.goBack();
                    }
                    // The activity finishes whether or not the payment app was launched.
                    finish();
                    return true;
                } else if (url.startsWith("sdk://event")) {
                    // An event report leaves the page open; the handler returns true without
                    // calling finish.
                    if (url.contains("?")) {
                        int queryStart = url.indexOf("?") + 1;
                        Intent intentResult = DisposeReponseResult.disposeReponseResult(url.substring(queryStart));
                        if (intentResult != null) {
                            String eventName = intentResult.getStringExtra("eventName");
                            String msg = intentResult.getStringExtra("msg");
                            /**
                             * 添加url数据解码
                             */
                            try {
                                // eventName and msg arrive URL-encoded and are decoded only when
                                // present and non-empty; a decoding failure keeps the raw value.
                                if (eventName != null && !"".equalsIgnoreCase(eventName)) {
                                    eventName = URLDecoder.decode(eventName, "utf-8");
                                }
                                if (msg != null && !"".equalsIgnoreCase(msg)) {
                                    msg = URLDecoder.decode(msg, "utf-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            String eventTime = intentResult.getStringExtra("eventTime");
                            long eventT = 0;
                            // A missing or empty eventTime reports 0; a non-numeric one makes
                            // Long.parseLong throw NumberFormatException out of this callback.
                            if (eventTime != null && !"".equalsIgnoreCase(eventTime)) {
                                eventT = Long.parseLong(eventTime);
                            }

                            mCallBack.eventReport(eventName, msg, eventT);
                        }
                    }
                    return true;
                }
                // Unmatched URLs fall to the default handling, which loads them inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Every error is reported and toasted, but only a main-frame failure destroys the
                // WebView and closes the activity; sub-resource errors leave it open.
                String postStr = getUrlLoadErrorInfo(error.getErrorCode() + "", view.getUrl(), error.getDescription().toString());
                if (!"".equals(postStr)) {
                    GKNetManager.sendAppErrorMsg(postStr);
                }
                Toast.makeText(mContext, ResourceUtils.getString(mContext, "network_error"), Toast.LENGTH_SHORT).show();
                if (request.isForMainFrame()) {
                    mWebView.destroy();
                    finish();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // A failed favicon request from a sub-resource is not reported; every other HTTP
                // error is, whatever the frame.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    //非主页面的icon请求错误不上报

                } else {
                    String postStr = getUrlLoadErrorInfo(errorResponse.getStatusCode() + "", view.getUrl(), errorResponse.getReasonPhrase());
                    if (!"".equals(postStr)) {
                        GKNetManager.sendAppErrorMsg(postStr);
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                long eventEndT = System.currentTimeMillis();
                // Only login and user center report open time, measured from the most recent
                // openUrl call.
                if (current_action_code == LOGIN_ACTION_CODE) {
                    mCallBack.eventReport("login_open", "success", eventEndT - eventStartT);
                }
                if (current_action_code == CENTER_ACTION_CODE) {
                    mCallBack.eventReport("user_center_open", "success", eventEndT - eventStartT);
                }
            }

        });

    }

    /**
     * 生成页面加载错误的上报信息
     *
     * @param errorCode        错误代码
     * @param url              url地址
     * @param errorDescrption "ReasonPhrase"   错误描述
     */
    private String getUrlLoadErrorInfo(String errorCode, String url, String errorDescrption) {
        String errorInfo = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("index_type", "crash_onReceivedError");
            jsonObject.put("device_name", Build.MANUFACTURER);
            jsonObject.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonObject.put("create_time", System.currentTimeMillis() / 1000);

            JSONObject jo = new JSONObject();
            jo.put("ErrorCode", errorCode);
            jo.put("url", url);
            jo.put("ErrorDescrption", errorDescrption);
            jsonObject.put("body", jo.toString());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            errorInfo = jsonArray.toString();
        } catch (Exception e) {
        }
        return errorInfo;
    }

    private void initParams() {
        // All four values, appId_kefu included, reload only when appId, appKey or styleName is
        // empty; the role params get the kefu app id every time.
        if ("".equals(appId) || "".equals(appKey) || "".equals(styleName)) {
            appId = sp.getString("appId", "");
            appKey = sp.getString("appKey", "");
            styleName = sp.getString("styleName", "");
            appId_kefu = sp.getString("appId_kefu", "");
        }
        roleInfoParams.setApp_id(appId_kefu);
    }


    private void login() {

        boolean verifyEnable = JPushManager.checkVerifyEnable(this);
        // jp_login is sent as 1 when one-key login is available and 0 otherwise.
        int isSupportJPLogin = 1;//是否等于1代表支持一键登录！
        if (!verifyEnable) {
            isSupportJPLogin = 0;
            DogLogUtil.logDog("当前网络环境不支持认证");
        }

        String openId = sp.getString("openId", "");
        String loginKey = sp.getString("loginKey", "");
        // Values are appended as stored, without encoding, so an empty stored session sends
        // "openId=&loginKey=".
        String param = "?action=login&app_id=" + appId + "&app_key=" + appKey + "&jp_login=" + isSupportJPLogin + "&openId=" + openId + "&loginKey=" + loginKey;
        openUrl(param);
    }

    /**
     * The page supplies a JavaScript function name, and the login result is inserted as its
     * argument, so result must be a valid JavaScript expression.
     */
    private void doJPushOneKeyLogin(final String bMethod) {
        JPushManager.oneKeyLogin(GKInnerSdk.this, new JPushManager.OneKeyLoginListener() {
            @Override
            public void setJsonResult(String result) {
                DogLogUtil.logDog(bMethod);
                // E.g. method "onLogin" and result {"code":1} load
                // "javascript:onLogin({"code":1})".
                mWebView.loadUrl("javascript:" + bMethod + "(" + result + ")");
            }
        });
    }

    private void pay(Intent intent) {
        String server_id = intent.getStringExtra("server_id");
        String role_name = intent.getStringExtra("role_name");
        String server_name = intent.getStringExtra("server_name");
        String product_id = intent.getStringExtra("product_id");
        String product_name = intent.getStringExtra("product_name");
        // A missing amount extra becomes 0.
        int amount = intent.getIntExtra("amount", 0);
        String callback = intent.getStringExtra("callback");
        String openId = sp.getString("openId", "");
        String loginKey = sp.getString("loginKey", "");
        // Server, role and product strings go through Uri.encode; amount, callback, openId and
        // loginKey are appended as given.
        String url = "?action=pay&app_id=" + appId + "&app_key=" + appKey + "&server_id=" + Uri.encode(server_id)
                + "&role_name=" + Uri.encode(role_name) + "&server_name=" + Uri.encode(server_name)
                + "&amount=" + amount + "&callback=" + callback
                + "&openId=" + openId + "&loginKey=" + loginKey
                + "&product_id=" + Uri.encode(product_id) + "&product_name=" + Uri.encode(product_name);
        openUrl(url);
    }

    private void openCenter() {
        String openId = sp.getString("openId", "");
        String loginKey = sp.getString("loginKey", "");
        // Uses open_id/login_key parameter names, unlike login and pay, which send
        // openId/loginKey.
        String param = "?action=user&app_id=" + appId + "&app_key=" + appKey + "&open_id=" + openId + "&login_key=" + loginKey;
        openUrl(param);
    }

    private void openCustomerService() {
        // Without the customer-service module the activity closes without dispatching any result.
        if (KeFuInterface.hasUseKFModule()) {
            KeFuInterface.openCustomerService(mWebView, Constant.getConstomerServiceUrl(this), roleInfoParams);
        } else {
            DogLogUtil.logDog("未引入客服功能");
            finish();
        }
    }

    /**
     * 打开SDK url地址，并把必要的参数拼接上
     */
    private void openUrl(String urlParams) {
        getDeviceInfo();
        String strUrl = Constant.getServerUrl(this) + "/static/" + styleName + "/client.html" + urlParams + "&uuid=" + uuid + "&idfv=" + idfv
                + "&device_info=" + device_info + "&ver=" + ver + "&timestamp=" + timestamp + "&mk=" + CommonUtils.getCustomDeviceId(GKInnerSdk.this) + "&event=1";
        Log.i("GKInnerSdk", "openurl=" + strUrl);
        eventStartT = System.currentTimeMillis();
        mWebView.loadUrl(strUrl);
    }

    private void getDeviceInfo() {
        // Refreshes the identifiers while any of them still compares equal to the empty literal;
        // uuid starts so, so the first call always fetches.
        if (uuid == "" | idfv == "" | device_info == "") {
            uuid = CommonUtils.getUUID(mContext);
            idfv = CommonUtils.getIDFV();
            device_info = CommonUtils.getDeviceInfo();
            Log.i("GKInnerSdk", uuid + "-" + idfv + "-" + device_info);
        }
    }

    /**
     * Sends the message as the err_msg extra with ERROR_ACTION_CODE, then closes the activity.
     */
    private void returnError(String errMsg) {
        Intent intent = new Intent();
        intent.putExtra("err_msg", errMsg);
        dispatchResult(ERROR_ACTION_CODE, intent);
        finish();
    }

    /**
     * Without a listener nothing happens, including the account-change cleanup. On an account
     * change the floating window is removed, role params reset to the app id alone, and the
     * activity finishes before the listener is called.
     */
    private void dispatchResult(int resultCode, Intent data) {
        if (mCallBack != null) {
            if (resultCode == CHANGE_ACCOUNT_ACTION_CODE) {
                MyWindowManager.removeFloat();
                roleInfoParams = new KeFuRequestParams();
                roleInfoParams.setApp_id(appId_kefu);
                finish();
            }
            mCallBack.onEventDispatch(resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出
            if (mWebView.canGoBack() && mWebView.getVisibility() == View.VISIBLE) {
                String the_url = mWebView.getUrl();
                DogLogUtil.logDog("the_url:" + the_url);
                mWebView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            } else {
                Intent intent = new Intent();
                intent.putExtra("action_code", current_action_code);
                dispatchResult(EXIT_ACTION_CODE, intent);
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is handed to the page's Core.menu() function and consumed.
            mWebView.loadUrl("javascript:Core.menu()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to KeFuInterface, which owns the file-chooser flow started in
        // the chrome client.
        KeFuInterface.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Must run before this activity starts, since onCreate reads the action code; a null listener
     * keeps the previous one.
     */
    protected static void initCommon(Activity activity, int action_code, VELBETORListener mSdkCallBack) {
        mContext = activity;
        current_action_code = action_code;
        if (mSdkCallBack != null) {
            mCallBack = mSdkCallBack;
        }
    }

    @Override
    protected void onResume() {
        System.out.println("GKInnersdk-onresume");
        super.onResume();
        // Customer service is set back to 85% on resume, since the keyboard may have been hidden
        // while the activity was in the background.
        if (current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
            fixScreenSize(0.85f, 0.85f);
        }
        mWebView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity suspends its page activity until onResume.
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the activity is destroyed.
        mWebView.destroy();
    }

}
