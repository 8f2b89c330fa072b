/*
 * Sends an edit or a delete of one chat message to the server on a background thread, then hands
 * the parsed reply to the callback on the UI thread. When showLoader is set, a progress dialog is
 * opened in onPreExecute and closed in onPostExecute.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseEditDeleteNodeMsg;

/**
 * Edits ("0") or deletes ("1") a chat message (execute(isDelete, messageID, nodeID, userID, request
 * id, text, parent message id)).
 */
public class EditDeleteNodeMsgTask extends AsyncTask<String, Void, ParseEditDeleteNodeMsg> {
    private final Activity activity;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    /**
     * Assigned only when showLoader is true; otherwise it stays null, and that null is what
     * onPostExecute passes to hideLoader.
     */
    private ProgressDialog loader;

    public EditDeleteNodeMsgTask(Activity activity, boolean showLoader, CompleteTask completeTask) {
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
    protected ParseEditDeleteNodeMsg doInBackground(String... params) {
        // No access token is sent. The seven execute arguments must come in the same order as the
        // seven field names, so the request id goes out as TimeStamp.
        String response = TaskCall.post(activity, "/E2MService.svc/EditDeleteNodeMessage", null, new String[]{"IsDelete", "NodeMessageID", "NodeID", "UserID", "TimeStamp", "MessageText", "ParentNodeMessageID"}, params);
        ParseEditDeleteNodeMsg parser = new ParseEditDeleteNodeMsg();
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseEditDeleteNodeMsg result) {
        ServerCall.hideLoader(loader);
        // The callback may be null; the parsed result is then dropped.
        if (completeTask != null) {
            completeTask.completeTask(result);
        }
    }
}
