/*
 * One country entry (calling code, country codes, id and name), mapped to and from a row with the
 * same five column names in both methods.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class CountryList {
    /**
     * All values are strings, so CallingCode and CountryID are stored and compared as text.
     */
    public String CallingCode = "", CountryCode = "", CountryCode3 = "", CountryID = "", CountryName = "";

    public CountryList() {
    }

    /**
     * The cursor must be positioned on a row that has all five columns.
     */
    public void setObject(Cursor cursor) {
        this.CallingCode = cursor.getString(cursor.getColumnIndex("CallingCode"));
        this.CountryCode = cursor.getString(cursor.getColumnIndex("CountryCode"));
        this.CountryCode3 = cursor.getString(cursor.getColumnIndex("CountryCode3"));
        this.CountryID = cursor.getString(cursor.getColumnIndex("CountryID"));
        this.CountryName = cursor.getString(cursor.getColumnIndex("CountryName"));
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("CallingCode",this.CallingCode);
        contentValues.put("CountryCode",this.CountryCode);
        contentValues.put("CountryCode3",this.CountryCode3);
        contentValues.put("CountryID",this.CountryID);
        contentValues.put("CountryName",this.CountryName);
        return contentValues;
    }
}
