/*
 * Posts a question to a session and passes the parsed reply to the caller. execute takes session
 * ID, question text, user name and user ID in that order. No progress dialog is shown.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseQuestionPost;

/**
 * Posts a question to a session (execute(sessionID, question, user name, userID)).
 */
public class QuestionPostTask extends AsyncTask<String, Void, ParseQuestionPost> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;

    public QuestionPostTask(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseQuestionPost doInBackground(String... params) {
        // The field names follow the order of the execute arguments, so both must change together.
        String response = TaskCall.post(activity, "/E2MService.svc/QuestionPost", accessToken, new String[]{"SessionID", "Question", "UserName", "UserID"}, params);
        ParseQuestionPost parser = new ParseQuestionPost();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseQuestionPost result) {
        // The callback gets the parser object, built from the response and a key taken from that
        // same response.
        completeTask.completeTask(result);
    }
}
