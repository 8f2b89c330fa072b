/*
 * Holds one meeting topic and maps part of it to and from a SQLite row. getContentValue and
 * setObject cover only the six columns EventID, TopicID, TopicName, Displayorder, AttendeeID and
 * GroupID. The remaining fields live in memory only.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class MeetingTopic {

    public String id = "";
    public String name = "";
    public String eventId = "";
    /**
     * Written and read under the column name Displayorder, with a lower-case o.
     */
    public String orderID = "";
    public boolean isSelected = false;
    public String attendeeID = "";
    public String groupID = "";
    /**
     * Null until assigned, and setObject does not fill it, so callers must check it before
     * iterating.
     */
    public ArrayList<MeetingTopicDate> topicDateList = null;
    public String strDate = "";
    public String startTime = "";
    public String endTime = "";

    @Override
    public String toString() {
        return "TopicName: " + name + " TopicID " + id;
    }

    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();

        values.put("EventID", eventId);
        values.put("TopicID", id);
        values.put("TopicName", name);
        values.put("Displayorder", orderID);
        values.put("AttendeeID", attendeeID);
        values.put("GroupID", groupID);

        return values;
    }

    /**
     * Leaves isSelected, topicDateList, strDate, startTime and endTime as they were.
     */
    public void setObject(Cursor cursor) {
        this.eventId = cursor.getString(cursor.getColumnIndex("EventID"));
        this.id = cursor.getString(cursor.getColumnIndex("TopicID"));
        this.name = cursor.getString(cursor.getColumnIndex("TopicName"));
        this.orderID = cursor.getString(cursor.getColumnIndex("Displayorder"));
        this.attendeeID = cursor.getString(cursor.getColumnIndex("AttendeeID"));
        this.groupID = cursor.getString(cursor.getColumnIndex("GroupID"));
    }

}
