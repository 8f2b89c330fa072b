/*
 * Holds one user's leaderboard entry for an event and converts it to and from a database row.
 * setObject passes the user-identifying columns through UtilClass.dataDecryption, while
 * getContentValue writes every field as held. getFullName builds a display name from the name
 * parts, the salutation and the shared UtilClass.isSalutationON switch.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import io.fabric.sdk.android.services.common.CommonUtils;

import ws.e2m.main.util.UtilClass;

public class GameLeader {

    public String eventID = "";
    public String UserID = "";
    public String IsTopScore = "";
    public String UserImagePath = "";
    public String UserName = "";
    public String TotalScore = "";
    public String userFirstName = "";
    public String userLastName = "";
    public String rank ="";
    public String Salutation="";

    public String toString() {
        return "eventID: " + eventID + " UserName:" + UserName +
                " IsTopScore:" + IsTopScore + " UserImagePath:" + UserImagePath+" UserName:"+UserName + " TotalScore:"+TotalScore;
    }

    /**
     * The argument is a flag, not a name. When it equals "1", ignoring case, the last name comes
     * first; otherwise the first name does. The salutation is prepended only when it is non-empty
     * and UtilClass.isSalutationON is true. For example, "1" with Salutation "Dr", userLastName
     * "B" and userFirstName "A" gives "Dr B A", and "0" with no salutation gives "A B". A null
     * argument throws NullPointerException.
     */
    public String getFullName(String firstName){
        return firstName.equalsIgnoreCase("1") ? !CommonUtils.isNullOrEmpty(Salutation) && UtilClass.isSalutationON ? Salutation + " " + userLastName + " " + userFirstName :
                userLastName + " " + userFirstName :
                !CommonUtils.isNullOrEmpty(Salutation) && UtilClass.isSalutationON ? Salutation + " " + userFirstName + " " + userLastName :
                        userFirstName + " " + userLastName;
    }


    /**
     * Fields are written unchanged with no encryption, so the six columns that setObject decrypts
     * must already hold encrypted text when this map is stored.
     */
    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID" , eventID);
        values.put("UserID" , UserID);
        values.put("IsTopScore", IsTopScore);
        values.put("UserImagePath", UserImagePath);
        values.put("UserName", UserName);
        values.put("TotalScore", TotalScore);
        values.put("UserFirstName", userFirstName);
        values.put("UserLastName", userLastName);
        values.put("Rank",rank);
        values.put("Salutation",Salutation);

        return values;
    }
    public void setObject(Cursor mCursor){
        /*
         * To get data from DataBase.
         * */
        eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
        UserID = mCursor.getString(mCursor.getColumnIndex("UserID"));
        IsTopScore = mCursor.getString(mCursor.getColumnIndex("IsTopScore"));
        // The names, image path, rank and salutation are stored encrypted (ParseGameLeaderAchievement).
        UserImagePath = UtilClass.dataDecryption(mCursor.getString(mCursor.getColumnIndex("UserImagePath")));
        UserName = UtilClass.dataDecryption(mCursor.getString(mCursor.getColumnIndex("UserName")));
        TotalScore = mCursor.getString(mCursor.getColumnIndex("TotalScore"));
        userFirstName = UtilClass.dataDecryption(mCursor.getString(mCursor.getColumnIndex("UserFirstName")));
        userLastName = UtilClass.dataDecryption(mCursor.getString(mCursor.getColumnIndex("UserLastName")));
        rank = UtilClass.dataDecryption(mCursor.getString(mCursor.getColumnIndex("Rank")));
        Salutation = UtilClass.dataDecryption(mCursor.getString(mCursor.getColumnIndex("Salutation")));
    }
}
