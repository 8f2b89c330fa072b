/*
 * Downloads the file attached to each given chat message into a folder built from the message's
 * event and node, on a background thread with an optional dialog. Messages without a file are
 * skipped, and the ProcessTask is signalled once every list is done.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Saves the files of the given chat messages in their node's folder, where the chat screens look for
 * them.
 */
public class FileDownloadTask extends AsyncTask<ArrayList<NodeDetails>, Void, Void> {
    private final Activity activity;
    private final boolean showLoader;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public FileDownloadTask(Activity activity, boolean showLoader, ProcessTask processTask) {
        this.activity = activity;
        this.showLoader = showLoader;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(ArrayList<NodeDetails>... params) {
        HttpManager manager = new HttpManager();
        // Each execute argument is a whole list, and every entry of every list is handled in turn
        // with one HttpManager.
        for (ArrayList<NodeDetails> list : params) {
            for (NodeDetails details : list) {
                // A null or blank CFile means the message has no file.
                if (UtilClass.isNullOrBlank(details.CFile)) {
                    continue;
                }
                // For example, event "5" and node "9" give the base directory followed by
                // "5/14/9".
                String folder = UtilClass.getInstance().getCSDirpath("", activity) + details.EventID + "/14/" + details.NodeID;
                // The file keeps the name after the last "/": "chat/a/b.png" is saved as "b.png".
                // A path without "/" gives -1 + 1 = 0, so the whole path is used as the name.
                manager.downloadFromUrl(UtilClass.getInstance().getfullImagePath(details.CFile), folder,
                        details.CFile.substring(details.CFile.trim().lastIndexOf("/") + 1));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
