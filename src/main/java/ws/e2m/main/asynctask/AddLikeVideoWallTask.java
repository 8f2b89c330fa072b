/*
 * Sends a like or unlike for a video-wall item to the AddLikeVideoWall service. On success, it
 * copies the returned like count and liking users into the locally stored VideoG rows for that
 * item in the current event. The request and the database write happen on the background thread,
 * after which the CompleteTask receives the parser on the main thread.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.util.UtilClass;

/**
 * Likes or unlikes a video-wall item (execute(entityType, itemID, userID, like "1"/"0")); the answer
 * holds the users who like it and their count, which are stored with the video.
 */
public class AddLikeVideoWallTask extends AsyncTask<String, Void, ParseAddLike> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AddLikeVideoWallTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAddLike doInBackground(String... params) {
        // Values go out as EntityType, InstanceID, UserID and IsLike by position, so params[1]
        // must be the video id.
        String response = TaskCall.post(activity, "/E2MService.svc/AddLikeVideoWall", accessToken, new String[]{"EntityType", "InstanceID", "UserID", "IsLike"}, params);
        ParseAddLike parser = new ParseAddLike();
        parser.doParse(response, TaskCall.key(response));
        // The local videos change only when StatusCode is "1"; any other answer is passed on
        // untouched.
        if ("1".equals(parser.StatusCode)) {
            // Finds the stored videos with this id for the current event in UtilClass. An empty
            // result means no rows change.
            ArrayList<VideoG> videos = dbHandler.getVideoByIds(UtilClass.getInstance().currentevents.eventID, params[1]);
            for (VideoG video : videos) {
                video.totalLike = parser.TotalCount;
                // Both fields are overwritten with what the server returned. For example,
                // TotalCount "4" becomes totalLike "4" whatever the earlier local value was.
                video.likedUsers = parser.likedUser;
            }
            // The write completes before the callback, so data reloaded from the database there
            // already holds the new likes.
            dbHandler.insertorupdateVideo(videos);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddLike result) {
        completeTask.completeTask(result);
    }
}
