/*
 * Moves one Q&A category row between this model and the local database. getContentValue builds the
 * column values for a write, and setObject reads the same six column names back. For a row to
 * round-trip unchanged, the two lists must stay identical.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQACategory {
    /**
     * eventID has no default. On a new instance getContentValue therefore puts a null EventID, and
     * ContentValues passes that on as SQL NULL.
     */
    public String eventID;
    public String Id = "";
    public String displayOrder = "";
    public String name = "";
    public String taxonomyType = "";
    public String isPrivate = "";

    @Override
    public String toString() {
        // Labels after the first two have no leading space, so the output runs together, for
        // example "...Id: 7displayOrder:1name:General...".
        return "eventID: " + eventID + " Id: " + Id + "displayOrder:" + displayOrder + "name:" + name
                + "taxonomyType:" + taxonomyType + "isPrivate:" + isPrivate;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("ID", Id);
        cv.put("DisplayOrder", displayOrder);
        cv.put("Name", name);
        cv.put("TaxonomyType", taxonomyType);
        cv.put("IsPrivate", isPrivate);


        return cv;
    }

    public SessionQACategory() {

    }

    public void setObject(Cursor rs) {
        eventID = rs.getString(rs.getColumnIndex("EventID"));
        Id = rs.getString(rs.getColumnIndex("ID"));
        displayOrder = rs.getString(rs.getColumnIndex("DisplayOrder"));
        name = rs.getString(rs.getColumnIndex("Name"));
        taxonomyType = rs.getString(rs.getColumnIndex("TaxonomyType"));
        isPrivate = rs.getString(rs.getColumnIndex("IsPrivate"));



    }


}
