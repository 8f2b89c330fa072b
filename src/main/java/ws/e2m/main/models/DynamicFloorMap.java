/*
 * Describes one floor map image, with its name, file path, total size and display order, and
 * converts it to and from a database row. getContentValue and setObject share the column names,
 * and the event id written comes from the caller.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicFloorMap {

	public String FloorMapID = "";
	public String EventId = "";
	public String FloorMapName = "";
	public String ImageFilePath = "";
	public String TotalHeight = "";
	public String TotalWidth = "";
	public String FloorMapDisplayOrder = "";
	/**
	 * These two fields have no "" default, so they stay null until set. Neither is written to nor
	 * read from the row.
	 */
	public String sourceBoothID;
	public String destinationBoothID;

	public String toString() {
		return "FloorMapID:" + this.FloorMapID + " EventID:" + this.EventId
				+ "FloorMapName:" + this.FloorMapName + " ImageFilePath:"
				+ this.ImageFilePath + "TotalHeight:" + this.TotalHeight
				+ " TotalWidth:" + this.TotalWidth + "FloorMapDisplayOrder:"
				+ this.FloorMapDisplayOrder;
	}

	/**
	 * Writes the eventID argument to the EventId column and ignores the EventId field. The size
	 * and order values are stored as the strings held, with no parsing.
	 */
	public ContentValues getContentValue(String eventID) {
		ContentValues values = new ContentValues();
		values.put("EventId", eventID);
		values.put("FloorMapID", FloorMapID);
		values.put("FloorMapName", FloorMapName);
		values.put("ImageFilePath", ImageFilePath);
		values.put("TotalHeight", TotalHeight);
		values.put("TotalWidth", TotalWidth);
		values.put("FloorMapDisplayOrder",
				FloorMapDisplayOrder);
		return values;

	}

	/**
	 * Reads the current cursor row back, taking EventId from the row rather than from a caller.
	 */
	public void setObject(Cursor cursor) {
		FloorMapID = cursor.getString(cursor
				.getColumnIndex("FloorMapID"));
		FloorMapName = cursor.getString(cursor
				.getColumnIndex("FloorMapName"));
		ImageFilePath = cursor.getString(cursor
				.getColumnIndex("ImageFilePath"));
		TotalHeight = cursor.getString(cursor
				.getColumnIndex("TotalHeight"));
		TotalWidth = cursor.getString(cursor
				.getColumnIndex("TotalWidth"));
		EventId = cursor.getString(cursor
				.getColumnIndex("EventId"));
		FloorMapDisplayOrder = cursor
				.getString(cursor
						.getColumnIndex("FloorMapDisplayOrder"));
	}

}
