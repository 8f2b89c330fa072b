/*
 * Fetches a user's notes for one event on a background thread and writes them to the local
 * database before signalling completion. The caller passes entity type, event ID and user ID to
 * execute in that order. The last two are also handed to the parser. The ProcessTask callback
 * carries no data, so callers read the stored notes back from the database afterwards.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseGetNote;

/**
 * Fetches the user's notes in the event (execute(entityType, eventID, userID)) and stores them.
 */
public class NoteTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public NoteTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is optional, which lets the same task run quietly as a background refresh.
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        String response = TaskCall.post(activity, "/E2MService.svc/Notes", accessToken, new String[]{"EntityType", "EventID", "UserID"}, params);
        ParseGetNote parser = new ParseGetNote();
        // params[1] and params[2] are the event and user IDs, so execute must be given all three
        // arguments.
        parser.doParse(response, params[1], params[2], TaskCall.key(response));
        // Storing is skipped when the parser built no list, so a failed fetch makes no database
        // call.
        if (parser.noteList != null) {
            dbHandler.insertorupdateNote(parser.noteList);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // loader is still null here when showLoader was false, because onPreExecute only assigns
        // it when the flag is set.
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
