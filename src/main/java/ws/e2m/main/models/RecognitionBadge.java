/*
 * Describes one badge available for recognitions in an event. setObject fills the text fields from
 * a cursor row, while isChecked and badgeCount are not read from it and keep their in-memory
 * values.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class RecognitionBadge {
    public String eventID = "";
    public String badgeID = "";
    public String badgeName = "";
    public String badgeDetails = "";
    public String badgeUrl = "";
    public String isFeedbackEnable = "";
    public boolean isChecked = false;

    /**
     * Nothing in this class sets it, so it stays 0 until a caller assigns it.
     */
    public int badgeCount;

    public RecognitionBadge() {

    }


    /**
     * Reads the cursor's current row; the URL comes from the column named BadgeURL.
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        badgeID = cursor.getString(cursor.getColumnIndex("BadgeID"));
        badgeName = cursor.getString(cursor.getColumnIndex("BadgeName"));
        badgeDetails = cursor.getString(cursor.getColumnIndex("BadgeDetails"));
        badgeUrl = cursor.getString(cursor.getColumnIndex("BadgeURL"));
        isFeedbackEnable = cursor.getString(cursor.getColumnIndex("IsFeedbackEnable"));
    }

}
