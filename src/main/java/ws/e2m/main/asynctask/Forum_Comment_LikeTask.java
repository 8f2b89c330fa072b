/*
 * Toggles a like on a social-wall topic or comment with the caller's access token and returns the
 * parsed reply to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseForumCommentLike;

/**
 * Likes or unlikes a social-wall topic or comment (execute(forumID, userID)).
 */
public class Forum_Comment_LikeTask extends AsyncTask<String, Void, ParseForumCommentLike> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;

    public Forum_Comment_LikeTask(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseForumCommentLike doInBackground(String... params) {
        // The two execute arguments must follow the field order ForumID then UserID.
        String response = TaskCall.post(activity, "/E2MService.svc/ForumCommentLike", accessToken, new String[]{"ForumID", "UserID"}, params);
        ParseForumCommentLike parser = new ParseForumCommentLike();
        // The key handed to the parser is read from the same response.
        parser.doLikeForumComment(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseForumCommentLike result) {
        // No null check is made, so a callback must be given.
        completeTask.completeTask(result);
    }
}
