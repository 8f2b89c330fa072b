/*
 * Asks the server to send the PIN for a user id and returns the parsed answer to the callback on
 * the UI thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ForgotPinParser;

/**
 * Asks the server to send the PIN of the user (execute(userID)).
 */
public class ForgotPinTask extends AsyncTask<String, Void, ForgotPinParser> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public ForgotPinTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected ForgotPinParser doInBackground(String... params) {
        // A new 16-character random key is made for every request body.
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/ForgotPin", ServerCall.body(key, "UserID", params[0]));
        ForgotPinParser parser = new ForgotPinParser();
        // The ResponseID field of the raw response goes to the parser with the response itself.
        parser.doParse(response, ServerCall.field(response, "ResponseID"));
        return parser;
    }

    @Override
    protected void onPostExecute(ForgotPinParser result) {
        // No null check, so a callback is required.
        completeTask.completeTask(result);
    }
}
