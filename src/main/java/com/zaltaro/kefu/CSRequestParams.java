/*
 * Plain holder for the user details that go with the customer service page: nine string fields,
 * each with a setter and a getter and no checks. CustomServiceManager.openCustomerService hands an
 * instance to KeFuRequestParams.toUrl and appends the result to the page address.
 */
package com.zaltaro.kefu;

/**
 * 客服页面的用户信息参数。
 */
public class CSRequestParams {

    /**
     * Each field starts as an empty string, so a getter returns "" rather than null until its
     * setter runs. A setter given null stores null as it is.
     */
    private String app_id = "";//应用id
    private String vip = "";//玩家vip
    private String player_id = "";//用户ID
    private String player_name = "";//用户名称
    private String phone_type = "";//手机型号
    private String network_type = "";//网络类型
    private String server_name = "";//区服名称
    private String server_id = "";//区服id
    private String channel_name = "";//渠道名称

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getVip() {
        return vip;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
