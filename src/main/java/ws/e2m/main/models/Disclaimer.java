/*
 * Holds one disclaimer record and converts it to and from a database row, where getContentValue
 * writes the seven fields under fixed column names and setObject reads them back by those same
 * names. Any column rename has to be made in both methods so that a written row can be read back.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Disclaimer {
	
	public String eventID = "";
	public String instanceId = "";
	public String disclaimerText = "";
	public String frequency = "";
	public String isUsedByEvent = "";
	public String acceptenceLabel = "";
	public String disclaimerLabel = "";
	
	
	public String toString(){
		return "eventID: " + this.eventID +" InstaceID: " + this.instanceId +
				" disclaimerText: " + this.disclaimerText 
				+ " frequency: " + this.frequency 
				+ " isUsedByEvent: " + this.isUsedByEvent 
				 +"acceptenceLabel:" + this.acceptenceLabel
				 +"disclaimerLabel:" + this.disclaimerLabel;
	}

	/**
	 * Builds the values for an insert or update, one column per field. The acceptenceLabel field
	 * is written to the column spelled "AcceptanceLabel".
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventId", eventID);
		values.put("Id", instanceId);
		values.put("DisclaimerText", disclaimerText);
		values.put("Frequency", frequency);
		values.put("IsUsedByEvent", isUsedByEvent);
		values.put("AcceptanceLabel", acceptenceLabel);
		values.put("DisclaimerLabel", disclaimerLabel);
		return values;
	}

	/**
	 * Fills every field from the cursor's current row, so the caller must have moved the cursor to
	 * a row first. A column holding NULL may replace the "" default with null.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor
				.getColumnIndex("EventId"));
		instanceId = cursor.getString(cursor
				.getColumnIndex("Id"));
		disclaimerText = cursor.getString(cursor
				.getColumnIndex("DisclaimerText"));
		frequency = cursor.getString(cursor
				.getColumnIndex("Frequency"));
		isUsedByEvent = cursor.getString(cursor.getColumnIndex("IsUsedByEvent"));
		acceptenceLabel = cursor.getString(cursor.getColumnIndex("AcceptanceLabel"));
		disclaimerLabel = cursor.getString(cursor.getColumnIndex("DisclaimerLabel"));

	}

}
