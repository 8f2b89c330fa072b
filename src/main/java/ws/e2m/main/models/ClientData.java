/*
 * Client-wide app settings (version, email domain, sign-on flags and URL, registration, session
 * timeout, update and password options) kept as strings and mapped to one database row.
 * getContentValue and setObject use the same fifteen column names, so writing a row and reading it
 * back restores every field.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ClientData {
    public  String AppVersion = "";
    public  String emailDomain = "";
    public  String SSOEnabled = "";
    public  String SSOUrl = "";
    public  String userRegistration = "";
    public  String LinkedInAuthEnabled = "";
    public  String headerText = "";
    public  String message = "";
    public  String directURL = "";
    public  String ClientId = "";
    /**
     * Kept as text, so the timeout value is neither checked nor parsed here.
     */
    public  String AppSessionTimeout  = "";
    public  String ExceptionList    = "";
    public  String RegistrationEnabledClientID = "";
    public  String MandatoryUpdate = "";
    public  String IsUserProvidesOwnPassword = "";

    public ClientData() {
    }

    /**
     * Several field names differ from their columns: directURL goes to DirectURL, ClientId to
     * ClientID and AppSessionTimeout to AppSessionTimeOut. Renaming a column means changing both
     * this method and setObject to keep the round trip intact.
     */
    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("AppVersion", AppVersion);
        contentValues.put("DirectURL",directURL);
        contentValues.put("EmailDomain",emailDomain);
        contentValues.put("HeaderText",headerText);
        contentValues.put("Message",message);
        contentValues.put("SSOEnabled",SSOEnabled);
        contentValues.put("SSOUrl",SSOUrl);
        contentValues.put("UserRegistration",userRegistration);
        contentValues.put("LinkedInAuthEnabled",LinkedInAuthEnabled);
        contentValues.put("ClientID",ClientId);
        contentValues.put("AppSessionTimeOut",AppSessionTimeout);
        contentValues.put("ExceptionList",ExceptionList);
        contentValues.put("RegistrationEnabledClientID",RegistrationEnabledClientID);
        contentValues.put("MandatoryUpdate",MandatoryUpdate);
        contentValues.put("IsUserProvidesOwnPassword",IsUserProvidesOwnPassword);
        return contentValues;
    }

    /**
     * The cursor must be on a row that holds all fifteen columns, because getColumnIndex returns
     * -1 for a column missing from the query. Every field is overwritten, so the "" defaults hold
     * only for objects never loaded from a cursor.
     */
    public void setObject(Cursor cursor) {
        this.AppVersion = cursor.getString(cursor.getColumnIndex("AppVersion"));
        this.directURL = cursor.getString(cursor.getColumnIndex("DirectURL"));
        this.emailDomain = cursor.getString(cursor.getColumnIndex("EmailDomain"));
        this.headerText = cursor.getString(cursor.getColumnIndex("HeaderText"));
        this.message = cursor.getString(cursor.getColumnIndex("Message"));
        this.SSOEnabled = cursor.getString(cursor.getColumnIndex("SSOEnabled"));
        this.SSOUrl = cursor.getString(cursor.getColumnIndex("SSOUrl"));
        this.userRegistration = cursor.getString(cursor.getColumnIndex("UserRegistration"));
        this.LinkedInAuthEnabled = cursor.getString(cursor.getColumnIndex("LinkedInAuthEnabled"));
        this.ClientId = cursor.getString(cursor.getColumnIndex("ClientID"));
        this.AppSessionTimeout = cursor.getString(cursor.getColumnIndex("AppSessionTimeOut"));
        this.ExceptionList = cursor.getString(cursor.getColumnIndex("ExceptionList"));
        this.RegistrationEnabledClientID = cursor.getString(cursor.getColumnIndex("RegistrationEnabledClientID"));
        this.MandatoryUpdate = cursor.getString(cursor.getColumnIndex("MandatoryUpdate"));
        this.IsUserProvidesOwnPassword = cursor.getString(cursor.getColumnIndex("IsUserProvidesOwnPassword"));

    }
}
