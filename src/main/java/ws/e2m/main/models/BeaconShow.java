/*
 * Carries one beacon entry (event, user, major, minor, entry time, type) between a Cursor row for
 * reading and ContentValues for writing, with the same column names on both sides.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconShow {
    /**
     * Unlike the other fields it has no "" default, so an unset EventID is put into ContentValues
     * as null.
     */
    public String EventID;
    public String UserID= "", Major = "", Minor = "", EntryTime = "", Type = "";

    public BeaconShow() {
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID", EventID);
        contentValues.put("UserID", UserID);
        contentValues.put("Major", Major);
        contentValues.put("Minor", Minor);
        contentValues.put("EntryTime", EntryTime);
        contentValues.put("Type", Type);
        return contentValues;
    }

    /**
     * Columns are looked up by name, so the order of the reads does not matter. The cursor must be
     * positioned on a row.
     */
    public void setObject(Cursor cursor) {
        this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.UserID = cursor.getString(cursor.getColumnIndex("UserID"));
        this.Major = cursor.getString(cursor.getColumnIndex("Major"));
        this.EntryTime = cursor.getString(cursor.getColumnIndex("EntryTime"));
        this.Type = cursor.getString(cursor.getColumnIndex("Type"));
        this.Minor = cursor.getString(cursor.getColumnIndex("Minor"));

    }
}
