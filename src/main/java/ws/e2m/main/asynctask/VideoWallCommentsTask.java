/*
 * Downloads the comments on one video-wall item in the background. It stores any parsed rows in
 * the VideoWallComments table, records the reply's revision, and then calls processTask on the UI
 * thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseCommentsVideoWall;

/**
 * Fetches the comments on a video-wall item changed since the given revision (execute(entityType, eventID,
 * itemID, revision)) and stores them.
 */
public class VideoWallCommentsTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;

    public VideoWallCommentsTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
    }

    @Override
    protected Void doInBackground(String... params) {
        // The item id goes out as InstanceID. params match the keys by position, and params[1] and
        // params[2] are read again below.
        String response = TaskCall.post(activity, "/E2MService.svc/VideoWallComments", accessToken, new String[]{"EntityType", "EventID", "InstanceID", "LastModifiedDate"}, params);
        ParseCommentsVideoWall parser = new ParseCommentsVideoWall();
        parser.doParse(response, params[1], TaskCall.key(response));
        if (parser.msgDetailList != null) {
            dbHandler.insertorupdateVideoComments(parser.msgDetailList);
        }
        // Recorded under "VIDEOWALL_COMMENTS" for this event and item, whether or not any rows
        // were parsed.
        TaskCall.revision(dbHandler, "VIDEOWALL_COMMENTS", parser.lastModifiedDate, params[1], params[2]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        processTask.completeTask();
    }
}
