/*
 * Sends or withdraws an up-vote on an abstract, then stores the updated abstract from the reply
 * and signals completion. The caller supplies only the abstract ID and the vote; the current event
 * and user are prepended from the shared UtilClass instance. The database handler is looked up at
 * run time rather than passed in. A progress dialog always covers the call.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericAbstractParser;
import ws.e2m.main.util.UtilClass;

/**
 * Up-votes ("true") or withdraws the vote ("false") on an abstract (execute(abstractID, vote)) and
 * stores the abstract the answer carries, with its reactions.
 */
public class ReactOnAbstractTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public ReactOnAbstractTask(Activity activity, ProcessTask processTask) {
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
        // Two extra slots hold the event and user IDs ahead of the caller's values.
        String[] values = new String[params.length + 2];
        values[0] = util.currentevents.eventID;
        values[1] = util.user.userID;
        // For example, execute("A7", "true") gives values [eventID, userID, "A7", "true"],
        // matching the four field names.
        System.arraycopy(params, 0, values, 2, params.length);
        // null stands where other tasks pass an access token, so this request carries none.
        String response = TaskCall.post(activity, "/E2MService.svc/ReactOnAbstract", null, new String[]{"EventID", "UserID", "AbstractID", "IsUpvote"}, values);
        try {
            // Only the AbstractMaster object of the reply is parsed. A blank reply, or one without
            // that key, leaves the database untouched.
            JSONObject abstracts = UtilClass.isNullOrBlank(response) ? null : new JSONObject(response).optJSONObject("AbstractMaster");
            if (abstracts != null)
                new GenericAbstractParser().doParseAbstract(DataBaseHandler.getInstance(activity), abstracts, util.currentevents.eventID);
        } catch (JSONException e) {
            // Malformed JSON is printed and swallowed, so completeTask still runs.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
