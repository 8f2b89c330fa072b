/*
 * Downloads an event's splash or branding image off the main thread, optionally behind a progress
 * dialog. doInBackground takes the URI from the EventMediaInfo, expands it with getfullImagePath,
 * and saves it in the folder setMckSplashDirpath gives for the media's folder name and event.
 * onPostExecute hides the dialog and signals the ProcessTask with no result.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Saves an event's splash or branding image in the folder for its screen size, where the splash
 * screens look for it.
 */
public class DownloadSplashTaskNew extends AsyncTask<Void, Void, Void> {
    /**
     * Kept as a Context; it is cast to Activity only for the dialog.
     */
    private final Context context;
    private final EventMediaInfo mediaInfo;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public DownloadSplashTaskNew(Context context, EventMediaInfo mediaInfo, ProcessTask processTask, boolean showLoader) {
        this.context = context;
        this.mediaInfo = mediaInfo;
        this.processTask = processTask;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            // A context that is not an Activity passes null here instead of being cast, so no
            // ClassCastException is thrown.
            loader = ServerCall.showLoader(context instanceof Activity ? (Activity) context : null, null);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = mediaInfo.URI;
        // A null or blank URI skips the download, but onPostExecute still signals completion.
        if (!UtilClass.isNullOrBlank(url)) {
            // The file name is everything after the last '/'. For example, "images/splash/a1.png"
            // is saved as "a1.png". With no '/', lastIndexOf returns -1 and the whole URI becomes
            // the name.
            new HttpManager().downloadFromUrl(UtilClass.getInstance().getfullImagePath(url),
                    UtilClass.getInstance().setMckSplashDirpath("", mediaInfo.folderName, mediaInfo.EventID, context), url.substring(url.lastIndexOf('/') + 1));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
