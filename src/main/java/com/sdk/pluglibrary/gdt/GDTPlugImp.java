/*
 * Wraps the GDTAction SDK in one instance that logs START_APP, registration, purchase and order
 * events. init sets up the SDK and logs START_APP. On API 23 and up, onResume checks
 * READ_PHONE_STATE and requests it only on the first resume, with request code 1024; later resumes
 * log START_APP whether or not it was granted. onRequestPermissionsResult completes that loop by
 * logging START_APP when no requested permission was denied. The checkTimes counter is the only
 * state carried between resumes.
 */
package com.sdk.pluglibrary.gdt;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.sdk.pluglibrary.plugbean.PlugCreateOrderBean;
import com.sdk.pluglibrary.plugbean.PlugPayBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GDTPlugImp implements GDTPlugProxy {

    private static GDTPlugImp instance;

    /**
     * Counts onResume calls on API 23 and up and is never reset, so the permission prompt can
     * appear only on the first resume.
     */
    private int checkTimes = 0;
    private Activity mActivity;

    private GDTPlugImp() {
    }

    public static synchronized GDTPlugImp getInstance() {
        if (instance == null) {
            instance = new GDTPlugImp();
        }
        return instance;
    }


    @Override
    public void init(Activity activity, GDTPlugParam gdtPlugParam) {
        GDTAction.init(activity, gdtPlugParam.getActionId(), gdtPlugParam.getAppKey());
        GDTAction.logAction("START_APP");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1024 matches the request code that onResume passes to requestPermissions; results for
        // any other code are ignored.
        if(requestCode == 1024){
            if(hasAllPermissionsGranted(grantResults)) {
                GDTAction.logAction("START_APP");
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> lackedPermission = new ArrayList<String>();
            if (!(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Incremented before the test, so only the first resume (value 1) asks for permission.
            // From the second resume on, a missing permission is skipped and START_APP is logged
            // instead.
            checkTimes++;
            if (lackedPermission.size() == 0) {
                // 权限都已经有了，那么直接调用SDK

                GDTAction.logAction("START_APP");
            } else {
                // 不然请求一次缺少的权限，之后再缺少权限就直接调用SDK

                Log.i("poolsdk","checkTimes:"+checkTimes);
                if (checkTimes <= 1) {
                    String[] requestPermissions = new String[lackedPermission.size()];
                    lackedPermission.toArray(requestPermissions);
                    activity.requestPermissions(requestPermissions, 1024);
                } else{
                    GDTAction.logAction("START_APP");
                }

            }
        }else{
            // 版本小于23，直接调用SDK
            GDTAction.logAction("START_APP");
        }
    }

    /**
     * Returns true when no entry is PERMISSION_DENIED, which includes an empty array.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void pay(PlugPayBean plugPayBean) {
        // Integer.parseInt rejects decimal amounts such as "6.5" with a NumberFormatException that
        // is not caught; "6" becomes an order value of 60.
        int orderval = Integer.parseInt(plugPayBean.getAmount());
        ActionUtils.onPurchase("1", plugPayBean.getProductName(), plugPayBean.getProductId(),1,"1", plugPayBean.getCurrency(), orderval*10, true);
    }

    @Override
    public void userRegister() {
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void createOrder(PlugCreateOrderBean plugCreateOrderBean) {
        try {
            JSONObject object = new JSONObject();
            // Appends two zeros as text, so amount "6" gives "600". Integer.valueOf first drops
            // leading zeros, so "06" also gives "600". A non-numeric amount throws, and the catch
            // then logs COMPLETE_ORDER without parameters.
            object.put("value",Integer.valueOf(plugCreateOrderBean.getAmount())+"00");
            object.put("name", plugCreateOrderBean.getRoleName());
            Log.i("poolsdk"," GDTAction: COMPLETE_ORDER");
            GDTAction.logAction("COMPLETE_ORDER", object);
        } catch (Exception e) {
            e.printStackTrace();
            GDTAction.logAction("COMPLETE_ORDER");
        }
    }

}
