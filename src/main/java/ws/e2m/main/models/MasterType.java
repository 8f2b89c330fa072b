/*
 * Holds an ID, entity ID and name for an event. The object is filled only by setObject reading a
 * cursor's current row, and nothing here writes it back.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class MasterType {

	public String eventID;
	public String ID = "";
	public String EntityID = "";
	public String Name = "";

	public MasterType() {
	}

	/**
	 * Set object from cursor
	 * 
	 * @param cursor
	 */
	public void setObject(Cursor cursor)
	{
		eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		ID=cursor.getString(cursor.getColumnIndex("ID"));
		EntityID=cursor.getString(cursor.getColumnIndex("EntityID"));
		Name=cursor.getString(cursor.getColumnIndex("Name"));
	}


}
