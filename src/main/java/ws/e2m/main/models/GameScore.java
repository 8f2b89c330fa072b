/*
 * Holds a player's result for one game (its success flag, retries left and score), keyed by event,
 * instance, badge and game type. getContentValue and setObject convert it to and from a database
 * row using identical column names. These result columns also appear, under the same names, in
 * GameLocation.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameScore {
    public String eventID = "";
    public String instanceId = "";
    public String badgeId = "";
    public String gameType = "";
    /**
     * isSuccess, retriesLeft and score are all strings, so a caller must parse retriesLeft or
     * score before doing arithmetic on them.
     */
    public String isSuccess = "";
    public String retriesLeft = "";
    public String score = "";

    /*
     * To get the toString
     * */
    public String toString() {
        return "eventID: " + eventID + " instanceId:" + instanceId + " badgeId:" + badgeId +
                " gameType:" + gameType + " isSuccess:" + isSuccess+" retriesLeft:" + retriesLeft+" score" + score;
    }


    /*
     * To get ContentValues.
     * */
    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID" , eventID);
        values.put("InstanceID", instanceId);
        values.put("BadgeID" , badgeId);
        values.put("GameType" , gameType);
        values.put("IsSuccess", isSuccess);
        values.put("RetriesLeft" , retriesLeft);
        // The Score column here is separate from the GameScore column that GameOption and
        // GameLocation write.
        values.put("Score" , score);
        return values;
    }

    /*
     * To set particular data from Cursor.
     * */
    public void setObject(Cursor mCursor){
        /*
         * To get data from DataBase.
         * */
        eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
        instanceId = mCursor.getString(mCursor.getColumnIndex("InstanceID"));
        badgeId = mCursor.getString(mCursor.getColumnIndex("BadgeID"));
        gameType = mCursor.getString(mCursor.getColumnIndex("GameType"));
        isSuccess = mCursor.getString(mCursor.getColumnIndex("IsSuccess"));
        retriesLeft = mCursor.getString(mCursor.getColumnIndex("RetriesLeft"));
        score = mCursor.getString(mCursor.getColumnIndex("Score"));

    }
}
