package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAddLike;

/**
 * Likes or unlikes a photo-wall item (execute(entityType, itemID, userID, like "1"/"0")); the answer
 * holds the users who like it and their count.
 */
public class AddLikePhotoWallTask extends AsyncTask<String, Void, ParseAddLike> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AddLikePhotoWallTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAddLike doInBackground(String... params) {
        String response = TaskCall.post(activity, "/E2MService.svc/AddLikePhotoWall", accessToken, new String[]{"EntityType", "InstanceID", "UserID", "IsLike"}, params);
        ParseAddLike parser = new ParseAddLike();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddLike result) {
        completeTask.completeTask(result);
    }
}
