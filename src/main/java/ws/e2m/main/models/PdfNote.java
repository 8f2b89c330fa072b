/*
 * Maps a note attached to a page of a PDF to and from a database row. getContentValue writes five
 * columns and setObject reads those five plus noteid.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PdfNote {
    public String pdfPath;
    public String pdfName;
    public String page;
    public String date;
    public String description;
    /**
     * Read with getInt in setObject but never put by getContentValue, so it only comes back from a
     * stored row.
     */
    public int noteid;
   

    @Override
    public String toString() {
        return "PdfNote: " + description+" "+pdfPath+"+pdfName+ "+page;
    }
    
    public ContentValues getContentValue()
	{
		ContentValues cv = new ContentValues();
		cv.put("PdfPath", pdfPath);
		cv.put("PdfName", pdfName);
		cv.put("Page", page);
		cv.put("Date", date); 
		cv.put("Description", description);
		return cv;
	}
	
	/**
	 * Needs the cursor on a row; all six fields are overwritten.
	 */
	public void setObject(Cursor c)
	{
		pdfPath = c.getString((c.getColumnIndex("PdfPath")));
		pdfName = c.getString((c.getColumnIndex("PdfName")));
		page = c.getString((c.getColumnIndex("Page")));
		date = c.getString((c.getColumnIndex("Date")));
		description = c.getString((c.getColumnIndex("Description")));
		noteid = c.getInt(c.getColumnIndex("noteid"));
	}
}
