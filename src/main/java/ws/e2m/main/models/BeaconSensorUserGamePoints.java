/*
 * Maps one user's game-point row to and from SQLite. getContentValue builds the values to insert
 * or update, and setObject fills the fields from the current cursor row; both use the same seven
 * column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensorUserGamePoints {
    /**
     * Every field is a string, so counts such as Points and Visits are stored as text. A field
     * that is never set is written with its "" default.
     */
    public String EventID = "", UserID = "", Name = "", ParentID = "", LifeFound = "", Points = "", Visits = "";

    public BeaconSensorUserGamePoints() {
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID", EventID);
        // The column is spelled UserId while the field is UserID, and setObject reads the same
        // spelling.
        contentValues.put("UserId", UserID);
        contentValues.put("Name", Name);
        contentValues.put("ParentID", ParentID);
        contentValues.put("LifeFound", LifeFound);
        contentValues.put("Points", Points);
        contentValues.put("Visits", Visits);
        return contentValues;
    }

    /**
     * The cursor must already sit on a row that holds all seven columns.
     */
    public void setObject(Cursor cursor) {
        this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.UserID = cursor.getString(cursor.getColumnIndex("UserId"));
        this.Name = cursor.getString(cursor.getColumnIndex("Name"));
        this.ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
        this.LifeFound = cursor.getString(cursor.getColumnIndex("LifeFound"));
        this.Points = cursor.getString(cursor.getColumnIndex("Points"));
        this.Visits = cursor.getString(cursor.getColumnIndex("Visits"));
    }

}
