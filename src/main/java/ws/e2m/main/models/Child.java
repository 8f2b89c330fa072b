/*
 * Holds a tab entry (id, text, layout code, display order, image data) and maps four of its fields
 * to and from a row tagged with event and user ids.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Child {
    public String ID = "0", TabText = "", LayoutFor = "", DisplayOrder = "",MenuLocalPath = "";
    public byte []MenuImageBlob;
    /**
     * The int becomes its decimal text, so 3 gives "3".
     */
    public Child(int layoutFor) {
        LayoutFor = "" + layoutFor;
    }

    /**
     * Concatenation turns a null argument into the text "null".
     */
    public Child(String layoutFor) {
        LayoutFor = "" + layoutFor;
    }

    @Override
    public String toString() {
        return "ID: " + ID + " TabText: " + TabText + " LayoutFor: " + LayoutFor +
                " DisplayOrder: " + DisplayOrder;
    }

    /**
     * The event and user ids come from the caller, not from fields. MenuImageBlob and
     * MenuLocalPath are not written.
     */
    public ContentValues getContentValue(String EventId, String userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("EventID", EventId);
        contentValues.put("userid", userId);
        contentValues.put("ID", ID);
        contentValues.put("TabText", TabText);
        contentValues.put("LayoutFor", LayoutFor);
        contentValues.put("DisplayOrder", DisplayOrder);
        return contentValues;
    }

    /**
     * Reads back only ID, TabText, LayoutFor and DisplayOrder; EventID and userid are not loaded
     * into this object.
     */
    public void setObject(Cursor cursor) {
        this.ID = cursor.getString(cursor.getColumnIndex("ID"));
        this.TabText = cursor.getString(cursor.getColumnIndex("TabText"));
        this.LayoutFor = cursor.getString(cursor.getColumnIndex("LayoutFor"));
        this.DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
    }
}
