/*
 * Shows an event's attendees in a tabbed, searchable list with three tab kinds: all attendees
 * ("35"), groups ("36") and matching attendees ("37"), read from the local database owned by the
 * host MainHome_Activity. onCreateView wires views, loads cached rows and builds the tabs;
 * populateTabs picks a tab, populateViewPerTab decides whether to refresh it from the server, and
 * setTabData binds the right adapter, search listener and analytics screen name. Paging state
 * (offset, limit, isLoadMore, itemcount) is shared by all tabs and is advanced by the scroll
 * listener through doLoadMore and the three get*Api loaders, whose AsyncTask callbacks reread rows
 * from the database. isDetailClick, scrollindex and top carry the list position across visits to
 * detail screens, while the Firestore listener and bookmarking update rows in place.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeGroupAdapter;
import ws.e2m.main.adapters.AttendeeGroupPaginationAdapter;
import ws.e2m.main.adapters.AttendeeMatchingPaginationAdapter;
import ws.e2m.main.adapters.AttendeePaginationAdapter;
import ws.e2m.main.adapters.AttendeesMatchingAdapter;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.asynctask.AttendeeDataByEventIDTask;
import ws.e2m.main.asynctask.AttendeeDataByMatchingTask;
import ws.e2m.main.asynctask.AttendeeDataSearchTask;
import ws.e2m.main.asynctask.AttendeeGroupsByEventIDTask;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DownloadCVSFileFromURL;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.MatchingAttendeesNew;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * A simple {@link Fragment} subclass.
 */
public class AttendeeFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Same host as m_activity, cast once in initData; almost every database, util and navigation
     * call goes through it, so nothing that uses it may run before initData.
     */
    private MainHome_Activity mActivity;
    /**
     * Rows of the all-attendees tab. Paging appends to it, and the letter filter and short or
     * blank searches restore from it; search results are shown through the adapter and never
     * replace this list.
     */
    private ArrayList<Attendee> mAttendees;
    /**
     * Group rows, read either from the whole group table or from paged group data, depending on
     * isAttendeNewApi.
     */
    private ArrayList<GroupAttendee> mAttendeeGroups;
    /**
     * Matching rows for the non-paged path; initData turns them into matchID, which
     * createMatchAttendees then expands into full attendees.
     */
    private ArrayList<MatchingAttendees> mMatchingAttendees;
    /**
     * Matching rows for the paged path; each carries an attendee ID that is resolved to a full
     * Attendee only when its row is tapped.
     */
    private ArrayList<MatchingAttendeesNew> mMatchingAttendeesNew;
    /**
     * Sort setting from the event settings; getSelectedPositionforFilter reads "1" as sorting by
     * last name and any other value as first name.
     */
    private String mSortBy;
    /**
     * Bookmark icon settings; the bookmark callbacks do nothing while this is null, and
     * bookmarking reads its imageUrl, imageBlob and OffsetImageURL.
     */
    private AppSettings mBookmarkAppSettings;
    /**
     * Only one of these adapters is attached to recycler_view at a time, chosen in setTabData by
     * tab and by isAttendeNewApi; the others keep whatever instance they last held, so search and
     * paging code must use the one matching the current mode.
     */
    private AttendeePaginationAdapter mAttendeesAdapter;
    private AttendeeGroupAdapter mAttendeeGroupAdapter;
    private AttendeeGroupPaginationAdapter mAttendeeGroupPaginationAdapter;
    private AttendeesMatchingAdapter mAttendeesMatchingAdapter;
    private AttendeeMatchingPaginationAdapter mAttendeeMatchingPaginationAdapter;
    /**
     * Recreated on every abcFiltering call; the letter and clear buttons dismiss the instance
     * stored here.
     */
    private Dialog mFilterDialog;
    /**
     * Tab settings for the attendee screen; populateTabs creates one tab per non-null entry,
     * tagged with its optionCode.
     */
    private ArrayList<AppSettings> alltabSettings;
    /**
     * Attendees built by createMatchAttendees for the non-paged matching tab, sorted by
     * percentage; attendeeMatchingSearch filters this list.
     */
    private ArrayList<Attendee> matchtempList;
    /**
     * Attendee ID to match percentage text, rebuilt in initData; when an ID appears twice, the
     * later percentage wins.
     */
    private HashMap<String, String> matchID = new HashMap<>();
    private TabLayout tab_layout;
    private SearchView vw_search;
    private TextView tv_header, tv_abc;
    private ImageView iv_toggle, csv_btn;
    private RelativeLayout rl_no_record, rl_progressBar;
    private LinearLayout ll_main;
    private Bundle bundle;
    private LinearLayoutManager layoutManager;
    private RecyclerView recycler_view;
    /**
     * Option code of the visible tab. It stays empty until populateTabs falls back to the first
     * tab, and paging, reset, search and online-status code all branch on it.
     */
    private String mHeader_text, selectedTab = "";
    private View vw_root;
    private String mDisplayFormat;
    /**
     * isDetailClick is set when a row opens a detail screen, so that on return initDataBase
     * rereads every row already paged and populateViewPerTab skips the server refresh;
     * isSingleItemDetailsView keeps the one-row auto-open from firing more than once.
     */
    boolean isDetailClick = false, isSingleItemDetailsView = false;
    Activity m_activity;
    /**
     * scrollindex and top hold the first visible row and its pixel offset for restoring the list.
     * offset is the start row of the last page read and limit the page size, 100 unless a
     * pagination row sets PageLength. Example: after two load-more steps at limit 100, offset is
     * 200.
     */
    int scrollindex = 0, top = 0, offset = 0, limit = 100;
    private GeneralSwipeRefreshLayout swipe_refresh;
    boolean isSearchClick = false;
    /**
     * User ID to status, filled by the Firestore listener; a document without a status is stored
     * as 0, and a removed document drops its key.
     */
    Map<String, Integer> userOnlineStatus = new HashMap<>();
    /**
     * Index at which a load-more placeholder row was inserted; the task callback removes the row
     * at this index. All three loaders share the field, so it holds the index from the loader that
     * ran last.
     */
    int itemcount = 0;
    HashMap<String, Object> map = null;
    /**
     * Last task started for each tab, kept so resetTask can cancel it when another tab refreshes.
     */
    AttendeeDataByEventIDTask attendeeDataByEventIDTask;
    AttendeeGroupsByEventIDTask attendeeGroupsByEventIDTask;
    AttendeeDataByMatchingTask attendeeDataByMatchingTask;
    /**
     * Chooses the server-paged path (true) over the whole-table local path (false) in loading,
     * binding, search and refresh; it starts false.
     */
    private boolean isAttendeNewApi = false;
    /**
     * Each flag is set while that tab's download is in flight and cleared in its callback; the
     * loaders refuse to start a second download while it is set.
     */
    public boolean isRunningAttendeeDownloadUpdate = false;
    public boolean isRunningAttendeeGroupDownloadUpdate = false;
    public boolean isRunningAttendeeMatchingDownloadUpdate = false;
    /**
     * Lets the scroll listener start at most one load-more until the previous one has appended its
     * rows and set the flag back to true.
     */
    boolean isLoadMore = true;

    /**
     * Keeps the host only when it is an Activity; the rest of the fragment casts m_activity to
     * MainHome_Activity, so any other host fails at the first cast.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * The order of the calls matters: initData must set mActivity before initValueOfUiElements
     * builds the layout manager, and the swipe listener must be set before populateTabs binds the
     * first tab, because binding can start the refresh spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_list, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, vw_root);
        initUiElements();
        initData();
        initValueOfUiElements();
        setClickListner();
        refreshingData();
        populateTabs();
        branding(vw_root);
        if (mActivity.util.isTablet) {
            ((MainHome_Activity) m_activity).setListVisibility(true);
        }
        return vw_root;
    }

    /**
     * Non-null while the snapshot listener is registered; listenFireStoreData registers only when
     * it is null, and closeFireStoreListener sets it back to null.
     */
    ListenerRegistration fireStoreDataListener;

    /**
     * Subscribes once to status documents whose event_id equals the current event ID as a number,
     * so Integer.parseInt throws NumberFormatException for a non-numeric ID. Each snapshot's
     * changes update userOnlineStatus, and then the whole map is pushed to the adapter of the
     * current tab.
     */
    void listenFireStoreData() {
        if(fireStoreDataListener == null){
            fireStoreDataListener = mActivity.dbFireStore.collection("app-user-status")
                    .whereEqualTo("event_id", Integer.parseInt(mActivity.util.currentevents.eventID))
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                            // On a listener error the snapshot is skipped and the map keeps its
                            // last contents; Firestore passes a null snapshot only together with
                            // an error.
                            if (e != null) {
                                return;
                            }
                            // getDocumentChanges holds only the changes since the previous
                            // snapshot, with every document reported as ADDED in the first one, so
                            // the map is built up step by step.
                            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                QueryDocumentSnapshot document = dc.getDocument();
                                String userID = null;
                                int status = 0;
                                switch (dc.getType()) {
                                    case ADDED:
                                        // A document without user_id is ignored, and one without
                                        // status is recorded as 0; the status text must parse as
                                        // an int.
                                        if(document.get("user_id")!=null) {
                                            userID = document.get("user_id").toString();
                                        }
                                        if(document.get("status")!=null){
                                            status = Integer.parseInt(document.get("status").toString());
                                        }
                                        if(userID!=null) {
                                            userOnlineStatus.put(userID, status);
                                        }
                                        break;
                                    // A modified document overwrites the stored status exactly as
                                    // an added one does.
                                    case MODIFIED:
                                        if(document.get("user_id")!=null) {
                                            userID = document.get("user_id").toString();
                                        }
                                        if(document.get("status")!=null){
                                            status = Integer.parseInt(document.get("status").toString());
                                        }
                                        if(userID!=null) {
                                            userOnlineStatus.put(userID, status);
                                        }
                                        break;
                                    // Removal needs only the user ID; any status in the document
                                    // is discarded.
                                    case REMOVED:
                                        if(document.get("user_id")!=null) {
                                            userID = document.get("user_id").toString();
                                        }
                                        if(userID!=null) {
                                            userOnlineStatus.remove(userID);
                                        }
                                        break;
                                }
                            }
                            // Only tabs "35" and "37" show online status. For "36", or before the
                            // adapter exists, the update stays in the map until setTabData applies
                            // it.
                            if (selectedTab.equalsIgnoreCase("35")) {
                                if(mAttendeesAdapter!=null){
                                    mAttendeesAdapter.updateOnlineStatus(userOnlineStatus);
                                }
                            } else if (selectedTab.equalsIgnoreCase("37")) {
                                if(mAttendeesMatchingAdapter!=null) {
                                    mAttendeesMatchingAdapter.updateOnlineStatus(userOnlineStatus);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Removing the registration stops further snapshot callbacks from reaching this fragment's
     * adapters, and clearing the field lets a later listenFireStoreData register again.
     */
    void closeFireStoreListener(){
        if(fireStoreDataListener!=null){
            fireStoreDataListener.remove();
        }
        fireStoreDataListener= null;
    }

    /**
     * Public hook that reruns the header, search field and list setup, then returns to the
     * position saved by onPause or by the last row tap. The current adapter is not replaced, so
     * its rows stay as they are.
     */
    public void doUpdateBookmarkList() {
        this.initValueOfUiElements();
        layoutManager.scrollToPositionWithOffset(scrollindex, top);
    }

    /**
     * The header text, the home toggle and the right-hand button are looked up in the activity,
     * not in this fragment's view, so the icon, description and listener set here replace whatever
     * the activity's toolbar had.
     */
    private void initUiElements() {
        tab_layout = vw_root.findViewById(R.id.tab_layout);
        vw_search = vw_root.findViewById(R.id.vw_search);
        // The close button is a platform view inside SearchView, found by resource name; that
        // lookup can return no view, hence the null guard.
        ImageView search_close_btn = vw_search.findViewById(getResources().getIdentifier("android:id/search_close_btn", null, null));
        if (search_close_btn != null) {
            search_close_btn.setContentDescription("Cancel");
        }
        recycler_view = vw_root.findViewById(R.id.recycler_view);
        tv_header = m_activity.findViewById(R.id.txt_topHeading);
        tv_abc = vw_root.findViewById(R.id.tv_abc);
        tv_abc.setVisibility(View.GONE);
        iv_toggle = m_activity.findViewById(R.id.btn_home);
        rl_no_record = vw_root.findViewById(R.id.rl_no_record);
        rl_progressBar = vw_root.findViewById(R.id.rl_progressBar);
        swipe_refresh = vw_root.findViewById(R.id.swipe_refresh);
        ll_main = vw_root.findViewById(R.id.ll_main);
        // The right-hand toolbar button is reused as the CSV download button; it starts hidden and
        // is shown only when UtilClass.IS_NIC is set.
        csv_btn = m_activity.findViewById(R.id.btn_right);
        csv_btn.setVisibility(View.GONE);
        csv_btn.setImageResource(R.drawable.new_post);
        csv_btn.setOnClickListener(this);
        csv_btn.setContentDescription("Download CSV file");
        if(UtilClass.IS_NIC){
            csv_btn.setVisibility(View.VISIBLE);
        }
    }

    private void initValueOfUiElements() {

        // The heading is replaced only when a caption was found in the database; a blank caption
        // leaves the activity's current heading.
        if (!UtilClass.isNullOrBlank(mHeader_text)) {
            tv_header.setText(mHeader_text);
        }
        initSearchView();
        initRecyclerView(recycler_view);
    }

    /**
     * Sets the search text size in pixels from the dimension resource and tries to replace the
     * text cursor drawable.
     */
    private void initSearchView() {
        AutoCompleteTextView mSearchEditText = vw_search.findViewById(vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
        try {
            // Reflection into a private TextView field; if that field is missing or blocked on the
            // running platform, the exception is printed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(mSearchEditText, 0); //This sets the cursor resource ID to 0 (@null)
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onCreateView and from doUpdateBookmarkList; each call adds one more divider
     * decoration and one more scroll listener to the same RecyclerView.
     */
    private void initRecyclerView(RecyclerView recycler_view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setHasFixedSize(true);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.myagendadivider));
        recycler_view.addItemDecoration(dividerItemDecoration);

        // This second manager replaces the one set above; the field keeps it so that the scroll
        // listener, onPause, onResume and the letter jump all read the manager actually attached.
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Although named first, this is the last fully visible row. Load-more fires when
                // it is the final row: with 100 rows and row 99 fully visible, 100 == 99 + 1.
                int firstVisibleItemPosition = layoutManager
                        .findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // The all-attendees tab pages in both modes; a non-empty search box suppresses
                // paging so that search results are not extended with unfiltered rows.
                if (selectedTab.equalsIgnoreCase("35")) {
                    if (vw_search.getQuery().length() == 0) {
                        if (firstVisibleItemPosition > -1) {
                            if ((totalItemCount == firstVisibleItemPosition + 1)) {
                                if (isLoadMore) {
                                    // Clearing the flag before the call stops later scroll events
                                    // from queueing duplicate loads; the load path sets it back to
                                    // true once its rows are in.
                                    isLoadMore = false;
                                    doLoadMore();
                                }
                            }
                        }
                    }
                }
                // Groups and matches page only from the server, so their load-more runs only when
                // isAttendeNewApi is set.
                if (isAttendeNewApi) {
                    if (selectedTab.equalsIgnoreCase("36")) {
                        if (vw_search.getQuery().length() == 0) {
                            if (firstVisibleItemPosition > -1) {
                                if ((totalItemCount == firstVisibleItemPosition + 1)) {
                                    if (isLoadMore) {
                                        isLoadMore = false;
                                        doLoadMore();
                                    }
                                }
                            }
                        }
                    }
                    if (selectedTab.equalsIgnoreCase("37")) {
                        if (vw_search.getQuery().length() == 0) {
                            if (firstVisibleItemPosition > -1) {
                                if ((totalItemCount == firstVisibleItemPosition + 1)) {
                                    if (isLoadMore) {
                                        isLoadMore = false;
                                        doLoadMore();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the work to the main-thread queue so it runs after the current scroll callback
     * returns. Each branch compares the total record count with the rows already held and loads
     * more only when the total is larger.
     */
    void doLoadMore(){
        if (selectedTab.equalsIgnoreCase("35")) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    long totalRecord = 0, existingRecordCount = 0;
                    // Paged mode compares the server's RecordCount with rows stored locally; local
                    // mode compares all local rows with what the adapter shows. Example in local
                    // mode: 250 stored and 100 shown, so the next page is read.
                    if(isAttendeNewApi) {
                        HashMap<String, Object> map = mActivity.databaseHandler.getAttendeePagination(mActivity.util.currentevents.eventID,mActivity.util.user.userID);
                        if(map!=null) {
                            // Without a stored pagination row, totalRecord stays 0 and nothing is
                            // loaded.
                            totalRecord = (Integer) map.get("RecordCount");
                        }
                        existingRecordCount = mActivity.databaseHandler.fetchAttendeesCount(mActivity.util.currentevents.eventID, null);
                        existingRecordCount = new Long(existingRecordCount).intValue();
                    }else{
                        totalRecord = mActivity.databaseHandler.fetchAttendeesCount(mActivity.util.currentevents.eventID, null);
                        existingRecordCount = mAttendeesAdapter.getItemCount();
                    }
                    if (totalRecord > existingRecordCount) {
                        if(isAttendeNewApi) {
                            getAttendeeApi(true);
                        }else {
                            // A null row is inserted at the end while the next page is read, and
                            // the row at that same index is removed afterward. All of this runs
                            // inside this one Runnable on the main thread.
                            mAttendees.add((int) existingRecordCount, null);
                            mAttendeesAdapter.notifyItemInserted((int) existingRecordCount);
                            recycler_view.smoothScrollToPosition((int) existingRecordCount + 1);
                            System.out.println("-------------MORE-----------------");
                            // offset advances before the read, so with limit 100 the second page
                            // reads rows 100 to 199.
                            offset += limit;
                            ArrayList<Attendee> list = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, offset, limit, mSortBy, null);
                            mAttendees.remove((int) existingRecordCount);
                            if (list != null) {
                                mAttendees.addAll(list);
                            }
                            mAttendeesAdapter.refreshData(mAttendees);
                            isLoadMore = true;
                        }
                    }
                }
            });
        }else if (selectedTab.equalsIgnoreCase("36")) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Entity pagination type "1" is the entry this fragment reads and clears for
                    // groups; RecordCount is unboxed at once, so a stored pagination row is
                    // required here.
                    HashMap<String, Object> map = mActivity.databaseHandler.getEntityPagination("1", mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                    int totalRecord = (Integer) map.get("RecordCount");
                    long existingRecordCount = mActivity.databaseHandler.fetchAttendeGroupsCount(mActivity.util.currentevents.eventID, null);
                    if (totalRecord > new Long((int) existingRecordCount).intValue()) {
                        if(isAttendeNewApi) {
                            getAttendeGroupsApi(true);
                        }
                    }
                }
            });
        }else if (selectedTab.equalsIgnoreCase("37")) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Type "3" is the pagination entry used for matching attendees; the same
                    // stored-row requirement applies.
                    HashMap<String, Object> map = mActivity.databaseHandler.getEntityPagination("3", mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                    int totalRecord = (Integer) map.get("RecordCount");
                    long existingRecordCount = mActivity.databaseHandler.fetchAttendeMatchCount(mActivity.util.currentevents.eventID, null);
                    if (totalRecord > new Long((int) existingRecordCount).intValue()) {
                        if(isAttendeNewApi) {
                            getAttendeMatchingApi(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Must run before any method that uses mActivity. matchID is rebuilt from mMatchingAttendees,
     * which initDataBase fills only when isAttendeNewApi is false, so that list has to be non-null
     * when this loop runs.
     */
    private void initData() {
        mActivity = (MainHome_Activity) m_activity;
        initDataBase();
        matchID.clear();
        for(int i=0;i<mMatchingAttendees.size();i++) {
            matchID.put(mMatchingAttendees.get(i).attendeeID, mMatchingAttendees.get(i).percentage);
        }
    }

    /**
     * Reads everything the tabs bind from the local database between one open and one close. When
     * returning from a detail screen it reads the first limit + offset rows, so the rows paged in
     * earlier are still present for the scroll restore: limit 100 and offset 200 read 300 rows.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        mHeader_text = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(12));
        alltabSettings = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID, "5", "1", "1");
        mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "5", "2", "42", "1");
        mSortBy = mActivity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", mActivity.util.currentevents.eventID);
        if (isDetailClick) {
            mAttendees = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, 0, limit + offset, mSortBy, null);
        } else {
            if(isAttendeNewApi) {
                // In paged mode every stored row is read (count + 1 as the row limit); when the
                // count is 0, mAttendees keeps its previous value.
                long totalRecord = mActivity.databaseHandler.fetchAttendeesCount(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                if (totalRecord > 0) {
                    mAttendees = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, 0, new Long(totalRecord).intValue() + 1, mSortBy, null);
                }
            }else {
                mAttendees = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, 0, limit, mSortBy, null);
            }
        }
        // Local mode reads the full group and matching tables; paged mode reads stored group and
        // matching pages using the same detail-return and count rules as attendees.
        if(!isAttendeNewApi) {
            mAttendeeGroups = mActivity.databaseHandler.getAllGroupAttendeData(mActivity.util.currentevents.eventID);
            mMatchingAttendees = mActivity.databaseHandler.getAllMatchingAttendee(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
        }else{
            if (isDetailClick) {
                mAttendeeGroups = mActivity.databaseHandler.getAllAttendedGroupsPageData(mActivity.util.currentevents.eventID, 0, offset + limit, null);
                mMatchingAttendeesNew = mActivity.databaseHandler.getAllMatchingAttendeePageData(mActivity.util.currentevents.eventID, mActivity.util.user.userID, mSortBy, 0, offset + limit);
            }else {
                long totalRecord = mActivity.databaseHandler.fetchAttendeGroupsCount(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                if (totalRecord > 0) {
                    mAttendeeGroups = mActivity.databaseHandler.getAllAttendedGroupsPageData(mActivity.util.currentevents.eventID, 0, new Long(totalRecord).intValue() + 1, null);
                }
                totalRecord = mActivity.databaseHandler.fetchAttendeMatchCount(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                if (totalRecord > 0) {
                    mMatchingAttendeesNew = mActivity.databaseHandler.getAllMatchingAttendeePageData(mActivity.util.currentevents.eventID, mActivity.util.user.userID, mSortBy, 0, new Long(totalRecord).intValue() + 1);
                }
            }
        }
        // Name display format, passed to the attendee and matching adapters.
        mDisplayFormat = mActivity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();

    }

    /**
     * Downloads one more server page of attendees into the local database. It does nothing
     * offline, while the app is in the background, or while this tab's download is running.
     * Without a stored pagination row it asks for page 1 and shows the full-screen progress bar;
     * with one it asks for NextPage and adopts PageLength as limit.
     */
    private void getAttendeeApi(boolean isLoadMoreService) {
        if (UtilClass.isNetworkAvailable(mActivity) && !MainHome_Activity.isApplicationSentToBackground(mActivity) && !isRunningAttendeeDownloadUpdate) {
            HashMap<String, Object> map = null;
            int totalPage = 0;
            int currentPage = 0;
            int nextPage = 0;
            String revisionNo = "0";
            String sortType = "0";
            if(mActivity.util.currentevents != null && mActivity.util.user != null){
                mActivity.databaseHandler.open();
                map = mActivity.databaseHandler.getAttendeePagination(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                mActivity.databaseHandler.close();
            }
            if (map == null) {
                // No stored pagination row means nothing has been downloaded yet, so the list area
                // is replaced by the progress bar.
                rl_progressBar.setVisibility(View.VISIBLE);
                rl_no_record.setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.GONE);
                currentPage = 1;
                nextPage = 1;
            } else {
                totalPage =(Integer) map.get("TotalPage");
                currentPage =(Integer) map.get("CurrentPage");
                nextPage = (Integer) map.get("NextPage");
                revisionNo = (String)map.get("RevisionNo");
                sortType = (String) map.get("SortType");
                int totalRecord = (Integer) map.get("RecordCount");

                if (map.get("PageLength") != null) {
                    limit = (Integer) map.get("PageLength");
                } else {
                    limit = 100;
                }
            }
            // Requests stop once the stored current page equals the total. With no stored row,
            // totalPage stays 0 against currentPage 1, so the first request always goes out.
            // Example: CurrentPage 3, TotalPage 5 and NextPage 4 request page 4.
            if (currentPage != totalPage) {
                if(mActivity.util.currentevents != null && mActivity.util.user != null) {
                    isRunningAttendeeDownloadUpdate = true;
                    System.out.print("+++++++++++++++++++++PAGE " + nextPage + "-----------------------");
                    // For load-more, a null placeholder row goes at the end of the adapter and the
                    // list scrolls toward it; its index is kept in itemcount so the callback can
                    // remove it.
                    if (isLoadMoreService) {
                        long existingRecordCount = mActivity.databaseHandler.fetchAttendeesCount(mActivity.util.currentevents.eventID, null);
                        itemcount = mAttendeesAdapter.getItemCount();
                        mAttendees.add(itemcount, null);
                        mAttendeesAdapter.notifyItemInserted(itemcount);
                        recycler_view.smoothScrollToPosition(itemcount + 1);
                    }
                    System.out.println("-------------MORE-----------------");
                    // The callback runs when the task finishes. For load-more it advances offset
                    // by limit, reads that slice from the database, swaps the placeholder for it
                    // and re-enables paging; after a first load it rebuilds the tabs so the new
                    // rows get bound.
                    attendeeDataByEventIDTask = new AttendeeDataByEventIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                        @Override
                        public void completeTask(Object o) {
                            isRunningAttendeeDownloadUpdate = false;
                            System.out.println("-------------MORE-----------------");
                            rl_progressBar.setVisibility(View.GONE);
                            // The no-record view is hidden only when rows exist; an empty list
                            // leaves the views as they were.
                            if (!mAttendees.isEmpty()) {
                                rl_no_record.setVisibility(View.GONE);
                                swipe_refresh.setVisibility(View.VISIBLE);
                            }
                            if (isLoadMoreService) {
                                offset += limit;
                                ArrayList<Attendee> list = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, offset, limit, mSortBy, null);
                                mAttendees.remove(itemcount);
                                if (list != null) {
                                    mAttendees.addAll(list);
                                }
                                mAttendeesAdapter.refreshData(mAttendees);
                                isLoadMore = true;
                            } else {
                                populateTabs();
                            }
                        }
                    });
                    // Task arguments, in order: event ID, page number, revision number, sort type
                    // and user ID.
                    attendeeDataByEventIDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(nextPage), revisionNo, sortType, mActivity.util.user.userID);
                }
            }
        }
    }
    /**
     * Same flow as getAttendeeApi for group rows, using entity pagination type "1", the group
     * paging adapter and the group running flag.
     */
    private void getAttendeGroupsApi(boolean isLoadMoreService) {
        if (UtilClass.isNetworkAvailable(mActivity) && !MainHome_Activity.isApplicationSentToBackground(mActivity) && !isRunningAttendeeGroupDownloadUpdate) {
            HashMap<String, Object> map = null;
            int totalPage = 0;
            int currentPage = 0;
            int nextPage = 0;
            String revisionNo = "0";
            String sortType = "0";
            if(mActivity.util.currentevents != null && mActivity.util.user != null){
                mActivity.databaseHandler.open();
                map = mActivity.databaseHandler.getEntityPagination("1", mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                mActivity.databaseHandler.close();
            }
            if (map == null) {
                rl_progressBar.setVisibility(View.VISIBLE);
                rl_no_record.setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.GONE);
                currentPage = 1;
                nextPage = 1;
            } else {
                totalPage =(Integer) map.get("TotalPage");
                currentPage =(Integer) map.get("CurrentPage");
                nextPage = (Integer) map.get("NextPage");
                revisionNo = (String)map.get("RevisionNo");
                sortType = (String) map.get("SortType");
                int totalRecord = (Integer) map.get("RecordCount");

                if (map.get("PageLength") != null) {
                    limit = (Integer) map.get("PageLength");
                } else {
                    limit = 100;
                }
            }
            if (currentPage != totalPage) {
                if(mActivity.util.currentevents != null && mActivity.util.user != null) {
                    isRunningAttendeeGroupDownloadUpdate = true;
                    System.out.print("+++++++++++++++++++++PAGE " + nextPage + "-----------------------");
                    if (isLoadMoreService) {
                        long existingRecordCount = mActivity.databaseHandler.fetchAttendeGroupsCount(mActivity.util.currentevents.eventID, null);
                        itemcount = mAttendeeGroupPaginationAdapter.getItemCount();
                        mAttendeeGroups.add(itemcount, null);
                        mAttendeeGroupPaginationAdapter.notifyItemInserted(itemcount);
                        recycler_view.smoothScrollToPosition(itemcount + 1);
                    }
                    System.out.println("-------------MORE-----------------");
                    attendeeGroupsByEventIDTask = new AttendeeGroupsByEventIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                        @Override
                        public void completeTask(Object o) {
                            isRunningAttendeeGroupDownloadUpdate = false;
                            System.out.println("-------------MORE-----------------");
                            rl_progressBar.setVisibility(View.GONE);
                            if (!mAttendeeGroups.isEmpty()) {
                                rl_no_record.setVisibility(View.GONE);
                                swipe_refresh.setVisibility(View.VISIBLE);
                            }
                            if (isLoadMoreService) {
                                offset += limit;
                                ArrayList<GroupAttendee> list = mActivity.databaseHandler.getAllAttendedGroupsPageData(mActivity.util.currentevents.eventID,offset, limit, null);
                                mAttendeeGroups.remove(itemcount);
                                if (list != null) {
                                    mAttendeeGroups.addAll(list);
                                }
                                mAttendeeGroupPaginationAdapter.refreshData(mAttendeeGroups);
                                isLoadMore = true;
                            } else {
                                populateTabs();
                            }
                        }
                    });
                    attendeeGroupsByEventIDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(nextPage), revisionNo, sortType, mActivity.util.user.userID);
                }
            }
        }
    }
    /**
     * Same flow for matching rows with pagination type "3". PageLength is unboxed without a
     * fallback, so the stored row must carry it. The callback handles only load-more; a first load
     * does not rebuild the tabs.
     */
    private void getAttendeMatchingApi(boolean isLoadMoreService) {
        if (UtilClass.isNetworkAvailable(mActivity) && !MainHome_Activity.isApplicationSentToBackground(mActivity) && !isRunningAttendeeMatchingDownloadUpdate) {
            HashMap<String, Object> map = null;
            int totalPage = 0;
            int currentPage = 0;
            int nextPage = 0;
            String revisionNo = "0";
            String sortType = "0";
            if(mActivity.util.currentevents != null && mActivity.util.user != null){
                mActivity.databaseHandler.open();
                map = mActivity.databaseHandler.getEntityPagination("3", mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                mActivity.databaseHandler.close();
            }
            if (map == null) {
                rl_progressBar.setVisibility(View.VISIBLE);
                rl_no_record.setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.GONE);
                currentPage = 1;
                nextPage = 1;
            } else {
                totalPage =(Integer) map.get("TotalPage");
                currentPage =(Integer) map.get("CurrentPage");
                nextPage = (Integer) map.get("NextPage");
                revisionNo = (String)map.get("RevisionNo");
                sortType = (String) map.get("SortType");
                int totalRecord = (Integer) map.get("RecordCount");

                limit = (Integer) map.get("PageLength");
            }
            if (currentPage != totalPage) {
                if(mActivity.util.currentevents != null && mActivity.util.user != null) {
                    isRunningAttendeeMatchingDownloadUpdate = true;
                    System.out.print("+++++++++++++++++++++PAGE " + nextPage + "-----------------------");
                    if (isLoadMoreService) {
                        long existingRecordCount = mActivity.databaseHandler.fetchAttendeMatchCount(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                        itemcount = mAttendeeGroupPaginationAdapter.getItemCount();
                        mMatchingAttendeesNew.add(itemcount, null);
                        mAttendeeMatchingPaginationAdapter.notifyItemInserted(itemcount);
                        recycler_view.smoothScrollToPosition(itemcount + 1);
                    }
                    System.out.println("-------------MORE-----------------");
                    attendeeDataByMatchingTask = new AttendeeDataByMatchingTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                        @Override
                        public void completeTask(Object o) {
                            isRunningAttendeeMatchingDownloadUpdate = false;
                            System.out.println("-------------MORE-----------------");
                            rl_progressBar.setVisibility(View.GONE);
                            if (!mAttendeeGroups.isEmpty()) {
                                rl_no_record.setVisibility(View.GONE);
                                swipe_refresh.setVisibility(View.VISIBLE);
                            }
                            if (isLoadMoreService) {
                                offset += limit;
                                ArrayList<MatchingAttendeesNew> list = mActivity.databaseHandler.getAllMatchingAttendeePageData(mActivity.util.currentevents.eventID, mActivity.util.user.userID, mSortBy, offset, limit);
                                mMatchingAttendeesNew.remove(itemcount);
                                if (list != null) {
                                    mMatchingAttendeesNew.addAll(list);
                                }
                                mAttendeeMatchingPaginationAdapter.refreshData(mMatchingAttendeesNew);
                                isLoadMore = true;
                            }
                        }
                    });
                    attendeeDataByMatchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(nextPage), revisionNo, sortType, mActivity.util.user.userID);
                }
            }
        }
    }

    /**
     * Only the toolbar toggle and the letter button are wired here; the CSV button receives its
     * listener in initUiElements.
     */
    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID: the toolbar toggle goes to the activity, the letter button opens
        // the filter dialog, and the right-hand button downloads the attendee CSV.
        int id = v.getId();
        if (id == R.id.btn_home) {
            mActivity.toggle();
        } else if (id == R.id.tv_abc) {
            abcFiltering();
        } else if(id == R.id.btn_right) {
            // The CSV is fetched only when there is a current event and a connection. It goes
            // under the CS directory path for this event, in a subfolder named 5, and both
            // directories are created first.
            if(mActivity.util.currentevents != null) {
                String externalURL = "https://service.example/special/file/nic/csv/attendee/"+mActivity.util.currentevents.eventID;
                if(UtilClass.isNetworkAvailable(getActivity()) && !UtilClass.isNullOrBlank(externalURL)){
                    String fileDirPath = UtilClass.getInstance().getCSDirpath("", mActivity) + mActivity.util.currentevents.eventID;
                    UtilClass.getInstance().createDir(fileDirPath);
                    fileDirPath = fileDirPath + "/5";
                    UtilClass.getInstance().createDir(fileDirPath);
                    // The file name is the current time in milliseconds followed by the URL's
                    // extension, or ".csv" when the URL has none. So two downloads in the same
                    // millisecond would collide.
                    final String fileName = System.currentTimeMillis() + (externalURL.trim().lastIndexOf(".") > externalURL.trim().lastIndexOf("/") ? externalURL.trim().substring(externalURL.trim().lastIndexOf(".")) : ".csv");
                    // On completion the file is opened through FileProvider with a read grant,
                    // typed by UtilClass.getMimeType; no activity starts if the file is missing or
                    // no installed app can view it.
                    final String filePath = fileDirPath + "/" + fileName;
                    DownloadCVSFileFromURL downloadCVSFileFromURL = new DownloadCVSFileFromURL(m_activity, externalURL, fileDirPath,
                            fileName, new ProcessTask() {
                        @Override
                        public void completeTask() {
                            File file = new File(filePath);
                            if(file.exists()){
                                String extension = UtilClass.getMimeType(filePath);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(FileProvider.getUriForFile(m_activity, "ws.e2m.modernteacher.provider", file), extension);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                if (intent.resolveActivity(m_activity.getPackageManager()) != null) {
                                    m_activity.startActivity(intent);
                                }
                            }
                        }
                    });
                    downloadCVSFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        }
    }

    /**
     * Each known tab hides the letter button and clears isDetailClick, so a later tab switch
     * counts as a fresh visit; unknown tab codes change nothing.
     */
    private void visibilityPerTab(String tabID) {
        switch (tabID){
            case "35":
                tv_abc.setVisibility(View.GONE);
                isDetailClick = false;
                break;
            case "36":
                tv_abc.setVisibility(View.GONE);
                isDetailClick = false;
                break;
            case "37":
                tv_abc.setVisibility(View.GONE);
                isDetailClick = false;
                break;
            default:
        }
    }

    /**
     * Sets the colors the refresh spinner cycles through; the pull gesture itself is handled by
     * this fragment's onRefresh.
     */
    private void refreshingData() {
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Setting up onChildScrollUp(), so we can change the default value
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The child is treated as still able to scroll up, which blocks pull-to-refresh,
                // when the list's first child is partly above the top edge.
                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0;
            }
        });
    }

    /**
     * Builds matchtempList from matchID by looking up each attendee. It skips the current event
     * user and any percentage written exactly "0" or "0.00", so a value such as "0.0" passes. Two
     * stable sorts give percentage descending, with last-name order inside ties.
     */
    private void createMatchAttendees() {
        matchtempList = new ArrayList<>();
        matchtempList.clear();
        if (matchID != null) {
            for ( Map.Entry<String, String>  entry : matchID.entrySet()) {
                Attendee attendee = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, entry.getKey());
                if(attendee!=null && (!attendee.attendeeID.equalsIgnoreCase(mActivity.util.currentevents.userId) && !matchID.get(entry.getKey()).equalsIgnoreCase("0") && !matchID.get(entry.getKey()).equalsIgnoreCase("0.00") ) ){
                    attendee.percentage = matchID.get(entry.getKey());
                    matchtempList.add(attendee);
                }
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        }
        if (matchtempList != null) {
            if (!matchtempList.isEmpty()) {
                // First sort: by the text after the last space in attendeeName, lowercased; a
                // one-word name sorts by the whole name.
                Collections.sort(matchtempList, new Comparator() {

                    public int compare(Object o1, Object o2) {

                        Attendee p1 = (Attendee) o1;
                        Attendee p2 = (Attendee) o2;
                        String strName1 = p1.attendeeName.substring(p1.attendeeName.lastIndexOf(" ") + 1).toLowerCase();
                        String strName2 = p2.attendeeName.substring(p2.attendeeName.lastIndexOf(" ") + 1).toLowerCase();
                        return strName1.compareToIgnoreCase(strName2);
                    }
                });
                // Second sort: by percentage, highest first. Collections.sort is stable, so equal
                // percentages keep the name order, for example Lee 90, Adams 80, Smith 80. Each
                // percentage must parse as a float or this throws NumberFormatException.
                Collections.sort(matchtempList, new Comparator() {

                    public int compare(Object o1, Object o2) {

                        Attendee p1 = (Attendee) o1;
                        Attendee p2 = (Attendee) o2;
                        Float strName1 = Float.parseFloat(p1.percentage);
                        Float strName2 = Float.parseFloat(p2.percentage);
                        return strName2.compareTo(strName1);
                    }
                });
            }

        }
    }

    /**
     * Adds one tab per tab setting, tagged with its option code, then selects the tab whose tag
     * matches selectedTab, taking the first tab when none is chosen, and binds its data directly.
     * The selection listener is attached only after tab.select(), so on the first call the initial
     * selection does not also run through onTabSelected.
     */
    private void populateTabs() {
        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings tabItem : alltabSettings) {
                if (tabItem != null) {
                    TabLayout.Tab tabItem1 = tab_layout.newTab();

                    tabItem1.setTag(tabItem.optionCode);
                    tabItem1.setText(tabItem.name);
                    tab_layout.addTab(tabItem1);
                }
            }
        }

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if(UtilClass.isNullOrBlank(selectedTab) && i==0){
                selectedTab = tab.getTag().toString();
            }
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }
        // When the chosen tab holds exactly one row, its first row is clicked 100 ms later to open
        // that row's detail. The delay gives the list time to create view holders, and
        // isSingleItemDetailsView keeps this to once.
        boolean isSingleItem = false;
        switch (selectedTab){
            case "35":
                isSingleItem= mAttendees!=null && mAttendees.size()==1;
                break;
            case "36":
                isSingleItem = mAttendeeGroups!=null && mAttendeeGroups.size()==1;
                break;
            case "37":
                isSingleItem= mMatchingAttendees!=null && mMatchingAttendees.size()==1;
                break;
            default:
        }
        if(isSingleItem && isAdded() && !isSingleItemDetailsView){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(recycler_view!=null){
                        if(recycler_view.findViewHolderForAdapterPosition(0)!=null){
                            if(recycler_view.findViewHolderForAdapterPosition(0).itemView!=null){
                                isSingleItemDetailsView = true;
                                recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
                            }
                        }
                    }
                }
            },100);
        }
        // A lone tab is hidden entirely, since there is nothing to switch between.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        }
        // Once the tabs are rebuilt after a detail visit, the detail-return state is no longer
        // needed.
        if (isDetailClick) {
            isDetailClick = false;
        }
    }

    /**
     * Saves the first visible row and how far its top sits from the padded edge; onResume and
     * doUpdateBookmarkList restore both with scrollToPositionWithOffset. The CSV button belongs to
     * the activity's toolbar, so it is hidden here and shown again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        scrollindex = layoutManager.findFirstVisibleItemPosition();
        View v = layoutManager.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
        if(UtilClass.IS_NIC){
            csv_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Public hook, posted to the main thread and ignored once the fragment is detached. Only the
     * all-attendees tab reacts: with an adapter in place it loads the next page when the list is
     * at its end and no search is active; without one it reads the first limit rows and builds the
     * adapter.
     */
    public void updateData(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    if (selectedTab.equalsIgnoreCase("35")) {
                        if(mAttendeesAdapter!=null) {
                            int firstVisibleItemPosition = layoutManager
                                    .findLastCompletelyVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            if(selectedTab.equalsIgnoreCase("35")) {
                                if (vw_search.getQuery().length() == 0) {
                                    if (firstVisibleItemPosition > -1) {
                                        if ((totalItemCount == firstVisibleItemPosition + 1)) {
                                            if (isLoadMore) {
                                                // Unlike the scroll listener, this path does not
                                                // clear isLoadMore before loading.
                                                doLoadMore();
                                            }
                                        }
                                    }
                                }
                            }
                        }else{
                            mSortBy = mActivity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", mActivity.util.currentevents.eventID);
                            mAttendees = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, 0, limit, mSortBy, null);
                            if (mAttendees != null && !mAttendees.isEmpty()) {
                                isDetailClick = false;
                                mAttendeesAdapter = new AttendeePaginationAdapter(mActivity, mAttendees, mDisplayFormat, mBookmarkAppSettings, new AttendeePaginationAdapter.onRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(Attendee attendee) {
                                        isDetailClick = true;
                                        if (mActivity.util.isTablet) {
                                            scrollindex = layoutManager.findFirstVisibleItemPosition();
                                            View v = layoutManager.getChildAt(0);
                                            top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                                        }
                                        // Tab code "0" takes the non-group branch in
                                        // callAttendeeDetailView, like tabs "35" and "37".
                                        callAttendeeDetailView(attendee,"0");
                                    }

                                    @Override
                                    public void onBookmarkClick(Attendee attendee, SVGImageView view, int position) {
                                        if (mBookmarkAppSettings != null) {
                                            bookmarking(attendee, view);
                                            mAttendeesAdapter.notifyItemChanged(position);
                                        }
                                    }

                                });

                                recycler_view.setAdapter(mAttendeesAdapter);
                                if(userOnlineStatus!=null && !userOnlineStatus.isEmpty()){
                                    mAttendeesAdapter.updateOnlineStatus(userOnlineStatus);
                                }
                                swipe_refresh.setVisibility(View.VISIBLE);
                                recycler_view.setVisibility(View.VISIBLE);
                                rl_no_record.setVisibility(View.GONE);
                            } else {
                                rl_no_record.setVisibility(View.VISIBLE);
                                swipe_refresh.setVisibility(View.GONE);
                                recycler_view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Binds one tab's cached data to recycler_view, then installs that tab's search listener,
     * analytics screen name and letter-button visibility. A null or empty list shows the no-record
     * view instead.
     */
    private void setTabData(String tabID) {
        switch (tabID) {
            case "35":
                if (mAttendees != null && !mAttendees.isEmpty()) {
                    isDetailClick = false;
                    // Row taps record the scroll position on tablets and then open the detail;
                    // bookmark taps toggle the bookmark and redraw only that row.
                    mAttendeesAdapter = new AttendeePaginationAdapter(mActivity, mAttendees, mDisplayFormat, mBookmarkAppSettings, new AttendeePaginationAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(Attendee attendee) {
                            isDetailClick = true;
                            if (mActivity.util.isTablet) {
                                scrollindex = layoutManager.findFirstVisibleItemPosition();
                                View v = layoutManager.getChildAt(0);
                                top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                            }
                            callAttendeeDetailView(attendee,tabID);
                        }

                        @Override
                        public void onBookmarkClick(Attendee attendee, SVGImageView view, int position) {
                            if (mBookmarkAppSettings != null) {
                                bookmarking(attendee, view);
                                mAttendeesAdapter.notifyItemChanged(position);
                            }
                        }

                    });

                    recycler_view.setAdapter(mAttendeesAdapter);
                    // Statuses collected by the Firestore listener before this adapter existed are
                    // applied now.
                    if(userOnlineStatus!=null && !userOnlineStatus.isEmpty()){
                        mAttendeesAdapter.updateOnlineStatus(userOnlineStatus);
                    }
                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    // isDetailClick was cleared above, so on tablets this runs every time. After
                    // 10 ms, which gives the list a layout pass to create view holders, the first
                    // row is clicked so a detail is showing; if no holder exists yet, nothing
                    // happens.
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
                    rl_no_record.setVisibility(View.VISIBLE);
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                }
                // The search listener is rebound on each bind so that queries go to the search for
                // this tab.
                searching(tabID);
                gaTrackingPerTab(tabID);
                visibilityPerTab(tabID);
                break;
            case "36":
                // Paged mode uses the group paging adapter; local mode uses the plain group
                // adapter, which is the one attendeeGroupSearch filters.
                if(isAttendeNewApi){
                    if (mAttendeeGroups != null && mAttendeeGroups.size() > 0) {
                        isDetailClick = false;

                        mAttendeeGroupPaginationAdapter = new AttendeeGroupPaginationAdapter(mActivity, mAttendeeGroups, new AttendeeGroupPaginationAdapter.onRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(GroupAttendee attendee) {
                                isDetailClick = true;
                                if (((MainHome_Activity) m_activity).util.isTablet) {
                                    scrollindex = layoutManager.findFirstVisibleItemPosition();
                                    View v = layoutManager.getChildAt(0);
                                    top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                                }
                                callAttendeeGroupDetailView(attendee);
                            }

                        });

                        recycler_view.setAdapter(mAttendeeGroupPaginationAdapter);

                        swipe_refresh.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
                        rl_no_record.setVisibility(View.GONE);
                        if (!isDetailClick && ((MainHome_Activity) m_activity).util.isTablet) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();

                                    }
                                }
                            },10);
                        }
                    } else {
                        rl_no_record.setVisibility(View.VISIBLE);
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                    }
                    searching(tabID);
                    gaTrackingPerTab(tabID);
                    visibilityPerTab(tabID);
                }else {
                    if (mAttendeeGroups != null && mAttendeeGroups.size() > 0) {
                        isDetailClick = false;

                        mAttendeeGroupAdapter = new AttendeeGroupAdapter(mActivity, mAttendeeGroups, new AttendeeGroupAdapter.RecyclerViewClickListners() {
                            @Override
                            public void onItemClick(GroupAttendee attendee) {
                                isDetailClick = true;
                                if (((MainHome_Activity) m_activity).util.isTablet) {
                                    scrollindex = layoutManager.findFirstVisibleItemPosition();
                                    View v = layoutManager.getChildAt(0);
                                    top = (v == null) ? 0 : (v.getTop() - layoutManager.getPaddingTop());
                                }
                                callAttendeeGroupDetailView(attendee);
                            }

                        });

                        recycler_view.setAdapter(mAttendeeGroupAdapter);

                        swipe_refresh.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
                        rl_no_record.setVisibility(View.GONE);
                        if (!isDetailClick && ((MainHome_Activity) m_activity).util.isTablet) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recycler_view.findViewHolderForAdapterPosition(0) != null) {
                                        recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();

                                    }
                                }
                            },10);
                        }
                    } else {
                        rl_no_record.setVisibility(View.VISIBLE);
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                    }
                    searching(tabID);
                    gaTrackingPerTab(tabID);
                    visibilityPerTab(tabID);
                }
                break;
            case "37":
                if(isAttendeNewApi) {
                    if (mMatchingAttendeesNew != null && !mMatchingAttendeesNew.isEmpty()) {
                        isDetailClick = false;
                        // The tap handler resolves the full attendee before opening the detail,
                        // because paged matching rows are a different model.
                        mAttendeeMatchingPaginationAdapter = new AttendeeMatchingPaginationAdapter(mActivity, mMatchingAttendeesNew, mDisplayFormat, new AttendeeMatchingPaginationAdapter.onRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(MatchingAttendeesNew attendee) {
                                isDetailClick = true;
                                // An ID that is not in the local attendee table opens nothing.
                                Attendee attendee1 = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, attendee.attendeeID);
                                if (attendee1 != null) {
                                    callAttendeeDetailView(attendee1, tabID);
                                }
                            }

                        });

                        recycler_view.setAdapter(mAttendeeMatchingPaginationAdapter);
                        if (userOnlineStatus != null && !userOnlineStatus.isEmpty()) {
                            mAttendeesMatchingAdapter.updateOnlineStatus(userOnlineStatus);
                        }
                        rl_no_record.setVisibility(View.GONE);
                        swipe_refresh.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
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
                        rl_no_record.setVisibility(View.VISIBLE);
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                    }
                    searching(tabID);
                    gaTrackingPerTab(tabID);
                    visibilityPerTab(tabID);
                }else {
                    // Local mode rebuilds matchtempList from matchID each time the tab is bound.
                    createMatchAttendees();
                    if (matchtempList != null && matchtempList.size() > 0) {
                        isDetailClick = false;
                        mAttendeesMatchingAdapter = new AttendeesMatchingAdapter(mActivity, matchtempList, matchID, mDisplayFormat, new AttendeesMatchingAdapter.onRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(Attendee attendee) {
                                isDetailClick = true;
                                callAttendeeDetailView(attendee, tabID);
                            }

                        });

                        recycler_view.setAdapter(mAttendeesMatchingAdapter);
                        if (userOnlineStatus != null && !userOnlineStatus.isEmpty()) {
                            mAttendeesMatchingAdapter.updateOnlineStatus(userOnlineStatus);
                        }
                        rl_no_record.setVisibility(View.GONE);
                        swipe_refresh.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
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
                        rl_no_record.setVisibility(View.VISIBLE);
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                    }
                    searching(tabID);
                    gaTrackingPerTab(tabID);
                    visibilityPerTab(tabID);
                }
                break;
            default:
        }
    }

    /**
     * Deletes the current tab's cached rows and its pagination entry for the current event from
     * the local database, then resets paging so the next download starts at page 1 and offset 0.
     * The in-memory lists are untouched, so the screen keeps its rows until they are reloaded.
     */
    private void resetData(){
        if (selectedTab.equalsIgnoreCase("35")) {
            String query = "DELETE FROM Attendee WHERE EventID= '" + mActivity.util.currentevents.eventID + "'";
            mActivity.databaseHandler.ExecuteRequest(query);
            query = "DELETE FROM AttendeePagination WHERE EventID= '" + mActivity.util.currentevents.eventID + "'";
            mActivity.databaseHandler.ExecuteRequest(query);
        }else if (selectedTab.equalsIgnoreCase("36")) {
            String query = "DELETE FROM GroupAttendee WHERE EventID = '" + mActivity.util.currentevents.eventID + "'";
            mActivity.databaseHandler.ExecuteRequest(query);
            query = "DELETE FROM EntityPagination WHERE EventID" +
                    "=\"" + mActivity.util.currentevents.eventID + "\" AND EntityType IN (1)";
            mActivity.databaseHandler.ExecuteRequest(query);
        }else if (selectedTab.equalsIgnoreCase("37")) {
            String query = "DELETE FROM MatchingAttendees WHERE EventID" +
                    "=\"" + mActivity.util.currentevents.eventID + "\"";
            mActivity.databaseHandler.ExecuteRequest(query);
            query = "DELETE FROM EntityPagination WHERE EventID" +
                    "=\"" + mActivity.util.currentevents.eventID + "\" AND EntityType IN (3)";
            mActivity.databaseHandler.ExecuteRequest(query);
        }
        isDetailClick = false;
        offset = 0;
        isLoadMore = true;
    }

    /**
     * Cancels, through cancel(true) after a RUNNING status check, the stored download tasks of the
     * other two tabs. All loaders write the shared offset, limit and list views, so only the
     * refreshing tab should keep working.
     */
    private void resetTask(String tabID){
        switch (tabID) {
            case "35":
                if(attendeeGroupsByEventIDTask!=null){
                    if(attendeeGroupsByEventIDTask.getStatus() == AsyncTask.Status.RUNNING) {
                        attendeeGroupsByEventIDTask.cancel(true);
                    }
                }
                if(attendeeDataByMatchingTask!=null){
                    if(attendeeGroupsByEventIDTask.getStatus() == AsyncTask.Status.RUNNING) {
                        attendeeDataByMatchingTask.cancel(true);
                    }
                }
                break;
            case "36":
                if(attendeeDataByEventIDTask!=null){
                    if(attendeeDataByEventIDTask.getStatus() == AsyncTask.Status.RUNNING) {
                        attendeeDataByEventIDTask.cancel(true);
                    }
                }
                if(attendeeDataByMatchingTask!=null){
                    if(attendeeGroupsByEventIDTask.getStatus() == AsyncTask.Status.RUNNING) {
                        attendeeDataByMatchingTask.cancel(true);
                    }
                }
                break;
            case "37":
                if(attendeeDataByEventIDTask!=null){
                    if(attendeeDataByEventIDTask.getStatus() == AsyncTask.Status.RUNNING) {
                        attendeeDataByEventIDTask.cancel(true);
                    }
                }
                if(attendeeGroupsByEventIDTask!=null){
                    if(attendeeGroupsByEventIDTask.getStatus() == AsyncTask.Status.RUNNING) {
                        attendeeGroupsByEventIDTask.cancel(true);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Clears the search box and all three running flags, then either refreshes the tab from the
     * server or binds what is cached. The server path runs only in paged mode, outside a detail
     * return, online and in the foreground.
     */
    private void populateViewPerTab(String tabID) {
        vw_search.setQuery("", false);
        vw_search.clearFocus();
        // Because the flags are cleared here, the running checks below always pass, so every tab
        // switch in paged mode starts a new download.
        isRunningAttendeeDownloadUpdate = false;
        isRunningAttendeeGroupDownloadUpdate = false;
        isRunningAttendeeMatchingDownloadUpdate = false;
        switch (tabID) {
            case "35":
                if(isAttendeNewApi&& !isDetailClick) {
                    if(UtilClass.isNetworkAvailable(mActivity) && !MainHome_Activity.isApplicationSentToBackground(mActivity) && !isRunningAttendeeDownloadUpdate) {
                        if(mActivity.util.currentevents != null && mActivity.util.user != null){
                            isRunningAttendeeDownloadUpdate = true;
                            if(mAttendees!=null && !mAttendees.isEmpty()) {
                                if(!swipe_refresh.isRefreshing()) {
                                    swipe_refresh.setRefreshing(true);
                                }
                                // Cached rows are bound under the refresh spinner before
                                // resetData, so the list stays visible while its database rows are
                                // deleted and downloaded again.
                                setTabData(tabID);
                            }else{
                                rl_progressBar.setVisibility(View.VISIBLE);
                                rl_no_record.setVisibility(View.GONE);
                                swipe_refresh.setVisibility(View.GONE);
                            }
                            // Wiping the cache and cancelling the other tabs' tasks come before
                            // the new request, so page 1 lands in an empty table.
                            resetData();
                            resetTask(tabID);
                            attendeeDataByEventIDTask = new AttendeeDataByEventIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                                @Override
                                public void completeTask(Object o) {
                                    isRunningAttendeeDownloadUpdate = false;
                                    System.out.println("-------------MORE-----------------");
                                    // Only the first limit rows are reread; later pages arrive
                                    // through load-more.
                                    mAttendees = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, 0, limit, mSortBy, null);
                                    rl_progressBar.setVisibility(View.GONE);
                                    if (swipe_refresh.isRefreshing()) {
                                        swipe_refresh.setRefreshing(false);
                                    }
                                    if (!mAttendees.isEmpty()) {
                                        rl_no_record.setVisibility(View.GONE);
                                        swipe_refresh.setVisibility(View.VISIBLE);
                                    }
                                    setTabData(tabID);
                                }
                            });
                            // Page 1 is requested with revision "0" and sort type "0", matching
                            // the state left by resetData.
                            attendeeDataByEventIDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(1), "0","0", mActivity.util.user.userID);

                        }
                    }else{
                        // Offline or in the background, the cached rows are shown without a
                        // refresh.
                        setTabData(tabID);
                    }
                }else{
                    setTabData(tabID);
                }
                break;
            case "36":
                if(isAttendeNewApi && !isDetailClick) {
                    if(UtilClass.isNetworkAvailable(mActivity) && !MainHome_Activity.isApplicationSentToBackground(mActivity) && !isRunningAttendeeGroupDownloadUpdate) {
                        if(mActivity.util.currentevents != null && mActivity.util.user != null){
                            isRunningAttendeeGroupDownloadUpdate = true;
                            if(mAttendeeGroups!=null && !mAttendeeGroups.isEmpty()) {
                                if(!swipe_refresh.isRefreshing()) {
                                    swipe_refresh.setRefreshing(true);
                                }
                                setTabData(tabID);
                            }else{
                                rl_progressBar.setVisibility(View.VISIBLE);
                                rl_no_record.setVisibility(View.GONE);
                                swipe_refresh.setVisibility(View.GONE);
                            }
                            resetData();
                            resetTask(tabID);
                            attendeeGroupsByEventIDTask = new AttendeeGroupsByEventIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                                @Override
                                public void completeTask(Object o) {
                                    isRunningAttendeeGroupDownloadUpdate = false;
                                    System.out.println("-------------MORE-----------------");
                                    mAttendeeGroups = mActivity.databaseHandler.getAllAttendedGroupsPageData(mActivity.util.currentevents.eventID,0, limit, null);
                                    rl_progressBar.setVisibility(View.GONE);
                                    if (swipe_refresh.isRefreshing()) {
                                        swipe_refresh.setRefreshing(false);
                                    }
                                    if (!mAttendeeGroups.isEmpty()) {
                                        rl_no_record.setVisibility(View.GONE);
                                        swipe_refresh.setVisibility(View.VISIBLE);
                                    }
                                    setTabData(tabID);
                                }
                            });
                            attendeeGroupsByEventIDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(1), "0", "0", mActivity.util.user.userID);

                        }
                    }else{
                        setTabData(tabID);
                    }
                }else{
                    setTabData(tabID);
                }
                break;
            case "37":
                if(isAttendeNewApi && !isDetailClick) {
                    if(UtilClass.isNetworkAvailable(mActivity) && !MainHome_Activity.isApplicationSentToBackground(mActivity) && !isRunningAttendeeMatchingDownloadUpdate) {
                        if(mActivity.util.currentevents != null && mActivity.util.user != null){
                            isRunningAttendeeMatchingDownloadUpdate = true;
                            if(mMatchingAttendeesNew!=null && !mMatchingAttendeesNew.isEmpty()) {
                                if(!swipe_refresh.isRefreshing()) {
                                    swipe_refresh.setRefreshing(true);
                                }
                                setTabData(tabID);
                            }else{
                                rl_progressBar.setVisibility(View.VISIBLE);
                                rl_no_record.setVisibility(View.GONE);
                                swipe_refresh.setVisibility(View.GONE);
                            }
                            resetData();
                            resetTask(tabID);
                            attendeeDataByMatchingTask = new AttendeeDataByMatchingTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                                @Override
                                public void completeTask(Object o) {
                                    isRunningAttendeeMatchingDownloadUpdate = false;
                                    System.out.println("-------------MORE-----------------");
                                    mMatchingAttendeesNew = mActivity.databaseHandler.getAllMatchingAttendeePageData(mActivity.util.currentevents.eventID,  mActivity.util.user.userID,mSortBy, 0, limit);
                                    rl_progressBar.setVisibility(View.GONE);
                                    if (swipe_refresh.isRefreshing()) {
                                        swipe_refresh.setRefreshing(false);
                                    }
                                    if (!mMatchingAttendeesNew.isEmpty()) {
                                        rl_no_record.setVisibility(View.GONE);
                                        swipe_refresh.setVisibility(View.VISIBLE);
                                    }
                                    setTabData(tabID);
                                }
                            });
                            attendeeDataByMatchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(1), "0", "0", mActivity.util.user.userID);

                        }
                    }else{
                        setTabData(tabID);
                    }
                }else{
                    setTabData(tabID);
                }
                break;
            default:
        }

    }

    /**
     * Popping the whole back stack first closes any fragment opened from the previous tab.
     * selectedTab is set before populateViewPerTab because resetData, paging and search all branch
     * on it.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabID = tab.getTag().toString();
                switch (tabID) {
                    case "35":
                        ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        selectedTab = "35";
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    case "36":
                        ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        selectedTab = "36";
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    case "37":
                        ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        selectedTab = "37";
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    default:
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
     * Stores the attendee as the activity's current attendee, then opens MyProfileFragment when it
     * is the signed-in user, and otherwise the attendee detail, but only if the profile view
     * privilege check passes. On tablets the back stack is cleared first and the fragment goes
     * through startTabletDetailsFragment.
     */
    private void callAttendeeDetailView(Attendee attendees,String tabID) {
        vw_search.clearFocus();
        if (attendees != null) {
            mActivity.currentAttendee = attendees;
            // Both IDs must be non-blank; otherwise nothing opens.
            if(!UtilClass.isNullOrBlank(mActivity.util.user.userID) && !UtilClass.isNullOrBlank(attendees.attendeeID)){
                if(mActivity.util.user.userID.equalsIgnoreCase(attendees.attendeeID)){
                    if (((MainHome_Activity) m_activity).util.isTablet) {

                        ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        ((MainHome_Activity) m_activity).util.startTabletDetailsFragment(((MainHome_Activity) m_activity), new MyProfileFragment(), "MyProfileFragment", true, true);
                    } else {
                        mActivity.util.startFragment(AttendeeFragment.this, new MyProfileFragment(), "MyProfileFragment");
                    }
                }else{
                    // Tab "36" passes the attendee ID and a tab index of 1 in a new bundle; any
                    // other tab passes the bundle field as it currently stands, which is null
                    // until something has assigned it.
                    if (tabID.equalsIgnoreCase("36")) {
                        bundle = new Bundle();
                        bundle.putString("FROM_MAtching", attendees.attendeeID);
                        bundle.putInt("tabSeleted", 1);
                        // The privilege check uses a fixed code with the current event and user;
                        // without the privilege, the tap has no visible effect.
                        if (((MainHome_Activity) m_activity).databaseHandler.hasAttendeeProfileViewPrivilege("201805242", ((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID)) {
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
                                fragment.setArguments(bundle);
                                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) m_activity).util.startTabletDetailsFragment(((MainHome_Activity) m_activity), fragment, "AttendesDetail_Fragment", true, true);
                            } else {
                                mActivity.util.startFragment(AttendeeFragment.this, new AttendesDetail_Fragment(), "AttendesDetail_Fragment", bundle);
                            }
                        }
                    } else {
                        if (((MainHome_Activity) m_activity).databaseHandler.hasAttendeeProfileViewPrivilege("201805242", ((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID)) {
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
                                fragment.setArguments(bundle);
                                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) m_activity).util.startTabletDetailsFragment(((MainHome_Activity) m_activity), fragment, "AttendesDetail_Fragment", true, true);
                            } else {
                                mActivity.util.startFragment(AttendeeFragment.this, new AttendesDetail_Fragment(), "AttendesDetail_Fragment", bundle);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks isSingleItemDetailsView so the one-row auto-open does not repeat, then opens the
     * group's member list with GRPID and GRPNAME; paged mode uses the recycler-based fragment.
     */
    private void callAttendeeGroupDetailView(GroupAttendee attendees) {
        vw_search.clearFocus();
        if (attendees != null) {
            isSingleItemDetailsView = true;
            bundle = new Bundle();
            bundle.putString("GRPID", attendees.groupID);
            bundle.putString("GRPNAME", attendees.groupName);
            if(isAttendeNewApi){
                mActivity.util.startFragment(AttendeeFragment.this, new GroupedAttendeeRecycleFragment(), "GroupedAttendeeRecycleFragment", bundle);
            }else {
                mActivity.util.startFragment(AttendeeFragment.this, new GroupedAttendeFragment(), "mGroupedAttendeFragment", bundle);
            }
        }
    }

    private void getBundleValue() {
        getArguments();
    }

    /**
     * Restores the saved list position and rereads the header caption into mHeader_text; the
     * heading view picks it up on the next initValueOfUiElements call.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setNotificationStatus();
        layoutManager.scrollToPositionWithOffset(scrollindex,top);
        mHeader_text = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(12));
        if(UtilClass.IS_NIC){
            csv_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the bookmark locally first and then syncs it to the server. An existing bookmark is
     * deleted and the icon switches to imageUrl; a missing one is inserted and the icon switches
     * to OffsetImageURL. An icon is loaded as SVG when its path ends in .svg and as a bitmap
     * otherwise, and it is hidden when the path is blank. Offline, nothing changes and a toast is
     * shown.
     */
    private void bookmarking(Attendee attendees, final SVGImageView view) {
        final Animation myAnim = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        if (UtilClass.isNetworkAvailable(mActivity)) {
            if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, attendees.attendeeID)) {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    SVG svg = null;
                    Bitmap myBitmap = null;
                    view.setVisibility(View.VISIBLE);
                    if (mBookmarkAppSettings.imageUrl.endsWith(".svg")) {
                        File imgFile = new File(mBookmarkAppSettings.imageUrl);
                        try {
                            // A missing or unreadable SVG file is ignored, leaving the previous
                            // image in the view.
                            svg = SVG.getFromInputStream(new FileInputStream(imgFile));
                        } catch (Exception e) {
                        }
                    } else {
                        // The imageUrl bitmap comes from the stored blob, while the OffsetImageURL
                        // bitmap below is decoded from its file path.
                        myBitmap = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                    }

                    if(svg!=null) {
                        view.setSVG(svg);
                    }else if (myBitmap != null) {
                        view.setImageBitmap(myBitmap);
                    }
                    // The icon is tinted with the branding color twice: as a color filter for
                    // bitmaps and as an SVG fill rule.
                    view.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    view.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                } else {
                    view.setVisibility(View.GONE);
                }
                // The zoom animation plays whether or not an icon could be loaded.
                view.startAnimation(myAnim);
                mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, attendees.attendeeID);
                String text = mActivity.getResources().getString(R.string.bookmark_message_removed);

            } else {
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    SVG svg = null;
                    Bitmap myBitmap = null;
                    view.setVisibility(View.VISIBLE);
                    if (mBookmarkAppSettings.OffsetImageURL.endsWith(".svg")) {
                        File imgFile = new File(mBookmarkAppSettings.OffsetImageURL);
                        try {
                            svg = SVG.getFromInputStream(new FileInputStream(imgFile));
                        } catch (Exception e) {
                        }
                    } else {
                        myBitmap = BitmapFactory.decodeFile(mBookmarkAppSettings.OffsetImageURL);
                    }
                    if(svg!=null) {
                        view.setSVG(svg);
                    }else if (myBitmap != null) {
                        view.setImageBitmap(myBitmap);
                    }
                    view.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                    view.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                } else {
                    view.setVisibility(View.GONE);
                }
                view.startAnimation(myAnim);
                // insertBookmark takes the attendee ID before the user ID, the reverse of
                // deleteBookmark's order.
                mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "5", attendees.attendeeID, mActivity.util.user.userID);
                String text = mActivity.getResources().getString(R.string.bookmark_message_added);
            }
            // sync the bookmark with the server
            BookmarkNew_Task bookmarkTask = new BookmarkNew_Task(mActivity, "", new CompleteTask() {
                @Override
                public void completeTask(Object o) {
                    // Status 1 logs a bookmark and status 2 a removal to analytics. On tablets,
                    // any positive status also notifies the activity's update listener with the
                    // on-screen fragment. A blank or non-positive status does nothing.
                    if (o instanceof ParseBookmarkNew) {
                        ParseBookmarkNew parseBookmarkNew = (ParseBookmarkNew) o;
                        if (!UtilClass.isNullOrBlank(parseBookmarkNew.statusCode)) {
                            int statusCode = Integer.parseInt(parseBookmarkNew.statusCode);
                            if (statusCode > 0) {
                                try {
                                    if (statusCode == 1) {
                                        MyApplication.setGATracking(mActivity, "Attendee", attendees.attendeeName, "BookMark", null);

                                    } else if (statusCode == 2) {
                                        MyApplication.setGATracking(mActivity, "Attendee", attendees.attendeeName, "Remove Bookmark", null);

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
            });
            // Arguments: event ID, user ID, attendee ID and entity type "5", the same type used
            // for the local bookmark rows.
            bookmarkTask.execute(new String[]{mActivity.util.currentevents.eventID, mActivity.util.user.userID, attendees.attendeeID, "5"});

        } else {
            Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Installs one query listener bound to tabID, replacing any earlier one. Submitting searches
     * only tab "35", while text changes search all three tabs. Returning false leaves SearchView's
     * own handling in place.
     */
    private void searching(final String tabID) {
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                switch (tabID) {
                    case "35":
                        attendeeSearchOnDB(query);
                        break;
                    default:
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                switch (tabID) {
                    case "35":
                        attendeeSearchOnDB(query);
                        isSearchClick = false;
                        break;
                    case "36":
                        attendeeGroupSearch(query);
                        break;
                    case "37":
                        attendeeMatchingSearch(query);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * In-memory filter over mAttendees. An attendee matches when the lowercased, trimmed query is
     * a substring of its name, company, designation or simplifiedprofile, checked in that order,
     * so each attendee is added at most once. A null company or designation is skipped, but name
     * and simplifiedprofile must be non-null. A blank query shows the whole list.
     */
    private void attendeeSearch(String query) {
        ArrayList<Attendee> temp_attendees=new ArrayList<> ();
        if (!UtilClass.isNullOrBlank(query)){
            query = query.toLowerCase().trim();
            if (mAttendees != null) {
                recycler_view.setVisibility(View.VISIBLE);
                for (int i = 0; i < mAttendees.size(); i++) {
                    Attendee obj = mAttendees.get(i);
                    if (obj.attendeeName.toLowerCase().indexOf(query) > -1) {
                        temp_attendees.add(obj);
                    } else {
                        if (obj.company != null) {
                            if (obj.company.toLowerCase().indexOf(query) > -1) {
                                temp_attendees.add(obj);
                            } else {
                                if (obj.designation != null) {
                                    if (obj.designation.toLowerCase().indexOf(query) > -1) {
                                        temp_attendees.add(obj);
                                    } else {
                                        if (obj.simplifiedprofile.toLowerCase().indexOf(query) > -1) {
                                            temp_attendees.add(obj);
                                        }
                                    }
                                } else {
                                    if (obj.simplifiedprofile.toLowerCase().indexOf(query) > -1) {
                                        temp_attendees.add(obj);
                                    }
                                }
                            }
                        } else {
                            if (obj.designation != null) {
                                if (obj.designation.toLowerCase().indexOf(query) > -1) {
                                    temp_attendees.add(obj);
                                } else {
                                    if (obj.simplifiedprofile.toLowerCase().indexOf(query) > -1) {
                                        temp_attendees.add(obj);
                                    }
                                }
                            } else {
                                if (obj.simplifiedprofile.toLowerCase().indexOf(query) > -1) {
                                    temp_attendees.add(obj);
                                }
                            }
                        }
                    }
                }

            }
        }else if(mAttendees != null) {
            temp_attendees.addAll(mAttendees);
        }
        // Results go through refreshData on the existing adapter, so mAttendeesAdapter must
        // already exist.
        if (!temp_attendees.isEmpty()) {
            mAttendeesAdapter.refreshData(temp_attendees);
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
     * Queries of two or more characters search the local database; with no local hit it falls back
     * to the server when online and otherwise shows no-record. Shorter or blank queries restore
     * the full list: "a" restores, "al" searches. The local variable shadows the field, so results
     * never replace the paged list.
     */
    void attendeeSearchOnDB(String query){

        if (!UtilClass.isNullOrBlank(query)) {
            if(query.length()>1) {
                ArrayList<Attendee> mAttendees = mActivity.databaseHandler.getAllOfflineSearchAttendee(mActivity.util.currentevents.eventID, query);
                if (mAttendees != null && !mAttendees.isEmpty()) {
                    mAttendeesAdapter.refreshData(mAttendees);
                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                    // Marks that the list now shows search results.
                    isSearchClick = true;
                }else{
                    if(UtilClass.isNetworkAvailable(getActivity())) {
                        attendeeSearchWeb(query);
                    }else {
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        rl_no_record.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                ArrayList<Attendee> temp_attendees = new ArrayList<>();
                if (mAttendees != null) {
                    temp_attendees.addAll(mAttendees);
                }
                if (!temp_attendees.isEmpty()) {
                    mAttendeesAdapter.refreshData(temp_attendees);
                    swipe_refresh.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    rl_no_record.setVisibility(View.GONE);
                } else {
                    swipe_refresh.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    rl_no_record.setVisibility(View.VISIBLE);
                }
            }
        }else{
            ArrayList<Attendee> temp_attendees=new ArrayList<> ();
            if (mAttendees != null) {
                temp_attendees.addAll(mAttendees);
            }
            if (!temp_attendees.isEmpty()) {
                mAttendeesAdapter.refreshData(temp_attendees);
                swipe_refresh.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                rl_no_record.setVisibility(View.GONE);
            } else {
                swipe_refresh.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                rl_no_record.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The callback ignores the task's result and reruns the same local query. Results are applied
     * only while the search box is still non-empty, so clearing it during the request keeps the
     * full list.
     */
    void attendeeSearchWeb(final String query){
        rl_progressBar.setVisibility(View.VISIBLE);
        rl_no_record.setVisibility(View.GONE);
        AttendeeDataSearchTask searchTask = new AttendeeDataSearchTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
            @Override
            public void completeTask(Object o) {
                rl_progressBar.setVisibility(View.GONE);
                ArrayList<Attendee> mAttendees = mActivity.databaseHandler.getAllOfflineSearchAttendee(mActivity.util.currentevents.eventID, query);
               if(vw_search.getQuery().length()>0) {
                    if (mAttendees != null && !mAttendees.isEmpty()) {
                        mAttendeesAdapter.refreshData(mAttendees);
                        swipe_refresh.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
                        rl_no_record.setVisibility(View.GONE);
                        isSearchClick = true;
                    }else {
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        rl_no_record.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchTask.execute(mActivity.util.currentevents.eventID, query);
    }

    /**
     * Filters mAttendeeGroups by case-insensitive substring of groupName into the plain group
     * adapter, which exists only when setTabData ran in local mode; a blank query shows every
     * group.
     */
    private void attendeeGroupSearch(String query) {
        ArrayList<GroupAttendee> temp_attendees=new ArrayList<> ();
        ArrayList<String> temp_group_names=new ArrayList<> ();
        if (!UtilClass.isNullOrBlank(query)){
            query = query.toLowerCase().trim();
            if (mAttendeeGroups != null) {
                recycler_view.setVisibility(View.VISIBLE);
                for (int i = 0; i < mAttendeeGroups.size(); i++) {
                    GroupAttendee obj = mAttendeeGroups.get(i);
                    if (obj.groupName.toLowerCase().indexOf(query) > -1) {
                        temp_attendees.add(obj);
                        temp_group_names.add(obj.groupName);
                    }
                }

            }
        }else if(mAttendeeGroups != null) {
            temp_attendees.addAll(mAttendeeGroups);
        }
        if (!temp_attendees.isEmpty()) {
            mAttendeeGroupAdapter.refreshData(temp_attendees);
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
     * Same flow as attendeeSearchWeb; results are shown through the attendee adapter.
     */
    void attendeeGroupSearchWeb(final String query){
        rl_progressBar.setVisibility(View.VISIBLE);
        rl_no_record.setVisibility(View.GONE);
        AttendeeDataSearchTask searchTask = new AttendeeDataSearchTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
            @Override
            public void completeTask(Object o) {
                rl_progressBar.setVisibility(View.GONE);
                ArrayList<Attendee> mAttendees = mActivity.databaseHandler.getAllOfflineSearchAttendee(mActivity.util.currentevents.eventID, query);
                if(vw_search.getQuery().length()>0) {
                    if (mAttendees != null && !mAttendees.isEmpty()) {
                        mAttendeesAdapter.refreshData(mAttendees);
                        swipe_refresh.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
                        rl_no_record.setVisibility(View.GONE);
                        isSearchClick = true;
                    }else {
                        swipe_refresh.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        rl_no_record.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchTask.execute(mActivity.util.currentevents.eventID, query);
    }

    /**
     * Filters matchtempList by name, company and designation, and also by salutation when
     * UtilClass.isSalutationON is set and the salutation is non-empty. Company and designation are
     * read without a null check, so every entry needs both non-null. A blank query shows every
     * match.
     */
    private void attendeeMatchingSearch(String query) {
        ArrayList<Attendee> temp_attendees=new ArrayList<> ();
        if (!UtilClass.isNullOrBlank(query)){
            query = query.toLowerCase().trim();
            if (matchtempList != null) {
                recycler_view.setVisibility(View.VISIBLE);
                for (int i = 0; i < matchtempList.size(); i++) {
                    Attendee obj = matchtempList.get(i);
                    if (obj.attendeeName.toLowerCase().indexOf(query) > -1) {
                        temp_attendees.add(obj);
                    }else{
                        if (obj.company.toLowerCase().indexOf(query) > -1) {
                            temp_attendees.add(obj);
                        }else{
                            if (obj.designation.toLowerCase().indexOf(query) > -1) {
                                temp_attendees.add(obj);
                            }else{
                                if (UtilClass.isSalutationON) {
                                    if (!CommonUtils.isNullOrEmpty(obj.Salutation)) {
                                        if (obj.Salutation.toLowerCase().indexOf(query) > -1) {
                                            temp_attendees.add(obj);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }else if(matchtempList != null) {
            temp_attendees.addAll(matchtempList);
        }
        if (!temp_attendees.isEmpty()) {
            // Results go to the non-paged matching adapter built in setTabData.
            mAttendeesMatchingAdapter.refreshData(temp_attendees);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        } else {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void branding(View view) {
        // Applies the event's header bar color to the tab strip and the letter button, and lets
        // the activity set the main layout's background.
        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        mActivity.setBackground(ll_main);
    }

    /**
     * Builds a bottom-anchored, undimmed, full-width dialog with one round button per letter A to
     * Z plus a clear button. Letters present in UtilClass.quicKScroll get a branded outline and
     * jump the list when tapped; the others are greyed and do nothing.
     */
    private void abcFiltering() {
        mFilterDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);

        String[] indexValues = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter row_main = mFilterDialog.findViewById(R.id.row_main);
        row_main.removeAllViews();
        // Must run before the button loop, since each letter's style depends on the map this call
        // fills.
        abcFilterSelections();
        // Each button is a twelfth of the device width: 1080 px gives 90 px squares.
        int lytwidthheight = UtilClass.getDeviceWidth(m_activity.getApplicationContext()) / 12;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(lytwidthheight, lytwidthheight);
        ImageView clear_btn = new ImageView(m_activity);
        clear_btn.setLayoutParams(layoutParams2);
        clear_btn.setImageResource(R.drawable.clear_filter);
        clear_btn.setContentDescription("Clear filter");
        clear_btn.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
        clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only scrolls back to the top; letter taps never filter rows, so nothing
                // else needs undoing.
                recycler_view.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });
        // j advances in step with i, so both index the same letter.
        int j = 0;
        for (int i = 0; i < indexValues.length; i++) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lytwidthheight, lytwidthheight);
            final TextView tv = new TextView(m_activity);
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable bgShape = new GradientDrawable();
            // A 270 px corner radius is at least half the side of any button up to 540 px, so the
            // outline is drawn as a circle; the stroke is 5 px.
            bgShape.setCornerRadius(270);
            bgShape.setStroke(5, mActivity.util.currentevents.Branding.getIconback());
            if (UtilClass.quicKScroll.get(indexValues[j]) != null) {
                tv.setBackground(bgShape);
                tv.setText(indexValues[j]);
                tv.setTextColor(mActivity.util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(m_activity.getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(indexValues[j]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        String categoryName = tv.getText().toString();
                        // The target row is found by name initial through
                        // getSelectedPositionforFilter, not from the map's stored position, and is
                        // placed 20 px below the top.
                        layoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(categoryName), 20);
                        recycler_view.setLayoutManager(layoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });


            row_main.addView(tv);
            j++;

        }
        row_main.addView(clear_btn);
        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();
    }

    /**
     * Groups mAttendees with DataAttende using mSortBy and records each group's label with its
     * starting row: groups A(3), B(2), C(4) give A→0, B→3, C→5. The map is static and cleared on
     * each call; with a null list it keeps its previous contents.
     */
    private void abcFilterSelections() {

        if (mAttendees != null) {
            DataAttende sortby = new DataAttende(mAttendees, mSortBy);
            List<Pair<String, List<Attendee>>> data = sortby.getAllData();
            UtilClass.quicKScroll.clear();
            int indexposValues = 0;
            for (int count = 0; count < data.size(); count++) {
                if (count == 0) {
                    UtilClass.quicKScroll.put(data.get(count).first, count);

                } else {
                    indexposValues = indexposValues + data.get(count - 1).second.size();
                    UtilClass.quicKScroll.put(data.get(count).first, indexposValues);
                }

            }
        }

    }

    /**
     * Returns the first group whose groupID, not its name, equals the argument ignoring case; null
     * when there is none or the list is empty.
     */
    private GroupAttendee getSelectedGroup(String name) {
        if (mAttendeeGroups != null && !mAttendeeGroups.isEmpty()) {
            for (GroupAttendee items : mAttendeeGroups) {
                if (items != null) {
                    if (items.groupID.equalsIgnoreCase(name)) {
                        return items;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the first attendee whose trimmed last name (sort "1") or first name
     * starts with the letter, or 0 when none does. A name that is empty after trimming makes
     * substring throw. Example: sort "1", letter "M", last names Adams, Lee, Miller gives 2.
     */
    private int getSelectedPositionforFilter(String categoryName) {
        if (mAttendees != null && !mAttendees.isEmpty()) {
            for (Attendee items : mAttendees) {
                if (mSortBy.equalsIgnoreCase("1")) {
                    if (items.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(categoryName)) {
                        return mAttendees.indexOf(items);
                    }
                } else {
                    if (items.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(categoryName)) {
                        return mAttendees.indexOf(items);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Clears the current tab's cached rows and paging state, then starts page 1 of that tab's
     * download with its running flag set; each callback rereads from the database and refreshes
     * the paging adapter in place.
     */
    public void onRefreshService() {
        resetData();
        if (selectedTab.equalsIgnoreCase("35")) {
            isRunningAttendeeDownloadUpdate = true;
            attendeeDataByEventIDTask = new AttendeeDataByEventIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                @Override
                public void completeTask(Object o) {
                    isRunningAttendeeDownloadUpdate = false;
                    System.out.println("-------------MORE-----------------");
                    HashMap<String, Object> map = mActivity.databaseHandler.getAttendeePagination(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                    // limit becomes the stored RecordCount so that one read returns every cached
                    // row; RecordCount 250 sets limit 250, and later load-more steps then advance
                    // offset by 250.
                    limit = (Integer) map.get("RecordCount");
                    mAttendees = mActivity.databaseHandler.getAllOffline50Attendee(mActivity.util.currentevents.eventID, 0, limit, mSortBy, null);
                    if (!mAttendees.isEmpty()) {
                        rl_no_record.setVisibility(View.GONE);
                        swipe_refresh.setVisibility(View.VISIBLE);
                    }
                    mAttendeesAdapter.refreshData(mAttendees);
                    if (swipe_refresh.isRefreshing()) {
                        swipe_refresh.setRefreshing(false);
                    }
                }
            });
            attendeeDataByEventIDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(1), "0","0", mActivity.util.user.userID);
        } else if (selectedTab.equalsIgnoreCase("36")) {
            isRunningAttendeeGroupDownloadUpdate = true;
            attendeeGroupsByEventIDTask = new AttendeeGroupsByEventIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                @Override
                public void completeTask(Object o) {
                    isRunningAttendeeGroupDownloadUpdate = false;
                    System.out.println("-------------MORE-----------------");
                    HashMap<String, Object> map = mActivity.databaseHandler.getEntityPagination("1", mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                    limit = (Integer) map.get("RecordCount");
                    mAttendeeGroups = mActivity.databaseHandler.getAllAttendedGroupsPageData(mActivity.util.currentevents.eventID, 0, limit, null);
                    if (!mAttendeeGroups.isEmpty()) {
                        rl_no_record.setVisibility(View.GONE);
                        swipe_refresh.setVisibility(View.VISIBLE);
                    }
                    mAttendeeGroupPaginationAdapter.refreshData(mAttendeeGroups);
                    if (swipe_refresh.isRefreshing()) {
                        swipe_refresh.setRefreshing(false);
                    }
                }
            });
            attendeeGroupsByEventIDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(1), "0", "0", mActivity.util.user.userID);

        } else if (selectedTab.equalsIgnoreCase("37")) {
            isRunningAttendeeMatchingDownloadUpdate = true;
            attendeeDataByMatchingTask = new AttendeeDataByMatchingTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                @Override
                public void completeTask(Object o) {
                    isRunningAttendeeMatchingDownloadUpdate = false;
                    System.out.println("-------------MORE-----------------");
                    HashMap<String, Object> map = mActivity.databaseHandler.getEntityPagination("1", mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                    limit = (Integer) map.get("RecordCount");
                    mAttendeeGroups = mActivity.databaseHandler.getAllAttendedGroupsPageData(mActivity.util.currentevents.eventID, 0, limit, null);
                    if (!mAttendeeGroups.isEmpty()) {
                        rl_no_record.setVisibility(View.GONE);
                        swipe_refresh.setVisibility(View.VISIBLE);
                    }
                    mAttendeeGroupPaginationAdapter.refreshData(mAttendeeGroups);
                    if (swipe_refresh.isRefreshing()) {
                        swipe_refresh.setRefreshing(false);
                    }
                }
            });
            attendeeDataByMatchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(1), "0", "0", mActivity.util.user.userID);
        }
    }

    /**
     * Acts only when a pagination row exists and its NextPage is 0. It then requests page 0 with
     * the stored revision and sort type; on completion it rereads the database, rebinds the
     * selected tab, resets paging and stops the spinner.
     */
    private void onpageRefresh() {
        HashMap<String, Object> map = mActivity.databaseHandler.getAttendeePagination(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
        int totalPage = 0;
        int currentPage = 0;
        int nextPage = 0;
        String revisionNo = "0";
        String sortType = "0";
        if (map != null) {
            if((Integer) map.get("NextPage")==0) {
                totalPage = (Integer) map.get("TotalPage");
                currentPage = (Integer) map.get("CurrentPage");
                nextPage = (Integer) map.get("NextPage");
                revisionNo = (String) map.get("RevisionNo");
                sortType = (String) map.get("SortType");

                AttendeeDataByEventIDTask task = new AttendeeDataByEventIDTask(mActivity, mActivity.databaseHandler, new CompleteTask() {
                    @Override
                    public void completeTask(Object o) {
                        initDataBase();
                        populateViewPerTab(selectedTab);
                        isDetailClick = false;
                        offset = 0;
                        isLoadMore = true;
                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                    }
                });
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, String.valueOf(0), revisionNo, sortType, mActivity.util.user.userID);

            }
        }
    }

    /**
     * Pull-to-refresh handler. Paged mode downloads again when online and just stops the spinner
     * when offline. Local mode only rereads the local database and rebinds, yet still requires a
     * connection and shows a toast without one.
     */
    @Override
    public void onRefresh() {
        if(isAttendeNewApi) {

            if (UtilClass.isNetworkAvailable(mActivity)) {
                onRefreshService();
            } else {
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
            }
        }else{
            if (UtilClass.isNetworkAvailable(mActivity)) {
                initDataBase();
                populateViewPerTab(selectedTab);
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                isDetailClick = false;
                offset = 0;
                isLoadMore = true;
            } else {
                Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Reports the analytics screen name for the tab; the names show that "35" is the full attendee
     * list, "36" the groups and "37" the matching list.
     */
    private void gaTrackingPerTab(String tabID){
        switch (tabID){
            case "35":
                MyApplication.setScreenNameGa((MainHome_Activity) m_activity,"Attendees-All");
                break;
            case "36":
                MyApplication.setScreenNameGa((MainHome_Activity) m_activity,"Attendees-Group");
                break;
            case "37":
                MyApplication.setScreenNameGa((MainHome_Activity) m_activity,"Attendees-Matching");
                break;
            default:
        }
    }

    /**
     * Stops the snapshot listener along with the view, so no status updates reach adapters of a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeFireStoreListener();
    }
}
