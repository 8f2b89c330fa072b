/*
 * Holds one key/value tag row for an event, stored in columns EventID, ChildKey, ChildValue,
 * DisplayOrder and IsPrivate. The field names key and value differ from their column names, so
 * both mapping methods must change together.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ExhibitorTags {

    public String eventID, key, value, Displayorder, isPrivate;

    /**
     * eventID is not set here and stays null until assigned; Displayorder defaults to "1" and
     * isPrivate to "false", both as text.
     */
    public ExhibitorTags() {
        key = "";
        value = "";
        Displayorder = "1";
        isPrivate = "false";
    }

    public String toString() {
        return "key: " + key + " value: " + value;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ChildKey", key);
        values.put("ChildValue", value);
        values.put("DisplayOrder", Displayorder);
        values.put("IsPrivate", isPrivate);
        return values;
    }

    public void setObject(Cursor cur) {
        this.eventID = cur.getString(cur.getColumnIndex("EventID"));
        this.key = cur.getString(cur.getColumnIndex("ChildKey"));
        this.value = cur.getString(cur.getColumnIndex("ChildValue"));
        this.Displayorder = cur.getString(cur.getColumnIndex("DisplayOrder"));
        this.isPrivate = cur.getString(cur.getColumnIndex("IsPrivate"));
    }
}
