/*
 * Carries per-event AWS call settings as strings and copies them between fields and database
 * columns. getContentValue writes the same five column names that setObject reads, so a stored row
 * loads back into equal fields.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AWSWeatherSettings {

    public String eventID = "";
    public String IsEnableAWSApiCall = "";
    public String AwsHeader = "";
    public String AWSurl = "";
    public String ClientID = "";


    /**
     * The flag value runs straight into the "AwsHeader:" label with no space, e.g.
     * "IsEnableAWSApiCall: 1AwsHeader: ...".
     */
    public String toString() {
        return "eventID: " + eventID + " IsEnableAWSApiCall: " + IsEnableAWSApiCall + "AwsHeader: " + AwsHeader + " AWSurl: " + AWSurl + " ClientID:" + ClientID;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("EventID", eventID);
        values.put("IsEnableAWSApiCall", IsEnableAWSApiCall);
        values.put("AwsHeader", AwsHeader);
        values.put("AWSurl", AWSurl);
        values.put("ClientID", ClientID);

        return values;
    }

    /**
     * Reads the cursor's current row; the cursor must be on a row and must have all five columns,
     * because getColumnIndex returns -1 for a missing name.
     */
    public void setObject(Cursor cursor) {

        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        IsEnableAWSApiCall = cursor.getString(cursor.getColumnIndex("IsEnableAWSApiCall"));
        AwsHeader = cursor.getString(cursor.getColumnIndex("AwsHeader"));
        AWSurl = cursor.getString(cursor.getColumnIndex("AWSurl"));
        ClientID = cursor.getString(cursor.getColumnIndex("ClientID"));

    }

}
