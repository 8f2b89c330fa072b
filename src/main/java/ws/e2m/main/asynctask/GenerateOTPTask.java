/*
 * Asks the server to issue a one-time code for an e-mail and returns the parsed answer to the
 * callback on the UI thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseOTPData;

/**
 * Asks the server to issue a one-time code for the e-mail (execute(email)) and send it to the user.
 */
public class GenerateOTPTask extends AsyncTask<String, Void, ParseOTPData> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public GenerateOTPTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseOTPData doInBackground(String... params) {
        // Every request gets its own 16-character random key for the body.
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/GenerateOTP", ServerCall.body(key, "Email", params[0]));
        ParseOTPData parser = new ParseOTPData();
        // ResponseID and AccessToken are read from the raw response and passed on with it.
        parser.doParse(response, ServerCall.field(response, "ResponseID"), ServerCall.field(response, "AccessToken"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseOTPData result) {
        // A callback is required; no null check is made.
        completeTask.completeTask(result);
    }
}
