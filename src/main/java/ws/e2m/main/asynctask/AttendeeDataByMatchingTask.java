/*
 * Loads one page of attendees matched to a user from the AttendeeDataByMatching service. The
 * parser stores them for the event and user, and any returned page state is saved as entity "1"
 * pagination. The CompleteTask gets the parser on the main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAttendeeDataByMatching;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches one page of the attendees matching the user's interests (execute(eventID, page, revision,
 * sort type, userID)), stores them and the paging state.
 */
public class AttendeeDataByMatchingTask extends AsyncTask<String, Void, ParseAttendeeDataByMatching> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AttendeeDataByMatchingTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAttendeeDataByMatching doInBackground(String... params) {
        // Sent without an access token. Fields by position are EventID, PageNo, RevisionNo,
        // SortType and UserID, so params[4] is the user.
        String response = TaskCall.post(activity, "/E2MService.svc/AttendeeDataByMatching", null, new String[]{"EventID", "PageNo", "RevisionNo", "SortType", "UserID"}, params);
        ParseAttendeeDataByMatching parser = new ParseAttendeeDataByMatching();
        // Rows are stored inside doParse for event params[0] and user params[4], on this
        // background thread.
        parser.doParse(dbHandler, response, params[0], params[4]);
        // Without a non-blank recordCount, the saved paging state for this list stays as it was.
        if (!UtilClass.isNullOrBlank(parser.recordCount)) {
            // Entity type "1" separates this list's paging from the group list's "2". Here the
            // user comes from params[4], not from UtilClass.
            dbHandler.insertorupdateEntityPagination("1", params[0], params[4], parser.currentPage, parser.recordCount, parser.revisionNo);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAttendeeDataByMatching result) {
        completeTask.completeTask(result);
    }
}
