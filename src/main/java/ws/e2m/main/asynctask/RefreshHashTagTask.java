/*
 * Fetches hash tags for one entity and stores them, then signals completion without data. execute
 * takes entity type, parent ID, event ID and a last-modified value in that order. The event ID is
 * also handed to the parser. No progress dialog is shown.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.parser.ParseHashTag;

/**
 * Fetches the event's hash tags (execute(entityType, parentID, eventID, revision)) and stores them.
 */
public class RefreshHashTagTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;

    public RefreshHashTagTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
    }

    @Override
    protected Void doInBackground(String... params) {
        // The fourth execute argument is sent as LastModifiedDate.
        String response = TaskCall.post(activity, "/E2MService.svc/HashTags", accessToken, new String[]{"EntityType", "ParentID", "EventID", "LastModifiedDate"}, params);
        ParseHashTag parser = new ParseHashTag();
        // params[2] is the event ID, so execute needs at least three arguments.
        parser.doParse(response, params[2], TaskCall.key(response));
        // Tags are inserted one call per entry, and only when the parser built a list.
        if (parser.mHashTagList != null) {
            for (HashTag hashTag : parser.mHashTagList) {
                dbHandler.insertHashTag(hashTag);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Callers read the stored tags from the database once this fires.
        processTask.completeTask();
    }
}
