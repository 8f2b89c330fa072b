/*
 * Represents one keyword within a category for an event, and maps it to and from a database row.
 * getContentValue and setObject use the same six column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchCategoryCollection {

	public String eventID = "";
	public String CategoryID = "";
	public String ID="";
	public String Keyword="";
	public String KeywordDescription="";
	public String PublishedDate="";
	/**
	 * Neither written by getContentValue nor read by setObject, so this flag lives only in memory
	 * and starts as false on every new object.
	 */
	public Boolean isChecked = false;

	/**
	 * Constructor
	 * 
	 */
	public MatchCategoryCollection() {
	}
	
	@Override
	public String toString() {
		// Only the category ID and the ID appear in this text.
		return "CATEGORYID:"+CategoryID+ " ID:" + ID;
	}
	
	/**
	 *  For get db content value
	 * @return
	 */
	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("CategoryID", CategoryID);
		values.put("ID", ID);
		values.put("Keyword", Keyword);
		values.put("KeywordDescription", KeywordDescription);
		values.put("PublishedDate", PublishedDate);
		
		return values;
	}
	
	/**
	 * Set object from db cursor
	 * @param cursor
	 */
	public void setObject(Cursor cursor)
	{
		eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		CategoryID=cursor.getString(cursor.getColumnIndex("CategoryID"));
		ID=cursor.getString(cursor.getColumnIndex("ID"));
		Keyword=cursor.getString(cursor.getColumnIndex("Keyword"));
		KeywordDescription=cursor.getString(cursor.getColumnIndex("KeywordDescription"));
		PublishedDate=cursor.getString(cursor.getColumnIndex("PublishedDate"));

	}
}
