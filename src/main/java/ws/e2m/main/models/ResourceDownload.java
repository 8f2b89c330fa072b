/*
 * Records whether one resource of one event has been downloaded, converting to and from a database
 * row with the EventID, ResourceID and IsDownloaded columns. getContentValue and setObject use the
 * same keys, so written values read back unchanged. setObject reads the cursor's current row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ResourceDownload
{
    public String eventID="";
    public String resourceId="";
    public String isDownloaded="";


    public ResourceDownload()
    {

    }

    public String toString()
    {
        return "eventID: "+eventID+" resourceId: "+resourceId+" isDownloaded: "+isDownloaded;
    }

    public ContentValues getContentValue()
    {
        ContentValues values = new ContentValues();
        values.put("EventID",eventID);
        values.put("ResourceID",resourceId);
        values.put("IsDownloaded",isDownloaded);

        return  values;
    }

    public void setObject(Cursor cursor)
    {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        resourceId= cursor.getString(cursor.getColumnIndex("ResourceID"));
        isDownloaded= cursor.getString(cursor.getColumnIndex("IsDownloaded"));
    }

}
