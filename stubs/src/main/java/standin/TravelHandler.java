// Part of the stand-in for the app's servers: ticket outlets and agents, airport bus, highway conditions and
// tolls, train timetable and prices, coach station hotlines and the coach ticket service (data: standin/travel.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TravelHandler implements Backend.Handler {

	@Override
	public Reply handle(Request request) throws Exception {
		JsonObject data = Data.json("travel.json").getAsJsonObject();
		String file = request.file();
		String action = request.param("action");
		if (file.equals("getTiketOtlets.html")) {
			String key = request.params.containsKey("key") ? request.param("key") : request.param("keyword");
			return Reply.found(inArea(data.getAsJsonArray("outlets"), request.param("area"), key));
		}
		if (file.equals("train.jsp") && action.equals("getTrainAgent")) {
			return Reply.found(inArea(data.getAsJsonArray("trainAgents"), request.param("area"), request.param("keyword")));
		}
		if (file.equals("airport.jsp") && action.equals("getPlaneAgent")) {
			return Reply.found(inArea(data.getAsJsonArray("planeAgents"), request.param("area"), request.param("keyword")));
		}
		if (file.equals("bus.jsp")) {
			List<JsonObject> buses = new ArrayList<JsonObject>();
			for (JsonObject bus : Data.where(data.getAsJsonArray("airportBus"), "action", action)) {
				if (value(bus, "start").equals(request.param("start")) && value(bus, "end").equals(request.param("end"))) {
					buses.add(bus);
				}
			}
			return Reply.found(buses);
		}
		if (file.equals("api.jsp") && action.equals("getRTtraffic")) {
			return Reply.found(data.getAsJsonArray("roadConditions"));
		}
		if (file.equals("api.jsp") && action.equals("getHSStation")) {
			return Reply.found(data.getAsJsonArray("roads"));
		}
		if (file.equals("api.jsp") && action.equals("getHSStationDetail")) {
			return Reply.found(tolls(data, request.param("startname"), request.param("endname"), request.param("TypeName")));
		}
		if (file.equals("getRoute.html")) {
			return trains(data, request);
		}
		if (file.equals("getRoutePrice.html")) {
			for (JsonObject train : Data.where(data.getAsJsonArray("trains"), "trainSchedule", request.param("trainSchedule"))) {
				if (value(train, "startStation").equals(request.param("goCity")) && value(train, "endStation").equals(request.param("toCity"))
						&& date(request.param("date")) != null) {
					return Reply.envelope("200", "成功", train.getAsJsonObject("prices"));
				}
			}
			return Reply.found(null);
		}
		if (file.equals("getStationHotWireList.html")) {
			return Reply.found(data.getAsJsonArray("stations"));
		}
		if (file.equals("netsell.asmx")) {
			return coaches(data, request.body);
		}
		return null;
	}

	/** The records of the area ("" for every area) whose name contains the keyword. */
	private static List<JsonObject> inArea(JsonArray records, String area, String keyword) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject record : Data.containing(records, "name", keyword)) {
			if (area.length() == 0 || value(record, "area").equals(area)) {
				found.add(record);
			}
		}
		return found;
	}

	/** The routes between two stations, each with the fare of the vehicle type asked. */
	private static List<JsonObject> tolls(JsonObject data, String start, String end, String type) {
		List<JsonObject> routes = new ArrayList<JsonObject>();
		for (JsonObject toll : Data.where(data.getAsJsonArray("tolls"), "start", start)) {
			JsonObject fares = toll.getAsJsonObject("fares");
			if (!value(toll, "end").equals(end)) {
				continue;
			}
			// "-1" is 所有车型: the route once for each vehicle type it has a fare for.
			for (String each : type.equals("-1") ? fares.keySet() : Collections.singleton(type)) {
				if (!fares.has(each)) {
					continue;
				}
				JsonObject line = new JsonObject();
				line.add("fare", fares.get(each));
				JsonObject route = new JsonObject();
				route.add("distance", toll.get("distance"));
				route.add("fare", fares.get(each));
				route.add("summary", toll.get("summary"));
				route.addProperty("cartype", each);
				JsonArray lines = new JsonArray();
				lines.add(line);
				route.add("lines", lines);
				routes.add(route);
			}
		}
		return routes;
	}

	/** One page of the trains between two cities on a valid date, with the count of all of them. */
	private static Reply trains(JsonObject data, Request request) {
		List<JsonObject> trains = new ArrayList<JsonObject>();
		for (JsonObject train : Data.where(data.getAsJsonArray("trains"), "goCity", request.param("goCity"))) {
			if (value(train, "toCity").equals(request.param("toCity")) && date(request.param("date")) != null) {
				JsonObject row = train.deepCopy();
				row.remove("prices");
				trains.add(row);
			}
		}
		if (trains.isEmpty()) {
			return Reply.found(null);
		}
		int size = Integer.parseInt(request.param("pageSize"));
		int from = Math.min(trains.size(), (Integer.parseInt(request.param("pageNum")) - 1) * size);
		JsonObject reply = new JsonObject();
		reply.addProperty("resultCode", "200");
		reply.addProperty("trainNum", String.valueOf(trains.size()));
		reply.add("resultContent", Reply.GSON.toJsonTree(trains.subList(from, Math.min(trains.size(), from + size))));
		return Reply.json(reply.toString());
	}

	/** QueryBus (SOAP 1.1): the coaches to the city szStationID on busdate, as JSON {total, rows} in QueryBusResult. */
	private static Reply coaches(JsonObject data, String envelope) {
		String date = element(envelope, "busdate");
		JsonArray rows = new JsonArray();
		if (date(date) != null) {
			for (JsonObject coach : Data.where(data.getAsJsonArray("coaches"), "stationName", element(envelope, "szStationID"))) {
				JsonObject row = coach.deepCopy();
				row.addProperty("busDate", date);
				rows.add(row);
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("total", rows.size());
		result.add("rows", rows);
		return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><QueryBusResponse xmlns=\"http://www.bus-ticket.example/\"><QueryBusResult>" + result
				+ "</QueryBusResult></QueryBusResponse></soap:Body></soap:Envelope>");
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + "[^>]*>([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
	}

	private static Object date(String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
			format.setLenient(false);
			return format.parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	private static String value(JsonObject object, String field) {
		JsonElement value = object.get(field);
		return value == null ? "" : value.getAsString();
	}
}
