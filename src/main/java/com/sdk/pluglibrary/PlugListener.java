/*
 * Declares no members beyond those it inherits from TFPlugListener.
 */
package com.sdk.pluglibrary;

import com.sdk.pluglibrary.tf.TFPlugListener;

public interface PlugListener extends TFPlugListener {
}
