package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK's ILogger, which no registry serves: the stand-in AppLog
 * passes its log lines to it.
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}
