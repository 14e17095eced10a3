/*
 * Bridges the game to TFSdkManager. init copies connection and identity settings from a
 * TFPlugParam into TFSdkInitParams, starts the SDK with the activity, and relays the SDK's
 * per-event success and failure results to the listener taken from the param. event then forwards
 * named events, using the constants below as names, and records the user id first when the event
 * is account creation. One lazily built instance is shared through getInstance, and its listener
 * and activity fields are set only by init.
 */
package com.sdk.pluglibrary.tf;

import android.app.Activity;
import android.content.Context;

import com.velbetor.tfsdk.TFSdkInitParams;
import com.velbetor.tfsdk.TFSdkManager;

public class TFPlugImp implements TFPlugProxy {

    //注册（用户账号创建）
    public static final String CREATE_ACCOUNT = "create_account";
    //登录/进入游戏
    public static final String ENTER = "enter";
    //创建角色
    public static final String CREATE_ROLE = "create_role";
    //支付成功
    public static final String PAY = "pay";
    //发起支付行为
    public static final String POST_PAY = "post_pay";

    private static TFPlugImp instance;
    /**
     * Set from the param in init; if it is null, each SDK result callback throws
     * NullPointerException.
     */
    private TFPlugListener tfPlugListener;

    public static synchronized TFPlugImp getInstance() {
        if (instance == null) {
            instance = new TFPlugImp();
        }
        return instance;
    }

    private Activity mActivity;

    private TFPlugImp() {
    }

    @Override
    public void init(Context context, final TFPlugParam paramObj) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
        String baseUrl = paramObj.getBaseUrl();
        String appId = paramObj.getAppId();
        String oaid = paramObj.getOaid();

        String packageName = paramObj.getPackageName();
        String companyId = paramObj.getCompanyId();
        String signKey = paramObj.getSignKey();
        tfPlugListener = paramObj.getPlugListener();
        // Argument order must match the TFSdkInitParams constructor: base URL, app id, package
        // name, company id, sign key, oaid, then score config URL.
        TFSdkInitParams params = new TFSdkInitParams(
                baseUrl,
                appId,
                packageName,
                companyId,
                signKey,
                oaid,
                paramObj.getScoreConfigUrl()
        );

        TFSdkManager.init(
                mActivity,
                params,
                new TFSdkManager.TFSdkListener() {
                    @Override
                    public void onSuccess(String eventType) {
                        tfPlugListener.onTFSuccess(eventType);
                    }

                    @Override
                    public void onFailed(String eventType, String msg) {
                        tfPlugListener.onTFFailed(eventType, msg);
                    }
                }
        );
    }

    @Override
    public void event(String eventType, String params) {
        // Case-insensitive, so "CREATE_ACCOUNT" also matches, and the params string is set as the
        // user id before the same event is forwarded; a null eventType throws here.
        if (eventType.equalsIgnoreCase(CREATE_ACCOUNT)) {
            TFSdkManager.setUserId(params);
        }
        TFSdkManager.event(eventType, params);
    }
}
