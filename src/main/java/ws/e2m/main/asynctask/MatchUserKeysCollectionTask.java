/*
 * Loads matchmaking categories and their keyword lists for the current event and user, saves both
 * lists and returns the parser to the caller. It takes no execute arguments. The event and user
 * IDs are read from the UtilClass singleton on the worker thread, so that singleton's current
 * event and user must be set before execute is called.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseMatchCategoryCollection;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's matchmaking categories and keywords and stores them.
 */
public class MatchUserKeysCollectionTask extends AsyncTask<Void, Void, ParseMatchCategoryCollection> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MatchUserKeysCollectionTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseMatchCategoryCollection doInBackground(Void... params) {
        UtilClass util = UtilClass.getInstance();
        // No access token is passed for this request.
        String response = TaskCall.post(activity, "/E2MService.svc/MatchUserKeysCollection", null, new String[]{"EventID", "UserID"},
                util.currentevents.eventID, util.user.userID);
        ParseMatchCategoryCollection parser = new ParseMatchCategoryCollection();
        parser.doParse(response, "0", util.currentevents.eventID, util.currentevents.eventID, TaskCall.key(response));
        // The two lists are stored independently; if either is null, only the other is written.
        if (parser.attendeList != null) {
            dbHandler.insertorupdateMatchCategoryCollection(parser.attendeList);
        }
        if (parser.attendeTxnmyList != null) {
            dbHandler.insertorupdateMatchCategoryCollectionTxnmy(parser.attendeTxnmyList);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMatchCategoryCollection result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
