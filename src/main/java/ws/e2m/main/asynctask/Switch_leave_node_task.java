/*
 * Posts the node id, leave flag and user id to the node-switch service, optionally behind a
 * loader, and ignores the answer.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Tells the server the user switched to or left a chat node (execute(nodeID, "1", userID)).
 */
public class Switch_leave_node_task extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public Switch_leave_node_task(Activity activity, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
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
    protected Void doInBackground(String... params) {
        // Params fill NodeID, IsLeave and UserID in that order, and missing ones are sent as "".
        TaskCall.post(activity, "/E2MService.svc/SwitchNode", null, new String[]{"NodeID", "IsLeave", "UserID"}, params);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        // completeTask may be null when the caller needs no callback. When it is set it receives
        // null, since this task yields no result.
        if (completeTask != null) {
            completeTask.completeTask(result);
        }
    }
}
