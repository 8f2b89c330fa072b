/*
 * Downloads all event data for one user and writes it to the database and to AppPreferences
 * through GenericAllEventDataParser, while an optional dialog shows the caller's message. The task
 * has no result. onPostExecute only hides the dialog and signals the ProcessTask, so the caller
 * reads the stored data after that signal.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.GenericAllEventDataParser;
import ws.e2m.main.util.AppPreferences;

/**
 * Fetches the user's events with their media, disclaimers and event types
 * (execute(userID, ...)) and stores them; the loader shows the given message.
 */
public class EventTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private final String message;
    private ProgressDialog loader;

    public EventTask(Activity activity, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader, String message) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, message);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // With no arguments the user id is an empty string instead of an index error. Only the
        // first argument is read.
        String userID = params.length > 0 ? params[0] : "";
        // A fresh 16-character random key is made for each request and goes into the request body
        // with the user id.
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/AllEventData", ServerCall.body(key, "UserID", userID));
        // Parsing and storing both run here on the background thread, so the data is written
        // before completeTask runs.
        new GenericAllEventDataParser().doParse(new AppPreferences(activity), dbHandler, response, userID);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
