package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAddCommentVideoWall;

/**
 * Posts a comment on a video-wall item (execute(entityType, itemID, userID, comment)).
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
        String response = TaskCall.post(activity, "/E2MService.svc/AddCommentVideoWall", accessToken, new String[]{"EntityType", "InstanceID", "UserID", "Comment"}, params);
        ParseAddCommentVideoWall parser = new ParseAddCommentVideoWall();
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddCommentVideoWall result) {
        completeTask.completeTask(result);
    }
}
