/*
 * Checks poll or survey eligibility through VerifyPollSurvey. A loader is shown from onPreExecute
 * to onPostExecute, the request runs on the background thread, and the parser goes to the callback
 * on the UI thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;

/**
 * Asks whether the user may answer a poll or survey (execute(eventID, pollID, userID, pollType,
 * revision, entityID, entityType)).
 */
public class VerifyPollSurveyTask extends AsyncTask<String, Void, ParseVerifyPollSurveyResponse> {
    private final Activity activity;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public VerifyPollSurveyTask(Activity activity, CompleteTask completeTask) {
        this.activity = activity;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseVerifyPollSurveyResponse doInBackground(String... params) {
        // The seven names pair with params by position. The execute arguments must follow this
        // order: event, poll, user, type, revision, entity ID, entity type.
        String response = TaskCall.post(activity, "/E2MService.svc/VerifyPollSurvey", null, new String[]{"EventID", "PollID", "UserID", "PollType", "RevisionNo", "EntityID", "EntityType"}, params);
        ParseVerifyPollSurveyResponse parser = new ParseVerifyPollSurveyResponse();
        // Unlike the login tasks, the parser gets only the raw response, with no separately
        // extracted key.
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseVerifyPollSurveyResponse result) {
        // The loader is hidden before the callback.
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
