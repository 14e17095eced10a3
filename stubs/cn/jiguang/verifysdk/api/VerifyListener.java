package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang verification SDK's VerifyListener, which no registry serves.
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
