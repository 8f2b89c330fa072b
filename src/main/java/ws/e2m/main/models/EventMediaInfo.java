/*
 * Maps one media record between a Cursor row and ContentValues using nine string columns. The
 * field folderName is stored under the column "FolderName", so the Java name and column name
 * differ in case. setObject overwrites every field, including the constructor defaults.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventMediaInfo {

	public String ID, EventID, Type, TimeSpan, Switch, URI, LengthX, LengthY,folderName;

	public EventMediaInfo() {
		// EventID defaults to "0" and every other field to an empty string, so a fresh object
		// holds no nulls.
		EventID = "0";
		ID = LengthX = LengthY = Switch = TimeSpan = Type = URI = "";
		folderName = "";
	}

	public String toString() {
		return "EventID: " + EventID + " ID:" + ID + " LengthX:" + LengthX
				+ " LengthY:" + LengthY + " Switch:" + Switch + " TimeSpan:"
				+ TimeSpan + " Type:" + Type + " URI:" + URI +
				" folderName"+ folderName;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		values.put("ID", ID);
		values.put("LengthX", LengthX);
		values.put("LengthY", LengthY);
		values.put("Switch", Switch);
		values.put("TimeSpan", TimeSpan);
		values.put("Type", Type);
		values.put("URI", URI);
		values.put("FolderName", folderName);
		return values;
	}

	public void setObject(Cursor cur) {
		this.EventID = cur.getString(cur.getColumnIndex("EventID"));
		this.ID = cur.getString(cur.getColumnIndex("ID"));
		this.LengthX = cur.getString(cur.getColumnIndex("LengthX"));
		this.LengthY = cur.getString(cur.getColumnIndex("LengthY"));
		// Written without "this." but assigns the same Switch field as the lines around it.
		Switch = cur.getString(cur.getColumnIndex("Switch"));
		this.TimeSpan = cur.getString(cur.getColumnIndex("TimeSpan"));
		this.Type = cur.getString(cur.getColumnIndex("Type"));
		this.URI = cur.getString(cur.getColumnIndex("URI"));
		this.folderName = cur.getString(cur.getColumnIndex("FolderName"));
	}
}
