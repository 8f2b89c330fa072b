/*
 * Tells the server the user is leaving a chat node and hands the parsed reply to the caller. The
 * request and parse run on the worker thread, and the optional dialog and the callback run on the
 * main thread. Nothing is written locally.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseLeaveNode;

/**
 * Leaves a chat node (execute(eventID, userID, nodeID)).
 */
public class LeaveNodeTask extends AsyncTask<String, Void, ParseLeaveNode> {
    private final Activity activity;
    private final String accessToken;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public LeaveNodeTask(Activity activity, String accessToken, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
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
    protected ParseLeaveNode doInBackground(String... params) {
        // Arguments must arrive as event ID, user ID and node ID, in the order of this names
        // array.
        String response = TaskCall.post(activity, "/E2MService.svc/LeaveNode", accessToken, new String[]{"EventID", "UserID", "NodeID"}, params);
        ParseLeaveNode parser = new ParseLeaveNode();
        parser.doParse(response, TaskCall.key(response), "default");
        return parser;
    }

    @Override
    protected void onPostExecute(ParseLeaveNode result) {
        // loader is never assigned when showLoader was false, so hideLoader receives null in that
        // case.
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
