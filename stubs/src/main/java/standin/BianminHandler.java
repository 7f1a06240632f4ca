// Part of the stand-in for the app's servers: 便民服务 and more 生活 — housekeeping, maternity nurses (search,
// detail, booking), pet hospitals, legal and psychological help, the website directory, recommended apps and
// their APK downloads (data: standin/bianmin.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BianminHandler implements Backend.Handler {

	@Override
	public Reply handle(Request request) {
		JsonObject data = Data.json("bianmin.json").getAsJsonObject();
		String file = request.file();
		if (file.equals("getHouseworkDetail.html")) {
			return listOrOne(Data.where(data.getAsJsonArray("housework"), "type", request.param("type")), request);
		}
		if (file.equals("getLegalAdviceDetail.html")) {
			return listOrOne(all(data.getAsJsonArray("legal")), request);
		}
		if (file.equals("getPsychologicalAdviceDetail.html")) {
			return listOrOne(all(data.getAsJsonArray("psychological")), request);
		}
		if (file.equals("pethospitail.jsp") && request.param("action").equals("getPets")) {
			return Reply.found(data.getAsJsonArray("pets"));
		}
		if (file.equals("api.jsp") && request.param("action").equals("getWebsite")) {
			return Reply.found(data.getAsJsonArray("websites"));
		}
		if (file.equals("app.jsp")) {
			return Reply.found(page(all(data.getAsJsonArray("apps")), request.param("pageNum"), request.param("pageSize")));
		}
		if (file.equals("yueSao.jsp")) {
			return yueSao(data.getAsJsonArray("yuesao"), request);
		}
		String url = "http://" + request.host + request.path;
		for (JsonElement apk : data.getAsJsonArray("apks")) {
			if (apk.getAsString().equals(url)) {
				return Reply.bytes("application/vnd.android.package-archive", ("PK apk " + url).getBytes(StandardCharsets.UTF_8));
			}
		}
		return null;
	}

	/** Without an id the records as a list, with one the record of that id as an object. */
	private static Reply listOrOne(List<JsonObject> records, Request request) {
		if (!request.params.containsKey("id")) {
			return Reply.found(records);
		}
		for (JsonObject record : records) {
			if (record.get("id").getAsString().equals(request.param("id"))) {
				return Reply.found(record);
			}
		}
		return Reply.found(null);
	}

	private static Reply yueSao(JsonArray nurses, Request request) {
		String action = request.param("action");
		if (action.equals("queryYueSao")) {
			// free nurses of the grade asked ("" = all) on the date asked, 5 a page
			List<JsonObject> found = new ArrayList<JsonObject>();
			String date = request.param("year") + "-" + request.param("month") + "-" + request.param("day");
			for (JsonObject nurse : all(nurses)) {
				boolean grade = request.param("grade").isEmpty() || nurse.get("jiBie").getAsString().equals(request.param("grade"));
				if (grade && !nurse.getAsJsonArray("busy").contains(new JsonPrimitive(date))) {
					found.add(nurse);
				}
			}
			JsonArray list = new JsonArray();
			for (JsonObject nurse : page(found, request.param("pageNo"), "5")) {
				list.add(nurse);
			}
			return withCookie(list.size() == 0 ? null : list, "");
		}
		String url = request.param("url");
		if (action.equals("viewYueSao")) {
			for (JsonObject nurse : Data.where(nurses, "viewUrl", url)) {
				return withCookie(nurse, "");
			}
		} else if (action.equals("dingYueSaoView")) {
			for (JsonObject nurse : Data.where(nurses, "dingUrl", url)) {
				JsonObject form = new JsonObject();
				form.addProperty("param", nurse.get("id").getAsString());
				return withCookie(form, "yuesao-" + nurse.get("id").getAsString());
			}
		} else if (action.equals("dingYueSao")) {
			// the booking holds only with the cookie the form was given for this nurse
			for (JsonObject nurse : Data.where(nurses, "id", request.param("param"))) {
				if (request.param("cookieStr").equals("yuesao-" + request.param("param"))) {
					return withCookie(new JsonPrimitive(request.param("poster") + "已预约" + nurse.get("name").getAsString() + "，"
							+ request.param("year") + "年" + request.param("month") + "月" + request.param("day") + "日，我们将致电"
							+ request.param("contact") + "确认。"), request.param("cookieStr"));
				}
			}
		} else {
			return null;
		}
		return withCookie(null, "");
	}

	/** The yueSao.jsp envelope, which also carries resultCookie; "201" when there is no content. */
	private static Reply withCookie(JsonElement content, String cookie) {
		JsonObject reply = new JsonObject();
		reply.addProperty("resultCode", content == null ? "201" : "200");
		reply.addProperty("resultMsg", content == null ? "没有找到符合条件的月嫂" : "成功");
		reply.addProperty("resultCookie", cookie);
		if (content != null) {
			reply.add("resultContent", content);
		}
		return Reply.json(reply.toString());
	}

	private static List<JsonObject> all(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			list.add(element.getAsJsonObject());
		}
		return list;
	}

	/** Page number (from 1) of the given size. */
	private static List<JsonObject> page(List<JsonObject> records, String number, String size) {
		int count = Integer.parseInt(size), from = (Integer.parseInt(number) - 1) * count;
		return records.subList(Math.min(from, records.size()), Math.min(from + count, records.size()));
	}
}
