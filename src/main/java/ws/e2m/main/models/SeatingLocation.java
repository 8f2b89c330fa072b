/*
 * Holds one seating location of an event and converts it to and from a database row under seven
 * column keys that match the field names. The allocated count, attendees and capacity are kept as
 * strings, so callers must parse them before doing any arithmetic.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SeatingLocation
{
    public String ID="";
    public String Name="";
    public String EventID="";
    public String ParentID="";
    public String AllocatedCount="";
    public String Attendees="";
    public String Capacity="";

    /**
     * Only the name and ID appear in the debug string.
     */
    public String toString()
    {
        return "SeatingLocationName: "+Name+" SeatingLocationID "+ID;
    }

    public ContentValues getContentValue()
    {
        ContentValues values = new ContentValues();
        values.put("EventID",EventID);
        values.put("ID",ID);
        values.put("Name",Name);
        values.put("ParentID",ParentID);
        values.put("AllocatedCount",AllocatedCount);
        values.put("Attendees",Attendees);
        values.put("Capacity",Capacity);

        return  values;
    }

    public SeatingLocation()
    {

    }
    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor first.
     * A NULL column leaves the matching field null rather than empty.
     */
    public void setObject(Cursor cursor)
    {
        EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        ID= cursor.getString(cursor.getColumnIndex("ID"));
        Name= cursor.getString(cursor.getColumnIndex("Name"));
        Name =cursor.getString(cursor.getColumnIndex("Name"));
        ParentID= cursor.getString(cursor.getColumnIndex("ParentID"));
        AllocatedCount= cursor.getString(cursor.getColumnIndex("AllocatedCount"));
        Attendees= cursor.getString(cursor.getColumnIndex("Attendees"));
        Capacity= cursor.getString(cursor.getColumnIndex("Capacity"));

    }

}
