// Stand-in back end (not part of the app): the app's server hosts cannot be had here, so this HTTP server on
// 127.0.0.1 serves every path the app calls. The app reaches it as its HTTP proxy (useAsProxy), so the request
// line carries the absolute URL and the example host names need no DNS. Each area's class registers its paths;
// answers are computed from the request and the data loaded from /backend/data.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class BackendServer {

	/** Answers a request: a String (JSON or HTML, sent as UTF-8), a byte[] (e.g. a PNG) or a {@link Response}. */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, Handler> routes = new TreeMap<String, Handler>();

	private BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		// the paths of each part of the back end
		AccountApi.register(s);
		RecordsApi.register(s);
		StartApi.register(s);
		MapApi.register(s);
		NewsApi.register(s);
		PayApi.register(s);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Makes this JVM's HTTP go through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.clearProperty("http.nonProxyHosts");
	}

	public JSONObject data() {
		return data;
	}

	/** Paths starting with pathPrefix go to h; the longest matching prefix wins. */
	public void route(String pathPrefix, Handler h) {
		routes.put(pathPrefix, h);
	}

	private void serve(HttpExchange ex) throws IOException {
		Response answer;
		try {
			URI uri = ex.getRequestURI();
			String rawPath = uri.getRawPath();
			String prefix = null;
			for (String p : routes.keySet()) {
				if (rawPath.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
					prefix = p;
				}
			}
			if (prefix == null) {
				answer = new Response(404, "no route for " + rawPath);
			} else {
				String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Request r = new Request(host, rawPath, uri.getRawQuery(),
						ex.getRequestHeaders().getFirst("Content-Type"), body);
				answer = toResponse(routes.get(prefix).handle(r));
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = new Response(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", answer.contentType);
		ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(answer.body);
		}
	}

	private static Response toResponse(Object o) {
		if (o instanceof Response) {
			return (Response) o;
		}
		if (o instanceof byte[]) {
			return new Response(200, "application/octet-stream", (byte[]) o);
		}
		String text = String.valueOf(o);
		String type = text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/html";
		return new Response(200, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
