/*
 * Downloads one file off the main thread behind a progress dialog that is always shown.
 * doInBackground passes the constructor's URL, folder and file name to
 * HttpManager.downloadFromUrl. onPostExecute hides the dialog and signals the ProcessTask. No
 * result or error is handed back, so a caller has to check for the file itself.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.HttpManager;

/**
 * Saves the file at the given URL as dirPath/fileName.
 */
public class DownloadCVSFileFromURL extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public DownloadCVSFileFromURL(Activity activity, String url, String dirPath, String fileName, ProcessTask processTask) {
        this.activity = activity;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The URL is used as given, whereas DownloadFloorMapTask first passes it through
        // getfullImagePath.
        new HttpManager().downloadFromUrl(url, dirPath, fileName);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
