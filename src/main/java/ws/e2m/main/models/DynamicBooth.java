/*
 * Describes one rectangular booth or room on a floor map, with its edges and size kept as strings,
 * and converts it to and from a database row. getContentValue and setObject use the same column
 * names, except that the event id comes from an argument when writing and from the row when
 * reading.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

public class DynamicBooth {

	public String FloorMapID = "";
	public String RoomID = "";
	public String RoomName = "";
	public String RoomDescription = "";
	public String Left = "";
	public String Top = "";
	public String Right = "";
	public String Bottom = "";
	public String Height = "";
	public String Width = "";
	/**
	 * Set by neither getContentValue nor setObject, so it stays null unless other code assigns it,
	 * and it is never stored in the row.
	 */
	public Rect boothRect;
	/**
	 * Filled only by setObject; getContentValue ignores this field and writes its eventID argument
	 * instead.
	 */
	public String EventID = "";
    public String boothEntity = "";

	public String toString() {
		return "FloorMapID:" + this.FloorMapID + " RoomID:" + this.RoomID
				+ "RoomName:" + this.RoomName + " RoomDescription:"
				+ this.RoomDescription + "Left:" + this.Left + " Top:"
				+ this.Top + "Right:" + this.Right + " Bottom:" + this.Bottom
				+ "Height:" + this.Height + " Width:" + this.Width;
	}

	/**
	 * The eventID argument, not the EventID field, fills the EventId column. Coordinates are
	 * stored as the raw strings held in Left, Top, Right, Bottom, Height and Width, with no
	 * numeric check.
	 */
	public ContentValues getContentValue(String eventID) {
		ContentValues values = new ContentValues();
		values.put("EventId", eventID);
		values.put("FloorMapID", FloorMapID);
		values.put("RoomID", RoomID);
		values.put("RoomName", RoomName);
		values.put("RoomDescription", RoomDescription);
		values.put("Left", Left);
		values.put("Top", Top);
		values.put("Right", Right);
		values.put("Bottom", Bottom);
		values.put("Height", Height);
		values.put("Width", Width);
        values.put("BoothEntity", boothEntity);
		return values;
	}

	/**
	 * Reads the current cursor row back into the fields, including EventID and BoothEntity. It
	 * does not touch boothRect, so any rectangle built earlier is kept and may no longer match the
	 * new coordinates.
	 */
	public void setObject(Cursor cursor) {
		FloorMapID = cursor.getString(cursor
				.getColumnIndex("FloorMapID"));
		RoomID = cursor.getString(cursor
				.getColumnIndex("RoomID"));
		RoomName = cursor.getString(cursor
				.getColumnIndex("RoomName"));
		RoomDescription = cursor.getString(cursor
				.getColumnIndex("RoomDescription"));
		Left = cursor.getString(cursor
				.getColumnIndex("Left"));
		Top = cursor.getString(cursor
				.getColumnIndex("Top"));
		Right = cursor.getString(cursor
				.getColumnIndex("Right"));
		Bottom = cursor.getString(cursor
				.getColumnIndex("Bottom"));
		Height = cursor.getString(cursor
				.getColumnIndex("Height"));
		Width = cursor.getString(cursor
				.getColumnIndex("Width"));
        boothEntity = cursor.getString(cursor
                .getColumnIndex("BoothEntity"));
        EventID = cursor.getString(cursor
                .getColumnIndex("EventId"));
	}

}
