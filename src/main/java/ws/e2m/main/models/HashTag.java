/*
 * Carries one hashtag row for an event, with getContentValue and setObject mapping fields to and
 * from the EventID, ID and HashTag columns.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class HashTag {
    /**
     * eventID starts as null, unlike the other two fields.
     */
    public String eventID, ID = "", HashTag = "";
    public ContentValues getContentValue(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID",eventID);
        contentValues.put("ID",ID);
        contentValues.put("HashTag",HashTag);
        return  contentValues;
    }
    public void setObject(Cursor cursor){
        this.eventID =cursor.getString(cursor.getColumnIndex("EventID"));
        this.ID =cursor.getString(cursor.getColumnIndex("ID"));
        this.HashTag=cursor.getString(cursor.getColumnIndex("HashTag"));
    }

}
