/*
 * Fetches how many of each recognition badge a user received in an event and hands the parser to
 * the caller. execute takes event ID and user ID in that order. Nothing is stored and no progress
 * dialog is shown.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.GenericRecognitionBadgeCountParser;

/**
 * Fetches how many of each recognition badge the user received (execute(eventID, userID)).
 */
public class RecognitionBadgeCountTask extends AsyncTask<String, Void, GenericRecognitionBadgeCountParser> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;

    public RecognitionBadgeCountTask(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected GenericRecognitionBadgeCountParser doInBackground(String... params) {
        // The two names follow the order of the execute arguments.
        String response = TaskCall.post(activity, "/E2MService.svc/RecognitionBadgeCount", accessToken, new String[]{"EventID", "UserID"}, params);
        GenericRecognitionBadgeCountParser parser = new GenericRecognitionBadgeCountParser();
        // The parser reads the response without a key.
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(GenericRecognitionBadgeCountParser result) {
        // The counts reach the caller only through the returned parser, since nothing is stored.
        completeTask.completeTask(result);
    }
}
