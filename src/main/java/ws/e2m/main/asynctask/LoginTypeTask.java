package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseLoginType;

/**
 * Fetches the app's start-up settings: client data (app version, forced update, SSO, registration),
 * SSO details, exception e-mails and API gateway settings. The caller stores them.
 */
public class LoginTypeTask extends AsyncTask<String, Void, ParseLoginType> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public LoginTypeTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseLoginType doInBackground(String... params) {
        // A new 16-character random key is made for each call. The body carries no other fields,
        // and params are ignored.
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/AppStartUp", ServerCall.body(key));
        ParseLoginType parser = new ParseLoginType();
        // Only the ResponseID field is handed to the parser. The caller stores what it reads.
        parser.doParse(response, ServerCall.field(response, "ResponseID"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseLoginType result) {
        completeTask.completeTask(result);
    }
}
