/*
 * Stores one itinerary entry tied to an event and session, mapping seven string fields to and from
 * matching columns.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Itinerary {
    /**
     * Id maps to the ID column and name maps to Name. ParentID and AllowRemoval are plain strings,
     * copied without interpretation.
     */
    public String eventID = "",sessionID = "",Id = "",name = "",ParentID = "",LastModifiedDate = "",AllowRemoval = "";
    public ContentValues getContentValue(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID",eventID);
        contentValues.put("SessionID",sessionID);
        contentValues.put("ID",Id);
        contentValues.put("LastModifiedDate",LastModifiedDate);
        contentValues.put("Name",name);
        contentValues.put("ParentID",ParentID);
        contentValues.put("AllowRemoval",AllowRemoval);
        return contentValues;
    }
    /**
     * Columns are read by name, so their order in the query does not matter, but all seven must be
     * present.
     */
    public void setObject(Cursor cursor){
        this.eventID =cursor.getString(cursor.getColumnIndex("EventID"));
        this.ParentID =cursor.getString(cursor.getColumnIndex("ParentID")) ;
        this.sessionID =cursor.getString(cursor.getColumnIndex("SessionID")) ;
        this.Id =cursor.getString(cursor.getColumnIndex("ID")) ;
        this.AllowRemoval =cursor.getString(cursor.getColumnIndex("AllowRemoval")) ;
        this.name =cursor.getString(cursor.getColumnIndex("Name")) ;
        this.LastModifiedDate =cursor.getString(cursor.getColumnIndex("LastModifiedDate")) ;
    }
}
