/*
 * Applies a seating location sync payload for an event. Rows whose IDs appear in "Deleted" are
 * removed first. Each object in the "Data" array then becomes a SeatingLocation tagged with the
 * event ID, and all of them are written in one batch. Only the array form of "Data" is read here;
 * a single object produces no rows.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SeatingLocation;
import ws.e2m.main.util.UtilClass;

public class GenericSeatingLocationParser {
    String lastModifiedDate;
    /**
     * Holds the ID list from the last payload, with its trailing comma removed.
     */
    public String deleted;
    private ArrayList<SeatingLocation> seatingLocationList;

    /**
     * Deletion runs before the upsert, so an ID that is both listed as deleted and sent in Data
     * ends up stored.
     */
    public void doParseSeatingLocation(final DataBaseHandler dbHandler,
                                       JSONObject jsnObj, String eventID) {
        String type = jsnObj.optString("DataType");
        if (!UtilClass.isNullOrBlank(type)) {

        }
        lastModifiedDate = jsnObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate)
                && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

        }

        String deletedIds = jsnObj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            dbHandler.ExecuteRequest("DELETE FROM SeatingLocation WHERE "
                    + "EventID=" + sqlLiteral(eventID) + " AND ID IN (" + sqlInList(deleted)
                    + ")");
        }
        JSONArray jsonArr = jsnObj.optJSONArray("Data");
        if (jsonArr != null) {
            int length = jsonArr.length();
            seatingLocationList = new ArrayList<SeatingLocation>();
            for (int i = 0; i < length; i++) {
                final JSONObject rawObj = jsonArr.optJSONObject(i);
                if (rawObj != null) {

                    // The event ID comes from the caller's argument, not from the JSON.
                    SeatingLocation rsrc = getSeatingLocation(rawObj);
                    rsrc.EventID = eventID;
                    seatingLocationList.add(rsrc);
                }
            }
        }
        if (seatingLocationList != null && !seatingLocationList.isEmpty()) {
            dbHandler.insertorupdateSeatingLocation(seatingLocationList);
        }
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside, so it can be spliced into the
     * delete statement as one literal.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds the IN list: whole-number IDs stay bare, other tokens are quoted and empty tokens are
     * dropped, so "4, x," gives 4,'x'.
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
     * Copies each non-blank field into a new SeatingLocation; counts and capacity stay strings, as
     * received.
     */
    private SeatingLocation getSeatingLocation(JSONObject rawObj) {
        SeatingLocation seatingLocation = new SeatingLocation();
        String id = rawObj.optString("ID");
        if (!UtilClass.isNullOrBlank(id)) {
            seatingLocation.ID = id;
        }

        String Name = rawObj.optString("Name");
        if (!UtilClass.isNullOrBlank(Name)) {
            seatingLocation.Name=Name;
        }
        String ParentID = rawObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(ParentID)) {
            seatingLocation.ParentID = ParentID;
        }

        String AllocatedCount = rawObj.optString("AllocatedCount");
        if (!UtilClass.isNullOrBlank(AllocatedCount)) {
            seatingLocation.AllocatedCount = AllocatedCount;
        }

        String Attendees = rawObj.optString("Attendees");
        if (!UtilClass.isNullOrBlank(Attendees)) {
            seatingLocation.Attendees = Attendees;
        }
        String Capacity = rawObj.optString("Capacity");
        if (!UtilClass.isNullOrBlank(Capacity)) {
            seatingLocation.Capacity = Capacity;
        }
        return seatingLocation;

    }
}
