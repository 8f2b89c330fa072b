/*
 * Fetches the polls and surveys, with their questions and options, for a session, a meeting or the
 * user, stores them through GenericPollSurveyMasterParser and then signals the ProcessTask. The
 * two flags fixed at construction go out with the request.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericPollSurveyMasterParser;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the polls and surveys of a session, a meeting (isMeeting) or the user's (isUserPolls) with
 * their questions and options (execute(entityID)) and stores them.
 */
public class GetPollSurveyMasterTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private final boolean isMeeting;
    private final boolean isUserPolls;
    private ProgressDialog loader;

    public GetPollSurveyMasterTask(Activity activity, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader, boolean isMeeting, boolean isUserPolls) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
        this.isMeeting = isMeeting;
        this.isUserPolls = isUserPolls;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // The event is read from the shared UtilClass instance, so currentevents must already be
        // set.
        String eventID = UtilClass.getInstance().currentevents.eventID;
        // Without an argument the entity id is "0". The flags are sent as "true" or "false" by
        // String.valueOf.
        String response = TaskCall.post(activity, "/E2MService.svc/PollSurveyMaster", null, new String[]{"EventID", "EntityID", "IsMeeting", "IsUserPolls"},
                eventID, params.length > 0 ? params[0] : "0", String.valueOf(isMeeting), String.valueOf(isUserPolls));
        // Parsing and storing run here on the background thread, before completeTask is called.
        new GenericPollSurveyMasterParser().doParse(dbHandler, response, eventID, "0");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
