/*
 * Holds a home-menu template's identifiers, image path, size and raw image bytes, and maps them to
 * and from a table row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class HomeMenuTemplate {
    public String eventID = "",templateID = "",templateImagePath = "",templateHeight = "",templateWidth = "";
    /**
     * The image is kept as raw bytes, stored with put(String, byte[]) and read with getBlob, so it
     * travels inside the row. It starts as null and is put into the row as null if never assigned.
     */
    public byte[] templateImageBlob;
    public ContentValues getContentValue(){
        ContentValues contentValues=new ContentValues();
        contentValues.put("EventID",eventID);
        contentValues.put("TemplateID",templateID);
        contentValues.put("TemplateImagePath",templateImagePath);
        contentValues.put("TemplateHeight",templateHeight);
        contentValues.put("TemplateWidth",templateWidth);
        contentValues.put("TemplateImageBlob",templateImageBlob);
        return  contentValues;
    }
    public void setObject(Cursor cursor){
        this.eventID= cursor.getString(cursor.getColumnIndex("EventID"));
        this.templateID=cursor.getString(cursor.getColumnIndex("TemplateID"));
        this.templateImagePath=cursor.getString(cursor.getColumnIndex("TemplateImagePath"));
        this.templateHeight=cursor.getString(cursor.getColumnIndex("TemplateHeight"));
        this.templateWidth=cursor.getString(cursor.getColumnIndex("TemplateWidth"));
        this.templateImageBlob=cursor.getBlob(cursor.getColumnIndex("TemplateImageBlob"));
    }

}
