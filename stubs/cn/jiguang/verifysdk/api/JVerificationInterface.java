package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JiGuang one-key login SDK (cn.jiguang.verifysdk), a sign-in service that no
 * registry serves. It reaches no operator: every call is logged under the tag "JVerification",
 * init answers that this is a stand-in, checkVerifyEnable answers false and loginAuth answers
 * 6001, unless a test has called {@link #setLoginResult}; then checkVerifyEnable answers true and
 * loginAuth answers 6000 with the token and operator the test gave.
 */
public class JVerificationInterface {

    private static final String TAG = "JVerification";

    private static String loginToken;
    private static String loginOperator;

    /** For tests only: makes loginAuth answer 6000 with this token and operator (null token undoes it). */
    public static void setLoginResult(String token, String operator) {
        loginToken = token;
        loginOperator = operator;
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        Log.i(TAG, "init timeout=" + timeout);
        callback.onResult(-1, "stand-in: no verification service");
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static boolean checkVerifyEnable(Context context) {
        Log.i(TAG, "checkVerifyEnable " + (loginToken != null));
        return loginToken != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
        Log.i(TAG, "setCustomUIWithConfig portrait: " + portraitConfig + " landscape: " + landscapeConfig);
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        Log.i(TAG, "loginAuth autoFinish=" + settings.autoFinish + " timeout=" + settings.timeout);
        if (loginToken != null) {
            listener.onResult(6000, loginToken, loginOperator);
        } else {
            listener.onResult(6001, "stand-in: no login token", null);
        }
    }
}
