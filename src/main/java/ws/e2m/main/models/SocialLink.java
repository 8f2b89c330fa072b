/*
 * Maps one social link row to and from the local database, renaming fields on the way: instanceId
 * becomes ID, title becomes Name, website becomes Url and imageurl becomes ImagePath.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SocialLink {
    public String eventID = "";
    public String instanceId = "";
    public String website = "";
    public String imageurl = "";
    public String title = "";
    public String displayOrder = "";

    /**
     * Every field defaults to "", so a link that was never filled writes empty strings rather than
     * NULL.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("ID", instanceId);
        cv.put("Name", title);
        cv.put("Url", website);
        cv.put("ImagePath", imageurl);
        cv.put("DisplayOrder", displayOrder);


        return cv;
    }

    public SocialLink() {

    }


    /**
     * These reads reverse the renaming in getContentValue, so both methods must change together to
     * keep a written row readable.
     */
    public void setObject(Cursor rs) {
        eventID = rs.getString(rs.getColumnIndex("EventID"));
        instanceId = rs.getString(rs.getColumnIndex("ID"));
        title = rs.getString(rs.getColumnIndex("Name"));
        website = rs.getString(rs.getColumnIndex("Url"));
        imageurl = rs.getString(rs.getColumnIndex("ImagePath"));
        displayOrder = rs.getString(rs.getColumnIndex("DisplayOrder"));



    }


}
