/*
 * Shows an event's sponsors in a RecyclerView on a tabbed screen: tabs come from stored settings,
 * and each tab tag ("27" lists sponsors by name, "28" by category) picks the database query that
 * fills the list. onCreateView runs a fixed sequence: bind views, read an optional deep-link ID,
 * load captions, settings, sponsor types and sponsor lists through the host activity's database
 * handler, then build the tabs, which selects one tab and populates it. Search, the letter
 * quick-scroll dialog, the category filter dialog with its removable chips, and pull-to-refresh
 * all rewrite the shared adapter and the fields selectedCategory, datasponsortypeList and
 * mSponsors. Bookmark taps change the local database, swap the row's icon and sync through a
 * background task. Scroll position is saved in onPause and on tablet item taps, and restored on
 * resume and on bookmark-list updates.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SponsorFilterAdapter;
import ws.e2m.main.adapters.SponsorsAdapter;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(), View.OnClickListener for the host's home button and
 * the letter and filter buttons, and SwipeRefreshLayout.OnRefreshListener for the pull gesture.
 * The attaching activity is cast to MainHome_Activity throughout, so the fragment only works
 * inside that activity.
 */
public class SponsorFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    private View vw_root;
    private ImageView iv_toggle;
    private SearchView vw_search;
    private TabLayout tab_layout;
    /**
     * Set in onAttach, so it is available in onCreateView before initData copies it into the typed
     * mActivity field.
     */
    Activity m_activity;
    /**
     * Tag of the tab whose list is showing. It stays empty until populateTabs takes the first
     * tab's tag. It drives the switch statements in tab population, the filter dialog and refresh.
     */
    private String selectedTab = "";
    private RecyclerView recycler_view;
    private LinearLayout ll_main, ll_horizontal;
    private LinearLayoutManager layoutManager;
    private TextView tv_header, tv_abc;
    private ImageView iv_filter;
    private HorizontalScrollView hoizontal_filter;
    private RelativeLayout rl_no_record;
    private String mHeader_text;
    private AppSettings mBookmarkAppSettings;
    private SponsorsAdapter mAdapter;
    private Dialog mFilterDialog;
    private ArrayList<AppSettings> alltabSettings;
    private ArrayList<Sponsor> mSponsorByName;
    private ArrayList<LayoutChildSponsor> mSponsortypes;
    /**
     * Keys of the sponsor types chosen in the filter. The key "-1" stands for every type; it
     * matches the "All" row that openFilterDialog creates. initData seeds the list with "-1". An
     * empty list is also treated as every type by populateFilteredList.
     */
    private ArrayList<String> selectedCategory = new ArrayList<>();
    private ArrayList<Sponsor> mSponsors;
    /**
     * Rows of the filter dialog: an "All" row at index 0, then each non-private type that has at
     * least one sponsor. The list is rebuilt on each opening of the dialog on the category tab.
     */
    private ArrayList<LayoutChildSponsor> tmpsponsortypeList = null;
    /**
     * Types applied by the last filter change. It stays null until a filter is applied. A null or
     * empty value makes the category tab fall back to all types, and null is also required for the
     * phone's single-sponsor auto-open.
     */
    private ArrayList<LayoutChildSponsor> datasponsortypeList;
    private String filterByTypeCaption = "";
    /**
     * Becomes true once a detail view is opened by a tap or by the delayed auto-click, so the
     * auto-click does not fire again. Selecting a tab resets it.
     */
    boolean isDetailClick = false;
    private MainHome_Activity mActivity;
    private String deepLinkId;
    /**
     * True while the search text is non-blank. It blocks the phone auto-open of a lone sponsor
     * while the user is searching.
     */
    boolean isSearched = false;
    private GeneralSwipeRefreshLayout swipe_refresh;
    /**
     * scrollindex and top hold the first visible adapter position and that row's pixel offset from
     * the list's top padding. They are replayed with scrollToPositionWithOffset.
     */
    int scrollindex = 0;
    int top = 0;

    /**
     * Keeps the activity reference because the view-creation steps need it before mActivity is
     * assigned.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        this.vw_root = inflater.inflate(R.layout.fragment_list, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, vw_root);
        // get ui elements
        initUiElements();
        getBundleValue();

        // get the data
        initData();

        // set the value
        initValueOfUiElements();

        //onClick Listener
        setClickListner();

        //initListener
        refreshingData();

        //populate tabs
        populateTabs();

        branding(vw_root);

        if (mActivity.util.isTablet) {
            ((MainHome_Activity) m_activity).setListVisibility(true);
        }

        return vw_root;
    }

    /**
     * Runs RefreshTask when a network is available. On completion, and only while the fragment is
     * still added, it stops the spinner and repopulates the current tab. Offline, it only shows a
     * toast.
     */
    private void refreshData() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            new RefreshTask((MainHome_Activity) m_activity, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The task can finish after the fragment has been removed. Without this check,
                    // the callback would touch views of a detached fragment.
                    if (isAdded()) {
                        if (swipe_refresh.isRefreshing())
                            swipe_refresh.setRefreshing(false);

                        populateViewPerTab(selectedTab);
                    }
                }
            }, false, "1").execute();
        } else
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records where the list stands. For example, if row 5 is first and its top edge is 30 px
        // above the padding, this stores scrollindex 5 and top -30, and restoring puts that row
        // back at the same pixel spot.
        scrollindex = layoutManager.findFirstVisibleItemPosition();

        View v = layoutManager.getChildAt(0);
        // With no laid-out child, the offset falls back to 0, so restoring scrolls the saved
        // position flush to the top.
        top = (v == null) ? 0 : v.getTop() - layoutManager.getPaddingTop();
    }

    /**
     * Re-runs initValueOfUiElements, which installs a new LinearLayoutManager. The saved index and
     * offset are then applied to that new manager, so the list returns to where onPause or the
     * last tablet tap left it.
     */
    public void doUpdateBookmarkList() {
        initValueOfUiElements();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * tv_header and iv_toggle are looked up in the activity's layout, not in the fragment's,
     * because they live in the host's top bar. The search flag is reset for each new view.
     */
    private void initUiElements() {
        tab_layout = vw_root.findViewById(R.id.tab_layout);
        vw_search = vw_root.findViewById(R.id.vw_search);
        recycler_view = vw_root.findViewById(R.id.recycler_view);
        tv_header = m_activity.findViewById(R.id.txt_topHeading);
        tv_abc = vw_root.findViewById(R.id.tv_abc);
        iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);
        iv_filter = vw_root.findViewById(R.id.iv_filter);
        iv_filter.setContentDescription("Filter");
        rl_no_record = vw_root.findViewById(R.id.rl_no_record);
        swipe_refresh = (GeneralSwipeRefreshLayout) vw_root.findViewById(R.id.swipe_refresh);
        hoizontal_filter = vw_root.findViewById(R.id.hoizontal_filter);
        ll_horizontal = vw_root.findViewById(R.id.ll_horizontal);
        ll_main = vw_root.findViewById(R.id.ll_main);
        isSearched = false;
    }

    private void initValueOfUiElements() {
        // The header text is only replaced when the database returned a non-blank caption;
        // otherwise the host's current title stays.
        if (!UtilClass.isNullOrBlank(mHeader_text))
            tv_header.setText(mHeader_text);

        initSearchView();

        initRecyclerView(recycler_view);
    }

    private void initSearchView() {
        // The SearchView's inner text field is found by the platform id
        // "android:id/search_src_text", resolved by name at runtime.
        AutoCompleteTextView searchTextView = vw_search.findViewById(vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        // getDimensionPixelSize already returns pixels, so the size is applied with the PX unit to
        // avoid a second scaling.
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
        try {
            // Uses reflection on TextView's private cursor field. If the field cannot be found or
            // set, the exception is only printed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, 0); //This sets the cursor resource ID to 0 (@null)
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The manager set first on the passed view is replaced at the end by the field layoutManager.
     * That field is the one onPause, the letter dialog and every restore use, so it must be the
     * attached one.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.myagendadivider));
        recycler_view.addItemDecoration(mDividerItemDecoration);

        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
    }

    private void initData() {
        // mActivity is assigned here, and every later step reads it, so initData must run before
        // any code that uses mActivity.
        mActivity = (MainHome_Activity) m_activity;
        // The field starts as an empty list, so on first creation this adds "-1", meaning every
        // type. A selection kept from an earlier view of the same fragment is left as it was.
        if (selectedCategory.isEmpty()) {
            selectedCategory = new ArrayList<>();
            selectedCategory.add("-1");
        }

        initDataBase();

        // The deep link is acted on only when the host's flag is set and an ID was passed. The
        // flag is cleared first, so the sponsor opens once; a missing sponsor opens nothing.
        if (mActivity.util.isDeepLinked && !UtilClass.isNullOrBlank(deepLinkId)) {
            mActivity.util.isDeepLinked = false;
            mActivity.databaseHandler.open();
            Sponsor sponsor = mActivity.databaseHandler.getSponsorByID(mActivity.util.currentevents.eventID, deepLinkId);
            mActivity.databaseHandler.close();
            if (sponsor != null)
                callSponsorDetailView(sponsor);
        }
    }

    /**
     * Loads, in one open/close of the handler, the list header caption, the tab settings, the
     * filter caption, the bookmark settings, the sponsor types, the sponsors for all types and the
     * sponsors by name. A null bookmark setting makes bookmark taps do nothing. It is called by
     * initData and again by onRefresh.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        mHeader_text = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(8));
        alltabSettings = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID,
                "10", "1", "1");
        AppSettings filterByTypeSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
                "10", "1", "28", "1");
        // When no filter setting exists, the caption stays "" and the dialog keeps its layout's
        // default title.
        if (filterByTypeSettings != null)
            filterByTypeCaption = filterByTypeSettings.name;
        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
                "10", "2", "29", "1");
        mSponsortypes = mActivity.databaseHandler.getLayoutChildSponsor(mActivity.util.currentevents.eventID,
                "10", null, "");
        mSponsors = mActivity.databaseHandler.getAllSponsorByType(mActivity.util.currentevents.eventID, mSponsortypes, mSponsortypes);
        mSponsorByName = mActivity.databaseHandler.getAllSponsorByName(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();
    }

    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
    }

    private void getBundleValue() {
        Bundle mArgument = getArguments();

        // deepLinkId is set only when an "ID" argument exists and is non-blank; otherwise it stays
        // null and initData skips the deep link.
        if (mArgument != null && mArgument.containsKey("ID") &&
                !UtilClass.isNullOrBlank(mArgument.getString("ID")))
            deepLinkId = mArgument.getString("ID");
    }

    private void visibilityPerTab(String tabCategory) {
        // Both known tabs hide the letter button. The category tab also shows the filter icon and
        // the chip row, while the name tab hides them. Any other tag leaves visibility as it is.
        switch (tabCategory) {
            case "27":
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.GONE);
                ll_horizontal.setVisibility(View.GONE);
                break;
            case "28": //category
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.VISIBLE);
                ll_horizontal.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    private void refreshingData() {

        // Wires the pull gesture to onRefresh, sets the spinner's colours and installs a custom
        // scroll-up check.
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The refresh layout asks this before starting a pull. It reports "can scroll up"
                // while the first row is partly scrolled off the top, so a pull only refreshes
                // when the list sits at its very top. With no rows at all it reports false, so
                // an empty list can be refreshed by a pull.
                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every return to the screen, the host refreshes its notification status and the list
        // jumps back to the saved position. The search hint is set here too.
        mActivity.setNotificationStatus();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
        vw_search.setQueryHint("Search By Sponsor Name");
    }

    private void populateTabs() {
        if (alltabSettings != null && !alltabSettings.isEmpty()) {

            // Adds one tab per non-null setting. The tab's tag is the setting's option code, and
            // that tag is what the switch statements below compare against.
            for (AppSettings settings : alltabSettings) {
                if (settings != null) {
                    TabLayout.Tab tab = tab_layout.newTab();
                    tab.setTag(settings.optionCode);
                    tab.setText(settings.name);
                    tab_layout.addTab(tab);
                }
            }
        }

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // The nested if has no braces, so selectedTab is only taken from the tab at index 0,
            // and only when nothing is selected yet. With zero tabs, nothing is populated and
            // selectedTab stays empty.
            if (UtilClass.isNullOrBlank(selectedTab))
                if (i == 0)
                    selectedTab = tab.getTag().toString();

            // The matching tab is selected and populated here directly. tabSelection is registered
            // only after that, so this programmatic select does not reach the listener and the
            // list is not built twice.
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }

        // A lone tab is hidden, since there is nothing to switch between.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        }
    }

    private void populateViewPerTab(String tabCategory) {
        // Clears the query without submitting it and drops focus, so each tab starts unfiltered.
        vw_search.setQuery("", false);
        vw_search.clearFocus();

        switch (tabCategory) {
            case "27":
                // The name list is read again on each population, so a refresh or a bookmark
                // change shows current rows.
                mSponsorByName = mActivity.databaseHandler.getAllSponsorByName(mActivity.util.currentevents.eventID);

                if (mSponsorByName != null && mSponsorByName.size() > 0) {
                    // onItemClick opens the detail view. On tablets it first saves the scroll
                    // position, so the list can be restored later. onBookmarkClick acts only when
                    // bookmark settings were loaded, then redraws just that row.
                    mAdapter = new SponsorsAdapter(mActivity, mSponsorByName, tabCategory, mBookmarkAppSettings, new SponsorsAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Sponsor sponsor) {
                            isDetailClick = true;
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();

                                View v = layoutManager.getChildAt(0);
                                top = (v == null) ? 0 : v.getTop() - layoutManager.getPaddingTop();
                            }
                            callSponsorDetailView(sponsor);
                        }

                        @Override
                        public void onBookmarkClick(Sponsor sponsor, SVGImageView imageView, int position) {
                            if (mBookmarkAppSettings != null) {
                                bookmarking(sponsor, imageView);
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    recycler_view.setAdapter(mAdapter);

                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);

                    // On tablets, the first row is clicked after 10 ms so the detail pane is
                    // filled. The delay lets the RecyclerView lay out; if row 0 has no view holder
                    // yet, nothing happens.
                    if (!isDetailClick && mActivity.util.isTablet)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                    isDetailClick = true;
                                    recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                }
                            }
                        }, 10);
                } else {
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }

                // On phones, a list with exactly one sponsor and no active search opens that
                // sponsor after 200 ms, skipping a one-row list.
                if (!isDetailClick && !mActivity.util.isTablet) {
                    if (mSponsorByName != null && !mSponsorByName.isEmpty() && mSponsorByName.size() == 1 && !isSearched)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                    isDetailClick = true;
                                    recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                }
                            }
                        }, 200);
                }

                // searching is called last, so the query listener is bound to this tab's category
                // and filters the list just built.
                visibilityPerTab(tabCategory);
                searching(tabCategory);

                break;
            case "28": //category
                // After a filter has been applied, only the chosen types are queried; otherwise
                // every type is. The full type list is passed as the second list in both cases.
                if (datasponsortypeList != null && !datasponsortypeList.isEmpty())
                    mSponsors = mActivity.databaseHandler.getAllSponsorByType(mActivity.util.currentevents.eventID, datasponsortypeList, mSponsortypes);
                else
                    mSponsors = mActivity.databaseHandler.getAllSponsorByType(mActivity.util.currentevents.eventID, mSponsortypes, mSponsortypes);

                if (mSponsors != null && mSponsors.size() > 0) {
                    mAdapter = new SponsorsAdapter(mActivity, mSponsors, tabCategory, mBookmarkAppSettings, new SponsorsAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Sponsor sponsor) {
                            isDetailClick = true;
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();

                                View v = layoutManager.getChildAt(0);
                                top = (v == null) ? 0 : v.getTop() - layoutManager.getPaddingTop();
                            }
                            callSponsorDetailView(sponsor);
                        }

                        @Override
                        public void onBookmarkClick(Sponsor sponsor, SVGImageView imageView, int position) {
                            if (mBookmarkAppSettings != null) {
                                bookmarking(sponsor, imageView);
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    recycler_view.setAdapter(mAdapter);

                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);

                    if (!isDetailClick && mActivity.util.isTablet)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                    isDetailClick = true;
                                    recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                }
                            }
                        }, 10);
                } else {
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }

                if (!isDetailClick && !mActivity.util.isTablet) {
                    // Unlike the name tab, the phone auto-open here also needs datasponsortypeList
                    // to be null, so once any filter has been applied, a single result is no
                    // longer opened automatically.
                    if (mSponsors != null && !mSponsors.isEmpty() && mSponsors.size() == 1 && datasponsortypeList == null && !isSearched)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                    isDetailClick = true;
                                    recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                }
                            }
                        }, 200);
                }

                // Chips are rebuilt whenever the selection is anything other than exactly ["-1"].
                // For example, ["-1"] adds no chips, while two type keys add two chips.
                if (selectedCategory != null && !(selectedCategory.size() == 1 && selectedCategory.contains("-1"))) {
                    setSearchedKeywordTab();
                }

                visibilityPerTab(tabCategory);
                searching(tabCategory);

                break;
            default:
                break;
        }
    }

    private void tabSelection() {
        // Only tags "28" and "27" react. Each sets selectedTab, resets isDetailClick so the
        // auto-open can fire again, repopulates the list and reports a screen name through
        // MyApplication. Tabs with other tags, and reselecting a tab, do nothing.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getTag().toString()) {
                    case "28": //category
                        selectedTab = "28";
                        isDetailClick = false;
                        populateViewPerTab(selectedTab);
                        MyApplication.setScreenNameGa(mActivity, "Sponsors by Category");
                        break;
                    case "27":
                        selectedTab = "27";
                        isDetailClick = false;
                        populateViewPerTab(selectedTab);
                        MyApplication.setScreenNameGa(mActivity, "Sponsors by Name");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // btn_home belongs to the host's top bar and calls the host's toggle(). The filter dialog
        // opens only when sponsor types exist; otherwise a toast explains there is nothing to
        // filter.
        int id = view.getId();
        if (id == R.id.btn_home) {
            mActivity.toggle();
        } else if (id == R.id.iv_filter) {
            if (mSponsortypes != null && !mSponsortypes.isEmpty()) {
                openFilterDialog();
                MyApplication.setScreenNameGa(mActivity, "Sponsors by Filter");
            } else
                Toast.makeText(mActivity, R.string.no_filter, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_abc) {
            abcFiltering();
        }
    }

    @Override
    public void branding(View rootView) {
        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        iv_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        mActivity.setBackground(ll_main);
    }

    /**
     * A null sponsor is ignored. The tracking event is logged before routing, even when no screen
     * then opens.
     */
    private void callSponsorDetailView(Sponsor mSponsor) {
        vw_search.clearFocus();
        if (mSponsor != null) {
            MyApplication.setGATracking(m_activity, "Sponsors", mSponsor.sponsorname, "Sponsors viewed", null);
            Bundle screenstate = new Bundle();
            screenstate.putString("SPONSORID", mSponsor.instanceId);
            // viewType "1" opens the sponsor details fragment with the SPONSORID argument: in the
            // tablet details pane, or as a new fragment on phones. Otherwise, a non-blank website
            // opens a WebFragment with TITLE and URL. A sponsor that matches neither opens
            // nothing.
            if (mSponsor.viewType.equalsIgnoreCase("1")) {
                if (mActivity.util.isTablet) {
                    Sponsor_Details_Fragment_new frg = new Sponsor_Details_Fragment_new();
                    frg.setArguments(screenstate);
                    mActivity.util.startTabletDetailsFragment(mActivity, frg, "Sponsor_Details_Fragment_new", true, true);
                } else {
                    mActivity.util.startFragment(this, new Sponsor_Details_Fragment_new(), "Sponsor_Details_Fragment_new", screenstate);
                }
            } else if (!UtilClass.isNullOrBlank(mSponsor.website)) {

                Bundle args = new Bundle();
                args.putString("TITLE", mSponsor.sponsorname);
                args.putString("URL", mSponsor.website);

                WebFragment webframg = new WebFragment();
                webframg.setArguments(args);

                if (mActivity.util.isTablet) {
                    mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, webframg, "new WebFragment()", false, null, null);
                } else {
                    mActivity.util.startFragment(m_activity, webframg, "new WebFragment()", true);
                }
            }
        }
    }

    private void searching(final String tabCategory) {
        // Each call replaces the previous query listener. Returning false from submit leaves the
        // SearchView's default handling.
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The lists are read from the fields each time the text changes, so the search
                // always filters the data most recently loaded for the tab.
                switch (tabCategory) {
                    case "27":
                        sponsorSearch(newText, tabCategory, mSponsorByName);
                        break;
                    case "28": //category
                        sponsorSearch(newText, tabCategory, mSponsors);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test against the name, then the booth number, then
     * the type name. The else-if chain adds each sponsor at most once. For example, the query " Ab
     * " becomes "ab" and matches a sponsor named "Abacus".
     */
    private void sponsorSearch(String searchingtext, String tabCategory, ArrayList<Sponsor> datatype) {
        ArrayList<Sponsor> mtempSponsors = new ArrayList<>();

        if (!UtilClass.isNullOrBlank(searchingtext)) {
            searchingtext = searchingtext.toLowerCase().trim();
            isSearched = true;
            if (datatype != null) {
                recycler_view.setVisibility(View.VISIBLE);

                for (int i = 0; i < datatype.size(); i++) {
                    Sponsor sponsor = datatype.get(i);

                    if (sponsor.sponsorname.toLowerCase().indexOf(searchingtext) > -1) {
                        mtempSponsors.add(sponsor);
                    } else if (sponsor.BoothNo.toLowerCase().indexOf(searchingtext) > -1) {
                        mtempSponsors.add(sponsor);
                    } else if (sponsor.typeName.toLowerCase().indexOf(searchingtext) > -1) {
                        mtempSponsors.add(sponsor);
                    }
                }
            }

        } else {
            // Blank text restores the full list and clears isSearched, so the auto-open rules
            // apply again.
            if (datatype != null)
                mtempSponsors.addAll(datatype);

            isSearched = false;
        }

        // Any match refreshes the existing adapter with the matches. With no match, the no-record
        // panel replaces the list and the adapter keeps its old rows, hidden.
        if (!mtempSponsors.isEmpty()) {
            mAdapter.refreshData(mtempSponsors);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);

        } else {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a bottom sheet of letter buttons, without a title or background dim, that can be
     * dismissed by touching outside it. Only letters that begin some sponsor name respond to taps.
     */
    private void abcFiltering() {
        mFilterDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);

        String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter layout = (RowLayoutFilter) mFilterDialog.findViewById(R.id.row_main);
        layout.removeAllViews();

        // initialize quickscroll character
        abcFilterSelections();

        // create alphabets character filter
        int columnnum = 12; // no of columns
        LinearLayout.LayoutParams params = null;
        // The cells are square, with sides one twelfth of the device width. For example, a 1080 px
        // wide screen gives 90 px cells, so the 26 letters plus the clear button wrap across rows
        // in RowLayoutFilter.
        int cellsize = UtilClass.getDeviceWidth(m_activity.getApplicationContext()) / columnnum;
        for (int i = 0; i < alphabet.length; i++) {

            params = new LinearLayout.LayoutParams(cellsize, cellsize);

            final TextView letterTextView = new TextView(m_activity);
            letterTextView.setLayoutParams(params);
            letterTextView.setGravity(Gravity.CENTER);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(270);
            gradientDrawable.setStroke(5, mActivity.util.currentevents.Branding.getIconback());

            // A letter present in the quick-scroll map gets a ring and text in the event's icon
            // colour; any other letter is drawn faded in grey.
            if (UtilClass.quicKScroll.get(alphabet[i]) != null) {
                letterTextView.setBackground(gradientDrawable);
                letterTextView.setText(alphabet[i]);
                letterTextView.setTextColor(mActivity.util.currentevents.Branding.getIconback());

            } else {
                letterTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circullar_fade));
                letterTextView.setText(alphabet[i]);
                letterTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }

            letterTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on letters missing from the map are ignored. Otherwise, the list
                    // scrolls so the first sponsor starting with that letter sits 20 px below the
                    // top, and the dialog closes.
                    if (UtilClass.quicKScroll.get(letterTextView.getText()) != null) {

                        String character = letterTextView.getText().toString();
                        layoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(character), 20);
                        recycler_view.setLayoutManager(layoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });
            layout.addView(letterTextView);
        }

        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(cellsize, cellsize);
        //ImageView break
        ImageView iv_clear = new ImageView(m_activity);
        iv_clear.setLayoutParams(closeParams);
        iv_clear.setContentDescription("Clear filter");
        iv_clear.setImageResource(R.drawable.clear_filter);
        iv_clear.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
        // The clear button only scrolls back to the first row and closes the dialog; it does not
        // change the list.
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_view.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });

        //add ui to dialog
        layout.addView(iv_clear);
        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Removing the dim flag and setting dimAmount to 0 keeps the list fully visible behind the
        // sheet. The gravity and size pin the sheet full-width to the bottom.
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
     * Rebuilds the map from the by-name list, keyed by each name's first character as stored, so
     * the keys are case-sensitive. A later name with the same initial overwrites the index:
     * "Apex", "Alto", "Beta" give A→1 and B→2. The dialog only tests for presence, since the
     * scroll target comes from getSelectedPositionforFilter. With a null list, the map is left
     * unchanged.
     */
    private void abcFilterSelections() {
        if (mSponsorByName != null) {
            mActivity.util.quicKScroll.clear();

            for (int i = 0; i < mSponsorByName.size(); i++) {
                String sponsorName = mSponsorByName.get(i).sponsorname;
                mActivity.util.quicKScroll.put(Character.toString(sponsorName.charAt(0)), i);
            }
        }
    }

    /**
     * Returns the index of the first name whose trimmed first character matches the letter,
     * ignoring case, or 0 when none does, which scrolls to the top. The index is into
     * mSponsorByName, so it lines up with the rows when the adapter shows that list unfiltered.
     */
    private int getSelectedPositionforFilter(String alphabetText) {
        int position = 0;
        if (mSponsorByName != null && !mSponsorByName.isEmpty()) {
            for (Sponsor sponsor : mSponsorByName) {
                if (sponsor.sponsorname.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(alphabetText)) {
                    position = mSponsorByName.indexOf(sponsor);
                    break;
                }
            }
        }

        return position;
    }

    @Override
    public void onRefresh() {
        // A network connection is required, but the reload itself reads the local database again
        // through initDataBase and repopulates the current tab. The spinner is stopped on both
        // branches so it never keeps spinning.
        if (UtilClass.isNetworkAvailable(mActivity)) {
            initDataBase();
            populateViewPerTab(selectedTab);

            if (swipe_refresh.isRefreshing())
                swipe_refresh.setRefreshing(false);
        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_refresh.isRefreshing())
                swipe_refresh.setRefreshing(false);
        }
    }

    /**
     * The dialog's btn_csdialog_cancel button applies the selection rather than discarding it.
     * Selection logic runs only on the category tab. On any other tab, no adapter is set, the list
     * count is 0 and the dialog is never shown.
     */
    private void openFilterDialog() {
        String filterCaption = "";
        if (!UtilClass.isNullOrBlank(filterByTypeCaption))
            filterCaption = "Filter by " + filterByTypeCaption;

        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();

        //Inflate the dialog with custom view
        View dialogView = inflater.inflate(R.layout.filter_dialog, null);

        builder.setView(dialogView);
        ((Button) dialogView.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) dialogView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        if (!UtilClass.isNullOrBlank(filterCaption))
            tv_title.setText(filterCaption);

        final ListView listView = (ListView) dialogView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LayoutChildSponsor type = (LayoutChildSponsor) listView.getAdapter().getItem(position);

                switch (selectedTab) {
                    case "28":
                        // Tapping "All" at position 0 copies its new checked state to every row,
                        // checking or clearing the whole list.
                        if (type != null && position == 0) {
                            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                            for (int s = 0; s < tmpsponsortypeList.size(); s++) {
                                listView.setItemChecked(s, checkedItems.get(0));
                            }
                        } else if (type != null) {
                            // After any other row changes, "All" is checked only when every other
                            // row is checked. For example, with "All" plus three types,
                            // numTotalItems is 4, so "All" turns on when the count reaches 3.
                            SparseBooleanArray checked = listView.getCheckedItemPositions();
                            int numTotalItems = listView.getAdapter().getCount();
                            int numCheckedItems = 0;
                            for (int i = 1; i < checked.size(); i++)
                                if (checked.get(i))
                                    numCheckedItems++;

                            if (numCheckedItems == (numTotalItems - 1))
                                listView.setItemChecked(0, true);
                            else
                                listView.setItemChecked(0, false);

                            System.out.println(checked.size());
                        }

                        break;
                }
            }
        });

        mFilterDialog = builder.create();
        switch (selectedTab) {
            case "28":
                tmpsponsortypeList = new ArrayList<>();
                LayoutChildSponsor all = new LayoutChildSponsor();
                all.key = "-1";
                all.value = "All";
                tmpsponsortypeList.add(all);

                // Private types are skipped. Each remaining type is queried with its own
                // open/close of the handler and listed only if it has at least one sponsor.
                for (LayoutChildSponsor type : mSponsortypes) {
                    if (type.isPrivate.equalsIgnoreCase("false")) {
                        mActivity.databaseHandler.open();
                        ArrayList<Sponsor> mTypeData = mActivity.databaseHandler.getSponsorByType(mActivity.util.currentevents.eventID, type.key);
                        mActivity.databaseHandler.close();
                        if (mTypeData != null && mTypeData.size() > 0)
                            tmpsponsortypeList.add(type);
                    }
                }
                listView.setAdapter(new SponsorFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpsponsortypeList));
                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                if (selectedCategory != null && !selectedCategory.isEmpty()) {
                    // A selection containing "-1" checks every row. Otherwise, each stored key is
                    // checked at the row position found by getSponsorTypePosition.
                    if (selectedCategory.contains("-1"))
                        for (LayoutChildSponsor setting : tmpsponsortypeList) {
                            listView.setItemChecked(tmpsponsortypeList.indexOf(setting), true);
                        }
                    else {
                        for (String categoryId : selectedCategory) {
                            listView.setItemChecked(getSponsorTypePosition(tmpsponsortypeList, categoryId), true);
                        }
                    }
                } else {
                    if (selectedCategory.isEmpty()) {
                        for (LayoutChildSponsor setting : tmpsponsortypeList) {
                            listView.setItemChecked(tmpsponsortypeList.indexOf(setting), true);
                        }
                    }
                }

                break;
        }

        ((Button) dialogView.findViewById(R.id.btn_csdialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFilterDialog != null && mFilterDialog.isShowing()) {
                    mFilterDialog.dismiss();
                }

                // The stored selection is cleared and rebuilt from the dialog's checked rows, so
                // nothing from the earlier selection survives.
                switch (selectedTab) {
                    case "28":
                        selectedCategory.clear();
                        break;
                }

                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Only entries whose value is true count, since unchecked rows stay in the sparse
                // array with false. With "All" checked, "-1" is added along with every type key,
                // and later code treats any list containing "-1" as every type.
                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    if (position != -1 && checked.valueAt(i)) {
                        LayoutChildSponsor setting = (LayoutChildSponsor) listView.getAdapter().getItem(position);
                        switch (selectedTab) {
                            case "28":
                                selectedCategory.add(setting.key);
                                break;
                        }
                    }
                }

                // The chip row is hidden first. createSearchKeywordTab shows it again for each
                // chip added, so an empty selection leaves it hidden. The list is then filtered to
                // match.
                hoizontal_filter.setVisibility(View.GONE);
                setSearchedKeywordTab();
                populateFilteredList();
            }
        });

        mFilterDialog = builder.create();
        // The window is sized after show(), so the dialog spans the full width and its height fits
        // its content.
        if (listView.getCount() >= 1) {
            mFilterDialog.show();
            mFilterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Returns the index of the first type whose key equals the ID, ignoring case, or -1 when the
     * list is null, empty or has no such key.
     */
    private int getSponsorTypePosition(ArrayList<LayoutChildSponsor> temptypeList, String typeID) {
        int position = -1;
        if (temptypeList != null && !temptypeList.isEmpty()) {
            for (LayoutChildSponsor sponsorType : temptypeList) {
                if (sponsorType != null && sponsorType.key.equalsIgnoreCase(typeID)) {
                    position = temptypeList.indexOf(sponsorType);
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Existing chips are removed first. A selection containing "-1" gets one "All" chip; the null
     * text makes createSearchKeywordTab fall back to that label. Otherwise, each key that resolves
     * to a non-private type gets a chip, and unknown keys are skipped. An empty selection hides
     * the row.
     */
    private void setSearchedKeywordTab() {
        if (selectedCategory != null && !selectedCategory.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0)
                ll_horizontal.removeAllViews();

            if (selectedCategory.contains("-1")) {
                LayoutChildSponsor type = new LayoutChildSponsor();
                type.key = "-1";
                type.value = "All";
                createSearchKeywordTab(null, type);
            } else {
                for (String categoryID : selectedCategory) {
                    LayoutChildSponsor type = getSelectedSponsorTypeById(categoryID);
                    if (type != null && type.isPrivate.equalsIgnoreCase("false"))
                        createSearchKeywordTab(type.value, type);
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the chosen types: all of them for an empty selection or one containing "-1", else
     * the type for each key. It queries the sponsors for those types and swaps them into the
     * existing adapter. Setting datasponsortypeList here also makes the category tab reuse this
     * filter when it is rebuilt.
     */
    private void populateFilteredList() {
        datasponsortypeList = new ArrayList<>();
        if (selectedCategory.isEmpty()) {
            hoizontal_filter.setVisibility(View.GONE);
            datasponsortypeList.addAll(mSponsortypes);
        } else {
            if (selectedCategory.contains("-1")) {
                datasponsortypeList.addAll(mSponsortypes);
            } else {
                for (String id : selectedCategory) {
                    datasponsortypeList.add(getSelectedSponsorTypeById(id));
                }
            }
        }

        mSponsors = mActivity.databaseHandler.getAllSponsorByType(mActivity.util.currentevents.eventID, datasponsortypeList, mSponsortypes);
        if (mSponsors != null)
            mAdapter.refreshData(mSponsors);
    }

    /**
     * Returns the first type whose key equals the ID, ignoring case, or null when the types are
     * not loaded or none matches.
     */
    private LayoutChildSponsor getSelectedSponsorTypeById(String selectedId) {
        LayoutChildSponsor sponsortype = null;
        if (mSponsortypes != null) {
            for (LayoutChildSponsor type : mSponsortypes) {
                if (type != null && type.key.equalsIgnoreCase(selectedId)) {
                    sponsortype = type;
                    break;
                }
            }
        }

        return sponsortype;
    }

    public void createSearchKeywordTab(String text, LayoutChildSponsor type) {
        hoizontal_filter.setVisibility(View.VISIBLE);

        // Inflates a chip with a rounded outline in the header-bar colour and stores its type in
        // the view tag, so the remove handler knows which key to drop. The row is shown as soon as
        // any chip is added.
        final View vw_get = m_activity.getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        gradientDrawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        vw_get.setBackground(gradientDrawable);
        vw_get.setTag(type);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        TextView tv_Category = vw_get.findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(text))
            tv_Category.setText(text);
        else
            tv_Category.setText("All");
        tv_Category.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        ll_horizontal.addView(vw_get, params);

        //set click listener
        vw_get.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removing a chip hides only its close area, then drops its key. Removing "All"
                // clears the whole selection and hides the row. The row is also hidden when "-1"
                // remains or nothing is left. For example, removing chip a from ["a","b"] leaves
                // ["b"], and the list then shows only type b.
                vw_get.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                LayoutChildSponsor selected = (LayoutChildSponsor) vw_get.getTag();
                selectedCategory.remove(selected.key);
                if (selected != null && selected.key.equalsIgnoreCase("-1")) {
                    selectedCategory.clear();
                    hoizontal_filter.setVisibility(View.GONE);
                } else if (selectedCategory.contains("-1") || selectedCategory.isEmpty())
                    hoizontal_filter.setVisibility(View.GONE);

                populateFilteredList();
            }
        });
    }

    /**
     * Requires a network connection; offline, nothing changes and a toast is shown. The local
     * bookmark row is deleted or inserted, and the icon swapped, before the server call. Nothing
     * in the task's callback reverts that local change, so the row updates at once.
     */
    private void bookmarking(final Sponsor mSponsor, SVGImageView imageView) {
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        if (UtilClass.isNetworkAvailable(mActivity)) {
            if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "10", mActivity.util.user.userID, mSponsor.instanceId)) {
                Bitmap myBitmap = null;
                SVG svg = null;
                // An existing bookmark shows the image from imageUrl and imageBlob; a new one
                // shows the offset image. A blank URL hides the icon.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {

                    imageView.setVisibility(View.VISIBLE);
                    // A path ending in ".svg" is read as an SVG file from local storage, and load
                    // errors are swallowed, leaving svg null. Any other path decodes the stored
                    // blob instead. When neither yields an image, the view keeps its previous
                    // picture.
                    if (mBookmarkAppSettings.imageUrl.endsWith(".svg")) {
                        try {
                            File file;
                            file = new File(mBookmarkAppSettings.imageUrl);
                            FileInputStream fileInputStream = new FileInputStream(file);
                            svg = SVG.getFromInputStream(fileInputStream);
                        } catch (Exception e) {
                        }
                    } else
                        myBitmap = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);

                    if (svg != null)
                        imageView.setSVG(svg);
                    else if (myBitmap != null)
                        imageView.setImageBitmap(myBitmap);

                    // Both a colour filter and an SVG fill rule use the event's icon colour, so
                    // bitmap and vector icons are tinted alike.
                    imageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    imageView.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                } else {
                    imageView.setVisibility(View.GONE);
                }

                imageView.startAnimation(anim);

                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "10", mActivity.util.user.userID, mSponsor.instanceId);
                mActivity.getResources().getString(R.string.bookmark_message_removed);
            } else {
                Bitmap myBitmap = null;
                SVG svg = null;
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {

                    imageView.setVisibility(View.VISIBLE);
                    if (mBookmarkAppSettings.OffsetImageURL.endsWith(".svg")) {
                        try {
                            File file;
                            file = new File(mBookmarkAppSettings.OffsetImageURL);
                            FileInputStream fileInputStream = new FileInputStream(file);
                            svg = SVG.getFromInputStream(fileInputStream);
                        } catch (Exception e) {
                        }
                    } else
                        myBitmap = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);

                    if (svg != null)
                        imageView.setSVG(svg);
                    else if (myBitmap != null)
                        imageView.setImageBitmap(myBitmap);

                    imageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    imageView.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                } else {
                    imageView.setVisibility(View.GONE);
                }
                imageView.startAnimation(anim);

                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "10", mSponsor.instanceId, mActivity.util.user.userID);
                mActivity.getResources().getString(R.string.bookmark_message_added);
            }

            // Sends the event ID, user ID, sponsor instance ID and the entity code to the server
            // in the background. A parsed status of 1 logs a bookmark event, and 2 logs a removal.
            new BookmarkNew_Task(mActivity, "", new CompleteTask() {
                @Override
                public void completeTask(Object output) {
                    if (output instanceof ParseBookmarkNew) {
                        ParseBookmarkNew resObj = (ParseBookmarkNew) output;
                        if (!UtilClass.isNullOrBlank(resObj.statusCode)) {
                            int statusCode = Integer.parseInt(resObj.statusCode);
                            // Only a positive status reaches the finally block. For any positive
                            // code, a tablet host's update listener is then told to refresh its
                            // on-screen fragment.
                            if (statusCode > 0)
                                try {
                                    if (statusCode == 1) {
                                        MyApplication.setGATracking(mActivity, "Sponsors", mSponsor.sponsorname, "BookMark", null);
                                    } else if (statusCode == 2) {
                                        MyApplication.setGATracking(mActivity, "Sponsors", mSponsor.sponsorname, "Remove Bookmark", null);
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (mActivity.util.isTablet)
                                        ((MainHome_Activity) m_activity).newUpdateListener.onDataUpdated(mActivity.onScreenFrag);
                                }
                        }
                    }
                }
            }).execute(mActivity.util.currentevents.eventID, mActivity.util.user.userID, mSponsor.instanceId, "10");
        } else
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
    }
}
