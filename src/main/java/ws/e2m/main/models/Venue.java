/*
 * Venue record filled from one database row by setObject, with no write method. Every field is a
 * string with an empty default, except ToolTipState, which starts as "False".
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class Venue {
	
	/**
	 * Latitude, Longitude and IsCentigrade are stored as text; nothing here parses them into
	 * numbers or booleans.
	 */
	public String     
				eventID = "", Address="", City="",CountryCode="",FloorMapIDs="",ID="",
				IsPrimary="",Latitude="",Longitude="",Venue="",ZipCode="",CountryName="",
				PinColor="",ToolTipState="False",IsCentigrade = "";
                 public Venue()
                 {}
                
				 
				/**
				 * Copies all fifteen columns of the current row, including ToolTipState and
				 * IsCentigrade. The "False" default therefore survives only on objects never
				 * filled from a row.
				 */
				public void setObject(Cursor c)
                    {
                     eventID = c.getString(c.getColumnIndex("EventID"));
                     Address = c.getString(c.getColumnIndex("Address"));
                     City = c.getString(c.getColumnIndex("City"));
                     CountryCode = c.getString(c.getColumnIndex("CountryCode"));
                     FloorMapIDs = c.getString(c.getColumnIndex("FloorMapIDs"));
                     ID = c.getString(c.getColumnIndex("ID"));
                     IsPrimary = c.getString(c.getColumnIndex("IsPrimary"));
                     Latitude = c.getString(c.getColumnIndex("Latitude"));
                     Longitude = c.getString(c.getColumnIndex("Longitude"));
                     Venue = c.getString(c.getColumnIndex("Venue"));
                     ZipCode = c.getString(c.getColumnIndex("ZipCode"));
                     CountryName = c.getString(c.getColumnIndex("CountryName"));
                     PinColor = c.getString(c.getColumnIndex("PinColor"));
                    ToolTipState = c.getString(c.getColumnIndex("ToolTipState"));
                    IsCentigrade = c.getString(c.getColumnIndex("IsCentigrade"));
                    }
}
