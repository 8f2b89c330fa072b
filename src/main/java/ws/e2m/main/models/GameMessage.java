/*
 * Holds one message tied to a game, with its title and type, keyed by event, instance, badge and
 * game ID. It converts to and from a database row: getContentValue builds the write map, and
 * setObject reads the same six columns from the cursor's current row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameMessage {
    public String eventID = "";
    public String instanceId = "";
    public String badgeId = "";
    public String gameId = "";
    public String messageTitle = "";
    /**
     * messageType is kept as text and written to MessageType unchanged, and nothing here checks
     * its value.
     */
    public String messageType = "";


    /*
     * To get the toString
     * */
    public String toString() {
        return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:" + badgeId +
                "gameId:" + gameId + "messageTitle: "+messageTitle+"messageType:"+messageType;
    }


    /*
     * To get ContentValues.
     * */
    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID" , eventID);
        values.put("InstanceID", instanceId);
        values.put("BadgeID" , badgeId);
        values.put("GameId" , gameId);
        // messageTitle is stored under the column Title, and setObject reads it from Title, so
        // renaming either side alone breaks the round trip.
        values.put("Title", messageTitle);
        values.put("MessageType" , messageType);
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
        gameId = mCursor.getString(mCursor.getColumnIndex("GameId"));
        messageTitle = mCursor.getString(mCursor.getColumnIndex("Title"));
        messageType = mCursor.getString(mCursor.getColumnIndex("MessageType"));

    }
}
