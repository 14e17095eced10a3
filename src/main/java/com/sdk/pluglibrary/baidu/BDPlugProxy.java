/*
 * Declares the calls a host makes on the BaiduAction wrapper, which BDPlugImp implements.
 */
package com.sdk.pluglibrary.baidu;

import android.app.Activity;

import com.sdk.pluglibrary.plugbean.PlugPayBean;
import com.sdk.pluglibrary.plugbean.PlugUserRegisterBean;

public interface BDPlugProxy {

    /**
     * Fully qualified name of the SDK entry class that BDPlugImp calls.
     */
    String TYPE_BD="com.baidu.mobads.action.BaiduAction";

    void init(Activity mActivity, BDPlugParam bdPlugParam);

    void userRegister(PlugUserRegisterBean plugUserRegisterBean);

    void pay(PlugPayBean plugPayBean);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
