/*
 * Runs one shared event tracker that registers the device with a server, loads a per-event score
 * table and posts events signed with an MD5 of the body plus a key. init stores the parameters and
 * a WebView user agent, then register runs these steps in order: id lookup, config loading,
 * cached-event upload, the open event and the next-day check. event filters types against the
 * score table and adds scores toward a one-time kbi threshold. It also drops one-time types after
 * their first use, then either posts the event or appends it to a cached JSON array. Persisted
 * state lives in several SharedPreferences files reached through the context given to init, so
 * init needs to run before the other entry points that read that context or its parameters.
 */
package com.velbetor.tfsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is created eagerly; the maps and fields below are shared by the public entry
 * points and the HTTP callbacks.
 */
class TFSdkInner {

    private static final String SP_FILE = "TF_INFO";
    private static final String SP_DEVICE_ID_KEY = "deviceId";
    private static final String SP_CLICK_ID_KEY = "clickId";
    private static final String SP_CACHE_EVENT_FILE = "cacheEventFile";
    private static final String SP_CACHE_EVENT_KEY = "cacheEventKey";

    /**
     * d1Key holds an int day number, or -1 once the next-day check is settled.
     */
    private static final String SP_D1_FILE = "d1File";
    private static final String SP_D1_KEY = "d1Key";

    /**
     * Boolean kept in the d1File preferences; once true, reportVerifyName returns at once on every
     * later call.
     */
    private static final String SP_VERIFY_NAME_KEY = "isReportVerify";

    /**
     * Besides the config and total, this file holds one boolean per one-time event name, set the
     * first time that event goes through event.
     */
    private static final String SP_SCORE_CONFIG_FILE = "SCORE_INFO";
    private static final String SP_SCORE_CONFIG_KEY = "scoreConfig";
    /**
     * The running score total is stored as a string; -1 means kbi has already fired.
     */
    private static final String SP_SCORE_TOTAL = "totalScore";

    /**
     * Event name to its type string from the score config; only the value one_time is acted on.
     */
    private final Map<String,String> eventToTypeMap = new HashMap<>();
    /**
     * Event name to score. Names here, plus OPEN and kbi, pass the filter in event. The map must
     * be non-empty for events to be posted rather than cached.
     */
    private final Map<String,Integer> eventToScoreMap = new HashMap<>();

    /**
     * Filled once in init and copied into the headers of every event POST.
     */
    private final Map<String,String> headerMap = new HashMap<>();

    private final static TFSdkInner instance = new TFSdkInner();
    /**
     * The stored total must reach this value before the kbi event fires.
     */
    private final static int kbiScore = 100;

    private String device_id;
    private String click_id;
    private String user_id;
    /**
     * Held only in memory, so it is false on each process start until a scored event reads the
     * stored -1 or crosses the threshold.
     */
    private boolean isAlreadyReportKbi;

    private Context mContext;
    private TFSdkInitParams mInitParams;
    private TFSdkManager.TFSdkListener mListener;

    private TFSdkInner() {
    }

    /**
     * Each call also starts the age lookup, which ends early once its flag has been stored.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
        reportVerifyName();
    }

    private void reportVerifyName(){
        SharedPreferences spByFileName = getSpByFileName(SP_D1_FILE);
        boolean isReported = spByFileName.getBoolean(SP_VERIFY_NAME_KEY, false);
        if (isReported) return;
        // Falls back to a built-in service address when no verifyNameUrl is configured.
        String verifyBaseUrl = TextUtils.isEmpty(mInitParams.verifyNameUrl)
                ? "https://cid.ssl.verify-service.example/api/v2/default/cid" : mInitParams.verifyNameUrl;
        // oid joins userType and the user id with an underscore; for example, userType 2 and id 77
        // give oid=2_77.
        String verifyUrl = verifyBaseUrl + "?oid="
                +mInitParams.userType+"_"+user_id + "&key="+mInitParams.verifyNameKey;
        // 不在日志中输出 key
        log("reportVerifyName="+verifyUrl.substring(0, verifyUrl.lastIndexOf("&key=")));
        TFSdkNetworkUtils.httpGetRequestAsync(verifyUrl, new TFSdkNetworkUtils.HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                log("获取用户信息结果:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw when a field is missing; the empty catch then
                    // leaves the flag unset, so the lookup runs again on the next setUser_id.
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("msg");

                    if (code==200){
                        String birthday = jsonObject.getJSONObject("data").getString("ymd");
                        log("birthday:"+birthday);

                        // Only an eight-character ymd value is used, and its first four characters
                        // are read as the year.
                        if (birthday.length()==8){
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String nowTimer = simpleDateFormat.format(new Date());
                            String[] split = nowTimer.split("-");
                            // Only calendar years are compared. A birth year 18 below the current
                            // year counts as adult even if the birthday is still ahead this year.
                            int nowYear = Integer.parseInt(split[0]);

                            int birthdayYear = Integer.parseInt(birthday.substring(0, 4));

                            if ((nowYear-birthdayYear)>=18){
                                // This goes through event, so BIND_IDCARD is only sent or cached
                                // when the score table lists it.
                                event(TFSdkEventType.BIND_IDCARD,"1");
                            }else {
                                event(TFSdkEventType.BIND_IDCARD,"0");
                            }
                            // Reached only after code 200 and an eight-character ymd; any other
                            // answer leaves the flag unset for another try.
                            spByFileName.edit().putBoolean(SP_VERIFY_NAME_KEY, true).commit();
                        }
                    }
                }catch (Exception e){}

            }

            @Override
            public void onError(String e) {

            }
        });
    }

    public void init(Context context, TFSdkInitParams initParams, TFSdkManager.TFSdkListener listener) {
        if (initParams == null || listener == null) {
            throw new NullPointerException("TFSdkInitParams 和 TFSdkListener 不能为空");
        }

        mInitParams = initParams;
        // Every event later carries this user agent as its ua field.
        mInitParams.ua = new WebView(context).getSettings().getUserAgentString();

        mListener = listener;
        mContext = context;
        // These three values become headers on every event POST.
        headerMap.put("app_id",mInitParams.app_id);
        headerMap.put("package_name",mInitParams.package_name);
        headerMap.put("company_id",mInitParams.company_id);
        register();
    }

    /**
     * Stored ids are read first so the cache upload sees any saved device_id. On a first start the
     * open event is cached rather than posted, because the device_id and, until the config
     * arrives, the score table are still empty.
     */
    private void register() {
        //获取设备信息
        doCheckClickId();
        //获取配置信息
        doCheckConfigInfo();
        //缓存任务
        doReportCacheEvent();
        //开启事件上报
        event(TFSdkEventType.OPEN, "");
        //是否需要统计次留
        doReportD1();
    }

    /**
     * The server is asked only when no device_id is stored. Its reply fills the fields for later
     * event calls in this process, but the cache upload has already run, so cached events wait for
     * the next init.
     */
    private void doCheckClickId() {
        getServerDeviceIdAndClickId();
        if (TextUtils.isEmpty(device_id)) {
            log("deviceId不存在，去请求");
            if (TextUtils.isEmpty(mInitParams.base_url)){
                log("投放地址为空------");
                return;
            }
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("app_id",mInitParams.app_id);
            paramMap.put("package_name",mInitParams.package_name);
            paramMap.put("company_id",mInitParams.company_id);
            paramMap.put("oaid",mInitParams.oaid);
            paramMap.put("imei",TFSdkInner.getIMEI(mContext));
            // The first key taken from the HashMap gets '?' and each later one '&', so parameter
            // order follows the map's iteration order.
            String url = mInitParams.base_url+"/sdk/regirest";
            boolean isFirst = true;
            for (String key : paramMap.keySet()) {
                if (isFirst){
                    isFirst = false;
                    url = url + "?" + key + "=" + paramMap.get(key);
                }else {
                    url = url + "&" + key + "=" + paramMap.get(key);
                }
            }

            TFSdkNetworkUtils.httpGetRequestAsync(url, new TFSdkNetworkUtils.HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    Log.i("TFSdkManager", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if either field is absent; nothing is saved then, and
                        // the next start asks again.
                        device_id = jsonObject.getString("device_id");
                        click_id = jsonObject.getString("click_id");
                        saveServerDeviceIdAndClickId(device_id, click_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String e) {
                    Log.e("TFSdkManager", e);
                }
            });
        }
    }

    private void doCheckConfigInfo() {
        // Once a response that parses is stored it is reused on every later start and never refetched.
        String config = getSpByFileName(SP_SCORE_CONFIG_FILE).getString(SP_SCORE_CONFIG_KEY, "");
        // 如果读取配置信息为空
        if (TextUtils.isEmpty(config)) {
            log("分数获取配置信息为空，去请求");
            if (TextUtils.isEmpty(mInitParams.scoreConfigUrl)){
                log("分数获取配置地址为空------");
            }

            TFSdkNetworkUtils.httpGetRequestAsync(mInitParams.scoreConfigUrl, new TFSdkNetworkUtils.HttpCallbackListener() {
                @Override
                public void onFinish(String response) {

                    log("分数请求配置信息="+response);
                    // The raw response is stored before parsing; a body that fails to parse is
                    // dropped again there, so the next start asks once more.
                    getSpByFileName(SP_SCORE_CONFIG_FILE)
                            .edit()
                            .putString(SP_SCORE_CONFIG_KEY, response)
                            .commit();
                    readScoreInfoToMap(response);
                }

                @Override
                public void onError(String e) {
                    log("分数请求配置信息失败"+e);
                }
            });
        } else {
            log("分数获取配置信息不为空");
            readScoreInfoToMap(config);
        }
    }

    // 解析事件类型以及分数
    private synchronized void readScoreInfoToMap(String s) {
        // Expects an object whose keys are event names, each mapped to an object with type and
        // score, e.g. {"login":{"type":"one_time","score":30}}.
        JSONObject beginjsobj;
        try {
            // 解析配置信息
            beginjsobj = new JSONObject(s);
            Iterator<String> sKeys = beginjsobj.keys();
            while (sKeys.hasNext()) {
                String k = sKeys.next();
                JSONObject jsonObject = beginjsobj.getJSONObject(k);
                String type = jsonObject.getString("type");
                int score = jsonObject.getInt("score");
                log("解析--"+k+"=" + score);

                boolean isReport = getSpByFileName(SP_SCORE_CONFIG_FILE)
                        .getBoolean(k,false);
                // A one_time type already marked as reported is skipped, so it no longer passes
                // the filter in event; other types are loaded on every start.
                if (isReport&& TextUtils.equals(type,"one_time")){
                    log("类型"+k+"上报过了，不累计");
                }else {
                    // Entries are only added, never cleared, so a later call merges into whatever
                    // the maps already hold.
                    eventToScoreMap.put(k,score);
                    eventToTypeMap.put(k,type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any malformed entry deletes the stored config, but entries parsed before it stay in
            // the maps for this run.
            getSpByFileName(SP_SCORE_CONFIG_FILE).edit().remove(SP_SCORE_CONFIG_KEY).commit();
        }
    }

    // 上报缓存事件
    private void doReportCacheEvent() {
        // Cached events need a device_id known at this moment; without one they stay stored until
        // a start where the id was already saved.
        if (TextUtils.isEmpty(device_id)) {
            return;
        }
        final SharedPreferences sharedPre = getSpByFileName(SP_CACHE_EVENT_FILE);
        String cache = sharedPre.getString(SP_CACHE_EVENT_KEY, "");
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        log("上报缓存的事件="+cache);

        Map<String, String> headers = new HashMap<>();
        // The stored string is signed exactly as it is sent: the MD5 hex of the body followed by
        // sign_key.
        String eventToSignature = getMD5Hex(cache + mInitParams.sign_key);
        //添加必备参数
        headers.put("sign", eventToSignature);
        headers.putAll(headerMap);
        TFSdkNetworkUtils.httpPostRequestAsync(mInitParams.base_url + "/sdk/event", headers, cache, new TFSdkNetworkUtils.HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Log.i("TFSdkManager", response);
                // Any finished response clears the whole cache, whatever its body; on error the
                // cache stays for the next start.
                sharedPre.edit().remove(SP_CACHE_EVENT_KEY).commit();
                mListener.onSuccess("cacheEvent");
            }

            @Override
            public void onError(String e) {
                Log.e("TFSdkManager", e);
                mListener.onFailed("cacheEvent", e);
            }
        });
    }

    /**
     * Synchronized on the single instance. The nested kbi call from doAddupScore re-enters on the
     * same thread, which Java monitors allow.
     */
    public synchronized void event(final String eventType, final String commonValue) {

        //输出log，看看逻辑是否正常
        log("当前传过来的类型 = " + eventType);
        log("scoreMap= " + eventToScoreMap.keySet().toString());
        log("scoreMapValue= " + eventToScoreMap.values().toString());

        // OPEN and kbi always pass. Any other type must be in the score table, so before the table
        // loads such types are dropped, not cached.
        if (!eventToScoreMap.containsKey(eventType)&& !TextUtils.equals(TFSdkEventType.OPEN,eventType)&& !TextUtils.equals("kbi",eventType)) {
            // 如果事件类型不在上报事件内，直接返回
            log("事件不再统计="+eventType);
            return;
        }

        //累加分数
        if (!isAlreadyReportKbi) {
            //如果kbi没有上报
            doAddupScore(eventType);
        }
        //从配置里面找出本次需要上报的事件
        doRemoveOneReportInMap(eventType);
        // An event is posted right away only with both a device_id and a non-empty table,
        // otherwise it is cached. Removing the last one-time type just above empties the table, so
        // that event itself goes to the cache.
        if (!TextUtils.isEmpty(device_id) && eventToScoreMap.size() != 0) {
            //判断事件上报
            doReportEvent(eventType, commonValue);
        } else {
            doCacheEvent(eventType, commonValue);
        }
    }

    private void doAddupScore(String eventType) {
        // 存在则累加分数
        if (eventToScoreMap.containsKey( eventType)) {
            String totalScore =
                    getSpByFileName(SP_SCORE_CONFIG_FILE).getString(SP_SCORE_TOTAL, "0");
            // For example, a stored 80 plus a 30-point event gives 110, which reaches 100, so kbi
            // fires and -1 is stored; a stored 50 plus 30 stores 80.
            int totalScoreNum = Integer.parseInt(totalScore);
            // -1 表示已经累计到100分，上报过kbi
            if (totalScoreNum == -1) {
                log("kbi已经上报了，不再计数");
                isAlreadyReportKbi = true;
            } else {

                log("当前总分=" + totalScoreNum + "+" + eventToScoreMap.get(eventType));
                totalScoreNum = totalScoreNum + eventToScoreMap.get(eventType);
                // 累计分数大于设置的分数
                if (totalScoreNum >= kbiScore) {
                    // 上报KBI事件
                    isAlreadyReportKbi = true;
                    // This runs before the outer event is posted or cached, so kbi goes out ahead
                    // of the event that triggered it. The flag is set first so the nested call
                    // adds no score, and -1 is written only after it returns.
                    event("kbi", "");
                    // 记录已经上报
                    getSpByFileName(SP_SCORE_CONFIG_FILE).edit().putString(SP_SCORE_TOTAL, "-1").commit();
                } else {
                    // 记录累计的总分
                    getSpByFileName(SP_SCORE_CONFIG_FILE).edit().putString(SP_SCORE_TOTAL, String.valueOf(totalScoreNum)).commit();
                }
            }
        }
    }

    // 删除一次性上报的map 数据
    private void doRemoveOneReportInMap(String eventType) {
        // 判断是否是只上报一次，是则从上报事件的map里面删除
        if (eventToTypeMap.containsKey(eventType) && TextUtils.equals(
                "one_time", eventToTypeMap.get(eventType))) {
            // From here on this process rejects the type, and the stored flag keeps
            // readScoreInfoToMap from loading it on later starts, even when this event ends up
            // cached.
            log("此类型上报一次=" + eventType);
            eventToTypeMap.remove(eventType);
            eventToScoreMap.remove(eventType);

            // 记录已经上报
            getSpByFileName(SP_SCORE_CONFIG_FILE)
                    .edit()
                    .putBoolean(eventType, true)
                    .commit();
        }
    }

    // 缓存事件类型
    private void doCacheEvent(String eventType, String commonValue) {
        // Appends to a JSON array string kept under one key; only a finished cache upload clears
        // it.
        JSONObject jsonObj = eventToReportJsonObj(eventType, commonValue);
        if (jsonObj == null) {
            return;
        }
        SharedPreferences sharedPre = getSpByFileName(SP_CACHE_EVENT_FILE);
        String cache = sharedPre.getString(SP_CACHE_EVENT_KEY, "");
        try {
            JSONArray jArray;
            if (TextUtils.isEmpty(cache)) {
                jArray = new JSONArray();
            } else {
                // If the stored string is not a JSON array, the exception is swallowed and this
                // event is not stored, while the old string stays.
                jArray = new JSONArray(cache);
            }
            jArray.put(jsonObj);
            sharedPre.edit().putString(SP_CACHE_EVENT_KEY, jArray.toString()).commit();
            Log.e("缓存起来的事件=",jArray.toString());
        } catch (Exception ignored) {
        }
    }

    private void doReportEvent(String eventType, String commonValue) {
        JSONObject eventToJson = eventToReportJsonObj(eventType, commonValue);
        if (eventToJson == null) {
            return;
        }
        try {
            // A single event is still sent as a one-element array, the same shape as the cached
            // upload.
            JSONArray jArray = new JSONArray();
            jArray.put(eventToJson);
            Log.i("TFSdkManager", jArray.toString());
            Map<String, String> headers = new HashMap<>();
            String eventToSignature = getMD5Hex(jArray.toString() + mInitParams.sign_key);

            //添加必备参数
            headers.put("sign", eventToSignature);
            headers.putAll(headerMap);
            TFSdkNetworkUtils.httpPostRequestAsync(mInitParams.base_url + "/sdk/event", headers, jArray.toString(),new TFSdkNetworkUtils.HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {
                            Log.i("TFSdkManager", response);
                            // The listener gets the event type here, while the cache upload
                            // reports the name cacheEvent instead.
                            mListener.onSuccess(eventType);
                        }

                        @Override
                        public void onError(String e) {
                            Log.e("TFSdkManager", e);
                            mListener.onFailed(eventType, e);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报次留
     */
    private void doReportD1() {
        SharedPreferences sharedPref = getSpByFileName(SP_D1_FILE);
        // Stores the local day counted from 1970-01-01; 0 means no first-open day yet.
        int firstOpenDay = sharedPref.getInt(SP_D1_KEY, 0);
        // -1 表示已经上报D1或者超出次日
        if (firstOpenDay == -1) {
            return;
        }
        // 取日期中的日
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing turns UTC millis into a local day number; with an
        // offset of +8 hours, 20:00 UTC already counts as the next local day.
        int currentDay = (int) ((now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000L));
        // The first run stores today and a later run on the same day does nothing. The next day
        // sends D1, and any other day, including a clock moved back, just closes the check with
        // -1.
        if (firstOpenDay == 0) {
            // 将今天的日期存到sp里，作为安装的日期
            sharedPref.edit().putInt(SP_D1_KEY, currentDay).commit();
        } else {
            // 当前是安装的日期的下一天
            if ((currentDay - firstOpenDay) == 0) {
                return;
            } else if ((currentDay - firstOpenDay) == 1) {
                // 上报D1事件
                event(TFSdkEventType.D1, "");
            }
            // 记录已经上报过D1
            sharedPref.edit().putInt(SP_D1_KEY, -1).commit();
        }
    }

    /**
     * Fields take their in-memory values at call time, so events before setUser_id or the id reply
     * carry empty ids; a null user_id leaves that key out of the object.
     */
    private JSONObject eventToReportJsonObj(String eventType, String commonValue) {
        Log.e("tfsdk存入类型=",eventType);
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("action_name", eventType);
            jsObj.put("log_time", getTime());

            jsObj.put("oaid", mInitParams.oaid);
            jsObj.put("user_id", user_id);
            jsObj.put("imei", TFSdkInner.getIMEI(mContext));
            jsObj.put("value",commonValue);
            jsObj.put("ua", mInitParams.ua);
            jsObj.put("device_id", device_id);
            jsObj.put("click_id", click_id);
            return jsObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null is returned only when a put throws, and both callers then skip the event.
        return null;
    }

    private String getMD5Hex(String s) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(s.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is lowercase hex of the 16-byte digest, 32 characters in all.
        return getBase16String(md5.digest());
    }

    private String getBase16String(byte[] bytes) {
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Single-digit values are padded: byte 0x0A gives "a", written as "0a".
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * Returns an empty string on any exception, such as a missing phone permission; getDeviceId
     * itself may also return null.
     */
    private static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
        }
        return imei;
    }

    private void getServerDeviceIdAndClickId() {
        SharedPreferences p = getSpByFileName(SP_FILE);
        // Missing keys read as empty strings, which doCheckClickId treats as "not registered yet".
        device_id = p.getString(SP_DEVICE_ID_KEY, "");
        click_id = p.getString(SP_CLICK_ID_KEY, "");
    }

    private void saveServerDeviceIdAndClickId(String device_id, String click_id) {
        SharedPreferences p = getSpByFileName(SP_FILE);
        p.edit()
                .putString(SP_DEVICE_ID_KEY, device_id)
                .putString(SP_CLICK_ID_KEY, click_id)
                .commit();
    }

    private String getTime() {
        // Gives local time to the second in the device's default time zone, used as each event's
        // log_time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return formatter.format(date);
    }

    public void onResume(Context context) {
        // Lifecycle calls are passed straight to TFOnlineReport; nothing else in this class uses
        // them.
        TFOnlineReport.getInstance().onResume(context);
    }

    public void onStop(Context context) {
        TFOnlineReport.getInstance().onStop(context);
    }

    public void onDestroy() {
        TFOnlineReport.getInstance().onDestroy();
    }

    private void log(String s) {
        Log.i("poolsdk.TFSdkManager", s);
    }

    public static TFSdkInner getInstance() {
        // Returns the eagerly built instance; init still has to be called before event or
        // setUser_id can work.
        return instance;
    }

    private SharedPreferences getSpByFileName(String fileName) {
        // Each call looks up the named file through the context stored by init.
        return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

}
