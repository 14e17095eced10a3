/*
 * Wraps the AppLog SDK in one instance that reports app lifecycle, registration, purchase, order
 * and role events. initAppLog builds an InitConfig from a JRTTPlugParam and starts the SDK.
 * onResume and onPause forward the host activity's matching callbacks to AppLog. The event methods
 * send named events, either with JSON parameters through AppLog.onEventV3 or through
 * GameReportHelper. When the JSON body cannot be built, enterGame and roleUpgrade still send the
 * event name alone, while createOrder sends nothing.
 */
package com.sdk.pluglibrary.jrtt;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.sdk.pluglibrary.plugbean.PlugEnterGameBean;
import com.sdk.pluglibrary.plugbean.PlugRoleUpgradeBean;

import org.json.JSONObject;

public class JRTTPlugImp implements JRTTPlugProxy {

    private static JRTTPlugImp instance;

    private Activity mActivity;

    private JRTTPlugImp(){

    }

    public static synchronized JRTTPlugImp getInstance() {
        if (instance == null) {
            instance = new JRTTPlugImp();

        }
        return instance;
    }

    @Override
    public void initAppLog(Activity activity, JRTTPlugParam jrttPlugParam) {
        String channel = jrttPlugParam.getChannel();
        // The channel must be non-null, because equals is called on it; only an empty string is
        // replaced with the literal "channel".
        if (channel.equals("")) {
            channel = "channel";
        }
        InitConfig config = new InitConfig(jrttPlugParam.getAppId(), channel);
        config.setUriConfig(0);
        // Routes SDK log messages to logcat under the "poolsdk" tag; the throwable argument is not
        // logged.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
                // toutiao sdk logging

                Log.i("poolsdk","toutiao="+msg);
            }
        });
        config.setEnablePlay(true);
        //是否开启ABTest功能
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(activity, config);
    }

    @Override
    public void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    @Override
    public void pay(String amount) {
        // Integer division by ten drops the remainder, so "65" reports 6 and any amount from "0"
        // to "9" reports 0. A non-integer amount throws a NumberFormatException that is not
        // caught.
        GameReportHelper.onEventPurchase("","","",1,"wechat","人民币",true,Integer.parseInt(amount)/10);
    }

    @Override
    public void onEventRegister() {
        GameReportHelper.onEventRegister("haibao",true);
    }

    @Override
    public void enterGame(PlugEnterGameBean plugEnterGameBean) {
        try {
            // Values go in exactly as the getters return them; with org.json, putting a null value
            // leaves that key out of the object.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RoleCTime", plugEnterGameBean.getRoleCreateTime());// 角色创建时间(务必添加)
            jsonObject.put("Custom", plugEnterGameBean.getCustom());// 用户自定义参数(可选)
            jsonObject.put("Diamond", plugEnterGameBean.getDiamond());// 钻石(务必添加)
            jsonObject.put("PartyName", plugEnterGameBean.getPartyName());// 帮派名称(务必添加)
            jsonObject.put("RoleID", plugEnterGameBean.getRoleId());// 角色 ID(务必添加)
            jsonObject.put("RoleLevel", plugEnterGameBean.getRoleLevel());// 角色等级(务必添加)
            jsonObject.put("RoleName", plugEnterGameBean.getRoleName());// 角色名(务必添加)
            jsonObject.put("ServerID", plugEnterGameBean.getServerId());// 服务器ID(务必添加)
            jsonObject.put("ServerName", plugEnterGameBean.getServerName());// 服务器名称(务必添加)
            jsonObject.put("VipLevel", plugEnterGameBean.getVipLevel());// VIP 等级(务必添加)
            Log.i("poolsdk","uploadParam:"+jsonObject.toString());
            AppLog.onEventV3("enterGame", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception while building the parameters, the event is still recorded by name,
            // so it is counted even though its details are lost.
            AppLog.onEventV3("enterGame");
        }
    }

    @Override
    public void roleUpgrade(PlugRoleUpgradeBean plugRoleUpgradeBean) {
        try {
            JSONObject object = new JSONObject();
            object.put("RoleChangeTime", plugRoleUpgradeBean.getRoleUpgradeTime());// 角色等级变化时间(务必添加)
            object.put("Custom", plugRoleUpgradeBean.getCustom());// 用户自定义参数
            object.put("Diamond", plugRoleUpgradeBean.getDiamond());// 角色的钻石(务必添加)
            object.put("PartyName", plugRoleUpgradeBean.getPartyName());// 帮派名称(务必添加)
            object.put("RoleID", plugRoleUpgradeBean.getRoleId());// 角色 ID(务必添加)
            object.put("RoleLevel", plugRoleUpgradeBean.getRoleLevel());// 角色等级(务必添加)
            object.put("RoleName", plugRoleUpgradeBean.getRoleName());// 角色名(务必添加)
            object.put("ServerID", plugRoleUpgradeBean.getServerId());// 服务器ID(务必添加)
            object.put("ServerName", plugRoleUpgradeBean.getServerName());// 服务器名称(务必添加)
            object.put("VipLevel", plugRoleUpgradeBean.getVipLevel());// VIP 等级(务必添加)
            Log.i("poolsdk","uploadParam:"+object.toString());
            AppLog.onEventV3("roleUpgrade",object);
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as enterGame: the level change is still recorded by name when its
            // parameters fail.
            AppLog.onEventV3("roleUpgrade");
        }
    }

    @Override
    public void createOrder(String amount, String orderid) {
        try {
            JSONObject params = new JSONObject();
            // The amount is sent as an int. A non-numeric amount is caught below, and in that case
            // no submit_payment event is sent at all.
            params.put("amount",Integer.parseInt(amount));
            params.put("orderId",orderid);
            AppLog.onEventV3("submit_payment",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUniqueId(String uniqueId) {
        AppLog.setUserUniqueID(uniqueId);

    }

}
