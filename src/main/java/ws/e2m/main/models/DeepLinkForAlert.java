/*
 * Deep-link target for an alert (ids, name, link type, menu code and parent details), mapped to
 * and from a database row. getContentValue and setObject use the same ten column names, so a round
 * trip restores every field.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DeepLinkForAlert {
    /**
     * MenuCode and MappedMenu default to "0" here, while DeepLinkForBanner defaults them to "". An
     * unset field is written with its default.
     */
    public String ID = "", Name = "", EventID = "", ParentID = "", DeeplinkInstanceId = "",
            LinkType = "", MenuCode = "0", ParentTypeID = "", IsSystemMenu = "" ,MappedMenu = "0";

    public DeepLinkForAlert() {
    }

    /**
     * Shows only ID and Name: ID "12" with Name "Agenda" prints as "DeepLinkID: 12 DeepLinkName
     * Agenda".
     */
    @Override
    public String toString() {
        return "DeepLinkID: " + ID + " DeepLinkName " + Name;
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", ID);
        contentValues.put("Name", Name);
        contentValues.put("EventID", EventID);
        contentValues.put("ParentID", ParentID);
        contentValues.put("DeeplinkInstanceId", DeeplinkInstanceId);
        contentValues.put("LinkType", LinkType);
        contentValues.put("MenuCode", MenuCode);
        contentValues.put("ParentTypeID", ParentTypeID);
        contentValues.put("IsSystemMenu", IsSystemMenu);
        contentValues.put("MappedMenu", MappedMenu);
        return contentValues;
    }

    /**
     * Every field is overwritten from the row, so the "0" defaults apply only to objects not
     * loaded from a cursor.
     */
    public void setObject(Cursor cursor) {
        this.ID = cursor.getString(cursor.getColumnIndex("ID"));
        this.Name = cursor.getString(cursor.getColumnIndex("Name"));
        this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
        this.ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
        this.DeeplinkInstanceId = cursor.getString(cursor.getColumnIndex("DeeplinkInstanceId"));
        this.LinkType = cursor.getString(cursor.getColumnIndex("LinkType"));
        this.MenuCode = cursor.getString(cursor.getColumnIndex("MenuCode"));
        this.ParentTypeID = cursor.getString(cursor.getColumnIndex("ParentTypeID"));
        this.IsSystemMenu = cursor.getString(cursor.getColumnIndex("IsSystemMenu"));
        this.MappedMenu = cursor.getString(cursor.getColumnIndex("MappedMenu"));
    }
}
