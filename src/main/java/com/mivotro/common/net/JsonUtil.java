/*
 * Turns reply text into Gson-mapped objects after a status check. content parses the reply and
 * throws when resultCode is present and is not "200". Each public method catches that and any
 * parse error, and returns null. The methods read resultContent as an array, an object or text,
 * and parse chooses between the list and object forms.
 */
package com.mivotro.common.net;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口应答：{"resultCode":"200","resultMsg":"…","resultContent":[…]|{…}|"…"}
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 列表：json为数组时逐项转换，否则取应答的resultContent数组。非200、无内容或解析失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(String json, Class<?> c) {
		try {
			String text = json.trim();
			// A top-level array skips content, so no status check applies to it; each element is
			// turned back into JSON text and mapped to c by Gson.
			JSONArray array = text.startsWith("[") ? new JSONArray(text) : content(text).getJSONArray("resultContent");
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(gson.fromJson(array.get(i).toString(), c));
			}
			return (List<T>) list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 对象：resultContent为对象时转换它，否则转换整个应答。非200或解析失败时返回null
	 */
	public static Object parseObject(String json, Class<?> c) {
		try {
			JSONObject reply = content(json);
			// optJSONObject gives null when resultContent is missing, an array or text, and in
			// that case the whole reply is mapped to c instead.
			JSONObject value = reply.optJSONObject("resultContent");
			return gson.fromJson((value != null ? value : reply).toString(), c);
		} catch (Exception e) {
			return null;
		}
	}

	/** resultContent为数组时得到列表，否则得到对象 */
	@SuppressWarnings("unchecked")
	public static <T> T parse(String json, Class<?> c) {
		try {
			// The reply is parsed here and then again inside parseList or parseObject; a failing
			// status returns null from this check.
			if (content(json).opt("resultContent") instanceof JSONArray) {
				return (T) parseList(json, c);
			}
		} catch (Exception e) {
			return null;
		}
		return (T) parseObject(json, c);
	}

	/** 服务器的提示信息resultMsg，失败返回null */
	public static String parseMessage(String json) {
		try {
			return new JSONObject(json).getString("resultMsg");
		} catch (Exception e) {
			return null;
		}
	}

	/** resultContent的文本，非200或失败返回null */
	public static String parseString(String json) {
		try {
			return content(json).getString("resultContent");
		} catch (Exception e) {
			return null;
		}
	}

	/** 解析应答，resultCode存在且不为200时抛出异常 */
	private static JSONObject content(String json) throws Exception {
		JSONObject reply = new JSONObject(json);
		// A missing resultCode counts as "200", and optString also turns a numeric 200 into the
		// text "200".
		String code = reply.optString("resultCode", "200");
		if (!"200".equals(code)) {
			throw new Exception("resultCode " + code + ": " + reply.optString("resultMsg"));
		}
		return reply;
	}
}
