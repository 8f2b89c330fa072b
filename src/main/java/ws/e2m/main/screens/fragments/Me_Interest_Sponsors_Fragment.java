/*
 * Shows the signed-in user's bookmarked sponsors for the current event as a list sorted by name.
 * Tapping a row opens that sponsor's details, and tapping a row's bookmark icon toggles the
 * bookmark. onCreateView looks up the header and list views, sets up swipe refresh and then calls
 * init. init reads the bookmark icon settings and the bookmarked sponsors from the local database
 * and installs a new SponsorAdapter. The adapter reads those settings from the shared field
 * mBookmarkAppSettings, so init must set that field before building the adapter. An icon tap
 * changes the local bookmark table, may call init again to rebuild the list, and runs
 * BookmarkNew_Task, whose callback records tracking and refreshes the tablet interest list.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as its own click listener for the host's home button, its own ChangeBrand for header
 * colors and its own refresh listener for the swipe container.
 */
public class Me_Interest_Sponsors_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    private TextView tv_title, tv_taplink, tv_webview;
    private EditText edtxt_search;
    private LinearLayout ll_no_result;
    LinearLayout ll_filtercontainer;

    private View v;
    private LayoutInflater li;
    private ListView lv_me_list;
    private ImageView homebtn;
    private MainHome_Activity mActivity;

    ImageLoader imageLoader;
    public AppPreferences pref;
    /**
     * Holds the same list object that init hands to the current adapter, so it changes whenever
     * init runs again.
     */
    ArrayList<Sponsor> sponsorData;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Written by init and read by SponsorAdapter's constructor and getView. When no user is signed
     * in, init returns early and this keeps its previous value.
     */
    private AppSettings mBookmarkAppSettings;
    /**
     * Set in onAttach; every use casts it to MainHome_Activity, so a host of any other type fails
     * with ClassCastException.
     */
    Activity activity;
    boolean isDetailClick = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreateView, which needs it for the home button, the title and the
        // database handler.
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) activity).adjustFontScale(((MainHome_Activity) activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.me_list_screen, container, false);
        // The home button and the top heading belong to the host activity's layout, not to this
        // fragment's view, so they are found through activity.
        homebtn = (ImageView) activity.findViewById(R.id.btn_home);
        /*check if sidemenu is there then only display home button */
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        // onClick below toggles the host when this button is tapped.
        homebtn.setOnClickListener(this);

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
        ((MainHome_Activity) activity).setBackground(rl_container);
        // Tablets hide the fragment's own header include; branding still colors it, because the
        // view exists even when it is gone.
        if (((MainHome_Activity) activity).util.isTablet) {
            ((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
        }

        // Must be set before init runs, because init reads mActivity.databaseHandler and
        // mActivity.util.
        mActivity = (MainHome_Activity) activity;
        ll_filtercontainer = (LinearLayout) view.findViewById(R.id.ll_filtercontainer);

        imageLoader = ImageLoader.getInstance();

        tv_title = (TextView) activity.findViewById(R.id.txt_topHeading);
        // The caption is read for the current event ID and the fixed key "8".
        tv_title.setText(((MainHome_Activity) activity).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) activity).util.currentevents.eventID, String.valueOf(8)));

        lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
        li = LayoutInflater.from(activity);
        v = li.inflate(R.layout.footer, null);
        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) v.findViewById(R.id.tv_webview);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colors in order.
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // init needs lv_me_list and ll_no_result to be assigned first. Calling it above this point
        // would throw NullPointerException.
        init();
        lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                if (position > -1) {
                    // The row is read from the adapter at click time, and init replaces that
                    // adapter on every reload, so the sponsor comes from the latest list.
                    Sponsor data = (Sponsor) lv_me_list.getAdapter().getItem(position);
                    if (data != null) {
                        System.out.println("----------SPONSOR ID:-----" + data.instanceId);
                        Bundle b = new Bundle();
                        // Only the sponsor's instance ID is passed on, under the key SPONSORID.
                        b.putString("SPONSORID", data.instanceId);
                        Sponsor_Details_Fragment_new sponsorDetails = new Sponsor_Details_Fragment_new();
                        sponsorDetails.setArguments(b);
                        // Tablets pass the details fragment to startTabletDetailsFragment with two
                        // true flags, while phones use startFragment with this fragment as the
                        // source.
                        if (((MainHome_Activity) activity).util.isTablet) {
                            ((MainHome_Activity) activity).util.startTabletDetailsFragment((MainHome_Activity) activity, sponsorDetails,
                                    "Sponsor_Details_Fragment_new", true, true);
                        } else {
                            ((MainHome_Activity) activity).util.startFragment(Me_Interest_Sponsors_Fragment.this, sponsorDetails,
                                    "Sponsor_Details_Fragment_new");
                        }

                    }

                }

            }
        });
        // Runs last because it looks up include_header and tv_title inside the inflated view.
        branding(view);
        return view;
    }

    /**
     * Reloads the list from the local database and does nothing at all when util.user is null or
     * its ID is blank. Otherwise it reads the icon settings, finds the bookmark instance ID for
     * entity type "10", loads and sorts the matching sponsors, and installs a new adapter over
     * them. An empty result hides the list and shows the no-result panel.
     */
    private void init() {
        ArrayList<Sponsor> sponsorList = null;
        if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
            ((MainHome_Activity) activity).databaseHandler.open();
            // The settings lookup uses the event ID and four fixed keys and may return null; the
            // adapter then hides every bookmark icon.
            mBookmarkAppSettings = mActivity.databaseHandler
                    .getSettingsByType(mActivity.util.currentevents.eventID, "10", "2", "29", "1");
            String entityInstanceID = ((MainHome_Activity) activity).databaseHandler.getBookmarkByEntityID(((MainHome_Activity) activity).util.currentevents.eventID, "10",
                    ((MainHome_Activity) activity).util.user.userID);
            // A null or blank instance ID skips the sponsor query, and the empty-list fallback
            // below then applies.
            if (entityInstanceID != null && entityInstanceID.trim().length() > 0) {
                sponsorList = ((MainHome_Activity) activity).databaseHandler
                        .getBookmarkSponsor(((MainHome_Activity) activity).util.currentevents.eventID, ((MainHome_Activity) activity).util.user.userID, entityInstanceID);
                ((MainHome_Activity) activity).databaseHandler.close();
                if (sponsorList != null && !sponsorList.isEmpty()) {
                    // compareToIgnoreCase ignores letter case, so "alpha" sorts before "Zeta",
                    // whereas plain compareTo would put "Zeta" first because uppercase letters
                    // sort before lowercase ones. A sponsor with a null sponsorname makes the sort
                    // throw NullPointerException.
                    Collections.sort(sponsorList, new Comparator<Sponsor>() {
                        @Override
                        public int compare(Sponsor s1, Sponsor s2) {
                            return s1.sponsorname.compareToIgnoreCase(s2.sponsorname);
                        }
                    });
                }

            }
            // Swapping in an empty list lets the adapter and the size check below run without null
            // checks.
            if (sponsorList == null) {
                sponsorList = new ArrayList<Sponsor>();
            }

            sponsorData = sponsorList;
            // A fresh adapter on each call means its constructor decodes the icon files again from
            // the current settings.
            lv_me_list.setAdapter(new SponsorAdapter(activity, android.R.layout.simple_list_item_1, sponsorList));
            if (sponsorList.size() > 0) {
                lv_me_list.setVisibility(View.VISIBLE);
            } else {
                // With no bookmarked sponsors, the list is hidden and the no-result panel is shown
                // in its place.
                lv_me_list.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * An inner class, so it reads the outer fragment's mBookmarkAppSettings, imageLoader and
     * mActivity and can call the outer init.
     */
    class SponsorAdapter extends ArrayAdapter<Sponsor> {
        private ArrayList<Sponsor> objects;
        private Activity context;
        /**
         * The click handler takes the event and user IDs from this singleton, while rows read
         * branding from the host's util.
         */
        UtilClass util = UtilClass.getInstance();
        private DataBaseHandler dbHandler;
        Animation animZoomout;
        /**
         * svgImage and bmpImage hold the icon for rows that are not bookmarked; getView uses the
         * SVG when it exists and the bitmap otherwise.
         */
        SVG svgImage;
        Bitmap bmpImage;
        /**
         * svgOffImage and bmpoffImage hold the icon for bookmarked rows, with the same SVG-first
         * rule.
         */
        SVG svgOffImage;
        Bitmap bmpoffImage;
        DisplayImageOptions options;

        public SponsorAdapter(Activity context, int resource, ArrayList<Sponsor> objects) {
            super(context, resource, objects);
            this.objects = objects;
            this.context = context;
            dbHandler = DataBaseHandler.getInstance(context);
            // A blank or failed logo URI shows no_img. Images are cached in memory and on disk and
            // downsampled by powers of two, and RGB_565 uses 2 bytes per pixel against 4 for
            // ARGB_8888. Each image fades in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_img)
                    .showImageOnFail(R.drawable.no_img)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .imageScaleType(
                            ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            // Icons are decoded only when the list has rows and settings exist; otherwise all four
            // icon fields stay null.
            if (this.objects != null & this.objects.size() > 0) {
                if (mBookmarkAppSettings != null) {
                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                        // The URL is read as a local file path: a ".svg" suffix goes to the SVG
                        // parser and any other suffix goes to BitmapFactory, which returns null
                        // for a file it cannot decode.
                        if (mBookmarkAppSettings.imageUrl.endsWith(".svg")) {
                            try {
                                File cmpny_file = new File(mBookmarkAppSettings.imageUrl);
                                InputStream disabledStream = new FileInputStream(cmpny_file);
                                // Any failure to open or parse the file is caught and leaves
                                // svgImage null. getView then falls back to bmpImage, which is
                                // also null on this path, so no image is set on the icon.
                                svgImage = SVG.getFromInputStream(disabledStream);
                            } catch (Exception e) {
                            }
                        } else {
                            bmpImage = BitmapFactory.decodeFile(mBookmarkAppSettings.imageUrl);
                        }

                    }

                    // Same decoding for the offset image, which getView and the click handler show
                    // for bookmarked sponsors.
                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                        if (mBookmarkAppSettings.OffsetImageURL.endsWith(".svg")) {
                            try {
                                File cmpny_file = new File(mBookmarkAppSettings.OffsetImageURL);
                                InputStream disabledStream = new FileInputStream(cmpny_file);
                                svgOffImage = SVG.getFromInputStream(disabledStream);
                            } catch (Exception e) {
                            }
                        } else {
                            bmpoffImage = BitmapFactory.decodeFile(mBookmarkAppSettings.OffsetImageURL);
                        }
                    }

                }
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row rather than reusing convertView, so each row gets its
            // own holder and its own listeners bound to this position's sponsor.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.row_exhibitor, null);
            holder.tv_booth = (TextView) convertView.findViewById(R.id.tv_booth);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.iv_exhibitor = (ImageView) convertView.findViewById(R.id.iv_exhibitorimage);

            // Booth and company text both take the branding font color.
            holder.tv_booth.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            holder.iv_bookmrk = (SVGImageView) convertView.findViewById(R.id.iv_bookmrk);
            animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);
            convertView.setTag(holder);
            // Declared final so the bookmark click listener and the load callback can capture this
            // row's sponsor.
            final Sponsor sponsor = objects.get(position);
            if (objects != null && objects.size() > position) {
                // The booth label appears only for a non-blank BoothNo; for example, "12" becomes
                // "Booth # 12". For a blank BoothNo, the layout's default text stays.
                if (sponsor.BoothNo != null && sponsor.BoothNo.trim().length() > 0) {
                    holder.tv_booth.setText("Booth # " + sponsor.BoothNo);
                }

                holder.tv_company.setText(sponsor.sponsorname);

                holder.tv_company.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

                // A blank logo URL shows the blank drawable without calling the loader; any other
                // URL loads asynchronously with the options above.
                if (UtilClass.isNullOrBlank(sponsor.sponsorlogoURL)) {
                    holder.iv_exhibitor.setImageResource(R.drawable.blank);
                } else {
                    imageLoader.displayImage(sponsor.sponsorlogoURL, holder.iv_exhibitor, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    // The logo view is hidden while loading and shown again on
                                    // failure, when options put no_img in it, or on completion.
                                    holder.iv_exhibitor.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    holder.iv_exhibitor.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.iv_exhibitor.setVisibility(View.VISIBLE);
                                }
                            },
                            new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                }
                            });
                }

            }

            // The row's bookmark state picks its icon: a bookmarked row uses the offset image, and
            // any other row uses the plain image. If the matching URL setting is blank, the icon
            // is hidden. It is also hidden when mBookmarkAppSettings is null.
            dbHandler.open();
            if (mBookmarkAppSettings == null) {
                holder.iv_bookmrk.setVisibility(View.GONE);
            } else if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10",
                    ((MainHome_Activity) context).util.user.userID, sponsor.instanceId)) {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    holder.iv_bookmrk.setVisibility(View.VISIBLE);
                    if (svgOffImage != null) {
                        holder.iv_bookmrk.setSVG(svgOffImage);
                    } else if (bmpoffImage != null) {
                        holder.iv_bookmrk.setImageBitmap(bmpoffImage);
                    }

                    // The color filter tints bitmap icons and the CSS fill colors SVG icons, so
                    // either kind of image takes the branding icon color.
                    holder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    String cssString = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
                    holder.iv_bookmrk.setCSS(cssString);
                    // The accessibility description comes from a string resource that differs by
                    // bookmark state.
                    holder.iv_bookmrk.setContentDescription(((MainHome_Activity) context).getResources().getString(R.string.talkback_bookmark_message_removed));
                } else {
                    holder.iv_bookmrk.setVisibility(View.GONE);
                }
            } else {

                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    holder.iv_bookmrk.setVisibility(View.VISIBLE);
                    if (svgImage != null) {
                        holder.iv_bookmrk.setSVG(svgImage);
                    } else if (bmpImage != null) {
                        holder.iv_bookmrk.setImageBitmap(bmpImage);
                    }

                    holder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    String cssString = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
                    holder.iv_bookmrk.setCSS(cssString);
                    holder.iv_bookmrk.setContentDescription(((MainHome_Activity) context).getResources().getString(R.string.talkback_bookmark_message_added));
                } else {
                    holder.iv_bookmrk.setVisibility(View.GONE);
                }
            }
            dbHandler.close();
            holder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network, the tap only shows a toast; neither the local table nor the
                    // server is touched.
                    if (UtilClass.isNetworkAvailable(context)) {

                        // The local table is changed before the server call, and the callback
                        // below only records tracking, refreshes the tablet list or shows a toast.
                        // It does not undo this change.
                        if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10",
                                util.user.userID, sponsor.instanceId)) {
                            dbHandler.deleteBookmark(util.currentevents.eventID, "10",
                                    util.user.userID, sponsor.instanceId);
                            ((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_removed);

                            if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                                holder.iv_bookmrk.setVisibility(View.VISIBLE);
                                if (svgImage != null) {
                                    holder.iv_bookmrk.setSVG(svgImage);
                                } else if (bmpImage != null) {
                                    holder.iv_bookmrk.setImageBitmap(bmpImage);
                                }

                                holder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                                String cssString = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
                                holder.iv_bookmrk.setCSS(cssString);
                            } else {
                                holder.iv_bookmrk.setVisibility(View.GONE);
                            }
                            // Plays the zoom-out animation on the icon that was just swapped.
                            holder.iv_bookmrk.startAnimation(animZoomout);

                            // init lists only bookmarked sponsors, so reloading here drops the
                            // removed sponsor from the list and builds a new adapter.
                            init();

                        } else {
                            // Arguments go in the order event ID, entity type "10", sponsor
                            // instance ID, user ID, which differs from the order used by
                            // deleteBookmark.
                            dbHandler.insertBookmark(util.currentevents.eventID, "10", sponsor.instanceId, util.user.userID);

                            ((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_added);
                            if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                                holder.iv_bookmrk.setVisibility(View.VISIBLE);
                                if (svgOffImage != null) {
                                    holder.iv_bookmrk.setSVG(svgOffImage);
                                } else if (bmpoffImage != null) {
                                    holder.iv_bookmrk.setImageBitmap(bmpoffImage);
                                }

                                holder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                                String cssString = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
                                holder.iv_bookmrk.setCSS(cssString);
                            } else {
                                holder.iv_bookmrk.setVisibility(View.GONE);
                            }
                            holder.iv_bookmrk.startAnimation(animZoomout);
                        }
                        // The access token is read only for a signed-in user; otherwise the task
                        // receives null.
                        String access_token = null;
                        if (((MainHome_Activity) context).util.user != null
                                && ((MainHome_Activity) context).util.user.userID.trim().length() > 0) {
                            access_token = ((MainHome_Activity) context).pref
                                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                        }
                        BookmarkNew_Task bookMarknNew_Task = new BookmarkNew_Task(
                                (MainHome_Activity) context, access_token, new CompleteTask() {

                            @Override
                            public void completeTask(Object result) {
                                // The result can arrive after the fragment is detached, and
                                // isAdded skips all handling in that case.
                                if (isAdded()) {
                                    if (result instanceof ParseBookmarkNew) {
                                        ParseBookmarkNew parse = (ParseBookmarkNew) result;
                                        if (!UtilClass.isNullOrBlank(parse.statusCode)) {
                                            // A non-numeric statusCode throws
                                            // NumberFormatException here. A value of 1 records a
                                            // "Bookmark" event, 2 records "Remove Bookmark", and
                                            // other positive values record nothing but still
                                            // refresh on tablets. Zero or a negative value shows
                                            // the server message instead.
                                            int status_code = Integer.parseInt(parse.statusCode);
                                            if (status_code > 0) {

                                                try {
                                                    // The database is opened before tracking and closed
                                                    // in finally, so it is closed whether or not the
                                                    // tracking call throws SQLException.
                                                    dbHandler.open();
                                                    if (status_code == 1) {
                                                        String entityinstanceid = sponsor.sponsorname;
                                                        String category = "Bookmark";
                                                        Long label = null;
                                                        MyApplication.setGATracking(activity, "Sponsors",
                                                                entityinstanceid,
                                                                category, label);
                                                    } else if (status_code == 2) {
                                                        String entityinstanceid = sponsor.sponsorname;

                                                        String category = "Remove Bookmark";
                                                        Long label = null;
                                                        MyApplication.setGATracking(
                                                                activity,
                                                                "Sponsors",
                                                                entityinstanceid,
                                                                category, label);
                                                    }
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    if (dbHandler != null) {
                                                        dbHandler.close();
                                                    }
                                                }
                                                // On tablets, the host's interest fragment
                                                // repopulates so that its list matches the changed
                                                // bookmark.
                                                if (util.isTablet
                                                        && ((MainHome_Activity) context).mMe_Interest_Fragment != null) {
                                                    ((MainHome_Activity) context).mMe_Interest_Fragment.populateListView();
                                                }
                                            } else {
                                                if (parse.message != null
                                                        && parse.message.trim().length() > 0) {
                                                    Toast.makeText((MainHome_Activity) context,
                                                            parse.message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            // A blank status code also falls back to showing the
                                            // server message, when it is non-blank.
                                            if (parse.message != null
                                                    && parse.message.trim().length() > 0) {
                                                Toast.makeText((MainHome_Activity) context,
                                                        parse.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        });

                        // Arguments go in the order event ID, user ID, sponsor instance ID, entity
                        // type "10".
                        bookMarknNew_Task.execute(util.currentevents.eventID,
                                util.user.userID, sponsor.instanceId, "10");
                    } else {
                        Toast.makeText((MainHome_Activity) context, R.string.nonet,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView tv_booth, tv_company;
            ImageView iv_exhibitor;
            SVGImageView iv_bookmrk;
        }

    }


    @Override
    public void onClick(View v) {
        // Only the host's home button is handled; any other view is ignored.
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) activity).toggle();
        }
    }

    /**
     * Colors both this view's header and the host's header with the top bar color. The tv_title
     * here is looked up in this fragment's view and gets the font color as its background; it is a
     * different view from the tv_title field, which holds the host's txt_topHeading.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) v.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) activity.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        ((TextView) v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());

    }

    @Override
    public void onRefresh() {
        // init reads only the local database, so the network check just decides between reloading
        // and showing the offline toast.
        if (UtilClass.isNetworkAvailable(activity)) {

            try {
                // The spinner is stopped before init because init runs synchronously on this
                // thread.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                init();

            } catch (Exception e) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

        } else {
            Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears Fragment's private mChildFragmentManager by reflection after detach. If the
            // field is not present, NoSuchFieldException is rethrown as a RuntimeException, and so
            // is IllegalAccessException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
