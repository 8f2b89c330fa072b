/*
 * Uploads an optional new photo, posts the edited social-wall topic or comment with its URL, and
 * lets ParseForum read and store the reply. All of this runs on a background thread while a
 * progress dialog that is always shown is open; the result then goes to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.util.Arrays;

import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.util.UtilClass;

/**
 * Edits a social-wall topic or comment, with a new photo when a file is given (execute(JSON, isImage,
 * isDelete, eventID, hash tags, mentioned ids, isDeleteImage)); stores what the answer holds.
 */
public class Forum_comment_EditTask extends AsyncTask<String, Void, ParseForum> {
    private final Activity activity;
    private final File file;
    private final String accessToken;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public Forum_comment_EditTask(Activity activity, File file, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.file = file;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is always shown; there is no showLoader option.
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected ParseForum doInBackground(String... params) {
        // The upload is finished before the post so that its URL can be sent. No file means an
        // empty URL.
        String imageURL = file == null ? "" : UtilClass.getInstance().uploadFiletoAmazonServer(activity, file.getName(), file, "");
        // The arguments are padded with nulls or cut to eight, and slot seven then takes the URL.
        // An eighth caller argument is lost, and fewer than seven leave null fields.
        String[] values = Arrays.copyOf(params, 8);
        values[7] = imageURL;
        String response = TaskCall.post(activity, "/E2MService.svc/EditForum", accessToken, new String[]{"Topic", "IsImage", "IsDelete", "EventID", "HashTags", "MentionIDs", "IsDeleteImage", "ImageURL"}, values);
        ParseForum parser = new ParseForum();
        // The same parsing used for adding a topic handles the edit reply, with the activity for
        // storing.
        parser.doParseAddForum(response, TaskCall.key(response), activity);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseForum result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
