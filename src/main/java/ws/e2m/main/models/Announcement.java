/*
 * Holds one event announcement with date, time, title, description, instance id and user id. It
 * maps these to lowercase column names, except "EventId", which both getContentValue and setObject
 * spell with capitals.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Announcement {

    public String eventID = "";
    public String date = "";
    public String description = "";
    public String instanceId = "";
    public String time = "";
    public String title = "";
    public String userId = "";


    /**
     * Prints the description under the "Name" label, along with the instance id and the user id;
     * the user id follows its label with no space between them.
     */
    public String toString() {
        return "Name: " + description + " InstaceID " + instanceId + " UserId" + userId;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("EventId", eventID);
        values.put("date", date);
        values.put("description", description);
        values.put("instanceId", instanceId);
        values.put("time", time);
        values.put("title", title);
        values.put("userId", userId);

        return values;
    }

    /**
     * The cursor must be on a row that has all seven columns. The read order differs from the
     * write order, but each field is paired with the same key in both methods.
     */
    public void setObject(Cursor cursor) {

        eventID = cursor.getString(cursor.getColumnIndex("EventId"));
        instanceId = cursor.getString(cursor.getColumnIndex("instanceId"));
        date = cursor.getString(cursor.getColumnIndex("date"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        time = cursor.getString(cursor.getColumnIndex("time"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        userId = cursor.getString(cursor.getColumnIndex("userId"));

    }


}
