// Part of the stand-in for the app's servers: the common phone directory (api.jsp, action getNumber) and the
// YueTao card service (its users with card and password, merchants by QR code, verification codes,
// registration, profile and password changes). Data: standin/misc.json; the service keeps its changes there
// until the data is reset.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

public class MiscHandler implements Backend.Handler {
	private static final String FILE = "misc.json";
	private static final Random random = new Random();

	@Override
	public Reply handle(Request request) {
		if (request.file().equals("api.jsp") && request.param("action").equals("getNumber")) {
			return Reply.found(Data.json(FILE).getAsJsonObject().getAsJsonArray("numbers"));
		}
		if (!request.path.startsWith("/ytk/interface/")) {
			return null;
		}
		JsonObject data = Data.json(FILE).getAsJsonObject();
		JsonArray users = data.getAsJsonArray("ytkUsers");
		String phone = request.param("phone");
		JsonObject user = first(Data.where(users, "phone", phone));
		switch (request.file()) {
		case "login.jsp":
			if (user == null) {
				user = first(Data.where(users, "number", phone));
			}
			if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
				return Reply.found(null);
			}
			JsonObject found = user.deepCopy();
			found.remove("password");
			return Reply.found(one(found));
		case "QRCode.jsp":
			JsonObject shop = first(Data.where(data.getAsJsonArray("ytkShops"), "businessId", request.param("businessId")));
			if (shop == null) {
				return Reply.found(null);
			}
			JsonObject business = shop.deepCopy();
			JsonObject visits = business.remove("visits").getAsJsonObject();
			String card = request.param("ytkId");
			business.addProperty("times", visits.has(card) ? visits.get(card).getAsString() : "0");
			return Reply.found(one(business));
		case "sendCode.jsp":
		case "verifyCode.jsp":
			if (user == null && request.file().equals("verifyCode.jsp")) {
				return Reply.envelope("201", "该手机尚未注册", null);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			data.getAsJsonObject("codes").addProperty(phone, code);
			save(data);
			return Reply.envelope("200", "验证码已发送", code);
		case "addUser.jsp":
			if (user != null) {
				return Reply.envelope("200", "该手机号已注册", "该手机号已注册");
			}
			user = new JsonObject();
			user.addProperty("phone", phone);
			user.addProperty("password", request.param("password"));
			user.addProperty("number", String.format("YT%08d", 20260001 + users.size()));
			user.addProperty("age", "");
			user.addProperty("sex", "");
			user.addProperty("times", "0");
			user.addProperty("like", "");
			users.add(user);
			save(data);
			return Reply.envelope("200", "注册成功！", "注册成功！");
		case "personalInfo.jsp":
			if (user == null) {
				return Reply.envelope("201", "该用户不存在", null);
			}
			user.addProperty("age", request.param("age"));
			user.addProperty("sex", request.param("sex"));
			save(data);
			return Reply.envelope("200", "个人资料修改成功！", null);
		case "savePwd.jsp":
			if (user == null) {
				return Reply.envelope("201", "该手机尚未注册", null);
			}
			user.addProperty("password", request.param("newPassword"));
			save(data);
			return Reply.envelope("200", "密码重置成功", "密码重置成功");
		case "modifyPwd.jsp":
			if (user == null || !user.get("password").getAsString().equals(request.param("oldPassword"))) {
				return Reply.envelope("201", "原密码错误！", null);
			}
			user.addProperty("password", request.param("newPassword"));
			save(data);
			return Reply.envelope("200", "个人密码修改成功！", null);
		default:
			return null;
		}
	}

	private static JsonObject first(List<JsonObject> found) {
		return found.isEmpty() ? null : found.get(0);
	}

	private static JsonArray one(JsonObject object) {
		JsonArray array = new JsonArray();
		array.add(object);
		return array;
	}

	private static void save(JsonObject data) {
		Data.replace(FILE, data.toString());
	}
}
