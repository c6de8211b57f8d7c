/*
 * Builds a URL-encoded query from name/value pairs and sends it over HttpURLConnection, either in
 * the URL or as the request body. It reads the whole answer into memory and parses it as one JSON
 * object. Each call opens its own connection and keeps no state, so calls never depend on each
 * other.
 */
package syrilio.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends form parameters to a URL and parses the answer as a JSONObject.
 */
public class JSONParser {

	/**
	 * "GET" sends the params as a query string, "POST" as a form-encoded body. When the server
	 * can't be reached or its answer is no JSON object, the error is logged and an empty
	 * JSONObject is returned.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				if (query.length() > 0) {
					query.append('&');
				}
				// Both parts are UTF-8 encoded, so an & or = inside a value can't split its pair;
				// for example rateVal and 4.0 become rateVal=4.0, and the next pair joins with &.
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// With any method other than GET or POST, neither the query nor a body is sent, and
			// the plain URL is fetched with the connection's default GET.
			if (method.equals("GET") && query.length() > 0) {
				url += "?" + query;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (method.equals("POST")) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// An HTTP error status such as 404 makes getInputStream throw, which also ends in the
			// empty-object return below.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// Decoding only after all reads keeps a multibyte UTF-8 character that is split across
			// two 4096-byte reads intact.
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e) {
			// For GET the logged url already carries the query appended above.
			Log.e("JSON Parser", "Error on " + url + ": " + e);
			return new JSONObject();
		}
	}
}
