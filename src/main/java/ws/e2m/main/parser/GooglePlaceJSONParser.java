/*
 * Extracts the international phone number and website from the "result" object of a place-details
 * JSON response into a GooglePlaceDetail.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.GooglePlaceDetail;

public class GooglePlaceJSONParser {
    /**
     * Receives a JSONObject and returns the place detail, or null if the object is null
     */
    public GooglePlaceDetail parse(JSONObject jObject) {
        GooglePlaceDetail gpd = null;
        if (jObject != null) {
            // Created before the try, so a missing or non-object "result" still returns an empty
            // detail instead of null.
            gpd = new GooglePlaceDetail();
            try {

                JSONObject jResult = jObject.getJSONObject("result");
                if (jResult != null) {

                    // optString yields an empty string, not null, when a key is absent.
                    gpd.international_phone_number = jResult
                            .optString("international_phone_number");
                    gpd.website = jResult.optString("website");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return gpd;
    }
}
