/*
 * Records how well an attendee matches a user for an event, keeping keywords and a percentage as
 * text, and converts the record to and from a database row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchingAttendees {
	/**
	 * None of these fields has a default, so each is null until it is assigned or loaded from a
	 * cursor.
	 */
	public String eventID;
	public String attendeeID;
	public String keywords;
	public String percentage;
	public String userId;


	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("AttendeeID", attendeeID);
		values.put("Keywords",keywords);
		values.put("Percentage",percentage);
		values.put("UserId",userId);
		
		return values;
	}
	
	public void setObject(Cursor cursor)
	{
		eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		attendeeID=cursor.getString(cursor.getColumnIndex("AttendeeID"));
		keywords=cursor.getString(cursor.getColumnIndex("Keywords"));
		percentage=cursor.getString(cursor.getColumnIndex("Percentage"));
		userId=cursor.getString(cursor.getColumnIndex("UserId"));

	}
	
	@Override
	public String toString() {
		return "ID:"+attendeeID+ "percentage:"+percentage;
	}
}
