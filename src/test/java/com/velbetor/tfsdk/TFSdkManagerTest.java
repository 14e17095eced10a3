/*
 * Tests the static TFSdkManager entry points (init, event, setUserId) in Robolectric against a
 * ReplacementServer at a local URL. Listener results are collected as "ok type" or "fail type msg"
 * strings in a synchronized list, and tests compare sorted copies. State that persists between
 * inits lives in SharedPreferences files read through sp(). started() seeds a device id and score
 * config to stand for a later start, and each init posts an "open" event.
 */
package com.velbetor.tfsdk;

import static com.dradavik.testsupport.TestSupport.awaitRequest;
import static com.dradavik.testsupport.TestSupport.waitUntil;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dradavik.replacement.ReplacementServer;
import com.dradavik.testsupport.TestSupport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TFSdkManagerTest {

    /**
     * Base URL used for init, the score config URL and the real-name verify URL.
     */
    private static final String URL = "http://127.0.0.1:47613";

    private ReplacementServer server;
    private Activity activity;
    /**
     * Synchronized because listener callbacks can append while the test thread reads the list.
     */
    private final List<String> outcomes = Collections.synchronizedList(new ArrayList<String>());
    private final TFSdkManager.TFSdkListener listener = new TFSdkManager.TFSdkListener() {
        @Override
        public void onSuccess(String eventType) {
            outcomes.add("ok " + eventType);
        }

        @Override
        public void onFailed(String eventType, String msg) {
            outcomes.add("fail " + eventType + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initCachesEventsUntilTheDeviceIsRegisteredAndTheNextInitFlushesThem() throws Exception {
        String scores = "{\"login\":{\"type\":\"normal\",\"score\":40}}";
        server.setScores("tf1001", scores);
        String clickId = server.click(TestSupport.OAID);
        // The first init uses a /down base, so registration goes under /down while the absolute
        // score URL is still fetched. It stores today's epoch day as d1Key.
        init(URL + "/down", "tf_sign_key");
        assertEquals(LocalDate.now().toEpochDay(), sp("d1File").getInt("d1Key", 0));
        awaitRequest(server, "GET /down/sdk/regirest?");
        waitUntil(() -> scores.equals(sp("SCORE_INFO").getString("scoreConfig", "")));
        // The kept score config is read at once, but without a device id "open" is cached again.
        init(URL, "tf_sign_key");
        // Two cached events, the second being open; the device is still unregistered at this
        // point.
        JSONArray cached = new JSONArray(sp("cacheEventFile").getString("cacheEventKey", ""));
        assertEquals(2, cached.length());
        assertEquals("open", cached.getJSONObject(1).getString("action_name"));
        String register = awaitRequest(server, "GET /sdk/regirest?");
        assertTrue(register.contains("app_id=tf1001") && register.contains("oaid=" + TestSupport.OAID));
        waitUntil(() -> !sp("TF_INFO").getString("deviceId", "").isEmpty());
        assertEquals(clickId, sp("TF_INFO").getString("clickId", ""));
        // Nothing is posted before a device id exists.
        assertEquals(0, count("POST /sdk/event"));

        init(URL, "tf_sign_key");
        waitUntil(() -> outcomes.size() == 2);
        // The third init flushes the cache as one cacheEvent post and sends open, then empties the
        // cache.
        assertEquals(Arrays.asList("ok cacheEvent", "ok open"), sorted(outcomes));
        assertEquals("", sp("cacheEventFile").getString("cacheEventKey", ""));
        // The /down registration doesn't start with "GET /sdk", so exactly one /sdk registration
        // and one score fetch are counted.
        assertEquals(1, count("GET /sdk/regirest"));
        assertEquals(1, count("GET /sdk/score"));
        // The open event carries the stored device id and click id.
        String open = "\"device_id\":\"" + sp("TF_INFO").getString("deviceId", "") + "\",\"click_id\":\"" + clickId + "\"";
        assertTrue(server.requests().toString().contains(open));

        // A kept config that does not parse, such as an error body, is dropped and asked for again.
        sp("SCORE_INFO").edit().putString("scoreConfig", "{\"code\":500,\"msg\":\"busy\"}").commit();
        init(URL, "tf_sign_key");
        // The first init drops the unparsable config, and the second init fetches it again.
        assertFalse(sp("SCORE_INFO").contains("scoreConfig"));
        init(URL, "tf_sign_key");
        waitUntil(() -> scores.equals(sp("SCORE_INFO").getString("scoreConfig", "")));
    }

    @Test
    public void scoresFireKbiOnceAt100OneTimeEventsGoOnceUnknownAreDroppedAndPostsAreSigned() throws Exception {
        // login is worth 40 on every call; create_account is worth 20 once.
        started("{\"login\":{\"type\":\"normal\",\"score\":40},\"create_account\":{\"type\":\"one_time\",\"score\":20}}");
        TFSdkManager.event("login", "u1");
        TFSdkManager.event("login", "u1");
        // 40 + 40 = 80, stored as a string.
        assertEquals("80", sp("SCORE_INFO").getString("totalScore", ""));
        TFSdkManager.event("create_account", "u1");
        // 80 + 20 = 100 fires kbi, and the total is stored as -1.
        assertEquals("-1", sp("SCORE_INFO").getString("totalScore", ""));
        TFSdkManager.event("create_account", "u1");
        TFSdkManager.event("login", "u1");
        TFSdkManager.event("unknown", "x");
        // Six outcomes: open, three logins, create_account and kbi. The repeated create_account
        // and the unknown event add none.
        waitUntil(() -> outcomes.size() == 6);
        assertEquals(Arrays.asList("ok create_account", "ok kbi", "ok login", "ok login", "ok login", "ok open"),
                sorted(outcomes));
        assertTrue(sp("SCORE_INFO").getBoolean("create_account", false));
        JSONObject login = event("login", 0);
        assertEquals("u1", login.getString("value"));
        assertEquals("dev-1", login.getString("device_id"));

        // The next start leaves the one_time event out; a wrong sign key is refused under the event's type.
        init("wrong_key");
        TFSdkManager.event("create_account", "u1");
        waitUntil(() -> outcomes.size() == 7);
        assertTrue(outcomes.get(6), outcomes.get(6).startsWith("fail open 403"));
        assertEquals(1, count("POST /sdk/event [{\"action_name\":\"create_account\""));
    }

    @Test
    public void d1IsSentOnlyOnTheDayAfterTheFirstOpen() throws Exception {
        LocalDate today = LocalDate.now();
        started("{\"d1\":{\"type\":\"normal\",\"score\":0}}");
        // The first open stores today's epoch day.
        assertEquals(today.toEpochDay(), sp("d1File").getInt("d1Key", 0));
        init("tf_sign_key");
        assertEquals(today.toEpochDay(), sp("d1File").getInt("d1Key", 0));
        // A month and a day ago is not the day before, whatever the day numbers.
        d1Key(today.minusMonths(1).minusDays(1).toEpochDay());
        init("tf_sign_key");
        // A stored day that isn't yesterday sets d1Key to -1 without sending d1.
        assertEquals(-1, sp("d1File").getInt("d1Key", 0));
        d1Key(today.minusDays(1).toEpochDay());
        init("tf_sign_key");
        assertEquals(-1, sp("d1File").getInt("d1Key", 0));
        init("tf_sign_key");
        // Five inits give five opens, plus the single d1 from the yesterday case, making six.
        waitUntil(() -> outcomes.size() == 6);
        assertEquals(1, Collections.frequency(outcomes, "ok d1"));
    }

    @Test
    public void setUserIdAsksTheRealNameServiceOnceAndBindsTheIdCardByAge() throws Exception {
        int year = LocalDate.now().getYear();
        // u1 is born on Dec 31 eighteen years back and u2 on Jan 1 seventeen years back;
        // bind_idcard reports 1 for u1 and 0 for u2.
        server.login("u1", (year - 18) + "1231");
        server.login("u2", (year - 17) + "0101");
        started("{\"bind_idcard\":{\"type\":\"normal\",\"score\":0}}");
        TFSdkManager.setUserId("ghost");
        // Even an unknown user is looked up, with the oid built as userType + "_" + id.
        awaitRequest(server, "GET /api/v2/default/cid?oid=hb_ghost&key=verify_key");
        TFSdkManager.setUserId("u1");
        waitUntil(() -> sp("d1File").getBoolean("isReportVerify", false) && outcomes.size() == 2);
        TFSdkManager.setUserId("u2");
        // Once isReportVerify is true, u2 triggers no lookup, so the count stays at 2.
        assertEquals(2, count("GET /api/v2/default/cid"));
        JSONObject bind = event("bind_idcard", 0);
        assertEquals("1", bind.getString("value"));
        assertEquals("u1", bind.getString("user_id"));

        // Clearing the flag lets the next setUserId look up again.
        sp("d1File").edit().putBoolean("isReportVerify", false).commit();
        TFSdkManager.setUserId("u2");
        awaitRequest(server, "GET /api/v2/default/cid?oid=hb_u2&key=verify_key");
        waitUntil(() -> outcomes.size() == 3);
        assertEquals("0", event("bind_idcard", 1).getString("value"));
        assertEquals(Arrays.asList("ok bind_idcard", "ok bind_idcard", "ok open"), sorted(outcomes));
    }

    // A later start: the device id and score config are already stored.
    private void started(String scores) {
        // The click id is empty, so events carry the stored device id dev-1 and no click.
        sp("TF_INFO").edit().putString("deviceId", "dev-1").putString("clickId", "").commit();
        sp("SCORE_INFO").edit().putString("scoreConfig", scores).commit();
        init("tf_sign_key");
    }

    private void init(String signKey) {
        init(URL, signKey);
    }

    private void init(String base, String signKey) {
        TFSdkInitParams p = new TFSdkInitParams(base, "tf1001", "com.dradavik.newsdk_jrtt", "c1001", signKey,
                TestSupport.OAID, URL + "/sdk/score?app_id=tf1001");
        p.verifyNameKey = "verify_key";
        p.verifyNameUrl = URL + "/api/v2/default/cid";
        p.userType = "hb";
        TFSdkManager.init(activity, p, listener);
    }

    private void d1Key(long day) {
        // Epoch days fit in an int, matching how d1Key is read with getInt.
        sp("d1File").edit().putInt("d1Key", (int) day).commit();
    }

    private SharedPreferences sp(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private int count(String prefix) {
        int n = 0;
        for (String request : server.requests()) {
            if (request.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    // The index-th event of that name the server received, in arrival order.
    private JSONObject event(String action, int index) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.startsWith("POST /sdk/event ")) {
                // The body is whatever follows the method and path.
                JSONArray body = new JSONArray(request.split(" ", 3)[2]);
                for (int i = 0; i < body.length(); i++) {
                    if (action.equals(body.getJSONObject(i).getString("action_name"))) {
                        found.add(body.getJSONObject(i));
                    }
                }
            }
        }
        // Throws IndexOutOfBoundsException if fewer than index + 1 matching events have arrived.
        return found.get(index);
    }

    private static List<String> sorted(List<String> list) {
        // Sorting a copy makes comparisons independent of the order in which callbacks arrive.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
