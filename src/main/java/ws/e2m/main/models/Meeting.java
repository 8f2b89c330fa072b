/*
 * Holds one meeting record as public string fields and moves it between an Android ContentValues
 * map and a database Cursor row. getContentValue copies the stored fields into ContentValues under
 * column names. setObject reads the same column names back from the cursor's current row, so for
 * those fields each method undoes the other. Every string starts empty until a caller or setObject
 * sets it. The column-name strings in the two methods form the contract with the table, so a name
 * changed in one method but not the other breaks the round trip.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Meeting {

	/**
	 * Stored under the column key "EventID", not under its field name, in both getContentValue and
	 * setObject.
	 */
	public String eventID="";
	public String CreateDate	="";
	public String IsAccepted	="";
	public String IsDeclined	="";
	public String IsReschedule	="";
	public String MeetingDate	="";
	public String MeetingDescription="";
	public String MeetingEndDateTime	="";
	public String MeetingEndTime	="";
	public String MeetingID	="";
	public String MeetingStartDateTime	="";
	public String MeetingStartTime	="";
	public String MeetingStatus	="";
	public String MeetingTimeZone	="";
	public String MeetingTitle	="";
	public String MeetingVenue	="";
	public String Organiser	="";
	public String OrganiserCompanyName	="";
	public String OrganiserDesignation	="";
	public String OrganiserName	="";
	public String Receiver	="";
	public String ReceiverCompanyName	="";
	public String ReceiverDesignation	="";
	public String ReceiverName	="";
	public String RescheduleReason	="";
	public String RescheduledDateTime	="";
	public String RescheduledMeetingID	="";
	public String Sender	="";
	public String SenderCompanyName	="";
	public String SenderDesignation	="";
	public String SenderName	="";
	public String StatusModifiedDate	="";
	public String UpdateReason	="";
	public String OrganisedBy	="";
	public String OrganiserUserImage	="";
	public String ReceiverUserImage	="";
	public String RequestedBy	="";
	public String RequestedTo	="";
	public String SenderUserImage	="";
	public String MeetingVenueID	="";
	public String IsCanceled	="";
	public String TopicID	="";
	public String SubTopicID	="";
	public String Notes	="";
	public String LocationText	="";
	/**
	 * Starts true and is not among the columns that getContentValue writes or setObject reads, so
	 * its value lives only in memory.
	 */
	public boolean isMeetingType=true;

    /**
     * Like isMeetingType, this field and the six below it are never put into ContentValues or read
     * from a cursor. A row round trip leaves them at whatever value the object already held, which
     * is the empty string for a new object.
     */
    public String buttonOptions = "";
	public String CapacityEnabled = "";
	public String UtcstartTime = "";
	public String UtcendTime = "";
	public String IsContinueNextDay = "";
	public String ClosingTimeText = "";
	public String speakers = "";

	/**
	 * Shows only the organiser name and meeting ID: for OrganiserName "A" and MeetingID "12" it
	 * returns "OrganiserName: A MeetingID 12", with no colon after MeetingID.
	 */
	@Override
	public String toString() {
		return "OrganiserName: "+OrganiserName+" MeetingID "+MeetingID;
	}

	/**
	 * Builds a fresh ContentValues on each call with one entry per stored field, keyed by column
	 * name, and its 45 keys match setObject's list one to one. A field holding null is stored as a
	 * null value rather than skipped, since put accepts a null String.
	 */
	public ContentValues getContentValue()
	{
		ContentValues cv=new ContentValues();
		// Adding a column to the table needs a put here and a matching read in setObject, or the
		// value is lost in one direction.
		cv.put("EventID", eventID);
		cv.put("CreateDate", CreateDate);
		cv.put("IsAccepted", IsAccepted);
		cv.put("IsDeclined", IsDeclined);
		cv.put("IsReschedule", IsReschedule);
		cv.put("MeetingDate", MeetingDate);
		cv.put("MeetingDescription", MeetingDescription);
		cv.put("MeetingEndDateTime", MeetingEndDateTime);
		cv.put("MeetingEndTime", MeetingEndTime);
		cv.put("MeetingID", MeetingID);
		
		cv.put("MeetingStartDateTime", MeetingStartDateTime);
		cv.put("MeetingStartTime", MeetingStartTime);
		cv.put("MeetingStatus", MeetingStatus);
		cv.put("MeetingTimeZone", MeetingTimeZone);
		cv.put("MeetingTitle", MeetingTitle);
		
		cv.put("MeetingVenue", MeetingVenue);
		cv.put("Organiser", Organiser);
		cv.put("OrganiserCompanyName", OrganiserCompanyName);
		cv.put("OrganiserDesignation", OrganiserDesignation);
		cv.put("OrganiserName", OrganiserName);
        cv.put("Receiver", Receiver);
        cv.put("ReceiverCompanyName", ReceiverCompanyName);

        cv.put("ReceiverDesignation", ReceiverDesignation);
        cv.put("ReceiverName", ReceiverName);
        cv.put("RescheduleReason", RescheduleReason);
        cv.put("RescheduledDateTime", RescheduledDateTime);
        cv.put("RescheduledMeetingID", RescheduledMeetingID);
        cv.put("Sender", Sender);

        cv.put("SenderCompanyName", SenderCompanyName);
        cv.put("SenderDesignation", SenderDesignation);
        cv.put("SenderName", SenderName);
        cv.put("StatusModifiedDate", StatusModifiedDate);
        cv.put("UpdateReason", UpdateReason);
        cv.put("OrganisedBy", OrganisedBy);

        cv.put("OrganiserUserImage", OrganiserUserImage);
        cv.put("ReceiverUserImage", ReceiverUserImage);
        cv.put("RequestedBy", RequestedBy);
        cv.put("RequestedTo", RequestedTo);
        cv.put("SenderUserImage", SenderUserImage);
        cv.put("MeetingVenueID", MeetingVenueID);

        cv.put("IsCanceled", IsCanceled);
        cv.put("TopicID", TopicID);
        cv.put("SubTopicID", SubTopicID);
        cv.put("Notes", Notes);
        cv.put("LocationText", LocationText);
      
		return cv;
	}
	/**
	 * Overwrites each stored field from the cursor's current row. It does not move the cursor, so
	 * the caller must first place it on a row. Columns are found by name with getColumnIndex,
	 * which returns -1 for an absent name, so the query must select all 45 columns. The
	 * empty-string defaults are replaced by whatever getString returns for each column.
	 */
	public void setObject(Cursor cursor)
	{
		// The order of columns in the cursor does not matter, because every read looks up its
		// index by name.
		this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		this.CreateDate=cursor.getString(cursor.getColumnIndex("CreateDate"));
		this.IsAccepted=cursor.getString(cursor.getColumnIndex("IsAccepted"));
		this.IsDeclined=cursor.getString(cursor.getColumnIndex("IsDeclined"));
		this.IsReschedule=cursor.getString(cursor.getColumnIndex("IsReschedule"));
		this.MeetingDate=cursor.getString(cursor.getColumnIndex("MeetingDate"));
		this.MeetingDescription=cursor.getString(cursor.getColumnIndex("MeetingDescription"));
		this.MeetingEndDateTime=cursor.getString(cursor.getColumnIndex("MeetingEndDateTime"));
		this.MeetingEndTime=cursor.getString(cursor.getColumnIndex("MeetingEndTime"));
		this.MeetingID=cursor.getString(cursor.getColumnIndex("MeetingID"));
		this.MeetingStartDateTime=cursor.getString(cursor.getColumnIndex("MeetingStartDateTime"));
		this.MeetingStartTime=cursor.getString(cursor.getColumnIndex("MeetingStartTime"));
		this.MeetingStatus=cursor.getString(cursor.getColumnIndex("MeetingStatus"));
		this.MeetingTimeZone=cursor.getString(cursor.getColumnIndex("MeetingTimeZone"));
		this.MeetingTitle=cursor.getString(cursor.getColumnIndex("MeetingTitle"));
		this.MeetingVenue=cursor.getString(cursor.getColumnIndex("MeetingVenue"));
		this.Organiser=cursor.getString(cursor.getColumnIndex("Organiser"));
		this.OrganiserCompanyName=cursor.getString(cursor.getColumnIndex("OrganiserCompanyName"));
		this.OrganiserDesignation=cursor.getString(cursor.getColumnIndex("OrganiserDesignation"));
		this.OrganiserName=cursor.getString(cursor.getColumnIndex("OrganiserName"));
		this.Receiver=cursor.getString(cursor.getColumnIndex("Receiver"));
		this.ReceiverCompanyName=cursor.getString(cursor.getColumnIndex("ReceiverCompanyName"));
		this.ReceiverDesignation=cursor.getString(cursor.getColumnIndex("ReceiverDesignation"));
		this.ReceiverName=cursor.getString(cursor.getColumnIndex("ReceiverName"));
		this.RescheduleReason=cursor.getString(cursor.getColumnIndex("RescheduleReason"));
		this.RescheduledDateTime=cursor.getString(cursor.getColumnIndex("RescheduledDateTime"));
		this.RescheduledMeetingID=cursor.getString(cursor.getColumnIndex("RescheduledMeetingID"));
		this.Sender=cursor.getString(cursor.getColumnIndex("Sender"));
		this.SenderCompanyName=cursor.getString(cursor.getColumnIndex("SenderCompanyName"));
		this.SenderDesignation=cursor.getString(cursor.getColumnIndex("SenderDesignation"));
		this.SenderName=cursor.getString(cursor.getColumnIndex("SenderName"));
		this.StatusModifiedDate=cursor.getString(cursor.getColumnIndex("StatusModifiedDate"));
		this.UpdateReason=cursor.getString(cursor.getColumnIndex("UpdateReason"));
		
		this.OrganisedBy=cursor.getString(cursor.getColumnIndex("OrganisedBy"));

		this.OrganiserUserImage=cursor.getString(cursor.getColumnIndex("OrganiserUserImage"));
		this.ReceiverUserImage=cursor.getString(cursor.getColumnIndex("ReceiverUserImage"));
		this.RequestedBy=cursor.getString(cursor.getColumnIndex("RequestedBy"));

		this.RequestedTo=cursor.getString(cursor.getColumnIndex("RequestedTo"));
		this.SenderUserImage=cursor.getString(cursor.getColumnIndex("SenderUserImage"));

		this.MeetingVenueID=cursor.getString(cursor.getColumnIndex("MeetingVenueID"));


		this.IsCanceled=cursor.getString(cursor.getColumnIndex("IsCanceled"));
		this.TopicID=cursor.getString(cursor.getColumnIndex("TopicID"));
		this.SubTopicID=cursor.getString(cursor.getColumnIndex("SubTopicID"));
		this.Notes=cursor.getString(cursor.getColumnIndex("Notes"));
		this.LocationText=cursor.getString(cursor.getColumnIndex("LocationText"));
				
	}
}
