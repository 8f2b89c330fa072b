/*
 * Stores one content item of an event, with id, type, name, category, body text, link and
 * last-modified date, and maps it to database columns, sending EVENTID to "EventId". userID is not
 * among the mapped columns, so getContentValue does not write it and setObject does not read it.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppContent {

    public String ID = "";
    public String Type = "";
    public String Name = "";
    public String Category = "";
    public String Content = "";
    public String Link = "";
    public String LastModifiedDate = "";
    public String EVENTID = "";

    public String userID = "";


    /**
     * Leaves out Content and lists the other seven mapped fields.
     */
    public String toString() {

        return "ID: " + ID + " Type: " + Type + " Name: " + Name + " Category: " + Category + " Link: " + Link + " LastModifiedDate: " + LastModifiedDate + " EVENTID: " + EVENTID;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("EventId", EVENTID);
        values.put("ID", ID);
        values.put("Type", Type);
        values.put("Name", Name);
        values.put("Category", Category);
        values.put("Content", Content);
        values.put("Link", Link);
        values.put("LastModifiedDate", LastModifiedDate);


        return values;
    }

    /**
     * Needs a cursor positioned on a row with all eight columns; userID keeps its current value
     * because it is not read here.
     */
    public void setObject(Cursor cursor) {
        EVENTID = cursor.getString(cursor.getColumnIndex("EventId"));
        ID = cursor.getString(cursor.getColumnIndex("ID"));
        Type = cursor.getString(cursor.getColumnIndex("Type"));
        Name = cursor.getString(cursor.getColumnIndex("Name"));
        Category = cursor.getString(cursor.getColumnIndex("Category"));
        Content = cursor.getString(cursor.getColumnIndex("Content"));
        Link = cursor.getString(cursor.getColumnIndex("Link"));
        LastModifiedDate = cursor.getString(cursor.getColumnIndex("LastModifiedDate"));

    }


}
