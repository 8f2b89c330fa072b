/*
 * Holds the definition of one game for an event: type, title, score, QR URL, attempt value,
 * description, activation time, task, location and beacon link, plus a QR display flag.
 * getContentValue maps the fields to column names for a database write, and setObject reads the
 * same fifteen columns from a Cursor row. These column names match the definition part of
 * GameLocation.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameOption {


    public String eventID = "";
    public String instanceId = "";
    public String badgeId = "";
    public String gameType = "";
    public String gameTitle = "";
    public String gameScore = "";
    public String gameQrUrl = "";
    public String gameAttempt = "";
    public String gameDescription = "";
    public String gameActivation = "";
    public String gameTask = "";
    public String gameLocationid = "";
    public String AssociatedBeaconID = "";
    /**
     * The field is spelled IsBeconTypeLocation, but both getContentValue and setObject use the
     * column IsBeaconTypeLocation. The field can therefore be renamed without changing the column.
     */
    public String IsBeconTypeLocation = "";
    /**
     * ShowQR starts as the text "true" while the other fields start empty, and setObject replaces
     * it with whatever the ShowQR column holds.
     */
    public String ShowQR = "true";


    /*
     * To get the toString
     * */
    public String toString() {
        // The summary omits ShowQR, so it is not a full dump of what getContentValue writes.
        return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:" + badgeId + "gameType:" + gameType +
                "gameTitle: "+gameTitle+"gameScore:"+gameScore+"gameQrUrl:" + gameQrUrl+"gameAttempt:"+gameAttempt+"gameDescription: "+gameDescription+
                "gameActivation:"+gameActivation+"gameTask:"+gameTask+"gameLocationid:"+gameLocationid +"AssociatedBeaconID: " + AssociatedBeaconID +"IsBeconTypeLocation: " +IsBeconTypeLocation ;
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
        values.put("GameTitle", gameTitle);
        values.put("GameScore" , gameScore);
        values.put("GameQRUrl" , gameQrUrl);
        values.put("GameAttempt" , gameAttempt);
        values.put("GameDescription" , gameDescription);
        // gameActivation goes to the GameActivatedOn column, which is the same name setObject
        // reads back.
        values.put("GameActivatedOn" , gameActivation);
        values.put("GameTask" , gameTask);
        values.put("GameLocationID" , gameLocationid);
        values.put("AssociatedBeaconID", AssociatedBeaconID);
        values.put("IsBeaconTypeLocation", IsBeconTypeLocation);
        values.put("ShowQR" , ShowQR);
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
        gameTitle = mCursor.getString(mCursor.getColumnIndex("GameTitle"));
        gameScore = mCursor.getString(mCursor.getColumnIndex("GameScore"));
        gameQrUrl = mCursor.getString(mCursor.getColumnIndex("GameQRUrl"));
        gameAttempt = mCursor.getString(mCursor.getColumnIndex("GameAttempt"));
        gameDescription = mCursor.getString(mCursor.getColumnIndex("GameDescription"));
        gameActivation = mCursor.getString(mCursor.getColumnIndex("GameActivatedOn"));
        gameTask = mCursor.getString(mCursor.getColumnIndex("GameTask"));
        gameLocationid = mCursor.getString(mCursor.getColumnIndex("GameLocationID"));
        AssociatedBeaconID = mCursor.getString(mCursor.getColumnIndex("AssociatedBeaconID"));
        IsBeconTypeLocation = mCursor.getString(mCursor.getColumnIndex("IsBeaconTypeLocation"));
        ShowQR = mCursor.getString(mCursor.getColumnIndex("ShowQR"));

    }
}
