/*
 * Shows the current event's exhibitors from the local database in a tabbed list: tab code "19"
 * lists exhibitors by name, and tab code "20" lists exhibitors grouped by the selected exhibitor
 * types. onCreateView runs a fixed setup chain that loads settings and lists. populateTabs then
 * picks a tab, and populateViewPerTab builds that tab's adapter, search listener and widget
 * visibility. Filter dialogs store the chosen keys in selectedTypeCategory or selectedTags, where
 * "-1" means All; removable chips in ll_horizontal mirror those keys. Row clicks open detail
 * fragments, and bookmark clicks change the local bookmark table before a background task reports
 * the change.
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
import ws.e2m.main.asynctask.ExhibitorDataByEventIDTask;
import ws.e2m.main.asynctask.ProcessTask;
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
 * Acts as its own click listener for the header toggle, the A–Z button and the filter icon, as the
 * branding target, and as the pull-to-refresh listener; most state lives in fields shared between
 * the tab, search, filter and chip code paths.
 */
public class ExhibitorCategoryFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The same object as m_activity, cast to MainHome_Activity; it stays null until initData runs,
     * so every step that reaches the database or util must come after initData.
     */
    private MainHome_Activity mActivity;
    private View vw_root;
    /**
     * Caption loaded in initDataBase and written to the activity's header text view when it is not
     * blank.
     */
    private String mHeader_text;
    private TextView tv_header;
    private TextView tv_abc;
    private ImageView iv_toggle,iv_filter;
    private GeneralSwipeRefreshLayout swipe_refresh;
    /**
     * mExhibitors backs tab "20" and is replaced by every filter query; mExhibitorsByName backs
     * tab "19" and is also the source for the A–Z index and its scroll positions.
     */
    private ArrayList<Exhibitor> mExhibitors,mExhibitorsByName;
    /**
     * Full list of exhibitor types for the event; besides feeding adapters and filters,
     * refreshData reads a null value here to decide whether to show the refresh spinner.
     */
    private ArrayList<LayoutChild> exhibitorTypes;
    private ArrayList<ExhibitorTags> exhibitorTags;
    private ExhibitorsAdapter mAdapter;
    private TabLayout tab_layout;
    /**
     * Option code of the current tab ("19" or "20"); an empty value makes populateTabs choose the
     * first tab's tag.
     */
    private String selectedTab = "";
    /**
     * One AppSettings per tab; optionCode becomes the tab tag and name becomes the tab text.
     */
    private ArrayList<AppSettings> alltabSettings;
    private RecyclerView recycler_view;
    private LinearLayoutManager layoutManager;
    private SearchView vw_search;
    /**
     * Settings for the bookmark icon; when it is null, bookmark clicks in both adapters do
     * nothing, and bookmarking relies on it being non-null.
     */
    private AppSettings mBookmarkAppSettings;
    private RelativeLayout rl_no_record;
    private HorizontalScrollView hoizontal_filter;
    private LinearLayout ll_horizontal,ll_main;
    /**
     * Exhibitor id from the "ID" argument; initData opens that exhibitor's detail view once, if
     * the activity's deep-link flag is set.
     */
    private String deepLinkId;
    /**
     * Shared by the A–Z dialog and both filter dialogs; the filter buttons read this field when
     * clicked, so it must still refer to the dialog that owns them.
     */
    private Dialog mFilterDialog;
    private String filterByTypeCaption="";
    private String filterByTagCaption="";
    private LinearLayout ll_filter;
    private View blank_view;
    private TextView tv_filter_label;
    /**
     * Rows of the open type or tag filter dialog; index 0 is always a synthetic "All" entry with
     * key "-1", so list positions line up with checked positions in the ListView.
     */
    private ArrayList<LayoutChild> tmpexhibitortypeList = null;
    private ArrayList<ExhibitorTags> tmpexhibitortagList = null;
    /**
     * Applied type or tag selection, resolved to objects; populateViewPerTab("20") reuses a
     * non-empty dataexhibitortypeList, so a type filter survives tab switches and refreshes.
     */
    private ArrayList<LayoutChild> dataexhibitortypeList;
    private ArrayList<ExhibitorTags> dataexhibitortagList;
    /**
     * Keys chosen in the filter dialogs; "-1" stands for All. An empty type selection is seeded
     * with "-1" in initData, so the first render of tab "20" shows no chips.
     */
    private ArrayList<String> selectedTypeCategory=new ArrayList<>();
    private ArrayList<String> selectedTags=new ArrayList<>();
    /**
     * Set once the user opens any detail view; from then on, tablet layouts stop auto-clicking the
     * first row after repopulating or searching.
     */
    boolean isDetailClick = false;
    /**
     * Kept so populateTabs can detach it before rebuilding tabs; otherwise removeAllTabs, addTab
     * and select would fire a stale listener.
     */
    TabLayout.OnTabSelectedListener tabSelectListener;
    Activity m_activity;
    /**
     * On phones, a list with exactly one row opens its detail automatically; this flag makes that
     * happen once per fragment instance.
     */
    boolean isSingleItemDetailsView = false;
    /**
     * Saved first visible position and its pixel offset, written in onPause or on a tablet row
     * click, and restored in onResume and doUpdateBookmarkList.
     */
    int scrollindex=0;
    int top=0;

    /**
     * Keeps the host Activity; later code casts it to MainHome_Activity, so the fragment only
     * works inside that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * The call order matters: views are found first, the "ID" argument is read before initData
     * needs it, initData sets mActivity and loads alltabSettings before the recycler and tabs are
     * built, and branding runs last on views that now exist.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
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

        // On tablets, the host is told to show its list pane alongside any detail pane.
        if (mActivity.util.isTablet) {
            mActivity.setListVisibility(true);
        }

        return vw_root;
    }

    /**
     * Called from outside to redraw after bookmark changes. It re-runs the search and recycler
     * setup, which installs a new layoutManager, and then scrolls that manager back to the
     * position saved in scrollindex and top.
     */
    public void doUpdateBookmarkList() {
        initValueOfUiElements();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * Starts ExhibitorDataByEventIDTask with the event id and user id when the network is
     * available. When the task completes, the type list is reloaded and the current tab is
     * rebuilt. With no network, only a toast is shown.
     */
    private void refreshData() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            // The spinner is forced on only when no type list has been loaded yet; otherwise the
            // refresh runs without a visible indicator.
            if (exhibitorTypes == null){
                if (!swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(true);
                }
            }

            ProcessTask post_task = new ProcessTask() {
                @Override
                public void completeTask() {
                    // The task finishes asynchronously, so the fragment may already be detached;
                    // touching views or calling isAdded-dependent code then would fail.
                    if (isAdded()) {
                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                        exhibitorTypes=mActivity.databaseHandler.getAllExhibitorTypes(mActivity.util.currentevents.eventID);
                        populateViewPerTab(selectedTab);
                    }
                }
            };

            String[] strings_data = new String[]{mActivity.util.currentevents.eventID, mActivity.util.user.userID};
            new ExhibitorDataByEventIDTask(mActivity, false, mActivity.databaseHandler, post_task).execute(strings_data);
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * tv_header and iv_toggle belong to the activity layout rather than vw_root, which is why they
     * are looked up through m_activity.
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
        hoizontal_filter = (HorizontalScrollView)vw_root.findViewById(R.id.hoizontal_filter);
        ll_horizontal = (LinearLayout)vw_root.findViewById(R.id.ll_horizontal);
        ll_main=(LinearLayout)vw_root.findViewById(R.id.ll_main);
        blank_view=vw_root.findViewById(R.id.blank_view);
        tv_filter_label=(TextView)vw_root.findViewById(R.id.tv_filter_label);
        ll_filter =(LinearLayout)vw_root.findViewById(R.id.ll_filter);
        // The filter bar starts hidden and is not shown again by any code in this class, while the
        // chip row is controlled separately.
        ll_filter.setVisibility(View.GONE);
    }

    /**
     * Example: if item 12 is the first visible row and its top is 30px above the padding edge,
     * scrollindex becomes 12 and top becomes -30, and scrollToPositionWithOffset(12, -30) puts it
     * back in place later.
     */
    @Override
    public void onPause() {
        super.onPause();
        scrollindex = layoutManager.findFirstVisibleItemPosition();
        View startView = layoutManager.getChildAt(0);
        // With no attached child, for example an empty list, the offset falls back to 0.
        top = (startView == null) ? 0 : (startView.getTop() - layoutManager.getPaddingTop());
    }

    /**
     * Re-runnable setup: it sets the header text only when a caption exists, and rebuilds the
     * search field styling and the recycler's layout manager.
     */
    private void initValueOfUiElements(){
        if(!UtilClass.isNullOrBlank(mHeader_text)){
            tv_header.setText(mHeader_text);
        }
        initSearchView();
        initRecyclerView(recycler_view);
    }

    /**
     * Restores the scroll position saved in onPause after returning from a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setNotificationStatus();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * Finds the SearchView's internal text field by the framework id "android:id/search_src_text"
     * and sets its size in pixels from the text_12 dimension. The reflective write of 0 to the
     * private mCursorDrawableRes field is attempted in a try block, so if the field cannot be
     * found or accessed, the exception is printed and the cursor keeps its default drawable.
     */
    private void initSearchView(){
        // Style the SearchView text field
        SearchView searchView=vw_search;
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));

        try {
            final Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView, 0); //This sets the cursor resource ID to 0 or @null
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A temporary LinearLayoutManager is set first and then replaced by the stored layoutManager.
     * This ensures that onPause, row clicks and the A–Z jumps all read and scroll the same
     * instance the recycler uses. The caller passes recycler_view, so the parameter and the field
     * name the same view.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ContextCompat.getDrawable(m_activity, R.drawable.myagendadivider));
        recycler_view.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
    }



    /**
     * Runs after getBundleValue, because it needs deepLinkId.
     */
    private void initData(){
        mActivity = (MainHome_Activity) m_activity;

        // An empty type selection is treated as All and written as the single key "-1", which
        // populateViewPerTab interprets as "no chips".
        if(selectedTypeCategory.isEmpty()){
            selectedTypeCategory=new ArrayList<>();
            selectedTypeCategory.add("-1");
        }
        initDataBase();
        // The activity's deep-link flag is cleared before the lookup, so the same deep link does
        // not reopen the exhibitor when the view is created again; an unknown id simply leaves the
        // list showing.
        if (mActivity.util.isDeepLinked && !UtilClass.isNullOrBlank(deepLinkId)){
            mActivity.util.isDeepLinked = false;
            mActivity.databaseHandler.open();
            Exhibitor mexhi=mActivity.databaseHandler.getExhibitorByID(mActivity.util.currentevents.eventID, deepLinkId);
            mActivity.databaseHandler.close();
            if (mexhi != null){
                callExhibitorDetailView(mexhi);
            }
        }
    }


    /**
     * Every read happens between open() and close() on the shared database handler. The filter
     * captions fall back to the field defaults (empty strings) when their settings are missing,
     * which leaves the type-filter dialog without a title.
     */
    private void initDataBase(){
        mActivity.databaseHandler.open();
        mHeader_text = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(7));
        alltabSettings=mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID, "7", "1", "1");
        AppSettings mfiltertype=mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "1", "20", "1");
        if (mfiltertype != null) {
            filterByTypeCaption = mfiltertype.name;
        }
        AppSettings mfiltertag=mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "1", "19", "1");
        if (mfiltertag != null) {
            filterByTagCaption = mfiltertag.name;
        }
        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "7", "2", "21", "1");
        exhibitorTypes=mActivity.databaseHandler.getAllExhibitorTypes(mActivity.util.currentevents.eventID);
        exhibitorTags=mActivity.databaseHandler.getAllExhibitorTags(mActivity.util.currentevents.eventID);
        // The full type list is passed both as the selection and as the complete list, so the
        // initial tab "20" content covers every type.
        mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID,exhibitorTypes,exhibitorTypes,exhibitorTags);
        mExhibitorsByName=mActivity.databaseHandler.getAllExhibitorByName(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();

    }

    /**
     * iv_toggle belongs to the activity, and its click is matched by the btn_home id in onClick.
     */
    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
    }

    /**
     * deepLinkId is set only when the bundle has a non-blank "ID"; otherwise it stays null and no
     * deep-link detail is opened.
     */
    private void getBundleValue() {
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("ID")){
                if (!UtilClass.isNullOrBlank(bundle.getString("ID"))){
                    deepLinkId = bundle.getString("ID");
                }
            }
        }
    }

    /**
     * Tab "19" hides the filter icon, the chip row and the spacer, while tab "20" shows them.
     * tv_abc is set GONE for both handled codes, and any other code leaves visibility unchanged.
     */
    private void visibilityPerTab(String selectedTab){
        switch (selectedTab) {
            case "19":
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.GONE);
                ll_horizontal.setVisibility(View.GONE);
                blank_view.setVisibility(View.GONE);
                break;
            case "20":
                tv_abc.setVisibility(View.GONE);
                iv_filter.setVisibility(View.VISIBLE);
                ll_horizontal.setVisibility(View.VISIBLE);
                blank_view.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Registers this fragment for pull-to-refresh, sets the four spinner colours, and supplies a
     * custom check for whether the list can still scroll up.
     */
    private void refreshingData(){
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Pull-to-refresh is blocked while the first attached child sticks out above the
                // top edge.
                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0;
            }
        });
    }

    /**
     * Rebuilds the tab strip from alltabSettings, restores the tab matching selectedTab (or the
     * first tab when none is stored), populates it, and only then attaches the selection listener.
     * Because of that order, tab.select() here does not trigger a second populateViewPerTab. If no
     * tab tag equals selectedTab, nothing is populated and no listener is attached.
     */
    private void populateTabs() {

        // The old listener is detached first; otherwise removing and re-adding tabs would call
        // populateViewPerTab for each selection change.
        if (tabSelectListener != null) {
            tab_layout.removeOnTabSelectedListener(tabSelectListener);
        }
        tab_layout.removeAllTabs();

        if (alltabSettings != null) {
            if (!alltabSettings.isEmpty()) {
                for (AppSettings mAppSettings : alltabSettings) {
                    if (mAppSettings != null) {
                        TabLayout.Tab tab = tab_layout.newTab();
                        tab.setTag(mAppSettings.optionCode);
                        tab.setText(mAppSettings.name);
                        tab_layout.addTab(tab);
                    }
                }
            }
        }

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // With no stored tab, the first tab's tag becomes selectedTab, so the match check that
            // follows selects index 0.
            if (UtilClass.isNullOrBlank(selectedTab)) {
                if (i == 0) {
                    selectedTab = tab.getTag().toString();
                }
            }

            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }

        // With exactly one tab, the strip is hidden; with zero tabs, or two or more, it stays
        // visible.
        if (tab_layout.getTabCount() == 1)
            tab_layout.setVisibility(View.GONE);
        else tab_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the search text without submitting, then rebuilds the adapter for the given tab code.
     * It shows the list or the no-record view, optionally auto-clicks the first row, sets widget
     * visibility, and rebinds the search listener to that code. Codes other than "19" and "20"
     * change only the search field.
     */
    private void populateViewPerTab(String tabPosition){
        vw_search.setQuery("", false);
        vw_search.clearFocus();

        switch (tabPosition) {
            case "19":
                // The name list is reloaded from the database each time tab "19" is shown, so A–Z
                // positions and searches use fresh data.
                mExhibitorsByName = mActivity.databaseHandler.getAllExhibitorByName(mActivity.util.currentevents.eventID);
                if (mExhibitorsByName != null && !mExhibitorsByName.isEmpty()) {
                    mAdapter = new ExhibitorsAdapter(mActivity, mExhibitorsByName, tabPosition,mBookmarkAppSettings,false,exhibitorTypes, new ExhibitorsAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Exhibitor mExhibitor) {
                            isDetailClick = true;
                            if (mActivity.util.isTablet) {
                                // On tablets, the list stays on screen beside the detail pane, so
                                // the scroll position is captured at click time; phones rely on
                                // onPause instead.
                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                View startView = layoutManager.getChildAt(0);
                                top = (startView == null) ? 0 : (startView.getTop() - layoutManager.getPaddingTop());
                            }
                            callExhibitorDetailView(mExhibitor);
                        }
                        @Override
                        public void onBookmarkClick(Exhibitor exhibitor, ImageView iv_bookmark,int position){
                            // call bookmarking
                            if (mBookmarkAppSettings != null) {
                                bookmarking(exhibitor, iv_bookmark);
                                // to update only one item
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                        @Override
                        public void onItemClick(LayoutChild layoutChild) {
                            callExhibitorTypeDetaiView(layoutChild);

                        }
                    });
                    recycler_view.setAdapter(mAdapter);

                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    // On tablets, the first row is clicked 10 ms later so the detail pane is
                    // filled. The delay lets the RecyclerView lay out; before layout,
                    // findViewHolderForAdapterPosition returns null and the click is skipped.
                    if(mActivity.util.isTablet){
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
                    }
                    else{
                        // On phones, a single exhibitor opens automatically after 200 ms, but only
                        // the first time; isSingleItemDetailsView stops it from reopening when the
                        // user comes back to the list.
                        if(mExhibitorsByName != null && mExhibitorsByName.size() == 1 && !isSingleItemDetailsView){
                            if (recycler_view != null) {
                                isSingleItemDetailsView = true;
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                            recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                        }
                                    }
                                }, 200);
                            }
                        }
                    }
                } else {
                    // With no exhibitors, both the refresh layout and the list are hidden, and the
                    // no-record view is shown.
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
                visibilityPerTab(tabPosition);
                searching(tabPosition);
                break;
            case "20":
                // Uses the last applied type filter when one exists; otherwise it queries with
                // every type.
                if (dataexhibitortypeList != null && !dataexhibitortypeList.isEmpty()){
                    mExhibitors=mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID, dataexhibitortypeList, exhibitorTypes,exhibitorTags);
                } else {
                    mExhibitors = mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID, exhibitorTypes, exhibitorTypes,exhibitorTags);
                }
                if (mExhibitors != null && !mExhibitors.isEmpty()) {
                    mAdapter = new ExhibitorsAdapter(mActivity, mExhibitors, tabPosition,mBookmarkAppSettings,true,exhibitorTypes, new ExhibitorsAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Exhibitor mExhibitor) {
                            isDetailClick = true;
                            if (mActivity.util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                View startView = layoutManager.getChildAt(0);
                                top = (startView == null) ? 0 : (startView.getTop() - layoutManager.getPaddingTop());
                            }
                            callExhibitorDetailView(mExhibitor);
                        }

                        @Override
                        public void onBookmarkClick(Exhibitor exhibitor, ImageView iv_bookmark,int position){
                            // call bookmarking
                            if (mBookmarkAppSettings != null) {
                                bookmarking(exhibitor, iv_bookmark);
                                // to update only one item
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                        @Override
                        public void onItemClick(LayoutChild layoutChild) {
                            callExhibitorTypeDetaiView(layoutChild);

                        }
                    });
                    recycler_view.setAdapter(mAdapter);

                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    if(mActivity.util.isTablet){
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
                    }
                    else{
                        if(mExhibitors != null && mExhibitors.size() == 1 && !isSingleItemDetailsView){
                            if (recycler_view != null) {
                                isSingleItemDetailsView = true;
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                            recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                                        }
                                    }
                                }, 200);
                            }
                        }
                    }
                } else {
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
                if (selectedTypeCategory != null) {
                    // A selection of exactly "-1" means All, so existing chips are removed. Any
                    // other selection rebuilds one chip per key through setSearchedKeywordTab.
                    if (selectedTypeCategory.size() == 1 && selectedTypeCategory.contains("-1")) {
                        if (ll_horizontal.getChildCount() > 0) {
                            ll_horizontal.removeAllViews();
                        }

                    } else {
                        setSearchedKeywordTab();
                    }
                }
                visibilityPerTab(tabPosition);
                searching(tabPosition);
                break;
        }
    }

    /**
     * Tracks the chosen tab code, rebuilds the view for it, and reports a screen name through
     * MyApplication.setScreenNameGa. Tags other than "19" and "20" are ignored, and unselect and
     * reselect events do nothing.
     */
    private void tabSelection(){
        tab_layout.addOnTabSelectedListener(tabSelectListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getTag().toString()) {
                    case "19":
                        selectedTab="19";
                        populateViewPerTab(tab.getTag().toString());
                        MyApplication.setScreenNameGa(mActivity, "Exhibitor by Name");
                        break;
                    case "20":
                        selectedTab="20";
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
     * Routes clicks by view id: the activity's btn_home toggles the activity, the filter icon
     * opens the type filter, and tv_abc opens the A–Z dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                mActivity.toggle();
                break;

            case R.id.iv_filter:
                // The filter icon does nothing on tab "19". On other tabs it needs a non-empty
                // type list; otherwise a "no filter" toast is shown.
                if (!selectedTab.equalsIgnoreCase("19")){
                    if (exhibitorTypes != null && !exhibitorTypes.isEmpty()) {
                        MyApplication.setScreenNameGa(mActivity, "Exhibitors by Filter");
                        openFilterDialog();
                    } else {
                        Toast.makeText(mActivity,R.string.no_filter,Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.tv_abc:
                abcFiltering();
                break;
        }
    }

    /**
     * Opens the exhibitor detail fragment with the instance id under "EXHIBITORID". On tablets,
     * the whole back stack is popped first (null name with POP_BACK_STACK_INCLUSIVE) so only one
     * detail fragment sits in the detail pane; phones push the detail through util.startFragment.
     */
    private void callExhibitorDetailView(Exhibitor mExhi) {
        vw_search.clearFocus();
        MyApplication.setGATracking(m_activity, "Exhibitors", mExhi.exhibitorName, "Exhibitors viewed", null);
        if (mExhi != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXHIBITORID", mExhi.instanceId);
            if (mActivity.util.isTablet) {
                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Exhibitor_Sponsor_Details_Fragment_new mexhibitor_sponsor_details_fragment_new = new Exhibitor_Sponsor_Details_Fragment_new();
                mexhibitor_sponsor_details_fragment_new.setArguments(bundle);
                mActivity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, mexhibitor_sponsor_details_fragment_new, "exhibitor_Sponsor_Details_Fragment", true, true);
            } else {
                mActivity.util.startFragment(this, new Exhibitor_Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", bundle);
            }
        }
    }

    /**
     * Same navigation pattern as callExhibitorDetailView, but it opens ExhibitorFragment with the
     * type key under "EXHIBITORTYPE".
     */
    private void callExhibitorTypeDetaiView(LayoutChild layoutChild) {
        vw_search.clearFocus();
        MyApplication.setGATracking(m_activity, "Exhibitors", layoutChild.value, "Exhibitors viewed", null);
        if (layoutChild != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXHIBITORTYPE", layoutChild.key);
            if (mActivity.util.isTablet) {
                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ExhibitorFragment mexhibitor_sponsor_details_fragment_new = new ExhibitorFragment();
                mexhibitor_sponsor_details_fragment_new.setArguments(bundle);
                mActivity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, mexhibitor_sponsor_details_fragment_new, "mExhibitorFragment", true, true);
            } else {
                mActivity.util.startFragment(this, new ExhibitorFragment(), "mExhibitorFragment", bundle);
            }
        }
    }

    /**
     * Replaces the SearchView listener each time a tab is populated. The parameter shadows the
     * field and is captured, so filtering follows the tab code at bind time. Submit returns false
     * so SearchView's default handling runs, and results update on each text change.
     */
    private void searching(final String selectedTab) {

        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                switch (selectedTab) {
                    case "19":
                        exhibitorSearch(query, selectedTab,mExhibitorsByName);
                        break;
                    case "20":
                        // On tab "20", the query is matched against type names, not exhibitors.
                        exhibitorTypeSearch(query, selectedTab,exhibitorTypes);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Case-insensitive substring search on exhibitor name, then on booth number; a blank query
     * restores the whole list. Example: " Hall " becomes "hall", and an exhibitor with booth
     * "HALL-3" matches. An empty result, including a null source list, shows the no-record view
     * instead.
     */
    private void exhibitorSearch(String search_text, String selectedTab,ArrayList<Exhibitor> mexibitorList) {
        ArrayList<Exhibitor> ExhibitorsArrayList = new ArrayList<Exhibitor>();

        if (!UtilClass.isNullOrBlank(search_text)) {
            search_text = search_text.toLowerCase().trim();
            if (mexibitorList != null) {
                recycler_view.setVisibility(View.VISIBLE);
                for (int i = 0; i < mexibitorList.size(); i++) {
                    Exhibitor mExhibitor = mexibitorList.get(i);
                    if (mExhibitor.exhibitorName.toLowerCase().indexOf(search_text) > -1) {
                        ExhibitorsArrayList.add(mExhibitor);
                    } else if (mExhibitor.boothNo.toLowerCase().indexOf(search_text) > -1) {
                        ExhibitorsArrayList.add(mExhibitor);
                    }
                }
            }
        }

        else {
            if (mexibitorList != null) {
                ExhibitorsArrayList.addAll(mexibitorList);
            }
        }
        // The adapter keeps its instance and only receives new data, together with the full type
        // list.
        if (!ExhibitorsArrayList.isEmpty()) {
            mAdapter.refreshData(ExhibitorsArrayList, exhibitorTypes);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            // On tablets, as in populateViewPerTab, the first match is clicked after the list
            // relayouts, unless the user has already opened a detail.
            if (!isDetailClick && mActivity.util.isTablet) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recycler_view.findViewHolderForAdapterPosition(0) !=null) {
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
     * Filters the type list by a case-insensitive substring of each type's value; a blank query
     * keeps every type. The adapter receives an empty exhibitor list, with the matching types as
     * its second argument.
     */
    private void exhibitorTypeSearch(String search_text, String selectedTab,ArrayList<LayoutChild> mexibitorList) {
        ArrayList<LayoutChild> exhibitorCategoryArrayList = new ArrayList<LayoutChild>();

        if (!UtilClass.isNullOrBlank(search_text)) {
            search_text = search_text.toLowerCase().trim();
            if (mexibitorList != null) {
                recycler_view.setVisibility(View.VISIBLE);
                for (int i = 0; i < mexibitorList.size(); i++) {
                    LayoutChild mExhibitor = mexibitorList.get(i);
                    if (mExhibitor.value.toLowerCase().indexOf(search_text) > -1) {
                        exhibitorCategoryArrayList.add(mExhibitor);
                    }
                }
            }
        } else {
            if (mexibitorList != null) {
                exhibitorCategoryArrayList.addAll(mexibitorList);
            }
        }
        if (!exhibitorCategoryArrayList.isEmpty()) {
            mAdapter.refreshData(new ArrayList<Exhibitor>(), exhibitorCategoryArrayList);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            if (!isDetailClick && mActivity.util.isTablet) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recycler_view.findViewHolderForAdapterPosition(0) !=null) {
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
     * Builds a bottom, undimmed, full-width dialog with 26 round letter buttons and a clear icon.
     * Each button is a square one twelfth of the device width; for example, 1080px gives 90px
     * buttons. Letters present in quicKScroll get a branded stroke and text and jump the list to
     * that letter; the others are faded and ignore clicks.
     */
    private void abcFiltering(){
        mFilterDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);

        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);

        final String abc[] = {"A","B","C","D","E","F", "G","H","I","J","K", "L","M","N","O", "P","Q","R", "S","T","U", "V","W","X","Y","Z"};

        RowLayoutFilter rowLayoutFilter = (RowLayoutFilter) mFilterDialog.findViewById(R.id.row_main);
        rowLayoutFilter.removeAllViews();
        // The letter index is rebuilt before styling, so the enabled letters reflect the current
        // name list.
        abcFilterSelections();
        int with = UtilClass.getDeviceWidth(m_activity.getApplicationContext())/12;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(with,with);
        final ImageView iv_clear_filter = new ImageView(m_activity);
        iv_clear_filter.setLayoutParams(lp);
        iv_clear_filter.setContentDescription("Clear filter");
        iv_clear_filter.setImageResource(R.drawable.clear_filter);
        iv_clear_filter.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
        iv_clear_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_view.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });
        // j advances together with i, so abc[j] is always the letter for this button.
        int j=0;
        for(int i=0;i<abc.length;i++){

            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(with,with);
            final TextView abcIndex=new TextView(m_activity);
            abcIndex.setLayoutParams(mParams);

            abcIndex.setGravity(Gravity.CENTER);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(270);
            gd.setStroke(5, mActivity.util.currentevents.Branding.getIconback());
            // quicKScroll keys are the first character exactly as stored; a name beginning "apple"
            // adds "a", so the uppercase "A" button stays faded unless another name starts with
            // "A".
            if(mActivity.util.quicKScroll.get(abc[j])!=null) {
                abcIndex.setBackground(gd);
                abcIndex.setText(abc[j]);
                abcIndex.setTextColor(mActivity.util.currentevents.Branding.getIconback());
            }
            else {
                abcIndex.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.circullar_fade));
                abcIndex.setText(abc[j]);
                abcIndex.setTextColor(ContextCompat.getColor(getContext(),R.color.greylight));
            }

            abcIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mActivity.util.quicKScroll.get(abcIndex.getText()) != null) {
                        String mStrValue = abcIndex.getText().toString();
                        // Jumps to the first name starting with the letter and leaves it 20px
                        // below the top; setting the same layout manager again does not reset the
                        // position.
                        layoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(mStrValue), 20);
                        recycler_view.setLayoutManager(layoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });
            rowLayoutFilter.addView(abcIndex);
            j++;
        }
        rowLayoutFilter.addView(iv_clear_filter);
        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();
    }

    /**
     * Maps each name's first character to its index in mExhibitorsByName; later names with the
     * same first character overwrite the index, but only the presence of a key is read by the
     * dialog.
     */
    private void abcFilterSelections(){
        if (mExhibitorsByName !=null) {
            mActivity.util.quicKScroll.clear();
            for (int i = 0; i < mExhibitorsByName.size(); i++) {
                String exhibitorName = mExhibitorsByName.get(i).exhibitorName;
                mActivity.util.quicKScroll.put(Character.toString(exhibitorName.charAt(0)), i);
            }
        }
    }

    /**
     * Returns the index of the first exhibitor whose trimmed, upper-cased first letter equals
     * strValue, ignoring case. Example: ["Acme", "beta", "Bolt"] with "B" gives 1. It returns 0
     * when nothing matches or the list is empty.
     */
    private int getSelectedPositionforFilter(String strValue) {
        if(mExhibitorsByName !=null && !mExhibitorsByName.isEmpty()) {
            for (Exhibitor mExhibitorsbyname : mExhibitorsByName) {
                String strName = mExhibitorsbyname.exhibitorName.trim().substring(0, 1).toUpperCase();
                if (strName.equalsIgnoreCase(strValue)) {
                    return mExhibitorsByName.indexOf(mExhibitorsbyname);
                }
            }
        }
        return  0;
    }

    /**
     * Paints the tab strip, the A–Z button, the filter icon and the filter bar with the event's
     * header-bar colour, and lets the activity set the page background.
     */
    @Override
    public void branding(View vw) {

        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        iv_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        ll_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        mActivity.setBackground(ll_main);
    }

    /**
     * Despite the network check, the data is reloaded from the local database only. populateTabs
     * already fills the selected tab, so the extra populateViewPerTab builds it a second time. The
     * spinner is stopped immediately in both branches.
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
     * Tag version of the filter dialog, titled "Filter by Location". It lists an "All" row plus
     * every public tag that has at least one exhibitor, restores the previous checks, and on the
     * button click stores the checked keys in selectedTags, rebuilds tag chips and requeries by
     * tag. It is shown only when there are at least two rows, that is, one real tag besides All.
     */
    private void openExhibitorTagsFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(view);
        Button btn_csdialog_cancel = view.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));

        String title = "Filter by Location";
        if(!UtilClass.isNullOrBlank(title)){
            tv_title.setText(title);
        }

        final ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Keeps the "All" row consistent with the others, on tab "19" only. Checking or
                // unchecking row 0 copies its state to every row. For any other row, the checked
                // rows from position 1 are counted, and All is checked when they equal count - 1;
                // for example, with All plus 3 tags, checking all 3 gives 3 == 4 - 1.
                ExhibitorTags comp = (ExhibitorTags) lv.getAdapter().getItem(position);
                if (selectedTab.equalsIgnoreCase("19")){

                    if (comp != null) {
                        if (position == 0) {
                            SparseBooleanArray chk = lv.getCheckedItemPositions();
                            for (int i = 0; i < tmpexhibitortagList.size(); i++) {
                                lv.setItemChecked(i, chk.get(0));
                            }

                        } else {

                            SparseBooleanArray chk = lv.getCheckedItemPositions();
                            int selCount = lv.getAdapter().getCount();
                            int lvCnt = 0;

                            // chk has an entry for every row once the rows were pre-checked, so
                            // iterating to chk.size() walks each row position from 1 upward.
                            for (int i = 1; i < chk.size(); i++) {

                                if (chk.get(i)) {
                                    lvCnt++;
                                }
                            }
                            if (lvCnt == (selCount - 1)) {
                                lv.setItemChecked(0, true);
                            } else {
                                lv.setItemChecked(0, false);
                            }
                            System.out.println(chk.size());
                        }
                    }
                }
            }
        });

        // This first dialog is never shown; the field is reassigned after the rows and button are
        // set up.
        mFilterDialog = builder.create();

        tmpexhibitortagList = new ArrayList<>();
        ExhibitorTags exhibitorTags1 = new ExhibitorTags();
        exhibitorTags1.key = "-1";
        exhibitorTags1.value = "All";
        tmpexhibitortagList.add(exhibitorTags1);
        for (ExhibitorTags exhibitorTags : exhibitorTags){
            // Only tags whose isPrivate string equals "false" and that have at least one exhibitor
            // become rows; the database is opened and closed around each lookup.
            if (exhibitorTags.isPrivate.equalsIgnoreCase("false")) {
                mActivity.databaseHandler.open();
                ArrayList<Exhibitor> exhibitors = mActivity.databaseHandler.getExhibitorByTag(mActivity.util.currentevents.eventID, exhibitorTags.key);
                mActivity.databaseHandler.close();
                if (exhibitors != null && exhibitors.size() > 0) {
                    tmpexhibitortagList.add(exhibitorTags);
                }
            }
        }

        lv.setAdapter(new ExhibitorFilterTagAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpexhibitortagList));
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        // Restores the previous choice: "-1" checks every row, otherwise each saved key is checked
        // at its current row position. An empty selection also checks every row, so All is the
        // default.
        if(selectedTags !=null && !selectedTags.isEmpty()){
           if(selectedTags.contains("-1")){
               for (ExhibitorTags exhibitorTags : tmpexhibitortagList){
                   int position = tmpexhibitortagList.indexOf(exhibitorTags);
                   lv.setItemChecked(position, true);
               }
           } else{
               for(String selectedTag:selectedTags){
                   int position = getExhibitorTagPosition(tmpexhibitortagList,selectedTag);
                   lv.setItemChecked(position, true);
               }
           }
        }
        else{
            if(selectedTags.isEmpty()){
                for (ExhibitorTags exhibitorTags : tmpexhibitortagList){
                    int position = tmpexhibitortagList.indexOf(exhibitorTags);
                    lv.setItemChecked(position, true);
                }
            }
        }

        // Apply the checked items when the dialog button is clicked
        ((Button) view.findViewById(R.id.btn_csdialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterDialog != null) {
                    if (mFilterDialog.isShowing()) {
                        mFilterDialog.dismiss();
                    }
                }
                // The previous tag selection is replaced only when the active tab is "19"; on
                // other tabs, the checked rows are read but not stored.
                if (selectedTab.equalsIgnoreCase("19")){
                    selectedTags.clear();
                }
                SparseBooleanArray chk = lv.getCheckedItemPositions();
                for (int i = 0; i < chk.size(); i++) {
                    int key = chk.keyAt(i);
                    // Each checked row adds its key, including "-1" when All is checked, so an All
                    // selection holds "-1" plus every tag key, and chip building then shows a
                    // single "All" chip.
                    if (key != -1) {
                        if (chk.valueAt(i)) {
                            if (lv.getAdapter() != null && !lv.getAdapter().isEmpty()) {
                                ExhibitorTags fr = (ExhibitorTags) lv.getAdapter().getItem(key);

                                if (selectedTab.equalsIgnoreCase("19")){
                                    selectedTags.add(fr.key);
                                }
                            }
                        }
                    }
                }

                // The chip row is hidden first; creating any chip makes it visible again, so it
                // stays hidden only when no chip is built.
                hoizontal_filter.setVisibility(View.GONE);
                setSearchedTagsKeywordTab();
                populatetagFilteredList();
            }
        });

        // Recreated from the same builder once everything is wired. This instance is the one
        // shown, and the one the button dismisses, because the listener reads mFilterDialog at
        // click time.
        mFilterDialog = builder.create();
        if (lv.getCount() >= 2) {
            mFilterDialog.show();
            mFilterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Type version of the filter dialog. The title is "Filter by " plus the caption loaded in
     * initDataBase; with a blank caption, the layout's own title text stays. Rows are "All" plus
     * each public type that has exhibitors, and the button writes the checked keys to
     * selectedTypeCategory, rebuilds chips and requeries.
     */
    private void openFilterDialog() {
        String title = "";
        if (!UtilClass.isNullOrBlank(filterByTypeCaption)) {
            title = "Filter by " + filterByTypeCaption;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(view);
        Button btn_csdialog_cancel = view.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
        if(!UtilClass.isNullOrBlank(title)){
            tv_title.setText(title);
        }

        final ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                LayoutChild comp = (LayoutChild) lv.getAdapter().getItem(position);
                // Same All-row rules as the tag dialog, applied only while tab "20" is active.
                if (selectedTab.equalsIgnoreCase("20")){

                    if (comp != null) {
                        if (position == 0) {
                            SparseBooleanArray chk = lv.getCheckedItemPositions();
                            for (int i = 0; i < tmpexhibitortypeList.size(); i++) {
                                lv.setItemChecked(i, chk.get(0));
                            }
                        } else {

                            SparseBooleanArray chk = lv.getCheckedItemPositions();
                            int selCount = lv.getAdapter().getCount();
                            int lvCnt = 0;

                            for (int i = 1; i < chk.size(); i++) {

                                if (chk.get(i)) {
                                    lvCnt++;
                                }
                            }
                            if (lvCnt == (selCount - 1)) {
                                lv.setItemChecked(0, true);
                            } else {
                                lv.setItemChecked(0, false);
                            }
                            System.out.println(chk.size());
                        }
                    }
                }
            }
        });

        mFilterDialog = builder.create();

        tmpexhibitortypeList = new ArrayList<>();
        LayoutChild layoutChild = new LayoutChild();
        layoutChild.key = "-1";
        layoutChild.value = "All";
        tmpexhibitortypeList.add(layoutChild);
        // The caller has already checked that exhibitorTypes is non-null and non-empty before
        // opening this dialog.
        for (LayoutChild exhibitorCategory : exhibitorTypes){
            if (exhibitorCategory.isPrivate.equalsIgnoreCase("false")) {
                mActivity.databaseHandler.open();
                ArrayList<Exhibitor> exhibitors = mActivity.databaseHandler.getExhibitorByType(mActivity.util.currentevents.eventID, exhibitorCategory.key);
                mActivity.databaseHandler.close();
                if (exhibitors != null && exhibitors.size() > 0) {
                    tmpexhibitortypeList.add(exhibitorCategory);
                }
            }
        }
        lv.setAdapter(new ExhibitorFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpexhibitortypeList));
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        // "-1" or an empty selection pre-checks every row; otherwise each saved key is looked up
        // by position and checked.
        if(selectedTypeCategory !=null && !selectedTypeCategory.isEmpty()){
            if(selectedTypeCategory.contains("-1")){
                for (LayoutChild exhibitorCategory : tmpexhibitortypeList){
                    int position = tmpexhibitortypeList.indexOf(exhibitorCategory);
                    lv.setItemChecked(position, true);
                }
            } else{
                for(String SelectedCategory:selectedTypeCategory){
                    int position = getExhibitorTypePosition(tmpexhibitortypeList,SelectedCategory);
                    lv.setItemChecked(position, true);
                }
            }
        }
        else{
            if(selectedTypeCategory.isEmpty()){
                for (LayoutChild exhibitorCategory : tmpexhibitortypeList){
                    int position = tmpexhibitortypeList.indexOf(exhibitorCategory);
                    lv.setItemChecked(position, true);
                }
            }
        }

        // Apply the checked items when the dialog button is clicked
        ((Button) view.findViewById(R.id.btn_csdialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterDialog != null) {
                    if (mFilterDialog.isShowing()) {
                        mFilterDialog.dismiss();
                    }
                }
                // As in the tag dialog, the stored selection is cleared and rebuilt only on tab
                // "20".
                if (selectedTab.equalsIgnoreCase("20")){
                    selectedTypeCategory.clear();
                }
                SparseBooleanArray chk = lv.getCheckedItemPositions();
                for (int i = 0; i < chk.size(); i++) {
                    int key = chk.keyAt(i);
                    if (key != -1) {
                        if (chk.valueAt(i)) {
                            LayoutChild fr = (LayoutChild) lv.getAdapter().getItem(key);

                            if (selectedTab.equalsIgnoreCase("20")){
                                selectedTypeCategory.add(fr.key);
                            }
                        }
                    }
                }

                hoizontal_filter.setVisibility(View.GONE);
                setSearchedKeywordTab();
                populateFilteredList();
            }
        });

        mFilterDialog = builder.create();
        // The list holds at least the synthetic "All" row, so the dialog is shown whenever the
        // adapter reports that row.
        if (lv.getCount() >= 1) {
            mFilterDialog.show();
            mFilterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Returns the list position of the first type whose key equals the given key, ignoring case,
     * or -1 for a null or empty list or a missing key.
     */
    private int getExhibitorTypePosition(ArrayList<LayoutChild> exhibitorCategories,String key){
        if(exhibitorCategories !=null && !exhibitorCategories.isEmpty()){
            for(LayoutChild exhibitorCategory: exhibitorCategories){
                if(exhibitorCategory !=null && exhibitorCategory.key.equalsIgnoreCase(key)){
                    return exhibitorCategories.indexOf(exhibitorCategory);
                }
            }
        }

        return -1;
    }

    /**
     * Tag counterpart of getExhibitorTypePosition, with the same first-match and -1 rules.
     */
    private int getExhibitorTagPosition(ArrayList<ExhibitorTags> exhibitorTags,String key){
        if(exhibitorTags !=null && !exhibitorTags.isEmpty()){
            for(ExhibitorTags exhibitorTag: exhibitorTags){
                if(exhibitorTag !=null && exhibitorTag.key.equalsIgnoreCase(key)){
                    return exhibitorTags.indexOf(exhibitorTag);
                }
            }
        }

        return -1;
    }

    /**
     * Rebuilds the chips from selectedTypeCategory. A selection containing "-1" produces a single
     * "All" chip; otherwise each key is resolved to its type and gets a chip. An empty selection
     * only hides the chip bar and leaves the existing chip views in place.
     */
    private void setSearchedKeywordTab(){
        if(selectedTypeCategory !=null && !selectedTypeCategory.isEmpty()){
            if (ll_horizontal.getChildCount()>0){
                ll_horizontal.removeAllViews();
            }
            if(selectedTypeCategory.contains("-1")){
                LayoutChild child = new LayoutChild();
                child.key="-1";
                child.value="All";
                createSearchKeywordTab(null,child);
            } else{
                for(String SelectedCategory:selectedTypeCategory){
                    LayoutChild child = getSelectedExhibitorTypeById(SelectedCategory);

                    // Only public types get a filter chip
                    if(child.isPrivate.equalsIgnoreCase("false")) {
                        createSearchKeywordTab(child.value, child);
                    }
                }
            }
        } else{
            hoizontal_filter.setVisibility(View.GONE);
        }
    }


    /**
     * Tag counterpart of setSearchedKeywordTab, with the same "-1" and empty-selection handling,
     * driven by selectedTags.
     */
    private void setSearchedTagsKeywordTab() {
        if (selectedTags != null && !selectedTags.isEmpty()) {
            if (ll_horizontal.getChildCount() > 0) {
                ll_horizontal.removeAllViews();
            }
            if (selectedTags.contains("-1")) {
                ExhibitorTags exhibitorTag = new ExhibitorTags();
                exhibitorTag.key = "-1";
                exhibitorTag.value = "All";
                createSearchTagKeywordTab(null, exhibitorTag);
            } else {
                for (String SelectedCategory : selectedTags) {
                    ExhibitorTags child = getSelectedExhibitorTagById(SelectedCategory);

                    // Only public tags get a filter chip
                    if (child.isPrivate.equalsIgnoreCase("false")) {
                        createSearchTagKeywordTab(child.value, child);
                    }
                }
            }
        } else {
            hoizontal_filter.setVisibility(View.GONE);
        }


    }

    /**
     * Turns the selected type keys into type objects, stores them in dataexhibitortypeList for
     * later tab rebuilds, queries the matching exhibitors and pushes them to the current adapter.
     * An empty selection, or one containing "-1", means every type; empty also hides the chip bar.
     */
    private void populateFilteredList(){

        dataexhibitortypeList = new ArrayList<>();
        if (selectedTypeCategory.isEmpty()){
            hoizontal_filter.setVisibility(View.GONE);
            dataexhibitortypeList.addAll(exhibitorTypes);
        } else{
            if (selectedTypeCategory.contains("-1")){
                dataexhibitortypeList.addAll(exhibitorTypes);
            } else{
                for(String SelectedCategory:selectedTypeCategory){
                    LayoutChild exhibitorCategory = getSelectedExhibitorTypeById(SelectedCategory);
                    dataexhibitortypeList.add(exhibitorCategory);
                }
            }
        }
        mExhibitors=mActivity.databaseHandler.getAllExhibitorByType(mActivity.util.currentevents.eventID, dataexhibitortypeList, exhibitorTypes,exhibitorTags);
        mAdapter.refreshData(mExhibitors, exhibitorTypes);
    }

    /**
     * Tag counterpart of populateFilteredList: an empty selection or "-1" means every tag. The
     * query result replaces mExhibitors and refreshes the adapter together with the full type
     * list.
     */
    private void populatetagFilteredList(){

        dataexhibitortagList = new ArrayList<>();
        if (selectedTags.isEmpty()){
            hoizontal_filter.setVisibility(View.GONE);
            dataexhibitortagList.addAll(exhibitorTags);
        } else{
            if (selectedTags.contains("-1")){
                dataexhibitortagList.addAll(exhibitorTags);
            } else{
                for(String SelectedCategory:selectedTags){
                    ExhibitorTags exhibitorTag = getSelectedExhibitorTagById(SelectedCategory);
                    dataexhibitortagList.add(exhibitorTag);
                }
            }
        }
        mExhibitors=mActivity.databaseHandler.getAllExhibitorByTag(mActivity.util.currentevents.eventID, dataexhibitortagList, exhibitorTags,exhibitorTypes);
        mAdapter.refreshData(mExhibitors, exhibitorTypes);
    }

    /**
     * Linear search over exhibitorTypes by case-insensitive key; it returns null when no type
     * matches.
     */
    private LayoutChild getSelectedExhibitorTypeById(String id){
        for(LayoutChild exhibitorCategory:exhibitorTypes){
            if(exhibitorCategory !=null && exhibitorCategory.key.equalsIgnoreCase(id)){
                return exhibitorCategory;
            }
        }
        return null;
    }

    /**
     * Linear search over exhibitorTags by case-insensitive key; it returns null when no tag
     * matches.
     */
    private ExhibitorTags getSelectedExhibitorTagById(String id){
        for(ExhibitorTags exhibitorTag:exhibitorTags){
            if(exhibitorTag !=null && exhibitorTag.key.equalsIgnoreCase(id)){
                return exhibitorTag;
            }
        }
        return null;
    }


    /**
     * Adds one removable chip to ll_horizontal. The row is inflated against hoizontal_filter only
     * for layout params, given a branded rounded border, and tagged with its type. The label falls
     * back to "All" when categoryName is blank, and the chip gets 10px side margins.
     */
    public void createSearchKeywordTab(String categoryName, LayoutChild child) {
        hoizontal_filter.setVisibility(View.VISIBLE);
        final View row = m_activity.getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
        GradientDrawable gradrawable = new GradientDrawable();
        gradrawable.setCornerRadius(8);
        gradrawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        row.setBackground(gradrawable);
        row.setTag(child);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);

        TextView tv_categoryName = (TextView) row.findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(categoryName)) {
            tv_categoryName.setText(categoryName);
        } else {
            tv_categoryName.setText("All");
        }
        tv_categoryName.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());

        ll_horizontal.addView(row, params);
        row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a chip hides its inner relativeFilter view and drops its key from the
                // selection. Example: selection ["3","5"], and removing chip "3" leaves ["5"], so
                // the bar stays and the list requeries for type "5". Removing the "All" chip
                // clears the selection, which populateFilteredList treats as every type.
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                LayoutChild exhibitorCategory = (LayoutChild) row.getTag();
                selectedTypeCategory.remove(exhibitorCategory.key);
                if (exhibitorCategory != null && exhibitorCategory.key.equalsIgnoreCase("-1")) {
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
     * Tag counterpart of createSearchKeywordTab, with identical styling; its close button edits
     * selectedTags and requeries by tag.
     */
    public void createSearchTagKeywordTab(String categoryName, ExhibitorTags child) {
        hoizontal_filter.setVisibility(View.VISIBLE);
        final View row = m_activity.getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
        GradientDrawable gradrawable = new GradientDrawable();
        gradrawable.setCornerRadius(8);
        gradrawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        row.setBackground(gradrawable);
        row.setTag(child);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);

        TextView tv_categoryName = (TextView) row.findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(categoryName)) {
            tv_categoryName.setText(categoryName);
        } else {
            tv_categoryName.setText("All");
        }
        tv_categoryName.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());

        ll_horizontal.addView(row, params);
        row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same removal rules as the type chip: the "All" chip clears every tag, and an
                // emptied selection hides both the chip bar and the spacer before requerying.
                row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                ExhibitorTags exhibitorTag =(ExhibitorTags) row.getTag();
                selectedTags.remove(exhibitorTag.key);
                if (exhibitorTag != null && exhibitorTag.key.equalsIgnoreCase("-1")) {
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
     * Toggles the bookmark for one exhibitor, and only when the network is available. The local
     * bookmark state decides the branch: an existing bookmark shows the imageBlob icon and deletes
     * the local row, while a missing one shows the offsetImageBlob icon and inserts a row. In
     * either case the icon animates, and BookmarkNew_Task then sends the event id, user id,
     * instance id and "7".
     */
    private void bookmarking(final Exhibitor exhibitor, final ImageView ivImageView) {

        Animation ani = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);

        if (UtilClass.isNetworkAvailable(mActivity)) {

           boolean mResults = mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, exhibitor.instanceId);
            if (mResults) {
                // The icon is hidden when the matching image URL setting is blank, even though the
                // bookmark state still changes.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    ivImageView.setVisibility(View.VISIBLE);

                    Bitmap options2 = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                    if (options2 != null) {
                        ivImageView.setImageBitmap(options2);
                    }
                    ivImageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    ivImageView.setVisibility(View.GONE);
                }
                ivImageView.startAnimation(ani);
                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, exhibitor.instanceId);

                mActivity.getResources().getString(R.string.bookmark_message_removed);

            } else {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    ivImageView.setVisibility(View.VISIBLE);
                    Bitmap options2 = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);
                    if (options2 != null) {
                        ivImageView.setImageBitmap(options2);
                    }
                    ivImageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                } else {
                    ivImageView.setVisibility(View.GONE);
                }
                ivImageView.startAnimation(ani);
                //Insert the bookmark into database
                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "7", exhibitor.instanceId, mActivity.util.user.userID);

                mActivity.getResources().getString(R.string.bookmark_message_added);
            }

           // The completion callback parses statusCode as an integer. Status 1 and 2 are tracked
           // as bookmark and remove-bookmark events, and any positive status on a tablet notifies
           // the activity's update listener from the finally block, so that notification runs even
           // when tracking throws SQLException.
           BookmarkNew_Task mBookMarkTask = new BookmarkNew_Task(mActivity, "", new CompleteTask() {
                @Override
                public void completeTask(Object mapValue) {
                    if (mapValue instanceof ParseBookmarkNew) {
                        ParseBookmarkNew mParsebookmark = (ParseBookmarkNew) mapValue;
                        if (mParsebookmark != null && !UtilClass.isNullOrBlank(mParsebookmark.statusCode)) {
                            int statusCode = Integer.parseInt(mParsebookmark.statusCode);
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
                                    if (mActivity.util.isTablet) {
                                        mActivity.newUpdateListener.onDataUpdated(mActivity.onScreenFrag);
                                    }
                                }
                            }
                        }
                    }

                }
            });
          mBookMarkTask.execute(mActivity.util.currentevents.eventID, mActivity.util.user.userID, exhibitor.instanceId, "7");
        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public hook that reloads all lists from the local database and rebuilds the current tab,
     * without rebuilding the tab strip.
     */
    public void doAutoScreenRefresh() {
        initDataBase();
        populateViewPerTab(selectedTab);
    }
}
