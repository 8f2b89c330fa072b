/*
 * Reads a meeting-location availability response and mirrors it into the local database. doParse
 * builds MeetingLocationAvailibilty items from the GeniusMeetingLocation value under
 * GeniusLocation, whether that value is an array or a single object, and keeps them in
 * locationAvalibiltyList. Between dbHandler.open and dbHandler.close it clears the stored
 * availability rows and then inserts the new list. getLocationAvailibilty copies ID, Name and
 * DisplayOrder as plain strings, with no decryption.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.util.UtilClass;

public class ParseLoactionAvailibilty {
    /**
     * Holds the entries of the last parse that found GeniusMeetingLocation, for callers to read
     * after doParse; on a fresh instance it stays null when nothing was found.
     */
    public ArrayList<MeetingLocationAvailibilty> locationAvalibiltyList;

    public void doParse(String jsonString, final DataBaseHandler dbHandler) {
        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                final JSONObject response = new JSONObject(jsonString);
                // A response without GeniusLocation makes appStartup null, so the optJSONArray
                // call below throws and the catch block runs before any delete or insert.
                final JSONObject appStartup = response.optJSONObject("GeniusLocation");
                dbHandler.open();
                final JSONArray appConfigArray = appStartup.optJSONArray("GeniusMeetingLocation");
                JSONObject appConfigObj;
                if (appConfigArray != null) {
                    locationAvalibiltyList = new ArrayList<>();
                    final int length = appConfigArray.length();
                    for (int i = 0; i < length; i++) {
                        appConfigObj = appConfigArray.optJSONObject(i);
                        if (appConfigObj != null) {
                            MeetingLocationAvailibilty entiltyMetaData = getLocationAvailibilty(appConfigObj);
                            locationAvalibiltyList.add(entiltyMetaData);
                        }
                    }
                    /*delete all existing records in db*/
                    dbHandler.deleteMeetingLocationAvaibility();
                    /*insert new data in db*/
                    if (locationAvalibiltyList != null && !locationAvalibiltyList.isEmpty()) {
                        // The rows were already deleted before this check, so an empty array still
                        // clears the table; it is refilled only when at least one entry was read.
                        // Example: three objects in the array give three inserted rows.
                        dbHandler.insertMeetingLocationAvaibility(locationAvalibiltyList);
                    }
                }
                else {
                    // Covers a single object instead of an array; it is wrapped in a one-element
                    // list so the same delete-then-insert steps apply.
                    appConfigObj = appStartup.optJSONObject("GeniusMeetingLocation");
                    if (appConfigObj != null) {
                        locationAvalibiltyList = new ArrayList<>(1);
                        MeetingLocationAvailibilty entiltyMetaData = getLocationAvailibilty(appConfigObj);
                        locationAvalibiltyList.add(entiltyMetaData);
                    }
                    /*delete all existing records in db*/
                    dbHandler.deleteMeetingLocationAvaibility();
                    /*insert new data in db*/
                    if (locationAvalibiltyList != null && !locationAvalibiltyList.isEmpty()) {
                        dbHandler.insertMeetingLocationAvaibility(locationAvalibiltyList);
                    }
                }
                dbHandler.close();
            } catch (Exception e) {
                // Parse and database failures are only printed, so the caller gets no other signal
                // that the update did not happen.
                e.printStackTrace();
            }
        }
    }

    private MeetingLocationAvailibilty getLocationAvailibilty(final JSONObject appConfigObj) {
        final MeetingLocationAvailibilty newObj = new MeetingLocationAvailibilty();

        // optString yields an empty string for a missing key, so an absent field leaves the
        // model's default value in place.
        String value = appConfigObj.optString("ID");

        if (!UtilClass.isNullOrBlank(value)) {
            newObj.ID = value;
        }
        value = appConfigObj.optString("Name");

        if (!UtilClass.isNullOrBlank(value)) {
            newObj.Name = value;
        }
        value = appConfigObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(value)) {
            newObj.DisplayOrder = value;
        }
        return newObj;
    }

}
