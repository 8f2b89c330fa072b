/*
 * Runs one or two incremental downloads for the event and user held in the UtilClass singleton,
 * chosen by type, then calls processTask back on the UI thread. Each download sends the revision
 * last stored for its kind, so only changes since then come back. GenericDataDownloadTask.download
 * does the fetching and storing.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches what changed in the current event since the stored revisions and stores it. type "1":
 * the event's data, "3": the user's own data, "2": both.
 */
public class RefreshTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private final String type;
    private ProgressDialog loader;

    public RefreshTask(Activity activity, ProcessTask processTask, boolean showLoader, String type) {
        this.activity = activity;
        this.processTask = processTask;
        this.showLoader = showLoader;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        UtilClass util = UtilClass.getInstance();
        // Without a current event or signed-in user there is nothing to refresh, yet onPostExecute
        // still runs, so the callback fires.
        if (util.currentevents == null || util.user == null) {
            return null;
        }
        String eventID = util.currentevents.eventID;
        String userID = util.user.userID;
        DataBaseHandler dbHandler = DataBaseHandler.getInstance(activity);
        // Any type other than "3", including null, fetches event data, and any type other than "1"
        // fetches user data. So "2", null or an unknown value runs both calls.
        if (!"3".equals(type)) {
            GenericDataDownloadTask.download(activity, dbHandler, GenericDataDownloadTask.EVENT_DATA_PATH, eventID, userID,
                    revision(dbHandler.getLastUpdateTime("EVENT_DATA", eventID, "0")), null);
        }
        if (!"1".equals(type)) {
            GenericDataDownloadTask.download(activity, dbHandler, GenericDataDownloadTask.USER_DATA_PATH, eventID, userID,
                    revision(dbHandler.getLastUpdateTime("EVENT_DATA_USER_ONLY", eventID, userID)), null);
        }
        return null;
    }

    /**
     * A missing, blank or "0" revision means nothing is stored yet, so LAST_UPDATED_DATE is sent
     * as the starting point instead.
     */
    private static String revision(String stored) {
        return UtilClass.isNullOrBlank(stored) || stored.equals("0") ? GenericDataDownloadTask.LAST_UPDATED_DATE : stored;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
