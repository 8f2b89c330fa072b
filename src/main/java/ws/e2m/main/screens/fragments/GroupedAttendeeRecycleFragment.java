/*
 * Shows the attendees of one group as a paged, searchable list that is read from the local
 * database and refreshed from the server. onCreateView reads the group id and name from the
 * arguments. It then loads the sort, name-format and bookmark settings and any cached rows, wires
 * the views, and calls initService. initService either shows the cache or clears the group's rows,
 * downloads page 1 and shows the first limit rows. Scrolling to the last row with an empty query
 * appends a placeholder, fetches the next page through getAttendeeApi and swaps the placeholder
 * for the next offset/limit slice of the database. The callbacks share the flags isLoadMore,
 * isRunningAttendeeDownloadUpdate and isDetailClick, and the counters offset and limit, which
 * decide which path runs.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import java.util.HashMap;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeePaginationAdapter;
import ws.e2m.main.asynctask.AttendeeDataByGroupIDTask;
import ws.e2m.main.asynctask.AttendeeDataSearchTask;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Attendee List
 */
public class GroupedAttendeeRecycleFragment extends Fragment implements View.OnClickListener, ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Root of the inflated fragment layout; every lookup of the fragment's own views goes through
     * it, and it is passed to branding.
     */
    private View vw_root;
    /**
     * The host activity, cast once in initData; code that runs before initData (the start of
     * onCreateView and initUiElements) casts m_activity directly instead.
     */
    private MainHome_Activity mActivity;

    /**
     * Its query text gates paging: the scroll listener only loads more while it is empty, and
     * attendeeSearchWeb drops late results once it has been cleared.
     */
    private SearchView vw_search;
    /**
     * Hidden in initUiElements, though it is still given the click listener.
     */
    private TextView tv_abc;

    private TabLayout tab_layout;
    private RecyclerView recycler_view;
    private GeneralSwipeRefreshLayout swipe_refresh;
    /**
     * The header and the toggle button belong to the activity's layout, not the fragment's, so
     * they are looked up through m_activity.
     */
    private TextView tv_header;
    private ImageView iv_toggle;
    /**
     * Read once from the arguments in getBundleData and passed on unchanged to
     * AttendesDetail_Fragment in callAttendeeDetailView.
     */
    private Bundle bundle;
    /**
     * Each load and search path flips these two panels against swipe_refresh, so the progress
     * view, the empty view or the list is the one showing.
     */
    private RelativeLayout rl_progressBar, rl_no_record;
    private LinearLayout ll_main;

    /**
     * Set when a row is opened. While it is true, initDataBase reloads offset + limit cached rows
     * and initService skips the download. populateView clears it again.
     */
    boolean isDetailClick = false;
    boolean isSingleItemDetailsView = false;

    /**
     * mSortBy is read from the event settings in initDataBase and passed to every
     * getAttendeeByGroupIDPageData call in this class.
     */
    private String mHeader_text, mSortBy;

    /**
     * Name display format setting, handed to the adapter when it is built.
     */
    private String mDisplayFormat;
    /**
     * The adapter's backing list after populateView. It stays null when the group has no cached
     * rows and no download has finished. Load-more briefly holds a null placeholder at its end.
     */
    private ArrayList<Attendee> mAttendees;
    /**
     * Created only in populateView, and only when mAttendees has rows, so it is null when the
     * first load found nothing.
     */
    private AttendeePaginationAdapter mAttendeesAdapter;

    /**
     * The layout manager actually installed on the list; the scroll listener and the tablet item
     * click read positions from it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Bookmark icon settings; when null, bookmark clicks in the adapter do nothing.
     */
    private AppSettings mBookmarkAppSettings;
    /**
     * On tablets, the first visible position and its pixel offset are saved here when a row is
     * opened.
     */
    int scrollindex = 0;
    int top = 0;
    /**
     * offset is the first row of the last slice appended; limit is the page size, replaced by the
     * pagination row's RecordCount whenever one is read. Example: offset 0 and limit 100; after
     * one load-more, offset is 100 and rows 100 to 199 are appended.
     */
    int offset = 0, limit = 100;

    /**
     * Set to true whenever a search result list (local or web) is shown.
     */
    boolean isSearchClick = false;
    /**
     * True while a page download started by getAttendeeApi or initService runs; both return
     * without starting another while it is set, and each completion callback clears it.
     */
    public boolean isRunningAttendeeDownloadUpdate = false;
    /**
     * Index where the load-more placeholder was inserted; the completion callback removes the
     * entry at this index.
     */
    int itemcount = 0;

    HashMap<String, Object> map = null;
    /**
     * Arms the scroll listener. It is cleared before doLoadMore runs and set back to true only in
     * the load-more completion, so one scroll burst starts at most one page fetch.
     */
    boolean isLoadMore = true;

    /**
     * Stay empty strings unless the arguments carry non-empty GRPID or GRPNAME values.
     */
    String groupId = "", groupName = "";

    /**
     * Taken from the NAVIGATE_MEETING argument; false when that key is absent.
     */
    boolean to_meeting = false;
    /**
     * Set in onAttach, and only when the context is an Activity; onCreateView casts it to
     * MainHome_Activity.
     */
    Activity m_activity;

    /**
     * Keeps the host activity before onCreateView runs, because view setup starts by casting it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * The order of calls matters. groupId must be read before initDataBase queries with it.
     * mActivity is set in initData before initRecyclerView and initService use it. All views must
     * exist before initService may call populateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_list, container, false);

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,
                vw_root);

        getBundleData();

        initUiElements();

        initData();

        initValueOfUiElements();

        setClickListner();

        refreshingData();

        initService();

        branding(vw_root);

        if (mActivity.util.isTablet)
            ((MainHome_Activity) m_activity).setListVisibility(true);

        return vw_root;
    }

    /**
     * Reads the arguments only while bundle is null, so a recreated view keeps the first values. A
     * string key is taken only when it is present and non-empty; otherwise the default stays.
     */
    private void getBundleData() {

        if (bundle == null) {
            bundle = getArguments();

            if ((bundle != null) && bundle.containsKey("GRPID")
                    && (bundle.getString("GRPID") != null)
                    && (bundle.getString("GRPID").length() > 0)) {
                groupId = bundle.getString("GRPID");
            }

            if ((bundle != null) && bundle.containsKey("GRPNAME")
                    && (bundle.getString("GRPNAME") != null)
                    && (bundle.getString("GRPNAME").length() > 0)) {
                groupName = bundle.getString("GRPNAME");
            }

            if ((bundle != null) && bundle.containsKey("NAVIGATE_MEETING")) {
                to_meeting = bundle.getBoolean("NAVIGATE_MEETING");
            }

        }

    }

    /**
     * Looks up this fragment's and the activity's views, and hides the tab bar, the letter index
     * and the activity's right-hand button, none of which this list uses.
     */
    private void initUiElements() {

        tab_layout = (TabLayout) vw_root.findViewById(R.id.tab_layout);
        tab_layout.setVisibility(View.GONE);

        vw_search = (SearchView) vw_root.findViewById(R.id.vw_search);

        // The platform SearchView's close button has no public id in the app's R class, so it is
        // found by resource name; the null check covers a lookup that finds no view. The content
        // description is what accessibility services read out.
        int id = getResources().getIdentifier("android:id/search_close_btn", null,
                null);
        ImageView closeButton = (ImageView) vw_search.findViewById(id);
        if (closeButton != null) {
            closeButton.setContentDescription("Cancel");
        }

        recycler_view = (RecyclerView) vw_root.findViewById(R.id.recycler_view);

        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);

        tv_abc = (TextView) vw_root.findViewById(R.id.tv_abc);
        tv_abc.setVisibility(View.GONE);

        iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);

        rl_no_record = (RelativeLayout) vw_root.findViewById(R.id.rl_no_record);

        rl_progressBar = (RelativeLayout) vw_root.findViewById(R.id.rl_progressBar);

        swipe_refresh = (GeneralSwipeRefreshLayout) vw_root.findViewById(R.id.swipe_refresh);

        ll_main = (LinearLayout) vw_root.findViewById(R.id.ll_main);

        // The activity's right-hand button is hidden while this list is shown.
        ImageView iv_right = (ImageView) m_activity.findViewById(R.id.btn_right);
        iv_right.setVisibility(View.GONE);
    }

    private void initData() {

        mActivity = ((MainHome_Activity) m_activity);

        initDataBase();

    }

    /**
     * Opens the database, reads the settings, loads cached rows and closes it again. After a
     * detail click it reloads rows 0 to offset + limit, so the pages already scrolled through come
     * back. For example, offset 100 and limit 100 gives 200 rows. Otherwise it counts the group's
     * cached rows and asks for count + 1 rows from row 0, which covers the whole cache. When the
     * count is 0, mAttendees keeps its previous value.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        mSortBy = mActivity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
                mActivity.util.currentevents.eventID);

        // The string codes are passed as they stand; a null result leaves bookmark clicks disabled
        // in populateView.
        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
                "5", "2", "42",
                "1");

        if (isDetailClick) {
            mAttendees = mActivity.databaseHandler.getAttendeeByGroupIDPageData(mActivity.util.currentevents.eventID,
                    0, offset + limit, mSortBy, null, groupId);
        } else {

            long recordCount = mActivity.databaseHandler.fetchAttendeDataByGroupCount(
                    mActivity.util.currentevents.eventID, mActivity.util.user.userID, groupId);

            if (recordCount > 0) {
                mAttendees = mActivity.databaseHandler.getAttendeeByGroupIDPageData(
                        mActivity.util.currentevents.eventID, 0, new Long(recordCount).intValue() + 1,
                        mSortBy, null, groupId);
            }

        }

        mDisplayFormat = mActivity.databaseHandler.getSettingValuebyName(
                "Settings_SortingGrouping_Attendees_NameDisplayFormat", mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();

    }

    /**
     * The header text is replaced only when a group name was passed in.
     */
    private void initValueOfUiElements() {

        if (!UtilClass.isNullOrBlank(groupName))
            tv_header.setText(groupName);

        initSearchView();

        initRecyclerView(recycler_view);

    }

    // Code to initialize the RecyclerView
    private void initRecyclerView(RecyclerView recyclerView) {
        // This layout manager is replaced below by the layoutManager field, which is the one the
        // scroll listener and the tablet click read.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tells the RecyclerView that adapter changes do not change its own size, so it need not
        // re-measure itself on each insert.
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.myagendadivider));
        recycler_view.addItemDecoration(dividerItemDecoration);

        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        // scroll listner
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when the last completely visible position is the last item. For example,
                // with 100 items and position 99 fully visible, 100 == 99 + 1 and a page is
                // requested. -1 means no item is fully visible.
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                int endHasBeenReached = layoutManager.getItemCount();

                if (vw_search.getQuery().length() == 0 && lastVisible > -1 &&
                        (endHasBeenReached == lastVisible + 1) && isLoadMore) {
                    // Cleared before the fetch so further scroll events during the same gesture do
                    // not queue more loads.
                    isLoadMore = false;
                    doLoadMore();
                }

            }
        });
    }

    /**
     * Runs the check on a Handler bound to the current (UI) thread's looper, after the scroll
     * callback returns. It compares the server total (RecordCount of the pagination row) with the
     * rows cached for this group. For example, 250 against 200 fetches a page, and 200 against 200
     * does nothing.
     */
    void doLoadMore() {

        new Handler().post(new Runnable() {

            @Override
            public void run() {

                long totalRecord = (int) mActivity.databaseHandler.getEntityPagination(
                        "2", mActivity.util.currentevents.eventID,
                        mActivity.util.user.userID).get("RecordCount");

                long recordCount = mActivity.databaseHandler.fetchGroupedAttendeesCount(
                        mActivity.util.currentevents.eventID, groupId);

                if (totalRecord > new Long(recordCount).intValue()) {
                    getAttendeeApi(true);
                }
            }

        });

    }

    /**
     * Returns at once when offline, when the app is in the background, or while a download runs.
     * Paging values come from the pagination row: page is NextPage, and pageSize holds
     * CurrentPage. With no row, page 1 is requested with revision "0" and sort type "0", and the
     * progress panel is shown. A fetch starts only when CurrentPage differs from TotalPage. For
     * example, 2 of 3 fetches NextPage, while 3 of 3 stops. Without a row the defaults 1 and 0
     * differ, so page 1 is fetched.
     */
    private void getAttendeeApi(final boolean isLoadMore) {

        if (!UtilClass.isNetworkAvailable(mActivity) || MainHome_Activity.isApplicationSentToBackground(mActivity)
                || isRunningAttendeeDownloadUpdate)
            return;

        HashMap<String, Object> map = null;
        int page = 1;
        int totalPage = 0, pageSize = 1;
        String revisionNo = "0", SortType = "0";

        if (mActivity.util.currentevents != null && mActivity.util.user != null) {
            mActivity.databaseHandler.open();
            map = mActivity.databaseHandler.getEntityPagination("2",
                    mActivity.util.currentevents.eventID, mActivity.util.user.userID);
            mActivity.databaseHandler.close();
        }
        if (map == null) {

            rl_progressBar.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.GONE);

        } else {
            totalPage = (int) map.get("TotalPage");
            pageSize = (int) map.get("CurrentPage");
            page = (int) map.get("NextPage");
            revisionNo = (String) map.get("RevisionNo");
            SortType = (String) map.get("SortType");
            // The page size from here on follows the server's RecordCount, which changes the
            // slices read by later loads.
            limit = (int) map.get("RecordCount");
        }

        if (pageSize != totalPage) {

            if (mActivity.util.currentevents != null && mActivity.util.user != null) {

                // Set before the task starts, so any call arriving before completion returns at
                // the guard.
                isRunningAttendeeDownloadUpdate = true;
                System.out.print("+++++++++++++++++++++PAGE " + page + "-----------------------");

                if (isLoadMore) {

                    long recordCount = mActivity.databaseHandler.fetchGroupedAttendeesCount(
                            mActivity.util.currentevents.eventID, groupId);

                    // A null placeholder is appended at the current end and announced to the
                    // adapter, and the list scrolls toward it; the completion callback removes it
                    // using the saved itemcount.
                    itemcount = mAttendeesAdapter.getItemCount();
                    mAttendees.add(itemcount, null);
                    mAttendeesAdapter.notifyItemInserted(itemcount);
                    recycler_view.smoothScrollToPosition(itemcount + 1);
                }

                System.out.println("-------------MORE-----------------");

                // Task arguments are event id, page number, revision number, sort type and group
                // id; the callback runs when the task reports completion.
                new AttendeeDataByGroupIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {

                    @Override
                    public void completeTask(Object object) {

                        isRunningAttendeeDownloadUpdate = false;

                        System.out.println("-------------MORE-----------------");

                        // Outside load-more mode mAttendees is rebuilt from row 0 with limit rows.
                        // In load-more mode the next page is appended to the list already shown.
                        if (!isLoadMore)
                            mAttendees = mActivity.databaseHandler.getAttendeeByGroupIDPageData(
                                    mActivity.util.currentevents.eventID, 0, limit, mSortBy, null, groupId);

                        // The progress panel is hidden first, whether or not rows arrived.
                        rl_progressBar.setVisibility(View.GONE);

                        if (!mAttendees.isEmpty()) {
                            rl_no_record.setVisibility(View.GONE);
                            swipe_refresh.setVisibility(View.VISIBLE);
                        }

                        if (isLoadMore) {
                            // The offset moves forward before the slice is read. For example,
                            // offset 0 with limit 100 reads rows 100 to 199, the rows after those
                            // already shown.
                            offset += limit;

                            ArrayList<Attendee> mAttendees_temp = mActivity.databaseHandler.getAttendeeByGroupIDPageData(
                                    mActivity.util.currentevents.eventID, offset, limit, mSortBy, null, groupId);

                            // This removes the footer at the index saved before the request; the
                            // list still holds it at that index.
                            mAttendees.remove(itemcount);

                            if (mAttendees_temp != null)
                                mAttendees.addAll(mAttendees_temp);

                            // The whole list, with the new slice appended, is handed to the
                            // adapter, and the scroll listener is re-armed.
                            mAttendeesAdapter.refreshData(mAttendees);
                            GroupedAttendeeRecycleFragment.this.isLoadMore = true;

                        } else {
                            // Outside load-more, populateView builds a new adapter over the
                            // reloaded list.
                            populateView();
                        }

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                        mActivity.util.currentevents.eventID,
                        String.valueOf(page), revisionNo, SortType, groupId});

            }

        }
    }

    /**
     * Finds the SearchView's internal text field by platform resource name and sets its size in
     * pixels (COMPLEX_UNIT_PX, because getDimensionPixelSize has already converted the dimension).
     */
    private void initSearchView() {

        AutoCompleteTextView autoCompleteTextView =
                (AutoCompleteTextView) vw_search.findViewById(vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
        // Writes 0 into TextView's private mCursorDrawableRes field by reflection. Any exception,
        // such as the field not existing on a platform version, is printed and search setup
        // continues.
        try {
            final int mCursorDrawableRes = 0;
            final Field mCursorDrawableRes_Field = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes_Field.setAccessible(true);
            mCursorDrawableRes_Field.setAccessible(true);
            mCursorDrawableRes_Field.set(autoCompleteTextView, mCursorDrawableRes);
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only btn_home has a case in onClick; clicks on tv_abc fall through to the default branch.
     */
    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
    }

    /**
     * Registers this fragment as the pull-to-refresh listener and sets the colors the spinner
     * cycles through.
     */
    private void refreshingData() {

        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The first child is treated as scrolled away when its top is above the list edge. This stops swipe-to-refresh from starting mid-list.
                return (recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0);
            }
        });

    }

    /**
     * Chooses among three paths. After a detail click the cache is shown as loaded. When offline,
     * in the background or while a download runs, the cached rows are shown. Otherwise the group's
     * cache is cleared and page 1 is downloaded, and then the first limit rows are shown. If the
     * current event or user is missing on that last path, nothing is shown.
     */
    private void initService() {
        if (!isDetailClick) {

            if (!UtilClass.isNetworkAvailable(mActivity) || (MainHome_Activity
                    .isApplicationSentToBackground(mActivity))
                    || isRunningAttendeeDownloadUpdate) {
                populateView();

            } else {

                if (mActivity.util.currentevents != null && mActivity.util.user != null) {
                    isRunningAttendeeDownloadUpdate = true;
                    rl_progressBar.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    swipe_refresh.setVisibility(View.GONE);

                    // Removes this group's cached attendees and the EntityType 1 pagination rows
                    // before page 1 is requested.
                    resetData();

                    new AttendeeDataByGroupIDTask(mActivity,
                            mActivity.databaseHandler, new CompleteTask() {

                        @Override
                        public void completeTask(Object object) {

                            isRunningAttendeeDownloadUpdate = false;

                            System.out.println("-------------MORE-----------------");

                            // Reads rows 0 to limit; limit is still 100 here unless a pagination
                            // row was read earlier in this fragment's life.
                            mAttendees = mActivity.databaseHandler.getAttendeeByGroupIDPageData(
                                    mActivity.util.currentevents.eventID, 0, limit, mSortBy, null, groupId);

                            rl_progressBar.setVisibility(View.GONE);

                            if ((mAttendees != null) && !mAttendees.isEmpty()) {
                                rl_no_record.setVisibility(View.GONE);
                                swipe_refresh.setVisibility(View.VISIBLE);

                            }

                            populateView();
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                            mActivity.util.currentevents.eventID,
                            String.valueOf(1),
                            "0",
                            "0",
                            groupId});
                }
            }

            return;
        }
        populateView();
    }

    /**
     * Builds a new adapter when rows exist and shows the list; otherwise it shows the empty panel.
     * In both cases it then attaches the search listener and clears isDetailClick.
     */
    private void populateView() {

        if (mAttendees != null
                && !mAttendees.isEmpty()) {

            isDetailClick = false;

            mAttendeesAdapter = new AttendeePaginationAdapter(mActivity, mAttendees,
                    mDisplayFormat, mBookmarkAppSettings, new AttendeePaginationAdapter.onRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(Attendee currentAttendee) {
                    // Marks the fragment so that, when its view is recreated after the detail
                    // screen, initDataBase restores the paged rows and initService skips the
                    // download.
                    isDetailClick = true;

                    if ((((MainHome_Activity) m_activity)).util.isTablet) {
                        // Saves the first visible position and its offset from the top padding.
                        // For example, position 12 whose top is at -30 px with no padding gives
                        // top = -30.
                        scrollindex = layoutManager.findFirstVisibleItemPosition();
                        View v = layoutManager.getChildAt(0);
                        top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                    }

                    callAttendeeDetailView(currentAttendee);

                }

                @Override
                public void onBookmarkClick(final Attendee currentAttendee, SVGImageView mImageView, final int position) {

                    // The row is redrawn after bookmarking so its icon matches the new state.
                    if (mBookmarkAppSettings != null) {
                        bookmarking(currentAttendee, mImageView);
                        mAttendeesAdapter.notifyItemChanged(position);
                    }

                }
            });

            recycler_view.setAdapter(mAttendeesAdapter);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);

            // call attendee details view for first item
            if (!isDetailClick && mActivity.util.isTablet) {
                // On tablets the first row is clicked programmatically after 10 ms, which opens
                // its details through onItemClick. If position 0 is not bound yet, the null check
                // skips the click.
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
            rl_no_record.setVisibility(View.VISIBLE);
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
        }

        // Registers the query listener on each populate, replacing the previous one.
        searching();

        isDetailClick = false;
    }

    // Searching on DB and Server
    private void searching() {

        // Both a submitted query and each text change run the same local search; returning false
        // leaves the default handling to the SearchView.
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                                             @Override
                                             public boolean onQueryTextSubmit(String query) {
                                                 attendeeSearchOnDB(query);
                                                 return false;
                                             }

                                             @Override
                                             public boolean onQueryTextChange(String newText) {
                                                 attendeeSearchOnDB(newText);
                                                 return false;
                                             }
                                         }
        );
    }

    /**
     * Queries of zero or one character restore the full list. A copy of mAttendees, not the list
     * itself, goes to the adapter. For example, "a" restores the list and "ab" searches. Longer
     * queries search the local database first, then the server.
     */
    void attendeeSearchOnDB(String strQuery) {

        if (UtilClass.isNullOrBlank(strQuery) || strQuery.length() <= 1) {
            ArrayList<Attendee> searchAttendee = new ArrayList<Attendee>();
            if (mAttendees != null)
                searchAttendee.addAll(mAttendees);
            if (!searchAttendee.isEmpty()) {
                mAttendeesAdapter.refreshData(searchAttendee);
                swipe_refresh.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                rl_no_record.setVisibility(View.GONE);

            } else {
                swipe_refresh.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                rl_no_record.setVisibility(View.VISIBLE);
            }

            return;
        }

        // Without an adapter, created only when the first populate found rows, longer queries do
        // nothing.
        if (mAttendeesAdapter == null)
            return;

        // searching on the local DB
        ArrayList<Attendee> searchAttendee = mActivity.databaseHandler.getAllOfflineSearchAttendee(
                mActivity.util.currentevents.eventID, strQuery);
        if (searchAttendee != null && !searchAttendee.isEmpty()) {

            mAttendeesAdapter.refreshData(searchAttendee);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            isSearchClick = true;

        } else {

            // The server is asked only when the local search found nothing and a network is
            // available; offline, the empty panel is shown.
            if (UtilClass.isNetworkAvailable(getActivity())) {
                attendeeSearchWeb(strQuery);

            } else {

                swipe_refresh.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                rl_no_record.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Runs the server search and then re-reads the local database with the same text. Results are
     * shown only while the search box still has text, so clearing it during the request leaves the
     * restored full list in place.
     */
    void attendeeSearchWeb(final String searchText) {

        rl_progressBar.setVisibility(View.VISIBLE);
        rl_no_record.setVisibility(View.GONE);

        new AttendeeDataSearchTask(mActivity, mActivity.databaseHandler, new CompleteTask() {

            @Override
            public void completeTask(Object object) {

                rl_progressBar.setVisibility(View.GONE);

                ArrayList<Attendee> searchList = mActivity.databaseHandler.getAllOfflineSearchAttendee(
                        mActivity.util.currentevents.eventID, searchText);
                if (vw_search.getQuery().length() > 0) {
                    if (searchList != null && !searchList.isEmpty()) {
                        mAttendeesAdapter.refreshData(searchList);
                        swipe_refresh.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
                        rl_no_record.setVisibility(View.GONE);
                        isSearchClick = true;

                    } else {
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        rl_no_record.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).execute(new String[]{
                mActivity.util.currentevents.eventID, searchText});
    }

    /**
     * Toggles the attendee's bookmark. If one exists locally, the unselected icon (imageUrl) is
     * shown and the local bookmark is deleted; otherwise the selected icon (OffsetImageURL) is
     * shown and a bookmark is inserted. The server call follows in both cases. Offline, only a
     * toast is shown and nothing changes.
     */
    private void bookmarking(final Attendee attendeerObj, SVGImageView mImageView) {
        Animation animationZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);

        if (UtilClass.isNetworkAvailable(mActivity)) {

            if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, attendeerObj.attendeeID)) {

                // AlPHA IMAGE UNSELECTED
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {

                    mImageView.setVisibility(View.VISIBLE);
                    SVG svg = null;
                    Bitmap bmp = null;

                    // A path ending in .svg is parsed from that file, and a parse error leaves svg
                    // null. Other formats are decoded from the stored image blob. If neither
                    // produces an image, the view keeps what it showed.
                    if (mBookmarkAppSettings.imageUrl.endsWith(".svg"))
                        try {
                            File customSVG = new File(mBookmarkAppSettings.imageUrl);
                            svg = SVG.getFromInputStream(new FileInputStream(customSVG));
                        } catch (Exception ex) {
                        }
                    else
                        bmp = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);

                    if (svg != null)
                        mImageView.setSVG(svg);
                    else if (bmp != null)
                        mImageView.setImageBitmap(bmp);

                    // The tint is applied twice: as a color filter for bitmaps and as an SVG fill
                    // rule, both from the event branding's iconback color.
                    mImageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    mImageView.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                } else {
                    mImageView.setVisibility(View.GONE);
                }
                mImageView.startAnimation(animationZoomout);
                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, attendeerObj.attendeeID);

                mActivity.getResources().getString(R.string.bookmark_message_removed);
            } else {
                // ALPHA IMAGE selected.

                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {

                    mImageView.setVisibility(View.VISIBLE);
                    SVG svg = null;
                    Bitmap bmp = null;

                    // Same decoding as above, except that non-SVG files are decoded directly from
                    // the OffsetImageURL path.
                    if (mBookmarkAppSettings.OffsetImageURL.endsWith(".svg"))
                        try {
                            File customSVG = new File(mBookmarkAppSettings.OffsetImageURL);
                            svg = SVG.getFromInputStream(new FileInputStream(customSVG));
                        } catch (Exception ex) {
                        }
                    else
                        bmp = BitmapFactory.decodeFile(mBookmarkAppSettings.OffsetImageURL);

                    if (svg != null)
                        mImageView.setSVG(svg);
                    else if (bmp != null)
                        mImageView.setImageBitmap(bmp);

                    mImageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    mImageView.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                } else {
                    mImageView.setVisibility(View.GONE);
                }
                mImageView.startAnimation(animationZoomout);

                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID,
                        "5", attendeerObj.attendeeID, mActivity.util.user.userID);
                mActivity.getResources().getString(R.string.bookmark_message_added);
            }

            // Sends event id, user id, attendee id and "5" to the server. A numeric status of 1
            // logs a "BookMark" analytics event and 2 logs "Remove Bookmark". For any positive
            // status on a tablet, the finally block tells the activity's update listener about the
            // on-screen fragment.
            new BookmarkNew_Task(mActivity, "", new CompleteTask() {

                @Override
                public void completeTask(Object object) {

                    if (object instanceof ParseBookmarkNew) {
                        ParseBookmarkNew mParseObject = (ParseBookmarkNew) object;
                        if (!UtilClass.isNullOrBlank(mParseObject.statusCode)) {
                            int status = Integer.parseInt(mParseObject.statusCode);

                            if (status > 0) {

                                try {

                                    if (status == 1) {

                                        MyApplication.setGATracking(mActivity,
                                                "Attendee", attendeerObj.attendeeName, "BookMark", null);
                                    } else if (status == 2) {

                                        MyApplication.setGATracking(mActivity,
                                                "Attendee", attendeerObj.attendeeName, "Remove Bookmark", null);
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {

                                    if (mActivity.util.isTablet) {
                                        ((MainHome_Activity) m_activity).newUpdateListener.onDataUpdated(mActivity.onScreenFrag);
                                    }
                                }
                            }
                        }
                    }
                }
            }).execute(new String[]{
                    mActivity.util.currentevents.eventID, mActivity.util.user.userID, attendeerObj.attendeeID, "5"});

        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the tapped attendee. The attendee is stored on the activity, which is how the detail
     * screen receives it; the fragment's own group arguments are passed as its bundle. If the
     * attendee is the signed-in user (ids compared ignoring case), the profile screen opens
     * instead. Otherwise the detail screen opens only when the privilege check passes. Blank ids
     * open nothing.
     */
    private void callAttendeeDetailView(Attendee currentAttendee) {
        vw_search.clearFocus();
        if (currentAttendee != null) {
            mActivity.currentAttendee = currentAttendee;
            if (!UtilClass.isNullOrBlank(mActivity.util.user.userID) && !UtilClass.isNullOrBlank(currentAttendee.attendeeID)) {
                if (mActivity.util.user.userID.equalsIgnoreCase(currentAttendee.attendeeID)) {
                    if (mActivity.util.isTablet) {
                        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole
                        // back stack before the tablet detail pane is filled.
                        mActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        mActivity.util.startTabletDetailsFragment(((MainHome_Activity) m_activity),
                                new MyProfileFragment(), "MyProfileFragment", true, true);

                    } else {
                        mActivity.util.startFragment(this, new MyProfileFragment(), "MyProfileFragment");
                    }
                    return;
                }
                if (mActivity.databaseHandler.hasAttendeeProfileViewPrivilege("201805242", mActivity.util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID)) {

                    if (mActivity.util.isTablet) {
                        AttendesDetail_Fragment attendeeProfileFragment = new AttendesDetail_Fragment();
                        attendeeProfileFragment.setArguments(bundle);

                        ((MainHome_Activity) m_activity)
                                .getSupportFragmentManager()
                                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        ((MainHome_Activity) m_activity).util
                                .startTabletDetailsFragment(((MainHome_Activity) m_activity),
                                        attendeeProfileFragment, "AttendesDetail_Fragment",
                                        true, true);
                    } else {
                        mActivity.util.startFragment(this, new AttendesDetail_Fragment(),
                                "AttendesDetail_Fragment", bundle);
                    }
                }
            }
        }

    }

    /**
     * Only the home button is handled; it toggles the activity's menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                mActivity.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the delete statements from quoted literals. groupId may hold a comma-separated list,
     * for example "7, 9" becomes GroupID IN ('7','9').
     */
    private void resetData() {
        String sql_DeleteEvents = "DELETE FROM GroupedAttendee WHERE EventID="
                + sqlLiteral(mActivity.util.currentevents.eventID) + " AND GroupID IN (" + sqlLiteralList(groupId) + ")";

        mActivity.databaseHandler.ExecuteRequest(sql_DeleteEvents);


        String sql_DeleteEvents1 = "DELETE FROM EntityPagination WHERE EventID="
                + sqlLiteral(mActivity.util.currentevents.eventID) + " AND EntityType IN (1)";

        mActivity.databaseHandler.ExecuteRequest(sql_DeleteEvents1);

    }

    /**
     * Wraps the value in single quotes and doubles any quote inside. For example, O'Neil becomes
     * 'O''Neil', and a null value becomes 'null' through String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Returns "" for null, trims each comma-separated piece and skips empty ones. For example,
     * ",a,,b " becomes 'a','b'.
     */
    private static String sqlLiteralList(String values) {
        StringBuilder sb = new StringBuilder();
        if (values == null)
            return "";
        for (String v : values.split(",")) {
            String t = v.trim();
            if (t.length() == 0)
                continue;
            if (sb.length() > 0)
                sb.append(",");
            sb.append(sqlLiteral(t));
        }
        return sb.toString();
    }

    /**
     * Pull-to-refresh path: clears the group's cache, downloads page 1, and takes the new page
     * size from RecordCount. It then reloads rows 0 to limit into the existing adapter and stops
     * the spinner.
     */
    public void onRefreshService() {

        resetData();

        new AttendeeDataByGroupIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {

            @Override
            public void completeTask(Object object) {

                isRunningAttendeeDownloadUpdate = false;

                System.out.println("-------------MORE-----------------");

                HashMap<String, Object> map = mActivity.databaseHandler.getEntityPagination(
                        "2", mActivity.util.currentevents.eventID, mActivity.util.user.userID);

                // The pagination row written by the download supplies the page size used for the
                // reload below and for later load-more slices.
                limit = (int) map.get("RecordCount");

                mAttendees = mActivity.databaseHandler.getAttendeeByGroupIDPageData(
                        mActivity.util.currentevents.eventID, 0, limit, mSortBy, null, groupId);

                if (mAttendees != null && !mAttendees.isEmpty()) {
                    rl_no_record.setVisibility(View.GONE);
                    swipe_refresh.setVisibility(View.VISIBLE);
                }

                mAttendeesAdapter.refreshData(mAttendees);
                // The spinner is stopped only here, after the reload.
                if (swipe_refresh.isRefreshing())
                    swipe_refresh.setRefreshing(false);

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                mActivity.util.currentevents.eventID,
                String.valueOf(1),
                "0",
                "0",
                groupId});

    }

    /**
     * Refreshes only when a network is available.
     */
    @Override
    public void onRefresh() {

        if (UtilClass.isNetworkAvailable(mActivity))
            onRefreshService();
    }

    /**
     * Implements ChangeBrand.
     */

    @Override
    public void branding(View view) {
        // Applies the activity's branded background to the fragment's main container.
        mActivity.setBackground(ll_main);
    }

}
