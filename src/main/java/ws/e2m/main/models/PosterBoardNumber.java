/*
 * Maps one poster board's id and name to and from a database row, using the same two column names
 * in setObject and getContentValue so a saved board reloads unchanged.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PosterBoardNumber {

    public String PosterBoardID="";
    public String PosterBoardName="";

    public void setObject(Cursor cursor) {

        this.PosterBoardID = cursor.getString(cursor.getColumnIndex("PosterBoardID"));

        this.PosterBoardName =  cursor.getString(cursor.getColumnIndex("PosterBoardName"));

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("PosterBoardID", PosterBoardID);
        cv.put("PosterBoardName", PosterBoardName);
        return cv;
    }
}
