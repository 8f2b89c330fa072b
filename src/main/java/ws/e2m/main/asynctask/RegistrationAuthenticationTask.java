package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseRegistration;

/**
 * Registers a user and signs them up to all open events, as the older sign-up screens do. The
 * arguments are positional: first name, last name, e-mail, event code, social network type, social
 * id, (unused), company, mobile, (unused), image.
 */
public class RegistrationAuthenticationTask extends AsyncTask<String, Void, ParseRegistration> {
    /**
     * Index i of the execute arguments is sent under FIELDS[i], so this order must match the
     * positional order in the class comment.
     */
    private static final String[] FIELDS = {"FirstName", "LastName", "Email", "EventCode", "SocialNetworkingType",
            "SocialID", "Password", "Organization", "Mobile", "Reserved", "ImageURL"};
    private final Activity activity;
    private final CompleteTask completeTask;

    public RegistrationAuthenticationTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseRegistration doInBackground(String... params) {
        String key = EncryptionDecryption.RandomString(16);
        // Only min(params, 11) pairs are sent. For example, 5 arguments give 10 entries covering
        // FirstName to SocialNetworkingType, and arguments past the eleventh are dropped.
        String[] namesAndValues = new String[Math.min(params.length, FIELDS.length) * 2];
        for (int i = 0; i < namesAndValues.length / 2; i++) {
            namesAndValues[2 * i] = FIELDS[i];
            // A null argument is sent as an encrypted empty string by body().
            namesAndValues[2 * i + 1] = params[i];
        }
        String response = ServerCall.post(activity, "/E2MService.svc/SignUpWithAllEvents", ServerCall.body(key, namesAndValues));
        ParseRegistration parser = new ParseRegistration();
        parser.doParse(response, ServerCall.field(response, "ResponseID"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseRegistration result) {
        completeTask.completeTask(result);
    }
}
