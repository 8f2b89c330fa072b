/*
 * Transport option loaded from a database row by setObject, holding a name, an icon and separate
 * Android, iOS and web links. There is no write method, and iOSLink reads the column keyed
 * IosLink.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class Transports {
    public String eventID = "";

    public String name = "";

    public String androidLink = "";

    public String iOSLink = "";

    public String webLink = "";

    public String icon = "";

    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        name = c.getString(c.getColumnIndex("Name"));
        androidLink = c.getString(c.getColumnIndex("AndroidLink"));
        iOSLink = c.getString(c.getColumnIndex("IosLink"));
        webLink = c.getString(c.getColumnIndex("WebLink"));
        icon = c.getString(c.getColumnIndex("Icon"));

    }
}
