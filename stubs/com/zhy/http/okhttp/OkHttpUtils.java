/*
 * Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils), which no registry serves: a form
 * POST built by chained calls, sent with okhttp3, its answer handed to the callback on the UI thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
	private static final OkHttpClient client = new OkHttpClient();

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static class PostFormBuilder {
		private final Request.Builder request = new Request.Builder();
		private final FormBody.Builder form = new FormBody.Builder();

		public PostFormBuilder url(String url) {
			request.url(url);
			return this;
		}

		public PostFormBuilder addHeader(String name, String value) {
			request.addHeader(name, value);
			return this;
		}

		public PostFormBuilder addParams(String name, String value) {
			form.add(name, value);
			return this;
		}

		public RequestCall build() {
			return new RequestCall(request.post(form.build()).build());
		}
	}

	public static class RequestCall {
		private final Request request;

		RequestCall(Request request) {
			this.request = request;
		}

		/** 异步发送；结果在主线程交给 callback（id 为 0） */
		public void execute(final StringCallback callback) {
			// In this stub a null callback is not replaced, so posting the result throws;
			// okhttputils swaps in a default no-op callback and also calls onBefore and onAfter,
			// which are absent here.
			final Handler main = new Handler(Looper.getMainLooper());
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(final Call call, final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(call, e, 0);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) {
					try {
						if (!response.isSuccessful()) {
							throw new IOException("HTTP " + response.code());
						}
						final String text = response.body().string();
						main.post(new Runnable() {
							@Override
							public void run() {
								callback.onResponse(text, 0);
							}
						});
					} catch (IOException e) {
						onFailure(call, e);
					} finally {
						response.close();
					}
				}
			});
		}
	}
}
