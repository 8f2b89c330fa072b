/*
 * Holds one floor-map record as strings and maps it to and from database columns. instanceId is
 * stored under "FloorMapID", while the other fields use column names matching their field names.
 * Width and height are kept as text; nothing here parses them.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class FloorMap {

	public String instanceId, eventID, Type, totalwidth, floorName, totalheight, floorPath;

	public FloorMap() {
		instanceId = eventID = Type = totalwidth = floorName = totalheight = floorPath = "";
	}

	public String toString() {
		return "Name: " + floorName + " InstanceID " + instanceId + " Type " + Type;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		// instanceId goes to the FloorMapID column, the same one setObject reads back.
		values.put("FloorMapID", instanceId);
		values.put("totalwidth", totalwidth);
		values.put("floorName", floorName);
		values.put("totalheight", totalheight);
		values.put("floorPath", floorPath);
		values.put("Type", Type);
		return values;
	}

	public void setObject(Cursor cur) {
		this.eventID = cur.getString(cur.getColumnIndex("EventID"));
		this.instanceId = cur.getString(cur.getColumnIndex("FloorMapID"));
		this.totalwidth = cur.getString(cur.getColumnIndex("totalwidth"));
		this.floorName = cur.getString(cur.getColumnIndex("floorName"));
		this.totalheight = cur.getString(cur.getColumnIndex("totalheight"));
		this.floorPath = cur.getString(cur.getColumnIndex("floorPath"));
		this.Type = cur.getString(cur.getColumnIndex("Type"));
	}
}
