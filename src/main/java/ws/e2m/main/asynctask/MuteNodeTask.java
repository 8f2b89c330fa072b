/*
 * Mutes or unmutes a chat node for the user and hands the parsed reply to the caller; the dialog
 * is optional and no access token is used.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseMuteNode;

/**
 * Mutes ("1") or unmutes ("0") a chat node (execute(eventID, userID, type, nodeID, muted)).
 */
public class MuteNodeTask extends AsyncTask<String, Void, ParseMuteNode> {
    private final Activity activity;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MuteNodeTask(Activity activity, boolean showLoader, CompleteTask completeTask) {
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
    protected ParseMuteNode doInBackground(String... params) {
        // Five values in order: event ID, user ID, type, node ID, mute flag.
        String response = TaskCall.post(activity, "/E2MService.svc/MuteNode", null, new String[]{"EventID", "UserID", "Type", "NodeID", "IsMute"}, params);
        ParseMuteNode parser = new ParseMuteNode();
        // "default" is passed as the parser's third argument.
        parser.doParse(response, TaskCall.key(response), "default");
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMuteNode result) {
        // Called with null when showLoader was false, since loader is never assigned then.
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
