/*
 * Represents one poll question and maps it to and from a database row. getContentValue writes
 * eight named columns and setObject reads those same eight names, so a question saved and reloaded
 * keeps its values. Title, type, order and the mandatory and optional flags are all stored as
 * text.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollQuestion {

    /**
     * Unlike the other fields it has no initializer, so it is null until assigned or loaded.
     */
    public String EventId;

    public String instanceId = "";

    public String PollId = "";

    public String title = "";

    public String Type = "";

    public String DisplayOrder = "";

    public String isMandatory = "";

    public String showOptional = "";

    @Override
    public String toString() {
        return "eventID: " + EventId
                + " instanceId: " + instanceId
                + "Title:" + title
                + "displayOrder:" + DisplayOrder
                + "PollId:" + PollId
                + "displayOrder:" + DisplayOrder
                + "type:" + Type
                + "isMandatory:" + isMandatory
                + "showOptional" + showOptional
                ;

    }

    /**
     * These column keys must stay identical to the ones read in setObject; renaming a key on only
     * one side breaks the round trip.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventId", this.EventId);
        cv.put("Id", this.instanceId);
        cv.put("Title", this.title);
        cv.put("DisplayOrder", this.DisplayOrder);
        cv.put("PollId", this.PollId);
        cv.put("Type", this.Type);
        cv.put("IsMandatory", this.isMandatory);
        cv.put("ShowOptional", this.showOptional);
        return cv;
    }

    /**
     * Expects the cursor to be on a row; isMandatory and showOptional map to the capitalised
     * column names.
     */
    public void setObject(Cursor cursor) {

        this.EventId = cursor.getString(cursor.getColumnIndex("EventId"));

        this.instanceId = cursor.getString(cursor.getColumnIndex("Id"));

        this.title = cursor.getString(cursor.getColumnIndex("Title"));

        this.DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));

        this.PollId = cursor.getString(cursor.getColumnIndex("PollId"));

        this.Type = cursor.getString(cursor.getColumnIndex("Type"));

        this.isMandatory = cursor.getString(cursor.getColumnIndex("IsMandatory"));

        this.showOptional = cursor.getString(cursor.getColumnIndex("ShowOptional"));

    }


}
