/*
 * Binds a list of video resources into row views and plays a video when its row is tapped. getView
 * fills a recycled ViewHolder with the caption, a shortened duration, a reformatted date with the
 * view count, and starts an async thumbnail load whose callbacks swap a loading spinner for the
 * image. A row click reads the Resource stored on the holder and passes it to onShowVideo. That
 * method plays a local copy kept under an event-and-resource folder, or downloads the file first.
 * playVideo records the view on the server when online and hands the file to an external video
 * player.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for the video list of the video wall.
 * Displays the thumbnail image, caption, duration, date and view count of each video.
 *
 */
public class VideolibraynocatListAdapter extends ArrayAdapter<Resource> {
    /**
     * Same list reference passed to the ArrayAdapter base class; getView reads rows from it by
     * position.
     */
    private ArrayList<Resource> resrc_list;
    /**
     * The hosting activity, cast to MainHome_Activity so its util field supplies the branding
     * colour, date format, user ID and event ID.
     */
    private MainHome_Activity context;
    private Fragment fragment;
    /**
     * Layout resource inflated for each new row; it must contain every id looked up in getView.
     */
    int textViewResourceId;

    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Input pattern expected for Resource.LastModifiedDate; getView parses with it and then
     * re-renders the date in the current event's dateFormat.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public VideolibraynocatListAdapter(Fragment fragment, int textViewResourceId,
                                       ArrayList<Resource> list) {
        // The fragment must be attached, since getActivity() supplies both the base context and
        // the MainHome_Activity cast below.
        super(fragment.getActivity(), textViewResourceId, list);
        this.resrc_list = list;
        this.fragment = fragment;
        this.context = (MainHome_Activity) fragment.getActivity();
        this.textViewResourceId = textViewResourceId;
        // Thumbnail options: a no_img placeholder for empty or failed URLs, memory and disk
        // caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The loader is a process-wide singleton, initialised here with a default configuration
        // built from the activity.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(context);
        imageLoader.init(config);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;

        // A row is inflated only when nothing is recycled; its views are looked up once and kept
        // in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(textViewResourceId, null, false);

            holder.txtCaption = (TextView) convertView.findViewById(R.id.tv_caption);
            // The caption colour comes from the current event branding and is applied only at
            // inflation, so recycled rows keep it.
            holder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());
            holder.txtDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.txtUploaddate = (TextView) convertView.findViewById(R.id.tv_updatedate);
            holder.txtView = (TextView) convertView.findViewById(R.id.tv_view);
            holder.iv = (ImageView) convertView.findViewById(R.id.id_image1);
            holder.ivplay = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.tv_image_duration = (TextView) convertView.findViewById(R.id.tv_image_duration);

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Storing the current Resource on the holder at every bind makes a recycled row's click
        // act on the item now shown, not the one it was inflated for.
        final Resource aCat = resrc_list.get(position);
        holder.Tag = aCat;

        holder.txtCaption.setText(aCat.resourceName);
        holder.txtDuration.setText(aCat.FileAttribute);
        String duration = aCat.FileAttribute;
        // A null or blank duration clears the overlay text, so a recycled row shows no stale
        // value.
        if (duration != null && duration.trim().length() != 0) {
            // This takes up to the first three characters of the trimmed duration.
            String substr = duration.trim().substring(0, Math.min(3, duration.trim().length()));
            if (substr.equalsIgnoreCase("00:")) {
                // Drops a leading "00:" hour part, e.g. "00:03:25" shows as "03:25".
                substr = duration.trim().substring(3);
                holder.tv_image_duration.setText(substr);
            } else {
                // Any other value, including one with a non-zero hour part, is shown unchanged.
                holder.tv_image_duration.setText(duration);
            }
            System.out.println("substrdur:" + substr);
        } else {
            holder.tv_image_duration.setText("");
        }
        System.out.println("duration" + duration);
        String uploadDateText = "";

        // The display format is read from the current event on each bind; parsing always uses the
        // fixed sdf pattern instead.
        SimpleDateFormat format = new SimpleDateFormat(context.util.currentevents.dateFormat);
        Date d = null;
        if (aCat.LastModifiedDate != null) {
            try {
                // A blank or unparsable date leaves uploadDateText empty, so the row text then
                // begins with " . " before the count.
                if (!UtilClass.isNullOrBlank(aCat.LastModifiedDate)) {
                    d = sdf.parse(aCat.LastModifiedDate);
                    uploadDateText = format.format(d);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Counts "0" and "1" take the singular word and anything else the plural, e.g. "5" appends
        // " . 5 Views" to the date.
        if (aCat.ViewCount.equalsIgnoreCase("1") || aCat.ViewCount.equalsIgnoreCase("0")) {
            uploadDateText = uploadDateText + " . " + aCat.ViewCount + " View";
        } else {
            uploadDateText = uploadDateText + " . " + aCat.ViewCount + " Views";
        }
        holder.txtUploaddate.setText(uploadDateText);

        // Thumbnail URL is derived from the video URL, e.g. ".../clip.mp4" becomes
        // ".../clip-thumb.jpg"; a URL without ".mp4" is used unchanged.
        String pVideopath = aCat.resourceURL.replace(".mp4", "-thumb.jpg");

        System.out.println("pVideopath" + pVideopath);

        // These two loading views are not kept in the ViewHolder and are looked up on every bind.
        final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

        if (!UtilClass.isNullOrBlank(pVideopath)) {
            // Final copy of the holder so the anonymous listener callbacks can reach its views.
            final ViewHolder viewholder = holder;
            imageLoader.displayImage(pVideopath, holder.iv, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    ll_loading.setVisibility(View.VISIBLE);
                    viewholder.iv.setVisibility(View.GONE);
                    viewholder.ivplay.setVisibility(View.GONE);
                    viewholder.tv_image_duration.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    viewholder.iv.setVisibility(View.VISIBLE);
                    viewholder.tv_image_duration.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    viewholder.iv.setVisibility(View.VISIBLE);
                    viewholder.tv_image_duration.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts the loaded amount to a percentage, e.g. 512 of 2048 gives 25.
                    spinner.setProgress(Math.round(100.0f * current / total));
                }
            });

        }

        // A new listener is set on each bind; it reads the holder from the clicked view's tag
        // rather than capturing aCat.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder mTag = (ViewHolder) v.getTag();
                final Resource res = mTag.Tag;
                if (res != null)
                    onShowVideo(res);
            }
        });


        return convertView;
    }

    /**
     * Method to download the video if not downloaded and start to play the video.
     *
     * @param: resource object.
     */
    private void onShowVideo(final Resource res) {
        String assetDir = "";
        String fileName = res.resourceURL.substring(res.resourceURL.lastIndexOf('.'));
        // Local copies live under one folder per event and resource, named eventID_resourceId.
        assetDir = UtilClass.getInstance().getCSDirpath("", context)
                + res.eventID + "_" + res.resourceId + "/";


        // The file name is the last URL segment with its extension re-attached after trimming,
        // e.g. ".../media/clip.mp4" yields "clip.mp4".
        String ss = res.resourceURL.substring(res.resourceURL.lastIndexOf('/') + 1, res.resourceURL.length());

        ss = ss.substring(0, ss.lastIndexOf('.'));
        ss = ss + "." + res.resourceURL.substring(res.resourceURL.lastIndexOf(".") + 1).trim();

        System.out.println("assest: " + assetDir + ss);

        final File file = new File(assetDir + ss);

        // An existing file plays at once; otherwise it is downloaded and played from the
        // completion callback, which checks again that the file now exists.
        if (file.exists()) {
            playVideo(file.getPath(), res.resourceId);

        } else {
            if (UtilClass.isNetworkAvailable(context)) {
                ResourceDownloadTask mResourceTask = new ResourceDownloadTask(context, res, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (file.exists()) {
                            playVideo(file.getPath(), res.resourceId);
                        }
                    }
                });
                mResourceTask.execute();
            } else {
                // Offline with no local copy, only a toast is shown and nothing plays.
                Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
            }
        }

        System.out.println("download video path == " + file.getPath().toString());


        // The tracking event is sent on every tap, whether the video was found locally, queued for
        // download or unavailable offline.
        if (!UtilClass.isNullOrBlank(file.getPath()))
            MyApplication.setGATracking(context, "Video Wall", file.getPath(), "Download Video", null);

    }


    /**
     * Method for registering the user action for a video to server.
     * Method to start a player installed on the device to play the video.
     *
     * @param: video path and resourceId
     */
    public void playVideo(String vPath, String resourceId) {

        System.out.println("Video File : " + vPath);
        // The view is recorded on the server only when online, passing "9" as the second argument;
        // offline just shows a toast, and playback still goes ahead below.
        if (UtilClass.isNetworkAvailable(context)) {
            final RegisterUserActionTask mRegisterUserActionTask = new RegisterUserActionTask(context, "", new CompleteTask() {
                @Override
                public void completeTask(Object response) {
                }
            });
            mRegisterUserActionTask.execute(resourceId, "9", context.util.user.userID, context.util.currentevents.eventID);
        } else {
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
        Uri uri = Uri.parse(vPath);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "video/*");
        try {
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context,
                    R.string.no_compatible_player_found, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * View holder class for list item.
     */
    private class ViewHolder {
        TextView txtCaption;
        TextView txtDuration;
        TextView txtUploaddate;
        TextView txtView;
        TextView tv_image_duration;
        ImageView iv;
        ImageView ivplay;
        /**
         * The Resource currently bound to this row, read by the row's click listener; null until
         * the first bind.
         */
        Resource Tag = null;
    }

}
