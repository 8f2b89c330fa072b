/*
 * Applies one sync payload of beacon sensors to the database through DataBaseHandler.
 * doParseBeaconSensors records the payload's LastModifiedDate under the "BeaconSensor" key and
 * deletes the listed IDs for the given event. It then maps Data, either an array or a single
 * object, into BeaconSensor models with getBeaconSensor and upserts them in one batch. toSqlList
 * formats the delete IDs for the SQL IN clause.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.util.UtilClass;

public class GenericBeaconSensorsParser {
    /**
     * Replaced whenever Data is present and kept on the instance between calls. The upsert check
     * reads the latest list built.
     */
    private ArrayList<BeaconSensor> beaconSensorslist;
    String lastModifiedDate;
    public String deleted;

    public GenericBeaconSensorsParser() {
    }

    /**
     * Timestamp, delete and upsert run in that order. An ID found in both Deleted and Data is
     * therefore removed and then written back with the new values.
     */
    public void doParseBeaconSensors(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {
        String strdataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(strdataType)) {

        }
        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        // An absent LastModifiedDate comes back from optString as an empty string. Like
        // UtilClass.BLANK_DATE, it leaves the stored update time untouched.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("BeaconSensor", lastModifiedDate, eventID, null);
        }
        String deletedData = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedData)) {
            deleted = UtilClass.removeCommaAtEnd(deletedData);
            dbHandler.ExecuteRequest("DELETE FROM Beacon_Sensors WHERE EventID=" + "\"" + eventID + "\""
                    + " AND ID IN (" + toSqlList(deleted) + ")");
        }
        // optJSONArray returns null when Data is a single object, which the else branch wraps in a
        // one-item list. Array entries that are not objects are skipped.
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int totalCount = jsonArray.length();
            beaconSensorslist = new ArrayList<>();
            for (int index = 0; index < totalCount; index++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(index);
                if (jsonObject1 != null) {
                    BeaconSensor beaconSensors = getBeaconSensor(jsonObject1);
                    beaconSensorslist.add(beaconSensors);
                }
            }
        } else {
            JSONObject jsonObjectd = jsonObject.optJSONObject("Data");
            if (jsonObjectd != null) {
                beaconSensorslist = new ArrayList<>(1);
                BeaconSensor beaconSensors = getBeaconSensor(jsonObjectd);
                beaconSensorslist.add(beaconSensors);
            }
        }
        // The upsert runs only when at least one object was mapped, so an empty or absent Data
        // writes nothing.
        if (beaconSensorslist != null && !beaconSensorslist.isEmpty()) {
            dbHandler.insertOrUpdateBeaconSensors(beaconSensorslist);
        }
    }

    /**
     * Blank items are dropped, integers stay unquoted, and other text is single-quoted with quotes
     * doubled. For example " 7 ,x" gives 7,'x', and an all-blank input gives an empty string.
     */
    private static String toSqlList(String values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            if (item.matches("-?\\d+")) {
                builder.append(item);
            } else {
                builder.append('\'').append(item.replace("'", "''")).append('\'');
            }
        }
        return builder.toString();
    }

    /**
     * Each field is copied only when non-blank, so missing keys leave the model's defaults.
     * optString also turns numeric JSON values such as Major or Minor into their text form.
     */
    private BeaconSensor getBeaconSensor(JSONObject jChild) {
        BeaconSensor beaconSensors = new BeaconSensor();
        String strId = jChild.optString("ID");
        if (!UtilClass.isNullOrBlank(strId)) {
            beaconSensors.ID = strId;
        }
        String name = jChild.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            beaconSensors.Name = name;
        }
        String eventID = jChild.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventID)) {
            beaconSensors.eventID = eventID;
        }
        String parentID = jChild.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentID)) {
            beaconSensors.ParentID = parentID;
        }
        // This per-item LastModifiedDate is stored on the model. It is separate from the
        // payload-level date recorded in doParseBeaconSensors.
        String lastModifiedDate = jChild.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            beaconSensors.LastModifiedDate = lastModifiedDate;
        }
        String backGroundMessage = jChild.optString("BackGroundMessage");
        if (!UtilClass.isNullOrBlank(backGroundMessage)) {
            beaconSensors.BackgroundMessage = backGroundMessage;
        }
        String footfallDuration = jChild.optString("FootfallDuration");
        if (!UtilClass.isNullOrBlank(footfallDuration)) {
            beaconSensors.FootfallDuration = footfallDuration;
        }
        String isViewUserCount = jChild.optString("IsViewUserCount");
        if (!UtilClass.isNullOrBlank(isViewUserCount)) {
            beaconSensors.IsViewUserCount = isViewUserCount;
        }
        String major = jChild.optString("Major");
        if (!UtilClass.isNullOrBlank(major)) {
            beaconSensors.Major = major;
        }
        String minor = jChild.optString("Minor");
        if (!UtilClass.isNullOrBlank(minor)) {
            beaconSensors.Minor = minor;
        }
        String rangeRadius = jChild.optString("RangeRadius");
        if (!UtilClass.isNullOrBlank(rangeRadius)) {
            beaconSensors.RangeRadius = rangeRadius;
        }
        String rangeRadiusFootfall = jChild.optString("RangeRadiusFootfall");
        if (!UtilClass.isNullOrBlank(rangeRadiusFootfall)) {
            beaconSensors.RangeRadiusFootfall = rangeRadiusFootfall;
        }
        String rangeRadiusTreasureHunt = jChild.optString("RangeRadiusTreasureHunt");
        if (!UtilClass.isNullOrBlank(rangeRadiusTreasureHunt)) {
            beaconSensors.RangeRadiusTreasureHunt = rangeRadiusTreasureHunt;
        }
        return beaconSensors;
    }
}
