/*
 * Maps one parent-to-child ordering row, holding a Position and a Type, to and from the local
 * database. getContentValue and setObject use the same eight column names. A write followed by a
 * read gives back equal fields, and a null stays null.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQueueMapping {
    /**
     * Every field defaults to "", so an unset field is written as an empty string rather than
     * NULL.
     */
    public String eventID = "";
    public String Id = "";
    public String ParentID = "";
    public String Name = "";
    public String ChildID = "";
    public String Position = "";
    public String Type = "";
    public String LastModifiedDate = "";


    @Override
    public String toString() {
        // Labels after the first two have no leading space, so a row prints as "eventID: 5 Id:
        // 9ParentID:3name:..." with the values run together.
        return "eventID: " + eventID + " Id: " + Id + "ParentID:" + ParentID + "name:" + Name
                + "ChildID:" + ChildID + "Position:" + Position + "Type:" + Type + "LastModifiedDate:" + LastModifiedDate;
    }

    /**
     * The keys match the names setObject reads, so a renamed column must change in both methods.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("ID", Id);
        cv.put("ParentID", ParentID);
        cv.put("Name", Name);
        cv.put("ChildID", ChildID);
        cv.put("Position", Position);
        cv.put("Type", Type);
        cv.put("LastModifiedDate", LastModifiedDate);

        return cv;
    }

    public SessionQueueMapping() {

    }

    public void setObject(Cursor rs) {
        eventID = rs.getString(rs.getColumnIndex("EventID"));
        Id = rs.getString(rs.getColumnIndex("ID"));
        ParentID = rs.getString(rs.getColumnIndex("ParentID"));
        Name = rs.getString(rs.getColumnIndex("Name"));
        ChildID = rs.getString(rs.getColumnIndex("ChildID"));
        Position = rs.getString(rs.getColumnIndex("Position"));
        Type = rs.getString(rs.getColumnIndex("Type"));
        LastModifiedDate = rs.getString(rs.getColumnIndex("LastModifiedDate"));

    }


}
