/*
 * Validates a scanned attendee for a meeting check-in and passes the parsed reply to the caller.
 * The dialog is shown on every run, the request and parsing run on the worker thread, and the
 * callback runs on the main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseMeetingCheckIn;

/**
 * Checks in the user's meeting with a scanned attendee (execute(eventID, userID, attendeeID)).
 */
public class MeetingCheckInTask extends AsyncTask<String, Void, ParseMeetingCheckIn> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MeetingCheckInTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseMeetingCheckIn doInBackground(String... params) {
        // Expects the event ID, user ID and attendee ID in that order; no access token is sent.
        String response = TaskCall.post(activity, "/E2MService.svc/ValidateUserForMeeting", null, new String[]{"EventID", "UserID", "AttendeeID"}, params);
        ParseMeetingCheckIn parser = new ParseMeetingCheckIn();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMeetingCheckIn result) {
        ServerCall.hideLoader(loader);
        // Runs after the dialog has been dismissed.
        completeTask.completeTask(result);
    }
}
