// Part of the stand-in for the app's servers: the portal's news and ad lists (standin/news.json), the weather and
// PM2.5 services (standin/weather.json), the update description, the APK downloads and the share service
// (standin/app.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHandler implements Backend.Handler {

	@Override
	public Reply handle(Request request) {
		if (request.path.equals("/wap/today/")) {
			return Reply.found(Data.json("news.json").getAsJsonObject().getAsJsonArray("news"));
		}
		if (request.file().equals("advalList.jsp")) {
			return Reply.found(Data.json("news.json").getAsJsonObject().getAsJsonArray("ads"));
		}
		if (request.file().equals("WeatherWS.asmx")) {
			return weather(request);
		}
		if (request.file().equals("weather_getPoint.jsp") && request.param("action").equals("getPM25")) {
			JsonObject cities = Data.json("weather.json").getAsJsonObject().getAsJsonObject("pm25");
			return Reply.found(cities.get(request.param("city")));
		}
		JsonObject app = Data.json("app.json").getAsJsonObject();
		if (request.path.equals(app.get("updatePath").getAsString())) {
			JsonObject update = app.getAsJsonObject("update");
			return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + update.get("version").getAsString()
					+ "</version><url>" + update.get("url").getAsString() + "</url><description>"
					+ update.get("description").getAsString() + "</description></update>");
		}
		for (JsonElement apk : app.getAsJsonArray("apks")) {
			if (apk.getAsString().replaceFirst(":\\d+/", "/").equals("http://" + request.host + request.path)) {
				return Reply.bytes("application/vnd.android.package-archive", ("APK " + apk.getAsString()).getBytes(StandardCharsets.UTF_8));
			}
		}
		if (request.host.equals(app.get("shareHost").getAsString())) {
			boolean taken = !request.param("content").isEmpty() && !request.param("platform").isEmpty();
			return taken ? Reply.json("{\"shared\":true}") : Reply.notFound();
		}
		return null;
	}

	/** getWeather (SOAP 1.1): the report of the city code asked, read by position; an empty result for another city. */
	private Reply weather(Request request) {
		Matcher code = Pattern.compile("<theCityCode>(.*?)</theCityCode>").matcher(request.body);
		JsonArray report = code.find() ? Data.json("weather.json").getAsJsonObject().getAsJsonObject("reports")
				.getAsJsonArray(code.group(1)) : null;
		StringBuilder result = new StringBuilder();
		for (int i = 0; report != null && i < report.size(); i++) {
			result.append("<string>").append(report.get(i).getAsString()).append("</string>");
		}
		return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><getWeatherResponse xmlns=\"http://WebXml.com.cn/\"><getWeatherResult>" + result
				+ "</getWeatherResult></getWeatherResponse></soap:Body></soap:Envelope>");
	}
}
