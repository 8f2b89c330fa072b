/*
 * Maps one hashtag-mapping row to and from ContentValues and a Cursor over the same five columns.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class HashTagMapping {
    /**
     * InstanID is stored under the InstanceID column, so field and column names differ. EventID
     * has no initializer and stays null until set.
     */
    public String HashID="",HashTag ="",ID ="",InstanID ="",EventID ;
    public ContentValues getContentValue() {
        ContentValues contentValues=new ContentValues();
        contentValues.put("HashID", HashID);
        contentValues.put("HashTag", HashTag);
        contentValues.put("ID", ID);
        contentValues.put("InstanceID", InstanID);
        contentValues.put("EventID", EventID);
        return contentValues;
    }
    public void setObject(Cursor cursor) {
        this.HashID=cursor.getString(cursor.getColumnIndex("HashID"));
        this.HashTag=cursor.getString(cursor.getColumnIndex("HashTag"));
        this.ID=cursor.getString(cursor.getColumnIndex("ID"));
        this.InstanID=cursor.getString(cursor.getColumnIndex("InstanceID"));
        this.EventID=cursor.getString(cursor.getColumnIndex("EventID"));

    }
}
