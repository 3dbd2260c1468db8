/*
 * Blocking HTTP helpers, so they must run off Android's main thread. http_get and http_post each
 * open a fresh HttpURLConnection, pass it to readBody to get the answer, and disconnect in finally
 * whether reading succeeds or throws. makeURL builds the query strings that these calls are given.
 */
package com.example.servicejar;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class ApiClient {

	/** GET：返回应答内容，应答不是200时返回null */
	public static String http_get(Context context, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** POST：list的每一项作为一个表单字段 */
	public static String http_post(Context context, String url,
			ArrayList<String> list) throws IOException {
		// Each item is encoded whole and joined with &, so items are bare values, not key=value
		// pairs: ["a b", "c"] gives a+b&c, and an empty list posts an empty body.
		StringBuilder body = new StringBuilder();
		for (String item : list) {
			if (body.length() > 0) {
				body.append("&");
			}
			body.append(URLEncoder.encode(item, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			// The body must be written and closed before readBody asks for the response code,
			// because that request is what completes the exchange.
			os.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	public static String makeURL(String url, Map<String, Object> map) {
		if (map == null) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		boolean first = true;
		try {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (!first) {
					sb.append("&");
				}
				first = false;
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (IOException e) {
			// Only UnsupportedEncodingException can land here, and UTF-8 is always supported; the
			// URL built so far is still returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		// Any status but 200, including other 2xx codes, gives null without reading the body;
		// connection failures still throw IOException.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		is.close();
		// Decodes as UTF-8, whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
