/*
 * Mutable holder for the settings KSPlugImp.init reads: app id, English app name and channel go
 * into the TurboConfig, oaid is served through the OAID proxy, and isDebug switches debug mode.
 */
package com.sdk.pluglibrary.ks;

public class KSPlugParam {
    private String ks_appId;
    private String ks_appName_en;
    private String ks_channel;
    private String oaid;
    /**
     * Only emptiness matters: any non-empty string enables debug in KSPlugImp.init, while null or
     * "" leaves it off.
     */
    private String isDebug;

    public void setKs_appId(String ks_appId) {
        this.ks_appId = ks_appId;
    }

    public void setKs_appName_en(String ks_appName_en) {
        this.ks_appName_en = ks_appName_en;
    }

    public void setKs_channel(String ks_channel) {
        this.ks_channel = ks_channel;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setIsDebug(String isDebug) {
        this.isDebug = isDebug;
    }

    public String getIsDebug() {
        return isDebug;
    }

    public String getKs_appId() {
        return ks_appId;
    }

    public String getKs_appName_en() {
        return ks_appName_en;
    }

    public String getKs_channel() {
        return ks_channel;
    }

    public String getOaid() {
        return oaid;
    }
}
