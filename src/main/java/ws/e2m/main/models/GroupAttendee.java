/*
 * Holds one attendee group of an event (name, display order and taxonomy type) plus an in-memory
 * selected flag. getContentValue and setObject convert only the five stored fields, so selected
 * starts false for every object loaded from a cursor.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GroupAttendee {
    /*
    * Group attributes.
    * */
    public String eventID ,groupID = "",groupName="", groupDisplayOrder="", groupTaxonomyType="";
    private boolean selected= false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Flips selected, so calling it twice restores the previous state.
     */
    public void toggleChecked() {
        selected = !selected;
    }

    /*
    * To print Object value.
    * */
    public String toString() {
        // Prints only groupID and groupDisplayOrder.
        return "ID:" + groupID + "  NAME:" + groupDisplayOrder ;
    }

    /*
    * To get ContentValues.
    * */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        // eventID has no initializer in the field list, so it stays null until set and is then put
        // as a null value.
        values.put("EventID", eventID);
        values.put("GroupID", groupID);
        values.put("GroupName", groupName);
        // The column is spelled GroupDisplayorder with a lowercase o, and setObject reads the same
        // spelling.
        values.put("GroupDisplayorder", groupDisplayOrder);
        values.put("GroupTaxonomyType", groupTaxonomyType);
        return values;
    }

    /*
    * To set the object from DB cursor.
    * */
    public void setObject(Cursor mCursor) {
        /*
        * To get data from DataBase.
        * */
        eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
        groupID = mCursor.getString(mCursor.getColumnIndex("GroupID"));
        groupName = mCursor.getString(mCursor.getColumnIndex("GroupName"));
        groupDisplayOrder = mCursor.getString(mCursor.getColumnIndex("GroupDisplayorder"));
        groupTaxonomyType = mCursor.getString(mCursor.getColumnIndex("GroupTaxonomyType"));
    }
}
