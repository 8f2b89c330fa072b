/*
 * Maps one reaction on a session question. getContentValue writes nine columns, but setObject
 * reads only the poster's first name, last name, designation, company, image and PostedByID. After
 * loading, every other field keeps its default, and eventID stays null. The profile fields go
 * through UtilClass decoding before they are kept.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.main.util.UtilClass;

public class SessionQAReaction {
    public String eventID;
    public String Id = "";
    public String sessionQAId = "";
    public String name = "";
    public String lastModifiedDate = "";
    public String parentType = "";
    public String postedBy = "";
    public String type = "";
    /**
     * setObject never reads IsOffline, so a loaded reaction always reports "0" here and writes
     * that back through getContentValue.
     */
    public String isOffline = "0";
    public String company = "";
    public String designation = "";
    public String firstName = "";
    public String lastName = "";
    public String attendeeImage = "";

    @Override
    public String toString() {
        return "eventID: " + eventID + " Id: " + Id + "sessionQAId:" + sessionQAId + "name:" + name
                + "lastModifiedDate:" + lastModifiedDate + "parentType:" + parentType + "postedBy:" + postedBy + "type:"+type +
                "isOffline"+isOffline;
    }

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

    public SessionQAReaction() {

    }

    public void setObject(Cursor rs) {
        firstName = rs.getString(rs.getColumnIndex("FirstName"));
        lastName = rs.getString(rs.getColumnIndex("LastName"));

        // The raw value is stored first and then replaced by the decoded one. If decoding throws,
        // the catch sets "" rather than keeping the raw text.
        designation = rs.getString(rs.getColumnIndex("Designation"));
        try {
            designation = UtilClass.serverdataDecryption(rs.getString(rs.getColumnIndex("Designation")));
        } catch (Exception e) {
            designation = "";
        }

        // The catch also covers the column lookup, so a missing Company column or a decoding
        // failure both leave company empty instead of failing the load.
        try {
            company = UtilClass.serverdataDecryption(rs.getString(rs.getColumnIndex("Company")));
        } catch (Exception e) {
            company = "";
        }
        // The image uses dataDecryption rather than serverdataDecryption and sits outside any try,
        // so a failure here propagates to the caller.
        attendeeImage = UtilClass.dataDecryption(rs.getString(rs.getColumnIndex("AttendeeImage")));
        postedBy = rs.getString(rs.getColumnIndex("PostedByID"));



    }


}
