/*
 * Holds one meeting location for an event and maps it to and from a SQLite row through the columns
 * EventID, LocationID, LocationName, DisplayOrder and IsOpen.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingLocation {

    public String eventID = "";
    public String LocationID = "";
    public String LocationName = "";
    public String DisplayOrder = "";
    /**
     * Stored as text, not as a boolean or a number.
     */
    public String IsOpen = "";
    /**
     * Check state held only in memory. Neither getContentValue nor setObject touches it, so it is
     * lost on a database round trip.
     */
    public boolean isChecked = false;

    @Override
    public String toString() {
        return "LocationName: " + LocationName + " LocationID " + LocationID;
    }

    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();


        values.put("EventID", eventID);
        values.put("LocationID", LocationID);
        values.put("LocationName", LocationName);
        values.put("DisplayOrder", DisplayOrder);
        values.put("IsOpen", IsOpen);

        return values;
    }

    /**
     * Requires a cursor positioned on a row that has all five columns.
     */
    public void setObject(Cursor cursor) {

        this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
        this.LocationName = cursor.getString(cursor.getColumnIndex("LocationName"));
        this.DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
        this.IsOpen = cursor.getString(cursor.getColumnIndex("IsOpen"));

    }
}
