/*
 * Sends a profile edit for one event to UserProfileUpdate with the caller's access token. A
 * progress loader is shown from onPreExecute until onPostExecute. The event ID given at
 * construction is added as the sixteenth field. On status "1" with a returned user, the local
 * attendee row is rewritten from the response before the callback runs, so the callback already
 * sees the updated local copy.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.Collections;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.parser.ParseUser;

/**
 * Saves the user's profile (execute(first name, last name, title, company, about, userID, messaging
 * off, social link, image, phone, type, e-mail hidden, phone hidden, calling code, country)).
 */
public class UserProfileUpdateTask extends AsyncTask<String, Void, ParseUser> {
    private final Activity activity;
    private final String accessToken;
    private final String eventID;
    private final CompleteTask completeTask;
    /**
     * Set on the UI thread in onPreExecute and read again in onPostExecute, so one instance serves
     * only one execution.
     */
    private ProgressDialog loader;

    public UserProfileUpdateTask(Activity activity, String accessToken, String eventID, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.eventID = eventID;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseUser doInBackground(String... params) {
        // copyOf pads with nulls or truncates to exactly 16 values, so slot 15 is free for the
        // event ID. With the 15 documented arguments, index 15 starts as null and becomes eventID.
        // A sixteenth caller value would be overwritten.
        String[] values = Arrays.copyOf(params, 16);
        values[15] = eventID;
        // Names and values pair by index, so the argument order must match this name array.
        String response = TaskCall.post(activity, "/E2MService.svc/UserProfileUpdate", accessToken, new String[]{"FirstName", "LastName", "Designation", "Company", "Profile", "UserID", "IsMessagingDisabled", "SocialLink", "UserImage", "ContactNo", "Type", "IsEmailDisabled", "IsPhoneNoDisabled", "CallingCode", "CountryName", "EventID"}, values);
        ParseUser parser = new ParseUser();
        parser.doParse(response, TaskCall.key(response), ServerCall.field(response, "AccessToken"));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUser result) {
        // The loader is closed first, so it goes away even when the status is not "1".
        ServerCall.hideLoader(loader);
        // The event's attendee row, which the profile screens show, takes the saved profile.
        if ("1".equals(result.statusCode) && result.user != null) {
            DataBaseHandler db = DataBaseHandler.getInstance(activity);
            // When no row exists for this event and user, nothing is written locally, but the
            // callback still runs.
            Attendee attendee = db.getAttendeeByID(eventID, result.user.userID);
            if (attendee != null) {
                attendee.firstName = result.user.firstName;
                attendee.lastName = result.user.lastName;
                attendee.designation = result.user.designation;
                attendee.company = result.user.company;
                attendee.profile = result.user.profile;
                attendee.attendeeImage = result.user.imagePath;
                // The row is written back as a one-element list through the handler's batch
                // insert-or-update.
                db.insertorupdateAttendee(Collections.singletonList(attendee));
            }
        }
        completeTask.completeTask(result);
    }
}
