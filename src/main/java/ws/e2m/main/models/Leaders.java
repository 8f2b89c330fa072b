/*
 * Maps one leaderboard row between a database table and an object: getContentValue packs the
 * public string fields into ContentValues keyed by column name, and setObject copies a cursor's
 * current row back into them. Both methods must use the same key names, which is why the "EventId"
 * key written here is also the name read back.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Leaders {

	public String ID = "";
	public String TopScore = "";
	public String EventID = "";
	public String UserID = "";
	public String UserName = "";
	public String UserImagePath = "";
	public String ActionName = "";
	public String ActionCount = "";
	public String ActionTypeCODE = "";
	public String TotalScore = "";
	
	
	/**
	 * Function to get content value from leader object
	 * @param eventId
	 * @return
	 */
	public ContentValues getContentValue(String eventId)
	{
		// Overwrites the stored EventID with the argument, so calling this changes the object
		// itself and not only the returned values.
		EventID = eventId;
		ContentValues values = new ContentValues();
		values.put("EventId", EventID);
		values.put("ID",ID );
		values.put("TopScore",TopScore );
		values.put("UserID",UserID );
		values.put("UserImagePath",UserImagePath );
		values.put("UserName",UserName );
		values.put("TotalScore",TotalScore );
		values.put("ActionName",ActionName );
		values.put("ActionCount",ActionCount );
		values.put("ActionTypeCODE",ActionTypeCODE );
		return values;
	}
	
	/**
	 * Function to set data from cursor to leader object
	 * @param cursor
	 */
	public void setObject(Cursor cursor){
		// Reads the row the cursor is currently on, so the caller must move it onto a row first,
		// and every named column must be present in the query's columns.
		EventID=cursor.getString(cursor.getColumnIndex("EventId"));
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		TopScore = cursor.getString(cursor.getColumnIndex("TopScore"));
		UserID = cursor.getString(cursor.getColumnIndex("UserID"));
		UserImagePath = cursor.getString(cursor.getColumnIndex("UserImagePath"));
		UserName = cursor.getString(cursor.getColumnIndex("UserName"));
		TotalScore = cursor.getString(cursor.getColumnIndex("TotalScore"));
		ActionName = cursor.getString(cursor.getColumnIndex("ActionName"));
		ActionCount = cursor.getString(cursor.getColumnIndex("ActionCount"));
		ActionTypeCODE = cursor.getString(cursor.getColumnIndex("ActionTypeCODE"));
	}

	@Override
	public String toString() {
		return "ID:: " + ID + " UserID:: " + UserID +  " TopScore:: " + TopScore 
				+ " UserImagePath:: " + UserImagePath+ " ActionTypeCODE " + ActionTypeCODE 
				+" ActionName:: " + ActionName+" ActionCount:: " + ActionCount+" TotalScore:: " + TotalScore + " EventID:: " + EventID;
	}
	
	
}
