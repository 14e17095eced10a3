/*
 * Acts as the host game around the shared PoolProxyChannel. In onCreate it registers the init,
 * login, logout and pay listeners, then calls applicationStart, getChannelParams and onCreate in
 * that order, so the listeners are set before any start-up work runs. The later activity lifecycle
 * calls are forwarded to the channel. login, submitRole and buy make channel requests with fixed
 * example data, and every callback prints one line tagged "[game]".
 */
package com.dradavik.example;

import android.app.Activity;
import android.os.Bundle;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;

/**
 * Example game: does the host's part only. It hands the channel its listeners, starts it and
 * forwards its lifecycle; login, role data and pay are what a game's buttons would call.
 */
public class GameActivity extends Activity {

    private final PoolProxyChannel channel = PoolProxyChannel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel.setCallBackListener((code, msg) -> print("init callback: " + code + " " + msg));
        channel.setLoginListener(new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                // Besides the open id and the custom value, the line prints the channel's
                // verifyRealName result under the label "birthday".
                print("login success: open id " + info.getOpenID() + ", custom " + info.getCustom()
                        + ", birthday " + channel.verifyRealName(GameActivity.this));
            }

            @Override
            public void onLoginFailed(String msg) {
                print("login failed: " + msg);
            }
        });
        channel.setLogoutListener(() -> print("logout"));
        channel.setPayListener(new PoolPayListener() {
            @Override
            public void onPaySuccess(String msg) {
                print("pay success: " + msg);
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                print("pay failed: " + custom + " " + msg);
            }
        });
        // A game does this in its Application.onCreate.
        channel.applicationStart(getApplication());
        // The channel's parameters are read before channel.onCreate, matching the order a real
        // start-up uses.
        channel.getChannelParams();
        channel.onCreate(this);
    }

    public void login() {
        channel.login(this, "game-custom");
    }

    /**
     * callType uses PoolRoleInfo's codes (1 enter game, 2 create role, 3 level up). Every field
     * except the type and level is fixed, so all three calls describe the same role "r1" on "s1".
     */
    public void submitRole(String callType, String level) {
        PoolRoleInfo role = new PoolRoleInfo();
        role.setCallType(callType);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        role.setServerID("s1");
        role.setServerName("Server 1");
        role.setVipLevel("0");
        channel.submitRoleData(this, role);
    }

    public void buy() {
        PoolPayInfo pay = new PoolPayInfo();
        // The amount is in yuan as text, and "60" matches the 60 gems named below; both are passed
        // on unparsed to the create-order query.
        pay.setAmount("6");
        pay.setExchange("60");
        pay.setProductName("60 gems");
        pay.setServerID("s1");
        pay.setServerName("Server 1");
        pay.setRoleName("Hero");
        pay.setCustom("order-custom");
        channel.pay(this, pay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        channel.onResume(this);
    }

    @Override
    protected void onPause() {
        // In teardown callbacks the channel is told before super runs, while in onResume it is
        // told after super.
        channel.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        channel.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        channel.onDestroy(this);
        super.onDestroy();
    }

    private static void print(String line) {
        System.out.println("[game] " + line);
    }
}
