/*
 * Maps one message record, identified by event, id and parent id with sender, receiver and dates,
 * to and from a database row. getContentValue and setObject use the same eight column names, and
 * each column name matches its field name. No value is transformed on the way in or out, so a row
 * written by getContentValue reads back unchanged through setObject, which needs the cursor
 * already on a row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageMaster { 
		public String EventID = "";
		public String Id = "";
		public String Name = "";
		public String ParentId = "";
		public String LastModifiedDate = "";
		public String PublishedDate = "";
		public String ReceiverID = "";
		public String SenderID = "";
		 
		@Override
		public String toString()
		{
			return " EventID: "+EventID+" Id: "+Id+ " Name: "+Name+ " ParentId: "+ParentId+ " LastModifiedDate: "+LastModifiedDate+ " PublishedDate: "+PublishedDate+ "ReceiverID: "+ReceiverID+"SenderID:"+SenderID;
		}
		
		public ContentValues getContentValue()
		{
			ContentValues cv = new ContentValues();
			cv.put("EventID", EventID);
			cv.put("Id", Id);
			cv.put("Name", Name);
			cv.put("ParentId", ParentId);
			cv.put("LastModifiedDate", LastModifiedDate);
			cv.put("PublishedDate", PublishedDate);
			cv.put("ReceiverID", ReceiverID);
			cv.put("SenderID", SenderID);
			return cv;
		}
		 
		/**
		 * Reads the cursor's current row, so it must be called after the cursor has been moved
		 * onto a row.
		 */
		public void setObject(Cursor c)
		{
			EventID = c.getString((c.getColumnIndex("EventID")));  
			Id = c.getString((c.getColumnIndex("Id")));  
			Name = c.getString((c.getColumnIndex("Name")));  
			ParentId = c.getString((c.getColumnIndex("ParentId")));  
			LastModifiedDate= c.getString((c.getColumnIndex("LastModifiedDate")));  
			PublishedDate= c.getString((c.getColumnIndex("PublishedDate")));  
		 	ReceiverID = c.getString((c.getColumnIndex("ReceiverID")));  
			SenderID = c.getString((c.getColumnIndex("SenderID"))); 
		}
}
