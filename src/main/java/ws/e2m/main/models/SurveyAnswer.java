/*
 * Survey answer option stored as one database row. getContentValue and setObject use the same
 * keys, storing instanceId under Id and eventID under EventId.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SurveyAnswer {
    /**
     * eventID has no initializer, so it is null until it is assigned or read from a row.
     */
    public String eventID;
    public String instanceId="";
    public String title="";
    public String displayOrder="";
    public String surveyId="";
    public String questionId="";

    public String toString() {
        return "eventID: " + eventID + " instanceId: " + instanceId+"Title:"+title+"displayOrder:"+displayOrder+
                "surveyId:"+surveyId+"displayOrder:"+displayOrder+"questionId:"+questionId;

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventId", eventID);
        cv.put("Id", instanceId);
        cv.put("Title", title);
        cv.put("DisplayOrder", displayOrder);
        cv.put("SurveyId", surveyId);
        cv.put("QuestionId", questionId);

        return cv;
    }

    /**
     * Reads the cursor's current row, taking every column as text without conversion.
     */
    public void setObject(Cursor c) {

        eventID = c.getString(c.getColumnIndex("EventId"));
        instanceId = c.getString(c.getColumnIndex("Id"));
        title = c.getString(c.getColumnIndex("Title"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        surveyId = c.getString(c.getColumnIndex("SurveyId"));
        questionId = c.getString(c.getColumnIndex("QuestionId"));
    }
}
