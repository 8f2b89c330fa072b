/*
 * Holds one leaderboard entry and maps it to and from a row keyed by EventId, ID, Rank, Name and
 * Score.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Leader {
    /**
     * Rank and Score are strings. ImageURL is neither written by getContentValue nor read by
     * setObject, so it exists only in memory and is also left out of toString.
     */
    public String ID="",Name="",Rank="",Score="",EVENTID="",ImageURL="";
    @Override
    public String toString() {
        return "ID: " + ID + " Rank: " + Rank + " Name: " + Name + " Score: " + Score + " EVENTID: " + EVENTID  ;
    }
    public ContentValues getContentValue(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventId", EVENTID);
        contentValues.put("ID", ID);
        contentValues.put("Rank", Rank);
        contentValues.put("Name", Name);
        contentValues.put("Score", Score);
        return  contentValues;
    }
    public void setObject(Cursor cursor){
        this.EVENTID=cursor.getString(cursor.getColumnIndex("EventId"));
        this.ID=cursor.getString(cursor.getColumnIndex("ID"));
        this.Rank=cursor.getString(cursor.getColumnIndex("Rank"));
        this.Name=cursor.getString(cursor.getColumnIndex("Name"));
        this.Score=cursor.getString(cursor.getColumnIndex("Score"));
    }
}
