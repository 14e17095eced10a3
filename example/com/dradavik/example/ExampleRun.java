/*
 * Plays one player session from start to quit against a local ReplacementServer, in fixed steps:
 * start, login, role data, pay, user center, quit. Each step begins by printing a header. Each
 * step needs what the previous one left: the click and OAID come before the activity starts, login
 * comes after the start-up attribution request, and role data comes after the login page has
 * finished. Waits use TestSupport polling rather than fixed sleeps, except for the final pause.
 */
package com.dradavik.example;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.dradavik.replacement.ReplacementServer;
import com.dradavik.testsupport.TestSupport;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.MyWindowManager;
import com.zaltaro.sdk.VelbeTorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the example game under Robolectric against the server replacement and plays the web
 * pages a player would use (they are not served: each page's result address is handed to
 * GKInnerSdk's WebViewClient). The game prints each callback it gets ("[game] ..."), the
 * replacement each request it receives ("[server] ..."). It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        // The score table for the key "tf1001" is JSON keyed by event name, and each entry has a
        // type ("normal" or "one_time") and a score; here it has nine entries, from login (20) to
        // pay (50).
        server.setScores("tf1001", "{\"login\":{\"type\":\"normal\",\"score\":20},"
                + "\"create_account\":{\"type\":\"one_time\",\"score\":20},\"create_role\":{\"type\":\"one_time\",\"score\":20},"
                + "\"enter_game\":{\"type\":\"normal\",\"score\":10},\"upgrade\":{\"type\":\"normal\",\"score\":10},"
                + "\"bind_mobile\":{\"type\":\"one_time\",\"score\":10},\"bind_idcard\":{\"type\":\"one_time\",\"score\":10},"
                + "\"post_pay\":{\"type\":\"normal\",\"score\":10},\"pay\":{\"type\":\"normal\",\"score\":50}}");
        // The device's OAID service, and an ad click that brought this player.
        TestSupport.provideOaid(TestSupport.OAID);
        // The click uses the same OAID the device is made to report, so the two can match once the
        // game starts.
        server.click(TestSupport.OAID);

        step("start");
        // Robolectric's setup() runs create, start and resume, so GameActivity.onCreate sets up
        // and starts the channel here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        TestSupport.awaitRequest(server, "GET /sdk/attribution");

        step("login: the login page logs player1 in");
        game.login();
        GKInnerSdk loginPage = TestSupport.openScreen(game);
        // The same birthday string goes to server.login and to the login result handed to the
        // page.
        TestSupport.open(loginPage, TestSupport.loginResult(server.login("player1", "20000101"), "20000101", "2", "1"));
        // Role data is sent only after this wait.
        TestSupport.waitUntil(() -> MyWindowManager.getIv_float() != null);

        step("role data: create role, enter game, level up");
        // The call types follow PoolRoleInfo: 2 creates the role at level 1, 1 enters the game at
        // level 1, and 3 is a level-up to 2.
        game.submitRole("2", "1");
        game.submitRole("1", "1");
        game.submitRole("3", "2");

        step("pay: the pay page hands off to Alipay, which pays the order");
        game.buy();
        // buy() launches another activity; the pay screen is opened only once a started activity
        // can be seen.
        TestSupport.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        GKInnerSdk payPage = TestSupport.openScreen(game);
        // The pay page's loaded URL carries the "callback" query parameter that is handed to
        // server.pay below.
        String payUrl = shadowOf(TestSupport.webView(payPage)).getLastLoadedUrl();
        TestSupport.open(payPage, "alipays://platformapi/startapp?saId=10000007");
        server.pay(Uri.parse(payUrl).getQueryParameter("callback"));
        // Pausing and resuming drives GameActivity's forwarded onPause and onResume, as if the
        // player came back from the payment app.
        controller.pause().resume();
        TestSupport.awaitRequest(server, "GET /api/pay/confirm");

        step("user center: change account");
        VelbeTorManager.openUserCenter(game);
        TestSupport.open(TestSupport.openScreen(game), "sdk://exit?action=user&type=changeAccount");

        step("quit");
        // Pause, stop and destroy are forwarded to the channel in that order; the 500 ms sleep
        // gives work on other threads that long to print before the test returns.
        controller.pause().stop().destroy();
        Thread.sleep(500);
    }

    /**
     * Prints a "== name" header that groups the "[game]" and "[server]" lines of each step.
     */
    private static void step(String name) {
        System.out.println("== " + name);
    }
}
