// Part of the stand-in for the app's servers: one request as the stand-in received it.
package standin;

import java.util.Map;

public class Request {
	public final String method, host, path, body, cookie, soapAction;
	/** Query and form parameters, decoded. */
	public final Map<String, String> params;

	Request(String method, String host, String path, Map<String, String> params, String body, String cookie, String soapAction) {
		this.method = method;
		this.host = host;
		this.path = path;
		this.params = params;
		this.body = body;
		this.cookie = cookie;
		this.soapAction = soapAction;
	}

	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The last segment of the path, e.g. "api.jsp". */
	public String file() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public String toString() {
		return method + " http://" + host + path + " " + params + (body.length() > 0 && params.isEmpty() ? " " + body : "");
	}
}
