/*
 * Holds one poll row and copies it to and from SQLite. getContentValue turns the fields into a
 * ContentValues whose keys are the column names, and setObject fills the fields back from a Cursor
 * using the same names, so a row written by one is read back by the other. Most flags, numbers and
 * times are kept as text exactly as stored. Only IsAnonymous and IsAnonymousMandatory are real
 * booleans, converted to and from "true"/"false" at each end.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppPoll {
    public String eventID;
    /**
     * Flags such as isTimerEnable and IsExpired are plain strings, not booleans, so callers
     * compare their text; each maps to the column of the same name, with pollType stored under
     * "PollType".
     */
    public String instanceId,sessionId,duration,startsAt,isTimerEnable,IsAnoymousVoting,
            IsShowResult,IsPieChartEnable,IsBarChartEnable,IsBothChartEnable,IsCommentModerated,
            Title,DisplayOrder,SuccessMessage,FailureMessage,IsExpired,IsCompleted,RevisionNo,
            ActivationType,ActivatedOn,DeactivatedOn,PollEnity, EntityID, EntityName,
            EntityStartDate, EntityStartTime, EntityEndTime, EntityLocation, EntityClosingTimeText,
            EntitySubmitted;

    /**
     * These are the only fields the class converts: written as String.valueOf text and parsed back
     * with Boolean.parseBoolean.
     */
    public boolean IsAnonymous, IsAnonymousMandatory;
    /**
     * type is neither written by getContentValue nor read by setObject, so it lives only in
     * memory.
     */
    public String pollType, type;

    /**
     * Every String field except eventID starts as ""; eventID stays null until a caller or
     * setObject assigns it.
     */
    public AppPoll() {
        instanceId = sessionId = duration = startsAt = isTimerEnable = IsAnoymousVoting = IsShowResult =
                IsPieChartEnable = IsBarChartEnable = IsBothChartEnable = IsCommentModerated = Title =
                        DisplayOrder = SuccessMessage = FailureMessage = IsExpired = IsCompleted = RevisionNo =
                                ActivationType = ActivatedOn = DeactivatedOn = PollEnity = EntityID = EntityName =
                                        EntityStartDate = EntityStartTime = EntityEndTime = EntityLocation =
                                                EntityClosingTimeText = EntitySubmitted = pollType = type = "";
    }

    @Override
    public String toString() {
        // Labels are joined with no separator, so Title "Quiz" and DisplayOrder "2" print as
        // "Title:QuizdisplayOrder:2"; the output is meant for logs only.
        return "eventID: " + eventID + " InstaceID: " + instanceId + "Title:" + Title +
                "displayOrder:" + DisplayOrder + "successMessage:" + SuccessMessage +
                "failureMessage:" + FailureMessage + "isCompleted:" + IsCompleted + "RevisionNo:" +
                RevisionNo + "IsAnonymous:" + String.valueOf(IsAnonymous) +
                "IsAnonymousMandatory:" + String.valueOf(IsAnonymousMandatory);
    }

    /**
     * Each key written here is read back by setObject under the same name. Adding a field means
     * adding it in both places and to the table.
     */
    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();
        values.put("EventId", eventID);
        values.put("Id", instanceId);
        values.put("SessionId", sessionId);
        values.put("Duration", duration);
        values.put("StartsAt", startsAt);
        values.put("IsTimerEnable", isTimerEnable);
        values.put("IsAnoymousVoting", IsAnoymousVoting);
        values.put("IsShowResult", IsShowResult);
        values.put("IsPieChartEnable", IsPieChartEnable);
        values.put("IsBarChartEnable", IsBarChartEnable);
        values.put("IsBothChartEnable", IsBothChartEnable);
        values.put("IsCommentModerated", IsCommentModerated);
        values.put("Title", Title);
        values.put("DisplayOrder", DisplayOrder);
        values.put("SuccessMessage", SuccessMessage);
        values.put("FailureMessage", FailureMessage);
        values.put("IsExpired", IsExpired);
        values.put("IsCompleted", IsCompleted);
        values.put("RevisionNo", RevisionNo);
        // String.valueOf turns false into "false", which parseBoolean later maps back to false.
        values.put("IsAnonymous", String.valueOf(IsAnonymous));
        values.put("IsAnonymousMandatory", String.valueOf(IsAnonymousMandatory));
        values.put("ActivationType", ActivationType);
        values.put("ActivatedOn", ActivatedOn);
        values.put("DeactivatedOn", DeactivatedOn);
        values.put("PollEnity", PollEnity);
        values.put("EntityID", EntityID);
        values.put("EntityName", EntityName);
        values.put("EntityStartDate", EntityStartDate);
        values.put("EntityStartTime", EntityStartTime);
        values.put("EntityEndTime", EntityEndTime);
        values.put("EntityLocation", EntityLocation);
        values.put("EntityClosingTimeText", EntityClosingTimeText);
        values.put("EntitySubmitted", EntitySubmitted);
        values.put("PollType", pollType);

        return values;
    }

    /**
     * The cursor must already sit on a row. Each field is looked up by its column name, so the
     * query must return every column named here.
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventId"));
        instanceId = cursor.getString(cursor.getColumnIndex("Id"));
        sessionId = cursor.getString(cursor.getColumnIndex("SessionId"));
        duration = cursor.getString(cursor.getColumnIndex("Duration"));
        startsAt = cursor.getString(cursor.getColumnIndex("StartsAt"));
        isTimerEnable = cursor.getString(cursor.getColumnIndex("IsTimerEnable"));
        IsAnoymousVoting = cursor.getString(cursor.getColumnIndex("IsAnoymousVoting"));
        IsShowResult = cursor.getString(cursor.getColumnIndex("IsShowResult"));
        IsPieChartEnable = cursor.getString(cursor.getColumnIndex("IsPieChartEnable"));
        IsBarChartEnable = cursor.getString(cursor.getColumnIndex("IsBarChartEnable"));
        IsBothChartEnable = cursor.getString(cursor.getColumnIndex("IsBothChartEnable"));
        IsCommentModerated = cursor.getString(cursor.getColumnIndex("IsCommentModerated"));
        Title = cursor.getString(cursor.getColumnIndex("Title"));
        DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
        SuccessMessage = cursor.getString(cursor.getColumnIndex("SuccessMessage"));
        FailureMessage = cursor.getString(cursor.getColumnIndex("FailureMessage"));
        IsExpired = cursor.getString(cursor.getColumnIndex("IsExpired"));
        IsCompleted = cursor.getString(cursor.getColumnIndex("IsCompleted"));
        RevisionNo = cursor.getString(cursor.getColumnIndex("RevisionNo"));

        // parseBoolean yields true only for "true" in any case; null, "" or "1" all give false.
        IsAnonymous = Boolean.parseBoolean(cursor.getString(cursor
                .getColumnIndex("IsAnonymous")));
        IsAnonymousMandatory = Boolean.parseBoolean(cursor.getString(cursor
                .getColumnIndex("IsAnonymousMandatory")));

        ActivationType = cursor.getString(cursor.getColumnIndex("ActivationType"));
        ActivatedOn = cursor.getString(cursor.getColumnIndex("ActivatedOn"));
        DeactivatedOn = cursor.getString(cursor.getColumnIndex("DeactivatedOn"));
        PollEnity = cursor.getString(cursor.getColumnIndex("PollEnity"));
        EntityID = cursor.getString(cursor.getColumnIndex("EntityID"));
        EntityName = cursor.getString(cursor.getColumnIndex("EntityName"));
        EntityStartDate = cursor.getString(cursor.getColumnIndex("EntityStartDate"));
        EntityStartTime = cursor.getString(cursor.getColumnIndex("EntityStartTime"));
        EntityEndTime = cursor.getString(cursor.getColumnIndex("EntityEndTime"));
        EntityLocation = cursor.getString(cursor.getColumnIndex("EntityLocation"));
        EntityClosingTimeText = cursor.getString(cursor.getColumnIndex("EntityClosingTimeText"));
        EntitySubmitted = cursor.getString(cursor.getColumnIndex("EntitySubmitted"));
        pollType = cursor.getString(cursor.getColumnIndex("PollType"));
    }
}
