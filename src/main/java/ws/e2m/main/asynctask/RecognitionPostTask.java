/*
 * Sends a recognition badge with feedback to an attendee and passes the parsed reply to the
 * caller. execute takes event ID, attendee ID, badge ID, user ID and feedback in that order. A
 * progress dialog always covers the call, and nothing is stored here.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericRecognitionPostParser;

/**
 * Sends a recognition badge to an attendee (execute(eventID, attendeeID, badgeID, userID, feedback)).
 */
public class RecognitionPostTask extends AsyncTask<String, Void, GenericRecognitionPostParser> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final String accessToken;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public RecognitionPostTask(Activity activity, DataBaseHandler dbHandler, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected GenericRecognitionPostParser doInBackground(String... params) {
        // The five names follow the order of the execute arguments, so both must change together.
        String response = TaskCall.post(activity, "/E2MService.svc/RecognitionPost", accessToken, new String[]{"EventID", "AttendeeID", "BadgeID", "UserID", "Feedback"}, params);
        GenericRecognitionPostParser parser = new GenericRecognitionPostParser();
        // The parser reads the response without a key.
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(GenericRecognitionPostParser result) {
        ServerCall.hideLoader(loader);
        // The callback runs on the UI thread after the dialog is hidden, and gets the parser with
        // the reply's fields.
        completeTask.completeTask(result);
    }
}
