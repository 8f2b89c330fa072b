/*
 * Fetches an event's recognitions, recognition settings and recognition badges in one request and
 * stores each part, then returns the raw response. execute takes event ID and revision number, and
 * the event ID is also used to file every parsed part. The dialog is optional, chosen at
 * construction.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericRecognitionBadgeParser;
import ws.e2m.main.parser.GenericRecognitionParser;
import ws.e2m.main.parser.GenericRecognitionSettingsParser;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's recognitions with its recognition settings and badges (execute(eventID, revision)) and stores them.
 */
public class RecognitionGetTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final boolean showLoader;
    private final String accessToken;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public RecognitionGetTask(Activity activity, DataBaseHandler dbHandler, boolean showLoader, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.showLoader = showLoader;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        // loader stays null when the flag is false, and onPostExecute hides it either way.
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Unlike ProductTask, this request carries the access token.
        String response = TaskCall.post(activity, "/E2MService.svc/Recognitions", accessToken, new String[]{"EventID", "RevisionNo"}, params);
        // A null or blank response skips all three parsers.
        if (!UtilClass.isNullOrBlank(response)) {
            // The same response string is read by three parsers in turn, each storing its own part
            // under the event ID from params[0].
            new GenericRecognitionParser().doParseRecognition(dbHandler, response, params[0]);
            new GenericRecognitionSettingsParser().doParseRecognitionSettings(dbHandler, response, params[0]);
            new GenericRecognitionBadgeParser().doParseRecognitionBadge(dbHandler, response, params[0]);
        }
        // The raw string is returned whether or not it was blank.
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is hidden before the callback runs.
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
