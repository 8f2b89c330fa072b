/*
 * Applies one location-mapping sync payload for an event to the local database. IDs under
 * "Deleted" are removed for that event first. Each object under "Data" (an array or a single
 * object) is then mapped by getLocationMapping, and the collected list goes to
 * insertorupdateLocationMapping in a single call after parsing ends. The delete statement's values
 * are escaped as SQL string literals by quoteSql and quoteSqlList.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LocationMapping;
import ws.e2m.main.util.UtilClass;

public class GenericLocationMappingParser {

    /**
     * Holds the comma list from the latest Deleted value after UtilClass.removeCommaAtEnd; it is
     * public, so other code can read it.
     */
    public String deleted;
    /**
     * Set from the arguments at the start of each doParseLocationMapping call.
     */
    String eventID;
    DataBaseHandler dbHandler;
    String lastModifiedDate;
    /**
     * Public list of the records parsed by the latest call that carried Data; it is written to the
     * database only when it is non-empty.
     */
    public ArrayList<LocationMapping> locationMappingList;

    public void doParseLocationMapping(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {
        this.dbHandler = dbHandler;
        this.eventID = eventID;
        String dataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {

        }

        String deletedIds = jsonObject.optString("Deleted");
        // optString yields an empty string for a missing "Deleted" key, which skips the delete.
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            // With eventID "E1" and deleted "8, 9" the statement is DELETE FROM LocationMapping
            // WHERE EventID='E1' AND ID IN ('8','9').
            String deleteQuery = "DELETE FROM LocationMapping"
                    + " WHERE EventID=" + quoteSql(eventID) + " AND ID IN (" + quoteSqlList(deleted) + ")";
            dbHandler.ExecuteRequest(deleteQuery);
        }

        // A null result means Data is absent or is not an array, and control falls to the
        // single-object form.
        JSONArray jArray = jsonObject.optJSONArray("Data");
        if (jArray != null) {
            int len = jArray.length();
            locationMappingList = new ArrayList<LocationMapping>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject1 = jArray.optJSONObject(i);

                if (jsonObject1 != null) {
                    // The record's EventID comes only from the item's own "EventID" key; the
                    // eventID argument is not copied onto it.
                    LocationMapping locationMapping = getLocationMapping(jsonObject1);
                    locationMappingList.add(locationMapping);
                }
            }
        } else {
            jsonObject = jsonObject.optJSONObject("Data");
            if (jsonObject != null) {
                locationMappingList = new ArrayList<>(1);

                LocationMapping locationMapping = getLocationMapping(jsonObject);
                locationMappingList.add(locationMapping);
            }
        }
        // Upserts the whole batch in one call, skipping it when no object was parsed, for example
        // when an array held only non-object entries.
        if (locationMappingList != null && !locationMappingList.isEmpty()) {
            dbHandler.insertorupdateLocationMapping(locationMappingList);
        }
    }

    /**
     * Doubles single quotes and wraps the value in quotes: a'b becomes 'a''b'.
     */
    private static String quoteSql(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Turns "1, ,2" into '1','2' by trimming pieces, dropping empty ones and joining the quoted
     * rest with commas.
     */
    private static String quoteSqlList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String item : values.split(",")) {
            String trimmed = item.trim();
            if (trimmed.isEmpty())
                continue;
            if (sb.length() > 0)
                sb.append(',');
            sb.append(quoteSql(trimmed));
        }
        return sb.toString();
    }

    /**
     * Each non-blank key is copied into the matching capitalised field; missing keys leave the
     * field at its default.
     */
    private LocationMapping getLocationMapping(JSONObject jsonObject) {
        LocationMapping locationMapping = new LocationMapping();
        String id = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(id))
            locationMapping.ID = id;
        String name = jsonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(name))
            locationMapping.Name = name;
        String eventId = jsonObject.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventId))
            locationMapping.EventID = eventId;
        String parentId = jsonObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentId))
            locationMapping.ParentID = parentId;
        String lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate))
            locationMapping.LastModifiedDate = lastModifiedDate;
        String description = jsonObject.optString("Description");
        if (!UtilClass.isNullOrBlank(description))
            locationMapping.Description = description;
        String image = jsonObject.optString("Image");
        if (!UtilClass.isNullOrBlank(image))
            locationMapping.Image = image;
        String pinColor = jsonObject.optString("PinColor");
        if (!UtilClass.isNullOrBlank(pinColor))
            locationMapping.PinColor = pinColor;

        return locationMapping;
    }
}
