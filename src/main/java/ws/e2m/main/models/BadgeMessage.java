/*
 * Holds one badge message and maps it to and from a database row whose columns setObject and
 * getContentValue name identically.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BadgeMessage {

	public String eventID = "";
	public String instanceId = "";
	public String badgeId = "";
	public String messageTitle = "";
	public String messageType = "";

	public BadgeMessage() {
		super();
	}

	@Override
	public String toString() {
		// Only the first label has a space before it, so eventID 5 and instanceId 7 print as
		// "eventID: 5instanceId:7".
		return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:" + badgeId + "messageTitle: " + messageTitle + "messageType:" + messageType;
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("EventID", this.eventID);
		cv.put("InstanceID", this.instanceId);
		cv.put("BadgeID", this.badgeId);
		// The messageTitle field is stored in the column Title.
		cv.put("Title", this.messageTitle);
		cv.put("MessageType", this.messageType);
		return cv;
	}

	public void setObject(Cursor _cu) {
		this.eventID = _cu.getString(_cu.getColumnIndex("EventID"));
		this.instanceId = _cu.getString(_cu.getColumnIndex("InstanceID"));
		this.badgeId = _cu.getString(_cu.getColumnIndex("BadgeID"));
		this.messageTitle = _cu.getString(_cu.getColumnIndex("Title"));
		this.messageType = _cu.getString(_cu.getColumnIndex("MessageType"));
	}
}
