package com.zaltaro.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.dradavik.replacement.ReplacementServer;
import com.dradavik.testsupport.TestSupport;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import io.sentry.core.Sentry;
import io.sentry.core.SentryEvent;
import io.sentry.core.SentryLevel;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VelbeTorManagerTest {
    /**
     * Login and pay URLs start with this page on the local replacement server; the
     * customer-service page sits beside it under /static/kefu/.
     */
    private static final String PAGE = "http://127.0.0.1:47613/static/default/client.html";
    private ReplacementServer server;
    private Activity game;
    /**
     * These three lists record listener callbacks in arrival order; the init() helper clears them
     * so a test sees only what happens after initialisation.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final VELBETORListener listener = new VELBETORListener() {
        public void onEventDispatch(int code, Intent data) {
            codes.add(code);
            intents.add(data);
        }

        // Each report is stored as "key|value|time" so tests can compare a whole event with one
        // string.
        public void eventReport(String key, String value, long time) {
            events.add(key + "|" + value + "|" + time);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The returned server supplies test logins and the request log read by errorReports().
        server = TestSupport.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void applicationInitStartsOneKeyLogin() {
        VelbeTorManager.applicationInit(RuntimeEnvironment.getApplication());
        // The stub verification SDK answers init with code -1 and its own message, and the SDK
        // logs both under its own tag, so the test checks both log tags.
        assertTrue(logs("JVerification").contains("init timeout=5000"));
        assertTrue(logs("zaltaro_sdk").contains("极光初始化code=-1msg=stand-in: no verification service"));
    }

    @Test
    public void initStoresParamsAndDeviceIdOnce() {
        VelbeTorManager.init(game, "1001", "demo_client_key", "default", "kf1001", listener);
        SharedPreferences sp = game.getSharedPreferences("params_info", 0);
        String id = sp.getString("customDeviceId", "");
        // The device id must be 32 lowercase hex characters; the second init below must keep the
        // same value while overwriting the four parameters.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(List.of(GKInnerSdk.INIT_SUCCESS_CODE), codes);
        assertNull(intents.get(0));
        assertTrue(events.get(0), events.get(0).startsWith("init|success|"));
        VelbeTorManager.init(game, "1002", "k2", "blue", "kf2", listener);
        assertEquals(id, sp.getString("customDeviceId", ""));
        assertEquals("1002 k2 blue kf2", sp.getString("appId", "") + " " + sp.getString("appKey", "") + " "
                + sp.getString("styleName", "") + " " + sp.getString("appId_kefu", ""));
    }

    @Test
    public void loginPageResultIsDispatchedAndSaved() throws Exception {
        init();
        GKInnerSdk screen = login();
        String url = url(screen);
        // An empty openId and loginKey show that nothing has been saved yet; jp_login=0 because
        // the stub reports one-key login as unavailable until setLoginResult is called.
        assertTrue(url, url.startsWith(PAGE + "?action=login&app_id=1001&app_key=demo_client_key&jp_login=0&openId=&loginKey=&uuid="));
        assertTrue(url, url.contains("&idfv=" + Build.SERIAL + "&device_info=android" + Build.VERSION.RELEASE + "&ver=20200316&timestamp="));
        // The URL must end with mk (the stored custom device id) followed by event=1; the uuid and
        // timestamp in between vary, so only the start and end are matched.
        assertTrue(url, url.endsWith("&mk=" + CommonUtils.getCustomDeviceId(game) + "&event=1"));
        JSONObject user = server.login("u1", "19900101");
        // Loading the login-result URL must be handled by the page client, dispatch
        // LOGIN_ACTION_CODE with token and birthday extras, and finish the screen.
        assertTrue(TestSupport.open(screen, TestSupport.loginResult(user, "19900101", "2", "0")));
        assertEquals(List.of(GKInnerSdk.LOGIN_ACTION_CODE), codes);
        assertEquals(user.getString("token"), intents.get(0).getStringExtra("token"));
        assertEquals("19900101", intents.get(0).getStringExtra("birthday"));
        assertTrue(screen.isFinishing());
        // A fresh login screen must now carry the saved open id and login key in place of the
        // empty values.
        assertTrue(url(login()).contains("&openId=u1&loginKey=" + user.getString("login_key") + "&uuid="));
    }

    @Test
    public void oneKeyLoginAnswersThePage() throws Exception {
        init();
        String call = "sdk://exit?action=jpushonekeylogin&method=onOneKey";
        GKInnerSdk screen = login();
        assertTrue(TestSupport.open(screen, call));
        JSONObject refused = js(screen, "onOneKey");
        assertEquals(6001, refused.getInt("code"));
        assertEquals(0, refused.getInt("isSuccess"));
        assertFalse(refused.has("content"));
        // Once a token is set, checkVerifyEnable returns true, so the next login URL carries
        // jp_login=1 and loginAuth answers 6000 with this token and operator.
        JVerificationInterface.setLoginResult("tok1", "CM");
        screen = login();
        assertTrue(url(screen).contains("&jp_login=1&"));
        TestSupport.open(screen, call);
        JSONObject ok = js(screen, "onOneKey");
        assertEquals("6000 1 tok1 CM", ok.getInt("code") + " " + ok.getInt("isSuccess") + " "
                + ok.getString("content") + " " + ok.getString("operator"));
        assertFalse(screen.isFinishing());
        assertTrue(codes.isEmpty());
        // Checks that the close-button drawable exists in the merged resources under that entry
        // name.
        assertEquals("btn_close", game.getResources().getResourceEntryName(R.drawable.btn_close));
        assertNotNull(game.getDrawable(R.drawable.btn_close));
    }

    @Test
    public void payPageHandsOffToPaymentApps() throws Exception {
        init();
        GKInnerSdk screen = pay();
        // Non-ASCII pay fields are percent-encoded as UTF-8: the server name appears as three
        // bytes per character, while ASCII values such as amount 6 pass through unchanged.
        assertTrue(url(screen), url(screen).startsWith(PAGE + "?action=pay&app_id=1001&app_key=demo_client_key&server_id=s1"
                + "&role_name=r1&server_name=%E4%B8%80%E6%9C%8D&amount=6&callback=cb1&openId=&loginKey=&product_id=p1"
                + "&product_name=%E7%A4%BC%E5%8C%85&uuid="));
        String ali = "alipays://platformapi/startapp?saId=10000007";
        assertTrue(TestSupport.open(screen, ali));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + ali, started.getAction() + " " + started.getDataString());
        assertTrue(VelbeTorManager.isOpenPay);
        assertTrue(screen.isFinishing());

        // isOpenPay is static, so each sub-case resets it before checking that it gets set again.
        VelbeTorManager.isOpenPay = false;
        String wx = "weixin://wap/pay?prepayid=wx1";
        assertTrue(TestSupport.open(pay(), wx));
        // When the messaging app's package is not installed, only a toast appears: no intent is
        // started and isOpenPay stays false. Installing a PackageInfo with that name lets the same
        // URL through.
        assertEquals("请先安装微信再操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(VelbeTorManager.isOpenPay);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        TestSupport.open(pay(), wx);
        assertEquals(wx, shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(VelbeTorManager.isOpenPay);

        VelbeTorManager.isOpenPay = false;
        // With activity checking on, Robolectric makes startActivity throw when no activity
        // resolves the intent, so the failure path must show the alert dialog and leave isOpenPay
        // false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestSupport.open(pay(), ali);
        assertFalse(VelbeTorManager.isOpenPay);
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void customerServiceOpensWithRoleResizesAndChoosesFiles() {
        init();
        KeFuRequestParams role = new KeFuRequestParams();
        role.setVip("3");
        role.setPlayer_id("r1");
        // The name holds a space and an ampersand; the expected URL shows the space as %20 (not +)
        // and & as %26, so the value cannot break the query.
        role.setPlayer_name("张三 & 1");
        role.setPhone_type("Pixel");
        role.setNetwork_type("WIFI");
        role.setServer_name("一服");
        role.setServer_id("s1");
        role.setChannel_name("hb");
        VelbeTorManager.updateRoleInfo(role);
        VelbeTorManager.openCustomerService(game);
        GKInnerSdk screen = TestSupport.openScreen(game);
        // Role fields appear in the query in a fixed order after app_id, which is the
        // customer-service id given to init.
        assertEquals("http://127.0.0.1:47613/static/kefu/index.html?app_id=kf1001&vip=3&player_id=r1"
                + "&player_name=%E5%BC%A0%E4%B8%89%20%26%201&phone_type=Pixel&network_type=WIFI"
                + "&server_name=%E4%B8%80%E6%9C%8D&server_id=s1&channel_name=hb", url(screen));

        WebView web = TestSupport.webView(screen);
        InputSoftListenerLinearLayout root = (InputSoftListenerLinearLayout) web.getParent();
        int h = screen.getWindowManager().getDefaultDisplay().getHeight();
        // Shrinking the root from h to h/2, as a soft keyboard would, first gives the WebView
        // 0.85h and 0.6h only after the posted update runs; with h = 1000 that is 850, then 600.
        // Growing back restores 850.
        root.onSizeChanged(100, h / 2, 100, h);
        assertEquals((int) (h * 0.85f), web.getLayoutParams().height);
        // The height change is posted to the main looper, so the clock is advanced 100 ms before
        // the second check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals((int) (h * 0.6f), web.getLayoutParams().height);
        root.onSizeChanged(100, h, 100, h / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals((int) (h * 0.85f), web.getLayoutParams().height);

        Uri[][] chosen = new Uri[1][];
        // The chrome client must accept the chooser request (return true) and start an
        // ACTION_CHOOSER wrapping ACTION_GET_CONTENT for any type; the lambda captures the Uri
        // array the page would receive.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> chosen[0] = v, null));
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT + " */*", pick.getAction() + " " + pick.getType());
        Uri photo = Uri.parse("content://media/external/images/1");
        // Returning RESULT_OK with a data Uri must pass a one-element array to the callback.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
    }

    @Test
    public void pageEventReachesEventReportDecoded() throws Exception {
        init();
        GKInnerSdk screen = login();
        assertTrue(TestSupport.open(screen, "sdk://event?eventName=" + URLEncoder.encode("进入游戏", "UTF-8")
                + "&msg=" + URLEncoder.encode("第 1 关", "UTF-8") + "&eventTime=1700000000"));
        assertEquals(List.of("进入游戏|第 1 关|1700000000"), events);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loadErrorsAreReportedButNotSubPageFavicon() throws Exception {
        VelbeTorManager.openUserCenter(game);
        GKInnerSdk screen = TestSupport.openScreen(game);
        WebView web = TestSupport.webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = url(screen);
        // Errors for sub-resources (favicon, tracking image) must neither close the screen nor be
        // reported; only main-frame failures count.
        client.onReceivedHttpError(web, request("http://127.0.0.1:47613/favicon.ico", false),
                new WebResourceResponse("image/x-icon", "utf-8", 404, "Not Found", null, null));
        client.onReceivedHttpError(web, request(page, true),
                new WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", null, null));
        WebResourceError lookup = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        client.onReceivedError(web, request("http://127.0.0.1:47613/track.png", false), lookup);
        assertFalse(screen.isFinishing());
        // A main-frame load error shows the network toast and finishes the screen.
        client.onReceivedError(web, request(page, true), lookup);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Reports may reach the server after the callback returns, so the test polls until both
        // main-frame reports are logged.
        TestSupport.waitUntil(() -> errorReports().size() >= 2);
        Set<String> reported = new HashSet<>();
        for (String request : errorReports()) {
            // Each request log line is the method and path followed by a JSON array body; the
            // first element holds index_type and a body field that is itself JSON text.
            JSONObject report = new JSONArray(request.substring("POST /api/app_error ".length())).getJSONObject(0);
            assertEquals("crash_onReceivedError", report.getString("index_type"));
            JSONObject body = new JSONObject(report.getString("body"));
            reported.add(body.getString("ErrorCode") + " " + body.getString("url") + " " + body.getString("ErrorDescrption"));
        }
        // Exactly two reports: the HTTP 502 and the host-lookup error, whose code
        // ERROR_HOST_LOOKUP is -2; each carries the page URL, not the sub-resource one.
        assertEquals(Set.of("502 " + page + " Bad Gateway", "-2 " + page + " net::ERR_NAME_NOT_RESOLVED"), reported);
    }

    @Test
    public void backAndMenuKeys() {
        init();
        GKInnerSdk screen = login();
        WebView web = TestSupport.webView(screen);
        // The menu key is consumed and injected as javascript:Core.menu() instead of being passed
        // on.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals("javascript:Core.menu()", url(screen));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(web).setCanGoBack(true);
        // While the WebView has history, back only navigates back once; nothing is dispatched and
        // the screen stays.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(codes.isEmpty());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // With no history, back closes the screen and dispatches EXIT_ACTION_CODE; the intent's
        // action_code extra names the screen being left (login here).
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(List.of(GKInnerSdk.EXIT_ACTION_CODE), codes);
        assertEquals(GKInnerSdk.LOGIN_ACTION_CODE, intents.get(0).getIntExtra("action_code", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void floatingIconDragsAndItsMenuOpensScreens() throws Exception {
        init();
        JSONObject user = server.login("u1", "19900101");
        TestSupport.open(login(), TestSupport.loginResult(user, "19900101", "2", "0"));
        MyWindowManager.createFloat(game);
        // The fourth loginResult argument controls the customer-service menu entry: "0" hides it
        // and "1" shows it once the float is recreated.
        assertEquals(View.GONE, menu().findViewById(R.id.tv_cs).getVisibility());
        MyWindowManager.removeFloat();
        TestSupport.open(login(), TestSupport.loginResult(user, "19900101", "2", "1"));
        MyWindowManager.createFloat(game);
        View menu = menu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_cs).getVisibility());

        FloatImageView icon = MyWindowManager.getIv_float();
        // The drag starts at (10,10) and ends at (200,300), and the icon's window position moves
        // by the difference, 190,290, so the touch offset inside the icon is kept.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        touch(icon, MotionEvent.ACTION_UP, 200, 300);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        // A drag must not toggle the detail menu; only a down/up pair without movement counts as a
        // tap.
        assertEquals("190,290", lp.x + "," + lp.y);
        assertFalse(MyWindowManager.isDetailOpen());
        // Each tap toggles the popup menu, and choosing an entry closes it before opening the
        // matching screen.
        tap(icon);
        assertTrue(MyWindowManager.isDetailOpen());
        tap(icon);
        assertFalse(MyWindowManager.isDetailOpen());

        tap(icon);
        // The user-centre URL uses open_id and login_key (underscored), unlike the login URL's
        // openId and loginKey.
        menu.findViewById(R.id.tv_uc).performClick();
        assertFalse(MyWindowManager.isDetailOpen());
        assertTrue(url(TestSupport.openScreen(game)).startsWith(PAGE + "?action=user&app_id=1001&app_key=demo_client_key"
                + "&open_id=u1&login_key=" + user.getString("login_key") + "&uuid="));
        tap(icon);
        menu.findViewById(R.id.tv_cs).performClick();
        assertTrue(url(TestSupport.openScreen(game)).startsWith("http://127.0.0.1:47613/static/kefu/index.html?app_id=kf1001&"));
        tap(icon);
        // The popup is captured before removeFloat so the test can check it was dismissed and not
        // just dropped.
        PopupWindow popup = (PopupWindow) detail().get(null);
        MyWindowManager.removeFloat();
        assertFalse(popup.isShowing());
    }

    @Test
    public void sentryReportSetsTagExtraAndMessage() {
        List<SentryEvent> sent = new ArrayList<>();
        // The DSN points at localhost, and beforeSend returns null, so events are recorded here
        // and dropped rather than sent.
        Sentry.init(options -> {
            options.setDsn("https://key@127.0.0.1/1");
            options.setBeforeSend((event, hint) -> {
                sent.add(event);
                return null;
            });
        });
        // The arguments map as: tag key, extra key, extra value, tag value, message, as the
        // assertions below show.
        SentryReport.reportErrorRequestToSentry("login_check", "request", "open_id=u1&token=t1", "device-1", "token invalid");
        // Closing Sentry runs the pending capture, so the event is in the list before the
        // assertions.
        Sentry.close();
        assertEquals(1, sent.size());
        SentryEvent event = sent.get(0);
        assertEquals("device-1", event.getTag("login_check"));
        assertEquals("open_id=u1&token=t1", event.getExtra("request"));
        assertEquals("token invalid", event.getMessage().getFormatted());
        assertEquals(SentryLevel.ERROR, event.getLevel());
    }

    private void init() {
        // Same parameters in every test, so URLs can be checked against app_id 1001 and
        // customer-service id kf1001.
        VelbeTorManager.init(game, "1001", "demo_client_key", "default", "kf1001", listener);
        codes.clear();
        intents.clear();
        events.clear();
    }

    /**
     * Opening a screen is a manager call followed by TestSupport fetching the activity it started
     * from the game.
     */
    private GKInnerSdk login() {
        VelbeTorManager.login(game, listener);
        return TestSupport.openScreen(game);
    }

    private GKInnerSdk pay() {
        VelbeTorManager.pay(game, "s1", "一服", "r1", 6, "cb1", "p1", "礼包", listener);
        return TestSupport.openScreen(game);
    }

    private static String url(Activity screen) {
        return shadowOf(TestSupport.webView(screen)).getLastLoadedUrl();
    }

    private static JSONObject js(Activity screen, String method) throws Exception {
        String url = url(screen);
        assertTrue(url, url.startsWith("javascript:" + method + "(") && url.endsWith(")"));
        // 12 is the length of "javascript:" plus "("; for onOneKey the JSON starts at index 20 and
        // ends before the closing parenthesis.
        return new JSONObject(url.substring(12 + method.length(), url.length() - 1));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Only POST /api/app_error lines count; the server may log other requests, such as init or
     * login calls.
     */
    private List<String> errorReports() {
        List<String> found = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.startsWith("POST /api/app_error ")) {
                found.add(request);
            }
        }
        return found;
    }

    private static View menu() throws Exception {
        return ((PopupWindow) detail().get(null)).getContentView();
    }

    /**
     * mDetailWindow is a private static field, hence get(null) on the returned Field.
     */
    private static Field detail() throws Exception {
        Field field = MyWindowManager.class.getDeclaredField("mDetailWindow");
        field.setAccessible(true);
        return field;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are 0; only the action and coordinates matter to
        // the float icon.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Down and up at the same point with no move in between, which the icon treats as a click
     * rather than a drag.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    /**
     * A minimal request in which only the URL and the main-frame flag vary, since those decide
     * whether an error is reported.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
