package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.GenericEmailValidationParser;

/**
 * Asks whether an e-mail belongs to an account (execute(email, eventCode)): status 1 with the
 * user's id, login type ("0" PIN, "1" password) and whether a one-time code is used.
 */
public class EmailValidationTask extends AsyncTask<String, Void, GenericEmailValidationParser> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public EmailValidationTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected GenericEmailValidationParser doInBackground(String... params) {
        // A fresh 16-character random key is made for each request and goes into the body.
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/ValidateEmail",
                ServerCall.body(key, "Email", params[0], "EventCode", params.length > 1 ? params[1] : ""));
        GenericEmailValidationParser parser = new GenericEmailValidationParser();
        // ResponseID is read from the raw response and handed to the parser next to it.
        parser.doParse(response, ServerCall.field(response, "ResponseID"));
        return parser;
    }

    @Override
    protected void onPostExecute(GenericEmailValidationParser result) {
        // Runs on the UI thread. completeTask must not be null.
        completeTask.completeTask(result);
    }
}
