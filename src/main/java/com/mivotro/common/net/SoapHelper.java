/*
 * Sends one SOAP 1.1 call and returns the response body, or null when the call fails or yields no
 * response.
 */
package com.mivotro.common.net;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapHelper {

	/**
	 * 调用 SOAP Web Service，失败或无返回时返回 null
	 */
	public static SoapObject callSoap(String nameSpace, String methodName,
			String url, String soapAction,HashMap<String, String> params) {
		SoapObject result = null;
		SoapObject request = new SoapObject(nameSpace, methodName);
		// Each map entry becomes one request property; a null or empty map sends the method with
		// no arguments.
		if (params != null && params.size() != 0) {
			for (String key : params.keySet()) {
				request.addProperty(key, params.get(key));
			}
		}
		// SOAP 1.1
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = request;
		// 设置与.NET提供的Web Service保持较好的兼容性
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(url);
		try {
			ht.call(soapAction, envelope);
			if (envelope.getResponse() != null) {
				result = (SoapObject) envelope.bodyIn;
			}
		} catch (Exception e) {
			// Transport, parsing and cast failures are only logged, so callers just see null.
			e.printStackTrace();
		}
		return result;

	}

}
