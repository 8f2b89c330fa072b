/*
 * Posts the user id and the comma-separated event ids, each encrypted with a fresh key, to the
 * open-events service, and ParseOpenEventPost reads the answer. On the UI thread the loader is
 * dismissed, any non-blank message from the answer is shown as a short toast, and processTask is
 * called.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseOpenEventPost;
import ws.e2m.main.util.UtilClass;

/**
 * Joins the user to the selected open events (execute(userID, "id,id,...")); the server's message
 * is shown.
 */
public class SubmitOpenEventTask extends AsyncTask<String, Void, ParseOpenEventPost> {
    private final Activity activity;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public SubmitOpenEventTask(Activity activity, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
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
    protected ParseOpenEventPost doInBackground(String... params) {
        String key = EncryptionDecryption.RandomString(16);
        // This request goes through ServerCall directly, so the AccessToken header comes only from
        // the token saved in preferences.
        String response = ServerCall.post(activity, "/E2MService.svc/SubmitOpenEvents",
                ServerCall.body(key, "UserID", params[0], "EventIDs", params[1]));
        ParseOpenEventPost parser = new ParseOpenEventPost();
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseOpenEventPost result) {
        ServerCall.hideLoader(loader);
        // A null or blank message shows no toast, but the callback still runs.
        if (!UtilClass.isNullOrBlank(result.message)) {
            Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
        }
        processTask.completeTask();
    }
}
