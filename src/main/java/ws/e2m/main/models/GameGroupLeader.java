/*
 * Holds one group leaderboard entry for an event (a group's ID, name, total score and top-score
 * flag) and converts it to and from a database row, with matching column names in getContentValue
 * and setObject.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameGroupLeader {

    public String eventID = "";
    public String GroupID = "";
    public String GroupName = "";
    /**
     * IsTopScore and TotalScore are kept as text, so any ranking or comparison must parse them
     * first.
     */
    public String IsTopScore = "";
    public String TotalScore = "";

    public String toString() {
        return "eventID: " + eventID + " GroupID:" + GroupID + " GroupName:" + GroupName +
                " IsTopScore:" + IsTopScore + " TotalScore:" + TotalScore ;
    }

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID" , eventID);
        values.put("GroupID" , GroupID);
        values.put("GroupName" , GroupName);
        values.put("IsTopScore", IsTopScore);
        values.put("TotalScore" , TotalScore);
        return values;
    }
    /**
     * Reads the cursor's current row, and the query must return all five columns.
     */
    public void setObject(Cursor mCursor){
        /*
         * To get data from DataBase.
         * */
        eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
        GroupID = mCursor.getString(mCursor.getColumnIndex("GroupID"));
        GroupName = mCursor.getString(mCursor.getColumnIndex("GroupName"));
        IsTopScore = mCursor.getString(mCursor.getColumnIndex("IsTopScore"));
        TotalScore = mCursor.getString(mCursor.getColumnIndex("TotalScore"));
    }
}
