package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang verification SDK's AuthPageEventListener, which no registry serves.
 * The stand-in shows no auth page, so it never calls it.
 */
public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
