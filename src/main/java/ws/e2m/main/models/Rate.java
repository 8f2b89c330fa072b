/*
 * Holds one rating row and maps it to and from the database: getContentValue writes six fields
 * under their column keys and setObject reads the same six columns from a cursor's current row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Rate {
	
	public String eventID = "";	
	public String userID = "";
	public String sessionID = "";
	public String Id = "";
	public String name = "";
	public String rateValue = "";
	
	public Rate() {
		
	}
	
	@Override
	public String toString() {
		return "eventID: " + eventID + " userID " + userID + " sessionID " + sessionID +
				" Id " + Id + "rateValue" + rateValue + "name" + name;
	}
	
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);		
		values.put("UserID", userID);
		values.put("SessionID", sessionID);
		values.put("ID", Id);
		values.put("RateValue", rateValue);
		values.put("Name", name);
		return values;
	}
	
	/**
	 * The cursor must be on a row that has all six columns; every value is taken as text, so a
	 * numeric RateValue comes back in its string form.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));	
		userID = cursor.getString(cursor.getColumnIndex("UserID"));
		sessionID = cursor.getString(cursor.getColumnIndex("SessionID"));
		Id = cursor.getString(cursor.getColumnIndex("ID"));
		rateValue = cursor.getString(cursor.getColumnIndex("RateValue"));
		name = cursor.getString(cursor.getColumnIndex("Name"));
	}

}
