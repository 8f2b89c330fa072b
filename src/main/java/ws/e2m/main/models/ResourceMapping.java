/*
 * Holds one mapping row of six string fields and converts it to and from a database row.
 * getContentValue writes it and setObject reads it back with the same column keys.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ResourceMapping
{
    public String eventID="";
    public String Id="";
    public String ResourceID="";
    public String Name="";
    public String EntityType="";
    public String MappedEntityID="";


    public ResourceMapping()
    {

    }

    public String toString()
    {
        return "eventID: "+eventID+" Id: "+Id+"ResourceID:"+ResourceID+"name:"+Name+"EntityType:"+EntityType+"MappedEntityID:"+MappedEntityID;
    }

    /**
     * The field Id is stored under the upper-case key ID, and setObject reads it back from that
     * same key.
     */
    public ContentValues getContentValue()
    {
        ContentValues values = new ContentValues();
        values.put("EventID",eventID);
        values.put("ID",Id);
        values.put("ResourceID",ResourceID);
        values.put("Name",Name);
        values.put("EntityType",EntityType);
        values.put("MappedEntityID",MappedEntityID);

        return  values;
    }

    /**
     * Reads the row the cursor currently points at. A NULL column replaces the empty-string
     * default with null.
     */
    public void setObject(Cursor cursor)
    {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        Id= cursor.getString(cursor.getColumnIndex("ID"));
        ResourceID= cursor.getString(cursor.getColumnIndex("ResourceID"));
        Name = cursor.getString(cursor.getColumnIndex("Name"));
        EntityType= cursor.getString(cursor.getColumnIndex("EntityType"));
        MappedEntityID= cursor.getString(cursor.getColumnIndex("MappedEntityID"));
    }

}
