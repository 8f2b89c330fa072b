/*
 * Holds one API endpoint row (URL, header text, client id, type and a flag) and maps it to and
 * from database columns. getContentValue builds the column map for a write, and setObject fills
 * the fields from a cursor's current row under the same column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class APIGateWayData {
    public String url = "";
    public String headerText = "";
    public String ClientId = "";
    public String IsEnableAWSApiCall = "";
    public String type = "";

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("API_URL", url);
        values.put("API_Header", headerText);
        values.put("ClientID", ClientId);
        values.put("API_Type", type);
        values.put("API_Type", type);
        values.put("IsEnableAWSApiCall", IsEnableAWSApiCall);
        return values;
    }

    /**
     * The cursor must already sit on a row and expose all five columns, since getColumnIndex gives
     * -1 for a name it lacks.
     */
    public void setObject(Cursor cursor) {
        url = cursor.getString(cursor.getColumnIndex("API_URL"));
        headerText = cursor.getString(cursor.getColumnIndex("API_Header"));
        ClientId = cursor.getString(cursor.getColumnIndex("ClientID"));
        type = cursor.getString(cursor.getColumnIndex("API_Type"));
        IsEnableAWSApiCall = cursor.getString(cursor.getColumnIndex("IsEnableAWSApiCall"));
    }
}
