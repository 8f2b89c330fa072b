/*
 * Downloads one video-wall video in the background behind a loader, then signals the ProcessTask.
 * The download URL is built from the video's stored path, and the file goes into a per-event,
 * per-video folder.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import ws.e2m.main.models.VideoG;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Saves a video-wall video (the ".mp4" beside its thumbnail) in the video's folder as "caption.mp4",
 * where the video screens look for it.
 */
public class VideoDownloadTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final VideoG video;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public VideoDownloadTask(Context context, VideoG video, ProcessTask processTask) {
        this.context = context;
        this.video = video;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        // A Context that is not an Activity passes null as the loader's activity.
        loader = ServerCall.showLoader(context instanceof Activity ? (Activity) context : null, null);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = video.filepath;
        if (!UtilClass.isNullOrBlank(url)) {
            // Only the first "_thumb." is cut. For example, ".../clip_thumb.jpg" becomes
            // ".../clip.mp4". A path without it is downloaded unchanged.
            if (url.contains("_thumb.")) {
                url = url.substring(0, url.indexOf("_thumb.")) + ".mp4";
            }
            // The folder name joins eventID and ID. For example, event 12 and video 7 give
            // "Video12_7", and the file inside is the caption plus ".mp4".
            new HttpManager().downloadFromUrl(UtilClass.getInstance().getfullImagePath(url),
                    UtilClass.getInstance().getCSDirpath("", context) + "Video" + video.eventID + "_" + video.ID, video.caption + ".mp4");
        }
        // A blank filepath skips the download, but onPostExecute still runs.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        // The callback takes no result, so it fires the same way whether or not the download
        // worked.
        processTask.completeTask();
    }
}
