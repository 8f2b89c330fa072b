/*
 * Saves the profile off the main thread. doInBackground appends the event id given to the
 * constructor to the execute arguments and posts all fifteen values with the access token.
 * ParseUser reads the answer with its key and AccessToken field. onPostExecute passes the parser
 * to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.Arrays;

import ws.e2m.main.parser.ParseUser;

/**
 * Saves the user's profile with the networking visibility (execute(first name, last name, title,
 * company, about, userID, messaging off, social link, image, phone, type, e-mail hidden, phone hidden,
 * visible)).
 */
public class DemoUserProfileUpdateTask extends AsyncTask<String, Void, ParseUser> {
    private final Activity activity;
    private final String accessToken;
    private final String eventID;
    private final CompleteTask completeTask;

    public DemoUserProfileUpdateTask(Activity activity, String accessToken, String eventID, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.eventID = eventID;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseUser doInBackground(String... params) {
        // copyOf pads to fifteen slots, so with the usual fourteen arguments index 14 is free for
        // the event id. With fewer arguments the missing slots stay null, and a fifteenth argument
        // would be overwritten.
        String[] values = Arrays.copyOf(params, 15);
        values[14] = eventID;
        String response = TaskCall.post(activity, "/E2MService.svc/DemoUserProfileUpdate", accessToken, new String[]{"FirstName", "LastName", "Designation", "Company", "Profile", "UserID", "IsMessagingDisabled", "SocialLink", "UserImage", "ContactNo", "Type", "IsEmailDisabled", "IsPhoneNoDisabled", "MakeMeVisible", "EventID"}, values);
        ParseUser parser = new ParseUser();
        // The answer's AccessToken field is read and given to the parser next to the key.
        parser.doParse(response, TaskCall.key(response), ServerCall.field(response, "AccessToken"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUser result) {
        completeTask.completeTask(result);
    }
}
