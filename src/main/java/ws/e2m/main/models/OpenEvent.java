/*
 * Maps one event entry, with name, address, logo and start and end dates, to and from a database
 * row. getContentValue and setObject use the same nine column names, keeping the raw dates and
 * their formatted forms as separate columns. The select flag belongs to neither method, so it only
 * lives in memory.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class OpenEvent {
	
	public String eventID = "";
	public String eventName = "";
	public String dateFormat = "";
	public String shortAddress = "";
	public String startDate = "";
	public String endDate = "";
	public String startDateFormatted = "";
	public String endDateFormatted = "";
	public String eventLogo = "";
	/**
	 * Has no initialiser, so it starts false and is not saved or loaded.
	 */
	public boolean select;
	
	@Override
	public String toString() {
		return "eventID: "+eventID+" eventName: "+eventName+" dateFormat: "+dateFormat+" shortAddress: "+shortAddress+" startDateFormatted: "+startDateFormatted+" endDateFormatted: "+endDateFormatted+" eventLogo: "+eventLogo;
	}
	
	/**
	 * The two formatted-date keys start with lower case unlike the rest, and setObject reads
	 * exactly these keys.
	 */
	public ContentValues getContentValue()
	{
		ContentValues cv = new ContentValues();
		cv.put("EventId", eventID);
		cv.put("EventName", eventName);
		cv.put("DateFormat", dateFormat);
		cv.put("ShortAddress", shortAddress);
		cv.put("StartDate", startDate);
		cv.put("EndDate", endDate);
		cv.put("startDateFormatted", startDateFormatted);
		cv.put("endDateFormatted", endDateFormatted);
		cv.put("EventLogo", eventLogo);
		
		return cv;
	}
	
	/**
	 * Needs the cursor on a row; select is left unchanged.
	 */
	public void setObject(Cursor c)
	{
		eventID = c.getString((c.getColumnIndex("EventId")));
		eventName = c.getString((c.getColumnIndex("EventName")));
		dateFormat = c.getString((c.getColumnIndex("DateFormat")));
		shortAddress = c.getString((c.getColumnIndex("ShortAddress")));
		startDate = c.getString((c.getColumnIndex("StartDate")));
		endDate = c.getString((c.getColumnIndex("EndDate")));
		startDateFormatted = c.getString((c.getColumnIndex("startDateFormatted")));
		endDateFormatted = c.getString((c.getColumnIndex("endDateFormatted")));
		eventLogo = c.getString((c.getColumnIndex("EventLogo")));
	}
}
