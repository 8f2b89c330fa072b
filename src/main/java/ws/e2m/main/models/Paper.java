/*
 * Holds one paper's name, title, abstract, author IDs, schedule and type, filled from a database
 * row by setObject. PaperType and AuthorTypes are not read from the row, so they keep their empty
 * defaults until the caller sets them. There is no method that writes a row back.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class Paper
{
	/**
	 * No default, so it stays null until setObject reads the EventID column.
	 */
	public String eventID;
	public String PaperID = "";
	public String PaperName = "";
	public String PaperTitle = "";
	public String Abstract = "";
	public String AuthorIDs = "";
	public String StartDate = "";
	public String StartTime = "";
	public String EndDate = "";
	public String EndTime = "";
	public String PaperTypeID = "";
	public String PaperNumber = "";
	public String displayOrder = "";
	public String PaperType = "";
	public String AuthorTypes = "";
	
	
	/**
	 * Reads eleven columns from the cursor's current row; PaperType and AuthorTypes are not
	 * touched.
	 */
	public void setObject(Cursor c)
	{
		eventID = c.getString((c.getColumnIndex("EventID")));
		PaperID = c.getString((c.getColumnIndex("PaperID")));
		PaperName = c.getString((c.getColumnIndex("PaperName")));
		PaperTitle = c.getString((c.getColumnIndex("PaperTitle")));
		Abstract = c.getString((c.getColumnIndex("Abstract")));
		AuthorIDs = c.getString((c.getColumnIndex("AuthorIDs")));
		
		StartDate = c.getString((c.getColumnIndex("StartDate")));
		StartTime = c.getString((c.getColumnIndex("StartTime")));
		EndDate = c.getString((c.getColumnIndex("EndDate")));
		EndTime = c.getString((c.getColumnIndex("EndTime")));
		PaperTypeID = c.getString((c.getColumnIndex("PaperTypeID")));
		PaperNumber = c.getString((c.getColumnIndex("PaperNumber")));
		// The column is DisplayOrder while the field is displayOrder; the key must match the
		// column.
		displayOrder = c.getString((c.getColumnIndex("DisplayOrder")));
	}
	
	
}
