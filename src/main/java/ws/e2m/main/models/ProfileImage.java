/*
 * Represents one user profile image, both as a stored row and as in-memory editing state.
 * getContentValue and setObject share eight columns, with DisplayOrder as an integer and the rest
 * as text.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class ProfileImage {

	/**
	 * These edit-state flags, like bitmap and profileImageIndex, are never written by
	 * getContentValue or read by setObject, so they are lost when a row is saved and reloaded.
	 */
	public boolean isModified,isDeleted,newAdded,isAdd;
	public String UserID = ""; 
	public String ID = "";
	public String ImageUrl="";
	public int DisplayOrder;
	public String IsDefault = ""; 
	/**
	 * Starts at -1 rather than 0, so an unset index can be told apart from the first position.
	 */
	public int profileImageIndex = -1;
	public String Name = ""; 
	public String EventID = ""; 
	public String LastModifiedDate = ""; 
	public Bitmap bitmap;
	public String toString() {
		return "USERID:"+UserID+"  IMGURL:"+ImageUrl;
		
	};
	
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("UserID", this.UserID); 
		cv.put("ID", this.ID);
		cv.put("ImageUrl", this.ImageUrl);
		cv.put("DisplayOrder", this.DisplayOrder);
		cv.put("IsDefault", this.IsDefault);
		cv.put("Name", this.Name);
		cv.put("EventID", this.EventID); 
		cv.put("LastModifiedDate", this.LastModifiedDate);

		return cv;
	}

	public void setObject(Cursor cursor) {
		this.UserID = cursor.getString(cursor.getColumnIndex("UserID")); 
		this.ID = cursor.getString(cursor.getColumnIndex("ID"));
		this.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
		this.DisplayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
		
		this.IsDefault =  cursor.getString(cursor.getColumnIndex("IsDefault"));
		this.Name = cursor.getString(cursor.getColumnIndex("Name")); 
		this.EventID = cursor.getString(cursor.getColumnIndex("EventID")); 
		this.LastModifiedDate = cursor.getString(cursor.getColumnIndex("LastModifiedDate"));

	}

}
