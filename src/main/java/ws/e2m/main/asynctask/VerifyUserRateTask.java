/*
 * Requests a user's earlier ratings from VerifyUserRate behind a loader. It parses them with
 * access to the local database, then hands the parser to the callback on the UI thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseUserRateResponse;

/**
 * Fetches the user's earlier ratings for a session and rating form (execute(eventID, userID,
 * sessionID, rateMasterID)).
 */
public class VerifyUserRateTask extends AsyncTask<String, Void, ParseUserRateResponse> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public VerifyUserRateTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseUserRateResponse doInBackground(String... params) {
        // All four params are sent by position as EventID, UserID, SessionID and RateMasterID.
        String response = TaskCall.post(activity, "/E2MService.svc/VerifyUserRate", null, new String[]{"EventID", "UserID", "SessionID", "RateMasterID"}, params);
        ParseUserRateResponse parser = new ParseUserRateResponse();
        // The parser gets the database handler with the event and user IDs, and the rate-master ID
        // when at least four params were passed, else "". The session ID is sent to the server but
        // not given to the parser. Whatever the parser does with the database runs on this
        // background thread.
        parser.doParse(DataBaseHandler.getInstance(activity), response, params[0], params[1], params.length > 3 ? params[3] : "");
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUserRateResponse result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
