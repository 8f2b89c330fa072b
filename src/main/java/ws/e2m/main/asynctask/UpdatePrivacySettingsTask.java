/*
 * Sends six privacy flags with the caller's access token, and ParseEditSocialWall reads the
 * answer. The parser is handed to completeTask once the optional loader is dismissed.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseEditSocialWall;

/**
 * Saves the user's privacy switches (execute(checked-in, attendee list, networking, phone number,
 * messages, e-mail), each "true" when that item is hidden).
 */
public class UpdatePrivacySettingsTask extends AsyncTask<String, Void, ParseEditSocialWall> {
    private final Activity activity;
    private final String accessToken;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public UpdatePrivacySettingsTask(Activity activity, String accessToken, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.showLoader = showLoader;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected ParseEditSocialWall doInBackground(String... params) {
        // Flags map to the six names by position, from IsShowCheckinDisabled first to
        // IsEmailDisabled last. Fewer params send "" for the rest, and a blank token falls back to
        // the one saved in preferences.
        String response = TaskCall.post(activity, "/E2MService.svc/UpdatePrivacySettings", accessToken, new String[]{"IsShowCheckinDisabled", "IsShowInAttendeeDisabled", "IsShowNetworkingDisabled", "IsPhoneNoDisabled", "IsMessageDisabled", "IsEmailDisabled"}, params);
        ParseEditSocialWall parser = new ParseEditSocialWall();
        // The answer goes to the parser without its ResponseID key, unlike in the check-in tasks.
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseEditSocialWall result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
