// Part of the stand-in for the app's servers: one answer, and the app's reply envelope.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {
	static final Gson GSON = new Gson();
	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply text(String type, String text) {
		return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply json(Object value) {
		return text("application/json", value instanceof String ? (String) value : GSON.toJson(value));
	}

	public static Reply xml(String xml) {
		return text("text/xml", xml);
	}

	public static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	public static Reply notFound() {
		return new Reply(404, "text/plain", new byte[0]);
	}

	/** The app's reply envelope {resultCode, resultMsg, resultContent}. */
	public static Reply envelope(String code, String message, Object content) {
		JsonObject reply = new JsonObject();
		reply.addProperty("resultCode", code);
		reply.addProperty("resultMsg", message);
		if (content != null) {
			reply.add("resultContent", GSON.toJsonTree(content));
		}
		return json(reply.toString());
	}

	/** 200 with the content, or a "no data" answer when there is none. */
	public static Reply found(Object content) {
		boolean empty = content == null || content instanceof java.util.Collection && ((java.util.Collection<?>) content).isEmpty()
				|| content instanceof com.google.gson.JsonArray && ((com.google.gson.JsonArray) content).size() == 0;
		return empty ? envelope("201", "没有数据", null) : envelope("200", "成功", content);
	}
}
