/*
 * One key/value entry of a layout, with persisted columns plus an in-memory selected flag, and
 * equality defined by key alone.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LayoutChild {
    /**
     * key and value are saved under ChildKey and ChildValue. isPrivate defaults to the string
     * "false" and eventID to null.
     */
    public String eventID, layoutFor = "", key = "", value = "", isPrivate="false",displayOrder="",taxonomyType="";
    /**
     * Selection state only; getContentValue and setObject ignore it.
     */
    public boolean selected;
    @Override
    public String toString() {
        return "key: " + key + " value: " + value+" display order: "+displayOrder;
    }

    public ContentValues getContentValue(){
        ContentValues contentValues=new ContentValues();
        contentValues.put("EventID",eventID);
        contentValues.put("LayoutFor",layoutFor);
        contentValues.put("ChildKey",key);
        contentValues.put("ChildValue",value);
        contentValues.put("DisplayOrder",displayOrder);
        contentValues.put("TaxonomyType",taxonomyType);
        contentValues.put("IsPrivate",isPrivate);
        return contentValues;
    }
    public void setObject(Cursor cursor){
        this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
        this.layoutFor=cursor.getString(cursor.getColumnIndex("LayoutFor"));
        this.key=cursor.getString(cursor.getColumnIndex("ChildKey"));
        this.value=cursor.getString(cursor.getColumnIndex("ChildValue"));
        this.isPrivate=cursor.getString(cursor.getColumnIndex("IsPrivate"));
        this.displayOrder=cursor.getString(cursor.getColumnIndex("DisplayOrder"));
        this.taxonomyType=cursor.getString(cursor.getColumnIndex("TaxonomyType"));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    @Override
    public boolean equals(Object o) {


        // Two children are equal when their keys match ignoring case, so "Room" equals "room";
        // value, order and selection are not compared. A null argument returns false, and any
        // other non-LayoutChild argument makes the cast throw ClassCastException. An argument with
        // a null key throws NullPointerException.
        LayoutChild layoutChild = (LayoutChild) o;
        if(layoutChild != null && layoutChild.key.equalsIgnoreCase(key)){
            return  true;
        }else{
            return  false;
        }



    }
}
