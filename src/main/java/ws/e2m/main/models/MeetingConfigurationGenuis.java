/*
 * Holds one meeting-setup configuration record as public string fields and moves it to and from a
 * SQLite row. getContentValue packs every field into ContentValues under a column name, and
 * setObject reads the same column names back from a cursor row. The two methods must list
 * identical column names for a record to round-trip. Every value is stored and read as text,
 * whatever it holds.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Fields start as empty strings, so a freshly built record writes "" rather than null for any
 * value the caller never set.
 */
public class MeetingConfigurationGenuis {
    public String TabName = "";
    public String HeaderMeetingScreenText = "";
    public String HeaderDatetime = "";
    public String TimeTabNames = "";
    public String HeaderMeetingDetailText = "";
    public String HeaderLocationText = "";
    public String UserSelectLocation = "";
    public String OpenLocation = "";
    public String PollTitle = "";
    public String MeetingHeaderText = "";
    /**
     * Lower-case unlike its siblings, but written and read under the column name EventID.
     */
    public String eventID = "";
    public String SetUpMeeting = "";
    public String ActivationStartTime = "";
    public String ActivationEndTime = "";
    public String ActivationStartDate = "";
    public String ActivationEndDate = "";
    public String TimeSlot = "";
    public String LastModifiedDateTime = "";
    public String TimeZoneName = "";
    public String TimeZoneID = "";
    public String DynamicLocation = "";
    /**
     * Stored under the column DynamicLocationId, whose final letter is lower case; setObject uses
     * the same spelling.
     */
    public String DynamicLocationID = "";
    public String OffSet = "";
    public String MorningTimeBreak = "";
    public String AfternoonTimeBreak = "";
    public String GeniusLabIcon = "";
    public String MeetingDescription1 = "";
    public String MeetingDescription2 = "";
    public String LogoDescription = "";

    @Override
    public String toString() {
        // Shows only the activation start date, so log output carries no other field.
        return "ActivationStartDate: " + ActivationStartDate;
    }

    /**
     * Builds a fresh ContentValues on each call holding all 29 fields as text. The put order
     * follows no pattern and does not matter, because values are keyed by column name.
     */
    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();


        values.put("EventID", eventID);
        values.put("SetUpMeeting", SetUpMeeting);
        values.put("ActivationStartTime", ActivationStartTime);
        values.put("ActivationEndTime", ActivationEndTime);
        values.put("ActivationStartDate", ActivationStartDate);
        values.put("ActivationEndDate", ActivationEndDate);
        values.put("TimeSlot", TimeSlot);
        values.put("LastModifiedDateTime", LastModifiedDateTime);
        values.put("TimeZoneName", TimeZoneName);
        values.put("TimeZoneID", TimeZoneID);
        values.put("DynamicLocation", DynamicLocation);
        values.put("DynamicLocationId", DynamicLocationID);
        values.put("OffSet", OffSet);
        values.put("MorningTimeBreak", MorningTimeBreak);
        values.put("AfternoonTimeBreak", AfternoonTimeBreak);
        values.put("GeniusLabIcon", GeniusLabIcon);
        values.put("MeetingDescription1", MeetingDescription1);
        values.put("MeetingDescription2", MeetingDescription2);
        values.put("LogoDescription", LogoDescription);
        values.put("TabName", TabName);
        values.put("HeaderMeetingScreenText", HeaderMeetingScreenText);
        values.put("HeaderDatetime", HeaderDatetime);
        values.put("TimeTabNames", TimeTabNames);
        values.put("HeaderMeetingDetailText", HeaderMeetingDetailText);
        values.put("HeaderLocationText", HeaderLocationText);
        values.put("UserSelectLocation", UserSelectLocation);
        values.put("OpenLocation", OpenLocation);
        values.put("PollTitle", PollTitle);
        values.put("MeetingHeaderText", MeetingHeaderText);

        return values;
    }

    /**
     * Copies the cursor's current row into this object. The cursor must already be positioned on a
     * row and carry every column named here, since getColumnIndex returns -1 for a missing name. A
     * NULL column yields a null field, replacing the empty-string default.
     */
    public void setObject(Cursor cursor) {

        // Each column is looked up by name rather than position, so the order of these reads is
        // free.
        this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.SetUpMeeting = cursor.getString(cursor.getColumnIndex("SetUpMeeting"));
        this.ActivationStartTime = cursor.getString(cursor.getColumnIndex("ActivationStartTime"));
        this.ActivationEndTime = cursor.getString(cursor.getColumnIndex("ActivationEndTime"));
        this.ActivationStartDate = cursor.getString(cursor.getColumnIndex("ActivationStartDate"));
        this.ActivationEndDate = cursor.getString(cursor.getColumnIndex("ActivationEndDate"));
        this.TimeSlot = cursor.getString(cursor.getColumnIndex("TimeSlot"));
        this.LastModifiedDateTime = cursor.getString(cursor.getColumnIndex("LastModifiedDateTime"));
        this.TimeZoneName = cursor.getString(cursor.getColumnIndex("TimeZoneName"));
        this.TimeZoneID = cursor.getString(cursor.getColumnIndex("TimeZoneID"));
        this.DynamicLocation = cursor.getString(cursor.getColumnIndex("DynamicLocation"));
        // Reads DynamicLocationId to match the key written by getContentValue, not the field's own
        // spelling.
        this.DynamicLocationID = cursor.getString(cursor.getColumnIndex("DynamicLocationId"));
        this.OffSet = cursor.getString(cursor.getColumnIndex("OffSet"));
        this.MorningTimeBreak = cursor.getString(cursor.getColumnIndex("MorningTimeBreak"));
        this.AfternoonTimeBreak = cursor.getString(cursor.getColumnIndex("AfternoonTimeBreak"));
        this.GeniusLabIcon = cursor.getString(cursor.getColumnIndex("GeniusLabIcon"));
        this.MeetingDescription1 = cursor.getString(cursor.getColumnIndex("MeetingDescription1"));
        this.MeetingDescription2 = cursor.getString(cursor.getColumnIndex("MeetingDescription2"));
        this.LogoDescription = cursor.getString(cursor.getColumnIndex("LogoDescription"));
        this.TabName = cursor.getString(cursor.getColumnIndex("TabName"));
        this.HeaderMeetingScreenText = cursor.getString(cursor.getColumnIndex("HeaderMeetingScreenText"));
        this.HeaderDatetime = cursor.getString(cursor.getColumnIndex("HeaderDatetime"));
        this.TimeTabNames = cursor.getString(cursor.getColumnIndex("TimeTabNames"));
        this.HeaderMeetingDetailText = cursor.getString(cursor.getColumnIndex("HeaderMeetingDetailText"));
        this.HeaderLocationText = cursor.getString(cursor.getColumnIndex("HeaderLocationText"));
        this.UserSelectLocation = cursor.getString(cursor.getColumnIndex("UserSelectLocation"));
        this.OpenLocation = cursor.getString(cursor.getColumnIndex("OpenLocation"));
        this.PollTitle = cursor.getString(cursor.getColumnIndex("PollTitle"));
        this.MeetingHeaderText = cursor.getString(cursor.getColumnIndex("MeetingHeaderText"));

    }
}
