/*
 * Holds one meeting-configuration record as public string fields and converts it to and from a
 * database row. getContentValue writes all twenty fields into a new ContentValues keyed by column
 * name. setObject reads the same column names from the cursor's current row, so the two key lists
 * must stay identical. Fields start as empty strings until set.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingConfiguration {

	public String eventID="";
	public String SetUpMeeting	="";
	public String PushNotificationEnabled	="";
	public String EventShortName	="";
	public String PushMessage	="";
	public String EmailNofification	="";
	public String ActivationStartTime	="";
	public String ActivationEndTime	="";
	public String ActivationStartDate	="";
	public String ActivationEndDate	="";
	public String TimeSlot	="";
	public String CreateDateTime	="";
	public String LastModifiedDateTime	="";
	public String CreatedBy	="";
	
	public String ModifiedBy="";
	public String TimeZoneName	="";
	public String TimeZoneID	="";
	public String DynamicLocation	="";
	/**
	 * Stored under the column "DynamicLocationId", with a lower-case d, in both methods; the key
	 * string, not the field name, must match the table.
	 */
	public String DynamicLocationID	="";
	public String OffSet	="";
	

	/**
	 * Reports only the creator and modifier: CreatedBy "u1" and ModifiedBy "u2" give "CreatedBy:
	 * u1 ModifiedBy u2".
	 */
	@Override
	public String toString() {
		return "CreatedBy: "+CreatedBy+" ModifiedBy "+ModifiedBy;
	}
	public ContentValues getContentValue()
	{
		ContentValues cv=new ContentValues();
		cv.put("EventID", eventID);
		cv.put("SetUpMeeting", SetUpMeeting);
		
		cv.put("PushNotificationEnabled", PushNotificationEnabled);
		cv.put("EventShortName", EventShortName);
		
		cv.put("PushMessage", PushMessage);
		// The column name is spelled "EmailNofification" here and in setObject alike, so renaming
		// it in only one place breaks the round trip.
		cv.put("EmailNofification", EmailNofification);
		cv.put("ActivationStartTime", ActivationStartTime);
		cv.put("ActivationEndTime", ActivationEndTime);
		
		cv.put("ActivationStartDate", ActivationStartDate);
		cv.put("ActivationEndDate", ActivationEndDate);
		
		cv.put("TimeSlot", TimeSlot);
		cv.put("CreateDateTime", CreateDateTime);
		cv.put("LastModifiedDateTime", LastModifiedDateTime);
		cv.put("CreatedBy", CreatedBy);
		cv.put("ModifiedBy", ModifiedBy);

		cv.put("TimeZoneName", TimeZoneName);
		cv.put("TimeZoneID", TimeZoneID);
		cv.put("DynamicLocation", DynamicLocation);
		cv.put("DynamicLocationId", DynamicLocationID);
		cv.put("OffSet", OffSet);
		
		return cv;
	}
	/**
	 * The caller must have moved the cursor onto a row before calling. Each field is overwritten
	 * through a lookup of its column by name, so the query must select every one of these twenty
	 * columns, in any order.
	 */
	public void setObject(Cursor cursor)
	{
		
		this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		this.SetUpMeeting=cursor.getString(cursor.getColumnIndex("SetUpMeeting"));
		this.PushNotificationEnabled=cursor.getString(cursor.getColumnIndex("PushNotificationEnabled"));
		this.EventShortName=cursor.getString(cursor.getColumnIndex("EventShortName"));
		this.PushMessage=cursor.getString(cursor.getColumnIndex("PushMessage"));
		this.EmailNofification=cursor.getString(cursor.getColumnIndex("EmailNofification"));
		
		this.ActivationStartTime=cursor.getString(cursor.getColumnIndex("ActivationStartTime"));
		this.ActivationEndTime=cursor.getString(cursor.getColumnIndex("ActivationEndTime"));
		this.ActivationStartDate=cursor.getString(cursor.getColumnIndex("ActivationStartDate"));
		this.ActivationEndDate=cursor.getString(cursor.getColumnIndex("ActivationEndDate"));
		this.TimeSlot=cursor.getString(cursor.getColumnIndex("TimeSlot"));
		this.CreateDateTime=cursor.getString(cursor.getColumnIndex("CreateDateTime"));
		this.LastModifiedDateTime=cursor.getString(cursor.getColumnIndex("LastModifiedDateTime"));
		
		this.CreatedBy=cursor.getString(cursor.getColumnIndex("CreatedBy"));
		this.ModifiedBy=cursor.getString(cursor.getColumnIndex("ModifiedBy"));
		
		this.TimeZoneName=cursor.getString(cursor.getColumnIndex("TimeZoneName"));
		this.TimeZoneID=cursor.getString(cursor.getColumnIndex("TimeZoneID"));
		this.DynamicLocation=cursor.getString(cursor.getColumnIndex("DynamicLocation"));
		this.DynamicLocationID=cursor.getString(cursor.getColumnIndex("DynamicLocationId"));
		this.OffSet=cursor.getString(cursor.getColumnIndex("OffSet"));

	}
}
