/*
 * Downloads social-wall topics, or one topic's comments, in the background. It saves any parsed
 * rows through DataBaseHandler, records the reply's revision, and then calls processTask on the UI
 * thread. Nothing is handed back to the caller.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseForum;

/**
 * Fetches the social-wall topics, or one topic's comments when a topic id is given, changed since the
 * given revision (execute(entityType, topicID, eventID, revision)) and stores them.
 */
public class ForumTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;

    public ForumTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
    }

    @Override
    protected Void doInBackground(String... params) {
        // execute's four strings bind to the four keys by position. params[1] and params[2] are
        // read again below, so fewer than three arguments throws.
        String response = TaskCall.post(activity, "/E2MService.svc/Forum", accessToken, new String[]{"EntityType", "TopicID", "EventID", "LastModifiedDate"}, params);
        ParseForum parser = new ParseForum();
        parser.doParse(response, params[2], params[1], params[2], TaskCall.key(response));
        if (parser.forumList != null) {
            dbHandler.insertorupdateSocialWall(parser.forumList);
        }
        // A topic id of "0" files the revision as "FORUM" and any other id files it as "COMMENT".
        // This runs even when no rows were parsed.
        TaskCall.revision(dbHandler, "0".equals(params[1]) ? "FORUM" : "COMMENT", parser.lastModifiedDate, params[2], params[1]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        processTask.completeTask();
    }
}
