/*
 * Performs an incremental refresh of the current event's sessions. It reads the stored last-update
 * time, requests changes since then, and writes the sessions and their layout children. It then
 * records the reply's lastModifiedDate. The event comes from the shared UtilClass instance, so
 * execute takes no arguments. No progress dialog is shown.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseSession;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the event's sessions changed since the stored revision and stores them.
 */
public class RefreshSessionListTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;

    public RefreshSessionListTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // util.currentevents must be set before execute, since its eventID is read directly.
        String eventID = UtilClass.getInstance().currentevents.eventID;
        // LastModifiedDate is the stored time for "SESSION" and this event.
        String response = TaskCall.post(activity, "/E2MService.svc/Sessions", accessToken, new String[]{"EventID", "LastModifiedDate"}, eventID, dbHandler.getLastUpdateTime("SESSION", eventID, "0"));
        ParseSession parser = new ParseSession();
        // The event ID is passed in two argument positions, together with the literal "1".
        parser.doParse(response, "1", eventID, eventID, TaskCall.key(response));
        // Sessions and layout children are each stored only if the parser built them.
        if (parser.sessionList != null) {
            dbHandler.insertorUpdateSession(parser.sessionList);
        }
        if (parser.layoutChildList != null) {
            dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
        }
        // The revision is recorded after the inserts, under the same "SESSION", event ID and "0"
        // arguments that the request read from.
        TaskCall.revision(dbHandler, "SESSION", parser.lastModifiedDate, eventID, "0");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The callback carries no data; callers read the sessions from the database.
        processTask.completeTask();
    }
}
