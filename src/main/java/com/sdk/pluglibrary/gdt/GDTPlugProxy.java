/*
 * Declares the calls a host makes on the GDTAction wrapper, which GDTPlugImp implements; the host
 * must forward onResume and onRequestPermissionsResult for the permission flow to finish.
 */
package com.sdk.pluglibrary.gdt;

import android.app.Activity;

import com.sdk.pluglibrary.plugbean.PlugCreateOrderBean;
import com.sdk.pluglibrary.plugbean.PlugPayBean;

public interface GDTPlugProxy {

    /**
     * Fully qualified name of the SDK entry class that GDTPlugImp calls.
     */
    String TYPE_GDT="com.qq.gdt.action.GDTAction";

    void init(Activity mActivity, GDTPlugParam gdtPlugParam);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity mActivity);

    void pay(PlugPayBean plugPayBean);

    void userRegister();

    void createOrder(PlugCreateOrderBean plugCreateOrderBean);
}
