/*
 * Loads one page of the event's attendees from the AttendeeDataByEventID service. The parser
 * receives the database handler and stores the attendees itself. When the answer carries a record
 * count, the page, total and revision are saved as the event's attendee pagination. The
 * CompleteTask then receives the parser on the main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAttendeeDataByEventID;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches one page of the event's attendees (execute(eventID, page, revision, sort type, userID)),
 * stores them and the paging state.
 */
public class AttendeeDataByEventIDTask extends AsyncTask<String, Void, ParseAttendeeDataByEventID> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AttendeeDataByEventIDTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAttendeeDataByEventID doInBackground(String... params) {
        // No access token is sent. Values map to EventID, PageNo, RevisionNo, SortType and UserID
        // by position.
        String response = TaskCall.post(activity, "/E2MService.svc/AttendeeDataByEventID", null, new String[]{"EventID", "PageNo", "RevisionNo", "SortType", "UserID"}, params);
        ParseAttendeeDataByEventID parser = new ParseAttendeeDataByEventID();
        // Gets dbHandler and the event id, params[0], so storing the rows happens inside doParse
        // on this background thread.
        parser.doParse(dbHandler, response, params[0]);
        // A null or blank recordCount, as after a failed call, leaves the stored paging state
        // unchanged.
        if (!UtilClass.isNullOrBlank(parser.recordCount)) {
            // Pagination is keyed by event id alone here; the group and matching lists keep theirs
            // in a separate entity-keyed table.
            dbHandler.insertorupdateAttendeePagination(params[0], parser.currentPage, parser.recordCount, parser.revisionNo);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAttendeeDataByEventID result) {
        completeTask.completeTask(result);
    }
}
