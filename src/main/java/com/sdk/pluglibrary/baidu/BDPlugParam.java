/*
 * Holds the string settings that BDPlugImp.init reads; every value stays a string here and is
 * parsed only in init.
 */
package com.sdk.pluglibrary.baidu;

public class BDPlugParam {

    /**
     * Must be a decimal number that fits in a long, since init parses it with Long.parseLong.
     */
    private String baidu_id;
    private String baidu_key;
    /**
     * Must parse as an int, because init passes it to setActivateInterval.
     */
    private String baidu_active_interval;
    /**
     * Only emptiness matters: any non-empty text turns SDK log printing on.
     */
    private String baidu_debug;
    private String oaid;
    public void setBaidu_id(String baidu_id){this.baidu_id=baidu_id;}
    public void setBaidu_key(String baidu_key){this.baidu_key=baidu_key;}
    public void setBaidu_active_interval(String baidu_active_interval){this.baidu_active_interval=baidu_active_interval;}
    public void setBaidu_debug(String baidu_debug){this.baidu_debug=baidu_debug;}
    public void setOaid(String oaid){this.oaid=oaid;}

    public String getBaidu_active_interval() {
        return baidu_active_interval;
    }

    public String getBaidu_debug() {
        return baidu_debug;
    }

    public String getBaidu_id() {
        return baidu_id;
    }

    public String getBaidu_key() {
        return baidu_key;
    }

    public String getOaid() {
        return oaid;
    }
}
