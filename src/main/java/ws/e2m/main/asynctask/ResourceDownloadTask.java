/*
 * Downloads one resource's file with HttpManager while a non-cancelable loader is shown, then
 * calls processTask back.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.models.Resource;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Saves a resource's file in its event and resource folder, named after the URL's last segment.
 */
public class ResourceDownloadTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final Resource resource;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public ResourceDownloadTask(Activity activity, Resource resource, ProcessTask processTask) {
        this.activity = activity;
        this.resource = resource;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        loader = ServerCall.showLoader(activity, null);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = resource.resourceURL;
        // A null or blank URL skips the download, but the callback still runs.
        if (!UtilClass.isNullOrBlank(url)) {
            // The folder is the CS directory plus eventID_resourceId, named after whatever follows
            // the URL's last slash. For example, "/docs/agenda.pdf" of resource 7 in event 12
            // becomes agenda.pdf in folder 12_7. A URL with no slash keeps its whole text as the
            // name.
            new HttpManager().downloadFromUrl(UtilClass.getInstance().getfullImagePath(url),
                    UtilClass.getInstance().getCSDirpath("", activity) + resource.eventID + "_" + resource.resourceId, url.substring(url.lastIndexOf('/') + 1));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
