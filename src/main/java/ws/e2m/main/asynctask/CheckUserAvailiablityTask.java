/*
 * Checks the signed-in account off the main thread and records the outcome on the shared UtilClass
 * singleton instead of passing it to the caller. doInBackground posts the user's id and e-mail in
 * a body built with a fresh random key, then parses the answer. onPostExecute copies the status
 * and message onto the singleton before signalling the ProcessTask. Callers read the singleton
 * after completeTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseResultSet;
import ws.e2m.main.util.UtilClass;

/**
 * Asks whether the signed-in account is still valid; the answer goes to
 * util.uservalidityStatus ("1" means the account is no longer valid) and util.uservalidityMessage.
 */
public class CheckUserAvailiablityTask extends AsyncTask<String, Void, ParseResultSet> {
    private final Activity activity;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public CheckUserAvailiablityTask(Activity activity, ProcessTask processTask, boolean showLoader) {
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
    protected ParseResultSet doInBackground(String... params) {
        UtilClass util = UtilClass.getInstance();
        String key = EncryptionDecryption.RandomString(16);
        // With no signed-in user, both fields are sent as empty strings instead of failing.
        String response = ServerCall.post(activity, "/E2MService.svc/CheckUserAvailability",
                ServerCall.body(key, "UserID", util.user != null ? util.user.userID : "",
                        "Email", util.user != null ? util.user.email : ""));
        ParseResultSet parser = new ParseResultSet();
        parser.doParse(response, ServerCall.field(response, "ResponseID"), "default");
        // The parser runs first either way, but a null or blank answer returns null. In that case
        // onPostExecute keeps the earlier status and message.
        return UtilClass.isNullOrBlank(response) ? null : parser;
    }

    @Override
    protected void onPostExecute(ParseResultSet result) {
        ServerCall.hideLoader(loader);
        UtilClass util = UtilClass.getInstance();
        if (result != null) {
            util.uservalidityStatus = result.statusCode;
            util.uservalidityMessage = result.message;
        }
        // This call runs whether or not a result arrived, so the caller cannot assume the status
        // was refreshed.
        processTask.completeTask();
    }
}
