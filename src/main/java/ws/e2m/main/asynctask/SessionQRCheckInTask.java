/*
 * Sends the same four check-in fields as a scanned-code check-in, with the caller's access token.
 * ParseSessionQRCheckIn then decodes the answer using its ResponseID key. When showLoader is set a
 * loader covers the call, and it is dismissed before the parser goes to completeTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseSessionQRCheckIn;

/**
 * Checks the user in to a session from a scanned code (execute(eventID, sessionID, userID, check-in
 * parameter)).
 */
public class SessionQRCheckInTask extends AsyncTask<String, Void, ParseSessionQRCheckIn> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public SessionQRCheckInTask(Activity activity, String accessToken, CompleteTask completeTask, boolean showLoader) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected ParseSessionQRCheckIn doInBackground(String... params) {
        // Params map onto the four names by position, and missing ones are sent as "". A blank
        // token falls back to the one saved in preferences.
        String response = TaskCall.post(activity, "/E2MService.svc/SessionQRCheckIn", accessToken, new String[]{"EventID", "SessionID", "UserID", "CheckInParam"}, params);
        ParseSessionQRCheckIn parser = new ParseSessionQRCheckIn();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseSessionQRCheckIn result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
