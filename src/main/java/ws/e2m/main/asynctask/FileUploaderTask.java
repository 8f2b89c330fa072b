/*
 * Sends one chat message, with an optional attachment, to the UploadNodeFile service across the
 * three AsyncTask steps. onPreExecute may show a progress dialog on the UI thread. doInBackground
 * reads the file and its thumbnail, Base64-encodes them and posts them with the message fields.
 * onPostExecute hides the dialog and passes the parsed reply to completeTask. The constructor
 * fixes every input, so one instance sends one message, and as an AsyncTask it runs only once.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ws.e2m.main.parser.ParseFileUpload;
import ws.e2m.main.util.UtilClass;

/**
 * Uploads a chat message's file with its thumbnail (the local paths given) and the message details.
 */
public class FileUploaderTask extends AsyncTask<Void, Void, ParseFileUpload> {
    private final Activity activity;
    private final boolean showLoader;
    private final String messageType;
    private final String nodeID;
    private final String nodeMessageID;
    private final String messageText;
    private final String file;
    private final String fileThumbnail;
    private final String parentNodeMessageID;
    private final CompleteTask completeTask;
    /**
     * Null unless showLoader was set. It is written on the UI thread before the background step
     * and read after it, so hideLoader may receive null.
     */
    private ProgressDialog loader;

    public FileUploaderTask(Activity activity, boolean showLoader, String messageType, String nodeID, String nodeMessageID, String messageText, String file, String fileThumbnail, String parentNodeMessageID, CompleteTask completeTask) {
        this.activity = activity;
        this.showLoader = showLoader;
        this.messageType = messageType;
        this.nodeID = nodeID;
        this.nodeMessageID = nodeMessageID;
        this.messageText = messageText;
        this.file = file;
        this.fileThumbnail = fileThumbnail;
        this.parentNodeMessageID = parentNodeMessageID;
        this.completeTask = completeTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected ParseFileUpload doInBackground(Void... params) {
        UtilClass util = UtilClass.getInstance();
        String fileData = "", thumbData = "";
        try {
            if (!UtilClass.isNullOrBlank(file)) {
                // The whole file is read into memory. A path that does not exist throws
                // NoSuchFileException, which is an IOException, so the task ends without sending a
                // request.
                fileData = Base64.encodeToString(Files.readAllBytes(new File(file).toPath()), Base64.NO_WRAP);
            }
            // Unlike the main file, a missing thumbnail is skipped and goes out as an empty
            // FileThumbData.
            if (!UtilClass.isNullOrBlank(fileThumbnail) && new File(fileThumbnail).exists()) {
                thumbData = Base64.encodeToString(Files.readAllBytes(new File(fileThumbnail).toPath()), Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ParseFileUpload();
        }
        // Values bind to the keys by position, so nodeMessageID is sent as TimeStamp. Missing
        // event or user state sends "", and FileName carries only the file's last path segment.
        String response = TaskCall.post(activity, "/E2MService.svc/UploadNodeFile", null,
                new String[]{"EventID", "UserID", "MessageType", "NodeID", "TimeStamp", "MessageText", "FileName", "FileData", "FileThumbData", "ParentNodeMessageID"},
                util.currentevents != null ? util.currentevents.eventID : "", util.user != null ? util.user.userID : "", messageType, nodeID,
                nodeMessageID, messageText, UtilClass.isNullOrBlank(file) ? "" : new File(file).getName(), fileData, thumbData, parentNodeMessageID);
        ParseFileUpload parser = new ParseFileUpload();
        parser.doParse(response);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseFileUpload result) {
        ServerCall.hideLoader(loader);
        completeTask.completeTask(result);
    }
}
