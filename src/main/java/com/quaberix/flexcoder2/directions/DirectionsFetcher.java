package com.quaberix.flexcoder2.directions;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Asks a directions web service for the routes from one point to another and hands their points
 * to the callback on the UI thread. The service answers in the OSRM route format:
 * GET {serviceUrl}/route/v1/{mode}/{lon},{lat};{lon},{lat}?overview=full&geometries=geojson&alternatives=true
 * gives {"routes":[{"geometry":{"coordinates":[[lon,lat],...]}},...]}.
 * With no serviceUrl set, or on any failure, the callback gets an empty list.
 */
public class DirectionsFetcher extends AsyncTask<Void, Void, LinkedList<LinkedList<LatLng>>> {

	/** Base URL of the directions service, e.g. "https://host:port". */
	public static String serviceUrl;

	private final LatLng from;
	private final LatLng to;
	private final String mode;
	private final RouteCallback callback;

	/**
	 * Starts the request at once.
	 */
	public DirectionsFetcher(LatLng from, LatLng to, String mode, RouteCallback callback) {
		this.from = from;
		this.to = to;
		this.mode = mode;
		this.callback = callback;
		execute();
	}

	@Override
	protected LinkedList<LinkedList<LatLng>> doInBackground(Void... params) {
		LinkedList<LinkedList<LatLng>> routes = new LinkedList<LinkedList<LatLng>>();
		if (serviceUrl == null)
			return routes;
		try {
			String url = serviceUrl + "/route/v1/" + mode + "/" + from.longitude + "," + from.latitude + ";" + to.longitude + "," + to.latitude
					+ "?overview=full&geometries=geojson&alternatives=true";
			JSONArray jsonRoutes = new JSONObject(download(url)).optJSONArray("routes");
			for (int i = 0; jsonRoutes != null && i < jsonRoutes.length(); i++) {
				JSONArray coordinates = jsonRoutes.getJSONObject(i).getJSONObject("geometry").getJSONArray("coordinates");
				LinkedList<LatLng> route = new LinkedList<LatLng>();
				for (int j = 0; j < coordinates.length(); j++) {
					JSONArray point = coordinates.getJSONArray(j);
					route.add(new LatLng(point.getDouble(1), point.getDouble(0)));
				}
				routes.add(route);
			}
		} catch (Exception e) {
			Log.e("DirectionsFetcher", "route request failed", e);
		}
		return routes;
	}

	@Override
	protected void onPostExecute(LinkedList<LinkedList<LatLng>> routes) {
		if (callback != null)
			callback.onRoutesReady(routes);
	}

	private static String download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
