/*
 * Holds one meeting sub-topic and maps it to and from a SQLite row. The field names differ from
 * the columns: id is stored as SubTopicID, name as SubTopicName, eventId as EventID and parentId
 * as ParentID.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingSubTopic {

    public String id = "";
    public String name = "";
    public String eventId = "";
    public String parentId = "";
    /**
     * Selection state kept only in memory; neither mapping method reads or writes it.
     */
    public boolean isSelected = false;

    @Override
    public String toString() {
        return "SubTopicName: " + name + "SubTopicID " + id;
    }

    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();


        values.put("EventID", eventId);
        values.put("SubTopicID", id);
        values.put("SubTopicName", name);
        values.put("ParentID", parentId);

        return values;
    }

    public void setObject(Cursor cursor) {
        this.eventId = cursor.getString(cursor.getColumnIndex("EventID"));
        this.id = cursor.getString(cursor.getColumnIndex("SubTopicID"));
        this.name = cursor.getString(cursor.getColumnIndex("SubTopicName"));
        this.parentId = cursor.getString(cursor.getColumnIndex("ParentID"));
    }
}
