/*
 * Fetches an event's products changed since a given revision, stores them, and returns the raw
 * response to the caller. execute takes user ID, event ID and revision number in that order, and
 * the event ID is reused to file the parsed products. A progress dialog always covers the call.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericProductParser;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's products changed since the given revision (execute(userID, eventID, revision))
 * and stores them.
 */
public class ProductTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public ProductTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected String doInBackground(String... params) {
        // null stands where other tasks pass an access token, so this request carries none.
        String response = TaskCall.post(activity, "/E2MService.svc/Products", null, new String[]{"UserID", "EventID", "RevisionNo"}, params);
        // A null or blank response skips parsing. A JSONException from malformed text is printed
        // and swallowed, so the callback still runs.
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                // params[1] is the event ID the products are stored under.
                new GenericProductParser().doParseProduct(dbHandler, new JSONObject(response), params[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The raw string is returned as is, including when it was blank or failed to parse.
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
