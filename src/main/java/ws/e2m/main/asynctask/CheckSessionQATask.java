/*
 * Checks Q&A posting rights off the main thread with no dialog. doInBackground posts the Q&A id
 * and user id without an access token and lets the parser read the raw answer. onPostExecute hands
 * the parser to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseCheckSessionQAResponse;

/**
 * Asks whether the user may post a question to a session's Q&A (execute(qaID, userID)).
 */
public class CheckSessionQATask extends AsyncTask<String, Void, ParseCheckSessionQAResponse> {
    private final Activity activity;
    private final CompleteTask completeTask;

    public CheckSessionQATask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseCheckSessionQAResponse doInBackground(String... params) {
        // params must hold the Q&A id first and the user id second.
        String response = TaskCall.post(activity, "/E2MService.svc/CheckSessionQA", null, new String[]{"QAID", "UserID"}, params);
        ParseCheckSessionQAResponse parser = new ParseCheckSessionQAResponse();
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseCheckSessionQAResponse result) {
        completeTask.completeTask(result);
    }
}
