package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;

import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseUserRegistration;
import ws.e2m.main.util.UtilClass;

/**
 * Registers a new user. The arguments are positional: first name, last name, e-mail, event code,
 * social network type, social id, organization, title, mobile, (unused), image, and, from the
 * registration form, calling code, country, client id, password, registration type, salutation,
 * city. When the event data gateway is enabled the request goes to its URL with its key.
 */
public class UserRegistrationTask extends AsyncTask<String, Void, ParseUserRegistration> {
    /**
     * The order must match the positional arguments; "Reserved" carries the unused tenth one.
     */
    private static final String[] FIELDS = {"FirstName", "LastName", "Email", "EventCode", "SocialNetworkingType",
            "SocialID", "Organization", "Title", "Mobile", "Reserved", "ImageURL", "CallingCode", "CountryName",
            "ClientID", "Password", "RegistrationType", "Salutation", "City"};
    private final Activity activity;
    private final APIGateWayData gateWayData;
    private final CompleteTask completeTask;

    public UserRegistrationTask(Activity activity, APIGateWayData gateWayData, CompleteTask completeTask) {
        this.activity = activity;
        this.gateWayData = gateWayData;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseUserRegistration doInBackground(String... params) {
        String key = EncryptionDecryption.RandomString(16);
        // One pair per argument, at most 18: missing trailing fields are left out, not sent as "",
        // and extra arguments are ignored.
        String[] namesAndValues = new String[Math.min(params.length, FIELDS.length) * 2];
        for (int i = 0; i < namesAndValues.length / 2; i++) {
            namesAndValues[2 * i] = FIELDS[i];
            // A null argument is put as null.
            namesAndValues[2 * i + 1] = params[i];
        }
        String path = "/E2MService.svc/SignUpWithPIN";
        HashMap<String, String> headers = null;
        // The same gateway rule as sign-in: flag "true" in any case and a non-blank URL, else the
        // default path with no headers.
        if (gateWayData != null && "true".equalsIgnoreCase(gateWayData.IsEnableAWSApiCall) && !UtilClass.isNullOrBlank(gateWayData.url)) {
            path = gateWayData.url + path;
            headers = new HashMap<>();
            headers.put("x-api-key", gateWayData.headerText);
        }
        String response = ServerCall.post(activity, path, ServerCall.body(key, namesAndValues), headers);
        ParseUserRegistration parser = new ParseUserRegistration();
        // Only the ResponseID is handed over; no token is read from this answer.
        parser.doParse(response, ServerCall.field(response, "ResponseID"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUserRegistration result) {
        completeTask.completeTask(result);
    }
}
