/*
 * Stores beacon sensors from a sync payload for an event. It records the payload time under
 * "BEACON" and deletes the Beacon rows listed in "Deleted". It then maps "Data", as an array or
 * one object, to Beacon objects that are written through insertorupdateBeacon in blocks. Mapping
 * each beacon also sets the static time limit on UtilClass, so parsing changes shared static
 * state.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Beacon;
import ws.e2m.main.util.UtilClass;

public class GenericSensorsParser {
    /**
     * lastModifiedDate and deleted keep the last payload's values; beaconList is emptied after
     * each flush.
     */
    public String lastModifiedDate, deleted;
    public ArrayList<Beacon> beaconList;

    public void doParse(final DataBaseHandler dbHandler, JSONObject jsnObj, String eventID) {
        String type = jsnObj.optString("DataType");
        if (!UtilClass.isNullOrBlank(type)) {

        }
        lastModifiedDate = jsnObj.optString("LastModifiedDate");
        // Only a non-blank time that differs from the blank-date sentinel is stored.
        if (!UtilClass.isNullOrBlank(lastModifiedDate)
                && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
            dbHandler.insertLastUpdateTime("BEACON", lastModifiedDate, eventID,
                    null);

        String deletedIds = jsnObj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // Checked again because stripping the trailing comma can leave a blank list.
            if (!UtilClass.isNullOrBlank(deleted))
                dbHandler.ExecuteRequest("DELETE FROM Beacon WHERE "
                        + "EventID=" + sqlLiteral(eventID) + " AND ID IN (" + sqlInList(deleted)
                        + ")");
        }

        // Any exception is swallowed and ends parsing for the rest of the payload.
        try {
            JSONArray jsonArr = jsnObj.optJSONArray("Data");
            if (jsonArr != null) {
                int length = jsonArr.length();
                beaconList = new ArrayList<Beacon>(length);
                for (int i = 0; i < length; i++) {
                    final JSONObject rawObj = jsonArr.optJSONObject(i);
                    if (rawObj != null) {

                        Beacon b = getSensor(rawObj);
                        b.eventID = eventID;
                        beaconList.add(b);
                        // Write to the database in blocks, flushing the rest at the last item
                        if(beaconList.size()>UtilClass.DATA_BLOCK_SIZE) {
                            // A flush happens when the block exceeds DATA_BLOCK_SIZE, so each full
                            // block holds DATA_BLOCK_SIZE + 1 beacons.
                            dbHandler.insertorupdateBeacon(beaconList);
                            beaconList.clear();
                        }
                        else if(i==length-1) {
                            dbHandler.insertorupdateBeacon(beaconList);
                            beaconList.clear();
                        }

                    }
                }
                // Writes what remains when the last entry was skipped as a non-object.
                if (!beaconList.isEmpty()) {
                    dbHandler.insertorupdateBeacon(beaconList);
                    beaconList.clear();
                }
            }
            else {
                // A single object is written directly as a one-item batch.
                JSONObject rawObj = jsnObj.optJSONObject("Data");
                if(rawObj!=null) {
                    beaconList = new ArrayList<Beacon>(1);
                    Beacon b = getSensor(rawObj);
                    b.eventID = eventID;
                    beaconList.add(b);
                    dbHandler.insertorupdateBeacon(beaconList);
                    beaconList.clear();
                }
            }
        }
        catch (Exception e) {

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
     * dropped, e.g. "3,b," gives 3,'b'.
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
     * ParentID is stored as Booth and FloorMapID as FloorMap, and IsGamebeacon is set to "false"
     * for every beacon read here.
     */
    private Beacon getSensor(JSONObject rawObj) {
        Beacon b = new Beacon();
        String ParentID = rawObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(ParentID)) {
            b.Booth = ParentID;
        }

        String FloorMapID = rawObj.optString("FloorMapID");
        if (!UtilClass.isNullOrBlank(FloorMapID)) {
            b.FloorMap = FloorMapID;
        }
        String ID = rawObj.optString("ID");
        if (!UtilClass.isNullOrBlank(ID)) {
            b.ID = ID;
        }
        String Major = rawObj.optString("Major");
        if (!UtilClass.isNullOrBlank(Major)) {
            b.Major = Major;
        }
        String Minor = rawObj.optString("Minor");
        if (!UtilClass.isNullOrBlank(Minor)) {
            b.Minor = Minor;
        }
        String Name = rawObj.optString("Name");
        if (!UtilClass.isNullOrBlank(Name)) {
            b.Name = Name;
        }
        b.IsGamebeacon = "false";


        String IdleTime = rawObj.optString("IdleTime");

        // The idle time also sets the global time limit; defaults to 5, as does a value that is
        // not a whole number
        if (!UtilClass.isNullOrBlank(IdleTime) && IdleTime.matches("\\d+")) {
            UtilClass.timeLimitSTR = IdleTime;
            // The global limit is overwritten per beacon, so the last beacon parsed wins.
            UtilClass.timeLimit = Long.parseLong(IdleTime);
            b.IdleTime = IdleTime;
        }
        else {
            UtilClass.timeLimitSTR = "5";
            UtilClass.timeLimit = 5L;
            b.IdleTime = "5";
        }
        // IsViewUserCount and ViewUserInterval are copied to IsViewUserCount and
        // ShowMessageInterval only when non-blank.
        String sensorUserCount = rawObj.optString("IsViewUserCount");
        if (!UtilClass.isNullOrBlank(sensorUserCount)) {
            b.IsViewUserCount = sensorUserCount;
        }
        String msgInterval = rawObj.optString("ViewUserInterval");
        if (!UtilClass.isNullOrBlank(msgInterval)) {
            b.ShowMessageInterval = msgInterval;
        }
        return b;
    }
}
