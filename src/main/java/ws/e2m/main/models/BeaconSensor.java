/*
 * Holds one beacon sensor record as strings: its identifiers, background message and range radii.
 * It maps the record to and from a database row. getContentValue and setObject use the same 13
 * column names, so a stored record reads back field for field.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensor {

	/**
	 * Unlike the other fields it has no default, so it stays null until assigned or read from a
	 * row.
	 */
	public String eventID;
	public String ID = ""; 
	public String ParentID = ""; 
	public String LastModifiedDate = ""; 
	public String Major = ""; 
	public String Minor = ""; 
	public String Name = ""; 
	public String BackgroundMessage = ""; 
	public String FootfallDuration = ""; 
	public String IsViewUserCount = ""; 
	public String RangeRadius = ""; 
	/**
	 * The three radius fields map to the separate columns RangeRadius, RangeRadiusFootfall and
	 * RangeRadiusTreasureHunt.
	 */
	public String RangeRadiusFootfall = ""; 
	public String RangeRadiusTreasureHunt = ""; 
	
	public ContentValues getContentValue(){
		ContentValues cv = new ContentValues();  
		cv.put("EventID", this.eventID);
		cv.put("ID", this.ID);
		cv.put("ParentID", this.ParentID);
		cv.put("LastModifiedDate", this.LastModifiedDate);
		cv.put("Major", this.Major);
		cv.put("Minor", this.Minor);
		cv.put("Name", this.Name);
		cv.put("BackgroundMessage", this.BackgroundMessage);
		cv.put("FootfallDuration", this.FootfallDuration);
		cv.put("IsViewUserCount", this.IsViewUserCount);
		cv.put("RangeRadius", this.RangeRadius);
		cv.put("RangeRadiusFootfall", this.RangeRadiusFootfall);
		cv.put("RangeRadiusTreasureHunt", this.RangeRadiusTreasureHunt);
		return cv;
    }
	
	/**
	 * The cursor must sit on a row holding all 13 columns. No value is parsed, so numeric ones
	 * such as the radii stay text.
	 */
	public void setObject(Cursor _cu){
		this.eventID = _cu.getString(_cu.getColumnIndex("EventID"));
		this.ID = _cu.getString(_cu.getColumnIndex("ID"));
		this.ParentID = _cu.getString(_cu.getColumnIndex("ParentID"));
		this.LastModifiedDate = _cu.getString(_cu.getColumnIndex("LastModifiedDate"));
		this.Major = _cu.getString(_cu.getColumnIndex("Major"));
		this.Minor = _cu.getString(_cu.getColumnIndex("Minor"));
		this.Name = _cu.getString(_cu.getColumnIndex("Name"));
		this.BackgroundMessage = _cu.getString(_cu.getColumnIndex("BackgroundMessage"));
		this.FootfallDuration = _cu.getString(_cu.getColumnIndex("FootfallDuration"));
		this.IsViewUserCount = _cu.getString(_cu.getColumnIndex("IsViewUserCount"));
		this.RangeRadius = _cu.getString(_cu.getColumnIndex("RangeRadius"));
		this.RangeRadiusFootfall = _cu.getString(_cu.getColumnIndex("RangeRadiusFootfall"));
		this.RangeRadiusTreasureHunt = _cu.getString(_cu.getColumnIndex("RangeRadiusTreasureHunt"));
    }
}
