/*
 * Loads one page of messages for a chat node, saves them when the page is not empty and returns
 * the parser to the caller. Paging is set entirely by the caller's page and limit arguments; this
 * task keeps no cursor between runs.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseNodeDetails;

/**
 * Fetches one page of a chat node's messages (execute(eventID, nodeID, userID, page, limit)) and
 * stores them.
 */
public class NodeDetailsTask extends AsyncTask<String, Void, ParseNodeDetails> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public NodeDetailsTask(Activity activity, DataBaseHandler dbHandler, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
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
    protected ParseNodeDetails doInBackground(String... params) {
        // The event ID is read out for the parser, while params itself is forwarded whole.
        String eventID = params[0];
        String response = TaskCall.post(activity, "/E2MService.svc/NodeMessages", null,
                new String[]{"EventID", "NodeID", "UserID", "PageNo", "Limit"}, params);
        ParseNodeDetails parser = new ParseNodeDetails();
        parser.doParse(response, eventID, TaskCall.key(response));
        // Both null and empty lists skip the database write.
        if (parser.nodeDetailsList != null && !parser.nodeDetailsList.isEmpty()) {
            dbHandler.insertOrUpdateNodeDetails(parser.nodeDetailsList);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseNodeDetails result) {
        ServerCall.hideLoader(loader);
        // Runs on the main thread after the dialog, if any, is dismissed.
        completeTask.completeTask(result);
    }
}
