/*
 * Records one game attempt by a user in an event, keeping the attempt number, game type, step name
 * and total score as strings. It copies these to and from the columns EventId, UserId, AttemptNo,
 * GameType, StepName and TotalScore.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Achievement {
    /**
     * Unlike the other fields, eventID has no default and stays null until it is assigned or
     * loaded.
     */
    public  String eventID;
    public  String userID = "";
    public  String attemptNo = "";
    public  String gameType = "";
    public  String stepName = "";
    public  String TotalScore = "";


    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("EventId", eventID);
        values.put("UserId", userID);
        values.put("AttemptNo", attemptNo);
        values.put("GameType", gameType);
        values.put("StepName", stepName);
        values.put("TotalScore", TotalScore);


        return values;
    }

    public  void setObject(Cursor cursor)
    {
        eventID = cursor.getString(cursor.getColumnIndex("EventId"));
        userID = cursor.getString(cursor.getColumnIndex("UserId"));
        attemptNo = cursor.getString(cursor.getColumnIndex("AttemptNo"));
        gameType = cursor.getString(cursor.getColumnIndex("GameType"));
        stepName = cursor.getString(cursor.getColumnIndex("StepName"));
        TotalScore= cursor.getString(cursor.getColumnIndex("TotalScore"));
    }
}
