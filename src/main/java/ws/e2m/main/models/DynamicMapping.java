/*
 * Links an exhibitor to a room on a floor map and converts that link to and from a database row.
 * Unlike the booth and floor map rows, the event column here is spelled "EventID", and both
 * methods use that spelling.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicMapping {

	public String MapID = "";
	public String FloormapID = "";
	public String EventID = "";
	public String RoomID = "";
	public String ExhibitorID = "";
	public String ExhibitorType = "";

	public String toString() {
		return "MapID:" + this.MapID + " FloormapID:" + this.FloormapID
				+ "RoomID:" + this.RoomID + " ExhibitorID:" + this.ExhibitorID
				+ " ExhibitorType:" + this.ExhibitorType;
	}

	/**
	 * The eventID argument, not the EventID field, fills the EventID column, so a mapping can be
	 * stored under a different event than the one it was read with.
	 */
	public ContentValues getContentValue(String eventID) {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("MapID", MapID);
		values.put("FloormapID", FloormapID);
		values.put("RoomID", RoomID);
		values.put("ExhibitorID", ExhibitorID);
		values.put("ExhibitorType", ExhibitorType);
		return values;
	}

	/**
	 * Reads every field from the current cursor row, including EventID and ExhibitorType.
	 */
	public void setObject(Cursor cursor) {
		MapID = cursor.getString(cursor
				.getColumnIndex("MapID"));
		FloormapID = cursor.getString(cursor
				.getColumnIndex("FloormapID"));
		RoomID = cursor.getString(cursor
				.getColumnIndex("RoomID"));
		ExhibitorID = cursor.getString(cursor
				.getColumnIndex("ExhibitorID"));
		EventID = cursor.getString(cursor
				.getColumnIndex("EventID"));
		ExhibitorType = cursor.getString(cursor
				.getColumnIndex("ExhibitorType"));
	}

}
