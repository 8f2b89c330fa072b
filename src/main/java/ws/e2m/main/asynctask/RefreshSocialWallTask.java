/*
 * Posts the six social-wall request fields through TaskCall with the caller's access token. It
 * then hands the raw answer and the event id to ParseSocialWallDataByEventID, which writes into
 * dbHandler. A loader is shown only when showLoader was set, and it is dismissed before
 * processTask is told the task finished.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseSocialWallDataByEventID;

/**
 * Fetches a page of the social wall (execute(eventID, topicID, revision, userID, page, pageCount))
 * and stores its topics, comments and hash tags.
 */
public class RefreshSocialWallTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public RefreshSocialWallTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Params map onto the six names by position. If params is shorter, TaskCall.post sends ""
        // for each missing trailing field.
        String response = TaskCall.post(activity, "/E2MService.svc/SocialWallDataByEventID", accessToken, new String[]{"EventID", "TopicID", "RevisionNo", "UserID", "PageNo", "PageCount"}, params);
        new ParseSocialWallDataByEventID().doParse(dbHandler, response, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The loader stays null when showLoader is false or the activity was finishing, and
        // hideLoader skips a null dialog.
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
