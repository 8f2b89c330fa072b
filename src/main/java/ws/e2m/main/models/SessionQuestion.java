/*
 * Maps one audience question on a session to and from the local database. getContentValue writes
 * thirteen columns. setObject reads those thirteen plus FirstName, LastName, AttendeeImage and
 * Salutation, so the query feeding setObject must also supply these four columns, and they are
 * never written back. The image and salutation pass through UtilClass.dataDecryption when loaded.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.main.util.UtilClass;

public class SessionQuestion {
    public String eventID = "";
    public String sessionID = "";
    public String Id = "";
    public String name = "";
    public String LastModifiedDate = "";
    /**
     * Comments and Reactions start as "0", so a question built locally and written before these
     * fields are set stores "0" in both columns.
     */
    public String Comments = "0";
    public String Reactions = "0";
    public String Type = "";
    public String PostedBy = "";
    public String isViewed = "";
    public String reactedby = "";
    public String isOffline = "0";
    public String categoryID = "";
    public String firstName = "";
    public String lastName = "";
    public String attendeeImage = "";
    /**
     * This field is filled from the Salutation column and written by nothing in this class.
     */
    public String Saluation = "";

    @Override
    public String toString() {
        // The output is for logging only and leaves out the name, image and salutation fields that
        // setObject loads.
        return "Name: " + eventID + " sessionID: " + sessionID + "Id: " + Id + "Name: " + name + "LastModifiedDate: " +
                "Comments:" + Comments + "Reactions: " + Reactions + "Type: " + Type + "PostedBy: " + PostedBy +
                "isViewed: " + isViewed + "reactedby:" + reactedby + "isOffline:" + isOffline + "categoryID:" + categoryID;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventID", eventID);
        cv.put("SessionID", sessionID);
        cv.put("ID", Id);
        cv.put("LastModifiedDate", LastModifiedDate);
        cv.put("Name", name);
        cv.put("Comments", Comments);
        cv.put("Reactions", Reactions);
        cv.put("Type", Type);
        cv.put("PostedBy", PostedBy);
        cv.put("IsViewed", isViewed);
        cv.put("ReactedBy", reactedby);
        // This class both writes and reads the offline flag under the key IsOffile, so the two
        // methods agree with each other.
        cv.put("IsOffile", isOffline);
        cv.put("CategoryId", categoryID);


        return cv;
    }

    public SessionQuestion() {

    }

    public void setObject(Cursor rs) {
        eventID = rs.getString(rs.getColumnIndex("EventID"));
        Comments = rs.getString(rs.getColumnIndex("Comments"));
        sessionID = rs.getString(rs.getColumnIndex("SessionID"));
        Id = rs.getString(rs.getColumnIndex("ID"));
        Reactions = rs.getString(rs.getColumnIndex("Reactions"));
        name = rs.getString(rs.getColumnIndex("Name"));
        LastModifiedDate = rs.getString(rs.getColumnIndex("LastModifiedDate"));
        Type = rs.getString(rs.getColumnIndex("Type"));
        PostedBy = rs.getString(rs.getColumnIndex("PostedBy"));
        isViewed = rs.getString(rs.getColumnIndex("IsViewed"));
        reactedby = rs.getString(rs.getColumnIndex("ReactedBy"));
        isOffline = rs.getString(rs.getColumnIndex("IsOffile"));
        categoryID = rs.getString(rs.getColumnIndex("CategoryId"));
        firstName = rs.getString(rs.getColumnIndex("FirstName"));
        lastName = rs.getString(rs.getColumnIndex("LastName"));
        // The image and salutation are decoded without a try, unlike the company and designation
        // in SessionQAReaction, so a decoding exception escapes setObject.
        attendeeImage = UtilClass.dataDecryption(rs.getString(rs.getColumnIndex("AttendeeImage")));
        Saluation = UtilClass.dataDecryption(rs.getString(rs.getColumnIndex("Salutation")));

    }
}
