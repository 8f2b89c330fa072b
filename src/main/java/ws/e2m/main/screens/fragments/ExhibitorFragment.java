/*
 * Lists the current event's exhibitors in two tabs, one by exhibitor type and one by name, reading
 * everything from the activity's databaseHandler. onCreateView runs a fixed chain: read arguments,
 * find views, load settings and lists, set up search and the RecyclerView, wire listeners, build
 * the tabs, then apply branding. populateViewPerTab builds a fresh adapter for the chosen tab and
 * runs again on tab changes, pull-to-refresh and outside refresh calls. Type or tag filters are
 * picked in a multi-choice dialog, kept in selectedTypeCategory or selectedTags, shown as
 * removable chips and re-queried. Row taps open a details fragment, in a side pane on tablets, and
 * bookmark taps toggle a local bookmark and then sync it in a background task.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ExhibitorFilterAdapter;
import ws.e2m.main.adapters.ExhibitorFilterTagAdapter;
import ws.e2m.main.adapters.ExhibitorsAdapter;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.ExhibitorTags;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Listens for clicks on the menu toggle, the letter button and the filter icon, applies event
 * branding through ChangeBrand, and reloads lists on pull-to-refresh.
 */
public class ExhibitorFragment extends Fragment implements OnClickListener, ChangeBrand,
        OnRefreshListener {
    /**
     * Host activity captured in onAttach; every view lookup and cast to MainHome_Activity starts
     * here.
     */
    Activity m_activity;
    /**
     * The same object as m_activity, typed as MainHome_Activity; it is only set in initData, so
     * nothing that runs before initData may touch it.
     */
    private MainHome_Activity mActivity;
    /**
     * Kept so populateTabs can detach the old listener before it rebuilds the tabs and adds a new
     * one.
     */
    TabLayout.OnTabSelectedListener tabSelectListener;
    LinearLayoutManager layoutManager;
    /**
     * Option code of the active tab, "20" or "19"; blank until populateTabs picks the first tab,
     * and kept across rebuilds so a refresh stays on the same tab.
     */
    String selectedTab = "";
    /**
     * Replaced each time populateViewPerTab runs; search and filter results are pushed into it
     * through refreshData, so it must exist before those paths run.
     */
    ExhibitorsAdapter mAdapter;
    private String mHeader_text;
    private View vw_root;
    private TabLayout tab_layout;
    private SearchView vw_search;
    private TextView tv_header, tv_abc;
    private ImageView iv_toggle, iv_filter;
    private RelativeLayout rl_no_record;
    private Dialog mFilterDialog;
    RecyclerView recycler_view;
    GeneralSwipeRefreshLayout swipe_refresh;
    private ArrayList<AppSettings> alltabSettings;
    private ArrayList<Exhibitor> mExhibitors, mExhibitorsByName;
    HorizontalScrollView hoizontal_filter;
    private LinearLayout ll_horizontal;
    /**
     * Settings names used to title the type filter dialog; the tag caption is loaded but the tag
     * dialog uses a fixed title.
     */
    private String filterByTypeCaption = "", filterByTagCaption = "";
    /**
     * Both come from the fragment arguments: deepLinkId opens one exhibitor at start-up, and
     * exhibitorType limits the list to one type and hides the filter bar.
     */
    private String deepLinkId, exhibitorType;
    View blank_view;
    /**
     * Set true once the user taps a row and cleared whenever a tab is repopulated; on tablets it
     * stops a search from auto-opening the first row over the user's choice.
     */
    boolean isDetailClick = false;
    /**
     * Bookmark settings for this list; when null, bookmark taps do nothing. Its image fields
     * supply the two bookmark icons.
     */
    AppSettings mBookmarkAppSettings;
    private LinearLayout ll_main, ll_filter;
    /**
     * dataexhibitortypeList holds the types the last filter chose; it outlives a repopulate, so a
     * refresh or tab switch re-applies the same type filter.
     */
    private ArrayList<LayoutChild> dataexhibitortypeList, exhibitorTypes;
    private ArrayList<ExhibitorTags> exhibitorTags, dataexhibitortagList;
    /**
     * Rows of the filter dialogs, rebuilt on each opening with an "All" entry at position 0
     * followed by the public types or tags that have exhibitors.
     */
    private ArrayList<LayoutChild> tmpexhibitortypeList = null;
    private ArrayList<ExhibitorTags> tmpexhibitortagList = null;
    private TextView tv_filter_label;

    /**
     * Keys of the types the user chose; "-1" stands for the All row. It starts as just "-1" (set
     * in initData), which populateViewPerTab reads as "no chips to show".
     */
    ArrayList<String> selectedTypeCategory = new ArrayList<>();
    /**
     * Tag keys chosen in the tag dialog, using the same "-1" rule as selectedTypeCategory; an
     * empty list is treated as all tags.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();

    /**
     * Makes the phone auto-open of a single-result list happen only once per fragment instance, so
     * returning from the details screen does not open it again.
     */
    boolean isSingleItemDetailsView = false;
    /**
     * First visible adapter position and its pixel offset, saved in onPause or before a tablet row
     * tap and restored with scrollToPositionWithOffset.
     */
    int scrollindex = 0;
    int top = 0;

    /**
     * Keeps the context only when it is an Activity; later code casts it to MainHome_Activity
     * without checking, so this fragment has to be hosted by that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * Order matters here: getBundleValue runs first because initUiElements reads exhibitorType,
     * initData sets mActivity and loads the lists that initValueOfUiElements needs, and
     * initValueOfUiElements creates layoutManager before populateTabs fills the list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity)
                .getResources().getConfiguration());
        // The fragment_list layout is inflated without attaching it; the fragment manager adds the
        // returned view to the container.
        vw_root = inflater.inflate(R.layout.fragment_list, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, vw_root);
        getBundleValue();
        initUiElements();
        initData();
        initValueOfUiElements();
        setClickListner();
        refreshingData();
        populateTabs();
        branding(vw_root);
        // On tablets the activity is told to show its list pane next to the details pane; this
        // reads mActivity, which initData has already set.
        if (mActivity.util.isTablet) {
            mActivity.setListVisibility(true);
        }
        return vw_root;
    }

    /**
     * Called from outside after bookmarks change; it rebuilds the header, search box and a new
     * layout manager, then moves back to the position saved in scrollindex and top.
     */
    public void doUpdateBookmarkList() {
        initValueOfUiElements();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * Runs RefreshTask for the activity and, once it completes, stops the spinner and repopulates
     * the current tab; isAdded() stops it from touching views after the fragment has been removed.
     * Offline it only shows a toast.
     */
    private void refreshData() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            new RefreshTask((MainHome_Activity) m_activity, new ProcessTask() {
                @Override
                public void completeTask() {
                    if (isAdded()) {
                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                        populateViewPerTab(selectedTab);
                    }
                }
            }, false, "1").execute();
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Header text and menu toggle belong to the activity layout, so they are looked up on
     * m_activity; everything else is in this fragment's own view.
     */
    private void initUiElements() {
        tab_layout = (TabLayout) vw_root.findViewById(R.id.tab_layout);
        vw_search = (SearchView) vw_root.findViewById(R.id.vw_search);
        recycler_view = (RecyclerView) vw_root.findViewById(R.id.recycler_view);
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        tv_abc = (TextView) vw_root.findViewById(R.id.tv_abc);
        iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);
        iv_filter = (ImageView) vw_root.findViewById(R.id.iv_filter);
        iv_filter.setContentDescription("Filter");
        rl_no_record = (RelativeLayout) vw_root.findViewById(R.id.rl_no_record);
        swipe_refresh = (GeneralSwipeRefreshLayout) vw_root.findViewById(R.id.swipe_refresh);
        hoizontal_filter = (HorizontalScrollView) vw_root.findViewById(R.id.hoizontal_filter);
        ll_horizontal = (LinearLayout) vw_root.findViewById(R.id.ll_horizontal);
        ll_main = (LinearLayout) vw_root.findViewById(R.id.ll_main);
        blank_view = vw_root.findViewById(R.id.blank_view);
        tv_filter_label = (TextView) vw_root.findViewById(R.id.tv_filter_label);
        ll_filter = (LinearLayout) vw_root.findViewById(R.id.ll_filter);
        // A fixed exhibitorType means the list is already limited to one type, so the whole filter
        // bar is hidden and the type dialog cannot be opened.
        if (!UtilClass.isNullOrBlank(exhibitorType))
            ll_filter.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollindex = layoutManager.findFirstVisibleItemPosition();
        View v = layoutManager.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());

    }

    /**
     * Uses the name of the argument-selected type as the header when one matches, and otherwise
     * keeps the caption loaded by initDataBase; a blank header leaves the activity's text as it
     * is.
     */
    private void initValueOfUiElements() {
        if (!UtilClass.isNullOrBlank(this.exhibitorType)) {
            LayoutChild selectedExhibitorType = getExhibitorType(this.exhibitorType);
            if (selectedExhibitorType != null) {
                mHeader_text = selectedExhibitorType.value;
            }
        }
        if (!UtilClass.isNullOrBlank(mHeader_text))
            tv_header.setText(mHeader_text);
        initSearchView();
        initRecyclerView(recycler_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setNotificationStatus();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * Shrinks the search field's text and changes its cursor drawable; the field is the platform's
     * inner AutoCompleteTextView found by its framework id.
     */
    private void initSearchView() {
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) vw_search.findViewById(vw_search.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null));
        // text_12 is read in pixels, so COMPLEX_UNIT_PX applies it without scaling it again.
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_12);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        try {
            //This sets the cursor resource ID to 0 or @null
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            // Reflection sets TextView's private mCursorDrawableRes to 0; any failure (field
            // missing or access refused) is caught and printed, leaving the default cursor.
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the divider and item animator and ends with layoutManager as the RecyclerView's layout
     * manager; that field is what onPause, onResume and the letter jump use for positions.
     */
    private void initRecyclerView(RecyclerView recycler_view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(ContextCompat
                .getDrawable(m_activity, R.drawable.myagendadivider));
        recycler_view.addItemDecoration(divider);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
    }

    /**
     * Casts the activity first, because initDataBase and the deep link below both go through
     * mActivity.
     */
    private void initData() {
        mActivity = (MainHome_Activity) m_activity;
        // With no type chosen yet, the selection starts as just "-1" (All), so the list starts
        // unfiltered and no chips appear.
        if (selectedTypeCategory.isEmpty()) {
            selectedTypeCategory = new ArrayList<>();
            selectedTypeCategory.add("-1");
        }
        initDataBase();
        // The deep link is used once: the activity flag is cleared before the lookup, so later
        // views of this screen do not reopen the same exhibitor. A null lookup result just shows
        // the list.
        if (mActivity.util.isDeepLinked && !UtilClass.isNullOrBlank(deepLinkId)) {
            mActivity.util.isDeepLinked = false;
            mActivity.databaseHandler.open();
            Exhibitor exhibitor = mActivity.databaseHandler
                    .getExhibitorByID(mActivity.util.currentevents.eventID, deepLinkId);
            mActivity.databaseHandler.close();
            if (exhibitor != null)
                callExhibitorDetailView(exhibitor);
        }

    }

    /**
     * Loads everything for the current event between one open() and close(): header caption, tab
     * settings, filter captions, bookmark settings, all types and tags, and both exhibitor lists.
     * Refresh paths call it again to reload from the database.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        mHeader_text = mActivity.databaseHandler
                .getHeaderCaptionforList(mActivity.util.currentevents.eventID,
                        String.valueOf(7));
        // Each returned setting becomes one tab, with its optionCode as the tab tag and its name
        // as the title.
        alltabSettings = mActivity.databaseHandler.getAllSettingsByType(
                mActivity.util.currentevents.eventID, "7",
                "1", "1");

        AppSettings searchedSettings = mActivity.databaseHandler.getSettingsByType(
                mActivity.util.currentevents.eventID, "7",
                "1", "20", "1");
        if (searchedSettings != null) {
            filterByTypeCaption = searchedSettings.name;
        }

        searchedSettings = mActivity.databaseHandler.getSettingsByType(
                mActivity.util.currentevents.eventID, "7",
                "1", "19", "1");
        if (searchedSettings != null) {
            filterByTagCaption = searchedSettings.name;
        }
        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(
                mActivity.util.currentevents.eventID, "7", "2", "21", "1");
        exhibitorTypes = mActivity.databaseHandler.getAllExhibitorTypes(mActivity.util.currentevents.eventID);
        exhibitorTags = mActivity.databaseHandler.getAllExhibitorTags(mActivity.util.currentevents.eventID);
        // The first by-type list uses every type as the selection; populateViewPerTab queries
        // again with the current filter.
        mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID,
                exhibitorTypes, exhibitorTypes, exhibitorTags);
        mExhibitorsByName = mActivity.databaseHandler.getAllExhibitorByName(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();
    }

    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
    }

    /**
     * Arguments are optional; a key that is missing or blank leaves the field null, which the rest
     * of the code reads as "not set".
     */
    private void getBundleValue() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ID")
                    && !UtilClass.isNullOrBlank(bundle.getString("ID"))) {
                deepLinkId = bundle.getString("ID");
            }
            if (bundle.containsKey("EXHIBITORTYPE") && !UtilClass.isNullOrBlank(bundle.getString("EXHIBITORTYPE"))) {
                exhibitorType = bundle.getString("EXHIBITORTYPE");
            }
        }
    }

    /**
     * The "20" tab shows the filter icon and the chip strip; the "19" tab hides both. The letter
     * button stays hidden on both tabs; any other tag leaves visibility unchanged.
     */
    private void visibilityPerTab(String tabSelected) {

        switch (tabSelected) {
            case "20":

                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.VISIBLE);
                ll_horizontal.setVisibility(View.VISIBLE);
                blank_view.setVisibility(View.VISIBLE);
                isDetailClick = false;
                break;
            case "19":
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.GONE);
                ll_horizontal.setVisibility(View.GONE);
                isDetailClick = false;
                blank_view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Hooks pull-to-refresh to onRefresh and sets four spinner colours.
     */
    private void refreshingData() {
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The swipe gesture may start only when the first attached child is not pushed
                // above the list's top; e.g. a first row at -30 px means the list is scrolled and
                // the swipe scrolls it instead of refreshing.
                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0;
            }
        });

    }

    /**
     * Rebuilds the tabs from alltabSettings; the old listener is removed first so that
     * removeAllTabs and tab.select() do not run populateViewPerTab through it.
     */
    private void populateTabs() {
        if (tabSelectListener != null)
            tab_layout.removeOnTabSelectedListener(tabSelectListener);
        tab_layout.removeAllTabs();
        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings appSettings : alltabSettings) {
                if (appSettings != null) {
                    // With a fixed exhibitorType only the "20" tab is added, since the single-type
                    // list exists only in that tab.
                    if (!UtilClass.isNullOrBlank(this.exhibitorType)) {
                        if (appSettings.optionCode.equalsIgnoreCase("20")) {
                            TabLayout.Tab tabName = tab_layout.newTab();
                            tabName.setTag(appSettings.optionCode);
                            tabName.setText(appSettings.name);
                            tab_layout.addTab(tabName);
                        }
                    } else {
                        TabLayout.Tab tabName = tab_layout.newTab();
                        tabName.setTag(appSettings.optionCode);
                        tabName.setText(appSettings.name);
                        tab_layout.addTab(tabName);
                    }
                }
            }
        }
        // Picks the first tab when none is stored, then selects the matching tab; select() runs
        // with no listener attached, so the list is filled by calling populateViewPerTab directly
        // and the listener is attached afterwards.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (UtilClass.isNullOrBlank(selectedTab) && i == 0) {
                selectedTab = tab.getTag().toString();
            }
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }
        // A single tab hides the strip; zero or several tabs leave it visible.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        } else {
            tab_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each run clears the search text and builds a new adapter for the given tab; the row
     * callbacks record the scroll position on tablets and open details, and the bookmark callback
     * redraws the tapped row.
     */
    final void populateViewPerTab(String tabSelected) {
        vw_search.setQuery("", false);
        vw_search.clearFocus();
        switch (tabSelected) {

            case "20":
                isDetailClick = false;
                // A fixed exhibitorType replaces any saved filter with that one type; if the key
                // matches no type the list holds a null entry.
                if (!UtilClass.isNullOrBlank(this.exhibitorType)) {
                    dataexhibitortypeList = new ArrayList<>();
                    LayoutChild exhibitorType = getExhibitorType(this.exhibitorType);
                    dataexhibitortypeList.add(exhibitorType);
                }

                // A type filter left by populateFilteredList is applied again here; with none,
                // every type is queried.
                if (dataexhibitortypeList != null && !dataexhibitortypeList.isEmpty()) {
                    mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(
                            mActivity.util.currentevents.eventID, dataexhibitortypeList, exhibitorTypes, exhibitorTags);
                } else {
                    mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(
                            mActivity.util.currentevents.eventID, exhibitorTypes, exhibitorTypes, exhibitorTags);

                }
                if (mExhibitors != null && !mExhibitors.isEmpty()) {
                    mAdapter = new ExhibitorsAdapter(mActivity, mExhibitors, tabSelected, mBookmarkAppSettings,
                            false, exhibitorTypes, new
                            ExhibitorsAdapter.onRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(Exhibitor exhibitor) {
                                    isDetailClick = true;
                                    if (mActivity.util.isTablet) {
                                        scrollindex = layoutManager.findFirstVisibleItemPosition();
                                        View v = layoutManager.getChildAt(0);
                                        top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                                    }
                                    callExhibitorDetailView(exhibitor);
                                }

                                @Override
                                public void onItemClick(LayoutChild entry) {
                                }

                                @Override
                                public void onBookmarkClick(Exhibitor exhibitor, ImageView iv_bookmark, int pos) {
                                    if (mBookmarkAppSettings != null) {
                                        bookmarking(exhibitor, iv_bookmark);
                                        mAdapter.notifyItemChanged(pos);
                                    }
                                }
                            });

                    recycler_view.setAdapter(mAdapter);
                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    // On tablets the first row is clicked after 10 ms so the details pane is
                    // filled; isDetailClick was cleared at the top of this case, so this always
                    // happens here. The delay lets layout create the row, and the null check skips
                    // the click if it does not exist yet.
                    if (mActivity.util.isTablet) {
                        //open details view
                        if (!isDetailClick) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                    }
                                }
                            }, 10);
                        }
                    } else {
                        // On phones, a list with exactly one exhibitor opens it after 200 ms, only
                        // the first time; isSingleItemDetailsView blocks later runs.
                        if (mExhibitors != null && mExhibitors.size() == 1 && !isSingleItemDetailsView && recycler_view != null) {
                            isSingleItemDetailsView = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                    }
                                }
                            }, 200);
                        }
                    }
                } else {
                    // No exhibitors: the list and refresh layout are hidden and the no-record view
                    // is shown.
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
                // A selection of just "-1" is the untouched default, so old chips are removed; any
                // other selection rebuilds the chips from selectedTypeCategory.
                if (selectedTypeCategory != null) {
                    if (selectedTypeCategory.size() == 1 && selectedTypeCategory.contains("-1")) {
                        if (ll_horizontal.getChildCount() > 0)
                            ll_horizontal.removeAllViews();
                    } else {
                        setSearchedKeywordTab();
                    }
                }
                // Search is bound after the adapter exists, so typing filters this tab's list.
                visibilityPerTab(tabSelected);
                searching(tabSelected);
                break;
            case "19":
                // The by-name list is re-read on each visit so new data appears; the tablet and
                // single-result auto-open follow the same rules as the type tab.
                mExhibitorsByName = mActivity.databaseHandler.getAllExhibitorByName(
                        mActivity.util.currentevents.eventID);
                if (mExhibitorsByName != null && !mExhibitorsByName.isEmpty()) {
                    isDetailClick = false;
                    mAdapter = new ExhibitorsAdapter(mActivity,
                            mExhibitorsByName, tabSelected, mBookmarkAppSettings, false, exhibitorTypes,
                            new
                                    ExhibitorsAdapter
                                            .onRecyclerViewItemClickListener() {
                                        @Override
                                        public void onItemClick(Exhibitor exhibitor) {
                                            isDetailClick = true;
                                            if (mActivity.util.isTablet) {
                                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                                View v = layoutManager.getChildAt(0);
                                                top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                                            }
                                            callExhibitorDetailView(
                                                    exhibitor);
                                        }

                                        @Override
                                        public void onItemClick(LayoutChild entry) {
                                        }

                                        @Override
                                        public void onBookmarkClick(Exhibitor exhibitor, ImageView iv_bookmark,
                                                                    int pos) {
                                            if (mBookmarkAppSettings != null) {
                                                bookmarking(exhibitor, iv_bookmark);
                                                mAdapter.notifyItemChanged(pos);
                                            }
                                        }
                                    });

                    recycler_view.setAdapter(mAdapter);
                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    if (mActivity.util.isTablet) {
                        //open details view
                        if (!isDetailClick) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                    }
                                }
                            }, 10);
                        }
                    } else {
                        if (mExhibitorsByName != null && mExhibitorsByName.size() == 1 && !isSingleItemDetailsView && recycler_view != null) {
                            isSingleItemDetailsView = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                    }
                                }
                            }, 200);
                        }
                    }
                } else {
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
                visibilityPerTab(tabSelected);
                searching(tabSelected);
                break;

        }


    }

    /**
     * Finds a type by key, ignoring case, within the loaded exhibitorTypes; null when the list is
     * empty or nothing matches.
     */
    private LayoutChild getExhibitorType(String exhibitorType) {
        if (exhibitorTypes != null && !exhibitorTypes.isEmpty()) {
            for (LayoutChild invitationType : exhibitorTypes) {
                if (invitationType != null && invitationType.key.equalsIgnoreCase(exhibitorType))
                    return invitationType;
            }
        }
        return null;
    }

    /**
     * Attached only after populateTabs finishes its own selection; a later tab change stores the
     * tag in selectedTab, repopulates the list and sends setScreenNameGa. Reselecting a tab does
     * nothing.
     */
    private void tabSelection() {
        tabSelectListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getTag().toString()) {

                    case "20":
                        selectedTab = "20";
                        populateViewPerTab(tab.getTag().toString());
                        MyApplication.setScreenNameGa(mActivity, "Exhibitor by Type");
                        break;
                    case "19":
                        selectedTab = "19";
                        populateViewPerTab(tab.getTag().toString());
                        MyApplication.setScreenNameGa(mActivity, "Exhibitor by Name");
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        };
        tab_layout.addOnTabSelectedListener(tabSelectListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                mActivity.toggle();
                break;
            case R.id.tv_abc:
                abcFiltering();
                break;
            case R.id.iv_filter:
                if (!selectedTab.equalsIgnoreCase("19")) {
                    if (exhibitorTypes != null && !exhibitorTypes.isEmpty()) {
                        MyApplication.setScreenNameGa(mActivity, "Exhibitors by Filter");
                        openFilterDialog();
                    } else {
                        Toast.makeText(mActivity, R.string.no_filter, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * The exhibitor's instanceId goes in the "EXHIBITORID" argument. On tablets the whole back
     * stack is popped (inclusive) before the details fragment is put in the side pane; phones push
     * it over this fragment.
     */
    final void callExhibitorDetailView(Exhibitor exhibitor) {
        vw_search.clearFocus();
        MyApplication.setGATracking(m_activity, "Exhibitors", exhibitor.exhibitorName, "Exhibitors viewed", null);
        if (exhibitor != null) {
            Bundle b = new Bundle();
            b.putString("EXHIBITORID", exhibitor.instanceId);
            if (mActivity.util.isTablet) {
                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager
                        .POP_BACK_STACK_INCLUSIVE);
                Exhibitor_Sponsor_Details_Fragment_new fragment = new Exhibitor_Sponsor_Details_Fragment_new();
                fragment.setArguments(b);
                mActivity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, fragment,
                        "exhibitor_Sponsor_Details_Fragment", true, true);
            } else {
                mActivity.util.startFragment(this, new Exhibitor_Sponsor_Details_Fragment_new(),
                        "exhibitor_Sponsor_Details_Fragment", b);
            }
        }
    }


    /**
     * The listener captures the tab it was bound for, so searching on "20" scans mExhibitors and
     * on "19" scans mExhibitorsByName; populateViewPerTab rebinds it on every tab change.
     * Returning false leaves the SearchView's default handling in place.
     */
    private void searching(final String tabPosition) {
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                switch (tabPosition) {
                    case "20":
                        exhibitorSearch(newText, tabPosition, mExhibitors);
                        break;
                    case "19":
                        exhibitorSearch(newText, tabPosition, mExhibitorsByName);
                        break;

                }
                return false;
            }
        });
    }


    /**
     * Matches the trimmed, lower-cased query against the name first and then the booth number,
     * adding each exhibitor at most once; e.g. "bo" finds "Robotics Ltd" by name and "Acme" with
     * booth "BO-3" by booth. A blank query restores the full list.
     */
    private void exhibitorSearch(String newText,
                                 String tabPosition, ArrayList<Exhibitor> exhibitorList) {
        ArrayList<Exhibitor> list = new ArrayList<>();
        if (!UtilClass.isNullOrBlank(newText)) {
            newText = newText.toLowerCase().trim();
            if (exhibitorList != null) {
                recycler_view
                        .setVisibility(View.VISIBLE);
                for (int i = 0; i < exhibitorList.size(); i++) {
                    Exhibitor exhibitor = exhibitorList.get(i);
                    if (exhibitor.exhibitorName.toLowerCase().indexOf(newText) > -1) {
                        list.add(exhibitor);
                    } else if (exhibitor.boothNo.toLowerCase()
                            .indexOf(newText) > -1) {
                        list.add(exhibitor);
                    }
                }
            }
        } else {
            if (exhibitorList != null)
                list.addAll(exhibitorList);
        }
        // Results replace the current adapter's data instead of making a new adapter, so mAdapter
        // must already exist; an empty result shows the no-record view.
        if (!list.isEmpty()) {
            mAdapter.refreshData(list, exhibitorTypes);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            //open details view
            if (!isDetailClick && mActivity.util.isTablet) {
                // On tablets the first match opens in the details pane unless the user has already
                // tapped a row since the last repopulate.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (recycler_view.findViewHolderForAdapterPosition(0) != null)
                            recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                    }
                }, 10);
            }
        } else {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    private void abcFiltering() {
        //define dialog
        mFilterDialog = new Dialog(m_activity,
                R.style.CustomDialogTheme);
        // Builds a bottom sheet with one round button per letter A to Z and a clear icon; the
        // sheet is rebuilt each time the letter button is tapped.
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);
        final String[] alphabet = { "A", "B", "C", "D",
                "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
                "Y", "Z" };

        //RowLayout
        final RowLayoutFilter rl = (RowLayoutFilter) mFilterDialog
                .findViewById(R.id.row_main);
        // Letter availability comes from quicKScroll, which is rebuilt from the by-name list
        // before any button is drawn.
        rl.removeAllViews();
        abcFilterSelections();
        int width = UtilClass.getDeviceWidth(m_activity.getApplicationContext());
        LinearLayout.LayoutParams imageParams;
        // Every button and the clear icon are one twelfth of the device width, e.g. 1080 px wide
        // gives 90 x 90 px cells.
        imageParams = new LinearLayout.LayoutParams(width / 12, width / 12);
        //Create the imageView
        final ImageView imageView = new ImageView(m_activity);
        imageView.setLayoutParams(imageParams);
        imageView.setContentDescription("Clear filter");
        imageView.setImageResource(R.drawable.clear_filter);
        imageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
        // Add ClickListener
        imageView.setOnClickListener(new OnClickListener() {

            // The clear icon does not filter anything; it scrolls back to the top and closes the
            // sheet.
            @Override
            public void onClick(View arg0) {
                recycler_view.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });
        // i and j always hold the same value; j indexes the letter.
        for (int i = 0, j = 0; i < alphabet.length; i++, j++) {

            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(width / 12, width / 12);
            final TextView tv = new TextView(
                    m_activity);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);

            //Circle Stroke Selector
            GradientDrawable drawable =
                    new GradientDrawable();
            // A corner radius far above half the cell size draws a circle, outlined in the event
            // icon colour.
            drawable.setCornerRadius(270);
            drawable.setStroke(5, mActivity.util.currentevents.Branding.getIconback());
            // Letters that start some exhibitor name get the branded circle and colour; the rest
            // are greyed and ignore taps.
            if (mActivity.util.quicKScroll.get
                    (alphabet[j]) != null) {
                tv.setBackground(drawable);
                tv.setText(alphabet[j]);
                tv.setTextColor(mActivity.util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(ContextCompat.getDrawable
                        (m_activity, R.drawable.circullar_fade));
                tv.setText(alphabet[j]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity.util.quicKScroll.get
                            (tv.getText()) != null) {
                        String position = tv.getText()
                                .toString();
                        // Jumps to the first name with that letter, 20 px below the top edge, then
                        // closes the sheet.
                        layoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(position), 20);
                        recycler_view.setLayoutManager(layoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });
            rl.addView(tv);
        }
        rl.addView(imageView);
        // The sheet sits at the bottom, full width, with no dimming behind it.
        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();
    }

    /**
     * Maps each name's first character to an index; put overwrites, so e.g. "Acme", "Apex", "Beta"
     * gives A→1 and B→2. Only whether a key exists is used, and keys keep the stored case of the
     * first character.
     */
    private void abcFilterSelections() {
        if (mExhibitorsByName != null) {
            mActivity.util.quicKScroll.clear();
            for (int i = 0; i < mExhibitorsByName.size(); i++) {
                String exhibitorName = mExhibitorsByName.get(i).exhibitorName;
                mActivity.util.quicKScroll.put(Character.toString(exhibitorName.charAt(0)), i);
            }
        }
    }

    /**
     * Returns the index of the first name whose trimmed first letter equals the caption, ignoring
     * case, e.g. "  beta" matches "B"; with no match or no list it returns 0, the top.
     */
    private int getSelectedPositionforFilter(String caption) {
        if (mExhibitorsByName != null && !mExhibitorsByName.isEmpty()) {
            for (Exhibitor exhibitor : mExhibitorsByName) {
                if (exhibitor.exhibitorName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(caption)) {
                    return mExhibitorsByName.indexOf(exhibitor);
                }
            }
        }
        return 0;
    }

    @Override
    public void branding(View rootView) {
        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        iv_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        ll_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        mActivity.setBackground(ll_main);
    }

    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(mActivity)) {
            initDataBase();
            populateTabs();
            populateViewPerTab(selectedTab);
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        } else {
            Toast.makeText(mActivity, R.string.nonet,
                    Toast.LENGTH_SHORT).show();
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        }
    }

    /**
     * Same flow as openFilterDialog but for tags: the row handler and Cancel button act only while
     * the "19" tab is active, the chosen keys go to selectedTags, and the list is re-queried by
     * tag.
     */
    private void openExhibitorTagsFilterDialog() {
        ExhibitorTags tags;
        AlertDialog.Builder alert = new AlertDialog.Builder(
                m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();
        final View view = inflater.inflate(
                R.layout.filter_dialog, null);
        alert.setView(view);

        ((Button) view.findViewById(R.id.btn_csdialog_cancel)).setTextColor(
                ((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_bottom)
                .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setTextColor(
                ((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_sep).setBackgroundColor(
                ((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        if (!UtilClass.isNullOrBlank("Filter by Location")) {
            textView.setText("Filter by Location");
        }
        final ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setOnItemClickListener(new OnItemClickListener() {
            // Checking or unchecking "All" at position 0 sets every row to match; changing another
            // row rechecks "All" only when all other rows are checked, e.g. with four rows, rows 1
            // to 3 checked gives 3 == 4 - 1.
            @Override
            /*getSparseBooleanArray is used to find the selected items: if the checked item is “All” then all the items will be checked */
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ExhibitorTags t = (ExhibitorTags) lv
                        .getAdapter()
                        .getItem(position);
                if (selectedTab.equalsIgnoreCase("19")) {
                    if (t != null && position == 0) {
                        SparseBooleanArray checkedItemPositions = lv
                                .getCheckedItemPositions();
                        for (int i = 0; i < tmpexhibitortagList
                                .size(); i++) {
                            lv.setItemChecked(i,
                                    checkedItemPositions.get(0));
                        }
                    } else if (t != null) {
                        SparseBooleanArray checkedItemPositions = lv.getCheckedItemPositions();
                        int count = lv.getAdapter().getCount();
                        int howmanychecked = 0;
                        for (int i = 1; i < checkedItemPositions
                                .size(); i++) {
                            if (checkedItemPositions.get(i)) {
                                howmanychecked++;
                            }
                        }
                        if (howmanychecked == count - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(checkedItemPositions.size());
                    }
                }
            }
        });
        // Rows are "All" plus each public tag that has at least one exhibitor; each tag costs one
        // database query, with its own open and close.
        mFilterDialog = alert.create();
        tmpexhibitortagList = new ArrayList<>();
        tags = new ExhibitorTags();
        tags.key = "-1";
        tags.value = "All";
        tmpexhibitortagList.add(tags);
        for (ExhibitorTags tagResponse : exhibitorTags) {
            if (tagResponse.isPrivate
                    .equalsIgnoreCase("false")) {
                mActivity.databaseHandler
                        .open();
                ArrayList<Exhibitor>
                        agendapersons = mActivity.databaseHandler
                        .getExhibitorByTag(
                                mActivity.util.currentevents.eventID,
                                tagResponse.key);
                mActivity.databaseHandler.close();
                if (agendapersons != null && agendapersons.size() > 0) {
                    tmpexhibitortagList
                            .add(tagResponse);
                }
            }
        }
        lv.setAdapter(new
                ExhibitorFilterTagAdapter
                (this, android.R.layout
                        .simple_list_item_multiple_choice, tmpexhibitortagList));
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Saved selections are restored: "-1" or an empty selection checks every row, otherwise
        // each saved key's row is checked.
        if (selectedTags != null && !selectedTags.isEmpty()) {
            //Select record based on saved data
            if (selectedTags.contains("-1")) {
                for (ExhibitorTags t : tmpexhibitortagList) {
                    lv.setItemChecked(tmpexhibitortagList.indexOf(t),
                            true);
                }
            } else {
                for (String sessionCategory : selectedTags) {
                    lv.setItemChecked(getExhibitorTagPosition(tmpexhibitortagList, sessionCategory),
                            true);
                }
            }
        } else if (selectedTags.isEmpty()) {
            for (ExhibitorTags t : tmpexhibitortagList) {
                lv.setItemChecked(tmpexhibitortagList.indexOf(t),
                        true);
            }
        }
        ((Button) view.findViewById(R.id.btn_csdialog_cancel))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFilterDialog != null && mFilterDialog.isShowing()) {
                            mFilterDialog.dismiss();
                        }
                        // The Cancel button applies the choice: it dismisses the dialog, rebuilds
                        // selectedTags from the checked positions, redraws the chips and
                        // re-queries the list.
                        if (selectedTab.equalsIgnoreCase("19")) {
                            selectedTags.clear();
                        }
                        SparseBooleanArray itemCatergoryPositions = lv
                                .getCheckedItemPositions();
                        for (int i = 0; i < itemCatergoryPositions
                                .size(); i++) {
                            int position = itemCatergoryPositions
                                    .keyAt(i);
                            // Only entries still marked checked in the sparse array count;
                            // unchecked positions can stay in it with value false.
                            if (position != -1
                                    && itemCatergoryPositions
                                    .valueAt(i)) {
                                if (lv.getAdapter() != null
                                        && !lv.getAdapter()
                                        .isEmpty()) {
                                    ExhibitorTags tagResponse = (ExhibitorTags) lv
                                            .getAdapter()
                                            .getItem(
                                                    position);
                                    if (selectedTab
                                            .equalsIgnoreCase("19"))
                                        selectedTags
                                                .add(tagResponse.key);
                                }
                            }
                        }
                        hoizontal_filter
                                .setVisibility(View.GONE);
                        setSearchedTagsKeywordTab();
                        populatetagFilteredList();
                    }
                });

        // The dialog is created again here and this is the one shown; the Cancel handler reads
        // mFilterDialog when clicked, so it dismisses this one. It shows only when at least one
        // tag row follows "All".
        mFilterDialog = alert.create();
        if (lv.getCount() >= 2) {
            mFilterDialog.show();
            Window window = mFilterDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The dialog title is "Filter by " plus the type caption from settings; without a caption the
     * layout's own title stays.
     */
    private void openFilterDialog() {
        LayoutChild child;
        String title = "";
        if (!UtilClass.isNullOrBlank(filterByTypeCaption))
            title = "Filter by " + filterByTypeCaption;
        AlertDialog.Builder alert = new AlertDialog.Builder(
                m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();
        final View view = inflater.inflate(
                R.layout.filter_dialog, null);
        alert.setView(view);
        ((Button) view.findViewById(R.id.btn_csdialog_cancel)).setTextColor(
                ((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_bottom)
                .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setTextColor(
                ((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_sep).setBackgroundColor(
                ((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        if (!UtilClass.isNullOrBlank(title))
            textView.setText(title);
        final ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setOnItemClickListener(new OnItemClickListener() {
            // Row clicks follow the same "All" rule as the tag dialog but only while the "20" tab
            // is active.
            @Override
            /*getSparseBooleanArray is used to find the selected items: if the checked item is “All” then all the items will be checked */
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LayoutChild l = (LayoutChild) lv
                        .getAdapter().getItem(position);
                if (selectedTab.equalsIgnoreCase("20")) {
                    if (l != null && position == 0) {
                        SparseBooleanArray checkedItemPositions = lv
                                .getCheckedItemPositions();
                        for (int i = 0; i < tmpexhibitortypeList
                                .size(); i++) {
                            lv.setItemChecked(i,
                                    checkedItemPositions.get(0));
                        }
                    } else if (l != null) {
                        SparseBooleanArray checkedItemPositions = lv
                                .getCheckedItemPositions();
                        int count = lv.getAdapter().getCount();
                        int howmanychecked = 0;
                        for (int i = 1; i < checkedItemPositions
                                .size(); i++) {
                            if (checkedItemPositions.get(i)) {
                                howmanychecked++;
                            }
                        }
                        if (howmanychecked == count - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(checkedItemPositions.size());
                    }
                }
            }
        });
        // Rows are "All" plus each public type that has at least one exhibitor; this list is
        // always at least one row long, so the dialog below is always shown.
        mFilterDialog = alert.create();
        tmpexhibitortypeList = new ArrayList<>();
        child = new LayoutChild();
        child.key = "-1";
        child.value = "All";
        tmpexhibitortypeList.add(child);
        for (LayoutChild childEntry : exhibitorTypes) {
            if (childEntry.isPrivate
                    .equalsIgnoreCase("false")) {
                mActivity.databaseHandler
                        .open();
                ArrayList<Exhibitor>
                        sessionslist = mActivity.databaseHandler
                        .getExhibitorByType(
                                mActivity.util.currentevents.eventID,
                                childEntry.key);
                mActivity.databaseHandler.close();
                if (sessionslist != null && sessionslist.size() > 0) {
                    tmpexhibitortypeList
                            .add(childEntry);
                }
            }
        }
        lv.setAdapter(new
                ExhibitorFilterAdapter
                (this, android.R.layout
                        .simple_list_item_multiple_choice, tmpexhibitortypeList));
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Restores earlier checks: "-1" or an empty selection checks every row, otherwise each
        // saved key's row is checked by its position.
        if (selectedTypeCategory != null && !selectedTypeCategory.isEmpty()) {
            //Select record based on saved data
            if (selectedTypeCategory.contains("-1")) {
                for (LayoutChild t : tmpexhibitortypeList) {
                    lv.setItemChecked(tmpexhibitortypeList.indexOf(t),
                            true);
                }
            } else {
                for (String sessionCategory : selectedTypeCategory) {
                    lv.setItemChecked(getExhibitorTypePosition(tmpexhibitortypeList, sessionCategory),
                            true);
                }
            }
        } else if (selectedTypeCategory.isEmpty()) {
            for (LayoutChild t : tmpexhibitortypeList) {
                lv.setItemChecked(tmpexhibitortypeList.indexOf(t),
                        true);
            }
        }
        ((Button) view.findViewById(R.id.btn_csdialog_cancel))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFilterDialog != null && mFilterDialog.isShowing()) {
                            mFilterDialog.dismiss();
                        }
                        // The Cancel button is also the apply action: selectedTypeCategory is
                        // rebuilt from the checked rows, the "All" row adding "-1", and then chips
                        // and list are refreshed.
                        if (selectedTab.equalsIgnoreCase("20")) {
                            selectedTypeCategory.clear();
                        }
                        SparseBooleanArray itemCatergoryPositions = lv
                                .getCheckedItemPositions();
                        for (int i = 0; i < itemCatergoryPositions
                                .size(); i++) {
                            int position = itemCatergoryPositions
                                    .keyAt(i);
                            if (position != -1
                                    && itemCatergoryPositions
                                    .valueAt(i)) {
                                LayoutChild l = (LayoutChild) lv
                                        .getAdapter()
                                        .getItem(
                                                position);
                                if (selectedTab
                                        .equalsIgnoreCase("20"))
                                    selectedTypeCategory
                                            .add(l.key);
                            }
                        }
                        hoizontal_filter
                                .setVisibility(View.GONE);
                        setSearchedKeywordTab();
                        populateFilteredList();
                    }
                });

        // The dialog is created again; this instance is shown and is the one the Cancel handler
        // dismisses.
        mFilterDialog = alert.create();
        if (lv.getCount() >= 1) {
            mFilterDialog.show();
            Window window = mFilterDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Position of a key in the dialog rows, ignoring case, or -1 when the key is absent.
     */
    private int getExhibitorTypePosition(ArrayList<LayoutChild> exhibitorTypes, String key) {
        if (exhibitorTypes != null && !exhibitorTypes.isEmpty()) {
            for (LayoutChild child : exhibitorTypes) {
                if (child != null && child.key.equalsIgnoreCase(key)) {
                    return exhibitorTypes.indexOf(child);
                }
            }
        }
        return -1;
    }

    private int getExhibitorTagPosition(ArrayList<ExhibitorTags> tags, String key) {
        if (tags != null && !tags.isEmpty()) {
            for (ExhibitorTags child : tags) {
                if (child != null && child.key.equalsIgnoreCase(key)) {
                    return tags.indexOf(child);
                }
            }
        }
        return -1;
    }

    /**
     * Rebuilds the chip strip from the selected types: a selection holding "-1" gets one "All"
     * chip, otherwise one chip per selected public type; an empty or null selection hides the
     * strip.
     */
    private void setSearchedKeywordTab() {
        if (selectedTypeCategory != null && !selectedTypeCategory.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0)
                ll_horizontal.removeAllViews();
            if (selectedTypeCategory.contains("-1")) {
                LayoutChild child = new LayoutChild();
                child.key = "-1";
                child.value = "All";
                createSearchKeywordTab(null, child);
            } else {
                for (String sessionCategory : selectedTypeCategory) {
                    LayoutChild key = getSelectedExhibitorTypeById(sessionCategory);
                    if (key.isPrivate.equalsIgnoreCase("false")) {
                        createSearchKeywordTab(key.value, key);
                    }
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Tag version of setSearchedKeywordTab, reading selectedTags and the tag list.
     */
    private void setSearchedTagsKeywordTab() {
        if (selectedTags != null && !selectedTags.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0)
                ll_horizontal.removeAllViews();
            if (selectedTags.contains("-1")) {
                ExhibitorTags child = new ExhibitorTags();
                child.key = "-1";
                child.value = "All";
                createSearchTagKeywordTab(null, child);
            } else {
                for (String sessionCategory : selectedTags) {
                    ExhibitorTags key = getSelectedExhibitorTagById(sessionCategory);
                    if (key.isPrivate.equalsIgnoreCase("false")) {
                        createSearchTagKeywordTab(key.value, key);
                    }
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the selection into the type list to query: empty or "-1" means every type, otherwise
     * the matching types in selection order. The result replaces mExhibitors, so search on the
     * type tab then scans the filtered list.
     */
    final void populateFilteredList() {

        dataexhibitortypeList = new ArrayList<>();
        if (selectedTypeCategory.isEmpty()) {
            hoizontal_filter.setVisibility(View.GONE);
            dataexhibitortypeList.addAll(exhibitorTypes);
        } else if (selectedTypeCategory.contains("-1")) {
            dataexhibitortypeList.addAll(exhibitorTypes);
        } else {
            for (String sessionCategory : selectedTypeCategory) {
                LayoutChild key = getSelectedExhibitorTypeById(sessionCategory);
                dataexhibitortypeList.add(key);
            }
        }
        mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(
                mActivity.util.currentevents.eventID, dataexhibitortypeList, exhibitorTypes, exhibitorTags);
        mAdapter.refreshData(mExhibitors, exhibitorTypes);
    }

    /**
     * Queries exhibitors by the selected tags with the same empty / "-1" rule and writes the
     * result into mExhibitors, the list the "20" tab searches.
     */
    private void populatetagFilteredList() {

        dataexhibitortagList = new ArrayList<>();
        if (selectedTags.isEmpty()) {
            hoizontal_filter.setVisibility(View.GONE);
            dataexhibitortagList.addAll(exhibitorTags);
        } else if (selectedTags.contains("-1")) {
            dataexhibitortagList.addAll(exhibitorTags);
        } else {
            for (String sessionCategory : selectedTags) {
                ExhibitorTags key = getSelectedExhibitorTagById(sessionCategory);
                dataexhibitortagList.add(key);
            }
        }
        mExhibitors = mActivity.databaseHandler.getAllExhibitorByTag(
                mActivity.util.currentevents.eventID, dataexhibitortagList, exhibitorTags, exhibitorTypes);
        mAdapter.refreshData(mExhibitors, exhibitorTypes);
    }

    /**
     * Looks up a type by key, ignoring case; null when nothing matches.
     */
    private LayoutChild getSelectedExhibitorTypeById(String id) {
        for (LayoutChild category : exhibitorTypes) {
            if (category != null && category.key.equalsIgnoreCase(id)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Looks up a tag by key, ignoring case; null when nothing matches.
     */
    private ExhibitorTags getSelectedExhibitorTagById(String id) {
        for (ExhibitorTags category : exhibitorTags) {
            if (category != null && category.key.equalsIgnoreCase(id)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Adds one chip to the strip for a selected type, outlined and coloured in the header bar
     * colour; a blank name shows "All".
     */
    public void createSearchKeywordTab(String categoryName, LayoutChild key) {

        hoizontal_filter.setVisibility(View.VISIBLE);
        final View row = m_activity.getLayoutInflater().inflate(
                R.layout.row_filter, hoizontal_filter, false);

        //Create the rounded corner outline in the header bar color
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding
                .getHeaderBar());
        // Set background drawable to the row
        row.setBackground(drawable);
        // The chip carries its LayoutChild in its tag for the removal click.
        row.setTag(key);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(10, 0, 10, 0);
        TextView tvCategory_list = (TextView) row
                .findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(categoryName)) {
            tvCategory_list.setText(categoryName);
        } else {
            tvCategory_list.setText("All");
        }
        tvCategory_list
                .setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                        .getHeaderBar());
        ll_horizontal.addView(row, params);

        // Removing a chip drops its key from the selection; removing "All" clears the selection,
        // and a selection left empty or holding "-1" hides the strip. The list is always
        // re-queried, and an empty selection means all types.
        row.findViewById(R.id.relativeFilter).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                LayoutChild key = (LayoutChild) v.getTag();
                selectedTypeCategory
                        .remove(key.key);
                if (key != null
                        && key.key.equalsIgnoreCase("-1")) {
                    selectedTypeCategory.clear();
                    hoizontal_filter
                            .setVisibility(View.GONE);
                } else if (selectedTypeCategory.contains("-1") || selectedTypeCategory.isEmpty()) {
                    hoizontal_filter
                            .setVisibility(View.GONE);
                    blank_view.setVisibility(View.GONE);
                }
                populateFilteredList();
            }
        });
    }

    /**
     * Tag chip, the same as createSearchKeywordTab but updating selectedTags and re-querying by
     * tag.
     */
    public void createSearchTagKeywordTab(String categoryName, ExhibitorTags key) {

        hoizontal_filter.setVisibility(View.VISIBLE);
        final View row = m_activity.getLayoutInflater().inflate(
                R.layout.row_filter, hoizontal_filter, false);

        //Create the rounded corner outline in the header bar color
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding
                .getHeaderBar());
        // Set background drawable to the row
        row.setBackground(drawable);
        row.setTag(key);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(10, 0, 10, 0);
        TextView tvCategory_list = (TextView) row
                .findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(categoryName)) {
            tvCategory_list.setText(categoryName);
        } else {
            tvCategory_list.setText("All");
        }
        tvCategory_list
                .setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                        .getHeaderBar());
        ll_horizontal.addView(row, params);

        // Removing a tag chip follows the type rules: "All" clears everything, an empty or "-1"
        // selection hides the strip, then the list is re-queried.
        row.findViewById(R.id.relativeFilter).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                ExhibitorTags key = (ExhibitorTags) v.getTag();
                selectedTags
                        .remove(key.key);
                if (key != null
                        && key.key.equalsIgnoreCase("-1")) {
                    selectedTags.clear();
                    hoizontal_filter.setVisibility(View.GONE);
                } else if (selectedTags.contains("-1") || selectedTags.isEmpty()) {
                    hoizontal_filter
                            .setVisibility(View.GONE);
                    blank_view.setVisibility(View.GONE);
                }
                populatetagFilteredList();
            }
        });
    }

    /*
    After check the active / deactive status this will be updated into database
     */
    final void bookmarking(Exhibitor exhibitor, ImageView iv_bookmark) {
        // Toggles the exhibitor's bookmark under entity "7": the local state decides whether it is
        // deleted or inserted, the icon is swapped and animated at once, and BookmarkNew_Task then
        // syncs it. Offline nothing changes and a toast is shown.
        boolean isBookmarked;
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        if (UtilClass.isNetworkAvailable(mActivity)) {
            // The local bookmark row decides the direction, not the icon shown.
            isBookmarked = mActivity.databaseHandler.getBookmarkByEntityIDInstanceID
                    (mActivity.util.currentevents.eventID,
                            "7", mActivity.util.user.userID, exhibitor.instanceId);
            // For an existing bookmark the imageUrl icon is drawn before the row is deleted; a
            // blank URL hides the icon.
            if (isBookmarked) {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap roundImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                    if (roundImage != null) {
                        iv_bookmark.setImageBitmap(roundImage);
                    }
                    iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    iv_bookmark.setVisibility(View.GONE);
                }
                iv_bookmark.startAnimation(anim);
                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID,
                        "7", mActivity.util.user.userID, exhibitor.instanceId);
                mActivity.getResources().getString(R.string.bookmark_message_removed);
            } else {
                // For a new bookmark the OffsetImageURL icon is drawn before the row is inserted;
                // a blank URL hides the icon.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap roundImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);
                    if (roundImage != null) {
                        iv_bookmark.setImageBitmap(roundImage);
                    }
                    iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    iv_bookmark.setVisibility(View.GONE);
                }
                iv_bookmark.startAnimation(anim);
                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID,
                        "7", exhibitor.instanceId, mActivity.util.user.userID);
                mActivity.getResources().getString(R.string.bookmark_message_added);
            }
            // The task gets event, user, instance id and "7". A numeric status of 1 is sent to
            // setGATracking as "BookMark" and 2 as "Remove Bookmark"; other values log nothing.
            new BookmarkNew_Task(mActivity, "", new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    if (result instanceof ParseBookmarkNew) {
                        ParseBookmarkNew parseBookmark = (ParseBookmarkNew) result;
                        if (!UtilClass.isNullOrBlank(parseBookmark.statusCode)) {
                            int status = Integer.parseInt(parseBookmark.statusCode);
                            if (status > 0) {
                                try {
                                    if (status == 1) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", exhibitor.exhibitorName,
                                                "BookMark", null);
                                    } else if (status == 2) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", exhibitor.exhibitorName,
                                                "Remove Bookmark", null);
                                    }
                                } catch (SQLException exception) {
                                    exception.printStackTrace();
                                } finally {
                                    // In finally, so on tablets the on-screen fragment is told
                                    // about the change even when tracking throws SQLException.
                                    if (mActivity.util.isTablet)
                                        mActivity.newUpdateListener.onDataUpdated(mActivity.onScreenFrag);
                                }

                            }
                        }
                    }
                }

            }).execute(mActivity.util.currentevents.eventID, mActivity.util.user.userID,
                    exhibitor.instanceId, "7");
        } else {
            Toast.makeText(mActivity,
                    R.string.nonet,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Outside refresh: reloads every list and setting from the database, then repopulates the
     * current tab without rebuilding the tabs.
     */
    public void doAutoScreenRefresh() {
        initDataBase();
        populateViewPerTab(selectedTab);
    }
}
