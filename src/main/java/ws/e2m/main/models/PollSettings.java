/*
 * Stores per-event poll settings: an enable flag, a header key and AWS URL values. getContentValue
 * writes six columns and setObject reads the same six back, so the settings survive a save and
 * reload unchanged.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollSettings {

    public String eventID = "";

    public String IsEnable = "";

    public String HeaderKey = "";

    public String AWSurl = "";

    public String AWSUrlType = "";

    public String UserPollSubmitListAwsApiURL = "";

    /**
     * Leaves out AWSUrlType and UserPollSubmitListAwsApiURL, so log output does not show them.
     */
    @Override
    public String toString() {
        return "eventID: " + eventID
                + " IsEnable: " + IsEnable
                + "HeaderKey: " + HeaderKey
                + " AWSurl: " + AWSurl;

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventID", this.eventID);
        cv.put("IsEnable", this.IsEnable);
        cv.put("HeaderKey", this.HeaderKey);
        cv.put("AWSurl", this.AWSurl);
        cv.put("AWSUrlType", this.AWSUrlType);
        cv.put("UserPollSubmitListAwsApiURL", this.UserPollSubmitListAwsApiURL);
        return cv;
    }

    /**
     * Each column is looked up by name on the current row, so the row must carry all six columns.
     */
    public void setObject(Cursor cursor) {

        this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));


        this.IsEnable = cursor.getString(cursor.getColumnIndex("IsEnable"));

        this.HeaderKey = cursor.getString(cursor.getColumnIndex("HeaderKey"));

        this.AWSurl = cursor.getString(cursor.getColumnIndex("AWSurl"));

        this.AWSUrlType = cursor.getString(cursor.getColumnIndex("AWSUrlType"));

        this.UserPollSubmitListAwsApiURL = cursor
                .getString(cursor.getColumnIndex("UserPollSubmitListAwsApiURL"));

    }


}
