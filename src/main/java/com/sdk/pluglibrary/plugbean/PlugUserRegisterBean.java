/*
 * Holds the open id and oaid of a newly registered user; KSPlugImp.userRegister accepts it but
 * reads neither field.
 */
package com.sdk.pluglibrary.plugbean;

public class PlugUserRegisterBean {
    private String openId;
    private String oaid;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOpenId() {
        return openId;
    }
}
