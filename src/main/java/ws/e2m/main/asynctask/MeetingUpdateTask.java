/*
 * Changes a meeting's status, saves any meetings returned in the reply and gives the parser to the
 * caller. The event ID is not an argument. It is read from the UtilClass singleton's current event
 * on the worker thread, so that must be set before execute.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseUpdateMeeting;
import ws.e2m.main.util.UtilClass;

/**
 * Updates a meeting's status (execute(meetingID, status, remarks, userID)); stores the meetings the
 * answer holds.
 */
public class MeetingUpdateTask extends AsyncTask<String, Void, ParseUpdateMeeting> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MeetingUpdateTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseUpdateMeeting doInBackground(String... params) {
        // Arguments: meeting ID, status, remarks, user ID; no access token is sent.
        String response = TaskCall.post(activity, "/E2MService.svc/UpdateMeetingStatus", null, new String[]{"MeetingID", "Status", "Remarks", "UserID"}, params);
        ParseUpdateMeeting parser = new ParseUpdateMeeting();
        parser.doParse(response, UtilClass.getInstance().currentevents.eventID, TaskCall.key(response));
        // A null list leaves the stored meetings untouched.
        if (parser.meetingList != null) {
            // Writes go through the shared handler instance, not one injected through the
            // constructor.
            DataBaseHandler.getInstance(activity).insertorupdateMeeting(parser.meetingList);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUpdateMeeting result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
