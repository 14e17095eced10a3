package com.zaltaro.sdk;

import io.sentry.core.Sentry;
import io.sentry.core.SentryLevel;

public class SentryReport {
    /**
     * Does nothing without the Sentry module. level is used as the tag key and uuValue as the
     * extra key.
     */
    public static void reportErrorRequestToSentry(String level, String uuValue, String requestArgs, String deviceValue, String errorMsg) {
        if (SentryReportInterface.hasUseSentryModule()) {
            Sentry.setLevel(SentryLevel.ERROR);
            Sentry.setTag(level, deviceValue);
            Sentry.setExtra(uuValue, requestArgs);
            Sentry.captureMessage(errorMsg);
        }
    }
}
