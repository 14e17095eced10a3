/*
 * Checks whether optional modules are packaged by trying to load one known class of each by name.
 */
package com.zaltaro.sdk;

/**
 * 判断可选模块的类是否存在。
 */
public class ModuleUtils {

    // 极光一键登录
    public static boolean hasJgLoginModule() {
        return hasClass("cn.jiguang.verifysdk.api.JVerificationInterface");
    }

    // 客服模块
    public static boolean hasUseKFModule() {
        return hasClass("com.zaltaro.kefu.CustomServiceManager");
    }

    static boolean hasClass(String className) {
        try {
            // Class.forName also initializes the class, so its static initializer runs on the
            // first successful check.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
