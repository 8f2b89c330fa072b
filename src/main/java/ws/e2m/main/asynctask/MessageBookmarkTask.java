/*
 * Sets or clears the star on a chat message and returns the parsed result to the caller, with an
 * optional dialog around the request.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseResultSet;

/**
 * Stars ("1") or unstars ("0") a chat message for the user (execute(nodeMessageID, userID, starred)).
 */
public class MessageBookmarkTask extends AsyncTask<String, Void, ParseResultSet> {
    private final Activity activity;
    private final String accessToken;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MessageBookmarkTask(Activity activity, String accessToken, boolean showLoader, CompleteTask completeTask) {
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
    protected ParseResultSet doInBackground(String... params) {
        // The constructor's access token is sent with this request, and the values must follow the
        // order of the names.
        String response = TaskCall.post(activity, "/E2MService.svc/BookmarkNodeMessage", accessToken, new String[]{"NodeMessageID", "UserID", "IsStarred"}, params);
        ParseResultSet parser = new ParseResultSet();
        // The literal "default" is the parser's third argument, as in LeaveNodeTask and
        // MuteNodeTask.
        parser.doParse(response, TaskCall.key(response), "default");
        return parser;
    }

    @Override
    protected void onPostExecute(ParseResultSet result) {
        // loader is null when showLoader was false.
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
