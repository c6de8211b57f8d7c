/*
 * Stand-in for the marker server at https://markers.example/rh/, which can't be had here:
 * HTTPS on 127.0.0.1:443 with stubs/server/keystore.p12, the same file that the JVM trusts
 * (surefire's argLine, where stubs/server/hosts points markers.example at this machine).
 * It serves the marker records of the JSON file that it is started with, adds ratings to
 * them, and serves the files under stubs/server/rh/.
 */
package markerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkerServer implements HttpHandler {
	public final JSONArray markers;
	private final HttpsServer server;

	public MarkerServer(File records) throws Exception {
		markers = new JSONArray(new String(Files.readAllBytes(records.toPath()), "UTF-8"));
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/rh/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File("stubs/server" + path);
		int status = 200;
		byte[] answer;
		try {
			if (path.equals("/rh/get_all_marker.php")) {
				answer = allMarkers().toString().getBytes("UTF-8");
			} else if (path.equals("/rh/rateUser.php")) {
				answer = rate(form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")))
						.toString().getBytes("UTF-8");
			} else if (file.isFile()) {
				answer = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				answer = "not found".getBytes("UTF-8");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(status, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private JSONObject allMarkers() throws JSONException {
		if (markers.length() == 0) {
			return new JSONObject().put("success", 0);
		}
		return new JSONObject().put("success", 1).put("markers", markers);
	}

	/**
	 * Adds rateVal to the point and one to the rater counter of the record whose id is fbid
	 * and whose image is imgName.
	 */
	private JSONObject rate(Map<String, String> form) throws JSONException {
		for (int i = 0; i < markers.length(); i++) {
			JSONObject record = markers.getJSONObject(i);
			if (record.getString("id").equals(form.get("fbid"))
					&& record.getString("image").equals(form.get("imgName"))) {
				record.put("point", record.getDouble("point") + Double.parseDouble(form.get("rateVal")));
				record.put("ratercounter", record.getInt("ratercounter") + 1);
				return new JSONObject().put("success", 1);
			}
		}
		return new JSONObject().put("success", 0);
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(URLDecoder.decode(nameValue[0], "UTF-8"),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
		return form;
	}
}
