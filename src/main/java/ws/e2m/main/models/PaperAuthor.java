/*
 * Links one author to one paper with an author type and display order, filled from the cursor's
 * current row by setObject.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class PaperAuthor
{
	public String eventID;
	public String PaperID = "";
	public String AuthorID = "";
	public String AuthorTypeID = "";
	public String displayOrder = "";
	
	/**
	 * Needs the cursor on a row; eventID has no default and is null until this runs.
	 */
	public void setObject(Cursor c)
	{
		eventID = c.getString((c.getColumnIndex("EventID")));
		PaperID = c.getString((c.getColumnIndex("PaperID")));
		AuthorID = c.getString((c.getColumnIndex("AuthorID")));
		AuthorTypeID = c.getString((c.getColumnIndex("AuthorTypeID")));
		displayOrder = c.getString((c.getColumnIndex("DisplayOrder")));

	}
}
