/*
 * Asks which meeting locations are free for a topic within a time window and lets the parser
 * handle the response with the database handler. ProcessTask.completeTask takes no data, so the
 * callback reports nothing about the result.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseLoactionAvailibilty;

/**
 * Fetches the meeting locations free at the given time (execute(userID, eventID, topicID, date,
 * start, end)) and stores them.
 */
public class MeetingLocationAvailabilityTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public MeetingLocationAvailabilityTask(Activity activity, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected Void doInBackground(String... params) {
        // Six values are needed, ordered user ID, event ID, topic ID, date, start time, end time.
        String response = TaskCall.post(activity, "/E2MService.svc/MeetingLocationAvailability", null, new String[]{"UserID", "EventID", "TopicID", "Date", "StartTime", "EndTime"}, params);
        new ParseLoactionAvailibilty().doParse(response, dbHandler);
        // Returns null, so the callback does not learn whether the request succeeded or failed.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
