/*
 * Posts a question for an event with the caller's access token and returns the parsed reply to the
 * callback on the UI thread. No progress dialog is shown.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseEventQuestionPost;

/**
 * Posts a question to the event (execute(eventID, question, user name, userID)).
 */
public class EventQuestionPostTask extends AsyncTask<String, Void, ParseEventQuestionPost> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;

    public EventQuestionPostTask(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseEventQuestionPost doInBackground(String... params) {
        // The four execute arguments must follow the order of the four field names. The key given
        // to doParse is read from the same response.
        String response = TaskCall.post(activity, "/E2MService.svc/EventQuestionPost", accessToken, new String[]{"EventID", "Question", "UserName", "UserID"}, params);
        ParseEventQuestionPost parser = new ParseEventQuestionPost();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseEventQuestionPost result) {
        // No null check is made, so a callback must always be supplied.
        completeTask.completeTask(result);
    }
}
