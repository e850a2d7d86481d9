// Replacement for com.loyal.tools.http.FastHttp: real HTTP through HttpURLConnection (so the JVM's
// http.proxyHost/http.proxyPort apply) on a worker thread; the callback runs on the main thread.
package com.loyal.tools.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FastHttp {

	private static final int TIMEOUT_MS = 15000;

	public static void ajaxGet(String url, AjaxCallBack callBack) {
		send(url, null, null, callBack);
	}

	/** Posts {@code body} as it is when it is given, otherwise {@code form} url-encoded. */
	public static void ajaxPost(String url, String body, Map<String, String> form, AjaxCallBack callBack) {
		String content = body != null ? body : formBody(form);
		String type = body != null ? "text/plain; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8";
		send(url, content, type, callBack);
	}

	private static String formBody(Map<String, String> form) {
		StringBuilder sb = new StringBuilder();
		if (form != null) {
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
			}
		}
		return sb.toString();
	}

	private static void send(final String url, final String content, final String type, final AjaxCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				final ResponseEntity entity = request(url, content, type);
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(entity);
					}
				});
			}
		}, "FastHttp");
		t.setDaemon(true);
		t.start();
	}

	private static ResponseEntity request(String url, String content, String type) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (content != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(content.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			return new ResponseEntity(status, in == null ? "" : read(in));
		} catch (IOException e) {
			return new ResponseEntity(0, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = is.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		}
	}
}
