/*
 * Represents one mapped location of an event and moves it between object and database.
 * getContentValue packs the eight string fields under their column names, and setObject reads the
 * same columns from a cursor's current row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LocationMapping {
	public String ID = "";
	public String Name = "";
	public String EventID = "";
	public String ParentID = "";
	public String Description = "";
	public String Image = "";
	public String PinColor = "";
	public String LastModifiedDate = "";

	/**
	 * constructor 
	 */
	public LocationMapping() {
		
	}
	
	@Override
	public String toString() {
		// Builds a debug string from five of the fields; Description, Image and PinColor are not
		// included.
		return  "eventID: "+EventID + " Id: "+ ID + "ParentID:" + ParentID+ "name:"+ Name + "LastModifiedDate:"+ LastModifiedDate;
	}
	
	/**
	 * for get db content value
	 * @return
	 */
	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("ID",ID );
		values.put("Name", Name);
		values.put("EventID",EventID );
		values.put("ParentID",ParentID );
		values.put("Description", Description);
		values.put("LastModifiedDate", LastModifiedDate);
		values.put("Image", Image);
		values.put("PinColor",PinColor);
		
		return values;
	}
	
	/**
	 * set object from db cursor
	 * @param cursor
	 */
	public void setObject(Cursor cursor)
	{
		// Fields start as empty strings but then take whatever the row holds, so the caller must
		// position the cursor on a row before calling.
		ID=cursor.getString(cursor.getColumnIndex("ID"));
		Name=cursor.getString(cursor.getColumnIndex("Name"));
		EventID=cursor.getString(cursor.getColumnIndex("EventID"));
		ParentID=cursor.getString(cursor.getColumnIndex("ParentID"));
		Description=cursor.getString(cursor.getColumnIndex("Description"));
		LastModifiedDate=cursor.getString(cursor.getColumnIndex("LastModifiedDate"));
		Image=cursor.getString(cursor.getColumnIndex("Image"));
		PinColor = cursor.getString(cursor.getColumnIndex("PinColor"));
		
	}

}
