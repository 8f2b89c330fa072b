/*
 * Sends one chat-bot message off the main thread, optionally behind a progress dialog.
 * doInBackground posts the six execute arguments without an access token and hands the raw answer
 * to the parser. onPostExecute hides the dialog and passes the parser to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseChatBot;

/**
 * Sends the user's message to the chat bot (execute(eventID, userID, type, time stamp, message,
 * context)); the answer holds the bot's replies.
 */
public class ChatBotQueryTask extends AsyncTask<String, Void, ParseChatBot> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    /**
     * Null unless showLoader was true; hideLoader receives it either way.
     */
    private ProgressDialog loader;

    public ChatBotQueryTask(Activity activity, DataBaseHandler dbHandler, boolean showLoader, CompleteTask completeTask) {
        this.activity = activity;
        this.dbHandler = dbHandler;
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
    protected ParseChatBot doInBackground(String... params) {
        // Six arguments are expected in the field order listed, ending with the context value.
        String response = TaskCall.post(activity, "/E2MService.svc/ChatBotQuery", null, new String[]{"EventID", "UserID", "Type", "TimeStamp", "Message", "Context"}, params);
        ParseChatBot parser = new ParseChatBot();
        // The parser gets only the raw answer, with no key, event id or database handler.
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseChatBot result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
