/*
 * Shows the exhibitors of the current event in a list with two tabs read from the local database.
 * The tab with option code "19" lists exhibitors by name and offers an A–Z jump dialog. The tab
 * with option code "20" lists them by type, with a multi-select type filter whose choices appear
 * as removable chips. onCreateView runs a fixed chain: find views, read the "ID" argument, load
 * data, set up the search box and list, wire listeners, then build the tabs, and building the tabs
 * fills the list for the chosen tab. Fields such as selectedTab, selectedTypeCategory,
 * mExhibitors, scrollindex and top carry state between tab switches, dialogs, search, refresh and
 * lifecycle callbacks.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
 * List screen for exhibitors. It handles clicks on the home toggle, the A–Z button and the filter
 * icon itself, repaints itself in the event's colours through the ChangeBrand branding callback,
 * and reloads itself on pull-to-refresh. The host activity must be a MainHome_Activity, because
 * the attached context is cast to it without a check.
 */
public class ProductFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    /**
     * vw_root is the inflated fragment layout, and most views are looked up inside it. blank_view
     * is shown only on the type tab.
     */
    private View vw_root,blank_view;
    /**
     * m_activity is stored in onAttach. mActivity is the same object cast to MainHome_Activity,
     * but it is assigned only in initData. Any step that reads mActivity must therefore run after
     * initData in onCreateView.
     */
    Activity m_activity;
    private MainHome_Activity mActivity;

    private TabLayout tab_layout;
    private SearchView vw_search;
    private RecyclerView recycler_view;
    private TextView tv_abc;
    private ImageView iv_filter, iv_toggle;
    private RelativeLayout rl_no_record;
    private LinearLayout ll_horizontal, ll_main;

    /**
     * selectedTab holds the option code of the current tab and stays empty until populateTabs
     * picks the first tab. deepLinkId comes from the "ID" argument and stays null when that
     * argument is missing or blank.
     */
    private String selectedTab = "", mHeader_text, deepLinkId;
    private GeneralSwipeRefreshLayout swipe_refresh;
    private HorizontalScrollView hoizontal_filter;
    private ExhibitorsAdapter mAdapter;
    private Dialog mFilterDialog;
    /**
     * mExhibitors feeds the type tab and is reloaded whenever a filter is applied.
     * mExhibitorsByName feeds the name tab and is also the source for the A–Z index.
     */
    private ArrayList<Exhibitor> mExhibitors, mExhibitorsByName;
    private ArrayList<AppSettings> alltabSettings;
    private AppSettings mBookmarkAppSettings;
    /**
     * exhibitorTypes is the full type list for the event. dataexhibitortypeList holds the types
     * from the last applied filter; it stays null until a filter is applied, and until then the
     * type tab uses all types. tmpexhibitortypeList holds the rows of the open type dialog, with a
     * synthetic "All" row first.
     */
    private ArrayList<LayoutChild> dataexhibitortypeList , exhibitorTypes = null, tmpexhibitortypeList = null;
    /**
     * These are the tag counterparts of the type lists. dataexhibitortagList is the last applied
     * tag set, and tmpexhibitortagList holds the rows of the tag dialog with "All" first.
     */
    private ArrayList<ExhibitorTags> dataexhibitortagList, exhibitorTags=null, tmpexhibitortagList = null;
    /**
     * These hold the keys the user picked in the filter dialogs. The key "-1" stands for the "All"
     * row, so a list that contains it means no narrowing.
     */
    private ArrayList<String> selectedTypeCategory , selectedTags;
    private TextView tv_header;
    private String filterByTypeCaption = "";
    /**
     * isDetailClick becomes true once the user taps an exhibitor, and the tablet auto-selection of
     * row 0 runs only while it is false. isSingleItemDetailsView makes the phone auto-open of a
     * lone exhibitor happen at most once per fragment instance.
     */
    boolean isDetailClick = false,isSingleItemDetailsView = false;
    private LinearLayoutManager layoutManager;
    /**
     * scrollindex is the first visible adapter position and top is its pixel offset. Both are
     * saved in onPause and on tablet item taps, and restored in onResume and doUpdateBookmarkList.
     */
    int scrollindex = 0;
    int top = 0;

    /**
     * The selection lists are created here rather than in onCreateView, so they survive view
     * recreation and are never null when a dialog or chip reads them.
     */
    public ProductFragment() {
        selectedTypeCategory = new ArrayList<>();
        selectedTags = new ArrayList<>();
    }

    /**
     * The context is kept only when it is an Activity. Every later cast to MainHome_Activity
     * relies on this field being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * Each step below depends on the ones before it. Views must be found before anything touches
     * them. getBundleValue must run before initData, because the deep-link jump there reads
     * deepLinkId. initData assigns mActivity, which all later steps use. initValueOfUiElements
     * creates layoutManager before populateTabs, which may post delayed clicks and save scroll
     * positions.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // The font scale is adjusted before inflating, so the views in this layout pick up the
        // adjusted text sizes.
        vw_root = inflater.inflate(R.layout.fragment_list, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, vw_root);
        initUiElements();
        getBundleValue();
        initData();
        initValueOfUiElements();
        setClickListner();
        refreshingData();
        populateTabs();
        branding(vw_root);
        // On tablets the activity is asked to show its list pane next to the detail pane that
        // callExhibitorDetailView fills.
        if (mActivity.util.isTablet) {
            mActivity.setListVisibility(true);
        }
        return vw_root;
    }
    /**
     * Called from outside this fragment after a bookmark change. It rebuilds the search box and
     * installs a fresh layoutManager, then jumps back to the saved position and offset, so the
     * user stays where they were. The adapter itself is kept.
     */
    public void doUpdateBookmarkList() {

        initValueOfUiElements();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    private void initUiElements() {
        tab_layout = (TabLayout) vw_root.findViewById(R.id.tab_layout);
        vw_search = (SearchView) vw_root.findViewById(R.id.vw_search);
        recycler_view = (RecyclerView) vw_root.findViewById(R.id.recycler_view);
        // The header text and the home toggle belong to the activity's layout, not this
        // fragment's, so they are looked up through m_activity.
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

    }
    /**
     * Saves the first visible position and how far its top sits from the list padding. For
     * example, if item 12 is scrolled 30 px above the padding, this saves scrollindex 12 and top
     * -30, and scrollToPositionWithOffset(12, -30) later restores exactly that view. With no child
     * laid out, the offset falls back to 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        scrollindex = layoutManager.findFirstVisibleItemPosition();
        View v = layoutManager.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
    }
    /**
     * The header caption is replaced only when the database returned a non-blank caption;
     * otherwise the activity's current text stays.
     */
    private void initValueOfUiElements() {
        if (!UtilClass.isNullOrBlank(mHeader_text)) {
            tv_header.setText(mHeader_text);
        }
        initSearchView();
        initRecyclerView(recycler_view);
    }

    /**
     * Restores the scroll position saved in onPause, and also one saved by a tablet item tap, so
     * returning from a detail screen keeps the list where it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setNotificationStatus();
        layoutManager.scrollToPositionWithOffset(scrollindex,top);
    }

    /**
     * SearchView offers no getter for its text field, so the field is found through the framework
     * id "android:id/search_src_text". Its size is set in raw pixels from a dimension resource.
     */
    private void initSearchView() {
        AutoCompleteTextView searchText = (AutoCompleteTextView) vw_search.findViewById(vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
        // A cursor drawable resource of 0 makes the cursor use the text colour
        try {
            // The cursor field is private in TextView, so it is set by reflection. Any failure is
            // caught and logged, and the search box then keeps the platform's default cursor.
            Field mCursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorField.setAccessible(true);
            mCursorField.setAccessible(true);
            mCursorField.set(searchText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two layout managers are set, and only the last one takes effect. That last one is the
     * layoutManager field, which every scroll save, restore and A–Z jump uses, so the two must
     * stay the same object. setHasFixedSize tells the RecyclerView that adapter changes do not
     * change its own size.
     */
    private void initRecyclerView(RecyclerView recycler_view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(m_activity, R.drawable.myagendadivider));
        recycler_view.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

    }

    /**
     * Seeding "-1" means "All types". The first type dialog then opens with every row checked, and
     * populateViewPerTab builds no chips for a selection that holds only "-1".
     */
    private void initData() {
        mActivity = (MainHome_Activity) m_activity;
        if (selectedTypeCategory.isEmpty()) {
            selectedTypeCategory = new ArrayList<>();
            selectedTypeCategory.add("-1");
        }
        initDataBase();
        // The deep-link flag is cleared before the lookup, so the jump happens only once even if
        // the view is rebuilt. The database is opened and closed around that single read.
        if (mActivity.util.isDeepLinked && !UtilClass.isNullOrBlank(deepLinkId)) {
            mActivity.util.isDeepLinked = false;
            mActivity.databaseHandler.open();
            Exhibitor exhibitor = mActivity.databaseHandler.getExhibitorByID(mActivity.util.currentevents.eventID, deepLinkId);
            mActivity.databaseHandler.close();
            if (exhibitor != null) {
                callExhibitorDetailView(exhibitor);
            }
        }
    }

    /**
     * All reads share one open and close of the database. mExhibitors is first loaded with
     * exhibitorTypes passed as both the selected and the full type list, which gives the
     * unfiltered type view. The filter caption keeps its previous value when no matching setting
     * row exists.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        mHeader_text = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(7));
        alltabSettings = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID, "7", "1", "1");
        AppSettings mSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "1", "20", "1");
        if (mSettings != null) {
            filterByTypeCaption = mSettings.name;
        }
        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "2", "21", "1");
        exhibitorTypes = mActivity.databaseHandler.getAllExhibitorTypes(mActivity.util.currentevents.eventID);
        exhibitorTags = mActivity.databaseHandler.getAllExhibitorTags(mActivity.util.currentevents.eventID);
        mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID, exhibitorTypes, exhibitorTypes,exhibitorTags);
        mExhibitorsByName = mActivity.databaseHandler.getAllExhibitorByName(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();
    }

    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
    }

    /**
     * deepLinkId is set only for a non-blank "ID" value. Otherwise it stays null and initData
     * skips the deep-link jump.
     */
    private void getBundleValue() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ID")) {
                if (!UtilClass.isNullOrBlank(bundle.getString("ID"))) {
                    deepLinkId = bundle.getString("ID");
                }
            }
        }
    }

    /**
     * The name tab hides the filter icon, the chip row and the blank spacer. The type tab shows
     * all three. tv_abc is hidden on both tabs, and option codes other than these two leave
     * visibility as it was.
     */
    private void visibilityPerTab(String optionCode) {

        switch (optionCode) {
            case "19": {
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.GONE);
                ll_horizontal.setVisibility(View.GONE);
                isDetailClick = false;
                blank_view.setVisibility(View.GONE);
                break;
            }
            case "20": {
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.VISIBLE);
                ll_horizontal.setVisibility(View.VISIBLE);
                blank_view.setVisibility(View.VISIBLE);
                isDetailClick = false;
                break;
            }
        }
    }

    /**
     * Wires pull-to-refresh to onRefresh, with four spinner colours.
     */
    private void refreshingData() {
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The refresh gesture starts only when canChildScrollUp returns false, meaning the first
        // child's top is at or below the top edge.
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // With no child laid out the list counts as at its top, so pull-to-refresh can
                // start on an empty list too.
                return recycler_view.getChildAt(0) != null ? recycler_view.getChildAt(0).getTop() < 0 : false;
            }
        });
    }

    /**
     * Tabs are rebuilt from the settings rows, and rows that are null are skipped. removeAllTabs
     * and addTab can fire selection listeners added by earlier tabSelection calls, and those
     * listeners overwrite selectedTab. Saving and restoring it keeps the user on the same tab
     * after a refresh.
     */
    private void populateTabs() {
        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            String savedTab = selectedTab;
            tab_layout.removeAllTabs();
            for (AppSettings appSettings : alltabSettings) {
                if (appSettings != null) {
                    TabLayout.Tab tab = tab_layout.newTab();
                    tab.setTag(appSettings.optionCode);
                    tab.setText(appSettings.name);
                    tab_layout.addTab(tab);
                }
            }
            selectedTab = savedTab;
        }
        // If no tab was chosen yet, the first tab's tag becomes selectedTab. The matching tab is
        // then selected and filled directly. On the first run, tab.select() happens before
        // tabSelection adds its listener, so this direct populateViewPerTab call is what fills the
        // list.
        for (int count = 0; count < tab_layout.getTabCount(); count++) {
            TabLayout.Tab tab = tab_layout.getTabAt(count);
            if (UtilClass.isNullOrBlank(selectedTab) && count == 0) {
                selectedTab = tab.getTag().toString();
            }
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }
        // A single tab hides the tab strip entirely.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        } else {
            tab_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search text is cleared without submitting, so the newly built list starts unfiltered.
     * The search listener is replaced at the end of each branch, so it always works on the list of
     * the tab that was just opened.
     */
    private void populateViewPerTab(String optionCode) {
        vw_search.setQuery("", false);
        vw_search.clearFocus();
        switch (optionCode) {
            case "19":
                // The name tab reloads its list from the database every time it is opened, so
                // bookmarks and refreshed data show up.
                mExhibitorsByName = mActivity.databaseHandler.getAllExhibitorByName(mActivity.util.currentevents.eventID);
                if (mExhibitorsByName != null && !mExhibitorsByName.isEmpty()) {
                    isDetailClick = false;
                    // In the row callbacks, an item tap marks isDetailClick. On tablets it first
                    // saves the scroll position, so the list can be restored when the detail pane
                    // changes. A bookmark tap toggles the bookmark and redraws only that row, and
                    // is ignored when no bookmark setting exists.
                    mAdapter = new ExhibitorsAdapter(mActivity, mExhibitorsByName, optionCode, mBookmarkAppSettings,false,exhibitorTypes, new ExhibitorsAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Exhibitor exhibitor) {
                            isDetailClick = true;
                            if(mActivity.util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                View v = layoutManager.getChildAt(0);
                                top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                            }
                            callExhibitorDetailView(exhibitor);
                        }
                        @Override
                        public void onBookmarkClick(Exhibitor exhibitor, ImageView iv_photo, int position) {
                            if (mBookmarkAppSettings != null) {
                                bookmarking(exhibitor, iv_photo);
                                mAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onItemClick(LayoutChild exhibitorTypesListClick) {

                        }
                    });
                    recycler_view.setAdapter(mAdapter);
                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    // On tablets the first row is clicked after 10 ms, once the RecyclerView has
                    // laid out view holder 0, so the detail pane shows the first exhibitor. This
                    // is skipped after the user has opened one themselves.
                    if (mActivity.util.isTablet) {
                        if (!isDetailClick) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                    }
                                }
                            }, 10);
                        }
                    } else {
                        // On phones a list with exactly one exhibitor opens its details directly
                        // after 200 ms. isSingleItemDetailsView stops this from repeating each
                        // time the tab is rebuilt.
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
                    // With no exhibitors, the no-record panel replaces the list, and the swipe
                    // layout is hidden along with it.
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
                visibilityPerTab(optionCode);
                searching(optionCode);
                break;
            case "20":
                isDetailClick = false;
                // The type tab uses the types from the last applied filter when there are any, and
                // otherwise all event types.
                if (dataexhibitortypeList != null && !dataexhibitortypeList.isEmpty()) {
                    mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID, dataexhibitortypeList, exhibitorTypes,exhibitorTags);
                } else {
                    mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID, exhibitorTypes, exhibitorTypes,exhibitorTags);
                }
                if (mExhibitors != null && !mExhibitors.isEmpty()) {
                    mAdapter = new ExhibitorsAdapter(mActivity, mExhibitors, optionCode, mBookmarkAppSettings,false, exhibitorTypes,new ExhibitorsAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Exhibitor exhibitor) {
                            isDetailClick = true;
                            if(mActivity.util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                View v = layoutManager.getChildAt(0);
                                top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                            }

                            callExhibitorDetailView(exhibitor);
                        }
                        @Override
                        public void onBookmarkClick(Exhibitor exhibitor, ImageView iv_photo, int position) {
                            if (mBookmarkAppSettings != null) {
                                bookmarking(exhibitor, iv_photo);
                                mAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onItemClick(LayoutChild exhibitorTypesListClick) {

                        }
                    });
                    recycler_view.setAdapter(mAdapter);
                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    if (mActivity.util.isTablet) {
                        if (!isDetailClick) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                    }
                                }
                            }, 10);
                        }
                    } else {
                        // The phone single-item auto-open works as on the name tab: it runs once,
                        // 200 ms after the adapter is set.
                        if (mExhibitors != null && mExhibitors.size() == 1 && !isSingleItemDetailsView && recycler_view != null) {
                            isSingleItemDetailsView = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                }
                            }, 200);
                        }
                    }

                } else {
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
                // Chips are rebuilt only when the selection is not the default list holding just
                // "-1". For example, ["-1"] builds no chips, while ["12","15"] builds one chip for
                // each of those types.
                if(selectedTypeCategory!= null && !(selectedTypeCategory.size() == 1 && selectedTypeCategory.contains("-1"))) {
                    setSearchedKeywordTab();
                }
                visibilityPerTab(optionCode);
                searching(optionCode);
                break;
        }
    }

    /**
     * The listener sets selectedTab before filling the list, because the filter button and the
     * search listener read it. It also reports the screen name. Unselect and reselect events are
     * ignored, and tags other than "19" and "20" do nothing.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String optionCode = tab.getTag().toString();
                switch (optionCode) {
                    case "19":
                        selectedTab = "19";
                        populateViewPerTab(tab.getTag().toString());
                        MyApplication.setScreenNameGa(mActivity, "Exhibitor by Name");
                        break;
                    case "20":
                        selectedTab = "20";
                        populateViewPerTab(tab.getTag().toString());
                        MyApplication.setScreenNameGa(mActivity, "Exhibitor by Type");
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

    /**
     * The filter button does nothing on the name tab. On other tabs it opens the type dialog only
     * when the event has at least one exhibitor type, and otherwise shows a toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_home) {
            mActivity.toggle();
        } else if (id == R.id.tv_abc) {
            abcFiltering();
        } else if (id == R.id.iv_filter) {
            if(!selectedTab.equalsIgnoreCase("19")) {
                if (exhibitorTypes != null && !exhibitorTypes.isEmpty()) {
                    MyApplication.setScreenNameGa(mActivity, "Exhibitors by Filter");
                    openFilterDialog();
                } else {
                    Toast.makeText(mActivity, R.string.no_filter, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The exhibitor's instanceId is passed as "EXHIBITORID". On tablets the whole back stack is
     * popped first (null name, inclusive), so only one detail fragment sits in the side pane at a
     * time. On phones the detail fragment is started from this fragment with the same bundle.
     */
    private void callExhibitorDetailView(Exhibitor exhibitor) {
        vw_search.clearFocus();
        MyApplication.setGATracking(m_activity, "Exhibitors", exhibitor.exhibitorName, "Exhibitors viewed", null);
        if (exhibitor != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXHIBITORID", exhibitor.instanceId);
            if (mActivity.util.isTablet) {
                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

                Exhibitor_Sponsor_Details_Fragment_new fragment = new Exhibitor_Sponsor_Details_Fragment_new();
                fragment.setArguments(bundle);
                mActivity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, fragment, "exhibitor_Sponsor_Details_Fragment", true, true);
            } else {
                mActivity.util.startFragment(this, new Exhibitor_Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", bundle);
            }
        }
    }

    /**
     * The listener captures the tab code it was created for. It reads mExhibitors at each
     * keystroke, so a type filter applied after the listener was set is still searched. Returning
     * false from submit leaves submit handling to SearchView.
     */
    private void searching(final String position) {
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                switch (position) {
                    case "19":
                        exhibitorSearch(newText, position, mExhibitorsByName);
                        break;
                    case "20":
                        exhibitorSearch(newText, position, mExhibitors);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test on the trimmed query: first the name, then the
     * booth number. The else-if adds each exhibitor at most once. For example, "a1" matches booth
     * "A12" even when the name has no "a1". Blank text restores the whole list. Results go into
     * the existing mAdapter, so a list must have been built first.
     */
    private void exhibitorSearch(String newText, String position, ArrayList<Exhibitor> exhibitorList) {
        ArrayList<Exhibitor> exhibitors = new ArrayList<>();
        if (!UtilClass.isNullOrBlank(newText)) {
            newText = newText.toLowerCase().trim();
            if (exhibitorList != null) {
                recycler_view.setVisibility(View.VISIBLE);
                for (int count = 0; count < exhibitorList.size(); count++) {
                    Exhibitor exhibitor = exhibitorList.get(count);
                    if (exhibitor.exhibitorName.toLowerCase().indexOf(newText) > -1) {
                        exhibitors.add(exhibitor);
                    } else if (exhibitor.boothNo.toLowerCase().indexOf(newText) > -1) {
                        exhibitors.add(exhibitor);
                    }
                }
            }
        } else {
            if (exhibitorList != null) {
                exhibitors.addAll(exhibitorList);
            }
        }
        if (!exhibitors.isEmpty()) {
            mAdapter.refreshData(exhibitors,exhibitorTypes);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            // After each search on a tablet, the first result is clicked again, so the detail pane
            // follows the filtered list until the user picks an exhibitor.
            if (!isDetailClick && mActivity.util.isTablet) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                            recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                        }
                    }
                }, 10);
            }
        } else {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a bottom sheet with 26 letter circles followed by a clear icon. Letters found in
     * quicKScroll get a brand-coloured outline and scroll the list when tapped. All other letters
     * are faded and ignore taps. The clear icon only scrolls back to the top and closes the sheet.
     */
    private void abcFiltering() {
        mFilterDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);
        final String[] arrCharacter = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        final RowLayoutFilter llCategoryButton = (RowLayoutFilter) mFilterDialog.findViewById(R.id.row_main);
        llCategoryButton.removeAllViews();
        abcFilterSelections();
        LinearLayout.LayoutParams myLayoutParamClear;
        // Each cell is a square one twelfth of the device width. For example, a 1080 px wide
        // screen gives 90 px cells.
        int deviceWidth = UtilClass.getDeviceWidth(m_activity.getApplicationContext()) / 12;
        myLayoutParamClear = new LinearLayout.LayoutParams(deviceWidth, deviceWidth);
        ImageView imgvwClear = new ImageView(m_activity);
        imgvwClear.setLayoutParams(myLayoutParamClear);
        imgvwClear.setContentDescription("Clear filter");
        imgvwClear.setImageResource(R.drawable.clear_filter);
        imgvwClear.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
        imgvwClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recycler_view.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });
        // count advances in step with i, so both index the same letter.
        int count = 0;
        for (int i = 0; i < arrCharacter.length; i++) {
            LinearLayout.LayoutParams myLayoutParam;
            myLayoutParam = new LinearLayout.LayoutParams(deviceWidth, deviceWidth);
            final TextView tv = new TextView(m_activity);
            tv.setLayoutParams(myLayoutParam);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A corner radius far larger than half the cell draws the outline as a circle.
            gradientDrawable.setCornerRadius(270);
            gradientDrawable.setStroke(5, mActivity.util.currentevents.Branding.getIconback());
            // Letters that start an exhibitor name are highlighted, the rest are faded
            if (UtilClass.quicKScroll.get(arrCharacter[count]) != null) {
                tv.setBackground(gradientDrawable);
                tv.setText(arrCharacter[count]);
                tv.setTextColor(mActivity.util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.circullar_fade));
                tv.setText(arrCharacter[count]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap handler checks the letter against quicKScroll again, then scrolls to
                    // the first exhibitor whose name starts with it, leaving 20 px above that row.
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        String strText = tv.getText().toString();
                        layoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(strText), 20);
                        recycler_view.setLayoutManager(layoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });
            llCategoryButton.addView(tv);
            count++;
        }
        llCategoryButton.addView(imgvwClear);

        // The sheet sits at the bottom at full width, with no dimming of the list behind it, so
        // the list stays readable while the user jumps.
        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();
    }

    /**
     * quicKScroll is a shared map that is cleared and refilled from the names each time the sheet
     * opens. It is keyed by each name's first character exactly as stored, and later names
     * overwrite earlier ones under the same key. This file checks only whether a key is present.
     * Because the sheet looks up uppercase letters, names that start with a lowercase letter or a
     * digit light no letter.
     */
    private void abcFilterSelections() {
        if (mExhibitorsByName != null) {
            UtilClass.quicKScroll.clear();
            for (int i = 0; i < mExhibitorsByName.size(); i++) {
                String exhibName = mExhibitorsByName.get(i).exhibitorName;
                UtilClass.quicKScroll.put(Character.toString(exhibName.charAt(0)), i);
            }
        }
    }

    /**
     * Finds the first exhibitor whose trimmed name starts with the letter, ignoring case, and
     * returns its index. For example, with ["apple", "Banana", "beta"], the letter "B" gives 1. It
     * returns 0 when nothing matches or the list is empty.
     */
    private int getSelectedPositionforFilter(String alphabetClick) {
        if (mExhibitorsByName != null && !mExhibitorsByName.isEmpty()) {
            for (Exhibitor exhibitor : mExhibitorsByName) {
                String firstLetter = exhibitor.exhibitorName.trim().substring(0, 1).toUpperCase();
                if (firstLetter.equalsIgnoreCase(alphabetClick)) {
                    return mExhibitorsByName.indexOf(exhibitor);
                }
            }
        }
        return 0;
    }

    /**
     * Paints the tab strip, the A–Z button and the filter icon in the event's header-bar colour,
     * and lets the activity set the main background.
     */
    @Override
    public void branding(View inflater) {
        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        iv_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        mActivity.setBackground(ll_main);
    }

    /**
     * Refresh runs only when the network is available, although it reloads from the local database
     * and rebuilds the tabs. populateTabs already fills the selected tab, and the list is then
     * filled once more. The spinner is stopped in both branches, so it never stays spinning.
     */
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
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        }
    }

    /**
     * Builds the tag filter dialog. It mirrors the type dialog but stores keys in selectedTags,
     * and its row logic and apply logic act only while selectedTab is "19".
     */
    private void openExhibitorTagsFilterDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        final LayoutInflater inflater = m_activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filter_dialog, null);

        builder.setView(convertView);
        Button btn_reset = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        btn_reset.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        View vw_border_bottom = convertView.findViewById(R.id.view_bottom);
        vw_border_bottom.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        View vw_sep = convertView.findViewById(R.id.view_sep);
        vw_sep.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        final TextView mTxtTitle = (TextView) convertView.findViewById(R.id.tv_title);
        // The title is a fixed string, so the blank check below always passes.
        String title = "Filter by Tags";
        if (!UtilClass.isNullOrBlank(title)) {
            mTxtTitle.setText(title);
        }

        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                ExhibitorTags mlayoutChild = (ExhibitorTags) lv.getAdapter().getItem(position);

                if (selectedTab.equalsIgnoreCase("19")) {

                    // The first row ("All") checks or unchecks every row; it is kept checked only while all others are
                    if (mlayoutChild != null && position == 0) {
                        SparseBooleanArray status = lv.getCheckedItemPositions();
                        for (int i = 0; i < tmpexhibitortagList.size(); i++) {
                            lv.setItemChecked(i, status.get(0));
                        }
                    } else if (mlayoutChild != null) {
                        // The "All" row is kept in step with the other rows: it counts how many of
                        // them are checked. For example, with 4 rows and rows 1–3 checked, count
                        // is 3, which equals 4 - 1, so "All" is checked. If any row is unchecked,
                        // "All" is cleared.
                        SparseBooleanArray status = lv.getCheckedItemPositions();
                        int count = 0;
                        int checked = lv.getAdapter().getCount();
                        for (int i = 1; i < status.size(); i++) {
                            if (status.get(i)) {
                                count = count + 1;
                            }
                        }
                        if (count == (checked - 1)) {
                            lv.setItemChecked(0, true);

                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(status.size());
                    }
                }
            }
        });
        // The dialog is created again further down after all views are wired. The instance that is
        // shown and dismissed is the last one assigned to mFilterDialog.
        mFilterDialog = builder.create();

        tmpexhibitortagList = new ArrayList<>();
        ExhibitorTags mLC = new ExhibitorTags();
        mLC.key = "-1";
        mLC.value = "All";
        tmpexhibitortagList.add(mLC);
        // Only public tags that have at least one exhibitor become rows. Each check opens and
        // closes the database for one query.
        for (ExhibitorTags layoutChild : exhibitorTags) {
            if (layoutChild.isPrivate.equalsIgnoreCase("false")) {
                mActivity.databaseHandler.open();
                ArrayList<Exhibitor> exhibitors = mActivity.databaseHandler.getExhibitorByTag(mActivity.util.currentevents.eventID, layoutChild.key);
                mActivity.databaseHandler.close();
                if (exhibitors != null) {
                    if (exhibitors.size() > 0) {
                        tmpexhibitortagList.add(layoutChild);
                    }
                }
            }
        }
        ExhibitorFilterTagAdapter lda = new ExhibitorFilterTagAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpexhibitortagList);
        lv.setAdapter(lda);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows are pre-checked from the last selection. If "-1" is present or the selection is
        // empty, every row is checked. Otherwise each saved key's row is checked, and a key with
        // no row resolves to position -1.
        if (selectedTags != null && !selectedTags.isEmpty()) {
            if (selectedTags.contains("-1")) {
                for (ExhibitorTags layoutChild : tmpexhibitortagList) {
                    lv.setItemChecked(tmpexhibitortagList.indexOf(layoutChild), true);
                }
            } else {
                for (String category : selectedTags) {
                    lv.setItemChecked(getExhibitorTagPosition(tmpexhibitortagList, category), true);
                }
            }
        } else {
            if (selectedTags.isEmpty()) {
                for (ExhibitorTags layoutChild : tmpexhibitortagList) {
                    lv.setItemChecked(tmpexhibitortagList.indexOf(layoutChild), true);
                }
            }
        }

        // The button with the cancel id acts as "apply". It closes the dialog, rebuilds
        // selectedTags from the checked positions, and then redraws the chips and the list. A
        // checked "All" row puts "-1" in the selection, which later means all tags.
        Button btnCancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFilterDialog != null && mFilterDialog.isShowing()) {
                    mFilterDialog.dismiss();
                }
                if (selectedTab.equalsIgnoreCase("19")) {
                    selectedTags.clear();
                }
                SparseBooleanArray status = lv.getCheckedItemPositions();
                for (int j = 0; j < status.size(); j++) {
                    int key = status.keyAt(j);
                    if (key != -1 && status.valueAt(j)) {
                        if (lv.getAdapter() != null && !lv.getAdapter().isEmpty()) {
                            ExhibitorTags layoutChild = (ExhibitorTags) lv.getAdapter().getItem(key);
                            if (selectedTab.equalsIgnoreCase("19")) {
                                selectedTags.add(layoutChild.key);
                            }
                        }
                    }
                }
                hoizontal_filter.setVisibility(View.GONE);
                setSearchedTagsKeywordTab();
                populatetagFilteredList();

            }
        });
        mFilterDialog = builder.create();
        // The dialog is shown only when there are at least two rows, that is, at least one real
        // tag besides "All".
        if (lv.getCount() >= 2) {
            mFilterDialog.show();
            mFilterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds the type filter dialog. The title is "Filter by " plus the caption from settings, and
     * when that caption is blank the layout's own title stays. exhibitorTypes must be non-null,
     * which onClick checks before calling.
     */
    private void openFilterDialog() {
        String title = "";
        if (!UtilClass.isNullOrBlank(filterByTypeCaption)) {
            title = "Filter by " + filterByTypeCaption;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        final LayoutInflater inflater = m_activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filter_dialog, null);

        builder.setView(convertView);
        Button btn_reset = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        btn_reset.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        View vw_border_bottom = convertView.findViewById(R.id.view_bottom);
        vw_border_bottom.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

        View vw_sep = convertView.findViewById(R.id.view_sep);
        vw_sep.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        final TextView mTxtTitle = (TextView) convertView.findViewById(R.id.tv_title);

        if (!UtilClass.isNullOrBlank(title)) {
            mTxtTitle.setText(title);
        }

        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                LayoutChild mlayoutChild = (LayoutChild) lv.getAdapter().getItem(position);

                if (selectedTab.equalsIgnoreCase("20")) {

                    // The first row ("All") checks or unchecks every row; it is kept checked only while all others are
                    if (mlayoutChild != null && position == 0) {
                        SparseBooleanArray status = lv.getCheckedItemPositions();
                        for (int i = 0; i < tmpexhibitortypeList.size(); i++) {
                            lv.setItemChecked(i, status.get(0));
                        }
                    } else if (mlayoutChild != null) {
                        SparseBooleanArray status = lv.getCheckedItemPositions();
                        int count = 0;
                        int checked = lv.getAdapter().getCount();
                        for (int i = 1; i < status.size(); i++) {
                            if (status.get(i)) {
                                count = count + 1;
                            }
                        }
                        if (count == (checked - 1)) {
                            lv.setItemChecked(0, true);

                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(status.size());
                    }
                }
            }
        });
        mFilterDialog = builder.create();

        tmpexhibitortypeList = new ArrayList<>();
        LayoutChild mLC = new LayoutChild();
        mLC.key = "-1";
        mLC.value = "All";
        tmpexhibitortypeList.add(mLC);
        // Only public types that have at least one exhibitor become rows. Each type costs one
        // database open, query and close.
        for (LayoutChild layoutChild : exhibitorTypes) {
            if (layoutChild.isPrivate.equalsIgnoreCase("false")) {
                mActivity.databaseHandler.open();
                ArrayList<Exhibitor> exhibitors = mActivity.databaseHandler.getExhibitorByType(mActivity.util.currentevents.eventID, layoutChild.key);
                mActivity.databaseHandler.close();
                if (exhibitors != null) {
                    if (exhibitors.size() > 0) {
                        tmpexhibitortypeList.add(layoutChild);
                    }
                }
            }
        }
        ExhibitorFilterAdapter lda = new ExhibitorFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpexhibitortypeList);
        lv.setAdapter(lda);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Pre-checking works as in the tag dialog. "-1" or an empty selection checks every row,
        // and otherwise each saved key's row is checked.
        if (selectedTypeCategory != null && !selectedTypeCategory.isEmpty()) {
            if (selectedTypeCategory.contains("-1")) {
                for (LayoutChild layoutChild : tmpexhibitortypeList) {
                    lv.setItemChecked(tmpexhibitortypeList.indexOf(layoutChild), true);
                }
            } else {
                for (String category : selectedTypeCategory) {
                    lv.setItemChecked(getExhibitorTypePosition(tmpexhibitortypeList, category), true);
                }
            }
        } else {
            if (selectedTypeCategory.isEmpty()) {
                for (LayoutChild layoutChild : tmpexhibitortypeList) {
                    lv.setItemChecked(tmpexhibitortypeList.indexOf(layoutChild), true);
                }
            }
        }

        // The button acts as "apply". It clears selectedTypeCategory on the type tab, refills it
        // from the checked positions (including "-1" when "All" is checked), then rebuilds the
        // chips and reloads the list.
        Button btnCancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFilterDialog != null && mFilterDialog.isShowing()) {
                    mFilterDialog.dismiss();
                }
                if (selectedTab.equalsIgnoreCase("20")) {
                    selectedTypeCategory.clear();
                }
                SparseBooleanArray status = lv.getCheckedItemPositions();
                for (int j = 0; j < status.size(); j++) {
                    int key = status.keyAt(j);
                    if (key != -1 && status.valueAt(j)) {
                        LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(key);
                        if (selectedTab.equalsIgnoreCase("20")) {
                            selectedTypeCategory.add(layoutChild.key);
                        }
                    }
                }
                hoizontal_filter.setVisibility(View.GONE);
                setSearchedKeywordTab();
                populateFilteredList();

            }
        });
        mFilterDialog = builder.create();
        // The dialog is shown whenever the list has at least one row, and the "All" row is always
        // added to it.
        if (lv.getCount() >= 1) {
            mFilterDialog.show();
            mFilterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns the index of the first row whose key equals the category, ignoring case, or -1 when
     * there is no such row, for example a saved key whose type now has no exhibitors.
     */
    private int getExhibitorTypePosition(ArrayList<LayoutChild> listExhi, String category) {
        if (listExhi != null && !listExhi.isEmpty()) {
            for (LayoutChild layoutChild : listExhi) {
                if (layoutChild != null && layoutChild.key.equalsIgnoreCase(category)) {
                    return listExhi.indexOf(layoutChild);
                }
            }
        }
        return -1;
    }

    /**
     * Works like the type lookup but over tag rows. It returns -1 when no key matches.
     */
    private int getExhibitorTagPosition(ArrayList<ExhibitorTags> listExhi, String category) {
        if (listExhi != null && !listExhi.isEmpty()) {
            for (ExhibitorTags layoutChild : listExhi) {
                if (layoutChild != null && layoutChild.key.equalsIgnoreCase(category)) {
                    return listExhi.indexOf(layoutChild);
                }
            }
        }
        return -1;
    }

    /**
     * Clears the old chips and then adds either a single "All" chip, when "-1" is selected, or one
     * chip for each selected public type. An empty selection hides the chip row.
     */
    private void setSearchedKeywordTab() {
        if (selectedTypeCategory != null && !selectedTypeCategory.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0) {
                ll_horizontal.removeAllViews();
            }
            if (selectedTypeCategory.contains("-1")) {
                LayoutChild mLC = new LayoutChild();
                mLC.key = "-1";
                mLC.value = "All";
                createSearchKeywordTab(null, mLC);
            } else {
                for (String category : selectedTypeCategory) {
                    LayoutChild selectedLC = getSelectedExhibitorTypeById(category);
                    if (selectedLC.isPrivate.equalsIgnoreCase("false")) {
                        createSearchKeywordTab(selectedLC.value, selectedLC);
                    }
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Works like the type chip builder but for selectedTags: a single "All" chip for "-1",
     * otherwise one chip for each selected public tag, and the row is hidden when nothing is
     * selected.
     */
    private void setSearchedTagsKeywordTab() {
        if (selectedTags != null && !selectedTags.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0) {
                ll_horizontal.removeAllViews();
            }
            if (selectedTags.contains("-1")) {
                ExhibitorTags mLC = new ExhibitorTags();
                mLC.key = "-1";
                mLC.value = "All";
                createSearchTagKeywordTab(null, mLC);
            } else {
                for (String category : selectedTags) {
                    ExhibitorTags selectedLC = getSelectedExhibitorTagById(category);
                    if (selectedLC.isPrivate.equalsIgnoreCase("false")) {
                        createSearchTagKeywordTab(selectedLC.value, selectedLC);
                    }
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }
    }

    /**
     * An empty selection or one containing "-1" means every event type, and otherwise each key is
     * looked up in exhibitorTypes. The reload updates mExhibitors and the existing adapter, so
     * populateViewPerTab must have created mAdapter first.
     */
    private void populateFilteredList() {
        dataexhibitortypeList = new ArrayList<>();
        if (selectedTypeCategory.isEmpty()) {
            hoizontal_filter.setVisibility(View.GONE);
            dataexhibitortypeList.addAll(exhibitorTypes);
        } else if (selectedTypeCategory.contains("-1")) {
            dataexhibitortypeList.addAll(exhibitorTypes);
        } else {
            for (String category : selectedTypeCategory) {
                LayoutChild layoutChild = getSelectedExhibitorTypeById(category);
                dataexhibitortypeList.add(layoutChild);
            }
        }
        mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID, dataexhibitortypeList, exhibitorTypes,exhibitorTags);
        mAdapter.refreshData(mExhibitors,exhibitorTypes);
    }

    /**
     * Tags chosen here narrow mExhibitors through a tag query. The result replaces the type-tab
     * list, so the type tab's search then searches the tag-filtered list.
     */
    private void populatetagFilteredList() {
        dataexhibitortagList = new ArrayList<>();
        if (selectedTags.isEmpty()) {
            hoizontal_filter.setVisibility(View.GONE);
            dataexhibitortagList.addAll(exhibitorTags);
        } else if (selectedTags.contains("-1")) {
            dataexhibitortagList.addAll(exhibitorTags);
        } else {
            for (String category : selectedTags) {
                ExhibitorTags layoutChild = getSelectedExhibitorTagById(category);
                dataexhibitortagList.add(layoutChild);
            }
        }

        mExhibitors = mActivity.databaseHandler.getAllExhibitorByTag(mActivity.util.currentevents.eventID, dataexhibitortagList, exhibitorTags,exhibitorTypes);
        mAdapter.refreshData(mExhibitors,exhibitorTypes);
    }


    /**
     * Scans all event types and returns the first whose key matches, ignoring case, or null when
     * none does.
     */
    private LayoutChild getSelectedExhibitorTypeById(String category) {
        LayoutChild mLC = null;
        for (LayoutChild layoutChild : exhibitorTypes) {
            if (layoutChild != null && layoutChild.key.equalsIgnoreCase(category)) {
                mLC = layoutChild;
                break;
            }
        }

        return mLC;
    }

    /**
     * Scans all event tags in the same way and returns the first case-insensitive key match, or
     * null.
     */
    private ExhibitorTags getSelectedExhibitorTagById(String category) {
        ExhibitorTags mLC = null;
        for (ExhibitorTags layoutChild : exhibitorTags) {
            if (layoutChild != null && layoutChild.key.equalsIgnoreCase(category)) {
                mLC = layoutChild;
                break;
            }
        }

        return mLC;
    }

    /**
     * Adds one chip showing the type name in the header colour inside an outlined, rounded box.
     * The chip is tagged with its LayoutChild, and a blank caption shows "All". Tapping the chip's
     * close area removes its key and reloads the list. For example, with ["12","15"] selected,
     * removing 12 leaves ["15"]. Removing "All" empties the selection, which populateFilteredList
     * treats as all types.
     */
    public void createSearchKeywordTab(String mCategory, LayoutChild mLayoutchild) {
        hoizontal_filter.setVisibility(View.VISIBLE);

        final View row = m_activity.getLayoutInflater().inflate(R.layout.row_filter,
                hoizontal_filter, false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        gradientDrawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        row.setBackground(gradientDrawable);
        row.setTag(mLayoutchild);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        TextView tv_category = (TextView) row.findViewById(R.id.tv_Category);

        if (!UtilClass.isNullOrBlank(mCategory)) {
            tv_category.setText(mCategory);
        } else {
            tv_category.setText("All");
        }
        tv_category.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        ll_horizontal.addView(row, params);
        row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                LayoutChild mLC = (LayoutChild) row.getTag();
                // arg0 is the relativeFilter child, not the row that holds setTag. The tag is
                // therefore read from the row.
                selectedTypeCategory.remove(mLC.key);
                if (mLC != null && mLC.key.equalsIgnoreCase("-1")) {
                    selectedTypeCategory.clear();
                    hoizontal_filter.setVisibility(View.GONE);
                } else {
                    if (selectedTypeCategory.contains("-1") || selectedTypeCategory.isEmpty()) {
                        hoizontal_filter.setVisibility(View.GONE);
                        blank_view.setVisibility(View.GONE);
                    }
                }

                populateFilteredList();
            }
        });
    }
    /**
     * Adds a tag chip that works the same way. Its close area removes the key from selectedTags,
     * hides the row once nothing narrowing is left, and reloads the list by tag.
     */
    public void createSearchTagKeywordTab(String mCategory, ExhibitorTags mLayoutchild) {
        hoizontal_filter.setVisibility(View.VISIBLE);

        final View row = m_activity.getLayoutInflater().inflate(R.layout.row_filter,
                hoizontal_filter, false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        gradientDrawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        row.setBackground(gradientDrawable);
        row.setTag(mLayoutchild);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        TextView tv_category = (TextView) row.findViewById(R.id.tv_Category);

        if (!UtilClass.isNullOrBlank(mCategory)) {
            tv_category.setText(mCategory);
        } else {
            tv_category.setText("All");
        }
        tv_category.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        ll_horizontal.addView(row, params);
        row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                ExhibitorTags mLC = (ExhibitorTags) row.getTag();
                selectedTags.remove(mLC.key);
                if (mLC != null && mLC.key.equalsIgnoreCase("-1")) {
                    selectedTags.clear();
                    hoizontal_filter.setVisibility(View.GONE);
                } else {
                    if (selectedTags.contains("-1") || selectedTags.isEmpty()) {
                        hoizontal_filter.setVisibility(View.GONE);
                        blank_view.setVisibility(View.GONE);
                    }
                }

                populatetagFilteredList();
            }
        });
    }

    /**
     * Toggles a bookmark and works only when the network is available. The local bookmark table
     * decides the current state. A bookmarked exhibitor is deleted locally and its icon takes the
     * image blob; otherwise it is inserted and its icon takes the offset image blob. The icon is
     * hidden when the matching image URL is blank. mBookmarkAppSettings must be non-null, which
     * both callers check.
     */
    private void bookmarking(final Exhibitor exhibitor, final ImageView iv_bookmark) {
        final Animation myAnimZoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        if (UtilClass.isNetworkAvailable(mActivity)) {
            if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, exhibitor.instanceId)) {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap imgBitmap = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                    if (imgBitmap != null) {
                        iv_bookmark.setImageBitmap(imgBitmap);
                    }
                    iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    iv_bookmark.setVisibility(View.GONE);
                }
                iv_bookmark.startAnimation(myAnimZoomOut);
                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, exhibitor.instanceId);
                mActivity.getResources().getString(R.string.bookmark_message_removed);
            } else {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap imgBitmap = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);
                    if (imgBitmap != null) {
                        iv_bookmark.setImageBitmap(imgBitmap);
                    }
                    iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    iv_bookmark.setVisibility(View.GONE);
                }
                iv_bookmark.startAnimation(myAnimZoomOut);
                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "7", exhibitor.instanceId, mActivity.util.user.userID);
                mActivity.getResources().getString(R.string.bookmark_message_added);
            }
            // After the local change, the task sends the event ID, user ID, exhibitor instance ID
            // and "7" in that order. Its callback parses the returned status code.
            new BookmarkNew_Task(mActivity, "", new CompleteTask() {
                @Override
                public void completeTask(final Object data) {
                    if (data instanceof ParseBookmarkNew) {
                        ParseBookmarkNew mParseBookmarkextapp = (ParseBookmarkNew) data;
                        if (!UtilClass.isNullOrBlank(mParseBookmarkextapp.statusCode)) {
                            int statusCode = Integer.parseInt(mParseBookmarkextapp.statusCode);
                            // A status of 1 logs a bookmark event and 2 logs a removal. On
                            // tablets, the finally block tells the activity's update listener
                            // about the change for every positive code, even when logging throws.
                            if (statusCode > 0) {
                                try {
                                    if (statusCode == 1) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", exhibitor.exhibitorName, "BookMark", null);
                                    } else if (statusCode == 2) {
                                        MyApplication.setGATracking(mActivity, "Exhibitor", exhibitor.exhibitorName, "Remove Bookmark", null);
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    // On tablets the detail pane is told that the bookmark changed
                                    if(mActivity.util.isTablet){
                                        mActivity.newUpdateListener.onDataUpdated(mActivity.onScreenFrag);
                                    }
                                }
                            }
                        }
                    }
                }
            }).execute(mActivity.util.currentevents.eventID, mActivity.util.user.userID, exhibitor.instanceId, "7");
        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

}
