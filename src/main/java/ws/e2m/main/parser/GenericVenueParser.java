/*
 * Reads one venue payload for an event. It first deletes the venues whose IDs are listed under
 * Deleted. It then turns Data, which may be an array of objects or a single object, into Venue
 * models through getVenue, and saves them with a single insertOrUpdateVenue call. After the call
 * returns, the list is still available in venueList.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Venue;
import ws.e2m.main.util.UtilClass;

public class GenericVenueParser {

    /**
     * Holds the venues built by the most recent call that carried Data; it is reassigned only when
     * Data is an array or an object.
     */
    public ArrayList<Venue> venueList;
    private String lastModifiedDate;
    private String deleted;

    public void doParseVenue(final DataBaseHandler adapter, final JSONObject obj, final String eventId) {
        final String dataType = obj.optString("DataType");
        UtilClass.isNullOrBlank(dataType);

        lastModifiedDate = obj.optString("LastModifiedDate");
        String deletedDate = obj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedDate)) {
            deleted = UtilClass.removeCommaAtEnd(deletedDate);
            // Turns the comma-separated IDs into a quoted SQL list, doubling single quotes and
            // absorbing spaces around commas; for example "12, 7 ,a'b" becomes ('12','7','a''b').
            String query = "DELETE FROM Venue WHERE EventID=\"" + eventId + "\" AND ID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')";
            // Deletion runs before the inserts below, so an ID that appears in both Deleted and
            // Data ends up stored again.
            adapter.ExecuteRequest(query);
        }

        final JSONArray listObj = obj.optJSONArray("Data");
        if (listObj != null) {
            final int objectCount = listObj.length();
            // The list is sized to the array length, but null or non-object entries are skipped,
            // so it may hold fewer venues.
            venueList = new ArrayList<>(objectCount);

            for (int i = 0; i < objectCount; i++) {
                JSONObject jsonObj = null;

                jsonObj = listObj.optJSONObject(i);

                if (jsonObj != null) {
                    final Venue venue = getVenue(jsonObj);
                    venueList.add(venue);
                }
            }
        } else {
            // When Data is not an array, optJSONArray returns null and Data is parsed as a single
            // object instead.
            final JSONObject oObj = obj.optJSONObject("Data");
            if (oObj != null) {
                venueList = new ArrayList<>(1);

                final Venue venue = getVenue(oObj);
                venueList.add(venue);
            }
        }

        // No database call is made when Data produced no venues.
        if (venueList != null && !venueList.isEmpty()) {
            adapter.insertOrUpdateVenue(venueList);
        }
    }

    /**
     * Copies each known key onto its Venue field, renaming some: Name goes to Venue, CountryID to
     * CountryCode, FloormapID to FloorMapIDs and TooltipStateIsOpen to ToolTipState. optString
     * gives an empty string for absent keys, and blank values leave the field at its Venue
     * default. Every value stays a string, including Latitude and IsPrimary.
     */
    private Venue getVenue(JSONObject venue) {
        final Venue xVenue = new Venue();

        String value;

        value = venue.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.ID = value;
        }

        value = venue.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.Venue = value;
        }

        value = venue.optString("Address");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.Address = value;
        }

        value = venue.optString("City");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.City = value;
        }

        value = venue.optString("CountryID");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.CountryCode = value;
        }

        value = venue.optString("FloormapID");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.FloorMapIDs = value;
        }

        value = venue.optString("IsPrimary");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.IsPrimary = value;
        }

        value = venue.optString("Latitude");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.Latitude = value;
        }

        value = venue.optString("Longitude");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.Longitude = value;
        }

        value = venue.optString("ZipCode");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.ZipCode = value;
        }

        value = venue.optString("EventID");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.eventID = value;
        }

        value = venue.optString("CountryName");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.CountryName = value;
        }

        value = venue.optString("PinColor");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.PinColor = value;
        }

        value = venue.optString("TooltipStateIsOpen");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.ToolTipState = value;
        }

        value = venue.optString("IsCentigrade");
        if (!UtilClass.isNullOrBlank(value)) {
            xVenue.IsCentigrade = value;
        }

        return xVenue;
    }
}
