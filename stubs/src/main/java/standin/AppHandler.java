// Part of the stand-in for the app's servers: the portal's news and ad lists (data: standin/news.json).
package standin;

import com.google.gson.JsonObject;

public class AppHandler implements Backend.Handler {

	@Override
	public Reply handle(Request request) {
		JsonObject data = Data.json("news.json").getAsJsonObject();
		if (request.path.equals("/wap/today/")) {
			return Reply.found(data.getAsJsonArray("news"));
		}
		if (request.file().equals("advalList.jsp")) {
			return Reply.found(data.getAsJsonArray("ads"));
		}
		return null;
	}
}
