// Stand-in for the game server: its login check, on this machine's loopback.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GameServer {
	/** Starts the server on a free port and returns its address. */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/check", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String sid = query.getOrDefault("sid", ""), serverUid = query.getOrDefault("serverUid", "");
			JSONObject answer = new JSONObject();
			try {
				if (sid.isEmpty() || serverUid.isEmpty()) {
					answer.put("error_code", 1);
				} else {
					answer.put("session", UUID.randomUUID().toString()).put("sid", sid).put("serverUid", serverUid);
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}
}
