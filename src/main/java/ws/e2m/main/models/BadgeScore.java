/*
 * Holds one badge progress record, with the completed and total item counts kept as strings, and
 * copies it to and from a database row under matching column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BadgeScore {
	public String eventID = "";
	public String instanceId = "";
	public String badgeType = "";
	public String completedItem = "";
	/**
	 * Stored as a string like the counts, and nothing here converts or checks its value.
	 */
	public String isSuccess = "";
	public String totalItem = "";

	public BadgeScore() {
		super();
	}

	@Override
	public String toString() {
		return "eventID: " + eventID + " instanceId:" + instanceId + " badgeType:" + badgeType + " completedItem:" + completedItem + " isSuccess:" + isSuccess
				+ " totalItem:" + totalItem;
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("EventID", this.eventID);
		cv.put("InstanceID", this.instanceId);
		cv.put("BadgeType", this.badgeType);
		cv.put("CompletedItem", this.completedItem);
		cv.put("IsSuccess", this.isSuccess);
		cv.put("TotalItem", this.totalItem);
		return cv;
	}

	/**
	 * Every column is copied as text, so any numeric meaning of the counts is left to callers.
	 */
	public void setObject(Cursor _cu) {
		this.eventID = _cu.getString(_cu.getColumnIndex("EventID"));
		this.instanceId = _cu.getString(_cu.getColumnIndex("InstanceID"));
		this.badgeType = _cu.getString(_cu.getColumnIndex("BadgeType"));
		this.completedItem = _cu.getString(_cu.getColumnIndex("CompletedItem"));
		this.isSuccess = _cu.getString(_cu.getColumnIndex("IsSuccess"));
		this.totalItem = _cu.getString(_cu.getColumnIndex("TotalItem"));
	}

}
