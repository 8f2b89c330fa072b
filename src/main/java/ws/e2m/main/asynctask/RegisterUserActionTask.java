package ws.e2m.main.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseRegisterUserAction;

/**
 * Records an action of the user (execute(itemID, actionType, userID, eventID)), e.g. "0", "16"
 * when an event is opened or a banner id and its action when a banner is tapped. The second
 * constructor argument (always "" at the call sites) is not used.
 */
public class RegisterUserActionTask extends AsyncTask<String, Void, ParseRegisterUserAction> {
    private final Context context;
    private final CompleteTask completeTask;

    public RegisterUserActionTask(Context context, String message, CompleteTask completeTask) {
        this.context = context;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseRegisterUserAction doInBackground(String... params) {
        // Each request gets a fresh 16-character key. body() encrypts it as requestID and encrypts
        // the fields with it.
        String key = EncryptionDecryption.RandomString(16);
        String response = ServerCall.post(context, "/E2MService.svc/RegisterUserAction",
                ServerCall.body(key, "ItemID", params[0], "ActionType", params[1], "UserID", params[2], "EventID", params[3]));
        ParseRegisterUserAction parser = new ParseRegisterUserAction();
        // ResponseID and AccessToken are "" when the answer is null or not JSON.
        parser.doParse(response, ServerCall.field(response, "ResponseID"), ServerCall.field(response, "AccessToken"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseRegisterUserAction result) {
        // The parser is handed over even when the request failed; it is never null.
        completeTask.completeTask(result);
    }
}
