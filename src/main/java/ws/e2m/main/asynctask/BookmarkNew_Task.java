/*
 * Toggles a bookmark on the server and mirrors the outcome locally. doInBackground posts the four
 * execute arguments and parses the answer with the key TaskCall reads from it. Only on status 1 or
 * 2 does it insert or delete the local row. onPostExecute hands the parser to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseBookmarkNew;

/**
 * Adds or removes a bookmark (execute(eventID, userID, instanceID, entityType)); the answer's status
 * 1 means added, 2 removed, and the Bookmark table follows it.
 */
public class BookmarkNew_Task extends AsyncTask<String, Void, ParseBookmarkNew> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;

    public BookmarkNew_Task(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseBookmarkNew doInBackground(String... params) {
        String response = TaskCall.post(activity, "/E2MService.svc/BookmarkNew", accessToken, new String[]{"EventID", "UserID", "InstanceID", "EntityType"}, params);
        ParseBookmarkNew parser = new ParseBookmarkNew();
        parser.doParse(response, TaskCall.key(response));
        // All four arguments are needed, because params[3] is read below. Any other status,
        // including an empty or failed answer, leaves the table untouched.
        if (params.length > 3 && ("1".equals(parser.statusCode) || "2".equals(parser.statusCode))) {
            // No handler is passed to this task's constructor, so the database is fetched through
            // getInstance here.
            DataBaseHandler dbHandler = DataBaseHandler.getInstance(activity);
            if ("1".equals(parser.statusCode)) {
                // The argument orders differ between the two calls. Insert takes (eventID,
                // entityType, instanceID, userID), while delete takes (eventID, entityType,
                // userID, instanceID).
                dbHandler.insertBookmark(params[0], params[3], params[2], params[1]);
            } else {
                dbHandler.deleteBookmark(params[0], params[3], params[1], params[2]);
            }
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseBookmarkNew result) {
        completeTask.completeTask(result);
    }
}
