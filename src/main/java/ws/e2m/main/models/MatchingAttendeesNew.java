/*
 * Carries the same match fields as MatchingAttendees plus name, job, company and image fields.
 * getContentValue and setObject map these to and from a database row using ten shared column
 * names. The class also builds a display name in either order.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchingAttendeesNew {
	public String eventID;
	public String attendeeID;
	public String keywords;
	public String percentage;
	public String userId;
	public String firstName = "";
	public String lastName = "";
	public String designation = "";
	public String company = "";
	public String attendeeImage = "";
	/**
	 * Not part of the stored columns: getContentValue skips it and setObject never sets it, so it
	 * stays 0 unless assigned.
	 */
	public int onlineStatus = 0;

	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("AttendeeID", attendeeID);
		values.put("Keywords",keywords);
		values.put("Percentage",percentage);
		values.put("UserId",userId);
		values.put("FirstName",firstName );
		values.put("LastName",lastName );
		values.put("Designation",designation );
		values.put("Company",company );
		values.put("AttendeeImage", attendeeImage);
		return values;
	}

	public void setObject(Cursor cursor)
	{
		eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		attendeeID=cursor.getString(cursor.getColumnIndex("AttendeeID"));
		keywords=cursor.getString(cursor.getColumnIndex("Keywords"));
		percentage=cursor.getString(cursor.getColumnIndex("Percentage"));
		userId=cursor.getString(cursor.getColumnIndex("UserId"));
		firstName=cursor.getString(cursor.getColumnIndex("FirstName"));
		lastName=cursor.getString(cursor.getColumnIndex("LastName"));
		designation=cursor.getString(cursor.getColumnIndex("Designation"));
		company=cursor.getString(cursor.getColumnIndex("Company"));
		attendeeImage=cursor.getString(cursor.getColumnIndex("AttendeeImage"));

	}

	@Override
	public String toString() {
		return "ID:"+attendeeID+ "percentage:"+percentage;
	}
	/**
	 * Full name in the given order: "1" puts the last name first
	 * 
	 * @return first name and last name
	 */
	public String getFullName(String nameOrder)
	{
		// nameOrder must not be null. Any value other than "1", in any letter case, gives first
		// name then last name. For example, with firstName "Jo" and lastName "Lee", "1" gives "Lee
		// Jo" and "0" gives "Jo Lee".
		if(nameOrder.equalsIgnoreCase("1"))
		{
			return lastName+" "+firstName;
		}
		{
			return firstName+" "+lastName;
		}
	}
}
