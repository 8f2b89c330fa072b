/*
 * Pulls the user's meetings changed since a revision number, writes them through
 * DataBaseHandler.getInstance(activity) and returns the parser to the caller. It uses that shared
 * instance rather than a handler passed in, and it shows the dialog on every run.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseMeeting;

/**
 * Fetches the user's meetings changed since the given revision (execute(eventID, revision, parentID,
 * userID)) and stores them.
 */
public class MeetingFetchTask extends AsyncTask<String, Void, ParseMeeting> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MeetingFetchTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseMeeting doInBackground(String... params) {
        // Arguments: event ID, revision number, parent ID and user ID, in that order.
        String response = TaskCall.post(activity, "/E2MService.svc/Meetings", null, new String[]{"EventID", "RevisionNo", "ParentID", "UserID"}, params);
        ParseMeeting parser = new ParseMeeting();
        // params[2] (parent ID) and params[0] (event ID) are forwarded to the parser along with a
        // fixed "0".
        parser.doParse(response, "0", params[2], params[0], TaskCall.key(response));
        if (parser.meetingList != null) {
            DataBaseHandler.getInstance(activity).insertorupdateMeeting(parser.meetingList);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMeeting result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
