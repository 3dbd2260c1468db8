/*
 * Stand-in for the portal servers portal.example and apitest.service.example, the
 * app-recommendation and statistics service that AppDataHelper calls. JDK only.
 * Start: java stubs/portal/PortalStub.java 8089, then point the JVM's (or device's)
 * HTTP proxy at 127.0.0.1:8089: requests for those hosts come here whole.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PortalStub {

	/** package, name, category, sub-category, file size, version */
	public static final String[][] CATALOGUE = {
			{ "com.example.chess", "Chess", "game", "board", "2048000", "12" },
			{ "com.example.notes", "Notes", "tool", "office", "512000", "3" },
			{ "com.example.racer", "Racer", "game", "racing", "10485760", "7" } };

	/** paths of the requests served */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** query parameters of each statistics report */
	public final List<Map<String, String>> stats = new CopyOnWriteArrayList<Map<String, String>>();
	private final HttpServer server;

	public PortalStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		System.out.println("portal: " + ex.getRequestMethod() + " " + ex.getRequestURI());
		requests.add(path);
		String body = null;
		if (path.equals("/dh3g/app/categorypackagegame") && ex.getRequestMethod().equals("POST")) {
			List<String> rows = new ArrayList<String>();
			for (String field : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] app = find(URLDecoder.decode(field, StandardCharsets.UTF_8));
				if (app != null) {
					rows.add("{\"p\":\"" + app[0] + "\",\"c\":\"" + app[2] + "\",\"c2\":\"" + app[3] + "\"}");
				}
			}
			body = "{\"data\":[" + String.join(",", rows) + "]}";
		} else if (path.equals("/client/v2/SpiritBestList")) {
			long total = 0;
			for (String[] app : CATALOGUE) {
				total += Long.parseLong(app[4]);
			}
			body = "{\"app\":{\"desc\":\"" + CATALOGUE.length + " apps\",\"url\":\"http://"
					+ ex.getRequestHeaders().getFirst("Host") + "/client/v2/spiritToHall?\",\"filesize\":\""
					+ total + "\"},\"data\":" + catalogue(ex) + "}";
		} else if (path.equals("/client/v2/appTopAll")) {
			body = catalogue(ex);
		} else if (path.equals("/client/v2/spiritstat") || path.equals("/dh3g/default/index")) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (!kv[0].isEmpty()) {
					params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
			}
			stats.add(params);
			body = "ok";
		}
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static String[] find(String packageName) {
		for (String[] app : CATALOGUE) {
			if (app[0].equals(packageName)) {
				return app;
			}
		}
		return null;
	}

	private static String catalogue(HttpExchange ex) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < CATALOGUE.length; i++) {
			String[] app = CATALOGUE[i];
			items.add("{\"id\":\"" + (i + 1) + "\",\"name\":\"" + app[1] + "\",\"package_name\":\"" + app[0]
					+ "\",\"iconurl\":\"http://" + ex.getRequestHeaders().getFirst("Host") + "/icon/" + app[0]
					+ ".png\",\"category\":\"" + app[2] + "\",\"filesize\":\"" + app[4] + "\",\"version_id\":\""
					+ app[5] + "\"}");
		}
		return "[" + String.join(",", items) + "]";
	}

	public static void main(String[] args) throws IOException {
		PortalStub stub = new PortalStub(Integer.parseInt(args[0]));
		System.out.println("portal stand-in on 127.0.0.1:" + stub.port());
	}
}
