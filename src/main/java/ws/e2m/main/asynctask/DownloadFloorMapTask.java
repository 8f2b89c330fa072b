package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Saves a floor map image (execute(image URL, map name, mapID, eventID)) where the map screens look
 * for it: the event and map's folder, named after the map with the image's extension.
 */
public class DownloadFloorMapTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private final ProcessTask processTask;
    private final boolean showLoader;
    private ProgressDialog loader;

    public DownloadFloorMapTask(Activity activity, ProcessTask processTask, boolean showLoader) {
        this.activity = activity;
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
        String url = params[0];
        // The folder is keyed as eventID_mapID. For example, eventID "12" and mapID "5" give
        // "12_5".
        String dir = UtilClass.getInstance().setCSDirpath(params[3] + "_" + params[2], activity);
        new HttpManager().downloadFromUrl(UtilClass.getInstance().getfullImagePath(url), dir,
                params[1] + "." + url.substring(url.lastIndexOf(".") + 1).trim());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        processTask.completeTask();
    }
}
