// Stand-in for the SoapSerializationEnvelope class of the ksoap2 library, with the members the app calls.
package org.ksoap2.serialization;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** A SOAP envelope: bodyOut is the request body, bodyIn the parsed response body, dotNet the .NET style flag. */
public class SoapSerializationEnvelope {
	public final int version;
	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	/** The first property of the response body, or null. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/** The request as SOAP 1.1 XML. */
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		xml.append(dotNet ? "<" + request.name + " xmlns=\"" + request.namespace + "\">"
				: "<n0:" + request.name + " xmlns:n0=\"" + request.namespace + "\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String key = request.names.get(i);
			xml.append("<").append(key).append(">").append(escape(String.valueOf(request.values.get(i))))
					.append("</").append(key).append(">");
		}
		xml.append(dotNet ? "</" + request.name + ">" : "</n0:" + request.name + ">");
		return xml.append("</soap:Body></soap:Envelope>").toString();
	}

	/** Reads the first element inside the SOAP Body into bodyIn; a Fault throws. */
	public void read(String response) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(response));
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				parser.nextTag();
				if ("Fault".equals(parser.getName())) {
					throw new Exception("SOAP fault: " + response);
				}
				bodyIn = element(parser);
				return;
			}
		}
		throw new Exception("no SOAP body");
	}

	/** The element the parser stands on: a String when it holds only text, a SoapObject of its children, null when empty. */
	private static Object element(XmlPullParser parser) throws Exception {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.addProperty(name, element(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (object.getPropertyCount() > 0) {
			return object;
		}
		return text.toString().trim().length() > 0 ? text.toString() : null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
