/*
 * Posts a comment on a photo-wall item through the AddCommentPhotoWall service. The call runs in
 * doInBackground, and the parsed answer is handed to the CompleteTask on the main thread. No local
 * data is changed here.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAddCommentPhotoWall;

/**
 * Posts a comment on a photo-wall item (execute(entityType, itemID, userID, comment)).
 */
public class AddCommentPhotoWallTask extends AsyncTask<String, Void, ParseAddCommentPhotoWall> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final CompleteTask completeTask;

    public AddCommentPhotoWallTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAddCommentPhotoWall doInBackground(String... params) {
        // The values are matched to the field names by position. For example, execute("5", "123",
        // "9", "Nice") sends EntityType=5, InstanceID=123, UserID=9 and Comment=Nice. Fewer than
        // four values would not fill every field.
        String response = TaskCall.post(activity, "/E2MService.svc/AddCommentPhotoWall", accessToken, new String[]{"EntityType", "InstanceID", "UserID", "Comment"}, params);
        ParseAddCommentPhotoWall parser = new ParseAddCommentPhotoWall();
        // The parser receives the response together with the key that TaskCall.key derives from
        // it. The status is not checked, so the callback gets the parser as is and must check it.
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddCommentPhotoWall result) {
        // onPostExecute runs on the main thread, so the callback may update views directly.
        completeTask.completeTask(result);
    }
}
