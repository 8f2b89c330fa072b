/*
 * Toggles an attendee in the user's interests off the main thread. doInBackground posts the four
 * execute arguments with the access token and reads the answer with doParseBookmark and the key
 * TaskCall finds in it. Unlike BookmarkNew_Task, nothing is written to the local database.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import ws.e2m.main.parser.ParseBookmark;

/**
 * Adds an attendee to the user's interests or removes it (execute(userID, attendeeID, eventID, type)).
 */
public class BookmarkTask extends AsyncTask<String, Void, ParseBookmark> {
    private final Activity activity;
    private final String accessToken;
    private final CompleteTask completeTask;

    public BookmarkTask(Activity activity, String accessToken, CompleteTask completeTask) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.completeTask = completeTask;
    }

    @Override
    protected ParseBookmark doInBackground(String... params) {
        // The arguments follow UserID, InstanceID, EventID, Type, which is not BookmarkNew_Task's
        // EventID-first order.
        String response = TaskCall.post(activity, "/E2MService.svc/Bookmark", accessToken, new String[]{"UserID", "InstanceID", "EventID", "Type"}, params);
        ParseBookmark parser = new ParseBookmark();
        parser.doParseBookmark(response, TaskCall.key(response));
        return parser;
    }

    @Override
    protected void onPostExecute(ParseBookmark result) {
        completeTask.completeTask(result);
    }
}
