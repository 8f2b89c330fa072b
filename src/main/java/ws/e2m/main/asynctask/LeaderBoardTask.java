/*
 * Loads an event's leader board in the background, saves it through the supplied database handler
 * and then fires a callback that carries no data. An optional progress dialog opens in
 * onPreExecute and closes in onPostExecute, both on the main thread. The request, the parsing and
 * the database write run on the worker thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.LeaderBoardListParser;

/**
 * Fetches the event's leader board (execute(entityType, eventID)) and stores it.
 */
public class LeaderBoardTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public LeaderBoardTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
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
        // The names follow the execute argument order, so callers must pass the entity type first
        // and the event ID second; the constructor's access token goes with the request.
        String response = TaskCall.post(activity, "/E2MService.svc/LeaderBoard", accessToken, new String[]{"EntityType", "EventID"}, params);
        LeaderBoardListParser parser = new LeaderBoardListParser();
        parser.doParseLeaderBoard(response, TaskCall.key(response), params[1]);
        // A null list skips the write, so the stored leaders stay as they were.
        if (parser.mLeaderList != null) {
            dbHandler.insertorupdateLeaders(parser.mLeaderList);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
