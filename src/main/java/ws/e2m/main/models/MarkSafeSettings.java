/*
 * Holds an event's mark-safe settings loaded from a database row, including two icon images kept
 * as raw bytes and two integer counts. setObject fills every field from the cursor's current row,
 * and there is no matching method here for writing a row back. The two image getters turn the
 * stored bytes into a Bitmap only when asked.
 */
package ws.e2m.main.models;

import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.main.util.UtilClass;

public class MarkSafeSettings {

	public String eventID;
	public String actionStatusColor = "";
	public String actionNotTakenStatusColor = "";
	public String allowBroadcast = "";
	public String assistButtonCaption = "";
	/**
	 * Raw image bytes from the IconBroadcast column. They are null until setObject runs, and
	 * getBroadcastImage treats null and zero-length alike.
	 */
	public byte[] iconBroadcast  = null;
	public byte[] iconMarkSafe  = null;
	public String isMarkSafeEnable = "";
	public String isActionStatusEnable = "";
	public String userGrievancePosting = "";
	public String defaultMsg = "";
	public String crisisMsg = "";
	public String yetToTakenCntMsg = "";
	public String actionTakenCntMsg = "";
	public String userActionTakenMsg = "";
	public int countSafe = 0;
	public int countUnSafe = 0;

	/**
	 * constructor
	 */
	public MarkSafeSettings() {
	}

	/**
	 * Set object from cursor
	 *
	 * @param cursor the cursor
	 */
	public void setObject(Cursor cursor)
	{
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));
		actionStatusColor = cursor.getString(cursor.getColumnIndex("ActionStatusColor"));
		actionNotTakenStatusColor = cursor.getString(cursor.getColumnIndex("ActionNotTakenStatusColor"));
		allowBroadcast = cursor.getString(cursor.getColumnIndex("AllowBroadcast"));
		assistButtonCaption = cursor.getString(cursor.getColumnIndex("AssistButtonCaption"));
		iconBroadcast = cursor.getBlob(cursor.getColumnIndex("IconBroadcast"));
		iconMarkSafe = cursor.getBlob(cursor.getColumnIndex("IconMarkSafe"));
		isMarkSafeEnable = cursor.getString(cursor.getColumnIndex("IsMarkSafeEnable"));
		isActionStatusEnable = cursor.getString(cursor.getColumnIndex("IsActionStatusEnable"));
		userGrievancePosting = cursor.getString(cursor.getColumnIndex("UserGrievancePosting"));
		defaultMsg = cursor.getString(cursor.getColumnIndex("DefaultMsg"));
		crisisMsg = cursor.getString(cursor.getColumnIndex("CrisisMsg"));
		yetToTakenCntMsg = cursor.getString(cursor.getColumnIndex("YetToTakenCntMsg"));
		actionTakenCntMsg = cursor.getString(cursor.getColumnIndex("ActionTakenCntMsg"));
		userActionTakenMsg = cursor.getString(cursor.getColumnIndex("UserActionTakenMsg"));
		// Read with getInt, unlike the other columns, so these two values are taken as integers
		// rather than text.
		countSafe = cursor.getInt(cursor.getColumnIndex("CountSafe"));
		countUnSafe = cursor.getInt(cursor.getColumnIndex("CountUnSafe"));

	}

	/**
	 * Method to get broadcast image
	 * @return
	 */
	public Bitmap getBroadcastImage(){
		// Returns null without decoding when there are no bytes, for example before setObject has
		// been called; otherwise the bytes go to UtilClass's getPhoto and its result is returned.
		if(iconBroadcast!=null && iconBroadcast.length>0){
			Bitmap bitmap=UtilClass.getInstance().getPhoto(iconBroadcast);
			return bitmap;
		}
		else
		return null;
	}

	/**
	 * Method to get mark safe image
	 * @return
	 */
	public Bitmap getMarkSafeImage(){
		// Same rule as getBroadcastImage, applied to the mark-safe icon bytes.
		if(iconMarkSafe!=null && iconMarkSafe.length>0){
			Bitmap bitmap= UtilClass.getInstance().getPhoto(iconMarkSafe);
			return bitmap;
		}
		else
		return null;
	}
}
