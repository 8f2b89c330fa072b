/*
 * Holds one location game for an event. It combines the game definition (type, title, task, QR
 * URL, beacon link, QR display flag) with the player's result (success flag, retries left, score).
 * getContentValue writes exactly the columns that GameOption and GameScore write together, under
 * the same names, and setObject reads all eighteen back from a Cursor row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameLocation {
    public String eventID = "";
    public String instanceId = "";
    public String badgeId = "";
    public String gameType = "";
    public String gameTitle = "";
    public String gameScore = "";
    public String gameQrUrl = "";
    public String gameAttempt = "";
    public String gameDescription = "";
    /**
     * gameActivation is stored in the GameActivatedOn column, not in a column named after the
     * field.
     */
    public String gameActivation = "";
    public String gameTask = "";
    public String gameLocationid = "";
    /**
     * IsBeaconTypeLocation starts as the text "false" rather than empty, so an object never loaded
     * from a cursor carries that value; every flag and number here is a String.
     */
    public String IsBeaconTypeLocation = "false";
    public String AssociatedBeaconID = "";
    public String isSuccess = "";
    public String retriesLeft = "";
    public String score = "";
    public String ShowQR = "";

    /*
     * To get the toString
     * */
    public String toString() {
        // The summary leaves out AssociatedBeaconID and ShowQR, so it does not show every column
        // getContentValue writes.
        return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:" + badgeId + "gameType:" + gameType +
                "gameTitle: "+gameTitle+"gameScore:"+gameScore+"gameQrUrl:" + gameQrUrl+"gameAttempt:"+gameAttempt+"gameDescription: "+gameDescription+
                "gameActivation:"+gameActivation+"gameTask:"+gameTask+"gameLocationid:"+gameLocationid + "isSuccess:"+isSuccess+
                "retriesLeft:" + retriesLeft+"score:" + score+"IsBeaconTypeLocation:" + IsBeaconTypeLocation+"IsBeaconTypeLocation:" + IsBeaconTypeLocation;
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
        values.put("GameActivatedOn" , gameActivation);
        values.put("GameTask" , gameTask);
        values.put("GameLocationID" , gameLocationid);
        // The beacon and QR flags are put as text, not as booleans, and setObject reads them back
        // as strings.
        values.put("IsBeaconTypeLocation" , IsBeaconTypeLocation);
        values.put("AssociatedBeaconID" , AssociatedBeaconID);
        values.put("ShowQR" , ShowQR);
        values.put("IsSuccess" , isSuccess);
        values.put("RetriesLeft" , retriesLeft);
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
        gameTitle = mCursor.getString(mCursor.getColumnIndex("GameTitle"));
        gameScore = mCursor.getString(mCursor.getColumnIndex("GameScore"));
        gameQrUrl = mCursor.getString(mCursor.getColumnIndex("GameQRUrl"));
        gameAttempt = mCursor.getString(mCursor.getColumnIndex("GameAttempt"));
        gameDescription = mCursor.getString(mCursor.getColumnIndex("GameDescription"));
        gameActivation = mCursor.getString(mCursor.getColumnIndex("GameActivatedOn"));
        gameTask = mCursor.getString(mCursor.getColumnIndex("GameTask"));
        gameLocationid = mCursor.getString(mCursor.getColumnIndex("GameLocationID"));
        IsBeaconTypeLocation = mCursor.getString(mCursor.getColumnIndex("IsBeaconTypeLocation"));
        AssociatedBeaconID = mCursor.getString(mCursor.getColumnIndex("AssociatedBeaconID"));

        // These last four reads are the result columns that GameScore also holds. Like every read
        // here, they need the cursor positioned on a row whose query selected the column, since
        // getColumnIndex gives -1 otherwise.
        isSuccess = mCursor.getString(mCursor.getColumnIndex("IsSuccess"));
        retriesLeft = mCursor.getString(mCursor.getColumnIndex("RetriesLeft"));
        score = mCursor.getString(mCursor.getColumnIndex("Score"));
        ShowQR = mCursor.getString(mCursor.getColumnIndex("ShowQR"));
    }
}
