/*
 * Sends one chat-bot message off the main thread, optionally behind a progress dialog.
 * doInBackground posts the six execute arguments without an access token. It parses the answer
 * with the database handler and the event and user ids. onPostExecute hides the dialog and hands
 * the parser to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseChatBotSendQuery;

/**
 * Sends the user's message to the chat bot (execute(eventID, userID, e-mail, message, type, api
 * key)); the answer holds the bot's replies.
 */
public class ChatBotSendQueryTask extends AsyncTask<String, Void, ParseChatBotSendQuery> {
    private final Activity activity;
    private final DataBaseHandler dbHandler;
    private final boolean showLoader;
    private final CompleteTask completeTask;
    private ProgressDialog loader;

    public ChatBotSendQueryTask(Activity activity, DataBaseHandler dbHandler, boolean showLoader, CompleteTask completeTask) {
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
    protected ParseChatBotSendQuery doInBackground(String... params) {
        // Arguments go in the order EventID, UserID, Email, Message, Type, ApiKey.
        String response = TaskCall.post(activity, "/E2MService.svc/ChatBotSendQuery", null, new String[]{"EventID", "UserID", "Email", "Message", "Type", "ApiKey"}, params);
        ParseChatBotSendQuery parser = new ParseChatBotSendQuery();
        // Unlike ChatBotQueryTask, this parser also gets the database handler plus params[0] and
        // params[1].
        parser.doParse(response, dbHandler, params[0], params[1]);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseChatBotSendQuery result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
