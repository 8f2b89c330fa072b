/*
 * Fetches the results of one poll or survey question and stores them, then signals completion
 * without data. execute takes PollID, QuestionID, PollType and InstanceID in that order. Callers
 * read the results from the database once completeTask fires. A progress dialog is shown only when
 * requested at construction.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParsePollResult;

/**
 * Fetches the results of a poll or survey question (execute(pollID, questionID, pollType,
 * instanceID)) and stores them.
 */
public class PollSurveyResultTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public PollSurveyResultTask(Activity activity, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // null stands where other tasks pass an access token, so this request carries none.
        String response = TaskCall.post(activity, "/E2MService.svc/PollSurveyResult", null, new String[]{"PollID", "QuestionID", "PollType", "InstanceID"}, params);
        // Storing happens inside the parser, which is given the handler. The response itself is
        // not kept.
        new ParsePollResult().doParse(response, dbHandler);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // When showLoader was false, loader was never assigned and is still null at this point.
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
