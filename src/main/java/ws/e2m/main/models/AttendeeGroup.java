/*
 * Holds one attendee group and copies it to and from SQLite. getContentValue writes EventID, ID
 * and Name, and setObject reads those same three columns back.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AttendeeGroup {

    public String eventID, id, name;

    /**
     * eventID is left null until it is assigned or read by setObject.
     */
    public AttendeeGroup() {
        id = name = "";
    }

    @Override
    public String toString() {
        return "ID:" + id + "  Name:" + name;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", id);
        values.put("Name", name);
        return values;
    }


    /**
     * The cursor must already sit on a row with EventID, ID and Name columns.
     */
    public void setObject(Cursor cursor) {

        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        id = cursor.getString(cursor.getColumnIndex("ID"));
        name = cursor.getString(cursor.getColumnIndex("Name"));
    }
}
