package ws.e2m.main.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Place;

/** Reads a places-search answer: one Place per entry of "results", with its photos' references. */
public class PlaceJSONParser {

    public Place[] parse(JSONObject jObject) {
        JSONArray results = jObject.optJSONArray("results");
        if (results == null)
            return new Place[0];
        Place[] places = new Place[results.length()];
        for (int i = 0; i < results.length(); i++) {
            JSONObject jPlace = results.optJSONObject(i);
            Place place = new Place();
            if (jPlace != null) {
                place.mPlaceName = jPlace.optString("name");
                place.mReference = jPlace.optString("reference");
                JSONArray photos = jPlace.optJSONArray("photos");
                if (photos != null) {
                    place.mPhotos = new String[photos.length()];
                    for (int j = 0; j < photos.length(); j++) {
                        JSONObject photo = photos.optJSONObject(j);
                        place.mPhotos[j] = photo == null ? "" : photo.optString("photo_reference");
                    }
                }
            }
            places[i] = place;
        }
        return places;
    }
}
