/*
 * Creates or updates a chat node off the main thread, always behind a progress dialog.
 * doInBackground posts the twelve execute arguments with the access token. It parses the answer
 * with the key read from it and "default". onPostExecute hides the dialog and passes the parser to
 * the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseCreateNode;

/**
 * Creates a chat node, or updates one when a node id is given (execute(eventID, member ids, name,
 * userID, image, isPublic, description, isBroadcast, type, nodeID, isOneToOne, channel name)).
 */
public class CreateNodeTask extends AsyncTask<String, Void, ParseCreateNode> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final String accessToken;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public CreateNodeTask(Activity activity, DataBaseHandler dbHandler, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        // Shown on every run; this task has no showLoader flag.
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseCreateNode doInBackground(String... params) {
        // Values are matched to the twelve field names by position. A caller creating a node must
        // still supply every earlier slot, in this order, up to NodeID and beyond.
        String response = TaskCall.post(activity, "/E2MService.svc/CreateNode", accessToken, new String[]{"EventID", "UserIDs", "NodeName", "UserID", "NodeImage", "IsPublic", "NodeDesc", "IsBroadcast", "NodeType", "NodeID", "IsOneToOne", "ChannelName"}, params);
        ParseCreateNode parser = new ParseCreateNode();
        parser.doParse(response, TaskCall.key(response), "default");
        return parser;
    }

    @Override
    protected void onPostExecute(ParseCreateNode result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
