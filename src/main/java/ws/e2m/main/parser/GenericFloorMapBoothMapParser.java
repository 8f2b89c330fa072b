/*
 * Syncs floor-map occupant assignments for one event. It records the update time under
 * "FLOORMAP_BOOTH_MAP", deletes the DMapping rows whose MapID is listed in Deleted, then builds
 * DynamicMapping rows from Data and upserts them in one call. Each Data element links a map ID to
 * a floor map, a booth (stored as RoomID) and an occupant (stored as ExhibitorID and
 * ExhibitorType). A JSONException inside the try block is only printed, and the upsert runs after
 * the block, so rows parsed before a failure are still written.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.util.UtilClass;

public class GenericFloorMapBoothMapParser {
    private String lastModifiedDate;
    private String deleted;
    private ArrayList<DynamicMapping> mappinglist;
    /**
     * eventId and dbHandler are overwritten on every call with that call's arguments.
     */
    public String eventId;
    private DataBaseHandler dbHandler;



    public void doParseFloorMapBoothMap(DataBaseHandler dbHandler, JSONObject response, String eventId) {

        String dataType = response.optString("DataType");
        this.eventId = eventId;
        this.dbHandler = dbHandler;
        UtilClass.isNullOrBlank(dataType);

        lastModifiedDate = response.optString("LastModifiedDate");
        try {
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("FLOORMAP_BOOTH_MAP", lastModifiedDate, eventId, null);
        }

        String dl = response.optString("Deleted");
            if (!UtilClass.isNullOrBlank(dl)) {

                deleted = UtilClass.removeCommaAtEnd(dl);
                if (!UtilClass.isNullOrBlank(deleted)) {
                    // The delete runs before the upsert, so an ID that is both in Deleted and in
                    // Data is removed and then written back.
                    String idList = toSqlInList(deleted);
                    if (!idList.isEmpty()) {
                        String query = "DELETE FROM DMapping WHERE EventID="
                                + toSqlLiteral(eventId) + " AND MapID"
                                + " IN (" + idList + ")";
                        dbHandler.ExecuteRequest(query);
                    }
                }

            }


            // Only the array form of Data is parsed. A single object makes optJSONArray return
            // null, and then nothing is upserted.
            JSONArray dataa = response.optJSONArray("Data");
            mappinglist = new ArrayList<>();
            if (dataa != null && dataa.length() > 0) {
                mappinglist = new ArrayList<>();
                for (int i = 0; i < dataa.length(); i++) {

                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the loop. The catch then lets the rows gathered so far be saved.
                    JSONObject jsonObject = dataa.getJSONObject(i);
                    DynamicMapping map1 = new DynamicMapping();


                    // optString gives an empty string for a missing key, so absent fields are
                    // stored as empty text rather than being left unset.
                    map1.MapID= jsonObject.optString("ID");
                    map1.FloormapID = jsonObject.optString("FloorMapID");
                    map1.RoomID = jsonObject.optString("BoothID");
                    map1.ExhibitorID = jsonObject.optString("OccupantID");
                    map1.ExhibitorType = jsonObject.optString("OccupantType");
                    map1.EventID = eventId;
                    mappinglist.add(map1);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mappinglist != null && !mappinglist.isEmpty()) {
                    dbHandler.insertOrUpdateDynamicMapping(mappinglist);

        }

    }

    /**
     * Same quoting as the exhibitor parser: O'Neil becomes 'O''Neil', and a null value becomes
     * 'null'.
     */
    private static String toSqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Turns a list such as "3, '4',," into '3','4', and returns "" when no non-empty item remains,
     * which makes the caller skip the delete.
     */
    private static String toSqlInList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String item : csv.split(",")) {
            String v = item.trim();
            if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'"))
                    || (v.startsWith("\"") && v.endsWith("\"")))) {
                v = v.substring(1, v.length() - 1);
            }
            if (v.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(toSqlLiteral(v));
        }
        return sb.toString();
    }


}
