package com.sdk.pluglibrary;

import static com.dradavik.testsupport.TestSupport.awaitRequest;
import static com.dradavik.testsupport.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.dradavik.replacement.ReplacementServer;
import com.dradavik.testsupport.TestSupport;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.sdk.pluglibrary.baidu.BDPlugParam;
import com.sdk.pluglibrary.gdt.GDTPlugParam;
import com.sdk.pluglibrary.jrtt.JRTTPlugParam;
import com.sdk.pluglibrary.ks.KSPlugParam;
import com.sdk.pluglibrary.plugbean.*;
import com.sdk.pluglibrary.tf.TFPlugParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlugImpTest {

    /**
     * tfParam sends all TF traffic here, and awaitRequest looks for it in the replacement server's
     * log, so the address must be the one that server listens on.
     */
    private static final String URL = "http://127.0.0.1:47613";

    private ReplacementServer server;
    private Activity activity;
    private PlugImp plug;
    /**
     * Written from network threads by the listener in tfParam; synchronized so the test thread's
     * size checks and copies see each add.
     */
    private final List<String> tf = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // reset sets PlugImp's instance to null, so each test gets a fresh one here.
        plug = PlugImp.getInstance();
    }

    @Test
    public void onCreateStartsEachGivenSdkAndANullParameterTurnsItOff() throws Exception {
        // Gives TF a score config holding only a pay entry, served when TF fetches the score
        // address at startup.
        server.setScores("tf1001", "{\"pay\":{\"type\":\"normal\",\"score\":0}}");
        plug.onCreate(activity, tfParam(), jrtt(), gdt(), bd(), ks());
        // jrtt() sets an empty channel, yet the test expects the init line to show
        // "channel=channel".
        assertTrue(log("AppLog").startsWith("init appId=jr1001 channel=channel"));
        assertTrue(log("GDTAction").startsWith("init actionSetId=a1 secretKey=gk"));
        // GDTAction records START_APP during onCreate itself, before any onResume.
        assertEquals(Arrays.asList("START_APP"), GDTAction.received);
        assertTrue(log("BaiduAction").contains("init userActionSetId=7 appSecretKey=bk"));
        assertEquals("init appId=ks1 appName=demo appChannel=ch enableDebug=false", log("TurboAgent"));
        awaitRequest(server, "GET /sdk/score?app_id=tf1001");
        awaitRequest(server, "GET /sdk/regirest?");
        // After startup exactly one TF event sits in the cache preferences; it shows up later as
        // the "cacheEvent" callback.
        assertEquals(1, new JSONArray(sp("cacheEventFile").getString("cacheEventKey", "")).length());
        // Waits until both the device id and the score config have been stored, so the second
        // onCreate runs against a TF that is fully set up.
        waitUntil(() -> !sp("TF_INFO").getString("deviceId", "").isEmpty()
                && !sp("SCORE_INFO").getString("scoreConfig", "").isEmpty());

        // The same TF parameter again with the other four set to null, so pay and onResume below
        // must reach TF and no other SDK.
        plug.onCreate(activity, tfParam(), null, null, null, null);
        plug.pay(pay("1000"));
        plug.onResume(activity);
        waitUntil(() -> tf.size() == 3);
        // The three TF results: the cached event, "open" and the "pay" just sent.
        assertEquals(Arrays.asList("cacheEvent", "open", "pay"), sorted(tf));
        // The single START_APP is the one from the first onCreate; with those SDKs off, nothing
        // later reaches them.
        assertEquals("[] [START_APP] [] []", AppLog.received + " " + GDTAction.received + " " + BaiduAction.received
                + " " + TurboAgent.received);
        // With GDT off, onResume requests no permission; the third test shows the request appears
        // when GDT is on.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void gameEventsReachTheSdksThatTakeThemWithTheirValues() throws Exception {
        // Device id and score config are stored in advance, and this test sets no score answer on
        // the server.
        sp("TF_INFO").edit().putString("deviceId", "dev-1").commit();
        sp("SCORE_INFO").edit().putString("scoreConfig", "{\"create_account\":{\"type\":\"normal\",\"score\":0},"
                + "\"post_pay\":{\"type\":\"normal\",\"score\":0},\"create_role\":{\"type\":\"normal\",\"score\":0},"
                + "\"enter\":{\"type\":\"normal\",\"score\":0},\"pay\":{\"type\":\"normal\",\"score\":0}}").commit();
        // Already verified: the plug gives TF no real-name address.
        sp("d1File").edit().putBoolean("isReportVerify", true).commit();
        plug.onCreate(activity, tfParam(), jrtt(), gdt(), bd(), ks());
        PlugUserRegisterBean register = new PlugUserRegisterBean();
        register.setOpenId("u1");
        plug.userRegister(register);
        PlugCreateOrderBean order = new PlugCreateOrderBean();
        order.setAmount("12");
        order.setOrderId("o1");
        order.setRoleName("hero");
        plug.createOrder(order);
        PlugCreateRoleBean role = new PlugCreateRoleBean();
        role.setRoleId("r9");
        role.setRoleName("hero");
        plug.createRole(role);
        PlugEnterGameBean enter = new PlugEnterGameBean();
        enter.setRoleId("r9");
        plug.enterGame(enter);
        plug.pay(pay("1000"));
        PlugRoleUpgradeBean upgrade = new PlugRoleUpgradeBean();
        upgrade.setRoleLevel("5");
        plug.roleUpgrade(upgrade);
        plug.retained2Day();

        // Worked values: the order amount "12" reaches AppLog as 12, and pay("1000") becomes a
        // purchase amount of 100. The enter and upgrade events carry the role id and level that
        // were set.
        assertEquals(Arrays.asList("register {\"method\":\"haibao\",\"is_success\":true}",
                "submit_payment {\"amount\":12,\"orderId\":\"o1\"}",
                "enterGame {\"RoleCTime\":0,\"RoleID\":\"r9\"}",
                "purchase {\"type\":\"\",\"name\":\"\",\"id\":\"\",\"num\":1,\"channel\":\"wechat\",\"currency\":\"人民币\",\"is_success\":true,\"amount\":100}",
                "roleUpgrade {\"RoleChangeTime\":0,\"RoleLevel\":\"5\"}"), AppLog.received);
        // The same inputs reach GDTAction in other units: order "12" becomes "1200" and pay "1000"
        // becomes 10000, with the product name, id and currency from pay().
        assertEquals(Arrays.asList("START_APP", "REGISTER", "COMPLETE_ORDER {\"value\":\"1200\",\"name\":\"hero\"}",
                "PURCHASE {\"type\":\"1\",\"name\":\"gem\",\"id\":\"p1\",\"num\":1,\"channel\":\"1\",\"currency\":\"CNY\",\"value\":10000,\"is_success\":true}"),
                GDTAction.received);
        // BaiduAction gets only register and purchase, with the same 10000.
        assertEquals(Arrays.asList("REGISTER", "PURCHASE {\"purchase_money\":10000}"), BaiduAction.received);
        // TurboAgent takes the role name, a pay of 100.0, the level, and onNextDayStay for
        // retained2Day.
        assertEquals(Arrays.asList("onRegister", "onGameCreateRole hero", "onPay 100.0", "onGameUpgradeRole 5",
                "onNextDayStay"), TurboAgent.received);
        waitUntil(() -> tf.size() == 6);
        // Mapping seen here: userRegister gives create_account, createOrder post_pay, createRole
        // create_role, enterGame enter, and pay pay, plus TF's own open.
        assertEquals(Arrays.asList("create_account", "create_role", "enter", "open", "pay", "post_pay"), sorted(tf));
        String all = server.requests().toString();
        // Each pattern must find an action name followed, inside the same JSON object ([^}]* stops
        // at the first closing brace), by the expected value somewhere in the joined request log.
        for (String sent : new String[]{"create_account\",[^}]*\"user_id\":\"u1\",\"value\":\"u1\"",
                "post_pay\",[^}]*\"value\":\"12\"", "create_role\",[^}]*\"value\":\"r9\"", "pay\",[^}]*\"value\":\"1000\""}) {
            assertTrue(sent, Pattern.compile("\"action_name\":\"" + sent).matcher(all).find());
        }
    }

    @Test
    public void gdtAsksForPhoneStateOnceAndLogsStartAppOnceGranted() throws Exception {
        // No TF and no BD here, so only GDT can cause a permission request.
        plug.onCreate(activity, null, jrtt(), gdt(), null, ks());
        plug.onResume(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 1024 and asks only for READ_PHONE_STATE.
        assertEquals(1024, request.requestCode);
        String[] asked = request.requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));
        // Neither a denial on 1024 nor a grant under the unknown code 7 adds to the list, which
        // still holds only onCreate's START_APP.
        plug.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_DENIED});
        plug.onRequestPermissionsResult(7, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("START_APP"), GDTAction.received);
        plug.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        plug.onResume(activity);
        // assertSame shows that no newer request was made: once answered, the permission is not
        // asked again even though it is still missing.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        plug.onResume(activity);
        plug.onPause(activity);
        // Four START_APP entries in total once the grant on 1024 and the later resumes are done.
        assertEquals(Arrays.asList("START_APP", "START_APP", "START_APP", "START_APP"), GDTAction.received);
        // AppLog and TurboAgent see each of the three onResume calls and the single onPause.
        assertEquals("onResume onResume onResume onPause", kinds("AppLog"));
        assertEquals("onPageResume onPageResume onPageResume onPagePause", kinds("TurboAgent"));
    }

    /**
     * Points TF's base and score addresses at the replacement server. Failures are recorded as
     * "failed type msg" so that any failure breaks the sorted-list comparisons.
     */
    private TFPlugParam tfParam() {
        TFPlugParam p = new TFPlugParam();
        p.setBaseUrl(URL);
        p.setAppId("tf1001");
        p.setPackageName("com.dradavik.newsdk_jrtt");
        p.setCompanyId("c1001");
        p.setSignKey("tf_sign_key");
        p.setOaid(TestSupport.OAID);
        p.setScoreConfigUrl(URL + "/sdk/score?app_id=tf1001");
        p.setPlugListener(new PlugListener() {
            @Override
            public void onTFSuccess(String eventType) {
                tf.add(eventType);
            }

            @Override
            public void onTFFailed(String eventType, String msg) {
                tf.add("failed " + eventType + " " + msg);
            }
        });
        return p;
    }

    private static JRTTPlugParam jrtt() {
        JRTTPlugParam p = new JRTTPlugParam();
        p.setAppId("jr1001");
        p.setChannel("");
        return p;
    }

    private static GDTPlugParam gdt() {
        GDTPlugParam p = new GDTPlugParam();
        p.setActionId("a1");
        p.setAppKey("gk");
        return p;
    }

    private static BDPlugParam bd() {
        BDPlugParam p = new BDPlugParam();
        p.setBaidu_id("7");
        p.setBaidu_key("bk");
        p.setBaidu_active_interval("3");
        return p;
    }

    private static KSPlugParam ks() {
        KSPlugParam p = new KSPlugParam();
        p.setKs_appId("ks1");
        p.setKs_appName_en("demo");
        p.setKs_channel("ch");
        return p;
    }

    /**
     * Name, id and currency set here are the ones the GDTAction PURCHASE expectation repeats.
     */
    private static PlugPayBean pay(String amount) {
        PlugPayBean p = new PlugPayBean();
        p.setAmount(amount);
        p.setProductName("gem");
        p.setProductId("p1");
        p.setCurrency("CNY");
        return p;
    }

    /**
     * Joins every message logged under the tag, one per line, trimmed at both ends.
     */
    private static String log(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString().trim();
    }

    // The first word of each log line after init's.
    private static String kinds(String tag) {
        // "init appId=x" followed by "onResume a" becomes "init\nonResume", then "onResume". The
        // tag needs at least one line after init for the init line to be removed.
        return log(tag).replaceAll("(?m) .*$", "").replaceFirst("init\n", "").replace('\n', ' ');
    }

    private static SharedPreferences sp(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the shared tf list keeps receiving adds while the copy is compared.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
