/*
 * Renders each Attendee as a row_attendes row with name, designation, company, an avatar or
 * placeholder, and a bookmark icon. getView builds or reuses a ViewHolder and colours the text
 * from the current event's branding. It then picks the avatar source: the signed-in user's
 * imagePath through the supplied Universal Image Loader when the row is that user, or a GlideUrl
 * through Glide for everyone else. Both sources are used only when the event setting
 * Gen_Setting_Show_Attendee_Logo reads TRUE. Bookmark state is read from the local database under
 * entity type "5", and a click runs BookmarkNew_Task, whose result updates the database and then
 * the icon. The hosting Activity must be a MainHome_Activity, since most steps cast context to it
 * and any other type throws ClassCastException.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Keeps the same list reference that is handed to the ArrayAdapter superclass, so getCount and
 * getView read the list the superclass holds.
 */
public class AttendesListAdapter extends ArrayAdapter<Attendee> {
    private Activity context;

    private ArrayList<Attendee> objects;
    /**
     * Supplied by the caller, used for the signed-in user's own avatar, and cleared of its memory
     * cache on every getView call.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Reloaded each time a row is inflated, and played on the bookmark icon after a bookmark
     * toggle completes.
     */
    Animation animZoomout;
    /**
     * Placeholder view of the most recently inflated row, held on the adapter rather than in
     * ViewHolder; getView copies it into rowNoImg so the async image callbacks keep the view they
     * started with.
     */
    TextView txt_noimg;
    /**
     * When false, getView ignores convertView and inflates a fresh row on every call; when true,
     * it reuses convertView and its tagged ViewHolder.
     */
    boolean isCellReuse = false;
    private DataBaseHandler databaseHandler;
    UtilClass util = UtilClass.getInstance();
    /**
     * When true, attendees whose isMessageDisabled equals "true" are drawn dimmed, with a
     * disabled-messaging label.
     */
    private boolean isMessaging = false;
    /**
     * Passed to Attendee.getFullName; the values "1" and "2" also choose the name order for the
     * placeholder text.
     */
    private String displayFormat = "";

    /**
     * textviewid goes only to ArrayAdapter, because getView inflates row_attendes itself.
     */
    public AttendesListAdapter(Activity context, int textviewid,
                               ArrayList<Attendee> objects, ImageLoader imageLoader, DisplayImageOptions options, boolean isMessaging, String displayFormat) {
        super(context, textviewid, objects);

        this.objects = objects;

        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;
        this.isMessaging = isMessaging;
        this.displayFormat = displayFormat;

        databaseHandler = DataBaseHandler.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list yields 0, so the ListView shows no rows instead of failing on size().
        if (this.objects != null)
            return this.objects.size();

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;
        View row = null;


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both branches produce the same holder contents; the only difference is whether an
        // existing convertView and its tag are reused.
        if (isCellReuse) {
            if (convertView == null) {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.row_attendes, null, false);
                holder.tv_name = (TextView) row
                        .findViewById(R.id.tv_attende_name);
                holder.tv_designation = (TextView) row.findViewById(R.id.tv_attende_desig);
                holder.tv_company = (TextView) row.findViewById(R.id.tv_attende_company);

                holder.iv_attImage = (ImageView) row
                        .findViewById(R.id.iv_attendeimage);

                // The name colour is set only when the row is inflated, while the designation and
                // company colours below are reapplied on every call.
                holder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.
                        Branding.getFont());

                holder.iv_bookmrk = (ImageView) row.findViewById(R.id.iv_bookmrk);
                animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);

                txt_noimg = (TextView) row
                        .findViewById(R.id.txt_noimg);

                // The tag lets a later call with this row as convertView recover its views without
                // another findViewById.
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
        }


        else {

            holder = new ViewHolder();
            row = inflater.inflate(R.layout.row_attendes, null, false);
            holder.tv_name = (TextView) row
                    .findViewById(R.id.tv_attende_name);
            holder.tv_designation = (TextView) row.findViewById(R.id.tv_attende_desig);
            holder.tv_company = (TextView) row.findViewById(R.id.tv_attende_company);
            holder.iv_attImage = (ImageView) row
                    .findViewById(R.id.iv_attendeimage);

            holder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.
                    Branding.getFont());

            holder.iv_bookmrk = (ImageView) row.findViewById(R.id.iv_bookmrk);
            txt_noimg = (TextView) row
                    .findViewById(R.id.txt_noimg);
            animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);
            row.setTag(holder);
        }

        holder.tv_designation.setTextColor(((MainHome_Activity) context).util.currentevents.
                Branding.getFont());


        holder.tv_company.setTextColor(((MainHome_Activity) context).util.currentevents.
                Branding.getFont());

        Attendee attendee = objects.get(position);
        final ProgressBar spinner;
        final LinearLayout ll_loading;

        if (objects != null && objects.size() > position) {

            // A large corner radius and the branding icon-background colour give the placeholder a
            // rounded badge. It starts hidden, and each image branch below decides whether to show
            // it.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(270);
            gd.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            txt_noimg.setBackground(gd);
            txt_noimg.setVisibility(View.GONE);
            final TextView rowNoImg = txt_noimg;

            String fullName = attendee.getFullName(displayFormat);

            // Only formats "1" and "2" set placeholder text, with last name first for "1" and
            // first name first for "2". Any other value leaves whatever text the view already
            // holds.
            if(displayFormat.equalsIgnoreCase("1")){
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            }else if(displayFormat.equalsIgnoreCase("2")){
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
            holder.tv_name.setText(fullName);

            // A null designation or company skips setText and leaves the view's current text in
            // place.
            if (attendee.designation != null)
                holder.tv_designation.setText(attendee.designation);
            if (attendee.company != null)
                holder.tv_company.setText(attendee.company);

            // The spinner and loading container are looked up on each call rather than cached, and
            // the image callbacks capture these final references.
            spinner = (ProgressBar) row.findViewById(R.id.loading);
            ll_loading = (LinearLayout) row.findViewById(R.id.ll_loading);

            // Empties the Universal Image Loader memory cache on every row bind, so the user's
            // avatar can never be served from that cache.
            imageLoader.clearMemoryCache();
            // The row counts as the signed-in user when util.user exists, its userID is not blank,
            // and that ID matches attendeeID ignoring case. Such rows use the profile imagePath
            // rather than attendeeImage.
            if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 &&
                    ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                String Gen_Setting_Show_Attendee_Logo = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
                // Avatars appear only when the setting equals TRUE, ignoring case. A missing or
                // blank value hides both the image and the placeholder.
                if (!UtilClass.isNullOrBlank(Gen_Setting_Show_Attendee_Logo) && Gen_Setting_Show_Attendee_Logo.equalsIgnoreCase("TRUE")) {


                    if (((MainHome_Activity) context).util.user.imagePath != null &&
                            ((MainHome_Activity) context).util.user.imagePath.trim().length() > 0) {
                        if (imageLoader != null) {


                        final ViewHolder viewholder = holder;

                            // While loading, the image is hidden and the spinner shown. On
                            // failure, the placeholder replaces the image. On completion, the
                            // image becomes visible and the spinner is hidden.
                            imageLoader.displayImage(((MainHome_Activity) context).util.user.imagePath, holder.iv_attImage, options,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                            spinner.setVisibility(View.VISIBLE);
                                            ll_loading.setVisibility(View.VISIBLE);
                                            viewholder.iv_attImage.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                            spinner.setVisibility(View.GONE);
                                            ll_loading.setVisibility(View.GONE);
                                            viewholder.iv_attImage.setVisibility(View.GONE);
                                            rowNoImg.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            spinner.setVisibility(View.GONE);
                                            ll_loading.setVisibility(View.GONE);
                                            viewholder.iv_attImage.setVisibility(View.VISIBLE);

                                        }
                                    },
                                    new ImageLoadingProgressListener() {
                                        @Override
                                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                            // Turns the bytes loaded into a percentage with float
                                            // division; for example, current 512 of total 2048
                                            // gives round(25.0) = 25.
                                            spinner.setProgress(Math.round(100.0f * current / total));

                                        }
                                    });
                        }
                    } else {
                        // This is the user's own row with no profile image, so the placeholder
                        // text is shown instead.
                        holder.iv_attImage.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);

                    }
                } else {
                    holder.iv_attImage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.GONE);
                }

            } else {

                String Gen_Setting_Show_Attendee_Logo = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
                if (!UtilClass.isNullOrBlank(Gen_Setting_Show_Attendee_Logo) && Gen_Setting_Show_Attendee_Logo.equalsIgnoreCase("TRUE")) {

                    // Attendees without an image URL show the placeholder and skip Glide entirely.
                    if (UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                        holder.iv_attImage.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);


                    } else {

                        // The GlideUrl comes from util.getGlideUrl for this attendee's image. The
                        // listener only toggles spinner, image and placeholder visibility.
                        GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, attendee.attendeeImage);
                       final ViewHolder viewholder = holder;
                        Glide.with((MainHome_Activity) context)
                                .load(glideUrl)
                                .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, GlideUrl model,
                                                               Target<GlideDrawable> target, boolean isFirstResource) {

                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        viewholder.iv_attImage.setVisibility(View.GONE);
                                        rowNoImg.setVisibility(View.VISIBLE);

                                        // Returning false lets Glide go on with its default
                                        // failure handling for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
                                                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        viewholder.iv_attImage.setVisibility(View.VISIBLE);

                                        // Returning false lets Glide put the drawable into
                                        // iv_attImage itself.
                                        return false;
                                    }



                                })

                                .into(holder.iv_attImage);
                    }
                } else {
                    holder.iv_attImage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.GONE);
                }
            }
        }

        // The lookup uses the adapter's own util instance and entity type "5". The database is
        // opened only for this query and closed right after it.
        try {
            databaseHandler.open();
            if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "5", util.user.userID, attendee.attendeeID)) {
                holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

            } else {
                holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                holder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
            }
            databaseHandler.close();
        } catch (NullPointerException e) {
            holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
        }
        // The icon state is set above, but the icon is then hidden for every row; its click
        // listener is still attached below.
        holder.iv_bookmrk.setVisibility(View.GONE);

        // Dimming happens only when isMessageDisabled equals "true", ignoring case. This method
        // never resets the alpha or hides the label for other attendees.
        if(isMessaging){
            if(attendee.isMessageDisabled.equalsIgnoreCase("true")){
                row.setAlpha((float) 0.5);
                TextView tv_message_disable = (TextView) row.findViewById(R.id.tv_message_disable);
                tv_message_disable.setVisibility(View.VISIBLE);

            }

        }

        final ViewHolder viewholder = holder;
        holder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The access token is read only for a signed-in user with a non-blank userID;
                // otherwise the task receives null.
                String access_token = null;
                if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0) {
                    access_token = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }

                // The task arguments are eventID, userID, attendeeID and entity type "5", matching
                // the local lookups. completeTask receives the parsed response.
                new BookmarkNew_Task((MainHome_Activity) context, access_token, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        if (result instanceof ParseBookmarkNew) {
                            ParseBookmarkNew pbn = (ParseBookmarkNew) result;
                            // The first else pairs with the statusCode > 0 check and the second
                            // with the blank check. So a non-positive code and a blank code both
                            // end in a toast of pbn.message, provided it is not blank.
                            if (!UtilClass.isNullOrBlank(pbn.statusCode))
                                if (Integer.parseInt(pbn.statusCode) > 0) {
                                    try {
                                        ((MainHome_Activity) context).databaseHandler.open();
                                        String msg = "";
                                        // Status 1 inserts the bookmark locally and tracks it;
                                        // status 2 deletes it and tracks the removal. Any other
                                        // positive code changes nothing but still redraws the
                                        // icon.
                                        if (Integer.parseInt(pbn.statusCode) == 1) {
                                            MyApplication.setGATracking((MainHome_Activity) context,
                                                    "Attendee", attendee.attendeeName, "Bookmark", null);
                                            ((MainHome_Activity) context).databaseHandler.insertBookmark
                                                    (((MainHome_Activity) context).util.currentevents.eventID, "5", attendee.attendeeID,
                                                            ((MainHome_Activity) context).util.user.userID);
                                            msg = ((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_added);
                                        } else if (Integer.parseInt(pbn.statusCode) == 2) {
                                            MyApplication.setGATracking((MainHome_Activity) context,
                                                    "Attendee", attendee.attendeeName, "Remove Bookmark", null);
                                            ((MainHome_Activity) context).databaseHandler.deleteBookmark(((MainHome_Activity) context).util.currentevents.eventID,
                                                    "5", ((MainHome_Activity) context).util.user.userID, attendee.attendeeID);

                                            msg = ((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_removed);
                                        }
                                        // The icon is redrawn from a fresh database query, not
                                        // from the status code, so it reflects what is actually
                                        // stored.
                                        if (((MainHome_Activity) context).databaseHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) context).util.currentevents.eventID,
                                                "5", ((MainHome_Activity) context).util.user.userID, attendee.attendeeID)) {
                                            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                                            viewholder.iv_bookmrk.setColorFilter((((MainHome_Activity) context).util.currentevents.Branding).getIconback());
                                            viewholder.iv_bookmrk.startAnimation(animZoomout);

                                        } else {
                                            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                                            viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
                                            viewholder.iv_bookmrk.startAnimation(animZoomout);

                                        }


                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Closes the activity's database handler even after an
                                        // SQLException. On tablets it then passes onScreenFrag to
                                        // newUpdateListener.onDataUpdated.
                                        if (((MainHome_Activity) context).databaseHandler != null) {
                                            ((MainHome_Activity) context).databaseHandler.close();
                                        }
                                        if (util.isTablet) {
                                            ((MainHome_Activity) context).newUpdateListener.onDataUpdated(((MainHome_Activity) context).onScreenFrag);
                                        }
                                    }
                                } else {
                                    if (pbn.message != null && pbn.message.trim().length() > 0) {
                                        Toast.makeText((MainHome_Activity) context, pbn.message, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            else if (pbn.message != null && pbn.message.trim().length() > 0) {
                                Toast.makeText((MainHome_Activity) context, pbn.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }).execute(((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID, attendee.attendeeID,
                        "5");

            }
        });
        return row;
    }

    /**
     * Holds the row views found at inflation and is stored as the row tag. The placeholder,
     * spinner and loading container are not kept here.
     */
    private class ViewHolder {
        TextView tv_name;
        ImageView iv_attImage;
        ImageView iv_bookmrk;
        TextView tv_designation, tv_company;
    }
}
