/*
 * Represents one name/value setting row with its event and instance IDs, copied to and from the
 * database by getContentValue and setObject. The is...Enabled fields are preset string flags that
 * neither method stores or loads.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventSetting {
	public String eventID, instanceId, name, value;
	public String isHomeMenuEnabled = "true";
	public String isShowPhoneNumberEnabled = "TRUE", isShowEmailEnabled = "TRUE", isShowMessageEnabled = "TRUE", isSocialLinksEnabled = "TRUE",
			isResourceQRScanEnabled = "TRUE", isSubMenuIconEnable = "TRUE", isSalutationON = "TRUE";

	public EventSetting() {
		eventID = instanceId = name = value = "";
	}

	public String toString() {
		return "eventID: " + eventID + " instanceId:" + instanceId + " name: value:" + value;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		// instanceId is stored under the "ID" column, and setObject reads it back from the same
		// column.
		values.put("ID", instanceId);
		values.put("EventID", eventID);
		values.put("Name", name);
		values.put("Value", value);
		return values;
	}

	public void setObject(Cursor cur) {
		this.eventID = cur.getString(cur.getColumnIndex("EventID"));
		this.instanceId = cur.getString(cur.getColumnIndex("ID"));
		this.name = cur.getString(cur.getColumnIndex("Name"));
		this.value = cur.getString(cur.getColumnIndex("Value"));
	}
}
