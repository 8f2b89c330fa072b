/*
 * Maps one comment on a session question to and from the local database. getContentValue writes
 * nine columns. setObject reads those nine plus FirstName, LastName and AttendeeImage, so the
 * query that feeds setObject must also supply these three columns, and getContentValue never
 * writes them back. The stored image value passes through UtilClass.dataDecryption before it is
 * kept.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.main.util.UtilClass;

public class SessionQAComment {
    public String eventID;
    public String Id = "";
    public String sessionQAId = "";
    public String name = "";
    public String lastModifiedDate = "";
    public String parentType = "";
    public String postedBy = "";
    public String type = "";
    /**
     * A new comment is written with IsOffline "0" unless the caller changes this field before
     * calling getContentValue.
     */
    public String isOffline = "0";
    public String firstName = "";
    public String lastName = "";
    public String attendeeImage = "";

    @Override
    public String toString() {
        // Only the nine written columns are printed; the name and image fields loaded by setObject
        // are left out.
        return "eventID: " + eventID + " Id: " + Id + "sessionQAId:" + sessionQAId + "name:" + name
                + "lastModifiedDate:" + lastModifiedDate + "parentType:" + parentType + "postedBy:" + postedBy + "type:"+type +
                "isOffline"+isOffline;
    }

    /**
     * The keys must match the ones setObject reads. postedBy maps to the column PostedByID, not
     * PostedBy.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("ID", Id);
        cv.put("SessionQAID", sessionQAId);
        cv.put("Name", name);
        cv.put("LastModifiedDate", lastModifiedDate);
        cv.put("ParentType", parentType);
        cv.put("PostedByID", postedBy);
        cv.put("Type", type);
        cv.put("IsOffline", isOffline);

        return cv;
    }

    public SessionQAComment() {

    }

    public void setObject(Cursor rs) {
        eventID = rs.getString(rs.getColumnIndex("EventID"));
        Id = rs.getString(rs.getColumnIndex("ID"));
        sessionQAId = rs.getString(rs.getColumnIndex("SessionQAID"));
        name = rs.getString(rs.getColumnIndex("Name"));
        lastModifiedDate = rs.getString(rs.getColumnIndex("LastModifiedDate"));
        parentType = rs.getString(rs.getColumnIndex("ParentType"));
        // The poster's ID is read from PostedByID, the same key getContentValue writes.
        postedBy = rs.getString(rs.getColumnIndex("PostedByID"));
        type = rs.getString(rs.getColumnIndex("Type"));
        isOffline = rs.getString(rs.getColumnIndex("IsOffline"));
        firstName = rs.getString(rs.getColumnIndex("FirstName"));
        lastName = rs.getString(rs.getColumnIndex("LastName"));
        // Unlike the other fields, this raw column value is run through UtilClass.dataDecryption.
        // The call has no try, so any exception it throws propagates out of setObject.
        attendeeImage = UtilClass.dataDecryption(rs.getString(rs.getColumnIndex("AttendeeImage")));


    }


}
