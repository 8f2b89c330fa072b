/*
 * Reports the user as safe for an event and gives the parsed reply to the caller. The dialog is
 * shown on every run and is dismissed before the callback runs on the main thread; the request and
 * parse run on the worker thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseMarkedAsSafe;

/**
 * Marks the user as safe (execute(eventID, userID)).
 */
public class MarkAsSafeTask extends AsyncTask<String, Void, ParseMarkedAsSafe> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MarkAsSafeTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseMarkedAsSafe doInBackground(String... params) {
        // Values must come as event ID, then user ID, to match these names.
        String response = TaskCall.post(activity, "/E2MService.svc/MarkAsSafe", accessToken, new String[]{"EventID", "UserID"}, params);
        ParseMarkedAsSafe parser = new ParseMarkedAsSafe();
        // The parser receives both the response and the key that TaskCall.key derives from it.
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMarkedAsSafe result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
