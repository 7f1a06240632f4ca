// Stand-in for the app's servers: one small HTTP server on 127.0.0.1 that the app reaches through the
// standard http.proxyHost/http.proxyPort setting, so every fixed host and address in the app's code comes
// here and nowhere else. It dispatches each request (absolute URL, host, path, parameters) to the
// handlers below, which answer from the data files in stubs/src/main/resources/standin/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

	/** Answers the requests it knows, null for the others. */
	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	/** The handlers, asked in order. */
	static final List<Handler> HANDLERS = Arrays.<Handler>asList(
			new AppHandler(),
			new LotteryHandler(),
			new BianminHandler(),
			new MobileHandler(),
			new RoadsHandler(),
			new MiscHandler(),
			new TravelHandler(),
			new LifeHandler(),
			new RegHandler(),
			new ReportHandler());
	private static HttpServer server;
	private static final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

	/** Starts the server (once) and points the http proxy setting at it; returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", Backend::serve);
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Every request received so far, oldest first. */
	public static List<Request> received() {
		return received;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		Reply reply = null;
		try {
			Request request = read(exchange);
			received.add(request);
			for (Handler handler : HANDLERS) {
				if ((reply = handler.handle(request)) != null) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", e.toString().getBytes("utf-8"));
		}
		if (reply == null) {
			reply = Reply.notFound();
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static Request read(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String charset = "utf-8";
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim();
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		String text = body.toString(charset);
		Map<String, String> params = new LinkedHashMap<String, String>();
		decode(uri.getRawQuery(), charset, params);
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decode(text, charset, params);
		}
		return new Request(exchange.getRequestMethod(), host == null ? "" : host.replaceAll(":\\d+$", ""),
				uri.getPath(), params, text, exchange.getRequestHeaders().getFirst("Cookie"),
				exchange.getRequestHeaders().getFirst("SOAPAction"));
	}

	private static void decode(String query, String charset, Map<String, String> params) throws IOException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
			} else if (pair.length() > 0) {
				params.put(URLDecoder.decode(pair, charset), "");
			}
		}
	}
}
