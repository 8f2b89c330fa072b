/*
 * Fetches one event's exhibitors changed since the stored EXHIBITOR time, stores them and their
 * layout children, then signals the ProcessTask. Both the request and the database writes happen
 * on the background thread, with an optional dialog around them.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseExhibitor;

/**
 * Fetches the event's exhibitors (execute(eventID, userID)) and stores them.
 */
public class ExhibitorDataByEventIDTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final boolean showLoader;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public ExhibitorDataByEventIDTask(Activity activity, boolean showLoader, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.activity = activity;
        this.showLoader = showLoader;
        this.dbHandler = dbHandler;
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
        // The event id in params[0] is required, and a missing user id becomes an empty string.
        // LastModifiedDate is the stored EXHIBITOR time for this event, looked up with "0" as the
        // third argument.
        String response = TaskCall.post(activity, "/E2MService.svc/ExhibitorDataByEventID", null, new String[]{"EventID", "UserID", "LastModifiedDate"}, params[0], params.length > 1 ? params[1] : "", dbHandler.getLastUpdateTime("EXHIBITOR", params[0], "0"));
        ParseExhibitor parser = new ParseExhibitor();
        // The event id fills two of the parser's arguments, next to the fixed "7" and the key read
        // from the same response.
        parser.doParse(response, "7", params[0], params[0], TaskCall.key(response));
        // Each list is stored only when the parser produced it; a null list skips its insert and
        // leaves stored rows as they were.
        if (parser.exhibitorList != null) {
            dbHandler.insertorupdateExhibitor(parser.exhibitorList);
        }
        if (parser.layoutChildList != null) {
            dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
