/*
 * Sends HTTP requests with HttpURLConnection and returns the reply either as decoded text or as a
 * raw stream. Every text entry point goes through request or postBody, which build an optional
 * body, hand it to send and decode the bytes with read. send picks the method from the body alone:
 * a null body keeps the connection's default GET, and any body makes it a POST. Failures of any
 * kind are logged and returned as null rather than thrown.
 */
package com.mivotro.common.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：把参数发送到URL并返回应答
 */
public class HttpUtil {

	private static final String DEFAULT_CHARSET = "utf-8";

	/**
	 * 请求URL并以charset解码应答文本。参数为空时原样GET（查询串已在URL中），否则以charset编码后POST表单。
	 * 失败返回null
	 */
	public static String request(String url, Map<String, String> params, String charset) {
		// A null or empty charset falls back to utf-8, which is then used both to encode the form
		// and to decode the reply.
		if (charset == null || charset.length() == 0) {
			charset = DEFAULT_CHARSET;
		}
		try {
			String body = null;
			// A null or empty map leaves body null, so the URL is fetched as it is.
			if (params != null && params.size() > 0) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Pairs are joined with '&' in the map's iteration order, with each key and
					// value URL-encoded; for example, a map iterating q="a b" then n=null becomes
					// q=a+b&n=.
					if (form.length() > 0) {
						form.append("&");
					}
					String value = entry.getValue() == null ? "" : entry.getValue();
					form.append(URLEncoder.encode(entry.getKey(), charset)).append("=")
							.append(URLEncoder.encode(value, charset));
				}
				body = form.toString();
			}
			return read(send(url, body, "application/x-www-form-urlencoded; charset=" + charset, charset, null), charset);
		} catch (Exception e) {
			Log.v("HttpUtil", url + " 请求失败: " + e);
			return null;
		}
	}

	public static String request(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	public static String request(String url) {
		return request(url, null, DEFAULT_CHARSET);
	}

	public static String post(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	public static String post(String url, Map<String, String> params, String charset) {
		return request(url, params, charset);
	}

	/**
	 * Like every overload here, it only forwards to request, so a non-empty map is still sent as a
	 * POST body.
	 */
	public static String get(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	public static String get(String url, Map<String, String> params, String charset) {
		return request(url, params, charset);
	}

	public static String sendRequest(String url, Map<String, String> params, String charset) {
		return request(url, params, charset);
	}

	public static String fetch(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	public static String fetchWithCharset(String url, Map<String, String> params, String charset) {
		return request(url, params, charset);
	}

	public static String getContent(String url, Map<String, String> params, String charset) {
		return request(url, params, charset);
	}

	public static String requestString(String url, Map<String, String> params, String charset) {
		return request(url, params, charset);
	}

	public static String postForm(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	public static String getResponse(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	public static String requestWithParams(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	public static String requestDefaultCharset(String url, Map<String, String> params) {
		return request(url, params, DEFAULT_CHARSET);
	}

	/**
	 * 以给定的Content-Type POST一段文本（如SOAP报文），返回应答文本，失败返回null
	 */
	public static String postBody(String url, String body, String contentType) {
		try {
			return read(send(url, body, contentType, DEFAULT_CHARSET, null), DEFAULT_CHARSET);
		} catch (Exception e) {
			Log.v("HttpUtil", url + " 请求失败: " + e);
			return null;
		}
	}

	/** GET URL，返回应答流（图片、JSON），失败返回null */
	public static InputStream openStream(String url) {
		return openStream(url, null);
	}

	/** 带上会话cookie（如验证码）GET URL，返回应答流，失败返回null */
	public static InputStream openStream(String url, String cookie) {
		// The returned stream is still open, and the caller owns it and must close it.
		try {
			return send(url, null, null, DEFAULT_CHARSET, cookie);
		} catch (Exception e) {
			Log.v("HttpUtil", url + " 请求失败: " + e);
			return null;
		}
	}

	public static InputStream getInputStream(String url) {
		return openStream(url, null);
	}

	private static InputStream send(String url, String body, String contentType, String charset, String cookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each give up after 20 seconds of waiting.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// The body is encoded with the same charset that request declares in its Content-Type;
			// postBody always passes utf-8, whatever contentType it is given.
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes(charset));
			os.close();
		}
		return conn.getInputStream();
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// The stream is closed in finally even if reading fails. All bytes are collected before
		// decoding, so a multibyte character split across two 4096-byte reads still decodes
		// correctly.
		try {
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return out.toString(charset);
	}
}
