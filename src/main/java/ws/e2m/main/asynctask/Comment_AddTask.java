/*
 * Posts a social-wall comment off the main thread, always behind a progress dialog. doInBackground
 * sends the five execute arguments with the access token. ParseForum reads the answer using the
 * key TaskCall finds and the activity. onPostExecute hides the dialog and passes the parser to the
 * callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseForum;

/**
 * Posts a comment on a social-wall topic (execute(comment JSON, isImage, eventID, hash tags, mentioned
 * ids)); stores the topic and comments the answer holds.
 */
public class Comment_AddTask extends AsyncTask<String, Void, ParseForum> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public Comment_AddTask(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        // Shown on every run; this task has no showLoader flag.
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseForum doInBackground(String... params) {
        // The values must follow the order Comment, IsImage, EventID, HashTags, MentionIDs.
        String response = TaskCall.post(activity, "/E2MService.svc/AddForumComment", accessToken, new String[]{"Comment", "IsImage", "EventID", "HashTags", "MentionIDs"}, params);
        ParseForum parser = new ParseForum();
        parser.doParseAddForumComment(response, TaskCall.key(response), activity);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseForum result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
