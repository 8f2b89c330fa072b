/*
 * Maps one conversation summary, with sender, message count, last message and time, to and from a
 * database row. getContentValue builds the insert or update values and setObject refills the
 * fields from the cursor's current row, so the caller positions the cursor first. The two methods
 * use the same nine column names, and both route the sender name and image through UtilClass.
 * unReadMessageCount takes part in neither method, so it is only held in memory.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.main.util.UtilClass;

public class MessageList {
	
		public String EventID = "";
		public String UserID = "";
		public String SenderID = "";
		public String SenderName = "";
		public String SenderImage = "";
		public String MessageCount = "";
		public String DateTime = "";
		public String LastMessage = "";
		public String SenderType = "";
		/**
		 * Starts at 0 and is neither written to nor read from the row, so any value must be set by
		 * the caller after setObject.
		 */
		public int unReadMessageCount = 0;
	 		 
		@Override
		public String toString() 
		{
			// Prints seven of the fields; EventID, UserID and unReadMessageCount are left out.
			return  " SenderID: "+SenderID+" SenderName: "+SenderName+ " MessageCount: "+MessageCount+ " DateTime: "+DateTime+ " LastMessage: "+LastMessage+ " SenderType: "+SenderType+"SenderImage: "+SenderImage;
		}
		 
		// Sender name and image are stored encrypted
		public ContentValues getContentValue()
		{
			ContentValues cv = new ContentValues();
			cv.put("EventID", EventID);
			cv.put("UserID", UserID);
			cv.put("SenderID", SenderID);
			// Must stay paired with the dataDecryption calls in setObject, which read the same two
			// column names back.
			cv.put("SenderName", UtilClass.dataEncryption(SenderName));
			cv.put("SenderImage", UtilClass.dataEncryption(SenderImage));
			cv.put("MessageCount", MessageCount);
			cv.put("DateTime", DateTime);
			cv.put("LastMessage", LastMessage);
			cv.put("SenderType", SenderType);
			return cv; 
		}
		
		/**
		 * Overwrites every mapped field, including those with empty-string defaults, with whatever
		 * the cursor returns for that column.
		 */
		public void setObject(Cursor c)
		{ 
			EventID = c.getString((c.getColumnIndex("EventID")));
			UserID = c.getString((c.getColumnIndex("UserID")));
			SenderID = c.getString((c.getColumnIndex("SenderID")));
		 	SenderName = UtilClass.dataDecryption(c.getString(c.getColumnIndex("SenderName")));
		 	SenderImage = UtilClass.dataDecryption(c.getString(c.getColumnIndex("SenderImage")));
		 	MessageCount = c.getString((c.getColumnIndex("MessageCount")));
			
			DateTime = c.getString((c.getColumnIndex("DateTime")));
			LastMessage = c.getString((c.getColumnIndex("LastMessage")));
			SenderType = c.getString((c.getColumnIndex("SenderType")));
		}
}
