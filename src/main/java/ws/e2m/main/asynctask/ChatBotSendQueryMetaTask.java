/*
 * Sends a chat-bot alert off the main thread. doInBackground extends the fixed Token and
 * RecipientID fields with one field per metadata entry and posts them without an access token.
 * onPostExecute hides the optional dialog and passes the raw response string to the callback, not
 * a parser.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Sends an alert with its metadata (title, description, date, time) through the chat bot
 * (execute(token, recipientID)); calls back with the answer.
 */
public class ChatBotSendQueryMetaTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final HashMap<String, String> metadata;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public ChatBotSendQueryMetaTask(Activity activity, HashMap<String, String> metadata, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
        this.metadata = metadata;
        this.showLoader = showLoader;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String[] names = new String[]{"Token", "RecipientID"};
        // Without metadata, the execute arguments are sent as they are, so params should hold just
        // the token and the recipient id.
        String[] values = params;
        if (metadata != null) {
            // Both arrays grow to 2 plus the map size, and the loop fills them from index 2. Each
            // value is looked up by the same key that is written to names, so the two arrays stay
            // aligned whatever order the HashMap yields. For example, a map with title and date
            // gives four names and four values.
            names = Arrays.copyOf(names, 2 + metadata.size());
            values = Arrays.copyOf(params, 2 + metadata.size());
            int i = 2;
            for (String name : metadata.keySet()) {
                names[i] = name;
                values[i++] = metadata.get(name);
            }
        }
        return TaskCall.post(activity, "/E2MService.svc/ChatBotSendQueryMeta", null, names, values);
    }

    @Override
    protected void onPostExecute(String result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
