/*
 * Holds one beacon's settings for alerts, booth and floor map, and a treasure-hunt game, with
 * every value kept as a string. getContentValue turns the record into a column map, and setObject
 * refills it from a cursor row using the same column names. UserPoint and LifeFound start at "0"
 * rather than empty, but setObject replaces them with whatever the row holds.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Beacon {

	/**
	 * It has no default, so it is null until assigned or read from a cursor.
	 */
	public String eventID;
	public String AlertText = "";
	public String Booth = "";
	public String FloorMap = "";
	public String ID = "";
	public String Major = "";
	public String Message = "";
	public String Minor = "";
	public String Name = "";
	public String TreasurePoints = "";
	public String TreasureTitle = "";
	/**
	 * This "0" default, like LifeFound's, applies only to a beacon built in code before any cursor
	 * read.
	 */
	public String UserPoint = "0";
	public String GameEndTime = "";
	public String GameStartTime = "";
	public String IbeaconLife =  "";
	public String IsGamebeacon = "";
	public String LifeFound = "0";
	public String IdleTime = "";
	public String IsViewUserCount = "";
	public String ShowMessageInterval =  "";
	public String ImageUrl = "";
	public String Messagefrequency = "";
	/**
	 * getContentValue does not write the three range fields and setObject does not read them, so
	 * they live only on the in-memory object.
	 */
	public String notificationRange="";
	public String footfallRange="";
	public String treasureHuntRange="";
	
    /**
     * Writes 22 columns, EventID through Messagefrequency. The keys must match the names setObject
     * reads for a stored beacon to read back intact.
     */
    public ContentValues getContentValue(){
		ContentValues cv = new ContentValues();
		cv.put("EventID", this.eventID);
		cv.put("AlertText", this.AlertText);
		cv.put("Booth", this.Booth);
		cv.put("FloorMap", this.FloorMap);
		cv.put("ID", this.ID);
		cv.put("Major", this.Major);
		cv.put("Message", this.Message);
		cv.put("Minor", this.Minor);
		cv.put("Name", this.Name);
		cv.put("TreasurePoints", this.TreasurePoints);
		cv.put("TreasureTitle", this.TreasureTitle);
		cv.put("UserPoint", this.UserPoint);
		cv.put("GameEndTime", this.GameEndTime);
		cv.put("GameStartTime", this.GameStartTime);
		cv.put("IbeaconLife", this.IbeaconLife);
		cv.put("IsGamebeacon", this.IsGamebeacon);
		cv.put("LifeFound", this.LifeFound);
		cv.put("IdleTime", this.IdleTime);
		cv.put("IsViewUserCount", this.IsViewUserCount);
		cv.put("ShowMessageInterval", this.ShowMessageInterval);
		cv.put("ImageUrl", this.ImageUrl);
		cv.put("Messagefrequency", this.Messagefrequency);
		return cv;
    }
    
    /**
     * Expects the cursor to sit on a row that has all 22 columns. Each read replaces the field,
     * defaults included.
     */
    public void setObject(Cursor _cu){
		this.eventID = _cu.getString(_cu.getColumnIndex("EventID"));
		this.AlertText = _cu.getString(_cu.getColumnIndex("AlertText"));
		this.Booth = _cu.getString(_cu.getColumnIndex("Booth"));
		this.FloorMap = _cu.getString(_cu.getColumnIndex("FloorMap"));
		this.ID = _cu.getString(_cu.getColumnIndex("ID"));
		this.Major = _cu.getString(_cu.getColumnIndex("Major"));
		this.Message = _cu.getString(_cu.getColumnIndex("Message"));
		this.Minor = _cu.getString(_cu.getColumnIndex("Minor"));
		this.Name = _cu.getString(_cu.getColumnIndex("Name"));
		this.TreasurePoints = _cu.getString(_cu.getColumnIndex("TreasurePoints"));
		this.TreasureTitle = _cu.getString(_cu.getColumnIndex("TreasureTitle"));
		this.UserPoint = _cu.getString(_cu.getColumnIndex("UserPoint"));
		this.GameEndTime = _cu.getString(_cu.getColumnIndex("GameEndTime"));
		this.GameStartTime = _cu.getString(_cu.getColumnIndex("GameStartTime"));
		this.IbeaconLife = _cu.getString(_cu.getColumnIndex("IbeaconLife"));
		this.IsGamebeacon = _cu.getString(_cu.getColumnIndex("IsGamebeacon"));
		this.LifeFound = _cu.getString(_cu.getColumnIndex("LifeFound"));
		this.IdleTime = _cu.getString(_cu.getColumnIndex("IdleTime"));
		this.IsViewUserCount = _cu.getString(_cu.getColumnIndex("IsViewUserCount"));
		this.ShowMessageInterval = _cu.getString(_cu.getColumnIndex("ShowMessageInterval"));
		this.ImageUrl = _cu.getString(_cu.getColumnIndex("ImageUrl"));
		this.Messagefrequency = _cu.getString(_cu.getColumnIndex("Messagefrequency"));
    }
    
    
}
