/*
 * Wraps one shared OkHttpClient. get sends a request in the background and delivers its outcome on
 * the main thread through RequestCallBack. reportPost blocks the calling thread and returns the
 * body, so it must not run on the main thread. PoolLoginChecker and PoolPayCreateOrder both go
 * through get.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientManager {

	private static OkHttpClientManager instance;

	private final OkHttpClient client = new OkHttpClient();
	/**
	 * Bound to the main looper, so every RequestCallBack method runs on the UI thread whichever
	 * OkHttp thread finished.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface RequestCallBack {
		void onSuccess(String string);

		/**
		 * code is -1 for transport failures, such as no connection or a body read error; otherwise
		 * it is the HTTP status.
		 */
		void onFail(int code, String msg);
	}

	private OkHttpClientManager() {
	}

	/**
	 * Created lazily under the class lock, so every caller shares one client and its connection
	 * pool.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (instance == null) {
			instance = new OkHttpClientManager();
		}
		return instance;
	}

	/**
	 * 异步 GET，回调在主线程
	 */
	public void get(String url, final RequestCallBack callBack) {
		Request request = new Request.Builder().url(url).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFail(-1, e.getMessage());
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final int code = response.code();
				final boolean ok = response.isSuccessful();
				String body;
				try {
					// A failure while reading the body is routed to onFailure, so the caller still
					// gets onFail(-1, message); finally closes the response in both cases.
					body = response.body().string();
				} catch (IOException e) {
					onFailure(call, e);
					return;
				} finally {
					response.close();
				}
				// A failing reply with an empty body reports the status message instead, e.g. an
				// empty 500 reply gives onFail(500, reason phrase). A successful empty body stays
				// "".
				final String result = ok || body.length() > 0 ? body : response.message();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							callBack.onSuccess(result);
						} else {
							callBack.onFail(code, result);
						}
					}
				});
			}
		});
	}

	/**
	 * 同步表单 POST，返回服务器内容
	 */
	public String reportPost(String url, HashMap<String, String> params) throws IOException {
		FormBody.Builder form = new FormBody.Builder();
		// Each map entry becomes one form field, in HashMap order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			form.add(entry.getKey(), entry.getValue());
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		// The status is not checked: any reply body is returned as is, and try-with-resources
		// closes the response.
		try (Response response = client.newCall(request).execute()) {
			return response.body().string();
		}
	}
}
