/*
 * Posts an attendee's photo changes behind a loader, then returns the answer's StatusCode in plain
 * text to completeTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Saves the order, default and deletions of the user's profile photos (execute(attendeeID, changed
 * positions, default positions, deleted positions, new ids)); calls back with the answer's status code.
 */
public class UploadProfileImagesTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public UploadProfileImagesTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected String doInBackground(String... params) {
        // Params fill AttendeeID, ModifiedPositions, DefaultPositions, DeletedPositions and NewIDs
        // in order. No token is passed, so the one saved in preferences is used when present.
        String response = TaskCall.post(activity, "/E2MService.svc/UploadProfileImages", null,
                new String[]{"AttendeeID", "ModifiedPositions", "DefaultPositions", "DeletedPositions", "NewIDs"}, params);
        // The answer's key is first decrypted from ResponseID with "default", and StatusCode is
        // then decrypted with that key. A missing answer or a missing status yields "" instead.
        String status = ServerCall.field(response, "StatusCode");
        return UtilClass.isNullOrBlank(status) ? "" : EncryptionDecryption.decryptString(status,
                EncryptionDecryption.decryptString(TaskCall.key(response), "default"));
    }

    @Override
    protected void onPostExecute(String result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
