/*
 * Reports channel SDK events to a configured log URL, but only during an on-period decided at
 * startup. init must run first: it reads the "eventDays" config and a start time stored in the
 * "event_channel_sdk" preferences, and it creates a three-thread pool when reporting is on. A
 * stored on/off switch, written by sdkEventOnOffSetting, can force reporting on.
 * reportChannelSdkEvent wraps the event in JSON, and report posts it on the pool.
 * collectParameters adds device and config fields to that JSON and signs the request.
 */
package com.sybevio.app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybevio.app.sdk.framework.Installation;
import com.sybevio.app.sdk.framework.OkHttpClientManager;
import com.sybevio.app.sdk.framework.PoolReport;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.app.sdk.framework.PoolUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道的SDK事件上报
 */
public class ChannelEventReport {
    private static final String TAG="ChannelEventReport.";

    private Context mContext;
    /**
     * Created only when reporting is on, either in init or in sdkEventOnOffSetting; report()
     * submits every post to it.
     */
    private ExecutorService  executorService;
    //事件是否需要上报
    private boolean isOpenEventReport = false;
    private final String eventSpFileName="event_channel_sdk";
    private final String sdkEventOnOffKey="sdk_event_on_off";
    private final int sdkEventOn=1;

    public void init(Context context){
        this.mContext = context;
        String eventDays= PoolSdkConfig.getConfigByKey("eventDays");
        PoolSdkLog.logInfo(TAG+"eventDays=" + eventDays);
        SharedPreferences sp=context.getSharedPreferences(eventSpFileName, 0);
        // An empty or missing eventDays turns the time window off, though the stored switch
        // checked below can still turn reporting on.
        if(eventDays==null ||"".equals(eventDays) || eventDays.length()<1){ //代表不启动上报
            isOpenEventReport=false;
        }else{
            String startEventTimeKey="start_event_time";
            // eventDays must be integer text, since parseInt throws otherwise.
            int eventDaysInt=Integer.parseInt(eventDays);
            long nowTimes=System.currentTimeMillis();
            long startEventTime=sp.getLong(startEventTimeKey,0);

            // On the first run no start time is stored yet, so now is saved as the window start
            // and reporting is on.
            if(startEventTime==0){
                isOpenEventReport=true;
                SharedPreferences.Editor editor=sp.edit();
                editor.putLong(startEventTimeKey,nowTimes);
                editor.commit();
            }else{
                // The long cast keeps the product from overflowing int: 30 days is 2,592,000,000
                // ms, which is above 2,147,483,647. With eventDays=3 the window is 259,200,000 ms;
                // a start two days back gives 172,800,000 - 259,200,000 = -86,400,000, which is
                // not above zero, so reporting stays on.
                long eventDaysLong=(long)(eventDaysInt)*24*60*60*1000;
                long eventSubTimes=nowTimes-startEventTime-eventDaysLong;
                PoolSdkLog.logInfo(TAG+"--"+nowTimes+"--"+startEventTime+"--"+eventDaysLong);
                PoolSdkLog.logInfo(TAG+"eventSubTimes="+eventSubTimes);
                if(eventSubTimes>0){
                    isOpenEventReport=false;
                }else{
                    isOpenEventReport=true;
                }
            }
        }

        // The persisted switch overrides the time window, but it can only turn reporting on.
        int sdkEventOnOff=sp.getInt(sdkEventOnOffKey,0);
        if(sdkEventOnOff ==sdkEventOn){
            isOpenEventReport=true;
        }

        PoolSdkLog.logInfo(TAG+"isOpenEventReport=" + isOpenEventReport);


        //只有当isOpenEventReport==true才开始上报
        if(isOpenEventReport){
            executorService = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * state=1 开启上报；其他值时，关闭上报
     * @param context
     * @param state
     */
    public void sdkEventOnOffSetting(Context context,int state){
        // The state is persisted so that the next init honours it; turning reporting off leaves
        // any existing pool in place.
        SharedPreferences sp=context.getSharedPreferences(eventSpFileName, 0);
        SharedPreferences.Editor editor=sp.edit();
        if(state==sdkEventOn){
            editor.putInt(sdkEventOnOffKey,sdkEventOn);
            isOpenEventReport=true;
            if(executorService==null){
                executorService = Executors.newFixedThreadPool(3);
            }
        }else{
            editor.putInt(sdkEventOnOffKey,0);
            isOpenEventReport=false;
        }
        editor.commit();
    }

    /**
     * Adds the fields to the caller's JSONObject itself; if one put throws, the later fields are
     * skipped, but the map is still built and signed.
     */
    private HashMap<String, String> collectParameters(String action, JSONObject data) {
        try {
            data.put("gameSimpleName",PoolSdkConfig.getConfigByKey("gamesimplename"));
            data.put("sdkSimpleName",PoolSdkConfig.getConfigByKey("sdksimplename"));
            data.put("sdkVersionCode",PoolSdkConfig.getConfigByKey("sdkversioncode"));
            data.put("di", Installation.reportDeviceId(this.mContext));
            data.put("nt", PoolReport.GetNetworkType());
            data.put("gv", PoolReport.getVersion());
            data.put("imei", PoolUtils.getIMEI(this.mContext));
            data.put("oaid", PoolUtils.getOaid(this.mContext));
            data.put("androidid", PoolUtils.getAndroidId(this.mContext));

            data.put("rl", PoolReport.getPhoneResolution());
            data.put("c1",PoolSdkConfig.getConfigByKey("channelparameter1"));
            data.put("c2", PoolSdkConfig.getConfigByKey("channelparameter2"));
            data.put("ot", PoolReport.getBuildInfo() + "|" + PoolUtils.getOaid(this.mContext));
        } catch (Exception e) {
            PoolSdkLog.logError("collect Parameters error", e);
        }

        HashMap<String, String> mapData = new HashMap<>();

        mapData.put("data", data.toString());
        mapData.put("action", action);
        String t = "" + System.currentTimeMillis();
        // Dropping the last three digits turns milliseconds into seconds, so "12345678" becomes
        // "12345".
        t = t.substring(0, t.length() - 3);
        mapData.put("t", t);
        String ta = "default";
        mapData.put("ta", ta);
        // The sign is the MD5 hex of the action, data, t and ta pairs joined in that order, with
        // the key text appended.
        String sign_str = String.format("action=%sdata=%st=%sta=%s%s", action, data.toString(), t, ta, "YOUR_SIGN_KEY");
        PoolSdkLog.logError("report: " + String.format("action=%sdata=%st=%sta=%s", action, data.toString(), t, ta));
        mapData.put("sign", PoolUtils.getMD5Hex(sign_str));

        return mapData;
    }

    private void report(final String action, final JSONObject data) {
        // Runs asynchronously; the server result is only logged and never returned to the caller.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String result="";
                try{
                    result = OkHttpClientManager.getInstance().reportPost(PoolSdkConfig.getConfigByKey("logreporturl"), collectParameters(action, data));
                    PoolSdkLog.logInfo(TAG+"提交数据结果 " + result);
                }catch (Exception e){
                    PoolSdkLog.logInfo(TAG+"提交数据结果 失败" + result);
                }
            }
        });
    }


    /**
     * 记录sdk的事件
     * @param eventName  事件名称
     * @param eventMsg   事件具体描述内容
     * @param eventTime  事件发生的时间-毫秒时间
     */
    public void reportChannelSdkEvent(String eventName, String eventMsg,long eventTime){
        // Events raised while reporting is off are dropped and not queued.
        if(isOpenEventReport){
            JSONObject j_data = new JSONObject();
            try {
                j_data.put("eventName", eventName);
                j_data.put("eventMsg", eventMsg);
                j_data.put("eventTime", eventTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PoolSdkLog.logInfo(TAG+"提交数据"+"eventType="+eventName);
            report(PoolReport.EVENT, j_data);
        }else{
            PoolSdkLog.logInfo(TAG+"拦截公共上报");
        }
    }
}
