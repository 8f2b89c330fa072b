/*
 * Renders video resources in ListView rows. Each row shows a caption, the duration, the
 * last-modified date reformatted to the current event's date format with a view count, and a
 * thumbnail whose URL comes from the video URL. Thumbnails load asynchronously through the shared
 * Universal Image Loader singleton. Its listeners switch between a spinner with loading layout and
 * the thumbnail with its duration overlay. The constructor builds the display options once and
 * initializes the loader; rows reuse a ViewHolder kept in the view's tag.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class VideoCatListAdapter extends ArrayAdapter<Resource> {
    /**
     * Parses LastModifiedDate in year-month-day hour:minute form. A string that does not fit
     * throws ParseException, which is caught in getView and leaves the date blank.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private ArrayList<Resource> resrc_list = new ArrayList<Resource>();
    /**
     * The row layout to inflate, also given to the superclass.
     */
    int textViewResourceId;
    private MainHome_Activity context;
    private Fragment fragment;

    DisplayImageOptions options;
    ImageLoader imageLoader;

    public VideoCatListAdapter(Fragment fragment, int textViewResourceId,
                               ArrayList<Resource> resrc_list) {

        super(fragment.getActivity(), textViewResourceId, resrc_list);
        this.resrc_list = resrc_list;
        this.fragment = fragment;
        // The fragment must be attached to a MainHome_Activity, because its util field supplies
        // the branding color and date format.
        this.context = (MainHome_Activity) fragment.getActivity();
        this.textViewResourceId = textViewResourceId;
        // These options match the transports adapter except for EXACTLY scaling, which decodes the
        // thumbnail down to the target view size.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this
        // configuration
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View row;
        ViewHolder container = null;
        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            container = new ViewHolder();
            row = inflater.inflate(textViewResourceId, null, false);
            container.txtCaption = (TextView) row
                    .findViewById(R.id.tv_caption);
            // The branding color is applied only when a row is inflated, so recycled rows keep the
            // color they were created with.
            container.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());
            container.txtDuration = (TextView) row
                    .findViewById(R.id.tv_duration);
            container.txtUploaddate = (TextView) row
                    .findViewById(R.id.tv_updatedate);
            container.txtView = (TextView) row.findViewById(R.id.tv_view);
            container.iv = (ImageView) row.findViewById(R.id.id_image1);
            container.ivplay = (ImageView) row.findViewById(R.id.iv_play);
            container.tv_image_duration = (TextView) row.findViewById(R.id.tv_image_duration);
            row.setTag(container);

        } else {
            container = (ViewHolder) convertView.getTag();
            row = convertView;

        }
        Resource item = resrc_list.get(position);
        container.Tag = item;
        container.txtCaption.setText(item.resourceName);
        container.txtDuration.setText(item.FileAttribute);

        String duration = item.FileAttribute;
        // Strips a leading zero hour for the overlay, so 00:04:12 shows as 04:12 and 01:04:12
        // stays whole. Values shorter than three characters after trimming are shown as they are.
        if (duration != null && duration.trim().length() != 0) {
            String hourPrefix = duration.trim().substring(0, Math.min(3, duration.trim().length()));
            String substrdur = hourPrefix;
            // An exactly "00:" value gives substring(3, 3), so the overlay shows an empty string.
            if (hourPrefix.equalsIgnoreCase("00:")) {
                substrdur = duration.trim().substring(3, duration.trim().length());
                container.tv_image_duration.setText(substrdur);
            } else
                container.tv_image_duration.setText(duration);
            System.out.println("substrdur:" + substrdur);
        } else
            container.tv_image_duration.setText("");
        System.out.println("duration" + duration);
        // Built on every bind from the current event's dateFormat pattern, which is the output
        // format.
        SimpleDateFormat sdfcurrent = new SimpleDateFormat(
                context.util.currentevents.dateFormat);
        Date date = null;
        String displayDate = "";
        // A null or blank LastModifiedDate skips parsing, so displayDate stays "".
        if (item.LastModifiedDate != null) {
            try {
                if (!UtilClass.isNullOrBlank(item.LastModifiedDate)) {
                    date = sdf.parse(item.LastModifiedDate);
                    displayDate = sdfcurrent.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String strViewCount = "";
        // "1" gives "1 View", "0" gives "0 View" and "5" gives "5 Views". ViewCount must not be
        // null.
        if (item.ViewCount.equalsIgnoreCase("1") || item.ViewCount.equalsIgnoreCase("0"))
            strViewCount = item.ViewCount + " View";
        else
            strViewCount = item.ViewCount + " Views";

        // For example, "<date> . 5 Views"; with no date the text starts with " . ".
        container.txtUploaddate.setText(displayDate
                + " . " + strViewCount);

        // Every ".mp4" in the URL becomes "-thumb.jpg", so a path ending talk.mp4 loads
        // talk-thumb.jpg. A URL without ".mp4" is used unchanged, and resourceURL must not be
        // null.
        String pVideopath = item.resourceURL.replace(".mp4", "-thumb.jpg");
        System.out.println("pVideopath" + pVideopath);
        // These views are looked up on each bind instead of being cached in the holder.
        final ProgressBar spinner = (ProgressBar) row.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) row.findViewById(R.id.ll_loading);
        // container is reassigned, so it is not effectively final; the anonymous listeners need
        // this final copy to reach the row's views.
        final ViewHolder capturedHolder = container;
        // Blank only when resourceURL itself is blank; then no load starts and the row's views
        // keep their previous visibility.
        if (!UtilClass.isNullOrBlank(pVideopath)) {
            imageLoader.displayImage(pVideopath,
                    (container.iv), options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            capturedHolder.iv.setVisibility(View.GONE);
                            capturedHolder.ivplay.setVisibility(View.GONE);
                            capturedHolder.tv_image_duration.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            // On failure the thumbnail is shown again, carrying the no_img
                            // drawable from the options.
                            capturedHolder.iv.setVisibility(View.VISIBLE);
                            capturedHolder.tv_image_duration.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            capturedHolder.iv.setVisibility(View.VISIBLE);
                            capturedHolder.tv_image_duration.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view,
                                                     int current, int total) {
                            // Same rounded percentage as the transports adapter: current 300 of
                            // total 600 gives 50.
                            spinner.setProgress(Math.round(100.0f
                                    * current / total));
                        }
                    });
        }

        return row;
    }

    private class ViewHolder {
        TextView txtCaption;
        TextView txtDuration;
        TextView txtUploaddate;
        TextView txtView;
        ImageView iv;
        ImageView ivplay;
        TextView tv_image_duration;
        Resource Tag = null;
    }
}
