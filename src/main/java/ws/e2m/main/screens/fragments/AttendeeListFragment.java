/*
 * Shows the current event's attendees as a paged, searchable list read from the local database,
 * with group or interest filter chips, live online-status dots and a CSV export menu. onCreateView
 * wires the views, starts the background fetch of export options and calls initdb, which loads the
 * first page through populateList and builds the chips. Scrolling to the end calls doLoadMore,
 * which grows attenData by limit rows at a time. The filter state lives in the shared util object,
 * so every load, count and search checks the same fields in the same order: no filter, then group,
 * then interest. Firestore status changes flow into userOnlineStatus and on to the adapter.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.FilterAttendeeRecycleviewAdapter;
import ws.e2m.main.asynctask.DownloadCVSFileFromURL;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.AttendeeCSVOption;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.FilteredAttendee;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

/**
 * As the refresh listener it handles pull-to-refresh; as the click listener it serves the home
 * button, the header's right button, the filter icon and the letter label. The ChangeBrand
 * contract supplies branding(View).
 */
public class AttendeeListFragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener {

    private View view;
    private ImageView homebtn;
    private HashMap<String, String> type;
    /**
     * Name display format setting for the event. It is read in onCreateView and read again before
     * each new adapter in updateData, then handed to FilterAttendeeRecycleviewAdapter.
     */
    String displayFormat = "";
    private EditText edtxt_search;
    /**
     * Backing list for the adapter. It holds the rows loaded so far and, while a page loads, a
     * null placeholder at its end. Searches show copies or database results but leave this list
     * untouched, so clearing the search brings back every page already loaded.
     */
    private ArrayList<FilteredAttendee> attenData;
    private UtilClass util;
    private TextView txt_topHeading;
    private ImageView csv_btn;
    private RelativeLayout bell_rell;
    private String filterBygroup = "", filterMatchingTags = "";
    private Dialog mFilterDialog;
    public Dialog mDialog;
    /**
     * Set when a row opens a profile or detail screen. populateList then reloads limit + offset
     * rows instead of one page, so the user comes back to every page loaded earlier. initdb clears
     * it after that load.
     */
    boolean isDetailClick = false;
    private boolean to_meeting = false;
    /**
     * Read and written by no method shown here.
     */
    int scrollindex = 0;
    int top = 0;
    private List<Pair<String, List<MatchCategoryCollection>>> pList;
    private ImageView iv_filter;
    private boolean hasFilterTabs = false;
    private boolean isSingleItemDetailsView = false;
    private GeneralSwipeRefreshLayout swipeLayout;
    /**
     * Row offset of the last page requested. doLoadMore adds limit to it before each fetch. The
     * filter dialog, a chip's cancel button and pull-to-refresh set it back to 0.
     */
    int offset = 0;
    /**
     * Page size for every database fetch, and the step by which offset moves.
     */
    int limit = 50;
    private DataBaseHandler databaseHandler;
    private LinearLayout ll_no_result, ll_filtercontainer;
    /**
     * Load-more gate. The scroll listener clears it before calling doLoadMore, and the delayed
     * page load sets it again. When the count shows no more rows, doLoadMore returns without
     * setting it, so it stays false until a refresh, the filter dialog or a chip's cancel resets
     * it.
     */
    boolean isLoadMore = true;
    private InputMethodManager imm;
    private TextView txt_abc;
    RecyclerView recycler_view;
    LinearLayoutManager layoutManager;
    Button upld_vid_take, upld_lib;
    LinearLayout dialog_upload;
    Activity m_activity;
    private ArrayList<AppSettings> alltabSettings;
    private HorizontalScrollView hoizontal_filter;
    private LinearLayout ll_horizontal;
    private MainHome_Activity activity;
    FilterAttendeeRecycleviewAdapter mAttendeesAdapter;
    String mSortBy;
    /**
     * Export choices parsed by fetchData on a background thread and read by
     * createAttendeeOptionsPopup. It is null until the request finishes, and the popup shows
     * nothing in that case.
     */
    private ArrayList<AttendeeCSVOption> attendeeCSVOptions;
    /**
     * The export option tapped last. It is kept in a field so onRequestPermissionsResult can
     * finish the same choice once storage permission is granted.
     */
    AttendeeCSVOption objAttendeeCSVOption;

    /**
     * Request code that links the storage permission request made from the export popup to its
     * result in onRequestPermissionsResult.
     */
    private final int PERMISSION_INT_STORAGE_UPLD_LIB = 3215;
    /**
     * Maps a user id string to the last status number received from Firestore. Both new adapters
     * receive it, and listenFireStoreData pushes it after each snapshot.
     */
    Map<String, Integer> userOnlineStatus = new HashMap<>();

    public AttendeeListFragment() {
    }

    @Override
    public void onAttach(Context mcontext) {
        // The host activity is kept because onCreateView casts it to MainHome_Activity to reach
        // the shared database handler, util and header views.
        super.onAttach(mcontext);
        if (mcontext instanceof Activity) {
            this.m_activity = (Activity) mcontext;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.attendes_list_fragment, container, false);
        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // From here on the fragment reaches the shared database handler and util object through
        // the host activity. Both must be set up before this view is created.
        activity = (MainHome_Activity) this.m_activity;
        this.databaseHandler = activity.databaseHandler;
        this.util = activity.util;
        Bundle b = getArguments();
        if (b != null) {
            // The NAVIGATE_MEETING flag is stored in to_meeting only when the arguments carry that
            // key, and nothing else in this class reads it.
            if (b.containsKey("NAVIGATE_MEETING")) {
                to_meeting = b.getBoolean("NAVIGATE_MEETING");
            }
        }

        recycler_view = view.findViewById(R.id.recycler_view);
        // The layout manager and scroll listener must exist before initdb sets an adapter, because
        // the load-more check reads layoutManager.
        initRecyclerView();
        txt_topHeading = m_activity.findViewById(R.id.txt_topHeading);
        final LinearLayout ll_main_attendees_list = view.findViewById(R.id.ll_main_attendees_list);

        ((MainHome_Activity) m_activity).setBackground(ll_main_attendees_list);

        homebtn = m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);

        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        ll_filtercontainer = view.findViewById(R.id.ll_filtercontainer);

        ll_no_result = view.findViewById(R.id.ll_no_result);
        edtxt_search = view.findViewById(R.id.edtxt_search);
        final Drawable drawable = edtxt_search.getBackground(); // get current EditText drawable
        // mutate() gives this EditText its own copy of the background before tinting it black, so
        // other views sharing the same drawable keep their colour.
        drawable.mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP); // change the drawable color
        iv_filter = view.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.VISIBLE);
        iv_filter.setContentDescription("Filter");
        iv_filter.setOnClickListener(this);

        hoizontal_filter = view.findViewById(R.id.hoizontal_filter);
        ll_horizontal = view.findViewById(R.id.ll_horizontal);

        // btn_right belongs to the activity's shared header, not this layout. Here it is hidden,
        // given the download icon and routed to this fragment's onClick. onResume and onPause turn
        // it on and off when UtilClass.IS_NIC is set.
        csv_btn = m_activity.findViewById(R.id.btn_right);
        csv_btn.setVisibility(View.GONE);
        csv_btn.setImageResource(R.drawable.download_csv);
        csv_btn.setContentDescription("Download CSV file");
        csv_btn.setOnClickListener(this);
        csv_btn.setColorFilter(Color.WHITE);

        txt_abc = view.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.GONE);
        txt_abc.setOnClickListener(this);
        // The export button appears only when UtilClass.IS_NIC is true. onResume repeats the check
        // because onPause hides the button again.
        if (UtilClass.IS_NIC) {
            csv_btn.setVisibility(View.VISIBLE);
        }

        bell_rell = m_activity.findViewById(R.id.bell_rell);

        ((MainHome_Activity) m_activity).setNotificationStatus();
        //GA Tracking
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Attendees-All");

        this.displayFormat = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);

        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The search key only hides the keyboard. Each keystroke already searches through the
        // TextWatcher below, so the action does no lookup of its own.
        edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (m_activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;

            }
        });
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence searchstr, int start, int before, int count) {
                String S = searchstr.toString();
                // Runs a database search on every edit. Inputs of zero or one character restore
                // the loaded pages, so a search starts only from the second character.
                attendeeSearchOnDB(S);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The screen title comes from the database header caption for this event and list code.
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));

        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // This reports that the child can scroll up when the first child is partly above the top,
        // so pull-to-refresh only starts when the list sits exactly at its top or is empty.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // recycler_view.getChildAt(0) is called twice; when the list has no children the
                // first null check stops the chain before getTop().
                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0;
            }
        });

        this.displayFormat = this.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", util.currentevents.eventID);
        // Starts the export-options request first. Its progress dialog shows while initdb fills
        // the list on the main thread.
        fetchData();
        initdb();
        branding(view);
        return view;
    }

    /**
     * Subscribes once to status documents whose event_id equals the current event id as an
     * integer. A second call while the registration is held does nothing. A non-numeric event id
     * makes Integer.parseInt throw before any listener is added.
     */
    void listenFireStoreData() {
        if (fireStoreDataListener == null) {
            fireStoreDataListener = activity.dbFireStore.collection("app-user-status").whereEqualTo("event_id", Integer.parseInt(activity.util.currentevents.eventID))
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot value,
                                            @Nullable FirebaseFirestoreException error) {
                            // A failed snapshot is dropped and the map keeps its last known
                            // statuses.
                            if (error != null) {
                                return;
                            }
                            for (DocumentChange dc : value.getDocumentChanges()) {
                                QueryDocumentSnapshot objDocument = dc.getDocument();
                                switch (dc.getType()) {
                                    // An added or modified document stores its status under its
                                    // user_id. A missing status is stored as 0, and a document
                                    // without user_id is skipped. Both cases run the same steps.
                                    case ADDED:
                                        String user_id = null;
                                        int status = 0;
                                        if (objDocument.get("user_id") != null) {
                                            user_id = objDocument.get("user_id").toString();
                                        }
                                        if (objDocument.get("status") != null) {
                                            status = Integer.parseInt(objDocument.get("status").toString());
                                        }
                                        if (user_id != null) {
                                            userOnlineStatus.put(user_id, status);
                                        }
                                        break;
                                    case MODIFIED:
                                        user_id = null;
                                        status = 0;
                                        if (objDocument.get("user_id") != null) {
                                            user_id = objDocument.get("user_id").toString();
                                        }
                                        if (objDocument.get("status") != null) {
                                            status = Integer.parseInt(objDocument.get("status").toString());
                                        }
                                        if (user_id != null) {
                                            userOnlineStatus.put(user_id, status);
                                        }
                                        break;
                                    // A removed document deletes only its user from the map, so
                                    // that user has no entry the next time the adapter reads it.
                                    case REMOVED:
                                        user_id = null;
                                        status = 0;
                                        if (objDocument.get("user_id") != null) {
                                            user_id = objDocument.get("user_id").toString();
                                        }
                                        if (user_id != null) {
                                            userOnlineStatus.remove(user_id);
                                        }
                                        break;
                                }
                            }
                            // The full map is handed over after each batch of changes, not per
                            // document. Before populateList has built an adapter, updates only
                            // collect in the map, and populateList applies them once it creates
                            // one.
                            if (mAttendeesAdapter != null) {
                                mAttendeesAdapter.updateOnlineStatus(userOnlineStatus);
                            }
                        }
                    });
        }
    }

    /**
     * Removes the Firestore registration and clears the field, so a later listenFireStoreData call
     * registers again. onDestroyView calls this so no snapshot reaches a fragment without views.
     */
    void closeFireStoreListener() {
        if (fireStoreDataListener != null) {
            fireStoreDataListener.remove();
        }
        fireStoreDataListener = null;
    }

    ListenerRegistration fireStoreDataListener;

    /**
     * Searches the database under the active filter, or shows the loaded pages again for short
     * input. The filter branch order matches doLoadMore and populateList: both saved filters blank
     * means ALL, a saved group wins over interests, and only then is the interest keyword list
     * used. Matches go to the adapter through refreshData; an empty or null result hides the list
     * and shows the no-result panel.
     */
    void attendeeSearchOnDB(String search) {
        ArrayList<FilteredAttendee> objAttendee = null;
        // Example: "a" falls through to the else branch and shows attenData, while "an" runs the
        // database search.
        if (!UtilClass.isNullOrBlank(search) && search.length() > 1) {
            if (UtilClass.isNullOrBlank(util.filterGroupSave) && UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                // For ALL
                objAttendee = databaseHandler.getAllOfflineFilteredSearchAttendee(activity.util.currentevents.eventID, "",
                        "", "" + "ALL", search);
            } else if (!UtilClass.isNullOrBlank(util.filterGroupSave)) {
                // Group
                objAttendee = databaseHandler.getAllOfflineFilteredSearchAttendee(activity.util.currentevents.eventID, "",
                        "" + util.filterGroupSave, "" + "GROUP", search);
            } else if (!UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                // Interest
                objAttendee = databaseHandler.getAllOfflineFilteredSearchAttendee(activity.util.currentevents.eventID,
                        "" + util.filterMatchKeywordSave, "", "" + "MATCH", search);
            }
            if (objAttendee != null && !objAttendee.isEmpty()) {

                mAttendeesAdapter.refreshData(objAttendee);
                swipeLayout.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                swipeLayout.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        } else {
            // A fresh copy of attenData is handed to the adapter, so the adapter's later changes
            // leave the paging list untouched.
            objAttendee = new ArrayList<>();
            if (attenData != null) {
                objAttendee.addAll(attenData);
            }
            if (!objAttendee.isEmpty()) {
                mAttendeesAdapter.refreshData(objAttendee);
                swipeLayout.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.VISIBLE);

                ll_no_result.setVisibility(View.GONE);
            } else {
                swipeLayout.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Vertical list with a scroll listener that asks for the next page once the last row is fully
     * on screen.
     */
    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(m_activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 50 rows, index 49 fully visible becomes 50 after the increment and
                // equals the item count, so the next page is requested. The check runs only while
                // the search box is empty, because search results are not paged.
                int lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                if (edtxt_search.getText().toString().length() == 0) {
                    if (lastCompletelyVisibleItem > -1) {
                        lastCompletelyVisibleItem += 1;
                        if (totalItemCount == lastCompletelyVisibleItem) {
                            if (isLoadMore) {
                                // The flag is cleared before the load starts, so further scroll
                                // events during the 100 ms delay in doLoadMore cannot queue a
                                // second page.
                                isLoadMore = false;
                                doLoadMore();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Counts the rows that match the active filter. If more exist than the adapter shows, it adds
     * a null placeholder row, scrolls to it, and 100 ms later fetches the next page at offset +
     * limit. It then swaps the placeholder for the new rows. Example with limit 50 and 120
     * matches: 50 shown, then offset 50 gives 100, then offset 100 adds the last 20. At 120 the
     * count is no longer larger, and nothing is added.
     */
    void doLoadMore() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                long totalCount = 0;

                if (UtilClass.isNullOrBlank(util.filterGroupSave) && UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                    //Note : For ALL
                    totalCount = databaseHandler.fetchFilteredAttendeesCount(activity.util.currentevents.eventID, "", "",
                            "" + "ALL");
                } else if (!UtilClass.isNullOrBlank(util.filterGroupSave)) {
                    //Note : For GROUP
                    totalCount = databaseHandler.fetchFilteredAttendeesCount(activity.util.currentevents.eventID, "",
                            "" + util.filterGroupSave, "" + "GROUP");
                } else if (!UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                    //For Interests
                    totalCount = databaseHandler.fetchFilteredAttendeesCount(activity.util.currentevents.eventID,
                            "" + util.filterMatchKeywordSave, "", "" + "MATCH");
                }
                // currentSize is the adapter's count, and the placeholder goes into attenData at
                // that index. This relies on attenData holding the same number of rows the adapter
                // shows.
                int currentSize = mAttendeesAdapter.getItemCount();
                if (totalCount > currentSize) {
                    //Add placeholder row
                    attenData.add(currentSize, null);
                    mAttendeesAdapter.notifyItemInserted(currentSize);
                    recycler_view.smoothScrollToPosition(currentSize + 1);
                    //Call Function to Load data
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("-------------MORE-----------------");
                            // offset moves forward before the query, so the first load more asks
                            // for rows from offset 50 when limit is 50.
                            offset += limit;
                            ArrayList<FilteredAttendee> data = null;
                            if (UtilClass.isNullOrBlank(util.filterGroupSave) && UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                                data = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID, "", "",
                                        "" + "ALL", offset, limit);
                            } else if (!UtilClass.isNullOrBlank(util.filterGroupSave)) {
                                data = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID, "",
                                        "" + util.filterGroupSave, "" + "GROUP", offset, limit);
                            } else if (!UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                                data = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID,
                                        "" + util.filterMatchKeywordSave, "", "" + "MATCH", offset, limit);
                            }
                            //Remove the placeholder item and append the new data
                            attenData.remove(currentSize);
                            if (data != null) {
                                attenData.addAll(data);
                            }
                            mAttendeesAdapter.refreshData(attenData);
                            // The gate opens only after the new rows are in the adapter, so the
                            // next scroll to the end counts from the grown list.
                            isLoadMore = true;
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Builds the export dialog with one tappable row per option and a 1 px divider between rows
     * but not after the last. Each row carries its option as the view tag. If the options have not
     * arrived or are empty, it returns before show() and no dialog appears.
     */
    private void createAttendeeOptionsPopup() {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.choose_csv_dialog);
        dialog_upload = mDialog.findViewById(R.id.dialog_upload);
        if (dialog_upload.getChildCount() > 0) {
            dialog_upload.removeAllViews();
        }
        if (attendeeCSVOptions == null || attendeeCSVOptions.isEmpty()) {
            return;
        }

        View view1 = null;
        LinearLayout lp_vid_life;
        for (AttendeeCSVOption csvOption : attendeeCSVOptions) {
            LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            parms1.setLayoutDirection(1);
            lp_vid_life = new LinearLayout(getActivity());
            lp_vid_life.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TextView textView1 = new TextView(getActivity());
            textView1.setBackgroundColor(getResources().getColor(R.color.white));
            textView1.setPadding(10, 30, 10, 30);
            textView1.setText(csvOption.displayName);
            textView1.setGravity(Gravity.CENTER);
            textView1.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bgn_btn_font));
            lp_vid_life.addView(textView1, parms2);
            lp_vid_life.setTag(csvOption);
            // Add View for Divider line
            LinearLayout.LayoutParams parms4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            view1 = new View(getActivity());
            view1.setBackgroundColor(getActivity().getResources().getColor(R.color.cs_grey_dark));
            // indexOf finds this option's place in the list. Only when it is not the last index is
            // a divider added below the row.
            int index = attendeeCSVOptions.indexOf(csvOption);
            dialog_upload.addView(lp_vid_life, parms1);
            if (((attendeeCSVOptions.size() - 1) != index)) {
                dialog_upload.addView(view1, parms4);
            }
            mDialog.show();

            lp_vid_life.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The option is saved in a field before the permission check. If the check has
                    // to ask the user, onRequestPermissionsResult picks up this same option and
                    // runs the same two branches.
                    objAttendeeCSVOption = (AttendeeCSVOption) v.getTag();
                    if (objAttendeeCSVOption != null) {
                        mDialog.dismiss();
                        if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), AttendeeListFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_LIB, getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {
                            // Values for the next screen go through static UtilClass fields: file
                            // URL, a display name plus extension as the file name, and the
                            // extension. With a splash image the banner screen opens through
                            // downloadCSV(true); without one the plain download screen opens.
                            // Tablets add it to the list pane; phones push it over this fragment.
                            if (!UtilClass.isNullOrBlank(objAttendeeCSVOption.splashurl)) {
                                UtilClass.defaultCSVImagePath = objAttendeeCSVOption.splashurl;
                                UtilClass.downloadCSVURLPath = objAttendeeCSVOption.fileurl;
                                UtilClass.CSVFileType = objAttendeeCSVOption.displayName + "." + objAttendeeCSVOption.filetype;
                                UtilClass.fileExtension = objAttendeeCSVOption.filetype;
                                downloadCSV(true);
                            } else {
                                CSVDownloadScreenFragment mCSVDownloadScreenFragment = new CSVDownloadScreenFragment();
                                UtilClass.defaultCSVImagePath = "";
                                UtilClass.downloadCSVURLPath = objAttendeeCSVOption.fileurl;
                                UtilClass.CSVFileType = objAttendeeCSVOption.displayName + "." + objAttendeeCSVOption.filetype;
                                UtilClass.fileExtension = objAttendeeCSVOption.filetype;

                                if (((MainHome_Activity) m_activity).util.isTablet) {
                                    ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mCSVDownloadScreenFragment, "mCSVDownloadScreenFragment", false, null, null);
                                } else {
                                    Bundle args = new Bundle();
                                    activity.util.startFragment(AttendeeListFragment.this, mCSVDownloadScreenFragment, "mCSVDownloadScreenFragment", args);
                                }
                            }
                        }
                    }
                }
            });


        }
    }

    /**
     * The shared notification status is refreshed, and the export button comes back for IS_NIC
     * builds, because onPause hid it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
        if (UtilClass.IS_NIC) {
            csv_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared bell and export button belong to the activity header. They are hidden here so
     * screens shown next do not inherit them.
     */
    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
        if (UtilClass.IS_NIC) {
            csv_btn.setVisibility(View.GONE);

        }
    }


    /*
     *
     * Open Attendee Filter dialog
     * */
    private void openFilterDialog() {
        // Paging is reset before the filter screen opens, so the list returning from it starts
        // again at the first page.
        isDetailClick = false;
        offset = 0;
        isLoadMore = true;
        FilterAttendee_Fragment filterAttendeeList_fragment = new FilterAttendee_Fragment();
        Bundle args = new Bundle();
        activity.util.startFragment(AttendeeListFragment.this, filterAttendeeList_fragment, "mFilterAttendee_Fragment", args);
    }

    /*
     * Loads more rows into the existing list, or rebuilds the attendee list when there is no adapter yet
     * */
    public void updateData() {
        // Posted so the work runs after the current frame on the main thread. isAdded() then skips
        // it if the fragment has left in the meantime.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // With an adapter in place this repeats the scroll listener's end-of-list test
                    // and loads the next page only when isLoadMore allows it. Unlike the listener
                    // it does not clear the flag first.
                    if (mAttendeesAdapter != null) {

                        int lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        int totalItemCount = layoutManager.getItemCount();
                        if (edtxt_search.getText().toString().length() == 0) {
                            if (lastCompletelyVisibleItem > -1) {
                                lastCompletelyVisibleItem += 1;
                                if (totalItemCount == lastCompletelyVisibleItem) {
                                    if (isLoadMore) {
                                        doLoadMore();
                                    }
                                }
                            }
                        }
                    } else {
                        //Note : For ALL
                        if (UtilClass.isNullOrBlank(util.filterGroupSave) && UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                            //Fetch Data from the Database
                            attenData = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID, "", "",
                                    "ALL", 0, limit);
                        } else if (!UtilClass.isNullOrBlank(util.filterGroupSave)) {
                            attenData = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID, "",
                                    "" + util.filterGroupSave, "GROUP", 0, limit);
                        } else if (!UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
                            attenData = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID,
                                    "" + util.filterMatchKeywordSave, "", "MATCH", 0, limit);
                        }

                        // Both views start hidden. Then the list is shown when rows exist, or the
                        // no-result panel when they do not.
                        ll_no_result.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);

                        //Set Attendee Data to the Adapters
                        if (attenData != null && !attenData.isEmpty()) {
                            isDetailClick = false;
                            recycler_view.setVisibility(View.VISIBLE);
                            displayFormat = databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", util.currentevents.eventID);
                            mAttendeesAdapter = new FilterAttendeeRecycleviewAdapter(activity, attenData, displayFormat, new RecycleViewAdapterItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position, Object o) {
                                    if (m_activity.getCurrentFocus() != null) {
                                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                                    }
                                    // A tap on the user's own row opens MyProfileFragment. Any
                                    // other row opens AttendesDetail_Fragment only when the
                                    // database privilege check passes; otherwise the tap only sets
                                    // currentAttendee and tracks the view. On tablets the back
                                    // stack is cleared first so the detail pane holds a single
                                    // screen.
                                    if (o instanceof FilteredAttendee) {
                                        FilteredAttendee objAttendee = (FilteredAttendee) o;
                                        // The chosen attendee goes to the activity's
                                        // currentAttendee, where the profile or detail screen
                                        // opened next can read it, because the Bundle passed along
                                        // stays empty.
                                        activity.currentAttendee = util.getAttendeDetail(objAttendee.attendeeID, databaseHandler);
                                        MyApplication.setGATracking(m_activity, "Attendee", objAttendee.attendeeName, "View attendee", null);
                                        System.out.println("----------ATTENDEE ID:-----" + objAttendee.toString());
                                        isDetailClick = true;
                                        if (activity.util.user != null && activity.util.user.userID.trim().length() > 0 && activity.util.user.userID.equalsIgnoreCase(objAttendee.attendeeID)) {
                                            //profile
                                            if (activity.util.isTablet) {
                                                activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                activity.util.startTabletDetailsFragment(activity, new MyProfileFragment(), "MyProfileFragment", true, true);
                                            } else {
                                                activity.util.startFragment(AttendeeListFragment.this, new MyProfileFragment(), "MyProfileFragment");
                                            }
                                        } else {
                                            Bundle args = new Bundle();
                                            if(activity.databaseHandler.hasAttendeeProfileViewPrivilege("201805242", activity.util.currentevents.eventID,
                                                    activity.util.user != null ? activity.util.user.userID : "")){
                                                if (activity.util.isTablet) {
                                                    AttendesDetail_Fragment objNew = new AttendesDetail_Fragment();
                                                    objNew.setArguments(args);
                                                    activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                    activity.util.startTabletDetailsFragment(activity, objNew, "AttendesDetail_Fragment", true, true);
                                                } else {
                                                    activity.util.startFragment(AttendeeListFragment.this, new AttendesDetail_Fragment(), "AttendesDetail_Fragment", args);
                                                }
                                            }

                                        }

                                    }
                                }
                            });
                            recycler_view.setAdapter(mAttendeesAdapter);
                            if (userOnlineStatus != null && !userOnlineStatus.isEmpty()) {
                                mAttendeesAdapter.updateOnlineStatus(userOnlineStatus);
                            }
                        } else {
                            ll_no_result.setVisibility(View.VISIBLE);
                        }


                    }
                }
            }
        });
    }

    //Populate the list
    void populateList() {
        //Note : For ALL
        if (UtilClass.isNullOrBlank(util.filterGroupSave) && UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
            //Fetch Data from the Database
            int limitToLoad = limit;
            if (isDetailClick) {
                limitToLoad = limit + offset;
            }
            attenData = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID, "", "",
                    "ALL", 0, limitToLoad);
        } else if (!UtilClass.isNullOrBlank(util.filterGroupSave)) {
            int limitToLoad = limit;
            if (isDetailClick) {
                limitToLoad = limit + offset;
            }
            attenData = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID, "",
                    "" + util.filterGroupSave, "GROUP", 0, limitToLoad);
        } else if (!UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
            int limitToLoad = limit;
            if (isDetailClick) {
                limitToLoad = limit + offset;
            }
            attenData = databaseHandler.getAllFiltered50Attendee(activity.util.currentevents.eventID,
                    "" + util.filterMatchKeywordSave, "", "MATCH", 0, limitToLoad);
        }

        // Hidden first, then the list is shown if rows exist or the no-result panel if none do.
        ll_no_result.setVisibility(View.GONE);
        recycler_view.setVisibility(View.GONE);

        //Set Attendee Data to the Adapters
        if (attenData != null && !attenData.isEmpty()) {
            recycler_view.setVisibility(View.VISIBLE);
            // A new adapter is made on every call, so a reload after a filter change or refresh
            // also drops any placeholder row from the old adapter.
            mAttendeesAdapter = new FilterAttendeeRecycleviewAdapter(activity, attenData, displayFormat, new RecycleViewAdapterItemClickListener() {
                @Override
                public void onItemClick(View v, int position, Object o) {
                    if (m_activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    if (o instanceof FilteredAttendee) {
                        FilteredAttendee objAttendee = (FilteredAttendee) o;
                        activity.currentAttendee = util.getAttendeDetail(objAttendee.attendeeID, databaseHandler);
                        MyApplication.setGATracking(m_activity, "Attendee", objAttendee.attendeeName, "View attendee", null);
                        System.out.println("----------ATTENDEE ID:-----" + objAttendee.toString());
                        isDetailClick = true;
                        // The own-profile test needs a non-blank user id that matches the row's
                        // attendee id, ignoring case.
                        if (activity.util.user != null && activity.util.user.userID.trim().length() > 0 && activity.util.user.userID.equalsIgnoreCase(objAttendee.attendeeID)) {
                            //profile
                            if (activity.util.isTablet) {
                                activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                activity.util.startTabletDetailsFragment(activity, new MyProfileFragment(), "MyProfileFragment", true, true);
                            } else {
                                activity.util.startFragment(AttendeeListFragment.this, new MyProfileFragment(), "MyProfileFragment");
                            }
                        } else {
                            Bundle args = new Bundle();
                            // Both an adapter click and a null user reach this call. With no
                            // user, an empty user id is passed.
                            if(activity.databaseHandler.hasAttendeeProfileViewPrivilege("201805242", activity.util.currentevents.eventID,
                                    activity.util.user != null ? activity.util.user.userID : "")){
                                if (activity.util.isTablet) {

                                    AttendesDetail_Fragment objNew = new AttendesDetail_Fragment();
                                    objNew.setArguments(args);
                                    activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    activity.util.startTabletDetailsFragment(activity, objNew, "AttendesDetail_Fragment", true, true);
                                } else {
                                    activity.util.startFragment(AttendeeListFragment.this, new AttendesDetail_Fragment(), "AttendesDetail_Fragment", args);
                                }
                            }

                        }

                    }
                }
            });
            // Statuses that arrived before this adapter existed are applied right away, instead of
            // waiting for the next Firestore change.
            recycler_view.setAdapter(mAttendeesAdapter);
            if (userOnlineStatus != null && !userOnlineStatus.isEmpty()) {
                mAttendeesAdapter.updateOnlineStatus(userOnlineStatus);
            }
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Rebuilds the screen state: the list first, then chips for the saved filter (groups take
     * precedence over interests), then the sort setting and the filter icon's visibility.
     * isDetailClick is cleared last because populateList has to read it first.
     */
    private void initdb() {
        populateList();
        //Keyword Search
        if (!UtilClass.isNullOrBlank(util.filterGroupSave)) {
            //Set Header
            setSearchedKeywordTab(1);
        } else if (!UtilClass.isNullOrBlank(util.filterMatchKeywordSave)) {
            //Set Header
            setSearchedKeywordTab(2);
        }

        mSortBy = activity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", activity.util.currentevents.eventID);
        // The filter icon becomes visible when any setting in this list has option code 36 or 37,
        // compared ignoring case. With no such setting, the icon stays hidden.
        alltabSettings = activity.databaseHandler.getAllSettingsByType(activity.util.currentevents.eventID, "5", "1", "1");

        hasFilterTabs = false;
        txt_abc.setVisibility(View.GONE);
        iv_filter.setVisibility(View.GONE);
        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings objsettings : alltabSettings) {
                if (objsettings != null) {
                    if (objsettings.optionCode.equalsIgnoreCase("36") || objsettings.optionCode.equalsIgnoreCase("37")) {
                        hasFilterTabs = true;
                        iv_filter.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        if (hasFilterTabs) {
            iv_filter.setVisibility(View.VISIBLE);
        } else {
            txt_abc.setVisibility(View.GONE);
        }

        if (isDetailClick) {
            isDetailClick = false;
        }
    }

    /**
     * Rebuilds the chip row from the saved filter. Type 1 uses saved groups and type 2 saved
     * interest ids. A select-all flag gives one "All" chip with key "-1"; otherwise each saved
     * entry gets its own chip. The row stays hidden when no chip is created.
     */
    private void setSearchedKeywordTab(int tabType) {
        hoizontal_filter.setVisibility(View.GONE);
        if (ll_horizontal.getChildCount() > 0) {
            ll_horizontal.removeAllViews();
        }
        //Group
        if (tabType == 1) {
            if (util.selectAllGroupSave) {
                LayoutChild objChild = new LayoutChild();
                objChild.key = "-1";
                objChild.value = "All";
                createSearchKeywordTab(null, objChild, tabType);
            } else {
                if (util.filterGroupSaveObject != null && !util.filterGroupSaveObject.isEmpty()) {
                    for (GroupAttendee objGroup : util.filterGroupSaveObject) {
                        LayoutChild objChild = new LayoutChild();
                        objChild.key = objGroup.groupID;
                        objChild.value = objGroup.groupName;
                        createSearchKeywordTab(objChild.value, objChild, tabType);
                    }
                }
            }
        } else if (tabType == 2) {
            //Interests
            if (util.selectAllTagsSave) {
                LayoutChild objChild = new LayoutChild();
                objChild.key = "-1";
                objChild.value = "All";
                createSearchKeywordTab(null, objChild, tabType);
            } else {
                if (util.filterMatchObjectSave != null && !util.filterMatchObjectSave.isEmpty()) {
                    // Interest names come from the category lists, since the saved interest filter
                    // holds only ids.
                    List<Pair<String, List<MatchCategoryCollection>>> pPList = databaseHandler.getAllAttendeeCatWithHeader(util.currentevents.eventID);
                    for (String id : util.filterMatchObjectSave) {
                        LayoutChild objChild = new LayoutChild();
                        objChild.key = id;
                        objChild.value = getKeyWordName(pPList, id);
                        createSearchKeywordTab(objChild.value, objChild, tabType);
                    }
                }
            }
        }

    }

    /**
     * Scans every category's keyword list in order and returns the first keyword whose ID equals
     * id, ignoring case. It returns an empty string when pList is null or nothing matches, and the
     * chip then shows "All".
     */
    String getKeyWordName(List<Pair<String, List<MatchCategoryCollection>>> pList, String id) {
        String keyName = "";

        if (pList != null) {
            int cnt = pList.size();
            int innercnt = 0;
            for (int index = 0; index < cnt; index++) {
                innercnt = pList.get(index).second.size();
                for (int innerindex = 0; innerindex < innercnt; innerindex++) {
                    MatchCategoryCollection objKeyCol = pList.get(index).second.get(innerindex);
                    if (objKeyCol.ID.equalsIgnoreCase(id)) {
                        return objKeyCol.Keyword;
                    }
                }
            }
        }
        return keyName;
    }

    //Create Interests and Group filter layout tab
    public void createSearchKeywordTab(String txt, LayoutChild objChild, final int tabType) {
        // Each chip is a rounded outline in the header bar colour with the label in the same
        // colour. The LayoutChild in its tag gives the key used when the chip is cancelled.
        hoizontal_filter.setVisibility(View.VISIBLE);
        final View row = m_activity.getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);

        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(8);
        border.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        row.setBackground(border);

        row.setTag(objChild);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        TextView lbl_cat = (TextView) row.findViewById(R.id.tv_Category);
        if (!UtilClass.isNullOrBlank(txt)) {
            lbl_cat.setText(txt);
        } else {
            lbl_cat.setText("All");
        }

        lbl_cat.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        ll_horizontal.addView(row, params);

        View iv_cancelIcon = row.findViewById(R.id.relativeFilter);
        iv_cancelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                (row.findViewById(R.id.relativeFilter)).setVisibility(View.GONE);
                // Reads the LayoutChild that was set as the tag on row.
                LayoutChild objChild = (LayoutChild) row.getTag();
                isDetailClick = false;
                offset = 0;
                isLoadMore = true;
                if (tabType == 1) {
                    //All
                    if (!objChild.key.equalsIgnoreCase("-1")) {
                        int selPos = -1;
                        int size = util.filterGroupSaveObject.size();
                        for (int index = 0; index < size; index++) {
                            if (util.filterGroupSaveObject.get(index).groupID.equalsIgnoreCase(objChild.key)) {
                                selPos = index;
                                break;
                            }
                        }
                        if (selPos > -1) {
                            util.filterGroupSaveObject.remove(selPos);
                        }
                        int rootSize = util.filterGroupSaveObject.size();
                        String selGroupID = "";
                        for (int index = 0; index < rootSize; index++) {
                            if (index > 0) {
                                selGroupID += ",";
                            }
                            selGroupID += util.filterGroupSaveObject.get(index).groupID;
                        }
                        util.filterGroupSave = selGroupID;
                        util.selectAllGroupSave = false;

                        //Remove Interest Sava data for Group
                        util.filterMatchObjectSave = new ArrayList<>();
                        util.filterMatchKeywordSave = "";
                        util.selectAllTagsSave = false;
                    } else {
                        util.filterGroupSave = "";
                        util.filterGroupSaveObject = new ArrayList<>();
                        util.selectAllGroupSave = false;
                        //Remove Interest Sava data for Group
                        util.filterMatchKeywordSave = "";
                        util.filterMatchObjectSave = new ArrayList<>();
                        util.selectAllTagsSave = false;
                    }
                    // Reloads from offset 0, since offset was reset above and isDetailClick is
                    // false.
                    populateList();
                } else if (tabType == 2) {
                    //All
                    if (!objChild.key.equalsIgnoreCase("-1")) {
                        int selPos = -1;
                        int size = util.filterMatchObjectSave.size();
                        for (int index = 0; index < size; index++) {
                            if (util.filterMatchObjectSave.get(index).equalsIgnoreCase(objChild.key)) {
                                selPos = index;
                                break;
                            }
                        }
                        if (selPos > -1) {
                            util.filterMatchObjectSave.remove(selPos);
                        }
                        int rootSize = util.filterMatchObjectSave.size();
                        String selInterestID = "";
                        for (int index = 0; index < rootSize; index++) {
                            if (index > 0) {
                                selInterestID += ",";
                            }
                            selInterestID += util.filterMatchObjectSave.get(index);
                        }
                        util.filterMatchKeywordSave = selInterestID;
                        util.selectAllTagsSave = false;
                        //remove Group Sava data for Interest
                        util.filterGroupSave = "";
                        util.filterGroupSaveObject = new ArrayList<>();
                        util.selectAllGroupSave = false;
                    } else {
                        util.filterGroupSave = "";
                        util.filterGroupSaveObject = new ArrayList<>();
                        util.selectAllGroupSave = false;
                        //remove Group Sava data for Interest
                        util.filterMatchKeywordSave = "";
                        util.filterMatchObjectSave = new ArrayList<>();
                        util.selectAllTagsSave = false;
                    }

                    populateList();

                }

            }
        });
    }

    /**
     * Colours the shared header with the event's top bar colour, and the filter icon and letter
     * label with the header bar colour.
     */
    @Override
    public void branding(View view) {
        View headerLayout = m_activity.findViewById(R.id.include_header);
        ((RelativeLayout) headerLayout).setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        ((ImageView) view.findViewById(R.id.iv_filter)).setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        txt_abc.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    /**
     * true opens the banner download screen that reads the static UtilClass fields set before the
     * call. false downloads the attendee CSV for the current event right here, with no screen
     * change.
     */
    private void downloadCSV(boolean isIcon) {
        if (isIcon) {
            CSVDownladBannerScreenFragment mCSVDownladBannerScreenFragment = new CSVDownladBannerScreenFragment();
            if (activity.util.isTablet) {
                activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                activity.util.startTabletDetailsFragment(activity, mCSVDownladBannerScreenFragment, "mCSVDownladBannerScreenFragment", true, true);
            } else {
                Bundle args = new Bundle();
                activity.util.startFragment(AttendeeListFragment.this, mCSVDownladBannerScreenFragment, "mCSVDownladBannerScreenFragment", args);
            }
        } else {
            if (activity.util.currentevents != null) {
                String url = "https://files.example/special/file/nic/csv/attendee/" + activity.util.currentevents.eventID;
                if (UtilClass.isNetworkAvailable(m_activity) && !UtilClass.isNullOrBlank(url)) {
                    // The file goes to a folder named after the event id with a "5" subfolder, and
                    // both are created before the download. A millisecond timestamp in the file
                    // name keeps each download from overwriting the last one.
                    String dir = UtilClass.getInstance().getCSDirpath("", activity) + activity.util.currentevents.eventID;
                    UtilClass.getInstance().createDir(dir);
                    dir += "/5";
                    UtilClass.getInstance().createDir(dir);
                    String str = System.currentTimeMillis() + "attendefile.csv";
                    String path = dir + "/" + str;
                    DownloadCVSFileFromURL task = new DownloadCVSFileFromURL(activity, url, dir, str, new ProcessTask() {
                        @Override
                        public void completeTask() {
                            // After the task it checks that the file exists, then opens it through
                            // an ACTION_VIEW intent with the MIME type worked out from the path. A
                            // toast shows when no installed app can handle that type.
                            File file = new File(path);
                            if (file.exists()) {
                                String mime = UtilClass.getMimeType(path);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), mime);

                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "There's no compatible app in your device to open the file.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    // Runs on the thread pool executor so the download does not wait behind other
                    // AsyncTasks on the default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id: home toggles the activity's side menu, the header's
        // right button opens the export popup, the icon opens the filter screen and the letter
        // label opens the letter picker.
        switch (v.getId()) {
            case R.id.btn_home:
                activity.toggle();
                break;
            case R.id.btn_right:
                createAttendeeOptionsPopup();
                break;
            case R.id.iv_filter:
                openFilterDialog();
                break;

            case R.id.txt_abc:
                abcFiltering();

        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once because the reload below runs synchronously on the main
        // thread.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        // Clearing the search fires the TextWatcher, which shows attenData before initdb reloads
        // the list from offset 0.
        edtxt_search.setText("");
        isDetailClick = false;
        offset = 0;
        isLoadMore = true;
        initdb();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Uses reflection to set the private mChildFragmentManager field of androidx Fragment to
        // null after detach. If the field is not found or cannot be set, the error is rethrown as
        // a RuntimeException.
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
    //ABC Filtering

    private void abcFiltering() {
        // Bottom-anchored, undimmed dialog with a circle for each letter and a trailing clear icon
        // that only closes the dialog. Letters found in util.quicKScroll get a ring in the event's
        // icon colour; the rest get the faded circle and grey text.
        mFilterDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);

        String allKeys[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter flowlayout = (RowLayoutFilter) mFilterDialog.findViewById(R.id.row_main);
        flowlayout.removeAllViews();
        int screenwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
        // Each circle is one twelfth of the screen width. Example: 1080 px gives 90 px squares for
        // the letters and the clear icon.
        int width = screenwidth / 12;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        ImageView imgClosefilter = new ImageView(getActivity());
        imgClosefilter.setLayoutParams(params);
        imgClosefilter.setImageResource(R.drawable.clear_filter);
        imgClosefilter.setContentDescription("Clear filter");
        imgClosefilter.setColorFilter(activity.util.currentevents.Branding.getIconback());
        imgClosefilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mFilterDialog.dismiss();
            }
        });
        for (int i = 0; i < allKeys.length; i++) {
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    width, width);

            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(tvParams);
            tv.setGravity(Gravity.CENTER);

            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setCornerRadius(270);
            drawable1.setStroke(5, activity.util.currentevents.Branding.getIconback());

            if (activity.util.quicKScroll.get(allKeys[i]) != null) {
                tv.setBackground(drawable1);
                tv.setText(allKeys[i]);

                tv.setTextColor(activity.util.currentevents.Branding.getIconback());

            } else {
                tv.setBackground(activity.getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(allKeys[i]);
                tv.setTextColor(ContextCompat.getColor(getContext(),R.color.greylight));
            }

            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on a letter that has an entry in quicKScroll closes the dialog. Faded
                    // letters do nothing.
                    if (activity.util.quicKScroll.get(tv.getText()) != null) {
                        tv.getText().toString();
                        mFilterDialog.dismiss();
                    }
                }
            });

            flowlayout.addView(tv);

        }

        flowlayout.addView(imgClosefilter);

        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Removing the dim flag and setting dimAmount to 0 keep the list fully visible behind the
        // letter picker.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = LayoutParams.MATCH_PARENT;
        wlp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();


    }

    /**
     * Returns the index of the first loaded attendee whose last name (sort setting "1") or first
     * name, trimmed, starts with val, ignoring case. It returns 0 when no row matches or nothing
     * is loaded.
     */
    private int getSelectedPositionforFilter(String val) {
        if (attenData != null && !attenData.isEmpty()) {
            for (FilteredAttendee obj : attenData) {
                if (mSortBy.equalsIgnoreCase("1")) {
                    if (obj.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(val)) {
                        return attenData.indexOf(obj);
                    }
                } else {
                    if (obj.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(val)) {
                        return attenData.indexOf(obj);
                    }
                }
            }
        }
        return 0;

    }

    public void fetchData() {
        // Shows a non-cancellable progress dialog, requests the export options in the background,
        // and dismisses the dialog when done. The parsed options go straight into
        // attendeeCSVOptions from the worker thread.
        new AsyncTask<Void, String, Void>() {

            HttpManager httpmanager;
            private ProgressDialog progdialog;

            @Override
            public void onPreExecute() {
                progdialog = new ProgressDialog(m_activity, R.style.CustomDialogTheme);
                progdialog.show();
                progdialog.setContentView(R.layout.customdialog);
                progdialog.setCanceledOnTouchOutside(false);
                progdialog.setIndeterminate(false);
                progdialog.setCancelable(false);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                String response = null;
                httpmanager = new HttpManager();

                try {
                    response = httpmanager.sendHttpRequest("/write/NICcsv.json", HttpManager.GET);
                    if (!UtilClass.isNullOrBlank(response)) {

                        try {
                            JSONObject objResultSet = new JSONObject(response);
                            JSONObject jResult = objResultSet != null ? objResultSet.optJSONObject("ResultSet") : null;
                            if (jResult != null) {
                                JSONArray jResultData = jResult.optJSONArray("Data");
                                // The list is created as soon as a ResultSet object is present. A
                                // response without Data gives an empty list rather than null, and
                                // the popup shows nothing either way.
                                attendeeCSVOptions = new ArrayList<>();
                                if (jResultData != null) {
                                    int size = jResultData.length();
                                    int cnt = 0;
                                    for (cnt = 0; cnt < size; cnt++) {
                                        JSONObject obj = jResultData.optJSONObject(cnt);

                                        if (obj != null) {
                                            AttendeeCSVOption objTemp = new AttendeeCSVOption();
                                            objTemp.displayOrder = obj.optString("displayorder");
                                            objTemp.displayName = obj.optString("displayName");
                                            String splashURL = obj.optString("splashurl");
                                            if (!UtilClass.isNullOrBlank(splashURL)) {
                                                // Only the first of several comma-separated splash
                                                // URLs is kept. A relative path gets the files host
                                                // prefix. Example: "/a.png,/b.png" keeps "/a.png"
                                                // and prefixes it.
                                                String list[] = splashURL.split(",");
                                                if (list != null && list.length > 0) {
                                                    splashURL = list[0];
                                                    if (!splashURL.startsWith("https://files.example")) {
                                                        splashURL = "https://files.example" + splashURL;
                                                    }
                                                    objTemp.splashurl = splashURL;
                                                }


                                            }
                                            objTemp.filetype = obj.optString("filetype");
                                            String fileurl = obj.optString("fileurl");
                                            // File URLs get the same host prefix when relative. In
                                            // both branches the "<eventid>" token becomes the
                                            // current event id, so one template serves every
                                            // event.
                                            if (!fileurl.startsWith("https://files.example")) {
                                                fileurl = "https://files.example" + fileurl;
                                                fileurl = fileurl.replace("<eventid>", util.currentevents.eventID);
                                            } else {
                                                fileurl = fileurl.replace("<eventid>", util.currentevents.eventID);
                                            }
                                            objTemp.fileurl = fileurl;
                                            attendeeCSVOptions.add(objTemp);
                                        }

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // keep whatever options were parsed
                        }
                    }
                } catch (CS_Exception e1) {
                    // request failed; no options are loaded
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progdialog != null && progdialog.isShowing()) {
                    progdialog.dismiss();
                }

            }
        }.execute(null, null, null);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_INT_STORAGE_UPLD_LIB:
                // Continues the export only when the first result is granted and an option was
                // saved by the popup tap. A denial leaves the option stored but does nothing. Both
                // branches match the popup's own path after an immediate grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (objAttendeeCSVOption != null) {
                        if (!UtilClass.isNullOrBlank(objAttendeeCSVOption.splashurl)) {
                            UtilClass.defaultCSVImagePath = objAttendeeCSVOption.splashurl;
                            UtilClass.downloadCSVURLPath = objAttendeeCSVOption.fileurl;
                            UtilClass.CSVFileType = objAttendeeCSVOption.displayName + "." + objAttendeeCSVOption.filetype;
                            UtilClass.fileExtension = objAttendeeCSVOption.filetype;
                            downloadCSV(true);
                        } else {
                            CSVDownloadScreenFragment mCSVDownloadScreenFragment = new CSVDownloadScreenFragment();
                            UtilClass.defaultCSVImagePath = "";
                            UtilClass.downloadCSVURLPath = objAttendeeCSVOption.fileurl;
                            UtilClass.CSVFileType = objAttendeeCSVOption.displayName + "." + objAttendeeCSVOption.filetype;
                            UtilClass.fileExtension = objAttendeeCSVOption.filetype;
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mCSVDownloadScreenFragment, "mCSVDownloadScreenFragment", false, null, null);
                            } else {
                                Bundle args = new Bundle();
                                activity.util.startFragment(AttendeeListFragment.this, mCSVDownloadScreenFragment, "mCSVDownloadScreenFragment", args);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The snapshot listener is removed with the view, since its callback updates the adapter
        // of this view.
        closeFireStoreListener();
    }

}
