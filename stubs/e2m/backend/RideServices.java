/*
 * Stand-in for the ride providers' services that the app's ApiService asks over Retrofit (GET,
 * query parameters): Uber's products and price and time estimates, Lyft's ride types, ETAs and
 * cost estimates. Each answer is computed from the points asked for: fares and durations grow
 * with the straight-line distance between them.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Uber's products and time estimates and Lyft's ride types and ETAs ignore the location they are
 * asked for here, so every place gets the same fixed list. The real services answer with what is
 * offered at that point.
 */
final class RideServices {

    /** Uber products and Lyft ride types: id, name, base fare and fare per km (in the currency's units), minutes to pickup. */
    private static final Object[][] UBER = {{"a1111c8c-c720-46c3-8534-2fcdd730040d", "UberX", 3.0, 1.4, 4}, {"d4abaae7-f4d6-4152-91cc-77523e8165a4", "Comfort", 4.5, 1.9, 6}};
    private static final Object[][] LYFT = {{"lyft", "Lyft", 3.0, 1.3, 5}, {"lyft_plus", "Lyft XL", 5.0, 2.1, 8}};

    private RideServices() {
    }

    /** The answer for a ride path, or null when path is not one. */
    static String answer(String path, String rawQuery) throws JSONException, UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        switch (path) {
            case "/products": {
                JSONArray list = new JSONArray();
                for (Object[] p : UBER) {
                    list.put(new JSONObject().put("product_id", p[0]).put("display_name", p[1]).put("capacity", 4).put("shared", false));
                }
                return new JSONObject().put("products", list).toString();
            }
            // Prices here are always in EUR and come from straight-line distance, whereas Uber
            // gives the currency of the place asked for.
            case "/estimates/price": {
                double km = km(q, "start_latitude", "start_longitude", "end_latitude", "end_longitude");
                JSONArray list = new JSONArray();
                for (Object[] p : UBER) {
                    int low = (int) Math.round((Double) p[2] + (Double) p[3] * km);
                    list.put(new JSONObject().put("product_id", p[0]).put("display_name", p[1]).put("currency_code", "EUR")
                            .put("low_estimate", low).put("high_estimate", low + 3).put("estimate", "€" + low + "-" + (low + 3))
                            .put("distance", Math.round(km * 0.621 * 100) / 100.0).put("duration", minutes(km) * 60));
                }
                return new JSONObject().put("prices", list).toString();
            }
            case "/estimates/time": {
                JSONArray list = new JSONArray();
                for (Object[] p : UBER) {
                    list.put(new JSONObject().put("product_id", p[0]).put("display_name", p[1]).put("estimate", (Integer) p[4] * 60));
                }
                return new JSONObject().put("times", list).toString();
            }
            case "/ridetypes": {
                JSONArray list = new JSONArray();
                for (Object[] p : LYFT) {
                    list.put(new JSONObject().put("ride_type", p[0]).put("display_name", p[1]).put("seats", p[0].equals("lyft") ? 4 : 6));
                }
                return new JSONObject().put("ride_types", list).toString();
            }
            case "/eta": {
                JSONArray list = new JSONArray();
                for (Object[] p : LYFT) {
                    list.put(new JSONObject().put("ride_type", p[0]).put("display_name", p[1]).put("eta_seconds", (Integer) p[4] * 60)
                            .put("is_valid_estimate", true));
                }
                return new JSONObject().put("eta_estimates", list).toString();
            }
            case "/cost": {
                double km = km(q, "start_lat", "start_lng", "end_lat", "end_lng");
                JSONArray list = new JSONArray();
                for (Object[] p : LYFT) {
                    int low = (int) Math.round(((Double) p[2] + (Double) p[3] * km) * 100);
                    list.put(new JSONObject().put("ride_type", p[0]).put("display_name", p[1]).put("currency", "EUR")
                            .put("estimated_cost_cents_min", low).put("estimated_cost_cents_max", low + 300)
                            .put("estimated_distance_miles", Math.round(km * 0.621 * 100) / 100.0).put("estimated_duration_seconds", minutes(km) * 60)
                            .put("is_valid_estimate", true).put("can_request_ride", true));
                }
                return new JSONObject().put("cost_estimates", list).toString();
            }
            default:
                return null;
        }
    }

    /** Straight-line kilometres between the two points named in q. */
    private static double km(Map<String, String> q, String lat1, String lng1, String lat2, String lng2) {
        // A missing or non-numeric coordinate makes Double.parseDouble throw here, whereas the
        // real services answer with an error status.
        double a1 = Math.toRadians(Double.parseDouble(q.get(lat1))), a2 = Math.toRadians(Double.parseDouble(q.get(lat2)));
        double dLat = a2 - a1, dLng = Math.toRadians(Double.parseDouble(q.get(lng2)) - Double.parseDouble(q.get(lng1)));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Driving minutes at 30 km/h in town. */
    private static int minutes(double km) {
        return (int) Math.ceil(km / 30 * 60);
    }
}
