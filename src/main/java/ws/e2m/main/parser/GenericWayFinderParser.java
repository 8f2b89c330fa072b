/*
 * Reads one wayfinding route payload for an event. It records the payload's LastModifiedDate under
 * the BOOTHPATH key and deletes the routes whose WayID is listed under Deleted. It then builds
 * WayFinder models from Data (an array) or InstanceSet (a single object) and saves them through
 * insertorUpdateWayFinderList. getWayFinder maps each JSON object and flattens its coordinate list
 * into one string.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.util.UtilClass;

public class GenericWayFinderParser {

    public ArrayList<WayFinder> wayFinderList;
    String lastModifiedDate;
    public String deleted;

    public void doParseWayFinder(final DataBaseHandler adapter, final JSONObject obj, final String eventId) {
        final String dataType = obj.optString("DataType");
        UtilClass.isNullOrBlank(dataType);

        lastModifiedDate = obj.optString("LastModifiedDate");

        // The timestamp is stored only when it is present and not equal to UtilClass.BLANK_DATE,
        // so a placeholder date is never recorded as the last update.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            adapter.insertLastUpdateTime("BOOTHPATH", lastModifiedDate, eventId, null);
        }

        String deletedDate = obj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedDate)) {
            deleted = UtilClass.removeCommaAtEnd(deletedDate);
            // The Deleted IDs become a quoted list matched against the WayID column; for example
            // "3 ,4" becomes ('3','4').
            String query = "DELETE FROM WayFinder WHERE EventID=\"" + eventId + "\" AND WayID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')";
            adapter.ExecuteRequest(query);
        }

        final JSONArray listObj = obj.optJSONArray("Data");
        if (listObj != null) {
            final int objectCount = listObj.length();
            wayFinderList = new ArrayList<>(objectCount);
            for (int i = 0; i < objectCount; i++) {
                JSONObject jsonObj = null;

                jsonObj = listObj.optJSONObject(i);

                if (jsonObj != null) {
                    final WayFinder wayfinder = getWayFinder(jsonObj);
                    // Overrides any EventID read from the object, so every route is stored under
                    // the requested event.
                    wayfinder.EventID = eventId;
                    wayFinderList.add(wayfinder);
                }
            }
        } else {
            // Unlike the array case, the single-object fallback reads the InstanceSet key, not
            // Data.
            final JSONObject oObj = obj.optJSONObject("InstanceSet");
            if (oObj != null) {
                wayFinderList = new ArrayList<>(1);

                final WayFinder wayfinder = getWayFinder(oObj);
                wayfinder.EventID = eventId;
                wayFinderList.add(wayfinder);
            }
        }

        if (wayFinderList != null && !wayFinderList.isEmpty()) {
            adapter.insertorUpdateWayFinderList(wayFinderList);
        }
    }

    /**
     * Maps ID to WayID, Name to RouteName, ParentID to FloorMapID, BoothIDStart to SourceRoomID
     * and BoothIDEnd to DestinationRoomID. Blank values leave the field unset.
     */
    private WayFinder getWayFinder(JSONObject wayFinder) {
        final WayFinder xWayFinder = new WayFinder();

        String value;

        value = wayFinder.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            xWayFinder.WayID = value;
        }

        value = wayFinder.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            xWayFinder.RouteName = value;
        }

        value = wayFinder.optString("EventID");
        if (!UtilClass.isNullOrBlank(value)) {
            xWayFinder.EventID = value;
        }

        value = wayFinder.optString("ParentID");
        if (!UtilClass.isNullOrBlank(value)) {
            xWayFinder.FloorMapID = value;
        }

        value = wayFinder.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(value)) {
            xWayFinder.lastModifyDate = value;
        }

        value = wayFinder.optString("BoothIDEnd");
        if (!UtilClass.isNullOrBlank(value)) {
            xWayFinder.DestinationRoomID = value;
        }

        value = wayFinder.optString("BoothIDStart");
        if (!UtilClass.isNullOrBlank(value)) {
            xWayFinder.SourceRoomID = value;
        }

        // Flattens the coordinates into one string: each point becomes X,Y|Name and points are
        // joined by #@#. For example [{X:1,Y:2,Name:A},{X:3,Y:4,Name:B}] yields "1,2|A#@#3,4|B".
        final JSONArray coordinates = wayFinder.optJSONArray("Coordinates");
        if (coordinates != null && coordinates.length() > 0) {
            final String entityRef = "|";
            final String coordinateSep = "#@#";
            String coorvalue = "";
            try {
                final int count = coordinates.length();
                for (int index = 0; index < count; index++) {
                    final JSONObject cValue = coordinates.optJSONObject(index);
                    if (cValue != null) {
                        final String xValue = cValue.optString("X");
                        final String yValue = cValue.optString("Y");
                        final String sValue = cValue.optString("Name");

                        if (xValue != null && yValue != null) {
                            if (index > 0) {
                                coorvalue += coordinateSep;
                            }

                            coorvalue += xValue + "," + yValue + entityRef + sValue;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs even if the loop throws, so the field receives whatever points were built
                // so far. An empty or absent array never reaches this block and leaves Coordinates
                // untouched.
                xWayFinder.Coordinates = coorvalue;
            }
        }

        return xWayFinder;
    }
}
