/*
 * Shows the current event's Q&A sessions for one day: a horizontal strip of dates picks the day
 * and a vertical list shows that day's sessions whose Q&A window has not closed. onCreateView
 * wires the views, then populateQADates loads the dates from the local database. Next,
 * setCurrentDateTimeIndex picks a date and calls populatePollsByDate, which rebuilds the list and
 * scrolls it to a current-session index. Tapping a session opens the question screen directly,
 * refuses it with a toast, or asks the server first. Pull-to-refresh runs two refresh tasks one
 * after the other, then repeats the date and list loading, keeping the fields selectedDate and
 * selectedPollDateIndex as the shared selection.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.PollDateAdapter;
import ws.e2m.main.adapters.QAListAdapter;
import ws.e2m.main.asynctask.CheckSessionQATask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.QA;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseCheckSessionQAResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.RecyclerViewTouchListener;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Listens for clicks on the header buttons, receives branding through ChangeBrand, and handles the
 * pull-to-refresh gesture of swipeLayout.
 */
public class QAList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {


    private RecyclerView rv_allqa;
    boolean isDetailClick = false;
    private LinearLayoutManager layoutManager, completepollslayoutManager, polldatelayoutManager;
    /**
     * Holds the hosting activity. onCreateView dereferences it without a check, so onAttach must
     * have set it.
     */
    private Activity m_activity;
    private View v;
    private ImageView homebtn, btn_right2, btn_right3;
    private LayoutInflater li;
    private UtilClass util;
    /**
     * The same host cast to MainHome_Activity, which supplies util, databaseHandler, the side-menu
     * toggle and the background setter.
     */
    private MainHome_Activity activity;
    private RecyclerView rv_qadates;
    private TabLayout tab_layout;
    private RelativeLayout rl_listview_cont;
    private String selectedTab = "";
    /**
     * Date string in DATE_FORMAT. It is empty until setCurrentDateTimeIndex or a date tap sets it,
     * and it survives refresh, so a refresh keeps the day the user chose.
     */
    private String selectedDate = "";
    private boolean isDetail = false;
    /**
     * Position of selectedDate in all_filter_qa_dates, copied into the date adapter's mCurrentPos
     * to mark the highlighted date.
     */
    private int selectedPollDateIndex = 0;
    /**
     * Stays null when no attendee record is found, and then the date strip is hidden.
     */
    private ArrayList<String> all_filter_qa_dates;
    private static String DATE_FORMAT = "yyyy-MM-dd";
    private LinearLayout ll_no_result, ll_qa_list;
    private PollDateAdapter polldateAdapter;
    private String status = "";

    private ArrayList<QA> qaList;
    /**
     * Filled by getActiveQAList in the same order as the filtered qaList, so a position here
     * matches a list row; passed to getCurrentSessionIndex.
     */
    private ArrayList<Session> qasessionList;
    private ArrayList<AppSettings> alltabSettings;
    private TextView txt_topHeading;

    private RelativeLayout bell_rell;
    private DataBaseHandler databaseHandler;



    private GeneralSwipeRefreshLayout swipeLayout;

    /**
     * Set by populateQADates and read by populatePollsByDate to choose which session query runs.
     */
    boolean isTimeTrackTabAvail = false, isAdminView = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both host references are set only for an Activity context; every later method uses them
        // unguarded.
        if (context instanceof Activity) {
            m_activity = (Activity) context;
            this.activity = (MainHome_Activity) getActivity();

        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        View v = inflater.inflate(R.layout.qa_list_fragment, container,
                false);
        this.util = this.activity.util;

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,
                v);

        // The header buttons belong to the activity and are shared with other screens, which is
        // why onPause and onResume reset their visibility.
        homebtn = (ImageView) m_activity
                .findViewById(R.id.btn_home);

        btn_right2 = (ImageView) m_activity.findViewById(R.id.btn_right2);
        btn_right3 = (ImageView) m_activity.findViewById(R.id.btn_right3);
        btn_right3.setImageResource(R.drawable.filter_photowall);
        btn_right3.setContentDescription("Filter");
        btn_right2.setImageResource(R.drawable.myagenda_search);
        btn_right2.setContentDescription("Search");
        btn_right3.setOnClickListener(this);
        btn_right2.setOnClickListener(this);

        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);

        txt_topHeading = (TextView) m_activity
                .findViewById(R.id.txt_topHeading);
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();

        databaseHandler = activity.databaseHandler;
        // The heading text comes from the database for the current event rather than from a string
        // resource.
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(57)));

        ll_no_result = (LinearLayout) v.findViewById(R.id.ll_no_result);
        ll_qa_list = (LinearLayout) v.findViewById(R.id.ll_qa_list);
        tab_layout = (TabLayout) v.findViewById(R.id.tab_layout);
        layoutManager = new LinearLayoutManager(m_activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        completepollslayoutManager = new LinearLayoutManager(m_activity);
        completepollslayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        // Horizontal and not reversed, so dates run left to right in the order the database
        // returns them.
        polldatelayoutManager = new LinearLayoutManager(m_activity, LinearLayoutManager.HORIZONTAL, false);
        final android.graphics.drawable.Drawable dividerDrawable = ContextCompat.getDrawable(
                getActivity(), R.drawable.myagendadivider);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(dividerDrawable);


        rv_qadates = (RecyclerView) v.findViewById(R.id.rv_qadates);
        rv_qadates.setLayoutManager(polldatelayoutManager);
        rv_qadates.setItemAnimator(new DefaultItemAnimator());

        rl_listview_cont = (RelativeLayout) v.findViewById(R.id.rl_listview_cont);


        rv_allqa = (RecyclerView) v
                .findViewById(R.id.rv_allqa);
        rv_allqa.addItemDecoration(itemDecoration);
        rv_allqa.setLayoutManager(layoutManager);




        // A tap stores the index, moves the highlight and stores selectedDate before
        // populatePollsByDate runs, because that method queries by selectedDate.
        rv_qadates.addOnItemTouchListener(new RecyclerViewTouchListener(getContext(), rv_qadates, new RecyclerViewTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int mCurrentPos) {

                selectedPollDateIndex = mCurrentPos;
                polldateAdapter.mCurrentPos = mCurrentPos;
                rv_qadates.smoothScrollToPosition(selectedPollDateIndex);
                view.setBackgroundResource(R.drawable.bg_circle_hollow);
                polldateAdapter.notifyDataSetChanged();

                // Taps can only reach here when the strip has an adapter, which populateQADates
                // creates only for a non-empty date list.
                selectedDate = all_filter_qa_dates.get(mCurrentPos);

                populatePollsByDate();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        swipeLayout = (GeneralSwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Returning true blocks the pull-to-refresh gesture. Refresh can start when the
                // first row's top is not above the list's top edge, or when there are no rows.
                return rv_allqa.getChildAt(0) != null && rv_allqa.getChildAt(0).getTop() < 0;
            }
        });

        // Given to each new QAListAdapter in populatePollsByDate; both this and the listener set
        // there route a row tap to callDetailsPage.
        clickListener = new QAListAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, QA qa) {
                callDetailsPage(qa);
            }
        };
        // Dates must load first because setCurrentDateTimeIndex reads all_filter_qa_dates to pick
        // the starting day.
        populateQADates();
        setCurrentDateTimeIndex();

        activity.setBackground(ll_qa_list);
        branding(v);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen hides the search and filter buttons and brings back the notification
        // bell for other screens.
        btn_right3.setVisibility(View.GONE);
        btn_right2.setVisibility(View.GONE);
        bell_rell.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        btn_right3.setVisibility(View.GONE);
        // Only search is shown on resume; the filter button stays hidden even though onCreateView
        // gave it an icon.
        btn_right2.setVisibility(View.VISIBLE);
    }

    /**
     * A session flagged active opens directly. Otherwise each paired test reduces to a strict
     * comparison, for example a result of -1 for QAActivatedOn fails the window and shows the
     * toast, while 0 passes. When offline and neither branch applies, the tap has no effect.
     */
    private void callDetailsPage(QA mQA) {
        if (mQA.ActiveSessionQA.trim().equalsIgnoreCase("true")) {
            AskQuestion(mQA);
        } else if (util.compareDateWithCurrentDate(mQA.QAActivatedOn) <= 0 && util.compareDateWithCurrentDate(mQA.QAActivatedOn) != 0
                || util.compareDateWithCurrentDate(mQA.QADeactivatedOn) >= 0 && util.compareDateWithCurrentDate(mQA.QADeactivatedOn) != 0) {
            Toast.makeText(getActivity(), "Q&A is disabled for this Session", Toast.LENGTH_LONG).show();
        } else if (UtilClass.isNetworkAvailable(getActivity())) {
            CheckSessionQATask sessionQATask = new CheckSessionQATask(getActivity(), new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    // The task answers asynchronously, so the fragment may have been detached
                    // meanwhile; without this check getActivity could be null.
                    if (isAdded()) {
                        ParseCheckSessionQAResponse checkSessionQAResponse = (ParseCheckSessionQAResponse) result;
                        // A status code of "1" lets the user ask; any other code shows the
                        // server's own message.
                        if (checkSessionQAResponse.StatusCode.equalsIgnoreCase("1")) {
                            AskQuestion(mQA);
                        } else {
                            Toast.makeText(getActivity(), checkSessionQAResponse.MessageText, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
            sessionQATask.execute(mQA.qaId, util.user.userID);
        }
    }

    /**
     * Passes the session's qaId under the key SESSIONID, records analytics, then adds the question
     * screen to the tablet list pane or replaces this fragment on a phone.
     */
    private void AskQuestion(QA mQA) {
        Bundle mBundle = new Bundle();
        mBundle.putString("SESSIONID", mQA.qaId);
        AskaQuestionCategoryFragment mQuestionCategoryFragment = new AskaQuestionCategoryFragment();
        mQuestionCategoryFragment.setArguments(mBundle);
        MyApplication.setScreenNameGa(activity,
                "Ask a Question");

        MyApplication.setGATracking(activity,
                "Session", UtilClass.sessionName, "Ask a Question",
                null);
        if (util.isTablet) {
            util.startTabletListFragmentAdd(activity, mQuestionCategoryFragment,
                    "AskAQuestion_Fragment", false, null, null);
        } else {
            util.startFragment(this, mQuestionCategoryFragment,
                    "AskAQuestion_Fragment");
        }
    }

    private void populateQADates() {
        // This local list shadows the field of the same name, which stays unassigned. A setting
        // with option code 12 or 13 turns on isTimeTrackTabAvail, and no line here turns it off
        // again, so it stays true for later refreshes.
        ArrayList<AppSettings> alltabSettings = databaseHandler.getAllSettingsByType(
                util.currentevents.eventID, "2", "1", "1");
        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings tab : alltabSettings) {
                if (tab != null) {
                    if (tab.optionCode.equalsIgnoreCase(
                            "12") || tab.optionCode
                            .equalsIgnoreCase("13")) {
                        isTimeTrackTabAvail = true;
                        break;
                    }
                }
            }
        }

        Attendee mAttendee = databaseHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
        if (mAttendee != null) {
            if (!mAttendee.agendaViewType.equalsIgnoreCase("1"))
                isAdminView = true;
            isAdminView = false;
            if (isAdminView)
                isTimeTrackTabAvail = true;
            // Dates are fetched only when the attendee exists; otherwise the list keeps its
            // earlier value.
            all_filter_qa_dates = databaseHandler.getAllQASessionDatesByType(util.currentevents.eventID, util.user.userID, isAdminView, isTimeTrackTabAvail);
        }

        if (all_filter_qa_dates != null && !all_filter_qa_dates.isEmpty()) {
            polldateAdapter = new PollDateAdapter(getActivity(), all_filter_qa_dates);
            rv_qadates.setAdapter(polldateAdapter);
            // A single date gives nothing to choose between, so the strip is hidden while its
            // adapter is still set.
            if (all_filter_qa_dates.size() == 1) {
                rv_qadates.setVisibility(View.GONE);
            } else {
                rv_qadates.setVisibility(View.VISIBLE);
            }
        } else {
            // No adapter is created here, which leaves polldateAdapter null;
            // setSelectedPollDatePosition checks for that.
            rv_qadates.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only the initial choice when no date is selected yet. With three dates and today
     * second, the index becomes 1 and selectedDate becomes today. If today is missing,
     * selectedDate becomes the first date but the index keeps its previous value, 0 on first load.
     */
    private void setCurrentDateTimeIndex() {
        Calendar calobj = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
        String formattedDate = df.format(calobj.getTime());
        if (UtilClass.isNullOrBlank(selectedDate)) {
            // With no dates, selectedDate stays blank and the list is queried with a blank date.
            if (all_filter_qa_dates != null && !all_filter_qa_dates.isEmpty()) {
                if (all_filter_qa_dates.indexOf(formattedDate) > -1) {
                    selectedPollDateIndex = all_filter_qa_dates.indexOf(formattedDate);
                    selectedDate = formattedDate;
                } else {
                    selectedDate = all_filter_qa_dates.get(0);
                }
            }

        }
        rv_qadates.smoothScrollToPosition(selectedPollDateIndex);
        populatePollsByDate();
        setSelectedPollDatePosition();

    }

    private void setSelectedPollDatePosition() {
        // The scroll and highlight run 500 ms later on the calling thread's looper, after the
        // strip has had time to lay out its new adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (polldateAdapter != null) {
                    // The chosen date ends up 20 pixels from the strip's leading edge.
                    polldatelayoutManager.scrollToPositionWithOffset(selectedPollDateIndex, 20);
                    polldateAdapter.mCurrentPos = selectedPollDateIndex;
                    polldateAdapter.notifyDataSetChanged();
                }
            }
        }, 500);
        rv_qadates.setLayoutManager(polldatelayoutManager);
    }

    /**
     * Keeps a session if ActiveSessionQA is true or if its window passes the same test that
     * callDetailsPage applies, so listed rows are the ones that method does not refuse with the
     * toast. It returns an empty list, never null, and rebuilds qasessionList alongside.
     */
    private ArrayList<QA> getActiveQAList(ArrayList<QA> qaList) {
        ArrayList<QA> activeList = new ArrayList<QA>();
        qasessionList = new ArrayList<Session>();
        if (qaList != null && !qaList.isEmpty()) {
            for (QA mQA : qaList) {
                if (mQA.ActiveSessionQA.trim().equalsIgnoreCase("true")) {
                    activeList.add(mQA);
                    qasessionList.add(mQA.mSession);
                } else if (!(util.compareDateWithCurrentDate(mQA.QAActivatedOn) <= 0 && util.compareDateWithCurrentDate(mQA.QAActivatedOn) != 0
                        || util.compareDateWithCurrentDate(mQA.QADeactivatedOn) >= 0 && util.compareDateWithCurrentDate(mQA.QADeactivatedOn) != 0)) {
                    activeList.add(mQA);
                    qasessionList.add(mQA.mSession);
                }
            }
        }
        return activeList;
    }

    private void populatePollsByDate() {
        // With the flag, the query covers every session on the date; without it, only sessions in
        // this user's agenda.
        if (isTimeTrackTabAvail) {
            qaList = databaseHandler.getAllQASessionByDate(util.currentevents.eventID, selectedDate, isAdminView);
            qaList = getActiveQAList(qaList);
        } else {
            qaList = databaseHandler.getMyAgendaSessionQAByDate(util.currentevents.eventID, selectedDate, util.user.userID);
            qaList = getActiveQAList(qaList);
        }
        // A new adapter is built on every date change or refresh; Single mode lets only one row be
        // swiped open at a time.
        qalistAdapter = new QAListAdapter(activity, this,
                qaList, clickListener, false);

        ((QAListAdapter) qalistAdapter).setMode(Attributes.Mode.Single);

        rv_allqa.setAdapter(qalistAdapter);

        ((QAListAdapter)qalistAdapter).setAdapterItemClickListener(new QAListAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, QA qa) {
                callDetailsPage(qa);
            }
        });
        // qaList cannot be null here because getActiveQAList always returns a list, so only
        // emptiness decides which view shows.
        if (qaList != null && !qaList.isEmpty()) {
            ll_no_result.setVisibility(View.GONE);
            rv_allqa.setVisibility(View.VISIBLE);
            // The index is computed against qasessionList, whose order matches the rows, and is
            // kept in a field so the delayed runnable can read it.
            currentlistIndex = activity.databaseHandler.getCurrentSessionIndex("12", util.currentevents.eventID,
                    selectedDate, qasessionList, util.user.userID, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Delayed by 500 ms like the date strip so the new adapter has rows before the
                    // jump.
                    layoutManager.scrollToPositionWithOffset(currentlistIndex, 20);
                }
            }, 500);
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
            rv_allqa.setVisibility(View.GONE);
        }
    }

    private RecyclerView.Adapter qalistAdapter;

    public QAListAdapter.ClickListener clickListener;

    private int currentlistIndex = 0;

    /**
     * Home toggles the side menu and btn_right2 opens search; any other id, including btn_right3,
     * falls through without action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_home) {
            if (id == R.id.btn_right2) {
                QAListSearchFragment meetingSearchFragment = new QAListSearchFragment();

                // Tablets show search in the details pane; phones replace this fragment.
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    ((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
                            ((MainHome_Activity) m_activity), meetingSearchFragment,
                            "meetingSearchViewFragment", true, true);
                } else {
                    activity.util.startFragment(this,
                            meetingSearchFragment,
                            "mQAListSearchFragment");
                }
            }
        } else {
            activity.toggle();
        }
    }


    /**
     * Online, refresh type "1" runs first, and only when it completes does type "3" start. After
     * both finish, the spinner stops and dates and list rebuild. Offline, a toast appears and the
     * rebuild uses local data. Each callback checks isAdded, and any exception still stops the
     * spinner.
     */
    @Override
    public void onRefresh() {
        try {
            if (UtilClass.isNetworkAvailable(m_activity)) {
                RefreshTask refreshTask = new RefreshTask(m_activity, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            RefreshTask refreshTask = new RefreshTask(m_activity, new ProcessTask() {
                                @Override
                                public void completeTask() {
                                    if (isAdded()) {
                                        try {
                                            // The spinner is stopped before repopulating, so an
                                            // exception in the rebuild cannot leave it spinning.
                                            if (swipeLayout.isRefreshing()) {
                                                swipeLayout.setRefreshing(false);
                                            }
                                            populateQADates();
                                            setCurrentDateTimeIndex();
                                        } catch (Exception ex) {
                                            if (swipeLayout.isRefreshing()) {
                                                swipeLayout.setRefreshing(false);
                                            }
                                        }

                                    }
                                }
                            }, false, "3");
                            refreshTask.execute();
                        }

                    }
                }, false, "1");

                refreshTask.execute();
            } else {


                Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT)
                        .show();

                try {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    populateQADates();
                    setCurrentDateTimeIndex();
                } catch (Exception ex) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                }

            }
        } catch (Exception ex) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the private child fragment manager field of the support Fragment by
            // reflection; if that field name is absent or cannot be set, detaching throws a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void branding(View parent) {
        RelativeLayout rl_header = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        rv_qadates.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        tab_layout.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
    }
}
