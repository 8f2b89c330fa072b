/*
 * Holds one key and value pair, with a type and a privacy flag, for an event. It maps them to and
 * from a database row, and getContentValue and setObject use the same five column names for this.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchCategoryCollectiontaxnomy {

	public String eventID = "";
	public String IsPrivate = "";
	public String Key="";
	public String Value="";
	public String Type="";

	/**
	 * Constructor
	 * 
	 */
	public MatchCategoryCollectiontaxnomy() {
	}
	
	
	/**
	 *  For get db content value
	 * @return
	 */
	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("IsPrivate", IsPrivate);
		values.put("Key", Key);
		values.put("Value", Value);
		values.put("Type", Type);
		
		return values;
	}
	
	/**
	 * Set object from db cursor
	 * @param cursor
	 */
	public void setObject(Cursor cursor)
	{
		eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		IsPrivate=cursor.getString(cursor.getColumnIndex("IsPrivate"));
		Key=cursor.getString(cursor.getColumnIndex("Key"));
		Value=cursor.getString(cursor.getColumnIndex("Value"));
		Type=cursor.getString(cursor.getColumnIndex("Type"));

	}
	
	@Override
	public String toString() {
		// Key and Value are the only fields shown.
		return "KEY:"+Key+ " VALUE:" + Value;
	}
}
