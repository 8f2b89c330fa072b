/*
 * Downloads a chat video to a local file in the background, with a progress dialog shown
 * throughout, then fires a callback that carries no data.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Saves a chat video (execute(URL, local file path)).
 */
public class NodeVideoDownloadTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public NodeVideoDownloadTask(Activity activity, ProcessTask processTask) {
        this.activity = activity;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected Void doInBackground(String... params) {
        // The target path is split into directory and name for downloadFromUrl; a path with no
        // separator has a null parent.
        File file = new File(params[1]);
        // getfullImagePath turns params[0] into the full URL before the download.
        new HttpManager().downloadFromUrl(UtilClass.getInstance().getfullImagePath(params[0]), file.getParent(), file.getName());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
