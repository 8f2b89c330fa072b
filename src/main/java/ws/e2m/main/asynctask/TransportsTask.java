/*
 * Posts the event id with the caller's access token. When an answer arrives,
 * GenericTransportsParser stores that event's transports in dbHandler. After the loader is
 * dismissed, completeTask receives the raw answer string, or null when the server could not be
 * reached.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericTransportsParser;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's transport information (execute(eventID)) and stores it.
 */
public class TransportsTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final String accessToken;
    private final boolean showLoader;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public TransportsTask(Activity activity, String accessToken, boolean showLoader, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.showLoader = showLoader;
        this.dbHandler = dbHandler;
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
        String response = TaskCall.post(activity, "/E2MService.svc/Transports", accessToken, new String[]{"EventID"}, params);
        // A null or blank answer skips parsing and leaves the stored transports as they were. The
        // caller can tell this case from the returned value.
        if (!UtilClass.isNullOrBlank(response)) {
            new GenericTransportsParser().doParseTransports(dbHandler, response, params[0]);
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
