/*
 * Maps a user's note for an event session to and from a database row. getContentValue writes six
 * columns and setObject reads the same six back, with the cursor already positioned on a row.
 * title takes part in neither method.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Note {
	
    /**
     * None of these fields has a default, so each is null until assigned or loaded.
     */
    public String eventID;
    public String userID;
    public String sessionID;
    public String noteID;
    public String date;
    public String description;
    public String title;
 
    @Override
    public String toString() {
        return "Note: " + description+" noteID "+noteID;
    }
   
    /**
     * Puts six columns; keys must match those read back in setObject.
     */
    public ContentValues getContentValue()
    {
        ContentValues cv = new ContentValues();
        cv.put("EventID", eventID);
        cv.put("UserID", userID);
        cv.put("SessionID", sessionID);
        cv.put("NoteID", noteID);
        cv.put("Date", date);
        cv.put("Description", description);
        return cv;
    }
   
    /**
     * Reads the cursor's current row; title is left unchanged.
     */
    public void setObject(Cursor c)
    {
        eventID = c.getString((c.getColumnIndex("EventID")));
        userID = c.getString((c.getColumnIndex("UserID")));
        sessionID = c.getString((c.getColumnIndex("SessionID")));
        noteID = c.getString((c.getColumnIndex("NoteID")));
       date = c.getString((c.getColumnIndex("Date")));
       description = c.getString(c.getColumnIndex("Description"));
    }
}
