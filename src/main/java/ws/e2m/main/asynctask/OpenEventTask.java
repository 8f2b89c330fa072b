/*
 * Loads the list of open events for one user and lets the parser replace what is stored, then
 * signals completion. Unlike the tasks that go through TaskCall, it builds the request body itself
 * through ServerCall.body with a freshly generated key. It holds no access token and sends none.
 * The optional dialog spans the call.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseOpenEvent;

/**
 * Fetches the open events the user may join (execute(userID)); the parser replaces the stored
 * open events.
 */
public class OpenEventTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public OpenEventTask(Activity activity, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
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
        // A new 16-character random key is made for every call and goes into the body together
        // with the UserID field taken from params[0].
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/OpenEvents", ServerCall.body(key, "UserID", params[0]));
        // The parser receives the database handler and does the storing itself. Nothing is
        // returned to the callback.
        new ParseOpenEvent().doParse(dbHandler, response);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
