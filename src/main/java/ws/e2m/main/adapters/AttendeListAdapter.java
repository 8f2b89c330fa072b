/*
 * Fills a sectioned list with a pinned header from attendees that DataAttende groups into titled
 * sections, and flattens those sections into one range of positions for the list. getCount,
 * getItem, getPositionForSection and getSectionForPosition each walk the same section list and add
 * up each section's size until the position falls inside one, so they agree while that list is
 * unchanged. Each row shows the name, designation and company in the event's branding colours, a
 * picture or a text placeholder depending on an event setting, and an optional bookmark icon.
 * Tapping the icon toggles the bookmark in the local database first, then sends it to the server
 * through BookmarkNew_Task and logs analytics on success.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import java.util.List;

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

@SuppressLint("NewApi")
public class AttendeListAdapter extends AmazingAdapter {

    /**
     * Grouping helper built from the constructor's list and sort key; it stays null when the list
     * passed in is null.
     */
    private DataAttende attendeeData = null;
    /**
     * Sections as (title, attendees) pairs in display order; flat position p belongs to the first
     * section whose running size total passes p. Null means the adapter shows nothing and
     * getSections returns null.
     */
    List<Pair<String, List<Attendee>>> all = null;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    UtilClass util = UtilClass.getInstance();
    private Fragment fragment;
    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    Animation animZoomout;
    /**
     * When false, the bookmark icon is hidden on every row, though its click handler is still
     * attached.
     */
    boolean isbookmarkenable = false;

    String sortBy = "";
    /**
     * Selects the name order: it is passed to Attendee.getFullName, and the values "1" and "2"
     * also fix the order of names given to the placeholder text.
     */
    String displayFormat = "";

    public AttendeListAdapter(Fragment fragment,
                              ArrayList<Attendee> speakerDetails, boolean isbookmarkenable, String sortBy, String displayFormat) {

        this.fragment = fragment;
        mActivity = (MainHome_Activity) fragment.getActivity();
        databaseHandler = DataBaseHandler.getInstance(mActivity);
        // Universal Image Loader options: a placeholder drawable for empty or failed URIs, disk
        // and memory caching, power-of-two downsampling, RGB_565 bitmaps and a 300 ms fade-in. Row
        // pictures themselves are loaded with Glide below.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) (fragment.getActivity())));

        this.isbookmarkenable = isbookmarkenable;
        this.sortBy = sortBy;
        this.displayFormat = displayFormat;
        if (speakerDetails != null) {
            attendeeData = new DataAttende(speakerDetails, sortBy);

            all = attendeeData.getAllData();
            int count = 0;
            // quicKScroll is a static map shared across the app, so it is cleared first; the
            // adapter built most recently decides its contents.
            UtilClass.quicKScroll.clear();

            // Map each section title to the list position of its first item
            for (int i = 0; i < all.size(); i++) {
                if (i == 0) {
                    UtilClass.quicKScroll.put(all.get(i).first, i);
                } else {
                    // count holds the total size of all earlier sections. Example: sections A (3
                    // items), B (2) and C (4) map to A→0, B→3 and C→5. A repeated title overwrites
                    // its earlier entry.
                    count = count + all.get(i - 1).second.size();

                    UtilClass.quicKScroll.put(all.get(i).first, count);

                }
            }
        }

    }

    @Override
    public int getCount() {
        // Sum of all section sizes; 0 when no data was given.
        int res = 0;
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                res += all.get(i).second.size();
            }
        }
        return res;
    }

    @Override
    public Attendee getItem(int position) {
        if (all != null) {
            // c is the flat position where section i starts. Example with sizes 3 and 2: position
            // 4 is not in [0,3), so c becomes 3; it is in [3,5), so item 4−3=1 of section 1 is
            // returned. Positions past the end return null.
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.size()) {
                    return all.get(i).second.get(position - c);
                }
                c += all.get(i).second.size();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its ID, so IDs shift whenever the data changes.
        return position;
    }

    /**
     * Left empty; all items are supplied through the constructor.
     */
    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {
        // Both branches set the header view to GONE; when a header is due, it still gets the title
        // of the section holding this position and the branding header-bar colour.
        if (displaySectionHeader) {

            view.findViewById(R.id.header).setVisibility(View.GONE);
            final TextView lSectionHeader = (TextView) view
                    .findViewById(R.id.header);
            lSectionHeader
                    .setText(getSections()[getSectionForPosition(position)]);
            lSectionHeader.setBackgroundColor(((MainHome_Activity) (fragment
                    .getActivity())).util.currentevents.Branding
                    .getHeaderBar());
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {

        // getItem returns null for a position outside all sections, and attendeeDetails is used
        // below without a check, so position must be below getCount.
        final Attendee attendeeDetails = getItem(position);
        View row = null;
        // Reuses a recycled row when one is given, otherwise inflates row_speaker_amazing. That
        // layout also holds a speaker block, which is hidden here while the attendee block is
        // shown.
        if (convertView == null) {
            row = fragment.getActivity().getLayoutInflater().inflate(
                    R.layout.row_speaker_amazing, null, false);
        } else {
            row = convertView;
        }

        RelativeLayout rl_speakerdetail_cont = (RelativeLayout) row
                .findViewById(R.id.rl_speakerdetail_cont);
        rl_speakerdetail_cont.setVisibility(View.GONE);

        RelativeLayout rl_attendeedetail_cont = (RelativeLayout) row
                .findViewById(R.id.rl_attendeedetail_cont);
        rl_attendeedetail_cont.setVisibility(View.VISIBLE);

        final TextView tvname = (TextView) row
                .findViewById(R.id.tv_attendee_name);
        tvname.setTextColor(((MainHome_Activity) (fragment.getActivity())).util.currentevents.Branding
                .getFont());

        final ImageView iv_bookmrk = (ImageView) row
                .findViewById(R.id.iv_bookmrk);

        // A fresh zoom-out animation is loaded for each bound row and stored in the shared field;
        // the click handlers read that field when they run.
        animZoomout = AnimationUtils.loadAnimation(mActivity,
                R.anim.zoomout);

        // Rounded background for the placeholder text, filled with the event's icon background
        // colour.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(270);
        gd.setColor(((MainHome_Activity) (fragment.getActivity())).util.currentevents.Branding
                .getIconback());
        final TextView txt_noimg = (TextView) row.findViewById(R.id.txt_noimg);
        txt_noimg.setBackground(gd);
        txt_noimg.setVisibility(View.GONE);

        String fullName = attendeeDetails
                .getFullName(displayFormat);

        // Format "1" passes the last name first and "2" the first name first when building the
        // placeholder text; any other value leaves that text as it was.
        if (displayFormat.equalsIgnoreCase("1")) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(
                    attendeeDetails.lastName,
                    attendeeDetails.firstName));

        } else if (displayFormat.equalsIgnoreCase("2")) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(
                    attendeeDetails.firstName,
                    attendeeDetails.lastName));
        }
        tvname.setText(fullName);

        final TextView tvPosition = (TextView) row
                .findViewById(R.id.tv_attendee_desig);
        tvPosition.setText(removeHTML(attendeeDetails.designation));
        tvPosition.setTextColor(((MainHome_Activity) (fragment.getActivity())).util.currentevents.Branding
                .getFont());
        TextView tv_attendee_company = (TextView) row
                .findViewById(R.id.tv_attendee_company);
        tv_attendee_company.setText(attendeeDetails.company);
        tv_attendee_company.setTextColor(((MainHome_Activity) (fragment
                .getActivity())).util.currentevents.Branding.getFont());

        final ImageView speakerPicture = (ImageView) row
                .findViewById(R.id.iv_speakerimage);
        final ProgressBar spinner = (ProgressBar) row
                .findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) row
                .findViewById(R.id.ll_loading);

        imageLoader.clearMemoryCache();

        // The show-logo setting is read from the database for each row bound, keyed by the current
        // event ID.
        String showAttandeIcon = mActivity.databaseHandler
                .getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
                        mActivity.util.currentevents.eventID);

        // Three cases: if the setting is absent or not TRUE (ignoring case), both picture and
        // placeholder are hidden; if it is on but there is no image URL, the placeholder is shown;
        // otherwise Glide loads the image.
        if (UtilClass.isNullOrBlank(showAttandeIcon)
                || !showAttandeIcon.equalsIgnoreCase("TRUE")) {

            // IF showAttandeIcon is null or false
            speakerPicture.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.GONE);

        } else if (UtilClass
                .isNullOrBlank(attendeeDetails.attendeeImage)) {

            // If IMage is null
            speakerPicture.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);

        } else {
            GlideUrl glideUrl = mActivity.util.getGlideUrl(mActivity,
                    attendeeDetails.attendeeImage);
            // Both listener callbacks hide the loading spinner and its container; a failure swaps
            // in the placeholder and a success shows the picture. Returning false lets Glide still
            // apply its own result to the target.
            Glide.with(mActivity)
                    .load(glideUrl)
                    .listener(
                            new RequestListener<GlideUrl, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e,
                                                           GlideUrl model,
                                                           Target<GlideDrawable> target,
                                                           boolean isFirstResource) {

                                    spinner.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    speakerPicture
                                            .setVisibility(View.GONE);
                                    txt_noimg.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        GlideDrawable resource,
                                        GlideUrl model,
                                        Target<GlideDrawable> target,
                                        boolean isFromMemoryCache,
                                        boolean isFirstResource) {

                                    spinner.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    speakerPicture
                                            .setVisibility(View.VISIBLE);

                                    return false;
                                }
                            }).into(speakerPicture);

            System.out.println("URL:" + attendeeDetails.attendeeImage);

        }
        // Bookmark state comes from the local database and picks either the filled icon, tinted
        // with branding, or the grey deselected icon. A NullPointerException, for example when
        // util.user is null, falls back to the deselected icon.
        try {
            ((MainHome_Activity) (fragment.getActivity())).databaseHandler.open();

            if (((MainHome_Activity) (fragment.getActivity())).databaseHandler.getBookmarkByEntityIDInstanceID(
                    ((MainHome_Activity) (fragment.getActivity())).util.currentevents.eventID,
                    "5",
                    ((MainHome_Activity) (fragment.getActivity())).util.user.userID, attendeeDetails.attendeeID)) {

                iv_bookmrk
                        .setImageResource(R.drawable.bookmarknew);
                iv_bookmrk
                        .setColorFilter(((MainHome_Activity) (fragment
                                .getActivity())).util.currentevents.Branding
                                .getIconback());
            } else {
                iv_bookmrk
                        .setImageResource(R.drawable.bookmark_deselect);
                iv_bookmrk
                        .setColorFilter(ContextCompat.getColor(fragment.getActivity(), R.color.bkmrk_dselect));
            }

            ((MainHome_Activity) (fragment.getActivity())).databaseHandler.close();
        } catch (NullPointerException e) {
            iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
        }

        // Hidden first so that a recycled row does not keep a visible icon when bookmarks are off.
        iv_bookmrk.setVisibility(View.GONE);
        if (isbookmarkenable) {
            iv_bookmrk.setVisibility(View.VISIBLE);
        }
        iv_bookmrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The access token is loaded only when a user with a non-blank ID exists;
                // otherwise null is passed to the task. A click with no user does
                // nothing.
                final String token = mActivity.util.user != null
                        && mActivity.util.user.userID.trim().length() > 0 ? mActivity.pref
                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name())
                        : null;
                if (mActivity.util.user == null) {
                    return;
                }
                // Offline taps change nothing and only show a toast.
                if (UtilClass.isNetworkAvailable(mActivity)) {

                    // The icon and the local bookmark row are toggled before the server call, so
                    // the change shows at once; the completion callback below only logs analytics
                    // and does not touch the icon or the database rows.
                    if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
                            mActivity.util.currentevents.eventID,
                            "5",
                            mActivity.util.user.userID,
                            attendeeDetails.attendeeID)) {
                        iv_bookmrk
                                .setImageResource(R.drawable.bookmark_deselect);
                        iv_bookmrk
                                .setColorFilter(ContextCompat.getColor(mActivity, R.color.bkmrk_dselect));
                        iv_bookmrk.startAnimation(animZoomout);
                        mActivity.databaseHandler.deleteBookmark(
                                mActivity.util.currentevents.eventID,
                                "5",
                                mActivity.util.user.userID,
                                attendeeDetails.attendeeID);
                        mActivity.getResources().getString(
                                R.string.bookmark_message_removed);
                    } else {
                        iv_bookmrk
                                .setImageResource(R.drawable.bookmarknew);
                        iv_bookmrk
                                .setColorFilter(((MainHome_Activity) (fragment
                                        .getActivity())).util.currentevents.Branding
                                        .getIconback());
                        iv_bookmrk.startAnimation(animZoomout);
                        mActivity.databaseHandler.insertBookmark(
                                mActivity.util.currentevents.eventID,
                                "5",
                                attendeeDetails.attendeeID,
                                mActivity.util.user.userID);
                        mActivity.getResources().getString(
                                R.string.bookmark_message_added);
                    }
                    // The task receives the token, which is null when the user ID is blank, and
                    // runs with the event ID, user ID, attendee ID and the same "5" used in the
                    // local bookmark queries.
                    new BookmarkNew_Task(mActivity, token, new CompleteTask() {
                        @Override
                        public void completeTask(Object result) {
                            if (result instanceof ParseBookmarkNew) {
                                ParseBookmarkNew pBMResult = (ParseBookmarkNew) result;
                                if (!UtilClass.isNullOrBlank(pBMResult.statusCode)) {
                                    int statusCode = Integer
                                            .parseInt(pBMResult.statusCode);
                                    // A status code above zero counts as success: 1 logs a
                                    // "Bookmark" analytics event and 2 a "Remove Bookmark" event
                                    // under the attendee's name; other positive codes log nothing.
                                    if (statusCode > 0) {
                                        try {
                                            // The database is opened around the tracking call and
                                            // closed in finally, even when an SQLException is
                                            // caught.
                                            mActivity.databaseHandler.open();
                                            if (statusCode == 1) {
                                                MyApplication.setGATracking(
                                                        mActivity, "Attendee",
                                                        attendeeDetails.attendeeName,
                                                        "Bookmark", null);
                                            } else if (statusCode == 2) {
                                                MyApplication
                                                        .setGATracking(
                                                                mActivity,
                                                                "Attendee",
                                                                attendeeDetails.attendeeName,
                                                                "Remove Bookmark",
                                                                null);

                                            }

                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (mActivity.databaseHandler != null) {
                                                mActivity.databaseHandler.close();
                                            }
                                        }
                                    } else {
                                        if (pBMResult.message != null
                                                && pBMResult.message.trim()
                                                .length() > 0) {

                                        } else {

                                        }
                                    }
                                } else {
                                    if (pBMResult.message != null
                                            && pBMResult.message.trim()
                                            .length() > 0) {

                                    } else {

                                    }
                                }

                            }

                        }

                    }

                    ).execute(mActivity.util.currentevents.eventID,
                            mActivity.util.user.userID,
                            attendeeDetails.attendeeID,
                            "5");

                } else {
                    Toast.makeText(mActivity, R.string.nonet,
                            Toast.LENGTH_SHORT).show();

                }

            }
        });

        return row;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        // Position -1, or a position outside every section, leaves the header text unchanged.
        if (position > -1) {
            int section = getSectionForPosition(position);
            if (section > -1) {
                ((TextView) header).setText(getSections()[section]);
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or the last one. Example with sizes 3, 2
        // and 4: section 7 becomes 2 and returns 3+2=5. With no sections the clamp gives -1,
        // nothing matches and 0 is returned.
        if (section < 0) {
            section = 0;
        }
        if (all != null) {
            if (section >= all.size()) {
                section = all.size() - 1;
            }

            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (section == i) {
                    return c;
                }

                c += all.get(i).second.size();
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Same running-total walk as getItem, but it returns the section index instead of the
        // item; -1 when the position lies past the last section or there is no data.
        if (all != null) {
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.size()) {
                    return i;
                }

                c += all.get(i).second.size();
            }
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        // Titles in section order, index-aligned with getSectionForPosition and the quick-scroll
        // map; null when no list was given.
        String[] res = null;
        if (all != null) {
            res = new String[all.size()];
            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
        }
        return res;
    }

    /**
     * Turns a string that may hold HTML into one line of display text; s must not be null.
     * Example: "<p>Lead\nEngineer</p>" loses its tags, then the newline becomes a space, giving
     * "Lead Engineer".
     */
    public static String removeHTML(String s) {
        s = s.replaceAll("\\<.*?\\>", ""); // First Level
        // Carriage returns become <br/>, which the tag-removal step below turns into a space.
        s = s.replaceAll("\r", "<br/>");

        s = s.replaceAll("<([bip])>.*?</\1>", ""); // Second Level
        s = s.replaceAll("\n", " ");
        // Double quotes come out as &quot; and are not decoded again.
        s = s.replaceAll("\"", "&quot;");
        s = s.replaceAll("<(.*?)\\>", " "); // Remove remaining tags
        s = s.replaceAll("<(.*?)\\\n", " "); // Remove remaining Split Tags
        s = s.replaceFirst("(.*?)\\>", " "); // Remove Incorrect Start tags
        // which has No opening tag
        s = s.replaceAll("&nbsp;", " ");
        // &amp; is decoded last, so "&amp;nbsp;" ends as "&nbsp;" rather than a space.
        s = s.replaceAll("&amp;", "&");

        return s;
    }

}
