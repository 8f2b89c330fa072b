/*
 * Useful-info entry copied to and from a database row. getContentValue and setObject share the
 * same five keys, so a saved entry reads back unchanged.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class UsefulInfo {
    public String eventID = "", description = "", title = "", usefulInfoID = "", displayorder = "";

    public void setObject(Cursor c) {

        eventID = c.getString(c.getColumnIndex("EventID"));
        description = c.getString(c.getColumnIndex("Description"));
        // The title key is lowercase "title", unlike the other capitalised keys, and
        // getContentValue writes the same key.
        title = c.getString(c.getColumnIndex("title"));
        usefulInfoID = c.getString(c.getColumnIndex("UsefulInfoID"));
        displayorder = c.getString(c.getColumnIndex("DisplayOrder"));
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("Description", description);
        cv.put("title", title);
        cv.put("UsefulInfoID", usefulInfoID);
        cv.put("DisplayOrder", displayorder);


        return cv;
    }
}
