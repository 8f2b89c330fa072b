/*
 * Holds one dated time range for a topic and fills it from a cursor row; it has no method that
 * writes it back.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class MeetingTopicDate {
    public String id = "";
    public String eventId = "";
    public String date = "";
    public String startTime = "";
    public String endTime = "";


    /**
     * Reads TopicID into id and TopicDate into date. The cursor must sit on a row with all five
     * columns.
     */
    public void setObject(Cursor cursor) {
        this.eventId = cursor.getString(cursor.getColumnIndex("EventID"));
        this.id = cursor.getString(cursor.getColumnIndex("TopicID"));
        this.date = cursor.getString(cursor.getColumnIndex("TopicDate"));
        this.startTime = cursor.getString(cursor.getColumnIndex("StartTime"));
        this.endTime = cursor.getString(cursor.getColumnIndex("EndTime"));
    }

}
