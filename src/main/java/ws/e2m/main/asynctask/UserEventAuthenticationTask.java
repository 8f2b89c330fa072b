/*
 * Posts the e-mail and password to UserEventAuthentication on AsyncTask's background thread and
 * hands the parsed result to the CompleteTask callback on the UI thread. No loader is shown while
 * the request runs.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseUserEvent;

/**
 * Signs in with e-mail and password and fetches the user's events in one answer
 * (execute(email, password)).
 */
public class UserEventAuthenticationTask extends AsyncTask<String, Void, ParseUserEvent> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public UserEventAuthenticationTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseUserEvent doInBackground(String... params) {
        // A new value from RandomString(16) is made for each request and is passed to
        // ServerCall.body with the fields.
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(activity, "/E2MService.svc/UserEventAuthentication",
                ServerCall.body(key, "Email", params[0], "Password", params[1]));
        ParseUserEvent parser = new ParseUserEvent();
        // The parser gets the raw response together with its ResponseID and AccessToken fields,
        // which are read from it separately.
        parser.doParse(response, ServerCall.field(response, "ResponseID"), ServerCall.field(response, "AccessToken"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUserEvent result) {
        completeTask.completeTask(result);
    }
}
