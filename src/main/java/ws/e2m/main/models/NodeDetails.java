/*
 * Holds one message within a node, with its text, file and thumbnail data, starring and send
 * state, filled from a database row by setObject. The class only reads rows and has no method that
 * builds insert values. Several fields, such as the poster's name and image, display time, colour
 * and comment list, are not read from the row, so they keep their defaults until the caller sets
 * them.
 */
package ws.e2m.main.models;

import android.database.Cursor;
import android.graphics.Color;

import java.util.ArrayList;

public class NodeDetails {
	 
	public String ID = "";
	public String NodeMessageID = "";
	public String ParentNodeMessageID = "";
	public String NodeID = "";
	public String UserID = "";
	public String MessageType = "";
	public String MessageText = "";
	public String IPFromUserID = "";
	public String CreatedDate = "";
	public String CFile = "";
	public String File_Thumbnail = "";
	public String StarredUsers = "";
	public String SessionID = "";
	public String IsStarred = "";
	public String SortedDate = "";
	public String LastPostedUserName = "";
	public String UserImg = "";
	public String fName = "";
	public String lName = "";
	/**
	 * Has no default, so it stays null until setObject runs.
	 */
	public String EventID ;
	/**
	 * Stays null until the caller assigns a list; setObject never creates one.
	 */
	public ArrayList<NodeDetails> commentList = null;
	/**
	 * Defaults to Color.DKGRAY and is not loaded from the row.
	 */
	public int colorCode = Color.DKGRAY;
	public String displayTime = "";
	/**
	 * Defaults to the text "true"; setObject replaces it with the IsSend column, whose name
	 * differs from the field's.
	 */
	public String sendStatus = "true";
	public String fileName = "";
	public String fileData = "";
	public String thumbName = "";
	public String thumbData = "";
	public String Salutation = "";
	
	@Override
	public String toString() 
	{
		// Labels NodeMessageID as "ID", so the value printed is not the ID field.
		return  "ID :"+NodeMessageID+"  IsStarred :"+IsStarred;
	}
	
	/**
	 * Reads only the cursor's current row; LastPostedUserName, UserImg, fName, lName, displayTime
	 * and Salutation are left as they were.
	 */
	public void setObject(Cursor c)
	{
		EventID  = c.getString((c.getColumnIndex("EventID")));
		ID  = c.getString((c.getColumnIndex("ID")));
		NodeMessageID = c.getString((c.getColumnIndex("NodeMessageID")));
		ParentNodeMessageID  = c.getString((c.getColumnIndex("ParentNodeMessageID")));
		NodeID = c.getString((c.getColumnIndex("NodeID")));
		UserID  = c.getString((c.getColumnIndex("UserID")));
		
		MessageType  = c.getString((c.getColumnIndex("MessageType")));
		MessageText  = c.getString((c.getColumnIndex("MessageText")));
		IPFromUserID  = c.getString((c.getColumnIndex("IPFromUserID")));
		CreatedDate  = c.getString((c.getColumnIndex("CreatedDate")));
		SortedDate   = c.getString((c.getColumnIndex("SortedDate")));
		
		CFile  = c.getString((c.getColumnIndex("CFile")));
		File_Thumbnail  = c.getString((c.getColumnIndex("File_Thumbnail")));
		StarredUsers  = c.getString((c.getColumnIndex("StarredUsers")));
		SessionID  = c.getString((c.getColumnIndex("SessionID")));
		IsStarred  = c.getString((c.getColumnIndex("IsStarred")));
		// The column here is IsSend, not sendStatus, so a schema change must update this key
		// rather than one named after the field.
		sendStatus  = c.getString((c.getColumnIndex("IsSend")));
		fileName  = c.getString((c.getColumnIndex("FileName")));
		fileData  = c.getString((c.getColumnIndex("FileData")));
		
		thumbName  = c.getString((c.getColumnIndex("ThumbName")));
		thumbData   = c.getString((c.getColumnIndex("ThumbData")));
	}
}
