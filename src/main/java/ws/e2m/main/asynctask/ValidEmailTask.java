/*
 * Asks the ValidEmail endpoint about one e-mail address with no access token. A loader is shown
 * around the request, and the parsed answer goes to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseValidEmail;

/**
 * Asks whether an e-mail belongs to a user and how that user signs in (execute(email)).
 */
public class ValidEmailTask extends AsyncTask<String, Void, ParseValidEmail> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public ValidEmailTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseValidEmail doInBackground(String... params) {
        // Only the first param is paired with "Email". The null token means the request is sent
        // without a user session.
        String response = TaskCall.post(activity, "/E2MService.svc/ValidEmail", null, new String[]{"Email"}, params);
        ParseValidEmail parser = new ParseValidEmail();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseValidEmail result) {
        // The loader is hidden before the callback, so the callback can open its own dialogs.
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
