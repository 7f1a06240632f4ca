// Part of the stand-in for the app's servers: the portal's news and ad lists, and the news by page
// (data: standin/news.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AppHandler implements Backend.Handler {
	/** News items on one page of /wap/Ewang/. */
	static final int PAGE = 2;

	@Override
	public Reply handle(Request request) {
		JsonObject data = Data.json("news.json").getAsJsonObject();
		if (request.path.equals("/wap/today/")) {
			return Reply.found(data.getAsJsonArray("news"));
		}
		if (request.path.equals("/wap/Ewang/")) {
			return page(data.getAsJsonArray("news"), Integer.parseInt(request.param("pn")));
		}
		if (request.file().equals("advalList.jsp")) {
			return Reply.found(data.getAsJsonArray("ads"));
		}
		return null;
	}

	/** Page pn (from 1) of the news, with the total page count in "page". */
	private static Reply page(JsonArray news, int pn) {
		JsonArray items = new JsonArray();
		for (int i = (pn - 1) * PAGE; i >= 0 && i < Math.min(pn * PAGE, news.size()); i++) {
			items.add(news.get(i));
		}
		if (items.size() == 0) {
			return Reply.found(items);
		}
		JsonObject count = new JsonObject();
		count.addProperty("totalpages", String.valueOf((news.size() + PAGE - 1) / PAGE));
		JsonObject reply = new JsonObject();
		reply.addProperty("resultCode", "200");
		reply.addProperty("resultMsg", "成功");
		reply.add("resultContent", items);
		reply.add("page", new JsonArray());
		reply.getAsJsonArray("page").add(count);
		return Reply.json(reply.toString());
	}
}
