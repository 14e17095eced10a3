package com.dradavik.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.dradavik.replacement.ReplacementServer;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.zaltaro.sdk.GKInnerSdk;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Shared by the tests: the server replacement, the device's OAID provider, waiting for network
 * answers, playing the web pages, and clearing the SDK's singletons (Robolectric keeps static
 * state from one test to the next).
 */
public final class TestSupport {

    public static final String OAID = "oaid-test-0001";
    /** What the device's id providers answer, by the last segment of the address asked. */
    public static final Map<String, String> deviceIds = new HashMap<>();

    private TestSupport() {
    }

    /** Starts (once) and empties the server replacement, and clears every singleton of the SDK. */
    public static ReplacementServer reset() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        server.reset();
        set("com.sybevio.app.sdk.PoolProxyChannel", "instance", null);
        set("com.sybevio.app.sdk.framework.PoolUtils", "oaidReader", null);
        set("com.sybevio.app.sdk.framework.PoolSdkHelper", "hasInit", false);
        for (String name : new String[]{"iv_float", "wManager", "mDetailWindow"}) {
            set("com.zaltaro.sdk.MyWindowManager", name, null);
        }
        for (String name : new String[]{"appId", "appKey", "styleName", "appId_kefu"}) {
            set("com.zaltaro.sdk.GKInnerSdk", name, "");
        }
        set("com.zaltaro.sdk.GKInnerSdk", "mCallBack", null);
        set("com.zaltaro.sdk.VelbeTorManager", "isOpenPay", false);
        set("com.zaltaro.sdk.VelbeTorManager", "mListener", null);
        set("com.zaltaro.sdk.Constant", "isShowKefu", false);
        for (String name : new String[]{"com.sdk.pluglibrary.PlugImp", "com.sdk.pluglibrary.gdt.GDTPlugImp",
                "com.sdk.pluglibrary.tf.TFPlugImp"}) {
            set(name, "instance", null);
        }
        Class<?> tf = Class.forName("com.velbetor.tfsdk.TFSdkInner");
        Object inner = field(tf, "instance").get(null);
        for (String name : new String[]{"device_id", "click_id", "user_id"}) {
            field(tf, name).set(inner, null);
        }
        field(tf, "isAlreadyReportKbi").set(inner, false);
        for (String name : new String[]{"eventToTypeMap", "eventToScoreMap", "headerMap"}) {
            ((Map<?, ?>) field(tf, name).get(inner)).clear();
        }
        com.velbetor.tfsdk.TFSdkManager.onDestroy();
        AppLog.received.clear();
        GDTAction.received.clear();
        BaiduAction.received.clear();
        TurboAgent.received.clear();
        JVerificationInterface.setLoginResult(null, null);
        deviceIds.clear();
        return server;
    }

    /** Points OAID slot 0 at a content provider of this device that answers the given OAID. */
    public static void provideOaid(String value) {
        deviceIds.put("oaid", value);
        System.setProperty("com.mob.commons.k.95", "content://test.oaid/oaid");
        Robolectric.setupContentProvider(OaidProvider.class, "test.oaid");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server replacement has received a request starting with the prefix. */
    public static String awaitRequest(ReplacementServer server, String prefix) throws InterruptedException {
        waitUntil(() -> find(server, prefix) != null);
        return find(server, prefix);
    }

    public static String find(ReplacementServer server, String prefix) {
        for (String request : server.requests()) {
            if (request.startsWith(prefix)) {
                return request;
            }
        }
        return null;
    }

    /** Starts the GKInnerSdk screen that the given activity asked for. */
    public static GKInnerSdk openScreen(Activity from) {
        return Robolectric.buildActivity(GKInnerSdk.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static WebView webView(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Plays the page: the screen's WebViewClient gets the address the page would open. */
    public static boolean open(Activity screen, String url) {
        WebView webView = webView(screen);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    /** The address the login page opens once the user has logged in through the server. */
    public static String loginResult(JSONObject login, String birthday, String bindStatu, String kefu) {
        return "sdk://exit?action=login&open_id=" + login.optString("open_id") + "&token=" + login.optString("token")
                + "&timestamp=" + login.optString("timestamp") + "&login_key=" + login.optString("login_key")
                + "&login_count=" + login.optString("login_count")
                + "&create_time=" + login.optString("create_time").replace(" ", "+").replace(":", "%3A")
                + "&bind_statu=" + bindStatu + "&birthday=" + birthday + "&kefu=" + kefu;
    }

    private static void set(String className, String name, Object value) throws Exception {
        field(Class.forName(className), name).set(null, value);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The device's id services: one row with a "value" column. */
    public static class OaidProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{deviceIds.get(uri.getLastPathSegment())});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
