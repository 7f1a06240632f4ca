// Part of the stand-in for the app's servers: the easy-charge order statistics, the operator's latest promotions
// with their pictures, and Weibo's follow and post service (data: standin/mobile.json, pictures standin/mobile_*).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileHandler implements Backend.Handler {
	/** Follows made and the last post of each user (by token) since the server started. */
	private static final Set<String> follows = new HashSet<String>();
	private static final Map<String, String> lastPosts = new HashMap<String, String>();
	private static long postId = 0;

	@Override
	public Reply handle(Request request) throws Exception {
		JsonObject data = Data.json("mobile.json").getAsJsonObject();
		if (request.file().equals("easycharge.jsp") && request.param("action").equals("order")) {
			JsonObject types = data.getAsJsonObject("orderTypes");
			return Reply.found(types.has(request.param("type")) ? types.get(request.param("type")).getAsString() : null);
		}
		if (request.file().equals("api.jsp") && request.param("action").equals("getLatestActivity")) {
			return Reply.found(data.getAsJsonArray("activities"));
		}
		if (request.path.startsWith("/wisdomShaoXin/uploadfiles/")) {
			InputStream in = MobileHandler.class.getResourceAsStream("/standin/mobile_" + request.file());
			return in == null ? Reply.notFound() : Reply.bytes("image/png", read(in));
		}
		if (request.host.equals("api.weibo.com")) {
			return weibo(data.getAsJsonObject("weibo"), request);
		}
		return null;
	}

	private static synchronized Reply weibo(JsonObject data, Request request) {
		// Only the access_token parameter is read; Weibo also takes the token in an OAuth2
		// Authorization header, unlike this stub.
		String token = request.param("access_token");
		List<JsonObject> users = Data.where(data.getAsJsonArray("users"), "access_token", token);
		if (users.isEmpty()) {
			return error(403, 21332, "invalid_access_token");
		}
		JsonObject user = users.get(0);
		if (request.path.equals("/2/friendships/create.json")) {
			String name = request.param("screen_name");
			List<JsonObject> accounts = Data.where(data.getAsJsonArray("accounts"), "screen_name", name);
			if (accounts.isEmpty()) {
				return error(400, 20003, "User does not exists!");
			}
			if (user.getAsJsonArray("follows").contains(new JsonPrimitive(name)) || !follows.add(token + "\n" + name)) {
				return error(403, 20506, "Already followed");
			}
			return Reply.json(accounts.get(0));
		}
		if (request.path.equals("/2/statuses/update.json")) {
			String status = request.param("status");
			if (status.isEmpty() || status.length() > 140) {
				return error(400, 20012, "Text too long, please input text less than 140 characters!");
			}
			if (status.equals(lastPosts.get(token))) {
				return error(400, 20019, "Repeated weibo text!");
			}
			lastPosts.put(token, status);
			// Weibo returns a full status with a user object; this stub gives only id, text and
			// the bare screen name as user.
			JsonObject post = new JsonObject();
			post.addProperty("id", ++postId);
			post.addProperty("text", status);
			post.add("user", user.get("screen_name"));
			return Reply.json(post);
		}
		return error(404, 10014, "Request api not found!");
	}

	/**
	 * Weibo's error body also names the called path in a request field; this stub omits it.
	 */
	private static Reply error(int status, int code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("error", message);
		error.addProperty("error_code", code);
		return new Reply(status, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
