/*
 * Holds one photo-wall comment as strings and fills it from the current row of a database cursor;
 * it has no ContentValues counterpart, so it only reads rows.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class PhotoWallComments {

	public String Comment = "";
	public String CommentId = "";
	public String CreatedDate = "";
	public String PhotoId = "";
	public String UserId = "";
	public String EventID = "";
	

	/**
	 * The cursor must already sit on a row. Each column is looked up by name, and the comment id
	 * comes from the column spelled CommentID.
	 */
	public void setObject(Cursor cursor) {
		
		this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));

		this.CommentId = cursor.getString(cursor.getColumnIndex("CommentID"));
		
		this.CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
		
		this.PhotoId = cursor.getString(cursor.getColumnIndex("PhotoId"));
		
		this.UserId = cursor.getString(cursor.getColumnIndex("UserId"));
		
		this.Comment = cursor.getString(cursor.getColumnIndex("Comment"));
		
	}
	
	
	
}
