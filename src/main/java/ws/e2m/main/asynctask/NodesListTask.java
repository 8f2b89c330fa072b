/*
 * Fetches the user's chat nodes for an event and lets GenericNodesParser handle them with the
 * database handler, then fires a callback that carries no data. Parsing finishes on the worker
 * thread before onPostExecute runs, so it is complete by the time the callback fires.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericNodesParser;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the user's chat nodes in the event (execute(eventID, userID)) and stores them.
 */
public class NodesListTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final boolean showLoader;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public NodesListTask(Activity activity, DataBaseHandler dbHandler, boolean showLoader, ProcessTask processTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.showLoader = showLoader;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Arguments: event ID then user ID; no access token is sent.
        String response = TaskCall.post(activity, "/E2MService.svc/Nodes", null, new String[]{"EventID", "UserID"}, params);
        // Null or blank responses skip parsing, and the callback still runs.
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                new GenericNodesParser().doParseNodes(dbHandler, new JSONObject(response), params[0]);
            } catch (JSONException e) {
                // A JSON error is only logged, so the callback cannot tell a failure from a
                // success.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
