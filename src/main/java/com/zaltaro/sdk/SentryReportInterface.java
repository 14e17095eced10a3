/*
 * Reports whether the Sentry core class can be loaded, using ModuleUtils.hasClass.
 */
package com.zaltaro.sdk;

public class SentryReportInterface {

    // Sentry 模块是否存在
    public static boolean hasUseSentryModule() {
        return ModuleUtils.hasClass("io.sentry.core.Sentry");
    }
}
