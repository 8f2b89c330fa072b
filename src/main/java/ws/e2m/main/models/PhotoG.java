/*
 * Maps one photo entry, with its caption, category, file path, like and comment counts, liked
 * users and poster, to and from a database row. getContentValue and setObject use the same
 * thirteen column names, so a written row reads back into the same fields. categoryName is in
 * neither method and only lives in memory. Some fields are stored under a differently named
 * column, filepath as UrlPath and userID as UserId.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PhotoG{
	
	/**
	 * No default, so it is null until assigned or loaded from EventID.
	 */
	public String eventID;
	public String ID = "";
	public String caption = "";
	public String category = "";
	public String filepath = "";		
	public String totalLike = "";
	public String totalComment = "";
	public String likedUsers = "";		
	public String userID = "";
	public String categoryName = "";      
	public String PublishedDate = "";
	public String createdDate = "";	
	/**
	 * Defaults to the text "true" and is stored as text, not as a boolean.
	 */
	public String IsProfileAvailable = "true";
	public String AnonymousName ="";
	
	public ContentValues getContentValue()
	{
		ContentValues cv = new ContentValues();
		cv.put("EventID", eventID);
		cv.put("ID", ID);
		cv.put("Caption", caption);
		cv.put("Category", category);
		// The column is UrlPath, not filepath; setObject reads the same key back.
		cv.put("UrlPath", filepath);
		
		cv.put("TotalLike", totalLike);
		cv.put("TotalComment", totalComment);
		cv.put("LikedUsers", likedUsers);
		cv.put("UserId", userID);
		cv.put("PublishedDate",PublishedDate);
		cv.put("CreatedDate",createdDate);
		cv.put("IsProfileAvailable", IsProfileAvailable);
		cv.put("AnonymousName", AnonymousName);
		
		return cv;
	}
	
	/**
	 * Needs the cursor positioned on a row; each of the thirteen mapped fields is overwritten from
	 * it.
	 */
	public void setObject(Cursor c)
	{
		eventID = c.getString((c.getColumnIndex("EventID")));
		ID = c.getString((c.getColumnIndex("ID")));
		caption = c.getString((c.getColumnIndex("Caption")));
		category = c.getString((c.getColumnIndex("Category")));
		filepath = c.getString((c.getColumnIndex("UrlPath")));
		
		totalLike = c.getString((c.getColumnIndex("TotalLike")));
		totalComment = c.getString((c.getColumnIndex("TotalComment")));
		likedUsers = c.getString((c.getColumnIndex("LikedUsers")));
		userID = c.getString((c.getColumnIndex("UserId")));
		PublishedDate = c.getString((c.getColumnIndex("PublishedDate")));
		createdDate = c.getString(c.getColumnIndex("CreatedDate"));
		IsProfileAvailable = c.getString((c.getColumnIndex("IsProfileAvailable")));
		AnonymousName = c.getString((c.getColumnIndex("AnonymousName")));

	}
}
