/*
 * Holds one attendee-side configuration record as thirty-one public string fields and converts it
 * to and from a database row. getContentValue writes every field into a new ContentValues.
 * setObject fills the fields back from the cursor's current row using the same column names. Four
 * fields use a column name that differs from the field name, so the key strings, not the field
 * names, define how the object maps onto the table.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingConfigurationAttendee {
	public String eventID="";
	public String SetUpMeeting	="";
	public String ActivationStartTime	="";
	public String ActivationEndTime	="";
	public String ActivationStartDate	="";
	public String ActivationEndDate	="";
	public String TimeSlot	="";
	public String LastModifiedDateTime	="";
	public String TimeZoneName	="";
	public String TimeZoneID	="";
	public String DynamicLocation	="";
	/**
	 * Stored under "DynamicLocationId", with a lower-case d, in both methods.
	 */
	public String DynamicLocationID	="";
	public String OffSet	="";
	public String MorningTimeBreak	="";
	public String AfternoonTimeBreak	="";

	public String IsNewMeeting="";
	public String AttendeeLabIcon="";
	public String LogoDescription	="";
	public String TabName="";
	public String HeaderMeetingScreenText	="";
	public String HeaderDatetime	="";
	public String TimeTabNames	="";
	public String HeaderMeetingDetailText	="";
	public String HeaderLocationText	="";
	public String UserSelectLocation	="";
	public String OpenLocation	="";
	/**
	 * These three fields are stored as "AcceptedCode", "CanceledCode" and "PendingCode", dropping
	 * "Hex" and "Conf" from the field names, and setObject reads the same shortened keys.
	 */
	public String AcceptedHexCode	="";
	public String CanceledHexCode	="";
	public String PendingConfHexCode	="";
	public String PollTitle="";
	public String MeetingHeaderText="";
	/**
	 * Reports only the activation start date, giving "ActivationStartDate: x" when that field
	 * holds "x".
	 */
	@Override
	public String toString() {
		return "ActivationStartDate: "+ActivationStartDate;
	}
	/**
	 * Creates a new ContentValues on each call with one entry per field, so every field is written
	 * even when it still holds its empty-string default.
	 */
	public ContentValues getContentValue()
	{
		ContentValues cv=new ContentValues();
		cv.put("EventID", eventID);
		cv.put("SetUpMeeting", SetUpMeeting);
		
		cv.put("ActivationStartTime", ActivationStartTime);
		cv.put("ActivationEndTime", ActivationEndTime);
		cv.put("ActivationStartDate", ActivationStartDate);
		cv.put("ActivationEndDate", ActivationEndDate);
		
		cv.put("TimeSlot", TimeSlot);
		cv.put("LastModifiedDateTime", LastModifiedDateTime);
		cv.put("TimeZoneName", TimeZoneName);
		cv.put("TimeZoneID", TimeZoneID);
		cv.put("DynamicLocation", DynamicLocation);
		
		cv.put("DynamicLocationId", DynamicLocationID);
		cv.put("OffSet", OffSet);
		cv.put("MorningTimeBreak", MorningTimeBreak);
		cv.put("AfternoonTimeBreak", AfternoonTimeBreak);
		cv.put("IsNewMeeting", IsNewMeeting);
		
		cv.put("AttendeeLabIcon", AttendeeLabIcon);
		cv.put("LogoDescription", LogoDescription);
		cv.put("TabName", TabName);
		cv.put("HeaderMeetingScreenText", HeaderMeetingScreenText);
		cv.put("HeaderDatetime", HeaderDatetime);
		cv.put("TimeTabNames", TimeTabNames);
		cv.put("HeaderMeetingDetailText", HeaderMeetingDetailText);
		cv.put("HeaderLocationText", HeaderLocationText);
		cv.put("UserSelectLocation", UserSelectLocation);
		cv.put("OpenLocation", OpenLocation);
		// The key differs from the field name AcceptedHexCode, so a rename of this column must
		// change the key here and in setObject together.
		cv.put("AcceptedCode", AcceptedHexCode);
		cv.put("CanceledCode", CanceledHexCode);
		cv.put("PendingCode", PendingConfHexCode);
		cv.put("PollTitle", PollTitle);
		cv.put("MeetingHeaderText", MeetingHeaderText);

		return cv;
	}
	/**
	 * Reads the cursor's current row without moving it, so call it only after moveToFirst or
	 * moveToNext has succeeded. Each column index is found by name, so column order does not
	 * matter, but all thirty-one names must be in the query's column list.
	 */
	public void setObject(Cursor cursor)
	{
		this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		this.SetUpMeeting=cursor.getString(cursor.getColumnIndex("SetUpMeeting"));
		this.ActivationStartTime=cursor.getString(cursor.getColumnIndex("ActivationStartTime"));
		this.ActivationEndTime=cursor.getString(cursor.getColumnIndex("ActivationEndTime"));
		this.ActivationStartDate=cursor.getString(cursor.getColumnIndex("ActivationStartDate"));
		this.ActivationEndDate=cursor.getString(cursor.getColumnIndex("ActivationEndDate"));
		
		this.TimeSlot=cursor.getString(cursor.getColumnIndex("TimeSlot"));
		this.LastModifiedDateTime=cursor.getString(cursor.getColumnIndex("LastModifiedDateTime"));
		this.TimeZoneName=cursor.getString(cursor.getColumnIndex("TimeZoneName"));
		this.TimeZoneID=cursor.getString(cursor.getColumnIndex("TimeZoneID"));
		this.DynamicLocation=cursor.getString(cursor.getColumnIndex("DynamicLocation"));
		this.DynamicLocationID=cursor.getString(cursor.getColumnIndex("DynamicLocationId"));
		
		this.OffSet=cursor.getString(cursor.getColumnIndex("OffSet"));
		this.MorningTimeBreak=cursor.getString(cursor.getColumnIndex("MorningTimeBreak"));
		this.AfternoonTimeBreak=cursor.getString(cursor.getColumnIndex("AfternoonTimeBreak"));

		this.IsNewMeeting=cursor.getString(cursor.getColumnIndex("IsNewMeeting"));
		this.AttendeeLabIcon=cursor.getString(cursor.getColumnIndex("AttendeeLabIcon"));

		this.LogoDescription=cursor.getString(cursor.getColumnIndex("LogoDescription"));
		this.TabName=cursor.getString(cursor.getColumnIndex("TabName"));
		this.HeaderMeetingScreenText=cursor.getString(cursor.getColumnIndex("HeaderMeetingScreenText"));
		this.HeaderDatetime=cursor.getString(cursor.getColumnIndex("HeaderDatetime"));
		this.TimeTabNames=cursor.getString(cursor.getColumnIndex("TimeTabNames"));

		this.HeaderMeetingDetailText=cursor.getString(cursor.getColumnIndex("HeaderMeetingDetailText"));
		this.HeaderLocationText=cursor.getString(cursor.getColumnIndex("HeaderLocationText"));
		this.UserSelectLocation=cursor.getString(cursor.getColumnIndex("UserSelectLocation"));
		this.OpenLocation=cursor.getString(cursor.getColumnIndex("OpenLocation"));
		// Reads the shortened keys that getContentValue writes back into the HexCode fields, so
		// this mapping must stay symmetric with that method.
		this.AcceptedHexCode=cursor.getString(cursor.getColumnIndex("AcceptedCode"));
		this.CanceledHexCode=cursor.getString(cursor.getColumnIndex("CanceledCode"));
		this.PendingConfHexCode=cursor.getString(cursor.getColumnIndex("PendingCode"));
		this.PollTitle=cursor.getString(cursor.getColumnIndex("PollTitle"));
		this.MeetingHeaderText=cursor.getString(cursor.getColumnIndex("MeetingHeaderText"));
	}
}
