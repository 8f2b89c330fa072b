/*
 * Shows one law firm's details, read from the local database by the id passed in the fragment
 * arguments: its image, title, website, states, practice areas and a list of resource categories
 * with file counts. The host activity is captured in onAttach, onCreate prepares the image loader,
 * and onCreateView binds views, applies branding and then runs initdb, which chains to initialize
 * and then createResourceList. Header views such as the home button, title and right button belong
 * to the host activity and are shared with other screens, so this fragment re-shows and hides the
 * bookmark button around its own lifecycle. Bookmarking goes through a background task, and the
 * local bookmark table is then updated to match the server's reply.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View). It is also the single click listener for the
 * header home button, the header bookmark button and the website row.
 */
public class LawFirm_Details_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    /**
     * Built once in onCreate and used for every image display. It gives the blank drawable on an
     * empty URI or on failure, caches in memory and on disk, downsamples by powers of two, decodes
     * as RGB_565 and fades in over 300 ms.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Shown while the firm image loads and hidden on completion or failure. The progress callback
     * sets it to a percentage from 0 to 100.
     */
    private ProgressBar spinner;

    /**
     * Same object as m_activity, cast to MainHome_Activity in onCreateView. initdb, branding and
     * the click handlers read event, user and branding data through it, so they must run after
     * that assignment.
     */
    private MainHome_Activity activity;
    private DataBaseHandler dbHandler;
    /**
     * The resource category row that was last tapped. It is set in the row click handler just
     * before the arguments for the next screen are built from it.
     */
    private Resource selectedResource;
    private TextView tv_lawfirm_title, tv_lawfirm_state_title, tv_lawfirm_website_title,
            tv_lawfirm_state, tv_lawfirm_website, txt_topHeading, tv_lawfirm_practicearea_title, tv_lawfirm_practicearea,
            tv_lawfirm_resources_list_view_title;
    private ImageView iv_lawfirmimage, iv_bookmark, homebtn;
    private RelativeLayout rl_lawfirm_details;
    private LinearLayout ll_lawfirm_website_container, ll_lawfirm_state_container, ll_lawfirm_resources_container;
    private LinearLayout ll_lawfirm_resource_list_view, ll_right_btns_session;
    /**
     * Row read from the database for lawfirmId. When it is null, initialize leaves the detail
     * views as inflated, and bookmark and website clicks do nothing.
     */
    private LawFirm mLawFirm;
    /**
     * Taken from the LAWFIRMID argument only when that value is non-empty. Otherwise it stays null
     * and is passed on as is to the database queries.
     */
    private String lawfirmId;
    private LinearLayout ll_lawfirm_practicearea_container;
    /**
     * Key-to-value lookup lists loaded in initdb. They turn the comma-separated keys stored on the
     * law firm into display text.
     */
    ArrayList<LayoutChild> lawfirmstateList, lawfirmpracticeAreaList;

    /**
     * Replaced with a fresh list on every createResourceList call. It holds one summary entry per
     * category that has at least one resource for this firm.
     */
    private ArrayList<Resource> resourcelist = new ArrayList<>();
    String bookmarkStr = null;
    /**
     * Stored in onAttach, which runs before onCreate, so the image loader setup and every later
     * step can cast it to the host activity.
     */
    Activity m_activity;

    /**
     * Uses the Activity overload, so the reference exists before onCreate builds the image loader
     * configuration from it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Uses the shared loader singleton and initialises it with the default configuration built
        // from the host activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
                .getConfiguration());
        View view = inflater.inflate(R.layout.lawfirm_details_fragment_view, container, false);
        activity = (MainHome_Activity) m_activity;
        dbHandler = DataBaseHandler.getInstance(m_activity);
        rl_lawfirm_details = (RelativeLayout) view.findViewById(R.id.rl_lawfirm_details);
        activity.setBackground(rl_lawfirm_details);
        // A missing bundle, missing key, null value or empty string all leave lawfirmId null. For
        // example, "" is rejected by the length check.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("LAWFIRMID") && bundle.getString("LAWFIRMID") != null
                    && bundle.getString("LAWFIRMID").length() > 0) {
                lawfirmId = bundle.getString("LAWFIRMID");
            }
        }

        // Looked up in the activity's layout, not in this fragment's view, because the header is
        // shared. Its visibility follows UtilClass.isShowSlidingSideMenu each time this view is
        // created.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

        // The header's right button is reused as the bookmark toggle. Its drawable is reset here
        // and may be switched to the active one in initdb. Its visibility is then managed by
        // onResume and onStop.
        iv_bookmark = (ImageView) m_activity.findViewById(R.id.btn_right);
        iv_bookmark.setImageResource(R.drawable.bookmark);
        iv_bookmark.setVisibility(View.VISIBLE);
        iv_bookmark.setOnClickListener(this);


        iv_lawfirmimage = (ImageView) view.findViewById(R.id.iv_lawfirmimage);
        spinner = (ProgressBar) view.findViewById(R.id.loading);
        ll_lawfirm_website_container = (LinearLayout) view
                .findViewById(R.id.ll_lawfirm_website_container);
        // Clicking the website row opens the firm's site in a browser through onClick.
        ll_lawfirm_website_container.setOnClickListener(this);
        ll_lawfirm_state_container = (LinearLayout) view.findViewById(R.id.ll_lawfirm_state_container);
        ll_lawfirm_practicearea_container = (LinearLayout) view.findViewById(R.id.ll_lawfirm_practicearea_container);
        ll_lawfirm_resources_container = (LinearLayout) view.findViewById(R.id.LL_lawfirm_resources_container);

        ll_lawfirm_resource_list_view = (LinearLayout) view.findViewById(R.id.ll_lawfirm_resource_list_view);

        tv_lawfirm_title = (TextView) view.findViewById(R.id.tv_lawfirm_title);

        tv_lawfirm_website_title = (TextView) view.findViewById(R.id.tv_lawfirm_website_title);
        tv_lawfirm_website = (TextView) view.findViewById(R.id.tv_lawfirm_website);
        tv_lawfirm_state_title = (TextView) view.findViewById(R.id.tv_lawfirm_state_title);

        tv_lawfirm_state = (TextView) view.findViewById(R.id.tv_lawfirm_state);

        tv_lawfirm_practicearea_title = (TextView) view.findViewById(R.id.tv_lawfirm_practicearea_title);
        tv_lawfirm_practicearea = (TextView) view.findViewById(R.id.tv_lawfirm_practicearea);

        tv_lawfirm_resources_list_view_title = (TextView) view
                .findViewById(R.id.tv_lawfirm_resources_list_view_title);

        // Comes after every findViewById above because initialize, reached through initdb, writes
        // into those views. branding also needs the inflated view for its own lookups.
        branding(view);
        initdb();
        return view;
    }


    /**
     * Loads the firm with the database open, reads the two lookup lists, sets the bookmark icon
     * from the local bookmark table and then fills the screen. The lookups must be loaded before
     * initialize because it resolves keys against them.
     */
    private void initdb() {
        dbHandler.open();
        // Keyed by the current event id and lawfirmId. The result may be null, and every later
        // step checks for that.
        mLawFirm = dbHandler.getLawFirmInfo(activity.util.currentevents.eventID, lawfirmId);
        dbHandler.close();
        // The first list is matched against mLawFirm.state and the second against
        // mLawFirm.practiceArea in initialize.
        lawfirmstateList = dbHandler.getLayoutChild(activity.util.currentevents.eventID, "45", null, "");
        lawfirmpracticeAreaList = dbHandler.getLayoutChild(activity.util.currentevents.eventID, "44", null, "");

        bookmarkStr = dbHandler.getBookmarkByEntityID(activity.util.currentevents.eventID, "1025",
                activity.util.user.userID);

        // A missing law firm row leaves the plain bookmark icon. The icon state
        // depends only on the local bookmark table, not on the server.
        if (mLawFirm != null && dbHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "1025", activity.util.user.userID, mLawFirm.instanceId))
            iv_bookmark.setImageResource(R.drawable.bookmark_active);
        else
            iv_bookmark.setImageResource(R.drawable.bookmark);

        // Called last so that the firm row and both lookup lists are already in place.
        initialize();
    }


    /**
     * Linear search that skips null entries and returns the first entry whose key equals the given
     * key, ignoring case, or null if none does. Keys are compared exactly as passed, so a key with
     * surrounding spaces matches only an entry whose key has the same spaces.
     */
    private LayoutChild getSelectedLawFirmStateById(String key) {
        for (LayoutChild layout : lawfirmstateList) {
            if (layout != null) {
                if (layout.key.equalsIgnoreCase(key)) {
                    return layout;
                }
            }
        }
        return null;
    }

    /**
     * Same search as the state lookup, run over the practice-area list.
     */
    private LayoutChild getSelectedLawFirmPracById(String key) {
        for (LayoutChild layout : lawfirmpracticeAreaList) {
            if (layout != null) {
                if (layout.key.equalsIgnoreCase(key)) {
                    return layout;
                }
            }
        }
        return null;
    }


    /**
     * Fills every detail section from mLawFirm. Each optional section is hidden first and shown
     * only when there is data, so a blank field leaves no empty header on screen.
     */
    private void initialize() {
        String display = null;
        String[] disp;
        if (mLawFirm != null) {
            // Header caption looked up by the current event and id 99. A null or blank result
            // falls back to the literal "Details".
            String screenftName = ((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(99));
            if (!UtilClass.isNullOrBlank(screenftName)) {
                txt_topHeading.setText(screenftName);
            } else
                txt_topHeading.setText("Details");

            // Reports this screen under the name "Law Firm" through MyApplication.
            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Law Firm");

            // The stored image path is relative; it is appended to a fixed base address before
            // loading.
            if (!UtilClass.isNullOrBlank(mLawFirm.imageurl)) {
                String imgUrl = "https://cms.example/" + mLawFirm.imageurl;
                // While loading, the image view is hidden and the spinner shown. Failure and
                // completion both swap them back, and on failure the view shows the blank drawable
                // from options.
                imageLoader.displayImage(imgUrl, iv_lawfirmimage, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                        iv_lawfirmimage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                        iv_lawfirmimage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        iv_lawfirmimage.setVisibility(View.VISIBLE);
                    }

                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                        // Converts the bytes read so far into a percentage. For example, 512 of
                        // 2048 gives round(25.0) = 25.
                        spinner.setProgress(Math.round(100.0f * current / total));
                    }
                });
            } else {
                // With no image path the loader is skipped and the blank drawable is set directly.
                iv_lawfirmimage.setVisibility(View.VISIBLE);
                iv_lawfirmimage.setImageResource(R.drawable.blank);
            }

            if (!UtilClass.isNullOrBlank(mLawFirm.title)) {
                tv_lawfirm_title.setText(mLawFirm.title);
            }

            ll_lawfirm_website_container.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(mLawFirm.website)) {
                ll_lawfirm_website_container.setVisibility(View.VISIBLE);
                tv_lawfirm_website.setText(mLawFirm.website);
            }

            ll_lawfirm_state_container.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(mLawFirm.state)) {
                ll_lawfirm_state_container.setVisibility(View.VISIBLE);

                // Each stored key is resolved to its display value, and values are joined with
                // commas in stored order. For example, "3,7" with lookups 3→A and 7→B gives "A,B".
                // Keys with no match are dropped. If no key matches, display stays null and the
                // value view stays hidden while its container is still shown.
                display = null;
                disp = mLawFirm.state.split(",");
                for (String key : disp) {
                    LayoutChild layout = getSelectedLawFirmStateById(key);
                    if (layout != null) {
                        String value = layout.value;
                        if (display != null)
                            display = display + "," + value;
                        else
                            display = value;
                    }
                }
                tv_lawfirm_state.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(display)) {
                    tv_lawfirm_state.setVisibility(View.VISIBLE);
                    tv_lawfirm_state.setText(display);
                }
            }

            ll_lawfirm_practicearea_container.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(mLawFirm.practiceArea)) {
                ll_lawfirm_practicearea_container.setVisibility(View.VISIBLE);

                // Same key-to-text resolution as for states, using the practice-area lookup list.
                display = null;
                disp = mLawFirm.practiceArea.split(",");
                for (String key : disp) {
                    LayoutChild layout = getSelectedLawFirmPracById(key);
                    if (layout != null) {
                        String value = layout.value;
                        if (display != null)
                            display = display + "," + value;
                        else
                            display = value;
                    }
                }
                tv_lawfirm_practicearea.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(display)) {
                    tv_lawfirm_practicearea.setVisibility(View.VISIBLE);
                    tv_lawfirm_practicearea.setText(display);
                }
            }

            // Resources are built only when a firm row was found, because the list is filtered by
            // lawfirmId.
            createResourceList();
        }
    }

    /**
     * Builds one summary row per resource category that has at least one resource for this firm,
     * sorts the rows by category name and inflates them into the resource container. Tapping a row
     * opens ResourceList_Fragment for that category.
     */
    private void createResourceList() {

        ArrayList<Resource> reslist;

        resourcelist = new ArrayList<>();
        try {
            dbHandler.open();

            // Category list for the current event, read under layout id "12". Each child's key is
            // the category id and its value is both the caption and the name.
            ArrayList<LayoutChild> childlist = dbHandler.getMultipleLayoutChild(activity.util.currentevents.eventID, "12", "");
            if (childlist != null) {
                if (childlist.size() > 0) {
                    for (int i = 0; i < childlist.size(); i++) {
                        LayoutChild child = childlist.get(i);
                        if (child != null) {
                            String key = child.key;
                            String caption = child.value;
                            String name = child.value;
                            if (key != null) {
                                reslist = new ArrayList<>();
                                // Resources in this category limited to this firm, since lawfirmId
                                // is passed as the last argument.
                                reslist = dbHandler.getResourcesByCategory(activity.util.currentevents.eventID, "", key, false, lawfirmId);
                                if (reslist != null) {
                                    int resCount = reslist.size();
                                    // For a category captioned "Briefs" with 3 resources, the
                                    // title is "Briefs (3)" and the file label is "3 Files". A
                                    // single resource gives "1 File". Categories with 0 resources
                                    // are not added.
                                    String titlecaption = caption + " (" + resCount + ")";
                                    if (resCount > 0) {
                                        String distCount = resCount + (resCount == 1 ? " File" : " Files");
                                        // Unread count, returned as a string, shown later as the
                                        // row badge.
                                        String downloadCount = dbHandler.getUnReadResourceCount(reslist);
                                        Resource resource = new Resource();
                                        resource.resourceName = distCount;
                                        resource.categoryId = key;
                                        resource.categoryName = name;
                                        resource.resdownloadCount = downloadCount;
                                        resource.categoryTitlecaption = titlecaption;

                                        resourcelist.add(resource);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // on a database error the list keeps what was read so far
        } finally {
            // Runs whether or not the queries threw, so the database is closed on both paths.
            if (dbHandler != null)
                dbHandler.close();
        }

        // Clearing first keeps a repeated call from stacking duplicate rows. The section stays
        // hidden unless at least one category qualifies.
        ll_lawfirm_resource_list_view.removeAllViews();
        ll_lawfirm_resources_container.setVisibility(View.GONE);
        if (resourcelist != null) {
            if (resourcelist.size() > 0) {
                //Sorting resource list in ascending order
                Collections.sort(resourcelist, new Comparator<Resource>() {
                    // Both names are uppercased and then compared ignoring case, so the order is
                    // alphabetical without regard to case. For example, "alpha" sorts before
                    // "Beta".
                    public int compare(Resource cat1, Resource cat2) {
                        return cat1.categoryName.toUpperCase()
                                .compareToIgnoreCase(cat2.categoryName.toUpperCase());
                    }
                });
                ll_lawfirm_resources_container.setVisibility(View.VISIBLE);
                ll_lawfirm_resource_list_view.setVisibility(View.VISIBLE);
                for (final Resource resource : resourcelist) {
                    LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent and added to the container at the end of each loop
                    // pass.
                    final View convertView = inflater.inflate(R.layout.row_res_cat_list, null);
                    ((TextView) convertView.findViewById(R.id.tv_caption)).setText(resource.categoryName);
                    ((TextView) convertView.findViewById(R.id.tv_updatedate)).setText(resource.resourceName);
                    ((TextView) convertView.findViewById(R.id.tv_badge1)).setText(resource.resdownloadCount);
                    ((TextView) convertView.findViewById(R.id.tv_updatedate)).setTextColor(activity.util.currentevents.Branding.getFont());
                    ((ImageView) convertView.findViewById(R.id.id_image1)).setColorFilter(activity.util.currentevents.Branding.getHeaderBar());

                    // A corner radius of 270 rounds the badge background in the top bar colour.
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(270);
                    gd.setColor(activity.util.currentevents.Branding.getTopBar());
                    ((TextView) convertView.findViewById(R.id.tv_badge1)).setBackground(gd);

                    // The badge is hidden only when the count string equals "0"; any other text
                    // stays visible.
                    if (resource.resdownloadCount.equalsIgnoreCase("0"))
                        ((TextView) convertView.findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
                    // The row's Resource is stored as its tag, and the click handler reads it back
                    // from there.
                    convertView.setTag(resource);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Resource resource = (Resource) convertView.getTag();
                            selectedResource = resource;
                            System.out.println("resource id: " + selectedResource.toString());
                            // Arguments for the category screen: category name and id, this firm's
                            // id with the instance name "Lawfirm", and the title caption with its
                            // count.
                            Bundle data = new Bundle();
                            String name = selectedResource.categoryName;
                            String categoryid = selectedResource.categoryId;
                            String titleName = selectedResource.categoryTitlecaption;
                            data.putString("categoryName", name);
                            data.putString("categoryId", categoryid);
                            data.putString("instanceID", lawfirmId);
                            data.putString("instanceName", "Lawfirm");
                            data.putString("categoryTitlecaption", titleName);
                            ResourceList_Fragment home = new ResourceList_Fragment();
                            home.setArguments(data);

                            // On tablets the whole back stack is cleared before the list opens in
                            // the details pane. On phones it is started from this fragment through
                            // util.startFragment.
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(
                                        null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
                                        (MainHome_Activity) m_activity, home, "mResourceList_Fragment", true, true);
                            } else {
                                ((MainHome_Activity) m_activity).util.startFragment(
                                        (Fragment) LawFirm_Details_Fragment.this,
                                        home, "mResourceList_Fragment");
                            }
                        }
                    });

                    ll_lawfirm_resource_list_view.addView(convertView);
                }
            }
        }
    }


    /**
     * The bookmark button is shared header state that onStop hides, so it is shown again every
     * time this screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        iv_bookmark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_bookmark.setVisibility(View.GONE);
    }

    /**
     * Paints the shared header background with the branding top bar colour and sets the branding
     * font colour on the firm title and on the website, state, practice-area and resources section
     * titles.
     */
    @Override
    public void branding(View inflatedView) {

        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(activity.util.currentevents.Branding
                .getTopBar());
        ((TextView) inflatedView.findViewById(R.id.tv_lawfirm_website_title)).setTextColor(
                activity.util.currentevents.Branding.getFont());
        ((TextView) inflatedView.findViewById(R.id.tv_lawfirm_state_title)).setTextColor(
                activity.util.currentevents.Branding.getFont());
        ((TextView) inflatedView.findViewById(R.id.tv_lawfirm_practicearea_title)).setTextColor(
                activity.util.currentevents.Branding.getFont());
        ((TextView) inflatedView.findViewById(R.id.tv_lawfirm_resources_list_view_title)).setTextColor(
                activity.util.currentevents.Branding.getFont());
        ((TextView) inflatedView.findViewById(R.id.tv_lawfirm_title)).setTextColor(
                activity.util.currentevents.Branding.getFont());


    }

    /**
     * Dispatches by view id. The home button toggles the side menu, both bookmark ids start the
     * bookmark request, and the website row opens a browser. All other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                activity.toggle();
                break;
            case R.id.btn_right:
            case R.id.iv_bookmark_btn:
                // Bookmarking needs the firm's instanceId, so nothing is sent when no firm was
                // loaded.
                if (mLawFirm != null)
                    addToBookMark();
                break;
            case R.id.ll_lawfirm_website_container:
                if (mLawFirm == null)
                    break;
                String weburl = mLawFirm.website.trim();
                if (!weburl.toUpperCase().startsWith("HTTP://") && !weburl.toUpperCase().startsWith("HTTPS://"))
                    weburl = "http://" + weburl;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Sends a bookmark toggle request for this firm and handles the parsed reply on completion. A
     * positive status updates the local table, a status of 1 inserting and 2 deleting. Other
     * positive values change nothing and show an empty toast. A zero, negative or blank status
     * shows the server message if it is non-blank.
     */
    private void addToBookMark() {
        BookmarkNew_Task task = new BookmarkNew_Task(m_activity, "", new CompleteTask() {

            @Override
            public void completeTask(Object object) {
                if (object instanceof ParseBookmarkNew) {
                    ParseBookmarkNew parsebookmarknew = (ParseBookmarkNew) object;
                    if (!UtilClass.isNullOrBlank(parsebookmarknew.statusCode)) {
                        int statusCode = Integer.parseInt(parsebookmarknew.statusCode);
                        if (statusCode > 0) {
                            String message = "";
                            try {
                                dbHandler.open();
                                if (statusCode == 1) {//insert
                                    dbHandler.insertBookmark(activity.util.currentevents.eventID,
                                            "1025", mLawFirm.instanceId, activity.util.user.userID);
                                    message = m_activity.getResources().getString(R.string.bookmark_message_added);
                                } else if (statusCode == 2) {//delete
                                    dbHandler.deleteBookmark(activity.util.currentevents.eventID,
                                            "1025", mLawFirm.instanceId, activity.util.user.userID);
                                    message = m_activity.getResources().getString(R.string.bookmark_message_removed);
                                }

                                // The icon is re-read from the table after the change instead of
                                // being inferred from the status code, so it matches what is
                                // actually stored.
                                if (dbHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "1025", activity.util.user.userID, mLawFirm.instanceId))
                                    iv_bookmark.setImageResource(R.drawable.bookmark_active);
                                else
                                    iv_bookmark.setImageResource(R.drawable.bookmark);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } finally {
                                if (dbHandler != null)
                                    dbHandler.close();
                                // Placed in finally so that a toast appears even after an
                                // SQLException. In that case the message may still be empty.
                                Toast.makeText(m_activity, message, Toast.LENGTH_SHORT).show();
                            }
                        } else if (parsebookmarknew.message != null && parsebookmarknew.message.trim().length() > 0)
                            Toast.makeText(m_activity, parsebookmarknew.message, Toast.LENGTH_SHORT).show();
                    } else if (parsebookmarknew.message != null && parsebookmarknew.message.trim().length() > 0)
                        Toast.makeText(m_activity, parsebookmarknew.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Arguments are passed in the order event id, user id, instance id, entity id "1025".
        // Callers check first that mLawFirm is non-null.
        task.execute(activity.util.currentevents.eventID, activity.util.user.userID, mLawFirm.instanceId, "1025");
    }

    /**
     * On detach, Fragment's private mChildFragmentManager field is set to null through reflection.
     * If the field is absent or not accessible, the exception is rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
