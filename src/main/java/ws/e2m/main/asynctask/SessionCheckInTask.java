/*
 * Sends the four check-in fields with the caller's access token through TaskCall.
 * ParseSessionCheckIn then decodes the answer using its ResponseID key. The optional loader is
 * dismissed before the parser reaches completeTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseSessionCheckIn;

/**
 * Checks the user in to a session (execute(eventID, sessionID, userID, check-in parameter)).
 */
public class SessionCheckInTask extends AsyncTask<String, Void, ParseSessionCheckIn> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public SessionCheckInTask(Activity activity, String accessToken, CompleteTask completeTask, boolean showLoader) {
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
    protected ParseSessionCheckIn doInBackground(String... params) {
        // A blank accessToken adds no explicit header, so ServerCall.post falls back to the token
        // saved in preferences. Params beyond four are ignored, and missing ones are sent as "".
        String response = TaskCall.post(activity, "/E2MService.svc/SessionCheckIn", accessToken, new String[]{"EventID", "SessionID", "UserID", "CheckInParam"}, params);
        ParseSessionCheckIn parser = new ParseSessionCheckIn();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseSessionCheckIn result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
