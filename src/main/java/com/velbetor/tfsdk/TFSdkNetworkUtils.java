/*
 * Sends GET and POST requests through HttpURLConnection; POST takes optional headers and a JSON
 * body. A 2xx reply goes to onFinish as UTF-8 text. Any other status goes to onError as
 * "code:errorbody", and an exception goes to onError as its text. Every request starts its own
 * thread, opens its own connection and disconnects it at the end, and nothing limits how many run
 * at once. Callers must not touch UI from the listener.
 */
package com.velbetor.tfsdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求工具：每个请求在新线程中执行，回调也在该网络线程中执行。
 */
class TFSdkNetworkUtils {

    /**
     * Ten seconds, applied both to connecting and to each read.
     */
    private static final int TIMEOUT = 10 * 1000;

    public static void httpGetRequestAsync(final String url, final HttpCallbackListener listener) {
        request("GET", url, null, null, listener);
    }

    public static void httpPostRequestAsync(final String url, final Map<String, String> headers, final String body,
                                            final HttpCallbackListener listener) {
        request("POST", url, headers, body, listener);
    }

    private static void request(final String method, final String url, final Map<String, String> headers,
                                final String body, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // Only a non-null body makes the request send a payload, which GET never does.
                    // Content-Type is set after the caller's headers, so it replaces any
                    // Content-Type they gave.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // getResponseCode sends the request and waits for the status; only 200–299
                    // counts as success.
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        listener.onFinish(read(connection.getInputStream()));
                    } else {
                        InputStream error = connection.getErrorStream();
                        // e.g. a 404 whose error body is "missing" gives "404:missing", and one
                        // with no error stream gives "404:".
                        listener.onError(code + ":" + (error == null ? "" : read(error)));
                    }
                } catch (Exception e) {
                    // A timeout gives e.g. "java.net.SocketTimeoutException: …". An exception
                    // thrown by onFinish itself also lands here, so a listener can get onFinish
                    // and then onError.
                    listener.onError(String.valueOf(e));
                } finally {
                    if (connection != null) {
                        // Runs on success and on failure alike, so no connection stays open.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Copies in 1 KB chunks until end of stream, closes it, then decodes all bytes at once, so a
     * multi-byte character split across chunks still decodes correctly.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public interface HttpCallbackListener {
        void onFinish(String response);

        void onError(String e);
    }
}
