// Part of the stand-in for the app's servers: licence points with captcha sessions, vehicle violations,
// designated drivers, public bikes, petrol stations and city road conditions (data: standin/roads.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class RoadsHandler implements Backend.Handler {
	/** Captcha code of each session handed out, by its cookie. */
	private static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private static final AtomicInteger sessionCount = new AtomicInteger();

	@Override
	public Reply handle(Request request) throws Exception {
		JsonObject data = Data.json("roads.json").getAsJsonObject();
		String file = request.file();
		String action = request.param("action");
		if (file.equals("api.jsp") && action.equals("getJiaShiYuanCode")) {
			int session = sessionCount.incrementAndGet();
			JsonArray codes = data.getAsJsonArray("captchas");
			String cookie = "JSESSIONID=" + session;
			sessions.put(cookie, codes.get(session % codes.size()).getAsString());
			JsonObject reply = new JsonObject();
			reply.addProperty("resultCode", "200");
			reply.addProperty("resultCookie", cookie);
			reply.addProperty("resultContent", "http://" + request.host + "/yzm.png");
			return Reply.json(reply.toString());
		}
		if (file.equals("yzm.png")) {
			String code = request.cookie == null ? null : sessions.get(request.cookie);
			return code == null ? Reply.notFound() : Reply.bytes("image/png", captchaImage(code));
		}
		if (file.equals("api.jsp") && action.equals("getJiaShiYuanData")) {
			return licence(data, request);
		}
		if (file.equals("weizhang.jsp")) {
			for (JsonObject car : Data.where(data.getAsJsonArray("vehicles"), "cartype", request.param("cartype"))) {
				// the app sends the plate without its province character
				if (value(car, "hphm").substring(1).equals(request.param("carid")) && request.param("carno").length() > 0
						&& value(car, "clsbdh").endsWith(request.param("carno"))) {
					return Reply.found(car);
				}
			}
			return Reply.found(null);
		}
		if (file.equals("getInsteadDriveByArea.html")) {
			List<JsonObject> drivers = new ArrayList<JsonObject>();
			for (JsonObject driver : Data.containing(data.getAsJsonArray("drivers"), "name", request.param("key"))) {
				if (request.param("area").length() == 0 || value(driver, "area").equals(request.param("area"))) {
					drivers.add(driver);
				}
			}
			return Reply.found(page(drivers, request.param("pageNum"), "10"));
		}
		if (file.equals("bick.jsp") && action.equals("getBike")) {
			return Reply.found(data.getAsJsonArray("bikes"));
		}
		if (file.equals("station.jsp") && action.equals("getGasstation")) {
			List<JsonObject> stations = new ArrayList<JsonObject>();
			for (JsonElement element : data.getAsJsonArray("petrolStations")) {
				JsonObject station = element.getAsJsonObject();
				if ((request.param("area").length() == 0 || value(station, "area").equals(request.param("area")))
						&& (value(station, "name") + value(station, "address")).contains(request.param("keyword"))) {
					stations.add(station);
				}
			}
			return Reply.found(stations);
		}
		if (file.equals("getRoadCondition.html")) {
			List<JsonObject> roads = new ArrayList<JsonObject>();
			for (JsonElement road : data.getAsJsonArray("roadConditions")) {
				roads.add(road.getAsJsonObject());
			}
			return Reply.found(page(roads, request.param("pageNum"), request.param("pageSize")));
		}
		return null;
	}

	/**
	 * The points of the licence with this ID card and file number, as one text of "label：value" words
	 * ("1002": wrong captcha or unknown session; "201": no such licence).
	 */
	private static Reply licence(JsonObject data, Request request) {
		JsonObject reply = new JsonObject();
		String code = sessions.get(request.param("cookieStr"));
		if (code == null || !code.equalsIgnoreCase(request.param("yzm"))) {
			reply.addProperty("resultCode", "1002");
			return Reply.json(reply.toString());
		}
		reply.addProperty("resultCode", "201");
		for (JsonObject driver : Data.where(data.getAsJsonArray("licences"), "sfzmhm", request.param("vsfzmhm"))) {
			if (value(driver, "dabh").equals(request.param("vdabh"))) {
				reply.addProperty("resultCode", "200");
				reply.addProperty("data", "档案编号：" + value(driver, "dabh") + " 累积记分：" + value(driver, "ljjf")
						+ " 姓名：" + value(driver, "xm") + " 准驾车型：" + value(driver, "zjcx") + " 身份证号："
						+ value(driver, "sfzmhm") + " 有效期限：" + value(driver, "yxqs") + "：" + value(driver, "yxqz"));
			}
		}
		return Reply.json(reply.toString());
	}

	/** Page pageNum (from 1) of size records. */
	private static List<JsonObject> page(List<JsonObject> records, String pageNum, String size) {
		int count = Integer.parseInt(size);
		int from = Math.min(records.size(), (Integer.parseInt(pageNum) - 1) * count);
		return records.subList(from, Math.min(records.size(), from + count));
	}

	/** The code drawn as a small PNG. */
	private static byte[] captchaImage(String code) throws Exception {
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 80, 30);
		graphics.setColor(Color.BLUE);
		graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		graphics.drawString(code, 8, 22);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String value(JsonObject record, String field) {
		return record.has(field) ? record.get(field).getAsString() : "";
	}
}
