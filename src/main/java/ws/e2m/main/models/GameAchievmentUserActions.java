/*
 * Maps one user-action record (name, type, score and count, keyed by event and instance) between
 * public string fields and a database row: getContentValue builds the column-to-value map for
 * writing, and setObject reads the same six columns back from a Cursor row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentUserActions {

    public String eventID = "";
    public String instanceID = "";
    public String name = "";
    public String score = "";
    public String type = "";
    public String count = "";

    public String toString() {
        return "eventID: " + eventID + " instanceID:" + instanceID + " name:" + name +
                " score:" + score + " type:" + type + " Count:"
                + count ;
    }

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID" , eventID);
        values.put("InstanceID" , instanceID);
        values.put("Name" , name);
        values.put("Score" , score);
        values.put("Type" , type);
        values.put("Count" , count);
        return values;
    }
    /**
     * The cursor must already sit on a row, and its query must include all six columns, since each
     * one is looked up by name with getColumnIndex.
     */
    public void setObject(Cursor mCursor){
        /*
         * To get data from DataBase.
         * */
        eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
        instanceID = mCursor.getString(mCursor.getColumnIndex("InstanceID"));
        name = mCursor.getString(mCursor.getColumnIndex("Name"));
        score = mCursor.getString(mCursor.getColumnIndex("Score"));
        type = mCursor.getString(mCursor.getColumnIndex("Type"));
        count = mCursor.getString(mCursor.getColumnIndex("Count"));

    }
}
