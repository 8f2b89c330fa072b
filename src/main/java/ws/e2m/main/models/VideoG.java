/*
 * Video item copied to and from a database row. getContentValue writes eleven columns and
 * setObject reads the same ones back, with filepath stored under the UrlPath key and userID under
 * UserId.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoG {
	
	/**
	 * eventID has no initializer and stays null until set. categoryName is neither written nor
	 * read, so it is only ever filled in memory.
	 */
	public String eventID, ID="",caption="",category="",filepath="",totalLike="",
				totalComment="",likedUsers = "",userID = "",categoryName = "",
				PublishedDate= "",createdDate = "";
                 public VideoG()
                 {}
                
				 
				/**
				 * Reads the current row, so each named column must exist in the cursor.
				 */
				public void setObject(Cursor c)
                    {
                     eventID = c.getString(c.getColumnIndex("EventID"));
                     ID = c.getString(c.getColumnIndex("ID"));
                     caption = c.getString(c.getColumnIndex("Caption"));
                     category = c.getString(c.getColumnIndex("Category"));
                     filepath = c.getString(c.getColumnIndex("UrlPath"));
                     // The like and comment totals and the liked-user list are kept as raw
                     // strings; nothing here counts or parses them.
                     totalLike = c.getString(c.getColumnIndex("TotalLike"));
                     totalComment = c.getString(c.getColumnIndex("TotalComment"));
                     likedUsers = c.getString(c.getColumnIndex("LikedUsers"));
                     userID = c.getString(c.getColumnIndex("UserId"));
                     PublishedDate = c.getString(c.getColumnIndex("PublishedDate"));
                     createdDate = c.getString(c.getColumnIndex("CreatedDate"));

                    }
				public ContentValues getContentValue() {
					ContentValues cv = new ContentValues();
					
					cv.put("EventID", eventID);
					cv.put("ID", ID);
					cv.put("Caption", caption);
					cv.put("Category", category);
					cv.put("UrlPath", filepath);
					cv.put("TotalLike", totalLike);
					cv.put("TotalComment", totalComment);
					cv.put("LikedUsers", likedUsers);
					cv.put("UserId", userID);
					cv.put("PublishedDate", PublishedDate);
					cv.put("CreatedDate", createdDate);

					return cv;
				}
				 
}
