/*
 * Stores one row that links an organizer to a session, copied by name from the cursor's current
 * row. eventID alone has no default, so it stays null until setObject runs.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class SessionOrganizer {

    public String eventID;
    public String sessionID = "";
    public String organizerID = "";
    public String organizerTypeID = "";
    public String displayOrder = "";

    public SessionOrganizer() {
    }

    public void setObject(Cursor rs) {

        eventID = rs.getString(rs.getColumnIndex("EventID"));
        sessionID = rs.getString(rs.getColumnIndex("SessionID"));
        organizerID = rs.getString(rs.getColumnIndex("OrganizerID"));
        organizerTypeID = rs.getString(rs.getColumnIndex("OrganizerTypeID"));
        displayOrder=rs.getString(rs.getColumnIndex("DisplayOrder"));


    }


}
