/*
 * Holds one available meeting location as ID, name and display order, mapped to and from a SQLite
 * row with the same column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingLocationAvailibilty {
    public String ID = "";
    public String Name = "";
    public String DisplayOrder = "";
    /**
     * Not persisted: getContentValue and setObject skip it, so an object filled by setObject keeps
     * whatever value it already held.
     */
    public boolean isChecked = false;

    @Override
    public String toString() {
        return "MeetingAvailableLocation: " + Name;
    }

    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();


        values.put("ID", ID);
        values.put("Name", Name);
        values.put("DisplayOrder", DisplayOrder);

        return values;
    }

    public void setObject(Cursor cursor) {
        this.ID = cursor.getString(cursor.getColumnIndex("ID"));
        this.Name = cursor.getString(cursor.getColumnIndex("Name"));
        this.DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
    }
}
