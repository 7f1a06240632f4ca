// Part of the stand-in for the app's servers: the lottery server (draws, draw history, news, login,
// registration; data: standin/lottery.json) and the lottery pay page, a billing service that answers
// unpaid unless a test sets paid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LotteryHandler implements Backend.Handler {
	/** Set by a test's own call only. */
	public static boolean paid;

	@Override
	public Reply handle(Request request) {
		String file = request.file();
		if (!file.startsWith("int_CaiPiao_") && !file.equals("act_Lottery_dopay.html")) {
			return null;
		}
		JsonObject data = Data.json("lottery.json").getAsJsonObject();
		JsonArray draws = data.getAsJsonArray("draws");
		List<JsonObject> users = Data.where(data.getAsJsonArray("users"), "userPhone", request.param(file.endsWith("login.html") ? "phone" : "mobile"));
		switch (file) {
		case "int_CaiPiao_getKaiJiang.html": // the latest draw of each lottery
			Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
			for (JsonElement element : draws) {
				JsonObject draw = element.getAsJsonObject(), held = latest.get(draw.get("haotype").getAsString());
				if (held == null || held.get("curQiShu").getAsInt() < draw.get("curQiShu").getAsInt()) {
					latest.put(draw.get("haotype").getAsString(), draw);
				}
			}
			return Reply.found(latest.values());
		case "int_CaiPiao_getKaiJiangByType.html":
			return Reply.found(Data.where(draws, "haotype", request.param("lotteryId")));
		case "int_CaiPiao_getNewsList.html":
			return Reply.found(data.getAsJsonArray("news"));
		case "int_CaiPiao_login.html":
			return Reply.found(users.isEmpty() ? null : users.get(0));
		case "int_CaiPiao_doregister.html":
			return users.isEmpty() ? Reply.envelope("200", "注册成功!", null) : Reply.envelope("201", "该手机号已注册!", null);
		default:
			return Reply.text("text/html", "<html><body>" + request.param("type") + " " + request.param("number") + " × "
					+ request.param("beishu") + " " + request.param("mobile") + " 金额" + 2 * Integer.parseInt(request.param("beishu"))
					+ "元 " + (paid ? "已支付" : "未支付") + "</body></html>");
		}
	}
}
