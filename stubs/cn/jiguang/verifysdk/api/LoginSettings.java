package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang verification SDK's LoginSettings, which no registry serves: it keeps
 * the values given, which the stand-in loginAuth logs.
 */
public class LoginSettings {

    boolean autoFinish;
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}
