/*
 * Holds one survey row and copies it to and from SQLite. getContentValue writes each field under
 * its column name, and setObject reads those same names back, so the two methods must stay in
 * step. All values are kept as text, including RevisionNo and the activation times.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppSurvey {
    public String eventID;
    public String instanceId, title, displayOrder, successMessage, failureMessage, isCompleted,
            RevisionNo, ActivationType, ActivatedOn, DeactivatedOn;

    /**
     * All fields except eventID start as ""; eventID stays null until assigned.
     */
    public AppSurvey() {
        instanceId = title = displayOrder = successMessage = failureMessage = isCompleted =
                RevisionNo = ActivationType = ActivatedOn = DeactivatedOn = "";
    }

    @Override
    public String toString() {
        // Parts are joined without separators, so this is for logs only.
        return "eventID: " + eventID + " InstaceID: " + instanceId + "Title:" + title +
                "displayOrder:" + displayOrder + "successMessage:" + successMessage +
                "failureMessage:" + failureMessage + "isCompleted:" + isCompleted + "RevisionNo:" +
                RevisionNo;
    }

    /**
     * Every key here is the name setObject reads, so a new field needs both methods and a table
     * column.
     */
    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();
        values.put("EventId", eventID);
        values.put("Id", instanceId);
        values.put("Title", title);
        values.put("DisplayOrder", displayOrder);
        values.put("SuccessMessage", successMessage);
        values.put("FailureMessage", failureMessage);
        values.put("IsCompleted", isCompleted);
        values.put("RevisionNo", RevisionNo);
        values.put("ActivationType", ActivationType);
        values.put("ActivatedOn", ActivatedOn);
        values.put("DeactivatedOn", DeactivatedOn);

        return values;
    }

    /**
     * The cursor must already sit on a row containing every column named below.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventId"));
        instanceId = c.getString(c.getColumnIndex("Id"));
        title = c.getString(c.getColumnIndex("Title"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        successMessage = c.getString(c.getColumnIndex("SuccessMessage"));
        failureMessage = c.getString(c.getColumnIndex("FailureMessage"));
        isCompleted = c.getString(c.getColumnIndex("IsCompleted"));
        RevisionNo = c.getString(c.getColumnIndex("RevisionNo"));
        ActivationType = c.getString(c.getColumnIndex("ActivationType"));
        ActivatedOn = c.getString(c.getColumnIndex("ActivatedOn"));
        DeactivatedOn = c.getString(c.getColumnIndex("DeactivatedOn"));
    }
}
