/*
 * Mutable settings bundle read by TFPlugImp.init: the string fields become TFSdkInitParams, and
 * the listener receives the SDK's results. Every field stays null until its setter runs, and
 * nothing here checks the values.
 */
package com.sdk.pluglibrary.tf;

import com.sdk.pluglibrary.PlugListener;

public class TFPlugParam {
    private String baseUrl;
    private String appId;
    private String oaid;
    /**
     * Passed to the SDK as its own argument rather than taken from the context, so it has to be
     * set explicitly.
     */
    private String packageName;
    private String companyId;
    private String signKey;
    private String scoreConfigUrl;

    /**
     * TFPlugImp.init hands this object the onTFSuccess and onTFFailed results; if it is left null,
     * those callbacks throw.
     */
    private PlugListener plugListener;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setScoreConfigUrl(String scoreConfigUrl) {
        this.scoreConfigUrl = scoreConfigUrl;
    }

    public void setPlugListener(PlugListener plugListener) {
        this.plugListener = plugListener;
    }

    public String getAppId() {
        return appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPackageName() {
        return packageName;
    }

    public PlugListener getPlugListener() {
        return plugListener;
    }

    public String getScoreConfigUrl() {
        return scoreConfigUrl;
    }

    public String getSignKey() {
        return signKey;
    }
}
