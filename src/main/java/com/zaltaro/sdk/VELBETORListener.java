package com.zaltaro.sdk;

import android.content.Intent;

/**
 * SDK 结果回调：动作结果和事件上报。
 */
public interface VELBETORListener {

    // code 为 GKInnerSdk 的动作码，data 可为 null
    void onEventDispatch(int code, Intent data);

    // 事件上报，time 为耗时或事件时间
    void eventReport(String key, String value, long time);
}
