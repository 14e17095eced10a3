/*
 * Holds the app id and channel that JRTTPlugImp.initAppLog uses to build its InitConfig; the
 * channel must not be null.
 */
package com.sdk.pluglibrary.jrtt;

public class JRTTPlugParam {

    private String appId;
    private String channel;

    public void setChannel(String channel){this.channel=channel;}
    public void setAppId(String appId){this.appId=appId;}

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
