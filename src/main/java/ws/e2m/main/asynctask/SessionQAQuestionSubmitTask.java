/*
 * Prepends the current event id and user id from the UtilClass singleton to the caller's four
 * values, then posts them to the session Q&A service behind a loader. The answer is not read, and
 * processTask is called once the loader is gone.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.util.UtilClass;

/**
 * Posts a question to a session's Q&A (execute(sessionID, question, type, categoryID)).
 */
public class SessionQAQuestionSubmitTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public SessionQAQuestionSubmitTask(Activity activity, ProcessTask processTask) {
        this.activity = activity;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected Void doInBackground(String... params) {
        UtilClass util = UtilClass.getInstance();
        // For example, execute("s1", "Why?", "1", "c2") sends EventID and UserID followed by s1,
        // Why?, 1 and c2, in the order of the names below. Extra params are dropped because only
        // six names exist.
        String[] values = new String[params.length + 2];
        values[0] = util.currentevents.eventID;
        values[1] = util.user.userID;
        System.arraycopy(params, 0, values, 2, params.length);
        TaskCall.post(activity, "/E2MService.svc/SessionQAQuestionSubmit", null, new String[]{"EventID", "UserID", "SessionID", "Question", "Type", "CategoryID"}, values);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
