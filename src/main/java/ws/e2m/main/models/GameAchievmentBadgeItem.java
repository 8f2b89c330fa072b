/*
 * Holds one badge-achievement record as plain strings and converts it to and from a database row.
 * getContentValue maps each field to a column name for a write, and setObject fills the fields
 * from the cursor's current row using the same nine column names, so the two stay in step only
 * while those names match.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentBadgeItem {

    /**
     * Every field is a String, including attempts, score and the success flag, so callers must
     * parse them; the empty defaults last only until setObject overwrites them.
     */
    public String eventID = "";
    public String instanceID = "";
    public String badgeID = "";
    public String ActivatedOn = "";
    public String Attempts = "";
    public String IsSuccess = "";
    public String ItemScore = "";
    public String ItemType = "";
    public String Title = "";

    public String toString() {
        return "eventID: " + eventID + " instanceID:" + instanceID + " ActivatedOn:" + ActivatedOn +
                " Attempts:" + Attempts + " IsSuccess:" + IsSuccess + " ItemScore:"
                + ItemScore + " ItemType:" + ItemType + " Title:" + Title + "badgeID:" + badgeID;
    }

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID" , eventID);
        values.put("InstanceID" , instanceID);
        values.put("ActivatedOn" , ActivatedOn);
        values.put("Attempts" , Attempts);
        values.put("IsSuccess" , IsSuccess);
        values.put("ItemScore" , ItemScore);
        values.put("ItemType" , ItemType);
        values.put("Title", Title);
        values.put("BadgeID", badgeID);
        return values;
    }
    /**
     * The caller must first move the cursor onto a row whose query selected all nine columns,
     * because getColumnIndex returns -1 for a column that is absent.
     */
    public void setObject(Cursor mCursor){
        /*
         * To get data from DataBase.
         * */
        eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
        instanceID = mCursor.getString(mCursor.getColumnIndex("InstanceID"));
        ActivatedOn = mCursor.getString(mCursor.getColumnIndex("ActivatedOn"));
        Attempts = mCursor.getString(mCursor.getColumnIndex("Attempts"));
        IsSuccess = mCursor.getString(mCursor.getColumnIndex("IsSuccess"));
        ItemScore = mCursor.getString(mCursor.getColumnIndex("ItemScore"));
        ItemType = mCursor.getString(mCursor.getColumnIndex("ItemType"));
        Title = mCursor.getString(mCursor.getColumnIndex("Title"));
        badgeID = mCursor.getString(mCursor.getColumnIndex("BadgeID"));

    }
}
