/*
 * Posts a comment on a video-wall item through the AddCommentVideoWall service. On success, the
 * returned comment total is copied into the locally stored VideoG rows for that item in the
 * current event. The network call and the database update both run on the background thread; only
 * then does the CompleteTask receive the parser on the main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.parser.ParseAddCommentVideoWall;
import ws.e2m.main.util.UtilClass;

/**
 * Posts a comment on a video-wall item (execute(entityType, itemID, userID, comment)); the answer's
 * comment count is stored with the video.
 */
public class AddCommentVideoWallTask extends AsyncTask<String, Void, ParseAddCommentVideoWall> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AddCommentVideoWallTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAddCommentVideoWall doInBackground(String... params) {
        // The four values map to EntityType, InstanceID, UserID and Comment in that order, so
        // params[1] must be the video's id.
        String response = TaskCall.post(activity, "/E2MService.svc/AddCommentVideoWall", accessToken, new String[]{"EntityType", "InstanceID", "UserID", "Comment"}, params);
        ParseAddCommentVideoWall parser = new ParseAddCommentVideoWall();
        parser.doParse(response, TaskCall.key(response));
        // Only a StatusCode of "1" touches the database. Any other answer reaches the callback
        // with local videos unchanged.
        if ("1".equals(parser.StatusCode)) {
            // Looks up the cached videos with this id for the event currently held by UtilClass.
            // If none are stored, the loop does nothing.
            ArrayList<VideoG> videos = dbHandler.getVideoByIds(UtilClass.getInstance().currentevents.eventID, params[1]);
            for (VideoG video : videos) {
                // Every matching row gets the server's count. For example, TotalCount "7" sets
                // totalComment to "7" whatever it was before.
                video.totalComment = parser.TotalCount;
            }
            // Writes the changed rows back before onPostExecute, so a screen reloading from the
            // database after the callback sees the new count.
            dbHandler.insertorupdateVideo(videos);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddCommentVideoWall result) {
        completeTask.completeTask(result);
    }
}
