/*
 * Runs one paged attendee-group request off the main thread. doInBackground posts the five execute
 * arguments and hands the answer, with the event id, to the parser. It then saves the parser's
 * paging state. onPostExecute passes the parser to the callback on the main thread. The execute
 * arguments must come in the order of the field names in the post call.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAttendeeGroupsDataByEventID;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches one page of the event's attendee groups (execute(eventID, page, revision, sort type,
 * userID)), stores them and the paging state.
 */
public class AttendeeGroupsByEventIDTask extends AsyncTask<String, Void, ParseAttendeeGroupsDataByEventID> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AttendeeGroupsByEventIDTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAttendeeGroupsDataByEventID doInBackground(String... params) {
        // null is passed in place of an access token, so this request goes without one.
        String response = TaskCall.post(activity, "/E2MService.svc/AttendeeGroupsByEventID", null, new String[]{"EventID", "PageNo", "RevisionNo", "SortType", "UserID"}, params);
        ParseAttendeeGroupsDataByEventID parser = new ParseAttendeeGroupsDataByEventID();
        parser.doParse(dbHandler, response, params[0]);
        // Paging state is saved only when the answer carried a record count; otherwise no
        // pagination row is written. The row is keyed by the literal "1", the event id (params[0])
        // and the user id (params[4]).
        if (!UtilClass.isNullOrBlank(parser.recordCount)) {
            dbHandler.insertorupdateEntityPagination("1", params[0], params[4], parser.currentPage, parser.recordCount, parser.revisionNo);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAttendeeGroupsDataByEventID result) {
        completeTask.completeTask(result);
    }
}
