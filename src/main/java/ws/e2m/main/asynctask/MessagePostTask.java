/*
 * Posts a message to an attendee. When the reply's status code is "1", it records a local
 * MessageDetail built from the request values and the message ID in the reply. The callback
 * carries no data, and the dialog around the request is optional.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.parser.ParseMessagePost;

/**
 * Sends a message to an attendee (execute(entityType, receiverID, userID, eventID, text, sender type,
 * messageID)) and stores it in the conversation.
 */
public class MessagePostTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public MessagePostTask(Activity activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        String response = TaskCall.post(activity, "/E2MService.svc/MessagePost", accessToken,
                new String[]{"EntityType", "ReceiverID", "UserID", "EventID", "Message", "SenderType", "MessageID"}, params);
        ParseMessagePost parser = new ParseMessagePost();
        parser.doParse(response, TaskCall.key(response));
        // Any other status, including null, stores nothing; calling equals on the literal keeps a
        // null statusCode from throwing.
        if ("1".equals(parser.statusCode)) {
            MessageDetail detail = new MessageDetail();
            detail.EventID = params[3];
            // The ID is taken from the reply, not from params[6].
            detail.MessageID = parser.MessageID;
            detail.SenderID = params[2];
            detail.ReceiverID = params[1];
            detail.MessageContent = params[4];
            detail.SenderType = params[5];
            // Stamped with the device's current time in its default time zone; Locale.US keeps
            // Western digits whatever the device language.
            detail.DateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            dbHandler.insertMessageDetail(detail);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
