/*
 * Fetches the ids of the attendees matching a keyword, decrypts them and returns them as a list to
 * the callback. A progress dialog is always shown during the request.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the ids of the attendees matching a keyword (execute(eventID, keyword, ...)).
 */
public class GetMatchAttendeTask extends AsyncTask<String, Void, ArrayList<String>> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public GetMatchAttendeTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        String response = TaskCall.post(activity, "/E2MService.svc/MatchAttendees", null, new String[]{"EventID", "Keyword"}, params);
        ArrayList<String> ids = new ArrayList<String>();
        // AttendeeIDs arrives encrypted. Its key is itself decrypted from the response key with
        // the literal "default" and then used on the list.
        String found = ServerCall.field(response, "AttendeeIDs");
        if (!UtilClass.isNullOrBlank(found)) {
            String key = EncryptionDecryption.decryptString(TaskCall.key(response), "default");
            // Splitting on commas, dropping blanks and trimming turns "12, 7,,3" into 12, 7 and 3.
            for (String id : EncryptionDecryption.decryptString(found, key).split(",")) {
                if (!UtilClass.isNullOrBlank(id)) {
                    ids.add(id.trim());
                }
            }
        }
        // With no AttendeeIDs field the callback gets an empty list, not null.
        return ids;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
