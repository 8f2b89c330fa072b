/*
 * Searches the event's attendees on the AttendeeDataSearch service and lets the event-list parser
 * store whatever is found. No pagination is recorded. The CompleteTask receives the parser on the
 * main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAttendeeDataByEventID;

/**
 * Searches the event's attendees on the server (execute(eventID, text)) and stores those found.
 */
public class AttendeeDataSearchTask extends AsyncTask<String, Void, ParseAttendeeDataByEventID> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AttendeeDataSearchTask(Activity activity, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAttendeeDataByEventID doInBackground(String... params) {
        // Only two fields are sent, EventID and SearchText, so execute needs just the event id and
        // the text.
        String response = TaskCall.post(activity, "/E2MService.svc/AttendeeDataSearch", null, new String[]{"EventID", "SearchText"}, params);
        ParseAttendeeDataByEventID parser = new ParseAttendeeDataByEventID();
        // Reuses the event-list parser, so results go into the same stored attendees as the paged
        // event list.
        parser.doParse(dbHandler, response, params[0]);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAttendeeDataByEventID result) {
        // The callback receives the parser whatever the search returned.
        completeTask.completeTask(result);
    }
}
