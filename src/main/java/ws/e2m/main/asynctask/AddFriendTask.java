/*
 * Sends a friend request to the AddFriend service on a background thread and hands the parsed
 * answer to the CompleteTask on the main thread. Nothing is stored locally.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseAddFriend;

/**
 * Sends a friend request (execute(entityType, userID, friend's e-mail, eventID)).
 */
public class AddFriendTask extends AsyncTask<String, Void, ParseAddFriend> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;

    public AddFriendTask(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseAddFriend doInBackground(String... params) {
        // Values map by position to EntityType, UserID, FriendEmail and EventID, so the friend's
        // e-mail must come third.
        String response = TaskCall.post(activity, "/E2MService.svc/AddFriend", accessToken, new String[]{"EntityType", "UserID", "FriendEmail", "EventID"}, params);
        ParseAddFriend parser = new ParseAddFriend();
        // The result is passed on whatever its status; the callback has to read it to tell success
        // from failure.
        parser.doParse(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddFriend result) {
        // Runs on the main thread after doInBackground returns.
        completeTask.completeTask(result);
    }
}
