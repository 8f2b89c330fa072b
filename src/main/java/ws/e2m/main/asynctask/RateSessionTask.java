/*
 * Sends a rating with an optional comment for one session and passes the parsed reply to the
 * caller. execute takes user ID, event ID, session ID, rating and comment in that order. The
 * dialog is optional, chosen at construction.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseRateSession;

/**
 * Rates a session (execute(userID, eventID, sessionID, rating, comment)).
 */
public class RateSessionTask extends AsyncTask<String, Void, ParseRateSession> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public RateSessionTask(Activity activity, String accessToken, CompleteTask completeTask, boolean showLoader) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        // loader stays null when the flag is false, and onPostExecute hides it either way.
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected ParseRateSession doInBackground(String... params) {
        // Rating and comment travel as strings, like every other value passed to execute.
        String response = TaskCall.post(activity, "/E2MService.svc/RateSession", accessToken, new String[]{"UserID", "EventID", "SessionID", "Rating", "Comment"}, params);
        ParseRateSession parser = new ParseRateSession();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseRateSession result) {
        // The dialog is hidden before the callback so the caller can open new UI at once.
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
