/*
 * Holds one single sign-on entry (id, client id, email domain, URL and name) and converts it to
 * and from a database row. Some keys differ from the field names in case: emailDomain maps to
 * EmailDomain and ClientId to ClientID. setObject reads with those same keys from the cursor's
 * current row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SSODetail
{
    public String Id="";
    public String ClientId="";
    public String emailDomain="";
    public String SSOUrl="";
    public String SSOName="";

    public SSODetail()
    {

    }

    public ContentValues getContentValue()
    {
        ContentValues values = new ContentValues();
        values.put("Id",Id);
        values.put("SSOName",SSOName);
        values.put("EmailDomain",emailDomain);
        values.put("SSOUrl",SSOUrl);
        values.put("ClientID",ClientId);

        return  values;
    }

    public void setObject(Cursor cursor)
    {
        Id = cursor.getString(cursor.getColumnIndex("Id"));
        SSOName= cursor.getString(cursor.getColumnIndex("SSOName"));
        emailDomain= cursor.getString(cursor.getColumnIndex("EmailDomain"));
        SSOUrl= cursor.getString(cursor.getColumnIndex("SSOUrl"));
        ClientId= cursor.getString(cursor.getColumnIndex("ClientID"));
    }

}
