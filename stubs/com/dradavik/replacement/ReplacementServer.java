/*
 * Answers every route from in-memory maps on one local server in place of remote services, so
 * users, orders, clicks and score configs are lost when the process ends; start() must run before
 * login(), click(), pay() or any SDK request, and reset() clears both the state and the request
 * log.
 */
package com.dradavik.replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Replacement for the servers the SDK calls (pool server, attribution service, channel event log,
 * user SDK server, TF server, real-name service), for tests and the example. One HTTP server on
 * 127.0.0.1:47613; every answer is computed from the request and the state kept here (users,
 * orders, ad clicks, score configs). No real pages are served: a run plays the login and payment
 * pages through login() and pay(). Sign keys and app ids come from the SDK's own poolsdk.properties.
 */
public class ReplacementServer {

    public static final int PORT = 47613;
    // The channel event log's sign key, the literal ChannelEventReport signs with.
    private static final String LOG_SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String JSON = "application/json; charset=utf-8";

    private static ReplacementServer running;

    private final Properties config = new Properties();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    // open_id -> {open_id, token, timestamp, login_key, login_count, create_time, birthday}
    private final Map<String, JSONObject> users = new HashMap<>();
    // query_id -> the order's request fields plus query_id, product_id, paid, confirmed
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    // oaid -> click_id
    private final Map<String, String> clicks = new HashMap<>();
    // app_id -> score config
    private final Map<String, String> scores = new HashMap<>();

    private ReplacementServer() {
        try (InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream("poolsdk.properties")) {
            if (in != null) config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized ReplacementServer start() {
        // Only one instance ever binds the fixed port, and later start() calls reuse it, so two
        // servers or another port are not possible in one process.
        if (running == null) {
            ReplacementServer s = new ReplacementServer();
            try {
                final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", s::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "replacement-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes its daemon flag from the thread that starts it.
                Thread starter = new Thread(http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            running = s;
        }
        return running;
    }

    /** Plays the web login page: creates or updates the user and issues a new token and login_key. */
    public synchronized JSONObject login(String openId, String birthday) {
        JSONObject user = users.get(openId);
        if (user == null) {
            user = json("open_id", openId, "login_count", 0,
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            users.put(openId, user);
        }
        put(user, "login_count", user.optInt("login_count") + 1);
        put(user, "token", newId());
        put(user, "login_key", newId());
        put(user, "timestamp", System.currentTimeMillis() / 1000);
        put(user, "birthday", birthday);
        return json("open_id", openId, "token", user.opt("token"), "timestamp", user.opt("timestamp"),
                "login_key", user.opt("login_key"), "login_count", user.opt("login_count"),
                "create_time", user.opt("create_time"));
    }

    /** Records an ad click for the oaid and returns its click_id. */
    public synchronized String click(String oaid) {
        String clickId = newId();
        clicks.put(oaid, clickId);
        return clickId;
    }

    public synchronized void setScores(String appId, String json) {
        scores.put(appId, json);
    }

    /** Plays the payment app: marks the pool order paid. */
    public synchronized void pay(String queryId) {
        JSONObject order = orders.get(queryId);
        if (order == null) throw new IllegalArgumentException("unknown order " + queryId);
        put(order, "paid", true);
    }

    /** Every request received, "METHOD /path?query body", in arrival order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public synchronized void reset() {
        users.clear();
        orders.clear();
        clicks.clear();
        scores.clear();
        requests.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body);
            requests.add(line);
            System.out.println("[server] " + line);
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                // Each request is handled under the same lock that login(), click(), pay() and
                // reset() take, so requests are served one at a time.
                dispatch(ex, ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), q, body);
            }
        } catch (Exception e) {
            reply(ex, 500, json("code", 500, "msg", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex, String route, Map<String, String> q, String body) throws IOException {
        switch (route) {
            case "GET /pool/login/check": {
                JSONObject user = users.get(q.get("open_id"));
                // Only the app id from poolsdk.properties and the user's latest token are checked,
                // and nothing checks time, so a token stays valid until the next login() for that
                // open_id.
                if (!config.getProperty("appId", "").equals(q.get("app_id"))) {
                    reply(ex, 200, json("code", 1, "msg", "unknown app_id"));
                } else if (user == null || !user.optString("token").equals(q.get("token"))) {
                    reply(ex, 200, json("code", 1, "msg", "token invalid"));
                } else {
                    reply(ex, 200, json("code", 0, "msg", "ok", "data", json("open_id", q.get("open_id"))));
                }
                return;
            }
            case "GET /pool/order/create": {
                double amount;
                try {
                    amount = Double.parseDouble(q.get("amount"));
                } catch (RuntimeException e) {
                    amount = 0;
                }
                if (!users.containsKey(q.get("open_id"))) {
                    reply(ex, 200, json("code", 1, "msg", "unknown user"));
                } else if (!(amount > 0)) {
                    reply(ex, 200, json("code", 1, "msg", "bad amount"));
                } else {
                    String queryId = newId();
                    String productId = q.get("app_id") + "_" + q.get("exchange");
                    JSONObject order = new JSONObject(q);
                    put(order, "query_id", queryId);
                    put(order, "product_id", productId);
                    put(order, "paid", false);
                    put(order, "confirmed", false);
                    orders.put(queryId, order);
                    reply(ex, 200, json("code", 0, "msg", "ok", "data", json("query_id", queryId, "product_id", productId)));
                }
                return;
            }
            case "GET /sdk/attribution": {
                boolean clicked = clicks.containsKey(q.get("oaid")) || clicks.containsKey(q.get("imei"));
                send(ex, 200, "text/plain; charset=utf-8", clicked ? "1" : "0");
                return;
            }
            case "POST /log/report": {
                Map<String, String> f = params(body);
                String sign = md5hex(String.format("action=%sdata=%st=%sta=%s%s",
                        f.get("action"), f.get("data"), f.get("t"), f.get("ta"), LOG_SIGN_KEY));
                reply(ex, 200, sign.equals(f.get("sign")) ? json("code", 0, "msg", "ok") : json("code", 1, "msg", "sign error"));
                return;
            }
            case "GET /api/pay/confirm": {
                JSONObject user = users.get(q.get("open_id"));
                if (user == null || !user.optString("login_key").equals(q.get("login_key"))) {
                    reply(ex, 200, json("code", 1, "msg", "login expired"));
                    return;
                }
                JSONArray list = new JSONArray();
                for (JSONObject order : orders.values()) {
                    if (order.optString("open_id").equals(q.get("open_id")) && order.optBoolean("paid") && !order.optBoolean("confirmed")) {
                        // game_amount is the amount with the decimal point moved one place right
                        // and then truncated: "6.5" gives 65 and "0.05" gives 0. Each paid order
                        // is listed once and then marked confirmed.
                        int gameAmount = new BigDecimal(order.optString("amount")).movePointRight(1).intValue();
                        list.put(json("order_id", order.optString("query_id"), "game_amount", String.valueOf(gameAmount)));
                        put(order, "confirmed", true);
                    }
                }
                reply(ex, 200, json("code", 0, "msg", "ok", "model_list", list));
                return;
            }
            case "POST /api/app_error":
                if (isJsonArray(body)) reply(ex, 200, json("code", 0));
                else reply(ex, 400, json("code", 400, "msg", "not a JSON array"));
                return;
            case "GET /sdk/regirest": {
                if (signKey(q.get("app_id")) == null) {
                    reply(ex, 403, json("code", 403, "msg", "unknown app_id"));
                    return;
                }
                String clickId = clicks.get(q.get("oaid"));
                if (clickId == null) clickId = clicks.get(q.get("imei"));
                String deviceId = md5hex(q.get("app_id") + q.get("oaid") + q.get("imei"));
                reply(ex, 200, json("device_id", deviceId, "click_id", clickId == null ? "" : clickId));
                return;
            }
            case "POST /sdk/event": {
                String key = signKey(ex.getRequestHeaders().getFirst("app_id"));
                if (key == null || !md5hex(body + key).equals(ex.getRequestHeaders().getFirst("sign"))) {
                    reply(ex, 403, json("code", 403, "msg", "sign error"));
                } else if (!isJsonArray(body)) {
                    reply(ex, 400, json("code", 400, "msg", "not a JSON array"));
                } else {
                    reply(ex, 200, json("code", 0, "msg", "ok"));
                }
                return;
            }
            case "GET /sdk/score": {
                String score = scores.get(q.get("app_id"));
                if (score == null) {
                    reply(ex, 404, json("code", 404, "msg", "no score config"));
                } else {
                    send(ex, 200, JSON, score);
                }
                return;
            }
            case "GET /api/v2/default/cid": {
                String oid = String.valueOf(q.get("oid"));
                // The user is the text after the first underscore, so "1_abc" gives "abc"; an oid
                // with no underscore is used whole.
                JSONObject user = users.get(oid.substring(oid.indexOf('_') + 1));
                if (!config.getProperty("TF_VerifyNameKey", "").equals(q.get("key"))) {
                    reply(ex, 200, json("code", 403, "msg", "key error", "data", new JSONObject()));
                } else if (user == null || user.optString("birthday").isEmpty()) {
                    reply(ex, 200, json("code", 404, "msg", "not verified", "data", new JSONObject()));
                } else {
                    reply(ex, 200, json("code", 200, "msg", "ok", "data", json("ymd", user.optString("birthday"))));
                }
                return;
            }
            default:
                reply(ex, 404, json("code", 404, "msg", "not found: " + route));
        }
    }

    // The TF sign key of a TF app id, null for an unknown app.
    private String signKey(String appId) {
        // Only the one TF_AppId is known, so any other id, or null, gets no key and a 403.
        return appId != null && appId.equals(config.getProperty("TF_AppId")) ? config.getProperty("TF_SignKey") : null;
    }

    private static void reply(HttpExchange ex, int status, JSONObject o) throws IOException {
        send(ex, status, JSON, o.toString());
    }

    private static boolean isJsonArray(String s) {
        try {
            new JSONArray(s);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Query string or form body to a map, names and values URL-decoded.
    private static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JSONObject json(Object... nameValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < nameValues.length; i += 2) put(o, (String) nameValues[i], nameValues[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
