/*
 * Syncs floor-map booth geometry for one event. It records the update time under "FLOORMAP_BOOTH",
 * deletes the DBooth rows whose RoomID is listed in Deleted, then builds one DynamicBooth per Data
 * element and writes each booth separately through insertDynamicBooth. A booth's ID becomes its
 * RoomID, which is the same column the delete matches. A JSONException inside the try block is
 * printed and stops parsing, yet the booths read before it are still written.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.util.UtilClass;

public class GenericFloorMapBoothParser {
    private String lastModifiedDate;
    private String deleted;
    private ArrayList<DynamicBooth> boothlist;

    /**
     * eventId and dbHandler are overwritten on every call with that call's arguments.
     */
    public String eventId;
    private DataBaseHandler dbHandler;


    public void doParseFloorMapBooth(DataBaseHandler dbHandler, JSONObject response, String eventId) {

        String dataType = response.optString("DataType");
        this.eventId = eventId;
        this.dbHandler = dbHandler;
        UtilClass.isNullOrBlank(dataType);

        lastModifiedDate = response.optString("LastModifiedDate");
        try {
            if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
                dbHandler.insertLastUpdateTime("FLOORMAP_BOOTH", lastModifiedDate, eventId, null);
            }

            String dl = response.optString("Deleted");
            if (!UtilClass.isNullOrBlank(dl)) {
                deleted = UtilClass.removeCommaAtEnd(dl);
                if (!UtilClass.isNullOrBlank(deleted)) {
                    // An empty result, such as from ",," or "''", skips the delete so that no "IN
                    // ()" clause is built.
                    String idList = toSqlInList(deleted);
                    if (!idList.isEmpty()) {
                        String query = "DELETE FROM DBooth WHERE EventId="
                                + toSqlLiteral(eventId) + " AND RoomID"
                                + " IN (" + idList + ")";
                        dbHandler.ExecuteRequest(query);
                    }

                }

            }


            // Only the array form of Data is parsed; a single object yields null here, and no
            // booth is written.
            JSONArray dataa = response.optJSONArray("Data");
            boothlist = new ArrayList<>();
            if (dataa != null && dataa.length() > 0) {
                for (int i = 0; i < dataa.length(); i++) {

                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the loop. Booths already in boothlist are still inserted after the
                    // catch.
                    JSONObject jsonObject = dataa.getJSONObject(i);
                    DynamicBooth booth1 = new DynamicBooth();


                    // ParentID gives the floor map and ID gives the RoomID. A missing key gives an
                    // empty string.
                    booth1.FloorMapID = jsonObject.optString("ParentID");
                    booth1.RoomID = jsonObject.optString("ID");
                    booth1.RoomName = jsonObject.optString("Name");
                    booth1.RoomDescription = jsonObject.optString("Description");
                    // Left, Top, Right, Bottom, Height and Width are copied as text with no
                    // numeric parsing.
                    booth1.Left = jsonObject.optString("Left");
                    booth1.Top = jsonObject.optString("Top");
                    booth1.Right = jsonObject.optString("Right");
                    booth1.Bottom= jsonObject.optString("Bottom");
                    booth1.Height = jsonObject.optString("Height");
                    booth1.Width = jsonObject.optString("Width");
                    booth1.boothEntity= jsonObject.optString("EntityType");
                    booth1.EventID = eventId;
                    boothlist.add(booth1);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // There is one insertDynamicBooth call per booth rather than one batch call, so a Data
        // array of n booths makes n database calls.
        if (boothlist != null && !boothlist.isEmpty()) {
            for (DynamicBooth booth : boothlist) {
                dbHandler.insertDynamicBooth(booth);
            }

        }
    }

    /**
     * Wraps the value in single quotes and doubles embedded quotes, so a null value becomes
     * 'null'.
     */
    private static String toSqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Splits on commas, trims, removes one pair of matching outer quotes and drops empty items.
     * For example, "5, \"6\"," becomes '5','6'.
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
