/*
 * Static helpers for talking to the server: sending a request on a background thread, parsing a
 * JSON reply by its retCode, building a sorted parameter string for signing, hashing it with MD5,
 * and posting raw content over HTTP. postData and parseResponse fit together: postData returns the
 * reply text or null, and parseResponse turns that text into an instance of the requested class.
 * buildSignString and md5 are independent of the network calls. The only shared state is the
 * lazily created MessageDigest, which is guarded by a lock.
 */
package com.mivotro.shaoxing.api;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 提供常用API接口的静态帮助类*/
public class ApiClient{
	
	/**
	 * Runs the request on a daemon thread, so it won't keep the JVM alive. Any exception while
	 * creating or starting the thread is swallowed.
	 */
	public static void sendInBackground(String content){
		try{
			Thread thread = new RequestThread(content);
			thread.setDaemon(true);
			thread.start();
		}catch(Exception e){
			
		}
	}
	/**
	 * @description 解析从服务器返回来的网络请求返回数据
	 */
	public static Object parseResponse(String responseData, Class<?> mClass){
		// Null or empty input returns null without parsing.
		if (responseData == null || responseData.equals("")) {
			return null;
		}
		Object info = null;
		try {
			JSONObject json = new JSONObject(responseData);
			// A retCode of "400" yields a bare Object and "000000" yields retDesc deserialized
			// into mClass by Gson. "300" and every other code yield null. A missing retCode or
			// retDesc, or bad JSON, is rethrown as a RuntimeException.
			String retCode = json.getString("retCode").trim();
			//系统中断等异常
			if (retCode.equals("400")) {
				info = new Object();
			}else if (retCode.equals("300")) {
				//请求超时
			}else if(retCode.equals("000000")){
				Gson gson = new Gson();
				info = gson.fromJson(json.getJSONObject("retDesc").toString(),mClass);
			}
		} catch (Exception e) {
			throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!" + e);
		}
		return info;
	}
	/**
	 * 构造api参数的签名串（按参数名排序，不含sign参数）
	 */
	public static String buildSignString(Map<String, String> paramsMap) {
		// Keys are copied into an array, and Arrays.asList is a view over that array, so the sort
		// works on the copy and leaves the map alone. Example: {b=2, a=1, sign=x} gives "a=1&b=2".
		String[] paramsNameArr = paramsMap.keySet().toArray(new String[paramsMap.size()]);
		List<String> paramsNames = Arrays.asList(paramsNameArr);
		Collections.sort(paramsNames);
		StringBuilder builder = new StringBuilder();
		for (String paramsName : paramsNames) {
			if ("sign".equals(paramsName)) {
				continue;
			}
			builder.append(paramsName).append("=").append(paramsMap.get(paramsName));
			builder.append("&");
		}
		// Removes the trailing "&". An empty map, or one holding only "sign", returns "".
		if (builder.length() > 0) {
			builder.delete(builder.length() - "&".length(), builder.length());
		}
		return builder.toString();
	}
	
	/**
	 * Shared, lazily created digest. All use of it happens inside the lock in md5, because a
	 * MessageDigest keeps internal state between update and digest.
	 */
	private static MessageDigest digest;
	/**
	 * 计算字符串的MD5摘要（十六进制）
	 */
	public static final String md5(String str) throws NoSuchAlgorithmException,UnsupportedEncodingException {
		byte[] digestByte = null;
		// The lock is a string literal, which is interned, so every call synchronizes on the same
		// object.
		synchronized ("#L_MDB_L#") {
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			digest.update(str.getBytes("UTF-8"));
			digestByte = digest.digest();
			digest.reset();
		}
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < digestByte.length; i++) {
			// Bytes are signed, so negatives are shifted into 0..255 and single hex digits are
			// zero-padded. For example, byte -1 becomes "ff" and byte 10 becomes "0a", which gives
			// 32 hex characters for the 16-byte digest.
			int v = digestByte[i];
			if (v < 0)
				v += 256;
			if (v < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}
	
	/**
	 * 1:提交数据类，post请求
	 * 2:返回服务器回应的数据，失败则返回null
	 */
	public static String postData(String content,String url,String charSet)
	{
		String responseData = null;
		HttpURLConnection conn = null;
		try
		{
			// This exception is caught below, so a missing URL simply makes the method return
			// null. A missing charset falls back to utf-8.
			if(url == null || "".equals(url))
				throw new Exception("URL has not been set yet!");
			if(charSet == null || "".equals(charSet))
				charSet = "utf-8";
			
			URL mURL = new URL(url);
			conn = (HttpURLConnection)mURL.openConnection();
			conn.setDoOutput(true);//允许输出
			conn.setRequestMethod("POST");
			// The same charset names the body in this header, encodes the written content and
			// decodes the reply.
			conn.setRequestProperty("Content-Type", "application/octet-stream"+";charset=\""+charSet+"\"");
			conn.setRequestProperty("ESN","YOUR_ESN");
			// Connect and read each time out after 20 seconds. A timeout ends in the catch and
			// returns null.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			
			OutputStream os = conn.getOutputStream();  
			OutputStreamWriter osWriter = new OutputStreamWriter(os,charSet);
			BufferedWriter writer = new BufferedWriter(osWriter);
			
			writer.write(content);
			writer.flush();
			os.flush();
			writer.close();
			
			InputStream inputStream = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			byte[] buffer = new byte[512];
			int count = 0;
			// Reads until the stream reports -1, accumulating every chunk before decoding, so
			// multibyte characters split across 512-byte reads still decode correctly.
			while ((count = inputStream.read(buffer, 0, buffer.length)) >= 0)
			{
				baos.write(buffer, 0, count);
				baos.flush();
			}
			responseData = baos.toString(charSet);
			inputStream.close();
		}catch (Exception e){
		}finally{
			// The connection is disconnected whether the request succeeded or failed.
			if (conn != null)
				conn.disconnect();
		}
		return responseData;
	}
	/**在后台线程中执行请求*/
	public static class RequestThread extends Thread{
		private String content = "";
		public RequestThread(String content){
			this.content = content;
		}
		@Override
		public void run() {
			HttpUtil.request(content);
		}
	}
}
