// Part of the stand-in for the app's servers: the hospitals' report services, SOAP 1.1 (data:
// standin/reg-reports.json). The portal's jyxx, jcxx and tjxx (lab, X-ray and check-up reports of a card) and the
// older PatientInfo, Hospital, LisReport, RisReport and TJReport services (reports of an archive number); the
// operation is the first element of the SOAP body. Only the reports of a known patient are answered.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class ReportHandler implements Backend.Handler {

	private JsonObject data;

	@Override
	public synchronized Reply handle(Request request) throws Exception {
		String service = request.file();
		if (!request.method.equals("POST") || !service.matches("jyxx|jcxx|tjxx|PatientInfo|Hospital|LisReport|RisReport|TJReport")) {
			return null;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
		Element in = null;
		for (Node node = body.getFirstChild(); in == null && node != null; node = node.getNextSibling()) {
			in = node instanceof Element ? (Element) node : null;
		}
		String op = in.getLocalName();
		data = Data.json("reg-reports.json").getAsJsonObject();
		String kind = service.matches("jyxx|LisReport") ? "lab" : service.matches("jcxx|RisReport") ? "xray" : "checkups";
		StringBuilder out = new StringBuilder();
		if (service.matches("jyxx|jcxx|tjxx")) {
			JsonObject patient = first("patients", "kh", text(in, "kh"));
			if (op.equals("hospital-list")) {
				Set<String> codes = new LinkedHashSet<String>();
				for (JsonObject report : reports(kind, patient)) {
					codes.add(report.get("yydm").getAsString());
				}
				for (String code : codes) {
					fields(out.append("<hospital-list>"), first("hospitals", "yydm", code), "yydm", "yymc").append("</hospital-list>");
				}
			} else if (op.equals("list")) {
				for (JsonObject report : reports(kind, patient)) {
					if (text(in, "yymc").isEmpty() || text(in, "yymc").equals(report.get("yydm").getAsString())) {
						JsonObject hospital = first("hospitals", "yydm", report.get("yydm").getAsString());
						fields(out.append('<').append(service).append('>'), report, "rowid", "yydm", "bgdlb", "jcmc", "tjlb", "zjrq");
						fields(out, hospital, "yymc").append("<yljgmc>").append(hospital.get("yymc").getAsString()).append("</yljgmc>");
						out.append("</").append(service).append('>');
					}
				}
			} else if (op.equals("query")) {
				JsonObject report = first(kind, "rowid", text(in, "rowid"));
				if (report != null) {
					detail(out, kind, report, first("patients", "kh", report.get("kh").getAsString()));
				}
			}
		} else if (op.equals("verify")) {
			JsonObject patient = first("patients", "kh", text(in, "kh"));
			String dah = patient == null ? "-1" : patient.get("xm").getAsString().equals(text(in, "text")) ? patient.get("dah").getAsString() : "0";
			out.append("<dah>").append(dah).append("</dah>");
		} else if (op.equals("list") && service.equals("Hospital")) {
			for (JsonElement hospital : data.getAsJsonArray("hospitals")) {
				JsonObject h = (JsonObject) hospital;
				out.append("<HospitalList><jgdm>").append(h.get("yydm").getAsString()).append("</jgdm>");
				fields(out, h, "jgjc").append("<jgmc>").append(h.get("yymc").getAsString()).append("</jgmc></HospitalList>");
			}
		} else if (op.equals("list")) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject report : reports(kind, first("patients", "dah", text(in, "dah")))) {
				String day = report.get(kind.equals("lab") ? "sqrq" : kind.equals("xray") ? "jcsj" : "zjrq").getAsString().substring(0, 10);
				if ((text(in, "jgdm").isEmpty() || text(in, "jgdm").equals(report.get("yydm").getAsString()))
						&& (text(in, "date_s").isEmpty() || day.compareTo(text(in, "date_s")) >= 0)
						&& (text(in, "date_e").isEmpty() || day.compareTo(text(in, "date_e")) <= 0)) {
					found.add(report);
				}
			}
			int size = Integer.parseInt(text(in, "pagesize"));
			int from = (Integer.parseInt(text(in, "current")) - 1) * size;
			for (JsonObject report : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
				JsonObject patient = first("patients", "kh", report.get("kh").getAsString());
				fields(out.append("<ReportItem>"), patient, "kh", "klx").append("<yljgdm>").append(report.get("yydm").getAsString()).append("</yljgdm>");
				out.append(kind.equals("lab") ? "<bgdh>" : kind.equals("xray") ? "<studyuid>" : "<tjbh>").append(report.get("rowid").getAsString())
						.append(kind.equals("lab") ? "</bgdh>" : kind.equals("xray") ? "</studyuid>" : "</tjbh>");
				fields(out, report, "bgdlb", "sqrq", "bgrq", "sqks", "jcsj", "bgsj", "tjlb", "zjys", "zjrq");
				if (kind.equals("checkups")) {
					out.append("<jgmc>").append(first("hospitals", "yydm", report.get("yydm").getAsString()).get("yymc").getAsString()).append("</jgmc>");
				}
				out.append("</ReportItem>");
			}
		} else if (op.equals("query")) {
			JsonObject report = first(kind, "rowid", text(in, kind.equals("lab") ? "bgdh" : kind.equals("xray") ? "studyuid" : "tjbh"));
			if (report != null && report.get("yydm").getAsString().equals(text(in, "yljgdm"))) {
				detail(out.append('<').append(service).append('>'), kind, report, first("patients", "kh", report.get("kh").getAsString()));
				out.append("</").append(service).append('>');
			}
		}
		return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:" + op + "Response xmlns:ns=\"" + in.getNamespaceURI() + "\">" + out + "</ns:" + op + "Response></soap:Body></soap:Envelope>");
	}

	/** One report with its patient: 化验 with its indicators, 拍片/检查, or 体检. */
	private void detail(StringBuilder out, String kind, JsonObject report, JsonObject patient) {
		if (kind.equals("checkups")) {
			fields(out, patient, "xm", "xb", "nl");
			fields(out, report, "zjjg", "jy", "zjrq");
			return;
		}
		out.append("<brxm>").append(patient.get("xm").getAsString()).append("</brxm><brxb>").append(patient.get("xb").getAsString())
				.append("</brxb><brnl>").append(patient.get("nl").getAsString()).append("</brnl>");
		fields(out, report, "bgdlb", "bbmc", "sqrq", "cjrq", "sqrxm", "bgrq", "bgrxm", "shrxm", "jcmc", "sqks", "jcks", "jysj", "bgsj", "jcjs",
				"yxzd", "yxbx", "jzlsh", "mzzybz", "patientId", "rybq", "rych");
		if (report.has("indicators")) {
			for (JsonElement indicator : report.getAsJsonArray("indicators")) {
				fields(out.append("<indicator>"), (JsonObject) indicator, "jczbmc", "jczbjg", "ckz", "ycts").append("</indicator>");
			}
		}
	}

	/** The reports of one kind that belong to the patient (none for an unknown patient). */
	private List<JsonObject> reports(String kind, JsonObject patient) {
		return patient == null ? new ArrayList<JsonObject>() : Data.where(data.getAsJsonArray(kind), "kh", patient.get("kh").getAsString());
	}

	private JsonObject first(String array, String field, String value) {
		JsonArray objects = data.getAsJsonArray(array);
		return Data.where(objects, field, value).stream().findFirst().orElse(null);
	}

	private static StringBuilder fields(StringBuilder out, JsonObject from, String... names) {
		for (String name : names) {
			if (from.has(name)) {
				out.append('<').append(name).append('>').append(from.get(name).getAsString().replace("&", "&amp;").replace("<", "&lt;"))
						.append("</").append(name).append('>');
			}
		}
		return out;
	}

	private static String text(Element in, String name) {
		Node node = in.getElementsByTagName(name).item(0);
		return node == null ? "" : node.getTextContent().trim();
	}
}
