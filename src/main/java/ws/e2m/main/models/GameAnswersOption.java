/*
 * Represents one answer choice of a game, with its title, validity flag and display order, tied to
 * an event, instance, badge and game. getContentValue and setObject convert it to and from a
 * database row using matching column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAnswersOption {
    public String eventID = "";
    public String instanceId = "";
    /**
     * Unlike the other fields, badgeId starts as null, so an object whose badgeId was never set
     * puts a null BadgeID value into the map.
     */
    public String badgeId;
    public String gameId = "";
    public String answerTitle = "";
    public String isValid = "";
    public String displayOrder = "";


    /*
     * To get the toString
     * */
    public String toString() {
        return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:" + badgeId + "gameId:" + gameId +
                "answerTitle: "+answerTitle+"isValid:"+isValid + "displayOrder:"+displayOrder;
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
        // The answerTitle field is stored under the column Title rather than a name taken from the
        // field, and setObject reads it back from Title.
        values.put("Title", answerTitle);
        values.put("IsValid" , isValid);
        values.put("DisplayOrder" , displayOrder);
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
        answerTitle = mCursor.getString(mCursor.getColumnIndex("Title"));
        isValid = mCursor.getString(mCursor.getColumnIndex("IsValid"));
        displayOrder = mCursor.getString(mCursor.getColumnIndex("DisplayOrder"));

    }
}
