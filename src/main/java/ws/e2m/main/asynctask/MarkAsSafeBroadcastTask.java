/*
 * Sends a safety broadcast and returns the parsed reply to the caller through CompleteTask. A
 * progress dialog is shown on every run, and it is closed just before the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseMarkedAsSafeBroadcast;

/**
 * Broadcasts a safety alert (execute(eventID, userID, title, message, to safe users or the attendee
 * ids)).
 */
public class MarkAsSafeBroadcastTask extends AsyncTask<String, Void, ParseMarkedAsSafeBroadcast> {
    private final Activity activity;
    private final String accessToken;
    /**
     * Passed unchanged to the parser; this task does not branch on it itself.
     */
    private final boolean isForBroadCast;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MarkAsSafeBroadcastTask(Activity activity, String accessToken, boolean isForBroadCast, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.isForBroadCast = isForBroadCast;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseMarkedAsSafeBroadcast doInBackground(String... params) {
        // Five values are expected in this order, and the fifth fills the Recipients field.
        String response = TaskCall.post(activity, "/E2MService.svc/MarkAsSafeBroadcast", accessToken, new String[]{"EventID", "UserID", "Title", "Message", "Recipients"}, params);
        ParseMarkedAsSafeBroadcast parser = new ParseMarkedAsSafeBroadcast();
        parser.doParse(response, TaskCall.key(response), isForBroadCast);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMarkedAsSafeBroadcast result) {
        ServerCall.hideLoader(loader);
        // Runs on the main thread after the dialog is dismissed.
        completeTask.completeTask(result);
    }
}
