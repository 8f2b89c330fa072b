/*
 * Links one rating question (RateID) to a session within an event; getContentValue and setObject
 * map the three IDs to and from the EventID, RateID and SessionID columns.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class RateSessionMap {

	public String eventID = "";
	public String RateID = "";
	public String SessionID = "";
	
	public RateSessionMap() {
		
	}
	
	@Override
	public String toString() {
		return "eventID: " + eventID + " RateID " + RateID + " SessionID " + SessionID;
	}
	
	
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();	
		values.put("EventID", eventID);		
		values.put("RateID", RateID);
		values.put("SessionID", SessionID);
		return values;
	}
	
	/**
	 * Reads the cursor's current row, which must include all three columns.
	 */
	public void setObject(Cursor cursor) {			
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));	
		RateID = cursor.getString(cursor.getColumnIndex("RateID"));
		SessionID = cursor.getString(cursor.getColumnIndex("SessionID"));
	}

}
