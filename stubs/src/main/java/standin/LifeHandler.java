// Part of the stand-in for the app's servers: the life services (housing fund, social security and its
// service points, prices, water and gas bills, outage notices, parcels) (data: standin/life.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class LifeHandler implements Backend.Handler {

	@Override
	public Reply handle(Request request) throws Exception {
		JsonObject data = Data.json("life.json").getAsJsonObject();
		String file = request.file();
		if (request.path.matches(".*/app/\\d+/list")) {
			return goods(data, Integer.parseInt(request.path.replaceAll(".*/app/(\\d+)/list", "$1")), request.param("keyword"));
		}
		if (file.equals("gongjijin1.jsp")) {
			// the app url-encodes each value before the form encoding
			String name = URLDecoder.decode(request.param("name"), "utf-8");
			String card = URLDecoder.decode(request.param("cardNum"), "utf-8");
			return Reply.found(card.length() > 0 ? match(data, "funds", "name", name, "accountNum", card)
					: match(data, "funds", "name", name, "idNum", URLDecoder.decode(request.param("idNum"), "utf-8")));
		}
		if (file.matches("(shebao|payment_shebao|medical_shebao|medical_detail_shebao)\\.jsp")) {
			JsonArray found = new JsonArray();
			for (JsonObject person : match(data, "shebao", "name", request.param("name"), "idCard", request.param("idCard"))) {
				if (file.equals("shebao.jsp")) {
					for (JsonElement insurance : person.getAsJsonArray("insurances")) {
						JsonObject row = insurance.getAsJsonObject().deepCopy();
						row.add("bianhao", person.get("bianhao"));
						row.add("danwei", person.get("danwei"));
						found.add(row);
					}
				} else if (file.equals("medical_shebao.jsp")) {
					found.add(person.get("medical"));
				} else {
					found.addAll(page(person.getAsJsonArray(file.equals("payment_shebao.jsp") ? "payments" : "ledger"), request));
				}
			}
			return Reply.found(found);
		}
		if (file.equals("getSecurityPointByArea.html")) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement point : data.getAsJsonArray("points")) {
				JsonObject p = point.getAsJsonObject();
				String key = request.param("key");
				if ((request.param("area").isEmpty() || p.get("area").getAsString().equals(request.param("area")))
						&& (p.get("name").getAsString().contains(key) || p.get("address").getAsString().contains(key))) {
					found.add(p);
				}
			}
			return Reply.found(found);
		}
		if (file.equals("api.jsp") && request.param("action").equals("queryWater")) {
			return Reply.found(first(Data.where(data.getAsJsonArray("water"), "usercode", request.param("userNo"))));
		}
		if (file.equals("api.jsp") && request.param("action").equals("queryGas")) {
			return Reply.found(first(match(data, "gas", "usercode", request.param("userId"), "name", request.param("userName"))));
		}
		if (file.equals("getBlackoutList.html")) {
			return Reply.found(data.getAsJsonArray("blackouts"));
		}
		if (file.equals("getBlackout.html")) {
			return Reply.found(first(Data.where(data.getAsJsonArray("blackouts"), "id", request.param("id"))));
		}
		if (file.equals("tingshui.jsp")) {
			return Reply.found(data.getAsJsonArray("tingshui"));
		}
		if (file.equals("tingqi1.jsp")) {
			return Reply.found(data.getAsJsonArray("tingqi"));
		}
		if (file.equals("tingqi2.jsp")) {
			JsonArray found = new JsonArray();
			for (JsonObject notice : match(data, "tingqi", "gid", request.param("gid"), "nid", request.param("nid"))) {
				for (JsonElement line : notice.getAsJsonArray("details")) {
					JsonObject row = new JsonObject();
					row.add("title", notice.get("title"));
					row.add("content", line);
					found.add(row);
				}
			}
			return Reply.found(found);
		}
		if (file.equals("getExpress.html")) {
			JsonArray found = new JsonArray();
			for (JsonObject parcel : match(data, "express", "type", request.param("type"), "num", request.param("num"))) {
				found.addAll(parcel.getAsJsonArray("steps"));
			}
			return Reply.found(found);
		}
		return null;
	}

	/** The price list's own reply {result, page: {content}}: goods of the kind whose name holds the keyword or whose barcode is it. */
	private static Reply goods(JsonObject data, int type, String keyword) {
		JsonArray content = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("goods")) {
			JsonObject item = element.getAsJsonObject();
			if (keyword.length() > 0 && item.get("TYPE").getAsInt() == type && (item.get("NAME").getAsString().contains(keyword)
					|| item.get("NAME1").getAsString().contains(keyword) || item.get("CODE").getAsString().equals(keyword))) {
				content.add(item);
			}
		}
		JsonObject page = new JsonObject();
		page.add("content", content);
		JsonObject reply = new JsonObject();
		reply.addProperty("result", content.size() > 0);
		reply.add("page", page);
		return Reply.json(reply.toString());
	}

	private static List<JsonObject> match(JsonObject data, String list, String field1, String value1, String field2, String value2) {
		JsonArray first = new JsonArray();
		for (JsonObject object : Data.where(data.getAsJsonArray(list), field1, value1)) {
			first.add(object);
		}
		return Data.where(first, field2, value2);
	}

	private static JsonObject first(List<JsonObject> found) {
		return found.isEmpty() ? null : found.get(0);
	}

	/** Page pagenum (from 1) of pagesize rows, or all rows when no page is asked. */
	private static JsonArray page(JsonArray rows, Request request) {
		if (request.param("pagesize").isEmpty()) {
			return rows;
		}
		int size = Integer.parseInt(request.param("pagesize"));
		int from = (Integer.parseInt(request.param("pagenum")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			page.add(rows.get(i));
		}
		return page;
	}
}
