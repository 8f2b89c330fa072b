/*
 * Holds a beacon game's name, date range, life and point values as strings, and maps them to and
 * from a database row under identical column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensorGameSetting {

	public String ID = "";
	public String EventID = "";
	public String Name = "";
	public String ParentID = "";
	public String StartDate = "";
	public String EndDate = "";
	public String Life = "";
	public String Points = "";
	public String TreasurePoints = "";
	
	/**
	 * EventID is put first here, but ContentValues is keyed by column name, so key order has no
	 * effect on which column gets each value.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("EventID", this.EventID);
		cv.put("ID", this.ID);
		cv.put("Name", this.Name);
		cv.put("ParentID", this.ParentID);
		cv.put("StartDate", this.StartDate);
		cv.put("EndDate", this.EndDate);
		cv.put("Life", this.Life);
		cv.put("Points", this.Points);
		cv.put("TreasurePoints", this.TreasurePoints);
		return cv;
	}
	
	/**
	 * Dates and numbers are copied as text, and any parsing is left to callers.
	 */
	public void setObject(Cursor _cu) {
		this.EventID = _cu.getString(_cu.getColumnIndex("EventID"));
		this.ID = _cu.getString(_cu.getColumnIndex("ID"));
		this.Name = _cu.getString(_cu.getColumnIndex("Name"));
		this.ParentID = _cu.getString(_cu.getColumnIndex("ParentID"));
		this.StartDate = _cu.getString(_cu.getColumnIndex("StartDate"));
		this.EndDate = _cu.getString(_cu.getColumnIndex("EndDate"));
		this.Life = _cu.getString(_cu.getColumnIndex("Life"));
		this.Points = _cu.getString(_cu.getColumnIndex("Points"));
		this.TreasurePoints = _cu.getString(_cu.getColumnIndex("TreasurePoints"));
	}
}
