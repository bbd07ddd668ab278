/*
 * Stand-in for the weather server (see README.md), which no machine here reaches. It answers the
 * app's two requests, forecast/daily and find, on 127.0.0.1:80 from the cities of stubs/weather.json;
 * stubs/hosts points the server's host name at this machine.
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherServer {
	private final JSONArray cities;
	private final HttpServer server;

	public WeatherServer() throws IOException, JSONException {
		cities = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/weather.json")), StandardCharsets.UTF_8)).getJSONArray("cities");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/data/2.5/forecast/daily", exchange -> answer(exchange, true));
		server.createContext("/data/2.5/find", exchange -> answer(exchange, false));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, boolean forecast) throws IOException {
		// Only id, cnt, lat and lon are read, so units and any API key change nothing here; the
		// real service converts temperatures by units and refuses a missing or invalid key.
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
		}
		int status = 200;
		String body;
		try {
			// A missing cnt throws NumberFormatException here and so gives 400, whereas the real
			// service treats cnt as optional and uses a default count.
			int cnt = Integer.parseInt(query.get("cnt"));
			JSONArray list = new JSONArray();
			if (forecast) {
				JSONObject city = null;
				for (int i = 0; i < cities.length(); i++)
					if (cities.getJSONObject(i).getString("id").equals(query.get("id")))
						city = cities.getJSONObject(i);
				if (city == null) {
					status = 404;
					body = new JSONObject().put("cod", "404").put("message", "city not found").toString();
				} else {
					// One entry a day from today on, as many as cnt asks and the city holds.
					JSONArray daily = city.getJSONArray("daily");
					long now = System.currentTimeMillis() / 1000;
					for (int i = 0; i < Math.min(cnt, daily.length()); i++)
						list.put(new JSONObject(daily.getJSONObject(i).toString()).put("dt", now + i * 86400L));
					body = new JSONObject().put("cod", "200").put("list", list).toString();
				}
			} else {
				// The cnt cities nearest to lat/lon, nearest first.
				double lat = Double.parseDouble(query.get("lat"));
				double lon = Double.parseDouble(query.get("lon"));
				List<JSONObject> nearest = new ArrayList<>();
				for (int i = 0; i < cities.length(); i++)
					nearest.add(cities.getJSONObject(i));
				nearest.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
				for (JSONObject city : nearest.subList(0, Math.min(cnt, nearest.size()))) {
					JSONObject entry = new JSONObject(city.toString());
					entry.remove("daily");
					list.put(entry);
				}
				body = new JSONObject().put("cod", "200").put("count", list.length()).put("list", list).toString();
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = "{\"cod\":\"400\",\"message\":\"bad request\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Square of the equirectangular distance in degrees, enough to sort by. */
	private static double distance(JSONObject city, double lat, double lon) {
		JSONObject coord = city.optJSONObject("coord");
		double dLat = coord.optDouble("lat") - lat;
		double dLon = (coord.optDouble("lon") - lon) * Math.cos(Math.toRadians((coord.optDouble("lat") + lat) / 2));
		return dLat * dLat + dLon * dLon;
	}
}
