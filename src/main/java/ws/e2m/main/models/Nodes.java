/*
 * Holds one node, meaning a channel-like group with ownership, privacy, mute and last-post
 * details, filled from a database row by setObject. Besides the stored columns it carries a Twilio
 * Channel and typing and download state that only exist in memory. setObject copies 27 columns
 * into their fields. No method here writes a row back.
 */
package ws.e2m.main.models;

import android.database.Cursor;

import com.twilio.chat.Channel;

public class Nodes {
	
		public String CreatedBy = "";
		public String CreatedDate = "";
		public String ImageURL = "";
		public String IsArchived = "";
		public String IsAuthorised = "";
		public String IsMute = "";
		public String IsNodeowner = "";
		public String IsOpen = "";
		public String IsPrivate = "";
		public String LastPostedBy = "";
		public String LastPostedDate = "";
		public String LastPostedMessage = "";
		public String ModifiedBy = "";
		public String ModifiedDate = "";
		public String NodeDesc = "";
		public String NodeID = "";
		public String NodeName = "";
		public String Starred = "";
		public String UserID = "";
		public String TimestampModified = "";
		/**
		 * Kept as text with "0" as default; setObject replaces it with whatever the UnReadCount
		 * column holds.
		 */
		public String UnReadCount = "0";
		public String TwilioChannelSid = "";
		public String LastPostedUserName = "";
		/**
		 * Has no default, so it is null until setObject fills it from the EventID column.
		 */
		public String eventID;
		//for twilio
		public Channel channnel;
		/**
		 * Not loaded by setObject, so it keeps its empty default after a database read.
		 */
		public String typingText = "";
		/**
		 * Starts at 0 and is not part of the row mapping.
		 */
		public int dwnStatus = 0;

		/**
		 * The defaults "1" and "false" on this field and the next only last until setObject, which
		 * reads both from the row.
		 */
		public String LastMessageType = "1";
		public String IsOneToOne = "false";
		public String ShowUser = "";
		public String TextBelow = "";
	
	@Override
	public String toString() 
	{
		return "ID :"+NodeID+"  CreatedBy :"+CreatedBy;
	}
	
	/**
	 * Needs the cursor on a row; channnel, typingText and dwnStatus are not touched, so reloading
	 * an object keeps its live channel and typing text.
	 */
	public void setObject(Cursor c)
	{
		// The column is EventID while the field is eventID; the key must match the column name,
		// not the field.
		eventID = c.getString((c.getColumnIndex("EventID")));
		CreatedBy = c.getString(c.getColumnIndex("CreatedBy"));
		CreatedDate = c.getString((c.getColumnIndex("CreatedDate")));
		ImageURL = c.getString((c.getColumnIndex("ImageURL")));
		IsArchived = c.getString((c.getColumnIndex("IsArchived")));
		IsAuthorised = c.getString((c.getColumnIndex("IsAuthorised")));
		
		IsMute = c.getString((c.getColumnIndex("IsMute")));
		IsNodeowner = c.getString((c.getColumnIndex("IsNodeowner")));
		IsOpen = c.getString((c.getColumnIndex("IsOpen")));
		IsPrivate = c.getString((c.getColumnIndex("IsPrivate")));
		LastPostedBy  = c.getString((c.getColumnIndex("LastPostedBy")));
		LastPostedDate = c.getString((c.getColumnIndex("LastPostedDate")));
		LastPostedMessage = c.getString(c.getColumnIndex("LastPostedMessage"));
		
		ModifiedBy =c.getString((c.getColumnIndex("ModifiedBy")));
		ModifiedDate = c.getString((c.getColumnIndex("ModifiedDate")));
		NodeDesc = c.getString((c.getColumnIndex("NodeDesc")));
		NodeID = c.getString((c.getColumnIndex("NodeID")));
		NodeName = c.getString((c.getColumnIndex("NodeName")));
		Starred = c.getString((c.getColumnIndex("Starred")));
		
		UserID = c.getString((c.getColumnIndex("UserID")));
		TimestampModified = c.getString((c.getColumnIndex("TimestampModified")));
		UnReadCount = c.getString((c.getColumnIndex("UnReadCount")));
		TwilioChannelSid = c.getString((c.getColumnIndex("TwilioChannelSid")));
		this.LastMessageType = c.getString((c.getColumnIndex("LastMessageType")));
		this.IsOneToOne = c.getString((c.getColumnIndex("IsOneToOne")));
		this.ShowUser = c.getString((c.getColumnIndex("ShowUser")));
		this.	TextBelow = c.getString((c.getColumnIndex("TextBelow")));
		
	}
}
