/*
 * Models one agenda entry for an event, covering timing, location, speakers, resources and flags
 * for Q&A, rating, voting and privacy, all kept as strings. getContentValue and setObject share
 * one fixed set of twenty-three column names, so an entry saved through the first loads back into
 * the same fields through the second. Five fields, agendaDate, agendaDay, agendaTime,
 * agendaTopicName and agendalocation, fall outside that set; they hold only what code assigns in
 * memory.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Agenda {
    public String eventID = "";
    public String agendaDate = "";
    public String agendaDay = "";
    public String agendaTime = "";
    public String agendaTopicName = "";
    public String agendalocation = "";
    public String attendee = "";
    public String conferenceDetails = "";
    public String endDate = "";
    public String endTime = "";
    /**
     * These flags are plain strings copied as stored; no parsing or checking of their values
     * happens in this class.
     */
    public String hasChild = "";
    public String instanceId = "";
    public String length = "";
    public String location = "";
    public String parentID = "";
    public String qaEnabled = "";
    public String ratingEnabled = "";
    public String speakers = "";
    public String startDate = "";
    public String startTime = "";
    public String title = "";
    public String type = "";
    public String typeName = "";
    public String votingEnabled = "";
    public String resources = "";
    public String privateView="";
    public String isPrivate= "";
    public String cannotView= "";

    /**
     * Most column names are the field name with a capital first letter, but isPrivate maps to
     * "Isprivate" and qaEnabled to "QAEnabled". These exact spellings must match both the table
     * and the keys setObject reads.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("EventId", eventID);
        values.put("Attendee", attendee);
        values.put("ConferenceDetails", conferenceDetails);
        values.put("EndDate", endDate);
        values.put("EndTime", endTime);
        values.put("InstanceId", instanceId);
        values.put("Length", length);
        values.put("Location", location);
        values.put("ParentID", parentID);
        values.put("Speakers", speakers);
        values.put("StartDate", startDate);
        values.put("StartTime", startTime);
        values.put("Title", title);
        values.put("Type", type);
        values.put("TypeName", typeName);
        values.put("Resources", resources);
        values.put("HasChild", hasChild);
        values.put("QAEnabled", qaEnabled);
        values.put("RatingEnabled", ratingEnabled);
        values.put("VotingEnabled", votingEnabled);
        values.put("Isprivate", isPrivate);
        values.put("PrivateView", privateView);
        values.put("CannotView", cannotView);
        return values;
    }

    /**
     * Loads the twenty-three mapped fields from the cursor's current row. The cursor must be on a
     * row and must carry each of those columns, since getColumnIndex returns -1 for an absent
     * name. The five unmapped fields keep whatever values they held before.
     */
    public void setObject(Cursor cursor) {
        eventID = cursor.getString(cursor.getColumnIndex("EventId"));
        attendee = cursor.getString(cursor.getColumnIndex("Attendee"));
        conferenceDetails = cursor.getString(cursor.getColumnIndex("ConferenceDetails"));
        endDate = cursor.getString(cursor.getColumnIndex("EndDate"));
        endTime = cursor.getString(cursor.getColumnIndex("EndTime"));
        instanceId = cursor.getString(cursor.getColumnIndex("InstanceId"));
        length = cursor.getString(cursor.getColumnIndex("Length"));
        location = cursor.getString(cursor.getColumnIndex("Location"));
        parentID = cursor.getString(cursor.getColumnIndex("ParentID"));
        speakers = cursor.getString(cursor.getColumnIndex("Speakers"));
        startDate = cursor.getString(cursor.getColumnIndex("StartDate"));
        startTime = cursor.getString(cursor.getColumnIndex("StartTime"));
        title = cursor.getString(cursor.getColumnIndex("Title"));
        type = cursor.getString(cursor.getColumnIndex("Type"));
        typeName = cursor.getString(cursor.getColumnIndex("TypeName"));
        resources = cursor.getString(cursor.getColumnIndex("Resources"));
        hasChild = cursor.getString(cursor.getColumnIndex("HasChild"));
        qaEnabled = cursor.getString(cursor.getColumnIndex("QAEnabled"));
        ratingEnabled = cursor.getString(cursor.getColumnIndex("RatingEnabled"));
        votingEnabled = cursor.getString(cursor.getColumnIndex("VotingEnabled"));
        isPrivate = cursor.getString(cursor.getColumnIndex("Isprivate"));
        privateView = cursor.getString(cursor.getColumnIndex("PrivateView"));
        cannotView = cursor.getString(cursor.getColumnIndex("CannotView"));

    }


}
