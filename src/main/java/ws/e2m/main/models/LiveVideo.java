/*
 * Carries one live video record and converts it to and from a database row. getContentValue builds
 * column-keyed values and setObject fills the fields from a cursor's current row, both using the
 * same column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LiveVideo {

	public String id = "";
	public String name = "";
	public String parentID = "";
	public String lastModifiedDate = "";
	public String date = "";
	public String embadedCode = "";
	public String title = "";
	public String type = "";
	public String url = "";
	public String webLink = "";
	/**
	 * Unlike the other fields it has no empty-string default, so it stays null until it is
	 * assigned or read from a cursor.
	 */
	public String eventID;

	public ContentValues getContentValue() {
		
		ContentValues values = new ContentValues();
		// Nothing in this class fills eventID before this call, so the caller must set it first.
		values.put("EventID", eventID);
		values.put("ID",id);
		values.put("Name",name);
		values.put("ParentID",parentID);
		values.put("LastModifiedDate",lastModifiedDate);
		values.put("Date",date);
		values.put("EmbadedCode", embadedCode);
		values.put("Title",title);
		values.put("Type",type);
		values.put("URL",url);
		values.put("WebLink",webLink);
		return values;
	}

	public void setObject(Cursor cursor) {
		eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		id=cursor.getString(cursor.getColumnIndex("ID"));
		name=cursor.getString(cursor.getColumnIndex("Name"));
		parentID=cursor.getString(cursor.getColumnIndex("ParentID"));
		lastModifiedDate=cursor.getString(cursor.getColumnIndex("LastModifiedDate"));
		date=cursor.getString(cursor.getColumnIndex("Date"));
		embadedCode=cursor.getString(cursor.getColumnIndex("EmbadedCode"));
		title=cursor.getString(cursor.getColumnIndex("Title"));
		type=cursor.getString(cursor.getColumnIndex("Type"));
	    url=cursor.getString(cursor.getColumnIndex("URL"));
		webLink=cursor.getString(cursor.getColumnIndex("WebLink"));
	}

}
