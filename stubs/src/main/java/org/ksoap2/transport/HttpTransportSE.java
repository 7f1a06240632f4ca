// Stand-in for the HttpTransportSE class of the ksoap2 library, with the members the app calls.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a SOAP 1.1 envelope to a URL and reads the reply back into the envelope. */
public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Calls the service with that SOAPAction. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = conn.getOutputStream();
		out.write(envelope.write().getBytes("utf-8"));
		out.close();
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) != -1;) {
			reply.write(buffer, 0, n);
		}
		envelope.read(reply.toString("utf-8"));
	}
}
