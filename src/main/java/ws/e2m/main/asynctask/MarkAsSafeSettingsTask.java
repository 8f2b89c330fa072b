/*
 * Downloads mark-as-safe settings, lets GenericMarkSafeParser handle them with the database
 * handler and hands the raw response string to the caller. Parsing finishes on the worker thread
 * before doInBackground returns, so it is done by the time the callback fires on the main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericMarkSafeParser;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's mark-as-safe settings (execute(eventID)) and stores them.
 */
public class MarkAsSafeSettingsTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MarkAsSafeSettingsTask(Activity activity, String accessToken, DataBaseHandler dbHandler, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.showLoader = showLoader;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String response = TaskCall.post(activity, "/E2MService.svc/MarkAsSafeSettings", accessToken, new String[]{"EventID"}, params);
        // A null or blank response skips parsing but is still returned, so the caller receives
        // that empty value.
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                new GenericMarkSafeParser().doParseMarkSafe(dbHandler, new JSONObject(response), params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The raw text is returned whether or not parsing succeeded.
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
