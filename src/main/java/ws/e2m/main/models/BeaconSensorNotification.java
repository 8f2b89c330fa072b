/*
 * Holds one scheduled beacon notification as strings: its text, image, repeat settings, time zone,
 * and UTC start and end date and time. getContentValue and setObject share the same 16 column
 * names, so a record written and read back keeps every field.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensorNotification {

	public String ID = ""; 
	public String EventID = ""; 
	public String Name = ""; 
	public String ParentID = ""; 
	public String Desc = ""; 
	public String DescType = ""; 
	public String ImageUrl = ""; 
	public String Messagefrequency = ""; 
	public String ShowMessageInterval = ""; 
	/**
	 * The column name keeps the Standerd spelling, and setObject reads the same key, so the two
	 * must change together.
	 */
	public String TimeZoneStanderdName = ""; 
	public String UtcOffset = ""; 
	public String ViewUserMsgTitle = ""; 
	/**
	 * Start and end are split into separate UTC date and time strings, with UtcOffset stored
	 * alongside. Nothing here combines or validates them.
	 */
	public String UTCEndTime = ""; 
	public String UTCStartTime = ""; 
	public String UTCEndDate = ""; 
	public String UTCStartDate = ""; 
	
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("EventID", this.EventID);
		cv.put("ID", this.ID);
		cv.put("Name", this.Name);
		cv.put("ParentID", this.ParentID);
		cv.put("Desc", this.Desc);
		cv.put("DescType", this.DescType);
		cv.put("ImageUrl", this.ImageUrl);
		cv.put("Messagefrequency", this.Messagefrequency);
		cv.put("ShowMessageInterval", this.ShowMessageInterval);
		cv.put("TimeZoneStanderdName", this.TimeZoneStanderdName);
		cv.put("UtcOffset", this.UtcOffset);
		cv.put("ViewUserMsgTitle", this.ViewUserMsgTitle);
		cv.put("UTCEndTime", this.UTCEndTime);
		cv.put("UTCStartTime", this.UTCStartTime);
		cv.put("UTCEndDate", this.UTCEndDate);
		cv.put("UTCStartDate", this.UTCStartDate);
		return cv;
	}
	
	/**
	 * Expects the cursor to sit on a row holding all 16 columns. Each read replaces the field, so
	 * the empty defaults only matter before this call.
	 */
	public void setObject(Cursor _cu) {
		this.EventID = _cu.getString(_cu.getColumnIndex("EventID"));
		this.ID = _cu.getString(_cu.getColumnIndex("ID"));
		this.Name = _cu.getString(_cu.getColumnIndex("Name"));
		this.ParentID = _cu.getString(_cu.getColumnIndex("ParentID"));
		this.Desc = _cu.getString(_cu.getColumnIndex("Desc"));
		this.DescType = _cu.getString(_cu.getColumnIndex("DescType"));
		this.ImageUrl = _cu.getString(_cu.getColumnIndex("ImageUrl"));
		this.Messagefrequency = _cu.getString(_cu.getColumnIndex("Messagefrequency"));
		this.ShowMessageInterval = _cu.getString(_cu.getColumnIndex("ShowMessageInterval"));
		this.TimeZoneStanderdName = _cu.getString(_cu.getColumnIndex("TimeZoneStanderdName"));
		this.UtcOffset = _cu.getString(_cu.getColumnIndex("UtcOffset"));
		this.ViewUserMsgTitle = _cu.getString(_cu.getColumnIndex("ViewUserMsgTitle"));
		this.UTCEndTime = _cu.getString(_cu.getColumnIndex("UTCEndTime"));
		this.UTCStartTime = _cu.getString(_cu.getColumnIndex("UTCStartTime"));
		this.UTCEndDate = _cu.getString(_cu.getColumnIndex("UTCEndDate"));
		this.UTCStartDate = _cu.getString(_cu.getColumnIndex("UTCStartDate"));
	}
}
