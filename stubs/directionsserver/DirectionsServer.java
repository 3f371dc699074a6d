/*
 * Stands in for the directions web service behind directions.DirectionsFetcher (address: the
 * string resource directions_url), which can't be had. It answers the OSRM-style request the
 * fetcher sends,
 *   GET /route/v1/{mode}/{lon},{lat};{lon},{lat}?overview=full&geometries=geojson&alternatives=true
 * with {"code":"Ok","routes":[{"geometry":{"type":"LineString","coordinates":[[lon,lat],...]},
 * "distance":metres}, ...]}, computed from the request's points alone (there is no road network
 * here): the first route runs straight from start to stop, the alternative (when asked for) first
 * along the start's meridian, then along the stop's parallel. Each leg is cut into steps of at most
 * STEP_DEGREES. A malformed path gets {"code":"InvalidQuery","routes":[]} with status 400.
 * Run: java directionsserver.DirectionsServer <port>.
 */
package directionsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DirectionsServer {

	/** Longest step between two points of a route, in degrees. */
	public static final double STEP_DEGREES = 0.005;

	private final HttpServer server;

	/**
	 * Listens on the loopback address at port; start() begins serving.
	 */
	public DirectionsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/route/v1/", this::route);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new DirectionsServer(Integer.parseInt(args[0])).start();
	}

	private void route(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			// path: /route/v1/{mode}/{lon},{lat};{lon},{lat}
			String[] parts = exchange.getRequestURI().getPath().split("/");
			String[] points = parts[4].split(";");
			double[] from = lonLat(points[0]), to = lonLat(points[1]);
			String query = exchange.getRequestURI().getRawQuery();
			List<List<double[]>> routes = new ArrayList<>();
			routes.add(path(from, to));
			if (query != null && query.contains("alternatives=true") && from[0] != to[0] && from[1] != to[1]) {
				List<double[]> alternative = path(from, new double[]{from[0], to[1]});
				alternative.remove(alternative.size() - 1);
				alternative.addAll(path(new double[]{from[0], to[1]}, to));
				routes.add(alternative);
			}
			body = json(routes);
		} catch (RuntimeException e) {
			status = 400;
			body = "{\"code\":\"InvalidQuery\",\"routes\":[]}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static double[] lonLat(String point) {
		String[] lonLat = point.split(",");
		return new double[]{Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])};
	}

	/** Points {lon, lat} from a to b inclusive, evenly spaced at most STEP_DEGREES apart. */
	static List<double[]> path(double[] a, double[] b) {
		int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1])) / STEP_DEGREES));
		List<double[]> points = new ArrayList<>();
		for (int i = 0; i <= steps; i++)
			points.add(new double[]{a[0] + (b[0] - a[0]) * i / steps, a[1] + (b[1] - a[1]) * i / steps});
		return points;
	}

	/** Great-circle length of the path in metres. */
	static double distance(List<double[]> points) {
		double metres = 0;
		for (int i = 1; i < points.size(); i++) {
			double lat1 = Math.toRadians(points.get(i - 1)[1]), lat2 = Math.toRadians(points.get(i)[1]);
			double dLat = lat2 - lat1, dLon = Math.toRadians(points.get(i)[0] - points.get(i - 1)[0]);
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			metres += 2 * 6371000 * Math.asin(Math.sqrt(h));
		}
		return metres;
	}

	private static String json(List<List<double[]>> routes) {
		StringBuilder out = new StringBuilder("{\"code\":\"Ok\",\"routes\":[");
		for (int r = 0; r < routes.size(); r++) {
			out.append(r > 0 ? "," : "").append("{\"geometry\":{\"type\":\"LineString\",\"coordinates\":[");
			List<double[]> points = routes.get(r);
			for (int i = 0; i < points.size(); i++)
				out.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "[%.6f,%.6f]", points.get(i)[0], points.get(i)[1]));
			out.append("]},\"distance\":").append(String.format(Locale.ROOT, "%.1f", distance(points))).append('}');
		}
		return out.append("]}").toString();
	}
}
