/*
 * Adapts a list of Attendee objects for a ListView in MainHome_Activity. Each row shows the
 * attendee's name, designation, company, and either a photo or a round badge of initials. getView
 * reuses a recycled row when it is given one and collapses each text field whose value is blank.
 * On every bind it reads the event setting "Gen_Setting_Show_Attendee_Logo" to decide whether any
 * picture area shows at all. Photos are loaded by Glide, whose listener replaces the loading
 * indicator with the image or, on failure, with the initials badge, and text and badge colors come
 * from the current event's branding.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;
import static ws.e2m.main.util.UtilClass.manipulateStringNoImage;

public class MeetingAttendeeAdapter extends ArrayAdapter<Attendee> {

    private MainHome_Activity activity;
    /**
     * Same list instance that is handed to the ArrayAdapter superclass, so items added through
     * ArrayAdapter.addAll also appear here and in getCount.
     */
    private ArrayList<Attendee> objects;
    UtilClass util = UtilClass.getInstance();
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Name-order code: "1" passes the last name first when building initials, "2" the first name
     * first; any other value sets no initials text.
     */
    private String displayFormat = "";


    /**
     * Casts the context to MainHome_Activity, so any other Context throws ClassCastException here.
     * It also builds Universal Image Loader options (a placeholder for empty or failed URIs, disk
     * and memory caching, RGB_565 bitmaps, a 300 ms fade-in) and initializes the shared
     * ImageLoader with its default configuration.
     */
    public MeetingAttendeeAdapter(Context context, int textViewResourceId, ArrayList<Attendee> d, String displayFormat) {
        super(context, textViewResourceId, d);
        this.objects = d;
        this.activity = (MainHome_Activity) context;
        this.displayFormat = displayFormat;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

    }

    /**
     * Null-safe count, so a null list shows as an empty list instead of throwing.
     */
    @Override
    public int getCount() {

        if (objects != null) {
            return objects.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootview;
        // A row is inflated only when the ListView has no recycled view to offer. A recycled row
        // still carries the visibility its previous attendee left, which is why the fields below
        // set visibility explicitly.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_meeting_attendee, null, false);
        }
        rootview = convertView;

        TextView tv_name = (TextView) rootview.findViewById(R.id.tv_name);
        // Name, designation and company all take the font color from the current event's branding.
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
        TextView tv_designation = (TextView) rootview.findViewById(R.id.tv_designation);
        TextView tv_company = (TextView) rootview.findViewById(R.id.tv_company);
        tv_designation.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_company.setTextColor(activity.util.currentevents.Branding.getFont());
        ImageView iv_image = (ImageView) rootview.findViewById(R.id.iv_image);
        TextView tv_noimg = (TextView) rootview.findViewById(R.id.tv_noimg);

        Attendee attendee = objects.get(position);


        if (objects != null && objects.size() > position) {

            // A large corner radius rounds the initials backdrop, which is filled with the event's
            // icon background color. setBackground exists only from API 16, so older devices keep
            // the layout's own background.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(270);
            gradientDrawable.setColor(activity.util.currentevents.Branding.getIconback());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv_noimg.setBackground(gradientDrawable);
            }
            // The initials stay hidden until the picture branch below decides they are needed.
            tv_noimg.setVisibility(View.GONE);

            String name = attendee.getFullName(displayFormat);
            // Only formats "1" and "2" set the initials; any other format leaves whatever text the
            // TextView already had.
            if (displayFormat.equalsIgnoreCase("1")) {
                tv_noimg.setText(manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                tv_noimg.setText(manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
            // Each text line is set to GONE when its value is blank, so an attendee with no
            // company shows only the name and designation lines.
            if (!isNullOrBlank(name)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(name);
            } else
                tv_name.setVisibility(View.GONE);
            if (!isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(attendee.designation);
            } else
                tv_designation.setVisibility(View.GONE);
            if (!isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(attendee.company);
            } else
                tv_company.setVisibility(View.GONE);

            final LinearLayout ll_loading = (LinearLayout) rootview.findViewById(R.id.ll_loading);
            final ProgressBar spinner = (ProgressBar) rootview.findViewById(R.id.pb_loading);
            imageLoader.clearMemoryCache();


            // The setting is queried from the database for every row that is bound. Only a value
            // equal to "TRUE", ignoring case, enables pictures; any other value, including a
            // missing one, hides both the photo and the initials.
            String ShowAttendeLogo = activity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", activity.util.currentevents.eventID);
            if (!isNullOrBlank(ShowAttendeLogo) && ShowAttendeLogo.equalsIgnoreCase("TRUE")) {
                if (!isNullOrBlank(attendee.attendeeImage)) {
                    GlideUrl glideUrl = activity.util.getGlideUrl(activity, attendee.attendeeImage);
                    // Loads the GlideUrl that UtilClass builds from the image path. Both callbacks
                    // return false, so Glide still performs its default handling and places the
                    // loaded image into iv_image on success.
                    Glide.with(activity)
                            .load(glideUrl)
                            .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    spinner.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    iv_image.setVisibility(View.GONE);
                                    tv_noimg.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    spinner.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    iv_image.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .into(iv_image);
                } else {
                    // Cancels any load still bound to this recycled ImageView so that a previous
                    // attendee's photo cannot arrive in it, then shows the initials instead.
                    Glide.clear(iv_image);
                    iv_image.setVisibility(View.GONE);
                    tv_noimg.setVisibility(View.VISIBLE);
                }
            } else {
                iv_image.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.GONE);
            }
        }

        return rootview;
    }
}
