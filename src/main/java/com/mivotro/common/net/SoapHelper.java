package com.mivotro.common.net;

import java.util.HashMap;

import org.ksoap2.a.a;
import org.ksoap2.serialization.f;
import org.ksoap2.serialization.h;

public class SoapHelper {

	/**
	 * 调用 SOAP Web Service，失败或无返回时返回 null
	 */
	public static f callSoap(String nameSpace, String methodName,
			String url, String soapAction,HashMap<String, String> params) {
		// Stays null when the call throws or the response check returns null, so callers must
		// handle null.
		f result = null;
		f request = new f(nameSpace, methodName);
		if (params != null && params.size() != 0) {
			// HashMap iteration order is unspecified, so parameters are added in no fixed order.
			for (String key : params.keySet()) {
				request.b(key, params.get(key));
			}
		}
		// SOAP 1.1
		h envelope = new h(110);
		envelope.b_3 = request;
		// 设置与.NET提供的Web Service保持较好的兼容性
		envelope.p = true;
		a ht = new a(url);
		try {
			ht.a(soapAction, envelope);
			if (envelope.a() != null) {
				result = (f) envelope.a;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

}
