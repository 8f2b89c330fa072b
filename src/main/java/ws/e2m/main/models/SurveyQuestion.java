/*
 * Survey question stored as one database row. getContentValue and setObject share the keys
 * EventId, Id, Title, DisplayOrder, SurveyId, IsMandatory, Type and ShowOptional, so a written
 * question reads back field for field.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SurveyQuestion {


    /**
     * eventID is the only field without an empty-string default, and it stays null until set.
     */
    public String eventID;
    public String instanceId="";

    public String title="";


    public String displayOrder="";
    public String surveyId="";
    /**
     * isMandatory, type and showOptional are kept as raw strings; nothing here parses them.
     */
    public String isMandatory="";
    public String type="";
    public String showOptional="";

    public String toString() {
        return "eventID: " + eventID + " instanceId: " + instanceId+"Title:"+title+"displayOrder:"+displayOrder+
                "surveyId:"+surveyId+"displayOrder:"+displayOrder+"isMandatory:"+isMandatory+"type:"+type+"showOptional"+showOptional;

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventId", eventID);
        cv.put("Id", instanceId);
        cv.put("Title", title);
        cv.put("DisplayOrder", displayOrder);
        cv.put("SurveyId", surveyId);
        cv.put("IsMandatory", isMandatory);
        cv.put("Type", type);
        cv.put("ShowOptional", showOptional);

        return cv;
    }

    /**
     * Reads the current row of c. A column missing from the cursor gives index -1 from
     * getColumnIndex.
     */
    public void setObject(Cursor c) {

        eventID = c.getString(c.getColumnIndex("EventId"));
        instanceId = c.getString(c.getColumnIndex("Id"));
        title = c.getString(c.getColumnIndex("Title"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        surveyId = c.getString(c.getColumnIndex("SurveyId"));
        isMandatory = c.getString(c.getColumnIndex("IsMandatory"));
        type = c.getString(c.getColumnIndex("Type"));
        showOptional = c.getString(c.getColumnIndex("ShowOptional"));

    }
}
