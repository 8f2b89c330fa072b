/*
 * Holds an event's leaderboard settings (whether a remote API call is enabled, plus its header,
 * URL and client ID) and maps them to and from a five-column row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LeaderBoardSettings {
    /**
     * The enable flag is a string, not a boolean, so callers compare its text. Every field
     * defaults to an empty string.
     */
    public String eventID = "",IsEnableAWSApiCall = "",AwsHeader = "",AWSurl = "",ClientID="";
    @Override
    public String toString() {
        return "eventID: " + eventID + " IsEnableAWSApiCall: " + IsEnableAWSApiCall + "AwsHeader: " + AwsHeader+
                " AWSurl: " + AWSurl + " ClientID:" + ClientID;
    }

    public ContentValues getContentValue() {
        ContentValues contentValues=new ContentValues();
        contentValues.put("EventID", eventID);
        contentValues.put("IsEnableAWSApiCall", IsEnableAWSApiCall) ;
        contentValues.put("AwsHeader", AwsHeader) ;
        contentValues.put("AWSurl", AWSurl) ;
        contentValues.put("ClientID", ClientID) ;
        return contentValues;
    }
    /**
     * Reads back exactly the five keys that getContentValue writes.
     */
    public void setObject(Cursor cursor) {
        this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
        this.IsEnableAWSApiCall=cursor.getString(cursor.getColumnIndex("IsEnableAWSApiCall"));
        this.AwsHeader=cursor.getString(cursor.getColumnIndex("AwsHeader"));
        this.AWSurl=cursor.getString(cursor.getColumnIndex("AWSurl"));
        this.ClientID=cursor.getString(cursor.getColumnIndex("ClientID"));

    }
}
