/*
 * Reads a beacon sensor game points payload for an event. It deletes the rows whose UserId is
 * listed under Deleted, builds BeaconSensorUserGamePoints from Data (an array) or InstanceSet (a
 * single object), and saves them with insertorupdateBeaconSensorGamePoints. Unlike the way-finder
 * and entity-option parsers, it records no last-update time.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorUserGamePoints;
import ws.e2m.main.util.UtilClass;

public class GenericreadSensorsUserMappingParser {
    public ArrayList<BeaconSensorUserGamePoints> beaconSensorUserGamePointsList;
    public String lastModifiedDate;
    public String deleted;

    public void doParse(final DataBaseHandler adapter, final JSONObject obj, final String eventId) {
        final String dataType = obj.optString("DataType");
        UtilClass.isNullOrBlank(dataType);

        String deletedData = obj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedData)) {
            deleted = UtilClass.removeCommaAtEnd(deletedData);
            if (!UtilClass.isNullOrBlank(deleted)) {
                // Deleted IDs are matched against the UserId column, which holds the value
                // getBeaconSensorUserGamePoints reads from the JSON ID key; for example "u1, u2"
                // becomes ('u1','u2').
                String query = "DELETE FROM Beacon_User_Game_Points WHERE EventID=\"" + eventId + "\" AND UserId IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')";
                adapter.ExecuteRequest(query);
            }
        }
        // An exception inside this block ends parsing, but the save below sits outside the try, so
        // any entries built before the failure are still written.
        try {
            final JSONArray listObj = obj.optJSONArray("Data");
            if (listObj != null) {
                final int objectCount = listObj.length();
                // Null or non-object array entries are skipped, so the list may hold fewer entries
                // than the array.
                beaconSensorUserGamePointsList = new ArrayList<>(objectCount);

                for (int i = 0; i < objectCount; i++) {
                    JSONObject jsonObj = null;

                    jsonObj = listObj.optJSONObject(i);

                    if (jsonObj != null) {
                        final BeaconSensorUserGamePoints beaconSensorUserGamePoints = getBeaconSensorUserGamePoints(jsonObj);
                        beaconSensorUserGamePointsList.add(beaconSensorUserGamePoints);
                    }
                }
            } else {
                // With no Data array, a single object is read from InstanceSet instead of Data.
                final JSONObject oObj = obj.optJSONObject("InstanceSet");
                if (oObj != null) {
                    beaconSensorUserGamePointsList = new ArrayList<>(1);

                    final BeaconSensorUserGamePoints beaconSensorUserGamePoints = getBeaconSensorUserGamePoints(oObj);
                    beaconSensorUserGamePointsList.add(beaconSensorUserGamePoints);
                }
            }
        } catch (Exception e) {
        }
        // Nothing is saved when neither key produced entries. EventID comes from each JSON object,
        // not from the eventId argument, which is used only for the delete.
        if (beaconSensorUserGamePointsList != null && !beaconSensorUserGamePointsList.isEmpty()) {
            adapter.insertorupdateBeaconSensorGamePoints(beaconSensorUserGamePointsList);
        }
    }

    /**
     * Copies ID into UserID and the other keys into fields of the same name. Blank or absent keys
     * leave the field at its default, and Points, Visits and LifeFound stay strings.
     */
    private BeaconSensorUserGamePoints getBeaconSensorUserGamePoints(JSONObject beaconSensorUserGamePointsObj) {
        BeaconSensorUserGamePoints beaconSensorUserGamePoints = new BeaconSensorUserGamePoints();

        String value;

        value = beaconSensorUserGamePointsObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            beaconSensorUserGamePoints.UserID = value;
        }

        value = beaconSensorUserGamePointsObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            beaconSensorUserGamePoints.Name = value;
        }

        value = beaconSensorUserGamePointsObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(value)) {
            beaconSensorUserGamePoints.EventID = value;
        }

        value = beaconSensorUserGamePointsObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(value)) {
            beaconSensorUserGamePoints.ParentID = value;
        }

        value = beaconSensorUserGamePointsObj.optString("LifeFound");
        if (!UtilClass.isNullOrBlank(value)) {
            beaconSensorUserGamePoints.LifeFound = value;
        }

        value = beaconSensorUserGamePointsObj.optString("Points");
        if (!UtilClass.isNullOrBlank(value)) {
            beaconSensorUserGamePoints.Points = value;
        }

        value = beaconSensorUserGamePointsObj.optString("Visits");
        if (!UtilClass.isNullOrBlank(value)) {
            beaconSensorUserGamePoints.Visits = value;
        }

        return beaconSensorUserGamePoints;
    }
}
