/*
 * Stores beacon game settings from a sync payload. IDs listed in "Deleted" are removed from the
 * Beacon_Game_Settings table for the event. "Data", as an array or a single object, is then mapped
 * to BeaconSensorGameSetting objects and upserted in one batch. Parsing and the upsert run inside
 * a try whose catch ignores any exception, so after a failure the deletes stay done and the insert
 * is skipped.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorGameSetting;
import ws.e2m.main.util.UtilClass;

public class GenericSensorsGamePropsParser {
    /**
     * lastModifiedDate is not assigned here; deleted and the list keep the values from the last
     * call.
     */
    public String lastModifiedDate, deleted;
    public ArrayList<BeaconSensorGameSetting> beaconSensorGameSettingsList;

    public void doParse(final DataBaseHandler dbHandler, JSONObject jsnObj,
                        String eventID) {
        String type = jsnObj.optString("DataType");
        if (!UtilClass.isNullOrBlank(type)) {

        }

        String deletedIds = jsnObj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // Checked again because removing the trailing comma can leave nothing: a Deleted value
            // of "," becomes blank, and then no statement is run.
            if (!UtilClass.isNullOrBlank(deleted))
                dbHandler.ExecuteRequest("DELETE FROM Beacon_Game_Settings WHERE "
                        + "EventID=" + sqlLiteral(eventID) + " AND ID IN (" + sqlInList(deleted)
                        + ")");
        }

        try {
            JSONArray jsonArr = jsnObj.optJSONArray("Data");
            if (jsonArr != null) {
                int length = jsonArr.length();
                beaconSensorGameSettingsList = new ArrayList<BeaconSensorGameSetting>();
                for (int i = 0; i < length; i++) {
                    final JSONObject rawObj = jsonArr.optJSONObject(i);
                    if (rawObj != null) {

                        // Entries that are not JSON objects make optJSONObject return null and are
                        // skipped.
                        BeaconSensorGameSetting b = getBeaconSensorGameSetting(rawObj);
                        beaconSensorGameSettingsList.add(b);
                    }
                }
            }
            else {
                JSONObject rawObj = jsnObj.optJSONObject("Data");
                if (rawObj != null) {
                    beaconSensorGameSettingsList = new ArrayList<>(1);
                    BeaconSensorGameSetting b = getBeaconSensorGameSetting(rawObj);
                    beaconSensorGameSettingsList.add(b);
                }
            }
            // One batch call for all settings, made only when at least one was parsed.
            if (beaconSensorGameSettingsList != null
                    && !beaconSensorGameSettingsList.isEmpty()) {
                dbHandler.insertOrUpdateBeaconSensorsGameSettings(beaconSensorGameSettingsList);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Wraps a value in single quotes and doubles any quote inside, for splicing into the delete
     * statement.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds the IN list: whole-number IDs stay bare, other tokens are quoted and empty ones are
     * dropped, e.g. "8,,k" gives 8,'k'.
     */
    private static String sqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : String.valueOf(ids).split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() > 0) {
                if (sb.length() > 0) sb.append(",");
                sb.append(trimmed.matches("-?\\d+") ? trimmed : sqlLiteral(trimmed));
            }
        }
        return sb.toString();
    }

    /**
     * Maps the JSON keys onto the model, with StartDateTime and EndDateTime going to StartDate and
     * EndDate; blank values leave the defaults.
     */
    private BeaconSensorGameSetting getBeaconSensorGameSetting(JSONObject rawObj) {
        BeaconSensorGameSetting b = new BeaconSensorGameSetting();
        String ID = rawObj.optString("ID");
        if (!UtilClass.isNullOrBlank(ID)) {
            b.ID = ID;
        }
        String ParentID = rawObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(ParentID)) {
            b.ParentID = ParentID;
        }
        // The event ID comes from each JSON object, not from doParse's eventID argument.
        String EventID = rawObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(EventID)) {
            b.EventID = EventID;
        }
        String Name = rawObj.optString("Name");
        if (!UtilClass.isNullOrBlank(Name)) {
            b.Name = Name;
        }
        String EndDate = rawObj.optString("EndDateTime");
        if (!UtilClass.isNullOrBlank(EndDate)) {
            b.EndDate = EndDate;
        }
        String StartDate = rawObj.optString("StartDateTime");
        if (!UtilClass.isNullOrBlank(StartDate)) {
            b.StartDate = StartDate;
        }
        String Life = rawObj.optString("Life");
        if (!UtilClass.isNullOrBlank(Life)) {
            b.Life = Life;
        }
        String Points = rawObj.optString("Points");
        if (!UtilClass.isNullOrBlank(Points)) {
            b.Points = Points;
        }
        String TreasurePoints = rawObj.optString("TreasurePoints");
        if (!UtilClass.isNullOrBlank(TreasurePoints)) {
            b.TreasurePoints = TreasurePoints;
        }
        return b;
    }
}
