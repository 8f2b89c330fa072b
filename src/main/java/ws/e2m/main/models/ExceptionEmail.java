/*
 * Carries an Id, client ID and email between a Cursor row and ContentValues. ClientId maps to
 * column "ClientID" and email to "Email", so both methods must use matching column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ExceptionEmail {

    public String Id, ClientId, email;

    public ExceptionEmail() {
        Id = email = ClientId = "";
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("Id", Id);
        values.put("ClientID", ClientId);
        values.put("Email", email);
        return values;
    }

    public void setObject(Cursor cur) {
        this.Id = cur.getString(cur.getColumnIndex("Id"));
        this.email = cur.getString(cur.getColumnIndex("Email"));
        this.ClientId = cur.getString(cur.getColumnIndex("ClientID"));
    }
}
