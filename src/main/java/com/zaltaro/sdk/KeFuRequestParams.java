/*
 * Holds nine string fields that describe the player, device, server and channel for the
 * customer-service page. KeFuInterface.openCustomerService copies every field into a
 * CSRequestParams, and the static toUrl turns such an object into a query string. toString lists
 * all nine fields.
 */
package com.zaltaro.sdk;

import android.net.Uri;

import com.zaltaro.kefu.CSRequestParams;

public class KeFuRequestParams {


    /**
     * Each field starts as an empty string, so a getter returns null only if a setter stored null.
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

    /**
     * Takes CSRequestParams, not this class. Values are URL-encoded, and null becomes the text
     * "null". Example: app_id "a1" and player_name "A B" give "?app_id=a1&vip=...&player_name=A%20B...".
     */
    public static String toUrl(CSRequestParams p) {
        // The argument order must match the nine %s placeholders. Every pair is written even when
        // its value is empty, so no key is ever dropped from the query.
        return String.format("?app_id=%s&vip=%s&player_id=%s&player_name=%s&phone_type=%s&network_type=%s&server_name=%s&server_id=%s&channel_name=%s",
                Uri.encode(p.getApp_id()), Uri.encode(p.getVip()), Uri.encode(p.getPlayer_id()), Uri.encode(p.getPlayer_name()),
                Uri.encode(p.getPhone_type()), Uri.encode(p.getNetwork_type()), Uri.encode(p.getServer_name()),
                Uri.encode(p.getServer_id()), Uri.encode(p.getChannel_name()));
    }

    /**
     * Each setter stores its value as given, without trimming or encoding; encoding happens only
     * in toUrl.
     */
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

    public String getChannel_name() {
        return channel_name;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getVip() {
        return vip;
    }

    @Override
    public String toString() {
        // Labelled RequestParams rather than with the class name. Values are quoted but not
        // encoded, unlike in toUrl.
        return "RequestParams{" +
                "app_id='" + app_id + '\'' +
                ", vip='" + vip + '\'' +
                ", player_id='" + player_id + '\'' +
                ", player_name='" + player_name + '\'' +
                ", phone_type='" + phone_type + '\'' +
                ", network_type='" + network_type + '\'' +
                ", server_name='" + server_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                '}';
    }
}
