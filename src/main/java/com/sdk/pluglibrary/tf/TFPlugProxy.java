/*
 * Contract for TF reporting: init once with settings, then send events as pairs of type and params
 * strings.
 */
package com.sdk.pluglibrary.tf;

import android.content.Context;

public interface TFPlugProxy {
    /**
     * Fully qualified name of the SDK manager class that TFPlugImp calls.
     */
    String TYPE_TF = "com.velbetor.tfsdk.TFSdkManager";

    void init(Context context, TFPlugParam paramObj);

    void event(String eventType, String params);
}
