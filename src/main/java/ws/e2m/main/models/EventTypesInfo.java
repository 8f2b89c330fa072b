/*
 * Holds one event-type row, read from a Cursor by setObject and written as ContentValues by
 * getContentValue under the same seven column names. Every value, including ParentID and
 * DisplayOrder, is kept as plain text.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventTypesInfo {

	public String ID, EventID, Name, DisplayOrder, ImageURL,FolderName,ParentID;

	public EventTypesInfo() {
		// EventID starts as "0" and every other field as an empty string, so a new object holds no
		// nulls before setObject runs.
		EventID = "0";
		ID  = ParentID =Name = DisplayOrder = ImageURL ="";
		FolderName = "";
	}

	public String toString() {
		return "EventID: " + EventID + " ID:" + ID + " ParentID:" + ParentID
				+ " Name:" + Name + " DisplayOrder:"
				+ DisplayOrder + " ImageURL:" + ImageURL + " FolderName:" + FolderName;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		values.put("ID", ID);
		values.put("ParentID", ParentID);
		values.put("Name", Name);
		values.put("DisplayOrder", DisplayOrder);
		values.put("ImageURL", ImageURL);
		values.put("FolderName", FolderName);
		return values;
	}

	/**
	 * Replaces all seven fields; each of these columns must be present in the cursor.
	 */
	public void setObject(Cursor cur) {
		this.EventID = cur.getString(cur.getColumnIndex("EventID"));
		this.ID = cur.getString(cur.getColumnIndex("ID"));
		this.ParentID = cur.getString(cur.getColumnIndex("ParentID"));
		this.Name = cur.getString(cur.getColumnIndex("Name"));
		this.DisplayOrder = cur.getString(cur.getColumnIndex("DisplayOrder"));
		this.ImageURL = cur.getString(cur.getColumnIndex("ImageURL"));
		this.FolderName = cur.getString(cur.getColumnIndex("FolderName"));
	}
}
