/*
 * Receives the TF SDK's result for each event type, with a message on failure.
 */
package com.sdk.pluglibrary.tf;

public interface TFPlugListener {
    void onTFSuccess(String eventType);

    void onTFFailed(String eventType, String msg);
}
