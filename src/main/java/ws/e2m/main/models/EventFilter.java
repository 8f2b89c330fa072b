/*
 * Carries one filter row between a database Cursor and ContentValues, with every column held as a
 * string. getContentValue writes seven columns and setObject reads the same seven names back, so
 * the names in both methods must stay in step. filterStatus is set by the constructor but is
 * neither written to nor read from the database.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventFilter {
    public Boolean filterStatus;
    public String FolderName;
    public String DisplayOrder, ImageURL, ID, Name, EventID, ParentID;

    /**
     * EventID starts as "0" while the other text fields start empty.
     */
    public EventFilter() {
        ID = "";
        Name = "";
        EventID = "0";
        DisplayOrder = ImageURL = ParentID = "";
        FolderName = "";
        filterStatus = true;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("Name", Name);
        values.put("EventID", EventID);
        values.put("ParentID", ParentID);
        values.put("DisplayOrder", DisplayOrder);
        values.put("ImageURL", ImageURL);
        values.put("FolderName", FolderName);
        return values;
    }

    public void setObject(Cursor cur) {
        // getColumnIndex returns -1 for a column the cursor lacks, so the cursor must include
        // every column read here.
        this.ID = cur.getString(cur.getColumnIndex("ID"));
        this.Name = cur.getString(cur.getColumnIndex("Name"));
        this.EventID = cur.getString(cur.getColumnIndex("EventID"));
        this.ParentID = cur.getString(cur.getColumnIndex("ParentID"));
        this.DisplayOrder = cur.getString(cur.getColumnIndex("DisplayOrder"));
        this.ImageURL = cur.getString(cur.getColumnIndex("ImageURL"));
        this.FolderName = cur.getString(cur.getColumnIndex("FolderName"));
    }

    public String toString() {
        return "ID: " + ID + " Name: " + Name + " EventID: " + EventID
                + " ParentID: " + ParentID + " DisplayOrder: "
                + DisplayOrder + " ImageURL:" + ImageURL;
    }
}
