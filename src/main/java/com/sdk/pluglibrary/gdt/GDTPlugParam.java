/*
 * Holds the action id and app key that GDTPlugImp.init passes unchanged to GDTAction.init.
 */
package com.sdk.pluglibrary.gdt;

public class GDTPlugParam {

    private String actionId;
    private String appKey;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getActionId() {
        return actionId;
    }

    public String getAppKey() {
        return appKey;
    }
}
