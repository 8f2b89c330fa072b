/*
 * Parses the "Transports" entry of a JSON response into Transports models tagged with the caller's
 * event ID and passes them to the database handler in one batch. The entry may be an array of
 * objects or a single object. The event's existing Transports rows are deleted first, so a
 * response without usable entries leaves the event with none. Any exception, including malformed
 * JSON, is printed and swallowed, possibly after the delete has already run.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Transports;
import ws.e2m.main.util.UtilClass;

public class GenericTransportsParser {
    /**
     * Public so callers can read the models built by the latest call that found entries; it is not
     * cleared at the start of a call.
     */
    public ArrayList<Transports> transportList;

    public void doParseTransports(DataBaseHandler dbHandler, String responseData, String eventId) {
        try {
            // Runs before parsing so the insert below replaces the event's rows rather than
            // merging with them; the event ID is spliced into the SQL between double quotes.
            dbHandler.ExecuteRequest("DELETE FROM Transports WHERE EventID=\""
                    + eventId + "\" ");
            JSONObject jsonObject = new JSONObject(responseData);
            // optJSONArray yields null both when the key is missing and when it holds a single
            // object, which the else branch then tries.
            JSONArray transportsArray = jsonObject.optJSONArray("Transports");
            JSONObject transportsObject;
            if (transportsArray != null) {


                int lenArray = transportsArray.length();
                transportList = new ArrayList<Transports>(lenArray);
                for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                    // Elements that are not JSON objects give null here and are skipped without
                    // error.
                    transportsObject = transportsArray.optJSONObject(jIndex);
                    if (transportsObject != null) {
                        Transports transportsDetails = getTransports(transportsObject);
                        // The event ID always comes from the caller, never from the JSON item.
                        transportsDetails.eventID = eventId;

                        transportList.add(transportsDetails);
                    }

                }

                if (transportList != null && !transportList.isEmpty()) {

                    dbHandler.insertOrUpdateTransports(transportList);

                }


            }else{
                transportsObject=jsonObject.optJSONObject("Transports");

                if (transportsObject != null) {

                    transportList = new ArrayList<Transports>(1);
                    Transports transportsDetails = getTransports(transportsObject);
                    transportsDetails.eventID = eventId;

                    transportList.add(transportsDetails);
                }

                if (transportList != null && !transportList.isEmpty()) {

                    dbHandler.insertOrUpdateTransports(transportList);

                }

            }



        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Copies App, AndroidLink, iOSLink, WebLink and Image into name, androidLink, iOSLink, webLink
     * and icon; optString returns an empty string for a missing key, so a missing or blank value
     * leaves that field at its default.
     */
    private Transports getTransports(JSONObject transportsObject) {
        Transports transport = new Transports();
        String transportsString;
        transportsString = transportsObject.optString("App");
        if (!UtilClass.isNullOrBlank(transportsString)) {
            transport.name = transportsString;
        }
        transportsString = transportsObject.optString("AndroidLink");
        if (!UtilClass.isNullOrBlank(transportsString)) {
            transport.androidLink = transportsString;
        }
        transportsString = transportsObject.optString("iOSLink");
        if (!UtilClass.isNullOrBlank(transportsString)) {
            transport.iOSLink = transportsString;
        }
        transportsString = transportsObject.optString("WebLink");
        if (!UtilClass.isNullOrBlank(transportsString)) {
            transport.webLink = transportsString;
        }
        transportsString = transportsObject.optString("Image");
        if (!UtilClass.isNullOrBlank(transportsString)) {
            transport.icon = transportsString;
        }




        return transport;

    }

}
