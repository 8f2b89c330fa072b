/*
 * Holds one resource row as strings and converts it to and from a SQLite row. getContentValue
 * builds the ContentValues for an insert or update, and setObject fills the fields back from the
 * current row of a Cursor. Both use the same twenty column keys, so a stored object reads back
 * with those fields unchanged. The category fields and resdownloadCount are never written to or
 * read from the row, so they exist only in memory.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Resource
{
    public String eventID="";
    public String instanceID="";
    public String resourceName="";
    public String resourceTypeID="";
    public String resourceURL="";
    public String resourceId="";
    public String entityType="";
    public String isFile="";
    public String IsPresentation="";
    public String FileAttribute="";
    public String TypeID="";
    public String IsEventBrif="";
    public String IsInternal="";
    public String LastModifiedDate="";
    public String TypeName="";
    public String ViewCount="";
    public String isDownloaded="";
    public String categoryName="";
    public String categoryId="";
    /**
     * Unlike the other strings this starts as null, not empty.
     */
    public String resdownloadCount;
    public boolean isCategory=false;
    public String categoryCaption="";
    public String categoryTitlecaption;
    public String isSecured="";
    public String ssoID="";
    /**
     * Defaults to the text "true", so an object that was never filled from a cursor still stores
     * IsEncrypted as "true".
     */
    public String isEncrypted="true";

    /**
     * Builds a debug string that leaves out eventID, resourceId, isDownloaded, isSecured and
     * ssoID; from IsEventBrif onward the labels have no space before them.
     */
    public String toString()
    {
        return "instanceID: "+instanceID+" resourceName: "+resourceName+" resourceTypeID: "+resourceTypeID+" resourceURL: "+resourceURL+" entityType: "+entityType+" IsPresentation: "+IsPresentation+" isFile: "+isFile+"IsEventBrif:"+IsEventBrif+"IsInternal:"+IsInternal+"LastModifiedDate:"+LastModifiedDate+"TypeName:"+TypeName+"ViewCount:"+ViewCount+"FileAttribute:"+FileAttribute+"TypeID:"+TypeID+"isEncrypted:"+isEncrypted;
    }

    /**
     * Keys are the table's column names, and some differ from the field names: isDownloaded goes
     * to IsDownloaded and ssoID to SSO_ID. setObject must read with the same keys.
     */
    public ContentValues getContentValue()
    {
        ContentValues values = new ContentValues();
        values.put("EventID",eventID);
        values.put("InstanceID",instanceID);
        values.put("ResourceName",resourceName);
        values.put("ResourceTypeID",resourceTypeID);
        values.put("ResourceURL",resourceURL);
        values.put("ResourceID",resourceId);
        values.put("entityType",entityType);
        values.put("isFile",isFile);
        values.put("IsPresentation",IsPresentation);
        values.put("FileAttribute",FileAttribute);
        values.put("TypeID",TypeID);
        values.put("IsEventBrif",IsEventBrif);
        values.put("IsInternal",IsInternal);
        values.put("LastModifiedDate",LastModifiedDate);
        values.put("TypeName",TypeName);
        values.put("ViewCount",ViewCount);
        values.put("IsDownloaded",isDownloaded);
        values.put("IsSecured",isSecured);
        values.put("SSO_ID",ssoID);
        values.put("IsEncrypted",isEncrypted);
        return  values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor to a row
     * first. A NULL column replaces the field's empty-string default with null.
     */
    public void setObject(Cursor cursor)
    {
        eventID = cursor.getString(cursor.getColumnIndex("EventID"));
        instanceID= cursor.getString(cursor.getColumnIndex("InstanceID"));
        resourceName= cursor.getString(cursor.getColumnIndex("ResourceName"));
        resourceTypeID = cursor.getString(cursor.getColumnIndex("ResourceTypeID"));
        resourceURL = cursor.getString(cursor.getColumnIndex("ResourceURL"));
        resourceId = cursor.getString(cursor.getColumnIndex("ResourceID"));
        entityType = cursor.getString(cursor.getColumnIndex("entityType"));
        isFile = cursor.getString(cursor.getColumnIndex("isFile"));
        IsPresentation = cursor.getString(cursor.getColumnIndex("IsPresentation"));
        FileAttribute = cursor.getString(cursor.getColumnIndex("FileAttribute"));
        TypeID = cursor.getString(cursor.getColumnIndex("TypeID"));
        IsEventBrif = cursor.getString(cursor.getColumnIndex("IsEventBrif"));
        IsInternal = cursor.getString(cursor.getColumnIndex("IsInternal"));
        LastModifiedDate = cursor.getString(cursor.getColumnIndex("LastModifiedDate"));
        TypeName = cursor.getString(cursor.getColumnIndex("TypeName"));
        ViewCount = cursor.getString(cursor.getColumnIndex("ViewCount"));
        isDownloaded = cursor.getString(cursor.getColumnIndex("IsDownloaded"));
        isSecured = cursor.getString(cursor.getColumnIndex("IsSecured"));
        ssoID = cursor.getString(cursor.getColumnIndex("SSO_ID"));
        isEncrypted = cursor.getString(cursor.getColumnIndex("IsEncrypted"));
    }

}
