package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;

import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.UtilClass;

/**
 * Signs in (execute(userID, secret, loginType, email)): the secret is the PIN for login type "0",
 * the password for "1", or the one-time code for accounts that use one. When the app data gateway
 * is enabled the request goes to its URL with its key.
 */
public class UserLoginTask extends AsyncTask<String, Void, ParseUser> {
    private final Activity activity;
    private final APIGateWayData gateWayData;
    private final CompleteTask completeTask;

    public UserLoginTask(Activity activity, APIGateWayData gateWayData, CompleteTask completeTask) {
        this.activity = activity;
        this.gateWayData = gateWayData;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseUser doInBackground(String... params) {
        String key = EncryptionDecryption.RandomString(16);
        String path = "/E2MService.svc/UserLogin";
        HashMap<String, String> headers = null;
        // The gateway is used only when its flag is "true" in any case and its URL is not blank;
        // otherwise the default path is posted with no headers.
        if (gateWayData != null && "true".equalsIgnoreCase(gateWayData.IsEnableAWSApiCall) && !UtilClass.isNullOrBlank(gateWayData.url)) {
            // The URL is prefixed as it is: one ending in "/" gives "//E2MService.svc/UserLogin".
            path = gateWayData.url + path;
            headers = new HashMap<>();
            // The gateway's key goes in "x-api-key"; a null headerText is put as null.
            headers.put("x-api-key", gateWayData.headerText);
        }
        String response = ServerCall.post(activity, path,
                ServerCall.body(key, "UserID", params[0], "PIN", params[1], "LoginType", params[2], "Email", params[3]), headers);
        ParseUser parser = new ParseUser();
        parser.doParse(response, ServerCall.field(response, "ResponseID"), ServerCall.field(response, "AccessToken"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUser result) {
        completeTask.completeTask(result);
    }
}
