/*
 * Records an event ID, message ID and user ID as one row, converted to and from ContentValues and
 * a Cursor. toString prints all three.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LastMessage {
    public String EventID = "",MessageID = "",UserID = "" ;
    @Override
    public String toString() {
        return " EventID: " + EventID + " MessageID: " + MessageID + " UserID: " + UserID;
    }
    public ContentValues  getContentValue(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID",EventID);
        contentValues.put("MessageID",MessageID);
        contentValues.put("UserID",UserID);
        return  contentValues;
    }
    /**
     * Columns are looked up by name, so reading UserID before MessageID is harmless.
     */
    public void setObject(Cursor cursor){
        this.EventID =cursor.getString(cursor.getColumnIndex("EventID"));
        this.UserID =cursor.getString(cursor.getColumnIndex("UserID")) ;
        this.MessageID =cursor.getString(cursor.getColumnIndex("MessageID")) ;
    }
}
