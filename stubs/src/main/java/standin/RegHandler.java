// Part of the stand-in for the app's servers: the hospitals' booking platform (yyptapp), which takes one raw
// XML document per POST whose root element names the operation (data: standin/reg.json). It checks card
// numbers, passwords, tokens and SMS codes against its users and keeps the bookings it makes and the places
// left in each slot (a slot's "day" counts from today) in memory until the data is reset.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class RegHandler implements Backend.Handler {

	private static final String DATA = "reg.json";
	private final Random random = new Random();
	private JsonObject data;

	@Override
	public synchronized Reply handle(Request request) throws Exception {
		if (!request.path.startsWith("/yyptapp") || !request.method.equals("POST")) {
			return null;
		}
		Element in = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(request.body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		String op = in.getTagName();
		data = Data.json(DATA).getAsJsonObject();
		StringBuilder out = new StringBuilder();
		switch (op) {
		case "login": {
			JsonObject user = first("users", "kh", text(in, "user"));
			if (user == null || !user.get("mm").getAsString().equals(text(in, "password"))) {
				return answer(op, false, "卡号或密码错误", out);
			}
			user.addProperty("token", UUID.randomUUID().toString());
			fields(out, user, "token", "hzid");
			return save(op, true, "登录成功", out);
		}
		case "passcode":
			if (text(in, "sjhm").length() != 11) {
				return answer(op, false, "手机号码错误", out);
			}
			object("passcodes").addProperty(text(in, "sjhm"), String.valueOf(100000 + random.nextInt(900000)));
			return save(op, true, "验证码已发送", out);
		case "basic-query":
			for (JsonObject patient : Data.where(array("patients"), "zjhm", text(in, "zjhm"))) {
				if (patient.get("sjhm").getAsString().equals(text(in, "sjhm"))) {
					fields(out, patient, "xm", "kh");
					return answer(op, true, "", out);
				}
			}
			return answer(op, false, "未查到您的就诊信息", out);
		case "register": {
			if (!passcode(in)) {
				return answer(op, false, "验证码错误", out);
			}
			if (first("users", "kh", text(in, "kh")) != null) {
				return answer(op, false, "该卡已注册", out);
			}
			JsonObject user = new JsonObject();
			user.addProperty("hzid", "H" + (array("users").size() + 1));
			for (String name : new String[] { "mm", "xm", "zjhm", "kh", "klx", "sjhm" }) {
				user.addProperty(name, text(in, name));
			}
			array("users").add(user);
			return save(op, true, "注册成功", out);
		}
		case "password-forget":
			for (JsonObject user : Data.where(array("users"), "zjhm", text(in, "sfzh"))) {
				if (user.get("xm").getAsString().equals(text(in, "xm")) && user.get("sjhm").getAsString().equals(text(in, "sjhm"))) {
					return answer(op, true, "重置密码已发送", out);
				}
			}
			return answer(op, false, "姓名、身份证号与手机号不符", out);
		case "hospital-list":
			for (JsonElement hospital : array("hospitals")) {
				if (text(in, "szqy").isEmpty() || text(in, "szqy").equals(((JsonObject) hospital).get("szqy").getAsString())) {
					fields(out.append("<hospital>"), (JsonObject) hospital, "yydm", "yymc", "szqy", "yyjb", "yydz").append("<zplj>http://")
							.append(request.host).append("/yyptapp/img?yydm=").append(((JsonObject) hospital).get("yydm").getAsString()).append("</zplj></hospital>");
				}
			}
			return answer(op, true, "", out);
		case "hospital-query": {
			JsonObject hospital = first("hospitals", "yydm", text(in, "yydm"));
			if (hospital == null) {
				return answer(op, false, "无此医院", out);
			}
			fields(out, hospital, "yydm", "yymc", "szqy", "yyjb", "yydz", "zxdh", "yyjj");
			return answer(op, true, "", out);
		}
		case "department-list":
			for (JsonObject department : Data.where(array("departments"), "yydm", text(in, "yydm"))) {
				fields(out.append("<department>"), department, "yydm", "ksdm", "ksmc", "zjbs").append("</department>");
			}
			return answer(op, true, "", out);
		case "department-query": {
			JsonObject department = first("departments", "ksdm", text(in, "ksdm"));
			if (department == null || !department.get("yydm").getAsString().equals(text(in, "yydm"))) {
				return answer(op, false, "无此科室", out);
			}
			fields(out, department, "yydm", "ksdm", "ksmc", "ksjj");
			for (JsonObject slot : Data.where(array("slots"), "ksdm", text(in, "ksdm"))) {
				if (!slot.has("ysgh")) {
					resource(out, slot);
				}
			}
			return answer(op, true, "", out);
		}
		case "doctor-list":
			for (JsonElement element : array("doctors")) {
				JsonObject doctor = (JsonObject) element;
				if (in.getElementsByTagName("keyword").getLength() > 0 ? doctor.get("ysxm").getAsString().contains(text(in, "keyword"))
						: doctor.get("yydm").getAsString().equals(text(in, "yydm")) && doctor.get("ksdm").getAsString().equals(text(in, "ksdm"))) {
					fields(out.append("<doctor>"), doctor(doctor), "yydm", "yymc", "ksdm", "ksmc", "ysgh", "ysxm", "zc").append("</doctor>");
				}
			}
			return answer(op, true, "", out);
		case "doctor-query": {
			JsonObject doctor = first("doctors", "ysgh", text(in, "ysgh"));
			if (doctor == null || !doctor.get("yydm").getAsString().equals(text(in, "yydm"))) {
				return answer(op, false, "无此医生", out);
			}
			fields(out.append("<doctor>"), doctor(doctor), "yydm", "ksdm", "ksmc", "ysgh", "ysxm", "zc", "xl", "tc", "ysjj").append("</doctor>");
			for (JsonObject slot : Data.where(array("slots"), "ysgh", text(in, "ysgh"))) {
				resource(out, slot);
			}
			return answer(op, true, "", out);
		}
		}
		JsonObject user = first("users", "hzid", text(in, "hzid"));
		if (user == null || !user.has("token") || !user.get("token").getAsString().equals(text(in, "token"))) {
			return op.matches("person-.*|password-change|bespeak-.*") ? answer(op, false, "请重新登录", out) : null;
		}
		switch (op) {
		case "person-query":
			fields(out, user, "xm", "zjhm", "kh", "klx", "sjhm");
			return answer(op, true, "", out);
		case "person-update":
			if (!passcode(in)) {
				return answer(op, false, "验证码错误", out);
			}
			user.addProperty("sjhm", text(in, "sjhm"));
			return save(op, true, "手机号码修改成功", out);
		case "password-change":
			if (!user.get("mm").getAsString().equals(text(in, "oldpas"))) {
				return answer(op, false, "原密码错误", out);
			}
			user.addProperty("mm", text(in, "newpas"));
			return save(op, true, "密码修改成功", out);
		case "bespeak-reserve": {
			JsonObject slot = first("slots", "pbxh", text(in, "pbbh"));
			if (slot == null || !slot.get("yydm").getAsString().equals(text(in, "yydm"))) {
				return answer(op, false, "无此号源", out);
			}
			if (slot.get("yyzys").getAsInt() <= 0) {
				return answer(op, false, "该时段已约满，请选择其他时段", out);
			}
			slot.addProperty("yyzys", slot.get("yyzys").getAsInt() - 1);
			JsonObject booking = new JsonObject();
			booking.addProperty("id", "Y" + (array("bookings").size() + 1));
			booking.addProperty("hzid", user.get("hzid").getAsString());
			booking.add("pbbh", slot.get("pbxh"));
			booking.addProperty("ghdzt", "1");
			array("bookings").add(booking);
			fields(out, booking, "id");
			return save(op, true, "预约成功", out);
		}
		case "bespeak-list":
			for (JsonObject booking : Data.where(array("bookings"), "hzid", user.get("hzid").getAsString())) {
				JsonObject record = booking(booking);
				String words = record.get("yymc").getAsString() + record.get("ksmc").getAsString()
						+ (record.has("ysxm") ? record.get("ysxm").getAsString() : "");
				if (words.contains(text(in, "keyword"))) {
					all(out.append("<bespeak>"), record).append("</bespeak>");
				}
			}
			return answer(op, true, "", out);
		case "bespeak-query":
		case "bespeak-cancel": {
			JsonObject booking = first("bookings", "id", text(in, "id"));
			if (booking == null || !booking.get("hzid").equals(user.get("hzid"))) {
				return answer(op, false, "无此预约单", out);
			}
			if (op.equals("bespeak-query")) {
				all(out.append("<bespeak>"), booking(booking)).append("</bespeak>");
				return answer(op, true, "", out);
			}
			if (!booking.get("ghdzt").getAsString().equals("1")) {
				return answer(op, false, "该预约单已取消", out);
			}
			booking.addProperty("ghdzt", "0");
			JsonObject slot = first("slots", "pbxh", booking.get("pbbh").getAsString());
			slot.addProperty("yyzys", slot.get("yyzys").getAsInt() + 1);
			return save(op, true, "预约已取消", out);
		}
		}
		return null;
	}

	/** Whether the request's passcode is the last one sent to its phone number. */
	private boolean passcode(Element in) {
		JsonElement sent = object("passcodes").get(text(in, "sjhm"));
		return sent != null && sent.getAsString().equals(text(in, "passcode"));
	}

	/** A doctor with the names of its hospital and department. */
	private JsonObject doctor(JsonObject doctor) {
		JsonObject record = doctor.deepCopy();
		record.add("yymc", first("hospitals", "yydm", doctor.get("yydm").getAsString()).get("yymc"));
		record.add("ksmc", first("departments", "ksdm", doctor.get("ksdm").getAsString()).get("ksmc"));
		return record;
	}

	private void resource(StringBuilder out, JsonObject slot) {
		if (slot.get("day").getAsInt() < 0) {
			return;
		}
		fields(out.append("<resouce>"), slot, "pbxh", "yysd", "kssj", "jssj", "yyzys");
		out.append("<yyrq>").append(date(slot)).append("</yyrq>");
		if (slot.has("ysgh")) {
			fields(out, first("doctors", "ysgh", slot.get("ysgh").getAsString()), "ysxm");
		}
		out.append("</resouce>");
	}

	/** A booking with its slot's hospital, department, doctor, date and time. */
	private JsonObject booking(JsonObject booking) {
		JsonObject slot = first("slots", "pbxh", booking.get("pbbh").getAsString());
		JsonObject record = slot.has("ysgh") ? doctor(first("doctors", "ysgh", slot.get("ysgh").getAsString()))
				: first("departments", "ksdm", slot.get("ksdm").getAsString()).deepCopy();
		record.add("yymc", first("hospitals", "yydm", slot.get("yydm").getAsString()).get("yymc"));
		for (String name : new String[] { "id", "pbbh", "ghdzt" }) {
			record.add(name, booking.get(name));
		}
		record.add("ghdh", booking.get("id"));
		record.addProperty("yyrq", date(slot));
		record.addProperty("yysjd", slot.get("yysd").getAsString() + " " + slot.get("kssj").getAsString() + "-" + slot.get("jssj").getAsString());
		return record;
	}

	private static String date(JsonObject slot) {
		return LocalDate.now().plusDays(slot.get("day").getAsInt()).toString();
	}

	private JsonArray array(String name) {
		return data.getAsJsonArray(name);
	}

	private JsonObject first(String array, String field, String value) {
		return Data.where(array(array), field, value).stream().findFirst().orElse(null);
	}

	private JsonObject object(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonObject());
		}
		return data.getAsJsonObject(name);
	}

	/** Keeps the changed data in memory (until the data is reset) and answers. */
	private Reply save(String op, boolean result, String message, StringBuilder out) {
		Data.replace(DATA, data.toString());
		return answer(op, result, message, out);
	}

	private static Reply answer(String op, boolean result, String message, StringBuilder out) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><" + op + "><result>" + result + "</result><message>"
				+ escape(message) + "</message>" + out + "</" + op + ">");
	}

	private static StringBuilder all(StringBuilder out, JsonObject from) {
		for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
			fields(out, from, entry.getKey());
		}
		return out;
	}

	private static StringBuilder fields(StringBuilder out, JsonObject from, String... names) {
		for (String name : names) {
			if (from.has(name)) {
				out.append('<').append(name).append('>').append(escape(from.get(name).getAsString())).append("</").append(name).append('>');
			}
		}
		return out;
	}

	private static String text(Element in, String name) {
		Node node = in.getElementsByTagName(name).item(0);
		return node == null ? "" : node.getTextContent().trim();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
