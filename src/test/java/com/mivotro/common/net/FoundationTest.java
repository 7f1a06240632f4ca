/*
 * Tests the shared network layer under Robolectric, which provides Android classes such as the
 * pull parser on the JVM. It checks JSON reply envelopes keyed by resultCode, XML replies mapped
 * to beans, form posts to a local HTTP server with a chosen charset, and the API client's sign
 * string and retCode handling.
 */
package com.mivotro.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.entity.KuaidiBean;
import com.mivotro.shaoxing.entity.yuyue.HospitalListBean;
import com.mivotro.shaoxing.view.XmlParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the jobs rest on: reply envelope, XML replies, HTTP requests, API signing. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	@Test
	public void jsonEnvelope() {
		// With resultCode 200, the resultContent array comes back as a list of beans; parseObject
		// does the same for a single resultContent object.
		List<KuaidiBean> list = JsonUtil.parseList("{\"resultCode\":\"200\",\"resultContent\":[{\"time\":\"9:00\",\"content\":\"已签收\"}]}", KuaidiBean.class);
		assertEquals("已签收", list.get(0).getContent());
		KuaidiBean one = (KuaidiBean) JsonUtil.parseObject("{\"resultCode\":\"200\",\"resultContent\":{\"time\":\"8:00\"}}", KuaidiBean.class);
		assertEquals("8:00", one.getTime());
		List<KuaidiBean> parsed = JsonUtil.parse("{\"resultCode\":\"200\",\"resultContent\":[{\"time\":\"7:00\"}]}", KuaidiBean.class);
		assertEquals("7:00", parsed.get(0).getTime());
		// parseString returns resultContent as text, and parseMessage returns resultMsg even when
		// the code is 500.
		assertEquals("注册成功！", JsonUtil.parseString("{\"resultCode\":\"200\",\"resultMsg\":\"ok\",\"resultContent\":\"注册成功！\"}"));
		assertEquals("密码错误", JsonUtil.parseMessage("{\"resultCode\":\"500\",\"resultMsg\":\"密码错误\"}"));
		// A non-200 code gives null even when resultContent is present.
		assertNull(JsonUtil.parseList("{\"resultCode\":\"500\",\"resultContent\":[{\"time\":\"1\"}]}", KuaidiBean.class));
		assertNull(JsonUtil.parseString("{\"resultCode\":\"500\",\"resultContent\":\"x\"}"));
		// A 200 reply with no resultContent also gives null rather than an empty list.
		assertNull(JsonUtil.parseList("{\"resultCode\":\"200\"}", KuaidiBean.class));
	}

	@Test
	public void xmlReplies() throws Exception {
		// The text of the child element yymc must end up in getYymc.
		HospitalListBean bean = (HospitalListBean) XmlParser.parse(stream("<r><yymc>市人民医院</yymc><yydm>01</yydm></r>"), HospitalListBean.class);
		assertEquals("市人民医院", bean.getYymc());
		// A reply with none of the expected elements gives null, not an empty bean.
		assertNull(XmlParser.parse(stream("<r><other>1</other></r>"), HospitalListBean.class));
		// The tag "hospital" must match the prefixed por:hospital elements. That yields one bean
		// per element, in document order, as the check on index 1 shows.
		List<Object> list = XmlParser.parseList(stream("<soap:Envelope xmlns:soap=\"s\" xmlns:por=\"p\"><soap:Body><por:r>"
				+ "<por:hospital><por:yymc>甲</por:yymc></por:hospital><por:hospital><por:yymc>乙</por:yymc></por:hospital>"
				+ "</por:r></soap:Body></soap:Envelope>"), HospitalListBean.class, "hospital");
		assertEquals(2, list.size());
		assertEquals("乙", ((HospitalListBean) list.get(1)).getYymc());
	}

	@Test
	public void httpRequests() throws Exception {
		final Map<String, String> seen = new HashMap<String, String>();
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The handler decodes the body as GBK, so the assertion below sees what request
			// actually sent in that charset.
			seen.put("body", new String(exchange.getRequestBody().readAllBytes(), "GBK"));
			byte[] reply = "应答".getBytes("GBK");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("name", "张三");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/q";
			assertEquals("应答", HttpUtil.request(url, params, "GBK"));
			// The request body is form-encoded; URL-decoding it with GBK must give back the
			// original name=张三.
			assertEquals("name=张三", java.net.URLDecoder.decode(seen.get("body"), "GBK"));
		} finally {
			server.stop(0);
		}
		// Nothing should be listening on loopback port 1, so the connection fails; both helpers
		// must report this as null rather than throw.
		assertNull(HttpUtil.request("http://127.0.0.1:1/q", new HashMap<String, String>(), "utf-8"));
		assertNull(HttpUtil.openStream("http://127.0.0.1:1/img.png"));
	}

	@Test
	public void apiSignAndReplyCodes() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("b", "2");
		params.put("sign", "x");
		params.put("a", "1");
		// Keys are sorted and joined as key=value with &, and the sign entry is left out.
		assertEquals("a=1&b=2", ApiClient.buildSignString(params));
		params.remove("a");
		params.remove("b");
		// With only sign left, the sign string is empty.
		assertEquals("", ApiClient.buildSignString(params));
		// retCode 400 yields a plain Object, distinct from null, while 300 yields null and 000000
		// parses retDesc into the bean.
		assertEquals(Object.class, ApiClient.parseResponse("{\"retCode\":\"400\"}", KuaidiBean.class).getClass());
		assertNull(ApiClient.parseResponse("{\"retCode\":\"300\"}", KuaidiBean.class));
		assertEquals("t", ((KuaidiBean) ApiClient.parseResponse("{\"retCode\":\"000000\",\"retDesc\":{\"time\":\"t\"}}", KuaidiBean.class)).getTime());
	}

	private static ByteArrayInputStream stream(String xml) throws Exception {
		return new ByteArrayInputStream(xml.getBytes("utf-8"));
	}
}
