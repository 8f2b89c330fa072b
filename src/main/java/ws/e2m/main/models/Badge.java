/*
 * Holds one badge record and converts it to and from a database row. getContentValue builds the
 * column map used to write a row, and setObject refills the fields from a cursor row. Both use the
 * same column names, so a stored badge reads back into matching fields.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Badge {

	public String eventID = "";
	public String instanceId = "";
	public String badgeType = "";
	public String badgeTitle = "";
	public String badgeIconUrl = "";
	public String badgeScore = "";
	public String badgeDescription = "";
	public String badgeActivatedon = "";

	public Badge() {
		super();
	}

	@Override
	public String toString() {
		// Renders every field with a label for logging. Values appear as they are, so a null field
		// prints as null.
		return "eventID: " + eventID + " instanceId:" + instanceId + " badgeType:" + badgeType + " badgeTitle:" + badgeTitle + " badgeIconUrl:" + badgeIconUrl
				+ " badgeScore:" + badgeScore + " badgeDescription:" + badgeDescription + " badgeActivatedon:" + badgeActivatedon;
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("EventID", this.eventID);
		cv.put("InstanceID", this.instanceId);
		cv.put("BadgeType", this.badgeType);
		cv.put("BadgeTitle", this.badgeTitle);
		cv.put("BadgeIconUrl", this.badgeIconUrl);
		cv.put("BadgeScore", this.badgeScore);
		cv.put("BadgeDescription", this.badgeDescription);
		// The column spelling BadgeActivatedOn must match the key setObject reads, or the value
		// would not round-trip.
		cv.put("BadgeActivatedOn", this.badgeActivatedon);
		
		return cv;
	}

	public void setObject(Cursor _cu) {
		this.eventID = _cu.getString(_cu.getColumnIndex("EventID"));
		this.instanceId = _cu.getString(_cu.getColumnIndex("InstanceID"));
		this.badgeType = _cu.getString(_cu.getColumnIndex("BadgeType"));
		this.badgeTitle = _cu.getString(_cu.getColumnIndex("BadgeTitle"));
		this.badgeIconUrl = _cu.getString(_cu.getColumnIndex("BadgeIconUrl"));
		this.badgeScore = _cu.getString(_cu.getColumnIndex("BadgeScore"));
		this.badgeDescription = _cu.getString(_cu.getColumnIndex("BadgeDescription"));
		this.badgeActivatedon = _cu.getString(_cu.getColumnIndex("BadgeActivatedOn"));
	}
}
