package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang verification SDK's RequestCallback, which no registry serves.
 */
public interface RequestCallback<T> {
    void onResult(int code, T result);
}
