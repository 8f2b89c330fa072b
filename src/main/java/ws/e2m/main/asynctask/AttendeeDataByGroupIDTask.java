/*
 * Loads one page of an attendee group's members from the AttendeeDataByGroupID service. The parser
 * stores the members using the event and group ids. When a record count comes back, the page state
 * is saved as entity "2" pagination. The CompleteTask receives the parser on the main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAttendeeDataByGroupID;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches one page of an attendee group's members (execute(eventID, page, revision, sort type,
 * groupID)), stores them and the paging state.
 */
public class AttendeeDataByGroupIDTask extends AsyncTask<String, Void, ParseAttendeeDataByGroupID> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AttendeeDataByGroupIDTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAttendeeDataByGroupID doInBackground(String... params) {
        // Unlike the event list, the fifth value is GroupID rather than UserID; the order is
        // EventID, PageNo, RevisionNo, SortType, GroupID.
        String response = TaskCall.post(activity, "/E2MService.svc/AttendeeDataByGroupID", null, new String[]{"EventID", "PageNo", "RevisionNo", "SortType", "GroupID"}, params);
        ParseAttendeeDataByGroupID parser = new ParseAttendeeDataByGroupID();
        // The parser stores the rows itself, scoped by event id params[0] and group id params[4].
        parser.doParse(dbHandler, response, params[0], params[4]);
        // Paging is saved only when recordCount is non-blank, so an empty or failed answer keeps
        // the previous state.
        if (!UtilClass.isNullOrBlank(parser.recordCount)) {
            // Saved under entity type "2" with the current UtilClass user, not the group id, so
            // paging is kept per event and user rather than per group.
            dbHandler.insertorupdateEntityPagination("2", params[0], UtilClass.getInstance().user.userID, parser.currentPage, parser.recordCount, parser.revisionNo);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAttendeeDataByGroupID result) {
        completeTask.completeTask(result);
    }
}
