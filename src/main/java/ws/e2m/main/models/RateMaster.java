/*
 * Describes one rating question or category for an event and maps it to and from a database row.
 * getContentValue writes seven fields and setObject reads the same seven columns back. ratingVal
 * and isError belong to neither mapping, so they live only in memory and keep whatever value the
 * object already had.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class RateMaster {	
	
	public String eventID = "";
	public String IsOptional = "";
	public String Id = "";
	public String name = "";
	public String IsMappedToAllSession = "";
	public String parentId = "";
	/**
	 * In-memory only; neither getContentValue nor setObject touches it.
	 */
	public String ratingVal = "";
    public String displayOrder = "";
    /**
     * In-memory flag, false by default; it is neither written to nor read from the database.
     */
    public boolean isError = false;
	
	public RateMaster() {
		
	}
	
	@Override
	public String toString() {
		return "eventID: " + eventID + " IsOptional " + IsOptional + " Id " + Id +
				"IsMappedToAllSession" + IsMappedToAllSession + "name" + name + "parentId" + parentId + "displayOrder:" + displayOrder;
	}
	
	
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();	
		values.put("EventID", eventID);		
		values.put("IsOptional", IsOptional);
		values.put("ID", Id);
		values.put("Name", name);
		values.put("IsMappedToAllSession", IsMappedToAllSession);
		values.put("ParentID", parentId);
        values.put("DisplayOrder", displayOrder);
		return values;
	}
	
	/**
	 * Reads the cursor's current row; a column missing from the result set makes getColumnIndex
	 * return -1.
	 */
	public void setObject(Cursor cursor) {			
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));	
		IsOptional = cursor.getString(cursor.getColumnIndex("IsOptional"));
		Id = cursor.getString(cursor.getColumnIndex("ID"));
		IsMappedToAllSession = cursor.getString(cursor.getColumnIndex("IsMappedToAllSession"));
		name = cursor.getString(cursor.getColumnIndex("Name"));
		parentId = cursor.getString(cursor.getColumnIndex("ParentID"));
        displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	}

}
