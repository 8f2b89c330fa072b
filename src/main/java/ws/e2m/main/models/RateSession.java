/*
 * Records that a user rated a session of an event. An instance comes either from three IDs or from
 * a cursor row, and getContentValue turns it back into column values for insertion.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class RateSession {
    public String userId = "";
    public String sessionId = "";
    public String eventId = "";

    public RateSession(String userId,String sessionId,String eventId){
        this.userId = userId;
        this.sessionId = sessionId;
        this.eventId = eventId;
    }

    /**
     * Delegates to setObject, so the cursor must already be on a row that contains the three
     * columns.
     */
    public RateSession(Cursor cursor) {
        setObject(cursor);
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventId);
        values.put("userId", userId);
        values.put("sessionId", sessionId);
        return values;
    }

    public void setObject(Cursor cursor) {

        sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
        userId = cursor.getString(cursor.getColumnIndex("userId"));
        eventId = cursor.getString(cursor.getColumnIndex("eventId"));
    }
}
