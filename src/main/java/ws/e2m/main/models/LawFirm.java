/*
 * Holds one law-firm listing for an event and converts it to and from a table row. toString lists
 * every field.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LawFirm {
    /**
     * instanceId is stored under the Id column and the event ID under EventId, spelled differently
     * from the EventID key that most other models here use.
     */
    public String eventID = "",instanceId = "",website = "",title = "",state = "",practiceArea = "",imageurl = "";
    @Override
    public String toString() {
        return "eventID: " + eventID + " InstaceID: " + instanceId + " website: "+ website+
                " title: " + title + " state: "+state+ " practiceArea: "+practiceArea+ " imageurl: "+imageurl;
    }

    public ContentValues getContentValue() {
        ContentValues contentValues=new ContentValues();
        contentValues.put("EventId", eventID);
        contentValues.put("Id", instanceId) ;
        contentValues.put("Website", website) ;
        contentValues.put("Title", title) ;
        contentValues.put("State", state) ;
        contentValues.put("PracticeArea", practiceArea) ;
        contentValues.put("ImageUrl", imageurl) ;
        return contentValues;
    }
    /**
     * Reads the same seven keys that getContentValue writes, so a row saved from one object loads
     * back into every field.
     */
    public void setObject(Cursor cursor) {
        this.eventID=cursor.getString(cursor.getColumnIndex("EventId"));
        this.instanceId=cursor.getString(cursor.getColumnIndex("Id"));
        this.website=cursor.getString(cursor.getColumnIndex("Website"));
        this.title=cursor.getString(cursor.getColumnIndex("Title"));
        this.state=cursor.getString(cursor.getColumnIndex("State"));
        this.practiceArea=cursor.getString(cursor.getColumnIndex("PracticeArea"));
        this.imageurl=cursor.getString(cursor.getColumnIndex("ImageUrl"));

    }
}
