/*
 * Holds one achievement-badge record for an event as nine string fields, copied to and from the
 * database under column names that match the fields apart from case. getContentValue and setObject
 * cover the same nine columns, so a written row reads back into the same fields. Counts and score
 * are stored as text; no arithmetic happens here.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentBadge {
    public String eventID, instanceID, BadgeType, CompletedItem, IsSuccess;
    public String TotalItem, BadgeTitle, BadgeActivatedOn, Score;

    public GameAchievmentBadge() {
        // All nine fields start empty, so a new object has no nulls before setObject fills it.
        eventID = instanceID = BadgeType = CompletedItem = IsSuccess = TotalItem = BadgeTitle = BadgeActivatedOn = Score = "";
    }

    public String toString() {
        return "eventID: " + eventID + " instanceID:" + instanceID + " BadgeType:" + BadgeType + " CompletedItem:" + CompletedItem + " IsSuccess:" + IsSuccess +
                " TotalItem:" + TotalItem + " BadgeTitle:" + BadgeTitle + " BadgeActivatedOn:" + BadgeActivatedOn + "Score:" + Score;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("EventID", eventID);
        values.put("InstanceID", instanceID);
        values.put("BadgeType", BadgeType);
        values.put("CompletedItem", CompletedItem);
        values.put("IsSuccess", IsSuccess);
        values.put("TotalItem", TotalItem);
        values.put("BadgeTitle", BadgeTitle);
        values.put("BadgeActivatedOn", BadgeActivatedOn);
        values.put("Score", Score);
        return values;
    }

    /**
     * Each field is replaced from the current cursor row, so the cursor must be positioned on a
     * row and include all nine columns.
     */
    public void setObject(Cursor cur) {
        this.eventID = cur.getString(cur.getColumnIndex("EventID"));
        this.instanceID = cur.getString(cur.getColumnIndex("InstanceID"));
        this.BadgeType = cur.getString(cur.getColumnIndex("BadgeType"));
        this.CompletedItem = cur.getString(cur.getColumnIndex("CompletedItem"));
        this.IsSuccess = cur.getString(cur.getColumnIndex("IsSuccess"));
        this.TotalItem = cur.getString(cur.getColumnIndex("TotalItem"));
        this.BadgeTitle = cur.getString(cur.getColumnIndex("BadgeTitle"));
        this.BadgeActivatedOn = cur.getString(cur.getColumnIndex("BadgeActivatedOn"));
        this.Score = cur.getString(cur.getColumnIndex("Score"));
    }
}
