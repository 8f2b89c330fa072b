/*
 * Maps one notification entry, with its title, target screen, read flag, time and user, to and
 * from a database row. getContentValue and setObject use the same seven column names, so a written
 * row reads back into the same fields. All values are kept as strings, including the read flag.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Notification {
	
	public String eventId = "";
	public String title = "";
	public String screenId = "";
	/**
	 * Held as text, not as a boolean, and stored as given in the IsRead column.
	 */
	public String isRead = "";
	public String dateTime = "";
	public String userId = ""; 
	public String Id = "";
	
	@Override
	public String toString() {
		return "eventId: "+eventId+" screenId "+screenId+"isRead:"+isRead+
				"dateTime:"+dateTime+"userId:"+userId+"Id:"+Id;
	}
	/**
	 * Column keys such as EventId and ScreenID differ in case from other models' keys and must
	 * match exactly what setObject reads.
	 */
	public ContentValues getContentValue()
	{
		ContentValues cv = new ContentValues();
		cv.put("EventId", eventId);
		cv.put("ScreenID", screenId);
		cv.put("IsRead", isRead);
		cv.put("DateTime", dateTime);
		cv.put("UserID", userId);
		cv.put("Title", title);
		cv.put("Id", Id);		
		return cv;
	}
	/**
	 * Needs the cursor already moved onto a row; all seven fields are overwritten from it.
	 */
	public void setObject(Cursor c)
	{
		eventId = c.getString((c.getColumnIndex("EventId")));
		screenId = c.getString((c.getColumnIndex("ScreenID")));
		isRead = c.getString((c.getColumnIndex("IsRead")));
		dateTime = c.getString((c.getColumnIndex("DateTime")));
		userId = c.getString((c.getColumnIndex("UserID")));
		title = c.getString((c.getColumnIndex("Title")));
		Id = c.getString((c.getColumnIndex("Id")));
	}
	

}
