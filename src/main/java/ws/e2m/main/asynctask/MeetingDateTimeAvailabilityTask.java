/*
 * Queries which dates and times are free for a meeting topic and hands the response together with
 * the database handler to the parser, so any storing happens inside doParse. The parser is then
 * returned to the caller. Whether a progress dialog appears depends on the constructor flag.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseMeetingDateTimeAvailibilty;

/**
 * Fetches the free meeting dates and times for a topic (execute(userID, eventID, topicID)) and
 * stores them.
 */
public class MeetingDateTimeAvailabilityTask extends AsyncTask<String, Void, ParseMeetingDateTimeAvailibilty> {
    private final Activity activity;
    private final boolean showLoader;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public MeetingDateTimeAvailabilityTask(Activity activity, boolean showLoader, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.showLoader = showLoader;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected ParseMeetingDateTimeAvailibilty doInBackground(String... params) {
        // The order here is user ID, event ID, topic ID, with the user first, unlike the
        // event-first tasks.
        String response = TaskCall.post(activity, "/E2MService.svc/MeetingDateTimeAvailability", null, new String[]{"UserID", "EventID", "TopicID"}, params);
        ParseMeetingDateTimeAvailibilty parser = new ParseMeetingDateTimeAvailibilty();
        // No TaskCall.key value is passed to this parser.
        parser.doParse(response, dbHandler);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMeetingDateTimeAvailibilty result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
