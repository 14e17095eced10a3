/*
 * Exercises the PoolProxyChannel singleton in Robolectric against a ReplacementServer. It covers
 * start, login, pay, role data, lifecycle, account change and channel-event reporting. The test
 * class is itself the login and pay listener: each callback is written into `got` as a short
 * string, and tests poll that list. Assertions also read what arrived at the server (TF event
 * posts parsed as JSON arrays, channel report posts parsed as form fields), AppLog's received
 * list, and ShadowLog lines. start() must run before login or pay because it installs the
 * listeners and waits until the device id and score config are stored.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.dradavik.replacement.ReplacementServer;
import com.dradavik.testsupport.TestSupport;
import com.bytedance.applog.AppLog;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.velbetor.tfsdk.TFOnlineReport;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.MyWindowManager;
import com.zaltaro.sdk.VelbeTorManager;

import io.sentry.core.Sentry;
import io.sentry.core.SentryEvent;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest implements PoolLoginListener, PoolPayListener {

    /**
     * One day in milliseconds; tests subtract multiples of it to backdate an account's create_time
     * and the stored start_event_time.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Callback outcomes as "kind args" strings in arrival order, so the formats built in the
     * listener methods must match the strings tests wait for.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Events caught by the beforeSend hook in refusedLoginAndOrderReachGameAndSentry, in the order
     * they were raised; assertSentry reads them by index.
     */
    private final List<SentryEvent> sentry = new ArrayList<>();
    private ReplacementServer server;
    private PoolProxyChannel channel;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a freshly reset server, so request logs and clicks from one test
        // never reach another.
        server = TestSupport.reset();
        JSONObject scores = new JSONObject();
        // Every listed event gets type normal and score 1 for app tf1001 before any start, so the
        // score config that start() waits for is present.
        for (String e : "login create_account bind_mobile post_pay pay create_role enter_game upgrade online".split(" ")) {
            scores.put(e, new JSONObject().put("type", "normal").put("score", 1));
        }
        server.setScores("tf1001", scores.toString());
    }

    @After
    public void tearDown() {
        // TIME_DELAY is static; lifecycleDrivesOnlineReportAndIcon lowers it, and resetting it
        // here stops later tests from inheriting the shorter delay.
        TFOnlineReport.TIME_DELAY = 5 * 60 * 1000;
        // Closing Sentry undoes the init done in one test, so later tests raise no Sentry events.
        Sentry.close();
    }

    @Test
    public void startReachesGameAndServices() throws Exception {
        start();
        assertEquals(List.of("init 11 初始化成功"), got);
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg.startsWith("init appId=jr1001 channel=channel"));
        assertTrue(TestSupport.awaitRequest(server, "GET /sdk/regirest").contains("oaid=" + TestSupport.OAID));
        assertNotNull(TestSupport.find(server, "GET /sdk/score?app_id=tf1001"));
        String attribution = TestSupport.awaitRequest(server, "GET /sdk/attribution");
        assertTrue(attribution.contains("oaid=" + TestSupport.OAID) && attribution.contains("project_id=p1001"));
        // The channel's init event must be posted exactly once to /log/report.
        TestSupport.waitUntil(() -> reports("init").size() == 1);
    }

    @Test
    public void loginSucceeds() throws Exception {
        start();
        login(server.login("u1", "19900101"));
        waitFor("login u1 custom");
        assertNotNull(MyWindowManager.getIv_float());
        assertEquals("u1", awaitTf("login").getString("user_id"));
        assertEquals("u1", awaitTf("create_account").getString("value"));
        awaitTf("bind_mobile");
        assertTrue(appLog("register").getBoolean("is_success"));
        // verifyRealName returns the birth date that was handed to the server's login record.
        assertEquals("19900101", channel.verifyRealName(game));

        // An account made a day ago at this minute of the hour is not registered again.
        JSONObject again = server.login("u1", "19900101");
        // Formatted in local time with a 24-hour clock, so the value lies exactly one day before
        // now, to the second.
        again.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - DAY)));
        login(again);
        // Waiting for the second success callback keeps the register count below from being read
        // before the second login has run.
        TestSupport.waitUntil(() -> got.stream().filter("login u1 custom"::equals).count() == 2);
        assertEquals(1, AppLog.received.stream().filter(e -> e.startsWith("register ")).count());
    }

    @Test
    public void refusedLoginAndOrderReachGameAndSentry() throws Exception {
        // The DSN points at the local host, and beforeSend returns null after recording each
        // event, so events are captured but not delivered.
        Sentry.init(o -> {
            o.setDsn("https://key@127.0.0.1/1");
            o.setBeforeSend((event, hint) -> {
                sentry.add(event);
                return null;
            });
        });
        start();
        // Paying before any login is refused, and that refusal is the first Sentry event (index
        // 0).
        pay("6");
        waitFor("payFailed c1 unknown user");
        assertSentry(0, "Create_Order", "unknown user");
        JSONObject l = server.login("u1", "19900101");
        // A token the server rejects makes the login check fail, so no float icon is shown.
        l.put("token", "bad");
        login(l);
        waitFor("loginFailed token invalid");
        assertNull(MyWindowManager.getIv_float());
        assertSentry(1, "Login_Check", "token invalid");

        // An amount of "0" is refused before any page is started, which is checked through
        // peekNextStartedActivity.
        pay("0");
        waitFor("payFailed c1 bad amount");
        assertNull(shadowOf(game).peekNextStartedActivity());
        assertSentry(2, "Create_Order", "bad amount");
    }

    @Test
    public void payOpensPageAndTellsGame() throws Exception {
        start();
        login(server.login("u1", "19900101"));
        waitFor("login u1 custom");
        // The page's callback query parameter is the order id, which is matched below against the
        // AppLog submit_payment event.
        String url = shadowOf(TestSupport.webView(payScreen())).getLastLoadedUrl();
        String queryId = Uri.parse(url).getQueryParameter("callback");
        // Amount 6 with exchange 10 becomes 60 on the page URL, in the post_pay TF value and in
        // AppLog, while the order-create request keeps amount=6 and exchange=10.
        assertTrue(url.contains("amount=60&"));
        assertTrue(TestSupport.find(server, "GET /pool/order/create").contains("open_id=u1&amount=6&exchange=10"));
        assertEquals("60", awaitTf("post_pay").getString("value"));
        JSONObject submit = appLog("submit_payment");
        assertEquals(60, submit.getInt("amount"));
        assertEquals(queryId, submit.getString("orderId"));
        // Pay success is not reported while the page is open; it arrives only when the game
        // activity resumes.
        assertFalse(got.contains("paid 支付成功"));
        channel.onResume(game);
        assertTrue(got.contains("paid 支付成功"));
    }

    @Test
    public void payConfirmationReportsPurchase() throws Exception {
        // Registering a click for the OAID gives this device an attribution, so the confirmed
        // payment is reported as a purchase with the unexchanged amount 6.
        server.click(TestSupport.OAID);
        payAndConfirm();
        TestSupport.waitUntil(() -> appLog("purchase") != null);
        assertEquals(6, appLog("purchase").getInt("amount"));
        assertEquals("6", awaitTf("pay").getString("value"));
    }

    @Test
    public void payConfirmationNotReportedWhenAttributionSaysZero() throws Exception {
        payAndConfirm();
        // Waiting for the pay-success log line means the absent purchase event is checked after
        // the callback has been handled, not before.
        awaitLog("收到支付成功回调=");
        assertNull(appLog("purchase"));
    }

    @Test
    public void roleDataSendsEventsAndServiceFields() throws Exception {
        start();
        // Call types 1, 2 and 3 yield the TF events enter_game, create_role and upgrade, but
        // AppLog only gets enterGame and roleUpgrade, which is why it holds exactly 2 entries.
        for (String type : new String[]{"1", "2", "3"}) {
            PoolRoleInfo role = new PoolRoleInfo();
            role.setCallType(type);
            role.setRoleID("r" + type);
            role.setRoleName("Hero");
            role.setServerID("s1");
            role.setServerName("S1");
            role.setVipLevel("2");
            channel.submitRoleData(game, role);
        }
        assertEquals("r1", awaitTf("enter_game").getString("value"));
        assertEquals("r2", awaitTf("create_role").getString("value"));
        assertEquals("r3", awaitTf("upgrade").getString("value"));
        assertEquals("r1", appLog("enterGame").getString("RoleID"));
        assertEquals("r3", appLog("roleUpgrade").getString("RoleID"));
        assertEquals(2, AppLog.received.size());
        VelbeTorManager.openCustomerService(game);
        String url = shadowOf(TestSupport.webView(TestSupport.openScreen(game))).getLastLoadedUrl();
        // The customer service URL carries the vip level and the last submitted role (r3).
        assertTrue(url, url.contains("?app_id=kf1001&vip=2&player_id=r3&player_name=Hero&"));
        assertTrue(url, url.contains("&server_name=S1&server_id=s1&"));
    }

    @Test
    public void lifecycleDrivesOnlineReportAndIcon() throws Exception {
        // With a 100 ms delay the online report cycle fits in looper time; tearDown restores the
        // default.
        TFOnlineReport.TIME_DELAY = 100;
        start();
        login(server.login("u1", "19900101"));
        waitFor("login u1 custom");
        // The code reads foreground or background state from the ActivityManager process list,
        // which process() replaces.
        process(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        channel.onResume(game);
        pass(500);
        // After 500 ms of real time no online event has been posted yet; it arrives only once the
        // main looper is idled forward.
        assertTrue(tf("online").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("5", awaitTf("online").getString("value"));
        channel.onPause(game);
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(i -> i.msg.equals("onPause android.app.Activity")));
        channel.onStop(game); // the SDK's page opens over the game, which stays in the foreground
        channel.onResume(game);
        awaitMoreOnline();
        // A cached process importance plus onStop is what counts as going to the background here.
        process(RunningAppProcessInfo.IMPORTANCE_CACHED);
        channel.onStop(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        process(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        channel.onResume(game); // back within 10 s: the running task is kept, not scheduled again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        process(RunningAppProcessInfo.IMPORTANCE_CACHED);
        channel.onStop(game);
        awaitMoreOnline();
        // After the last background stop and a further 10 s of looper time, the online count
        // staying the same across 800 ms shows that reporting has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        pass(500);
        int online = tf("online").size();
        pass(800);
        assertEquals(online, tf("online").size());
        // onDestroy removes the float icon.
        channel.onDestroy(game);
        assertNull(MyWindowManager.getIv_float());
    }

    @Test
    public void changeAccountLogsOut() throws Exception {
        start();
        login(server.login("u1", "19900101"));
        waitFor("login u1 custom");
        // params_info holds the logged-in openId after a login.
        SharedPreferences params = game.getSharedPreferences("params_info", 0);
        assertEquals("u1", params.getString("openId", ""));
        VelbeTorManager.openUserCenter(game);
        TestSupport.open(TestSupport.openScreen(game), "sdk://exit?action=user&type=changeAccount");
        assertTrue(got.contains("logout"));
        assertNull(MyWindowManager.getIv_float());
        // The default "x" is returned only for a missing key, so these checks prove openId and
        // loginKey were set to an empty string rather than removed.
        assertEquals("", params.getString("openId", "x"));
        assertEquals("", params.getString("loginKey", "x"));
    }

    @Test
    public void channelEventsPostedSignedWithinWindow() throws Exception {
        // Six days ago lies inside the reporting window, whereas the eight days used in
        // eventWindowOverBlocksUntilSwitchedOn lie outside it.
        long first = System.currentTimeMillis() - 6 * DAY;
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("event_channel_sdk", 0);
        events.edit().putLong("start_event_time", first).commit();
        start();
        login(server.login("u1", "19900101"));
        waitFor("login u1 custom");
        TestSupport.waitUntil(() -> reports("login_check").size() == 1);
        for (String name : new String[]{"init", "login_check"}) {
            Map<String, String> f = reports(name).get(0);
            // The sign is the MD5 of action, data, t and ta written as key=value with no
            // separators, followed by the sign key.
            assertEquals(md5(String.format("action=%sdata=%st=%sta=%s%s", f.get("action"), f.get("data"), f.get("t"),
                    f.get("ta"), "YOUR_SIGN_KEY")), f.get("sign"));
            JSONObject data = new JSONObject(f.get("data"));
            assertEquals("event", f.get("action"));
            assertEquals("success", data.getString("eventMsg"));
            assertEquals("demogame", data.getString("gameSimpleName"));
            assertEquals(TestSupport.OAID, data.getString("oaid"));
        }
        // Reporting leaves the stored first-event time unchanged.
        assertEquals(first, events.getLong("start_event_time", 0));
    }

    @Test
    public void eventWindowOverBlocksUntilSwitchedOn() throws Exception {
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("event_channel_sdk", 0);
        // With the window passed, init is not reported until sdkEventOnOffSetting(game, 1)
        // switches reporting on and onCreate runs again.
        events.edit().putLong("start_event_time", System.currentTimeMillis() - 8 * DAY).commit();
        start();
        assertTrue(reports("init").isEmpty());
        new ChannelEventReport().sdkEventOnOffSetting(game, 1);
        channel.onCreate(game);
        TestSupport.waitUntil(() -> !reports("init").isEmpty());
        assertEquals(1, reports("init").size());
    }

    /**
     * Listeners and the OAID are set before applicationStart, and onCreate gets a fully set-up
     * activity. The method returns only after TF_INFO holds a device id and SCORE_INFO holds a
     * score config.
     */
    private void start() throws Exception {
        channel = PoolProxyChannel.getInstance();
        channel.setCallBackListener((code, msg) -> got.add("init " + code + " " + msg));
        channel.setLoginListener(this);
        channel.setLogoutListener(() -> got.add("logout"));
        channel.setPayListener(this);
        TestSupport.provideOaid(TestSupport.OAID);
        channel.applicationStart(RuntimeEnvironment.getApplication());
        channel.getChannelParams();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        channel.onCreate(game);
        SharedPreferences info = game.getSharedPreferences("TF_INFO", 0);
        SharedPreferences score = game.getSharedPreferences("SCORE_INFO", 0);
        TestSupport.waitUntil(() -> !info.getString("deviceId", "").isEmpty() && score.contains("scoreConfig"));
    }

    private void login(JSONObject login) {
        // channel.login opens the SDK screen, and opening the built login result on that screen
        // completes the login.
        channel.login(game, "custom");
        TestSupport.open(TestSupport.openScreen(game), TestSupport.loginResult(login, "19900101", "2", "1"));
    }

    private void pay(String amount) {
        PoolPayInfo info = new PoolPayInfo();
        info.setServerID("s1");
        info.setServerName("S1");
        info.setRoleName("Hero");
        info.setAmount(amount);
        info.setExchange("10");
        info.setProductName("gems");
        info.setCustom("c1");
        channel.pay(game, info);
    }

    /**
     * Starts a pay of 6 and returns the SDK screen once an activity has been started from the
     * game.
     */
    private GKInnerSdk payScreen() throws Exception {
        pay("6");
        TestSupport.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        return TestSupport.openScreen(game);
    }

    // Login, pay, hand off to the payment app, the order paid, then the game resumes.
    private void payAndConfirm() throws Exception {
        start();
        // Waits for the poolsdk log line with this prefix before logging in, so the attribution
        // answer is known before the payment.
        awaitLog("是否上报到头条=");
        login(server.login("u1", "19900101"));
        waitFor("login u1 custom");
        GKInnerSdk screen = payScreen();
        String queryId = Uri.parse(shadowOf(TestSupport.webView(screen)).getLastLoadedUrl()).getQueryParameter("callback");
        // Opening an alipays URL hands the payment off; the server then marks the order paid, and
        // onResume leads to the confirm request.
        TestSupport.open(screen, "alipays://platformapi/startapp?x=1");
        server.pay(queryId);
        channel.onResume(game);
        assertTrue(TestSupport.awaitRequest(server, "GET /api/pay/confirm").contains("open_id=u1"));
    }

    private void assertSentry(int index, String tag, String message) throws Exception {
        // Waits until at least index + 1 events exist, because Sentry events are raised from other
        // threads.
        TestSupport.waitUntil(() -> sentry.size() > index);
        SentryEvent event = sentry.get(index);
        assertEquals(tag, event.getTag("toutiao"));
        assertEquals("zaltaro", event.getExtra("demogame"));
        assertEquals(message, event.getMessage().getFormatted());
    }

    private void process(int importance) {
        // The process list holds only the game's own process, with the given importance.
        RunningAppProcessInfo p = new RunningAppProcessInfo(game.getPackageName(), 1, null);
        p.importance = importance;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(List.of(p));
    }

    private void awaitMoreOnline() throws Exception {
        int online = tf("online").size();
        TestSupport.waitUntil(() -> tf("online").size() > online);
    }

    /**
     * Waits on real wall-clock time rather than looper time, so background threads can make
     * progress.
     */
    private void pass(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private void waitFor(String event) throws Exception {
        TestSupport.waitUntil(() -> got.contains(event));
    }

    private void awaitLog(String prefix) throws Exception {
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("poolsdk").stream().anyMatch(i -> i.msg.startsWith(prefix)));
    }

    private JSONObject appLog(String name) {
        // Scans a copy so entries appended during the scan can't break iteration. The first entry
        // starting with "name " wins, and the rest of that entry is parsed as JSON; null if there
        // is none.
        for (String e : new ArrayList<>(AppLog.received)) {
            if (e.startsWith(name + " ")) {
                return json(e.substring(name.length() + 1));
            }
        }
        return null;
    }

    private JSONObject awaitTf(String action) throws Exception {
        TestSupport.waitUntil(() -> !tf(action).isEmpty());
        // Returns the first matching event in arrival order.
        return tf(action).get(0);
    }

    // TF events the server received with that action_name.
    private List<JSONObject> tf(String action) {
        List<JSONObject> found = new ArrayList<>();
        for (String r : server.requests()) {
            if (r.startsWith("POST /sdk/event ")) {
                JSONArray events;
                try {
                    // 16 is the length of "POST /sdk/event " (4 + 1 + 10 + 1), so the substring is
                    // the JSON array body.
                    events = new JSONArray(r.substring(16));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    if (action.equals(event.optString("action_name"))) {
                        found.add(event);
                    }
                }
            }
        }
        return found;
    }

    // Channel event posts (form fields) whose data names that event.
    private List<Map<String, String>> reports(String eventName) {
        List<Map<String, String>> found = new ArrayList<>();
        for (String r : server.requests()) {
            if (r.startsWith("POST /log/report ")) {
                Map<String, String> form = new HashMap<>();
                // 17 is the length of "POST /log/report " (4 + 1 + 11 + 1). The rest is an
                // &-separated form body.
                for (String pair : r.substring(17).split("&")) {
                    // A limit of 2 keeps any '=' inside a value; a pair with no '=' would fail
                    // with an index error.
                    String[] kv = pair.split("=", 2);
                    form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                if (eventName.equals(json(form.get("data")).optString("eventName"))) {
                    found.add(form);
                }
            }
        }
        return found;
    }

    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String md5(String s) throws Exception {
        // Signum 1 reads the digest as positive, and %032x pads it to 32 hex digits so that
        // leading zero bytes are kept.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    @Override
    public void onLoginSuccess(PoolLoginInfo info) {
        // Outcome strings are built here, so they must match the strings the tests wait for.
        got.add("login " + info.getOpenID() + " " + info.getCustom());
    }

    @Override
    public void onLoginFailed(String msg) {
        got.add("loginFailed " + msg);
    }

    @Override
    public void onPaySuccess(String msg) {
        got.add("paid " + msg);
    }

    @Override
    public void onPayFailed(String custom, String msg) {
        got.add("payFailed " + custom + " " + msg);
    }
}
