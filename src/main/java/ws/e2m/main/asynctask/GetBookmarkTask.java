/*
 * Fetches the user's bookmarks of one type in an event, replaces them in the database and then
 * signals the ProcessTask. The short constructor runs without a dialog.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseBookmark;

/**
 * Fetches the user's bookmarks in the event (execute(userID, eventID, type)) and stores them.
 */
public class GetBookmarkTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public GetBookmarkTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask) {
        // Delegates with showLoader false, so no dialog is shown.
        this(activity, accessToken, dbHandler, processTask, false);
    }

    public GetBookmarkTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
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
        // The three execute arguments must follow the field order UserID, EventID, Type.
        String response = TaskCall.post(activity, "/E2MService.svc/Bookmarks", accessToken, new String[]{"UserID", "EventID", "Type"}, params);
        ParseBookmark parser = new ParseBookmark();
        parser.doParseBookmark(response, TaskCall.key(response));
        // Stored only when the parser produced a list. The rows are keyed by the user id in
        // params[0] and the event id in params[1], so at least two arguments are needed.
        if (parser.bookmarklist != null) {
            dbHandler.insertorUpdateBookMarkList(parser.bookmarklist, params[0], params[1]);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
