/*
 * Sends an error-level message to Sentry with one tag and one extra, only when the Sentry module
 * is in use.
 */
package com.zaltaro.sdk;

import io.sentry.core.Sentry;
import io.sentry.core.SentryLevel;

public class SentryReport {
    /**
     * Does nothing without the Sentry module.
     */
    public static void reportErrorRequestToSentry(String tagKey, String extraKey, String extraValue, String tagValue, String errorMsg) {
        if (SentryReportInterface.hasUseSentryModule()) {
            // Level, tag and extra are set on Sentry's current scope, so later captured events
            // carry them too.
            Sentry.setLevel(SentryLevel.ERROR);
            Sentry.setTag(tagKey, tagValue);
            Sentry.setExtra(extraKey, extraValue);
            Sentry.captureMessage(errorMsg);
        }
    }
}
