/*
 * Sends one note change to the server on a background thread and passes the parsed answer back on
 * the UI thread. The isDelete flag set at construction picks both the endpoint and how the execute
 * arguments are read: one value, the note ID, for a delete, or five values in EventID, UserID,
 * SessionID, NoteID, Note order for a save. A progress dialog covers the call from onPreExecute
 * until onPostExecute hides it.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseGetNote;

/**
 * Saves a note (execute(eventID, userID, sessionID, noteID, text)), or deletes one
 * (execute(noteID)) when made for deleting.
 */
public class NoteAddEditDeleteTask extends AsyncTask<String, Void, ParseGetNote> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final boolean isDelete;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public NoteAddEditDeleteTask(Activity activity, String accessToken, DataBaseHandler dbHandler, boolean isDelete, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.isDelete = isDelete;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseGetNote doInBackground(String... params) {
        // Each name array lists the fields in the order the caller passes them to execute, so
        // reordering either side sends values under the wrong names.
        String response = isDelete
                ? TaskCall.post(activity, "/E2MService.svc/DeleteNote", accessToken, new String[]{"NoteID"}, params)
                : TaskCall.post(activity, "/E2MService.svc/AddEditNote", accessToken, new String[]{"EventID", "UserID", "SessionID", "NoteID", "Note"}, params);
        ParseGetNote parser = new ParseGetNote();
        // The parser gets a key taken from the same response text it reads. A new parser object is
        // always returned, so the callback receives a non-null result even when nothing was
        // parsed.
        parser.doParseAddEditNote(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseGetNote result) {
        ServerCall.hideLoader(loader);
        // The callback runs on the UI thread, after the dialog has been hidden.
        completeTask.completeTask(result);
    }
}
