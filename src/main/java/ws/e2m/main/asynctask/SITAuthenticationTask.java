/*
 * Posts the e-mail, encrypted with a fresh key from RandomString(16), to the SIT sign-in service.
 * ParseUser then reads the answer using its ResponseID and AccessToken fields. No loader is shown,
 * and the parser goes to completeTask on the UI thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseUser;

/**
 * Signs in with the e-mail alone (execute(email)), as the SIT build does.
 */
public class SITAuthenticationTask extends AsyncTask<String, Void, ParseUser> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public SITAuthenticationTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseUser doInBackground(String... params) {
        String key = EncryptionDecryption.RandomString(16);
        // No token is passed here, so ServerCall.post adds the token saved in preferences when one
        // exists.
        String response = ServerCall.post(activity, "/E2MService.svc/SITAuthentication", ServerCall.body(key, "Email", params[0]));
        ParseUser parser = new ParseUser();
        parser.doParse(response, ServerCall.field(response, "ResponseID"), ServerCall.field(response, "AccessToken"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUser result) {
        completeTask.completeTask(result);
    }
}
