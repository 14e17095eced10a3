/*
 * Sends the SDK's HTTP requests with HttpURLConnection. sendAppErrorMsg posts JSON on its own
 * thread and only logs the outcome. get runs on the caller's thread and throws on any status
 * outside 2xx. Both read response text through readBody, which uses the error stream for statuses
 * of 400 and above.
 */
package com.zaltaro.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK 服务器请求（HttpURLConnection）。
 */
public class GKNetManager {

    private static final String TAG = "GKNetManager";

    /**
     * 上报页面加载错误：后台线程把 JSON 数组 POST 到 {server}/api/app_error，结果只打日志。
     */
    public static void sendAppErrorMsg(final String json) {
        // The address is built on the calling thread from the serverUrl in force at that moment.
        // If serverUrl is still "", the relative address makes new URL throw a
        // MalformedURLException, which the catch below logs.
        final String url = Constant.serverUrl + "/api/app_error";
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 10 seconds, and the resulting
                    // IOException is logged rather than thrown.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    // The body must be written and the stream closed before getResponseCode, which
                    // sends the request and waits for the answer.
                    out.close();
                    int code = conn.getResponseCode();
                    Log.i(TAG, "app_error " + code + " " + readBody(conn));
                } catch (IOException e) {
                    Log.e(TAG, "app_error failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 同步 GET，返回 2xx 应答内容；在调用者的线程上执行。
     */
    static String get(String url) throws IOException {
        // No request method is set, so this is a GET, sent when getResponseCode is called.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            String body = readBody(conn);
            // The body is read before this check, so the exception message carries the server's
            // error text.
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code + " " + body);
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        // Statuses of 400 and above come through getErrorStream, which can be null when there is
        // no body; that case returns "".
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Copies in 1024-byte chunks until end of stream, then decodes everything as UTF-8
        // whatever charset the server declares.
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
