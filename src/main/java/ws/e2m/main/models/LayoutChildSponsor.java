/*
 * A key/value layout entry saved to and loaded from a row, plus a selected flag kept only in
 * memory. It has no taxonomy column and no equals override, so list lookups compare object
 * identity.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LayoutChildSponsor {
    /**
     * Display order is stored under the Displayorder column, with a lowercase o, and is kept as a
     * string, so sorting it as text puts "10" before "9".
     */
    public String eventID, layoutFor = "", key = "", value = "", Displayorder = "",isPrivate="false";
    public boolean selected;
    @Override
    public String toString() {
        return "key: " + key + " value: " + value;
    }

    public ContentValues getContentValue(){
        ContentValues contentValues=new ContentValues();
        contentValues.put("EventID",eventID);
        contentValues.put("LayoutFor",layoutFor);
        contentValues.put("ChildKey",key);
        contentValues.put("ChildValue",value);
        contentValues.put("Displayorder",Displayorder);
        contentValues.put("IsPrivate",isPrivate);
        return contentValues;
    }
    public void setObject(Cursor cursor){
        this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
        this.layoutFor=cursor.getString(cursor.getColumnIndex("LayoutFor"));
        this.key=cursor.getString(cursor.getColumnIndex("ChildKey"));
        this.value=cursor.getString(cursor.getColumnIndex("ChildValue"));
        this.Displayorder=cursor.getString(cursor.getColumnIndex("Displayorder"));
        this.isPrivate=cursor.getString(cursor.getColumnIndex("IsPrivate"));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
