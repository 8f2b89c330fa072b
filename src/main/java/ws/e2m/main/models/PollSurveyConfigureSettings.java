/*
 * Keeps per-event action settings for polls and for surveys (a code, a name, a score and a maximum
 * score for each) and maps them to and from a database row. getContentValue and setObject use the
 * same nine column names, so a saved row loads back into identical fields. The field names match
 * the Action fields of PollSurveyResponse, where each poll and survey pair is merged into a single
 * request key.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollSurveyConfigureSettings {

    /**
     * Event key for the row; every other field is a text value, empty by default.
     */
    public  String eventID 						    = "";

    public String ActionCodePoll 					= "";
    public String ActionCodeSurvey 					= "";
    public String ActionMaxScorePoll 				= "";
    public String ActionMaxScoreSurvey 			    = "";
    public String ActionNamePoll 					= "";
    public String ActionNameSurvey 				    = "";
    public String ActionScorePoll 				    = "";
    public String ActionScoreSurvey 				= "";


    /**
     * Logs only the event id and three of the action fields.
     */
    @Override
    public String toString() {
        return "eventID: " + eventID
                + " ActionCodePoll: " + ActionCodePoll
                + "ActionCodeSurvey: " + ActionCodeSurvey
                + " ActionMaxScorePoll: " + ActionMaxScorePoll;

    }


    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("EventID", eventID);
        cv.put("ActionCodePoll", ActionCodePoll);
        cv.put("ActionCodeSurvey", ActionCodeSurvey);
        cv.put("ActionMaxScorePoll", ActionMaxScorePoll);
        cv.put("ActionMaxScoreSurvey", ActionMaxScoreSurvey);
        cv.put("ActionNamePoll", ActionNamePoll);
        cv.put("ActionNameSurvey", ActionNameSurvey);
        cv.put("ActionScorePoll", ActionScorePoll);
        cv.put("ActionScoreSurvey", ActionScoreSurvey);
        return cv;
    }

    /**
     * Reads the current cursor row by column name. The poll and survey columns are read separately
     * and are not merged here.
     */
    public void setObject(Cursor cursor) {

        this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));

        this.ActionCodePoll = cursor.getString(cursor.getColumnIndex("ActionCodePoll"));

        this.ActionCodeSurvey = cursor.getString(cursor.getColumnIndex("ActionCodeSurvey"));

        this.ActionMaxScorePoll = cursor.getString(cursor.getColumnIndex("ActionMaxScorePoll"));

        this.ActionMaxScoreSurvey = cursor.getString(cursor.getColumnIndex("ActionMaxScoreSurvey"));

        this.ActionNamePoll = cursor.getString(cursor.getColumnIndex("ActionNamePoll"));

        this.ActionNameSurvey = cursor.getString(cursor.getColumnIndex("ActionNameSurvey"));

        this.ActionScorePoll = cursor.getString(cursor.getColumnIndex("ActionScorePoll"));

        this.ActionScoreSurvey = cursor.getString(cursor.getColumnIndex("ActionScoreSurvey"));

    }

}
