/*
 * Sends caller-built SOAP envelopes as text/xml UTF-8 POST bodies through HttpUtil.postBody. For
 * list calls it pull-parses the reply and collects the text of every element whose local name
 * matches a tag, in document order.
 */
package com.mivotro.shaoxing.weiget;

import android.util.Xml;

import com.mivotro.common.net.HttpUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 以SOAP 1.1方式提交调用方拼好的报文
 */
public class SoapClient {

	/** 提交报文，返回应答XML，失败返回null */
	public static String post(String url, String envelope) {
		return HttpUtil.postBody(url, envelope, "text/xml; charset=utf-8");
	}

	/** 提交报文，返回应答中每个tag元素（忽略命名空间前缀）的文本 */
	public static List<Object> callForList(String url, String envelope, String tag) throws Exception {
		List<Object> values = new ArrayList<Object>();
		XmlPullParser parser = Xml.newPullParser();
		// A null reply from post makes the StringReader constructor throw, so a failed request
		// ends in an exception rather than an empty list.
		parser.setInput(new StringReader(post(url, envelope)));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// Drops any namespace prefix: for "por:hospital" indexOf(':') is 3, leaving
				// "hospital"; with no colon it gives -1 and the whole name is compared.
				if (name.substring(name.indexOf(':') + 1).equals(tag)) {
					values.add(parser.nextText());
				}
			}
		}
		return values;
	}
}
