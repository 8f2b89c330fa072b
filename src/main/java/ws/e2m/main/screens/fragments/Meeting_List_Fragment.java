/*
 * Shows the user's meetings for the current event one day at a time, either as a swipe-refreshable
 * list or as a one-day calendar grid. populateAllData reads sent and received meetings and the
 * attendee and Genuis configurations from activity.databaseHandler. It then builds the ordered
 * list of distinct days, picks one and calls populateMyAgendaSessionByDate. That method filters by
 * day, direction (meetingTypeIndex) and status (meetingFilterIndex) into agendaMeetingByDate and
 * rebuilds whichever view is active; the grid reads the same list back through onMonthChange. The
 * date dialog, the status dialog, the mode icons and pull-to-refresh all set shared fields and
 * then rerun one of those two methods, so the fields must be set before the call.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ws.e2m.calendar.AgendaMeeetingView;
import ws.e2m.calendar.AgendaMeeetingView.EventClickListener;
import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.MonthLoader;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaMeetingViewAdapter;
import ws.e2m.main.adapters.AgendaMeetingViewAdapter.SimpleViewHolder;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click, refresh, calendar-event and month-loader listener, so every one of those
 * callbacks lands in this instance and reads the same shared fields.
 */
public class Meeting_List_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener,
        EventClickListener, MonthLoader.MonthChangeListener {


    String SendTime;
    /**
     * activity and m_activity point to the same host; m_activity is set in onAttach, while
     * activity is the cast made in onCreateView and stays null until then.
     */
    MainHome_Activity activity;
    /**
     * btn_right and homebtn are found through the host activity rather than this fragment's view,
     * which is why onPause, onResume and setVisibility switch them.
     */
    ImageView btn_right, iv_filter, iv_meetinglist, homebtn, iv_meetingGrid, iv_search, iv_export, img_down_agenda;
    Activity m_activity;
    TextView txt_topHeading;
    RelativeLayout bell_rell;
    RelativeLayout rl_meeting_subheader;
    RelativeLayout rl_listview_cont;
    RecyclerView rv_myagenda;
    LinearLayout ll_no_result, ll_normal_search, ll_date_agenda;
    TextView tv_no_result, tv_date_agenda;
    /**
     * Day passed in as SEND_DATE in MM/dd/yyyy form; populateAllData converts it to the yyyy-MM-dd
     * key used by all_filter_dates.
     */
    String sendDate;
    /**
     * Meetings of the selected day that pass the type and status filters. It is rebuilt from
     * scratch on every populateMyAgendaSessionByDate call and shared by the list adapter,
     * onMonthChange and the MEETINGID lookup in onCreateView.
     */
    ArrayList<Meeting> agendaMeetingByDate;
    /**
     * Distinct yyyy-MM-dd days that have at least one meeting, in meeting start order;
     * selectedMyAgendaTabDateIndex indexes into it.
     */
    ArrayList<String> all_filter_dates;
    GeneralSwipeRefreshLayout swipe_container;
    LinearLayoutManager myagendalayoutManager;
    AgendaMeetingViewAdapter agendaMeetingViewAdapter;
    /**
     * One-day calendar grid whose events come from onMonthChange.
     */
    AgendaMeeetingView mWeekView;
    /**
     * Every sent and received meeting for the event, sorted by start; the unfiltered source for
     * each day's list.
     */
    ArrayList<Meeting> allAgendaMeeting;
    /**
     * Both configurations are reloaded by populateAllData and again by setVisibility; they supply
     * status colours, header texts, lab icons and activation end times.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * Activation end instants in epoch milliseconds. They stay 0 until parsed, and a value not
     * later than currentDateTime dims btn_right and blocks the setup flow.
     */
    private long genuiusEndDt, attendeeEndDt, currentDateTime;
    /**
     * Status colours for grid events; each default is replaced by the first comma-separated code
     * in the attendee configuration when one is set.
     */
    int acceptColor = Color.parseColor("#1ca85d"),rejectColor=Color.parseColor("#ff1c2f"),pendingColor=Color.parseColor("#128bb7");
    /**
     * True shows the RecyclerView list, false the one-day AgendaMeeetingView grid.
     */
    boolean ismeetingListVisible = true;
    /**
     * Status filter: -1 (initial) and 0 (cleared) keep every meeting, 1 accepted, 2 declined or
     * canceled, 3 pending, 4 all meetings, 5 set by the all-session option; any value above 0
     * shows the filter-applied icon.
     */
    int meetingFilterIndex = -1;
    /**
     * Direction filter: 0 all, 1 meetings whose RequestedBy is the user, 2 meetings whose
     * RequestedTo is the user. tempMeetingTypeIndex holds a pick made in the status dialog until a
     * status option commits it.
     */
    int meetingTypeIndex = 0;
    int tempMeetingTypeIndex = 0;
    boolean isTypeClick = false;
    /**
     * Index into all_filter_dates of the shown day; populateMyAgendaSessionByDate pulls it back by
     * one when it equals the list size.
     */
    private int selectedMyAgendaTabDateIndex = 0;
    /**
     * Key format for days, shared by the day list, today's lookup and getFormattedDate.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd";
    String selectedDate = "";
    /**
     * Set once the user picks a day in the date dialog; after that, reloads keep that index
     * instead of jumping to SEND_DATE or today.
     */
    private boolean isMyAgendaTabDateHeaderClicked = false;
    String headerTitle = "";
    /**
     * Set before another screen opens; onCreateView skips opening a meeting automatically while it
     * is true and clears it at the end.
     */
    boolean isDetail = false;
    /**
     * True only when the shown day has both meeting-type and session entries; passed to the
     * adapter so it can label them.
     */
    private boolean myAgendaSessionMeetingLabelShow = false;
    /**
     * Request codes matched in onRequestPermissionsResult.
     */
    final int Manifest_Permission_Calendar_Write =4002;
    final int Manifest_Permission_Calendar_Read =4003;


    /**
     * Keeps the host before any view is built; onCreateView and both dialogs use m_activity, so
     * they rely on this having run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());

        View view = inflater.inflate(R.layout.meeting_list_fragment, container,false);
        activity = (MainHome_Activity) m_activity;
        // The home button belongs to the host layout and is shown only when
        // UtilClass.isShowSlidingSideMenu is set.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);
        bell_rell = activity.findViewById(R.id.bell_rell);
        activity.setNotificationStatus();
        txt_topHeading = activity.findViewById(R.id.txt_topHeading);

        myagendalayoutManager = new LinearLayoutManager(m_activity);
        myagendalayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_listview_cont = view.findViewById(R.id.rl_listview_cont);
        rv_myagenda = view.findViewById(R.id.rv_myagenda);
        rv_myagenda.setLayoutManager(myagendalayoutManager);
        ll_no_result = view.findViewById(R.id.ll_no_result);
        tv_no_result = view.findViewById(R.id.tv_no_result);
        ll_normal_search = view.findViewById(R.id.ll_normal_search);
        rl_meeting_subheader = view.findViewById(R.id.rl_meeting_subheader);
        ll_date_agenda = view.findViewById(R.id.ll_date_agenda);
        tv_date_agenda = view.findViewById(R.id.tv_date_agenda);
        img_down_agenda = view.findViewById(R.id.img_down_agenda);
        img_down_agenda.setOnClickListener(this);
        iv_filter = view.findViewById(R.id.iv_filter);
        iv_filter.setOnClickListener(this);
        iv_export = view.findViewById(R.id.iv_export);
        iv_export.setOnClickListener(this);
        iv_meetinglist = view.findViewById(R.id.iv_meetinglist);
        iv_meetinglist.setOnClickListener(this);
        iv_meetingGrid = view.findViewById(R.id.iv_meetingGrid);
        iv_meetingGrid.setOnClickListener(this);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        // The grid shows a single day to match the one-day list; registering the month listener
        // makes it pull its events from onMonthChange.
        mWeekView = (AgendaMeeetingView) view.findViewById(R.id.weekView);
        mWeekView.setNumberOfVisibleDays(1);
        mWeekView.setOverlappingEventGap(5);
        mWeekView.setHeaderRowPadding(0);
        mWeekView.setOnEventClickListener(this);
        // The same light grey fills the background, day, today and header-column areas, so none of
        // them stands apart.
        int gridColor = Color.rgb(247, 247, 247);
        mWeekView.setBackgroundColor(gridColor);
        mWeekView.setDayBackgroundColor(gridColor);
        mWeekView.setTodayBackgroundColor(gridColor);
        mWeekView.setHeaderColumnBackgroundColor(gridColor);
        setupDateTimeInterpreter(false);
        mWeekView.setShowNowLine(true);
        mWeekView.setMonthChangeListener(this);
        // The database is opened just for the caption lookup and closed straight after; the other
        // reads in this class use the same open, read, close bracket.
        activity.databaseHandler.open();
        headerTitle = activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(41));
        activity.databaseHandler.close();
        txt_topHeading.setText(headerTitle);
        // btn_right3 lives in the host toolbar, so its image, description and listener are set
        // again each time this view is built.
        btn_right = m_activity.findViewById(R.id.btn_right3);
        btn_right.setContentDescription("Setup meeting");
        btn_right.setImageResource(R.drawable.btn_set_up_meeting);
        btn_right.setOnClickListener(this);

        // Optional arguments: SEND_DATE preselects a day, SEND_TIME is stored, and MEETINGID names
        // a meeting to open at once.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SEND_DATE"))
                sendDate = bundle.getString("SEND_DATE");
            if (bundle.containsKey("SEND_TIME"))
                SendTime = bundle.getString("SEND_TIME");
            if (bundle.containsKey("MEETINGID"))
                pushMeetingID = bundle.getString("MEETINGID");
        }

        swipe_container = view.findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipe_container.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Pull-to-refresh only when the list is shown and scrolled to its top
                if (!ismeetingListVisible || (rv_myagenda.getChildAt(0) != null && rv_myagenda.getChildAt(0).getTop() < 0))
                    return true;
                else
                    return false;


            }
        });

        // Loads data and builds the views before the automatic opening below, which reads
        // agendaMeetingByDate and the adapter's view holders.
        populateAllData();
        // With a MEETINGID, the meeting is looked up in the shown day by case-insensitive ID; if
        // it is on another day or filtered out, index stays -1 and nothing opens.
        if (pushMeetingID != null) {
            int index = -1;
            if (ismeetingListVisible && !isDetail) {
                if(agendaMeetingByDate!=null){
                    int length = agendaMeetingByDate.size();
                    for (int i = 0; i < length; i++) {
                        if (agendaMeetingByDate.get(i).MeetingID.equalsIgnoreCase(pushMeetingID)) {
                            index = i;
                            break;
                        }
                    }
                }

                if (index > -1) {
                    final int temp = index;
                    // Scrolls after 50 ms and clicks 500 ms later, so the row has been laid out
                    // and bound; findViewHolderForAdapterPosition returns null for a row not laid
                    // out, and the click is then skipped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_myagenda.scrollToPosition(temp);
                            rv_myagenda.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SimpleViewHolder holder = (SimpleViewHolder) rv_myagenda.findViewHolderForAdapterPosition(temp);
                                    if (holder != null) {
                                        holder.swipeLayout.getSurfaceView().performClick();
                                    }
                                }
                            }, 500);
                        }
                    }, 50);

                }
            }

        } else {
            // Without a MEETINGID, a day with exactly one meeting opens that meeting by itself,
            // again only in list mode and not on return from a detail screen.
            if (agendaMeetingByDate != null && agendaMeetingByDate.size() == 1 && !isDetail && ismeetingListVisible) {
                rv_myagenda.postDelayed(new Runnable() {
                    public void run() {
                        if(rv_myagenda.findViewHolderForAdapterPosition(0)!=null){
                            SimpleViewHolder holder = (SimpleViewHolder) rv_myagenda.findViewHolderForAdapterPosition(0);
                            holder.swipeLayout.getSurfaceView().performClick();
                        }
                    }
                }, 500);

            }
        }

        // isDetail is cleared only after both automatic-open checks above have read it.
        branding(view);
        if (isDetail)
            isDetail = false;
        return view;
    }

    /**
     * Rebuilds everything from the database: sent and received meetings, both configurations,
     * status colours, both activation end times, the day list and the chosen day. It then redraws
     * through populateMyAgendaSessionByDate and setVisibility. It runs on view creation, after a
     * refresh and after calendar permission grants.
     */
    void populateAllData() {
        activity.databaseHandler.open();
        allAgendaMeeting = new ArrayList<>();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);

        // Sent and received lists are appended one after the other; their order is settled by the
        // sort further down.
        ArrayList<Meeting> sendArr = activity.databaseHandler.getAllMeeting(activity.util.currentevents.eventID,
                activity.util.user.userID, "SENDER", null, true);
        if (sendArr != null && !sendArr.isEmpty())
            allAgendaMeeting.addAll(sendArr);
        sendArr = activity.databaseHandler.getAllMeeting(activity.util.currentevents.eventID,
                activity.util.user.userID, "RECEIVER", null, true);
        if (sendArr != null && !sendArr.isEmpty())
            allAgendaMeeting.addAll(sendArr);
        activity.databaseHandler.close();
        // A hex-code field may hold several comma-separated codes; only the first is used, and
        // Color.parseColor throws IllegalArgumentException on a code it cannot read.
        if(meetingConfigurationAttendee!=null){
            if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)){
                String tempcode[] = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                if(!UtilClass.isNullOrBlank(tempcode[0]))
                    acceptColor = Color.parseColor(tempcode[0]);
            }
            if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)){
                String tempcode[] = meetingConfigurationAttendee.CanceledHexCode.split(",");
                if(!UtilClass.isNullOrBlank(tempcode[0]))
                    rejectColor = Color.parseColor(tempcode[0]);
            }
            if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)){
                String tempcode[] = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                if(!UtilClass.isNullOrBlank(tempcode[0]))
                    pendingColor = Color.parseColor(tempcode[0]);
            }
        }
        // Snapshot of the clock taken at load time; both end times are compared with this value,
        // not with the time of a later click.
        currentDateTime = System.currentTimeMillis();
        String dateFormat = "dd/MM/yyyy hh:mm a";
        // End date and time are joined with a space and tried first with an AM/PM marker, then
        // without one; if neither format matches, genuiusEndDt keeps its earlier value.
        if (UtilClass.isValidFormat(dateFormat, meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime)) {
            genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, dateFormat);
        } else {
            dateFormat = "dd/MM/yyyy hh:mm";
            if (UtilClass.isValidFormat(dateFormat, meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime)) {
                genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, dateFormat);
            }
        }
        // Same two-format parse for the attendee end time.
        dateFormat = "dd/MM/yyyy hh:mm a";
        if (UtilClass.isValidFormat(dateFormat, meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime)) {
            attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, dateFormat);
        } else {
            dateFormat = "dd/MM/yyyy hh:mm";
            if (UtilClass.isValidFormat(dateFormat, meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime))
                attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, dateFormat);
        }
        // Sorting first means the LinkedHashSet collects days in start order and drops repeats;
        // for example, three meetings spread over two days give two keys.
        Collections.sort(allAgendaMeeting, UtilClass.meetingStartOrder);
        Set<String> linkedHashSet = new LinkedHashSet<String>();
        for (Meeting meetingList : allAgendaMeeting) {
            // Each start in yyyy-MM-dd HH:mm form is cut down to its yyyy-MM-dd day.
            String date = UtilClass.convertDateFormat(meetingList.MeetingStartDateTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
            linkedHashSet.add(date);
        }
        all_filter_dates = new ArrayList<>(linkedHashSet);
        if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
            ll_date_agenda.setVisibility(View.VISIBLE);
        }
        // The date dropdown arrow appears only when there is more than one day to choose from.
        img_down_agenda.setVisibility(View.GONE);
        if (all_filter_dates != null && all_filter_dates.size() > 1) {
            img_down_agenda.setVisibility(View.VISIBLE);
        }
        // When the user has not picked a day, SEND_DATE wins if it is among the days, then today
        // if it is; otherwise the index already held is kept (0 at first).
        if (!isMyAgendaTabDateHeaderClicked) {
            if (sendDate != null) {
                // SEND_DATE arrives as MM/dd/yyyy and is turned into the yyyy-MM-dd key form
                // before the lookup.
                String daySendDate = UtilClass.convertDateFormat(sendDate, "MM/dd/yyyy", "yyyy-MM-dd");
                int index = all_filter_dates.indexOf(daySendDate);
                if (index > -1) {
                    selectedMyAgendaTabDateIndex = index;
                }
            } else {
                Calendar cal = Calendar.getInstance();
                // Today's key is built with the device's default time zone and locale.
                String currentDay = new SimpleDateFormat(DATE_FORMAT).format(cal.getTime());
                if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
                    int index = all_filter_dates.indexOf(currentDay);
                    if (index > -1)
                        selectedMyAgendaTabDateIndex = all_filter_dates.indexOf(currentDay);
                }

            }
        }
        // Must follow the index choice above; setVisibility then reloads the configurations and
        // sets up the toolbar button.
        populateMyAgendaSessionByDate();
        setVisibility();
    }

    /**
     * Turns a yyyy-MM-dd key into the event's display format from
     * activity.util.currentevents.dateFormat; on any parse or format error it logs the stack trace
     * and returns an empty string.
     */
    private String getFormattedDate(String formattedDate) {
        String dateText = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(activity.util.currentevents.dateFormat);
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat(DATE_FORMAT);
        try {
            dateText = simpleDateFormat.format(simpleDataFormat.parse(formattedDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateText;
    }

    /**
     * Filters allAgendaMeeting down to the selected day, type and status, then rebuilds either the
     * list adapter or the grid. It always starts from an empty agendaMeetingByDate and with every
     * result view hidden, so calling it again after changing any field is enough to refresh the
     * screen.
     */
    private void populateMyAgendaSessionByDate() {

        agendaMeetingByDate = new ArrayList<Meeting>();
        ll_date_agenda.setVisibility(View.GONE);
        // Pulls an index that sits exactly one past the end back onto the last day; with 3 days,
        // an index of 3 becomes 2. A larger index is left as it is, fails the size check below and
        // leaves the list empty.
        if (selectedMyAgendaTabDateIndex > -1 && all_filter_dates != null && !all_filter_dates.isEmpty() && all_filter_dates.size() == selectedMyAgendaTabDateIndex) {
            selectedMyAgendaTabDateIndex = selectedMyAgendaTabDateIndex - 1;
        }
        if (selectedMyAgendaTabDateIndex > -1 && all_filter_dates != null && !all_filter_dates.isEmpty()) {
            if (all_filter_dates.size() > selectedMyAgendaTabDateIndex) {
                ll_date_agenda.setVisibility(View.VISIBLE);
                selectedDate = all_filter_dates.get(selectedMyAgendaTabDateIndex);
                tv_date_agenda.setText(getFormattedDate(selectedDate));
                if (allAgendaMeeting != null) {
                    boolean isMeeting = false, isSession = false;
                    for (Meeting meeting : allAgendaMeeting) {
                        boolean condition = false;
                        // Direction test: index 0 passes every meeting, 1 only those RequestedBy
                        // the user, 2 only those RequestedTo the user, all compared without regard
                        // to case.
                        if (meetingTypeIndex == 0 || (meetingTypeIndex == 1 && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) ||
                                (meetingTypeIndex == 2 && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID))) {
                            condition = true;
                        }

                        // Day test is a substring match of the yyyy-MM-dd key inside the
                        // yyyy-MM-dd HH:mm start text.
                        if (meeting.MeetingStartDateTime.indexOf(selectedDate) > -1 && condition) {
                            // Status test: -1, 0 and 4 take every meeting of the day; 1 needs
                            // IsAccepted; 2 needs IsDeclined or IsCanceled; 3 needs none of the
                            // three. Boolean.parseBoolean gives false for null or any text but
                            // true, so such meetings count as pending.
                            if (meetingFilterIndex == -1 || meetingFilterIndex == 0 || meetingFilterIndex == 4) {
                                if (meeting.isMeetingType)
                                    isMeeting = true;
                                else
                                    isSession = true;

                                // Appending while walking the sorted allAgendaMeeting keeps
                                // agendaMeetingByDate in start order.
                                agendaMeetingByDate.add(meeting);
                            } else if (meetingFilterIndex == 1) {
                                if (Boolean.parseBoolean(meeting.IsAccepted)) {
                                    if (meeting.isMeetingType)
                                        isMeeting = true;
                                    else
                                        isSession = true;
                                    agendaMeetingByDate.add(meeting);
                                }
                            } else if (meetingFilterIndex == 2) {
                                if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {
                                    if (meeting.isMeetingType)
                                        isMeeting = true;
                                    else
                                        isSession = true;
                                    agendaMeetingByDate.add(meeting);
                                }

                            } else if (meetingFilterIndex == 3) {
                                if (!Boolean.parseBoolean(meeting.IsAccepted) && !Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsCanceled)) {
                                    if (meeting.isMeetingType)
                                        isMeeting = true;
                                    else
                                        isSession = true;
                                    agendaMeetingByDate.add(meeting);

                                }
                            }
                        }
                    }
                    // The adapter labels entries only when the day mixes meetings and sessions.
                    myAgendaSessionMeetingLabelShow = false;
                    if (isMeeting && isSession)
                        myAgendaSessionMeetingLabelShow = true;
                }

            }
        }

        // Resets to the empty state first; each branch below turns on only the views it needs.
        ll_no_result.setVisibility(View.VISIBLE);
        rv_myagenda.setVisibility(View.GONE);
        mWeekView.setVisibility(View.GONE);
        iv_meetingGrid.setVisibility(View.GONE);
        iv_meetinglist.setVisibility(View.GONE);
        swipe_container.setVisibility(View.GONE);
        // The toggle icon offers the other mode: the grid icon while the list shows, the list icon
        // while the grid shows.
        if (ismeetingListVisible)
            iv_meetingGrid.setVisibility(View.VISIBLE);
        else
            iv_meetinglist.setVisibility(View.VISIBLE);

        if(meetingFilterIndex>0)
            iv_filter.setImageResource(R.drawable.filter_applied);
        else
            iv_filter.setImageResource(R.drawable.filter_photowall);
        // An empty result leaves only ll_no_result visible.
        if (!agendaMeetingByDate.isEmpty()) {
            ll_no_result.setVisibility(View.GONE);
            if (ismeetingListVisible) {
                swipe_container.setVisibility(View.VISIBLE);
                rv_myagenda.setVisibility(View.VISIBLE);
                // A new adapter is built on every call rather than updated; its row clicks go to
                // callDetailsScreen with the meeting's ID and TopicID.
                agendaMeetingViewAdapter = new AgendaMeetingViewAdapter(activity, this, agendaMeetingByDate, meetingConfigurationAttendee,
                        meetingConfigurationGenuis,false,"", myAgendaSessionMeetingLabelShow, new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        if (object instanceof Meeting) {
                            Meeting item = (Meeting) object;
                            callDetailsScreen(item.MeetingID, item.TopicID);

                        }
                    }
                });
                rv_myagenda.setAdapter(agendaMeetingViewAdapter);
            } else {
                // Grid mode jumps to the first meeting's day and hour, and the grid then asks
                // onMonthChange for its events; a start text that does not parse leaves the
                // calendar at the current time.
                mWeekView.setVisibility(View.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                if (agendaMeetingByDate != null && !agendaMeetingByDate.isEmpty()) {
                    Meeting meeting = agendaMeetingByDate.get(0);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                    try {
                        calendar.setTime(simpleDateFormat.parse(meeting.MeetingStartDateTime));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    // Only the hour is used, so a 14:45 start scrolls the grid to the 14:00 row.
                    double time = calendar.get(Calendar.HOUR_OF_DAY);
                    mWeekView.goToDate(calendar);
                    mWeekView.goToHour(time);
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        calendar.setTime(simpleDateFormat.parse(selectedDate));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    mWeekView.goToDate(calendar);
                }
            }
        }
    }

    @Override
    public void branding(View view) {
        // Tints the sub-header bar with the event's header-bar colour.
        rl_meeting_subheader.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

    }

    /**
     * Held as a field so the date dialog's item and cancel listeners can dismiss it; each opening
     * replaces it.
     */
    AlertDialog dialog;

    /**
     * Lists all_filter_dates as single-choice rows with the current day checked. Picking a row
     * sets selectedDate and the index, marks the choice as user-made and redraws; the dialog is
     * shown only when there is at least one day.
     */
    private void openDateFilterDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.filter_dialog, null);
        dialogBuilder.setView(dialogView);

        final ListView lv = (ListView) dialogView.findViewById(R.id.listView);
        Button btn_csdialog_cancel = (Button) dialogView.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        tv_title.setText("Filter by Date");
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // The adapter's item is the raw yyyy-MM-dd key, not the text shown, so
                    // selectedDate stays in key form for the substring match.
                    selectedDate = (String) (lv.getAdapter().getItem(position));
                    selectedMyAgendaTabDateIndex = position;
                    isMyAgendaTabDateHeaderClicked = true;
                    populateMyAgendaSessionByDate();
                }
            }
        });
        btn_csdialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });


        // StringAdapter keeps the keys as items but shows each one in display form.
        lv.setAdapter(new StringAdapter(this, android.R.layout.simple_list_item_single_choice, all_filter_dates));
        if (selectedMyAgendaTabDateIndex > -1)
            lv.setItemChecked(selectedMyAgendaTabDateIndex, true);
        dialog = dialogBuilder.create();
        int count = lv.getCount();
        if (count >= 1) {
            dialog.show();
            // Stretches the dialog window to full width with content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Leaving the screen hides the host's bell and setup button and sets TOUCHMODE_FULLSCREEN on
     * activity.sm.
     */
    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        btn_right.setVisibility(View.GONE);
    }

    /**
     * Mirrors onPause: refreshes notification state, sets TOUCHMODE_NONE and reruns setVisibility
     * so the bell and btn_right come back.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.setNotificationStatus();
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        setVisibility();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view ID: home button, toolbar setup button, date arrow, filter icon, the
        // two mode icons and search.
        int i = view.getId();
        if (i == R.id.btn_home) {
            activity.toggle();


        } else if (i == R.id.btn_right3) {
            // The setup button acts only when visible and fully opaque; setVisibility dims it to
            // 0.5 once the activation end time has passed, so a tap on the dimmed button does
            // nothing.
            if (btn_right.getVisibility() == View.VISIBLE && btn_right.getAlpha() == 1f) {
                activity.databaseHandler.open();
                String userType = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID,
                        activity.util.currentevents.userId);
                activity.databaseHandler.close();
                boolean isAttendee = false, isGenuis = false;
                // The user type text is tested for the characters 5 and 8, and one user may match
                // both.
                if (userType != null && userType.indexOf("5") > -1)
                    isAttendee = true;
                if (userType != null && userType.indexOf("8") > -1)
                    isGenuis = true;
                // With UtilClass.IS_MEETING_REDISIGN set, either role with its lab icon opens
                // Meeting_Type_Fragment, and end times are not checked.
                if(UtilClass.IS_MEETING_REDISIGN){
                    if ((isAttendee && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) || (isGenuis && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))) {
                        isDetail = true;
                        if (activity.util.isTablet) {
                            activity.util.startTabletListFragmentAdd(activity, new Meeting_Type_Fragment(), "Meeting_Type_Fragment", false, null, null);
                        } else {
                            activity.util.startFragment(this, new Meeting_Type_Fragment(),
                                    "Meeting_Type_Fragment");
                        }
                    }
                }else{
                    // Otherwise, a user with both roles and both icons gets MeetingTypeFragment. A
                    // single role goes straight to its own screen only while its activation end
                    // time is later than currentDateTime, and gets a toast otherwise.
                    if (isAttendee && isGenuis && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                        isDetail = true;
                        MeetingTypeFragment meetingTypeFragment = new MeetingTypeFragment();
                        if (activity.util.isTablet) {
                            activity.util.startTabletListFragmentAdd(activity, meetingTypeFragment, "meetingTypeFragment", false, null, null);
                        } else {
                            activity.util.startFragment(this, meetingTypeFragment,
                                    "meetingTypeFragment");
                        }
                    } else if (isAttendee && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                        if (attendeeEndDt > currentDateTime) {
                            isDetail = true;
                            MeetingAttendeeViewFragment meetingAttendeeViewFragment = new MeetingAttendeeViewFragment();
                            if (activity.util.isTablet) {
                                activity.util.startTabletListFragmentAdd(activity, meetingAttendeeViewFragment, "meetingAttendeeViewFragment", false, null, null);
                            } else {
                                activity.util.startFragment(this, meetingAttendeeViewFragment,
                                        "meetingAttendeeViewFragment");
                            }
                        } else {
                            Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                        }
                    } else if (isGenuis && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                        if (genuiusEndDt > currentDateTime) {
                            isDetail = true;
                            MeetingTopicFragment meetingTopicFragment = new MeetingTopicFragment();
                            if (activity.util.isTablet) {
                                activity.util.startTabletListFragmentAdd(activity, meetingTopicFragment, "meetingTopicFragment", false, null, null);
                            } else {
                                activity.util.startFragment(this, meetingTopicFragment, "meetingTopicFragment");
                            }
                        } else {
                            Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


            }

        } else if (i == R.id.img_down_agenda) {
            openDateFilterDialog();

        } else if (i == R.id.iv_filter) {
            statusDialog();
        } else if (i == R.id.iv_meetingGrid) {
            // Mode toggles only flip the flag and redraw; the selected day and both filters are
            // kept.
            ismeetingListVisible = false;
            populateMyAgendaSessionByDate();
        } else if (i == R.id.iv_meetinglist) {
            ismeetingListVisible = true;
            populateMyAgendaSessionByDate();
        } else if (i == R.id.iv_search) {
            // Search opens with the current day, status filter and caption; setting isDetail keeps
            // the automatic opening off on return.
            isDetail = true;
            Agenda_meeting_serach_fragment agenda_meeting_serach_fragment = new Agenda_meeting_serach_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("SELECTEDDATE", selectedDate);
            bundle.putInt("FILTERINDEX", meetingFilterIndex);
            bundle.putString("SESSIONLISTTITLE", headerTitle);
            bundle.putBoolean("IS_SHOWSESSION", false);
            bundle.putBoolean("IS_SHOWMEETINGS", true);
            agenda_meeting_serach_fragment.setArguments(bundle);
            if (activity.util.isTablet) {
                activity.util.startTabletListFragmentAdd(activity, agenda_meeting_serach_fragment, "meetingSearchViewFragment", false, null, null);

            } else
                activity.util.startFragment(this, agenda_meeting_serach_fragment,
                        "meetingSearchViewFragment");
        }
    }

    /**
     * Adapter for the date dialog: items stay raw yyyy-MM-dd keys while rows show the formatted
     * text.
     */
    class StringAdapter extends ArrayAdapter<String> {
        private ArrayList<String> objects;
        private Activity context;

        StringAdapter(Fragment activity, int textViewResourceId, ArrayList<String> objects) {
            super(activity.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            // Takes its context from the fragment's activity, so it must be created while the
            // fragment is attached.
            context = activity.getActivity();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Each row is inflated once and reused through the ViewHolder kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                holder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            String frominteractionModel = objects.get(position);
            // Key to display text through the outer getFormattedDate; a key that fails to parse
            // shows as a blank row.
            String date = getFormattedDate(frominteractionModel);
            holder.tv_text.setText(date);
            holder.tv_text.setTextColor(Color.BLACK);
            return convertView;
        }

        private class ViewHolder {
            TextView tv_text;
        }
    }

    /**
     * After the normal detach, sets the Fragment base class's private mChildFragmentManager field
     * to null by reflection. A missing or inaccessible field is rethrown as RuntimeException, so
     * this depends on that field existing in the Fragment library in use.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Meeting ID from the MEETINGID argument, opened automatically once the view is built.
     */
    String pushMeetingID;

    /**
     * Pull-to-refresh: with a network, RefreshTask runs and its completeTask reloads from the
     * database; without one, local data is reloaded at once. The spinner is stopped on every path,
     * including when an exception is thrown here.
     */
    @Override
    public void onRefresh() {
        try {
            if (UtilClass.isNetworkAvailable(activity)) {
                if (!swipe_container.isRefreshing())
                    swipe_container.setRefreshing(true);
                RefreshTask refreshTask = new RefreshTask(activity, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        // completeTask can arrive after the user has left; isAdded skips the
                        // reload and the spinner change when the fragment is no longer attached.
                        if (isAdded()) {
                            populateAllData();
                            if (swipe_container.isRefreshing())
                                swipe_container.setRefreshing(false);
                        }

                    }
                }, false, "3");
                refreshTask.execute();

            } else {
                populateAllData();
                if (swipe_container.isRefreshing())
                    swipe_container.setRefreshing(false);
            }
        } catch (Exception e) {
            if (swipe_container.isRefreshing())
                swipe_container.setRefreshing(false);
        }
    }


    /**
     * Bottom-anchored full-screen status dialog. Type rows only stage tempMeetingTypeIndex and
     * repaint; a status option commits the staged type, sets meetingFilterIndex, updates the
     * filter icon, redraws the day and dismisses. Cancel or a tap outside closes it without
     * filtering.
     */
    private void statusDialog() {
        final Dialog dialog = new Dialog(m_activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_meetingstatus);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.setCanceledOnTouchOutside(true);


        final ImageView iv_all_meeting = dialog.findViewById(R.id.iv_all_meeting);
        final ImageView iv_all_session = dialog.findViewById(R.id.iv_all_session);
        ImageView iv_clear_filter = dialog.findViewById(R.id.iv_clear_filter);
        ImageView iv_accepted = dialog.findViewById(R.id.iv_accepted);
        ImageView iv_rejected = dialog.findViewById(R.id.iv_rejected);
        ImageView iv_Pending = dialog.findViewById(R.id.iv_Pending);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
        dialog.findViewById(R.id.vw_divider).setBackgroundColor(activity.util.currentevents.Branding.getFont());

        final LinearLayout ll_meeting_type, ll_meeting_type_all, ll_meeting_check_all, ll_meeting_type_sent, ll_meeting_check_sent,
                ll_meeting_type_received, ll_meeting_check_received;

        final LinearLayout ll_meeting_type_all1 = ll_meeting_type_all = dialog.findViewById(R.id.ll_meeting_type_all);
        ll_meeting_check_all = dialog.findViewById(R.id.ll_meeting_check_all);
        final LinearLayout ll_meeting_type_sent1 = ll_meeting_type_sent = dialog.findViewById(R.id.ll_meeting_type_sent);
        ll_meeting_check_sent = dialog.findViewById(R.id.ll_meeting_check_sent);
        final LinearLayout ll_meeting_type_received1 = ll_meeting_type_received = dialog.findViewById(R.id.ll_meeting_type_received);
        ll_meeting_check_received = dialog.findViewById(R.id.ll_meeting_check_received);
        ll_meeting_type = dialog.findViewById(R.id.ll_meeting_type);
        // Highlights the row for the committed meetingTypeIndex with the header colour and greys
        // out the other two.
        if (meetingTypeIndex == 0) {
            ll_meeting_type_all.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            ll_meeting_check_all.setVisibility(View.VISIBLE);

            ll_meeting_type_sent.setBackgroundColor(Color.parseColor("#A8A8A8"));
            ll_meeting_check_sent.setVisibility(View.GONE);

            ll_meeting_type_received.setBackgroundColor(Color.parseColor("#A8A8A8"));
            ll_meeting_check_received.setVisibility(View.GONE);
        } else if (meetingTypeIndex == 1) {
            ll_meeting_type_all.setBackgroundColor(Color.parseColor("#A8A8A8"));
            ll_meeting_check_all.setVisibility(View.GONE);

            ll_meeting_type_sent.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            ll_meeting_check_sent.setVisibility(View.VISIBLE);

            ll_meeting_type_received.setBackgroundColor(Color.parseColor("#A8A8A8"));
            ll_meeting_check_received.setVisibility(View.GONE);
        } else if (meetingTypeIndex == 2) {
            ll_meeting_type_all.setBackgroundColor(Color.parseColor("#A8A8A8"));
            ll_meeting_check_all.setVisibility(View.GONE);

            ll_meeting_type_sent.setBackgroundColor(Color.parseColor("#A8A8A8"));
            ll_meeting_check_sent.setVisibility(View.GONE);

            ll_meeting_type_received.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            ll_meeting_check_received.setVisibility(View.VISIBLE);
        }

        // Row clicks only repaint and stage the choice; nothing is filtered until a status option
        // is tapped.
        ll_meeting_type_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tempMeetingTypeIndex = 0;
                isTypeClick = true;
                ll_meeting_type_all.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                ll_meeting_check_all.setVisibility(View.VISIBLE);

                ll_meeting_type_sent.setBackgroundColor(Color.parseColor("#A8A8A8"));
                ll_meeting_check_sent.setVisibility(View.GONE);

                ll_meeting_type_received.setBackgroundColor(Color.parseColor("#A8A8A8"));
                ll_meeting_check_received.setVisibility(View.GONE);
            }
        });
        ll_meeting_type_sent1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tempMeetingTypeIndex = 1;
                isTypeClick = true;
                ll_meeting_type_all1.setBackgroundColor(Color.parseColor("#A8A8A8"));
                ll_meeting_check_all.setVisibility(View.GONE);

                ll_meeting_type_sent1.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                ll_meeting_check_sent.setVisibility(View.VISIBLE);

                ll_meeting_type_received1.setBackgroundColor(Color.parseColor("#A8A8A8"));
                ll_meeting_check_received.setVisibility(View.GONE);
            }
        });
        ll_meeting_type_received1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tempMeetingTypeIndex = 2;
                isTypeClick = true;
                ll_meeting_type_all1.setBackgroundColor(Color.parseColor("#A8A8A8"));
                ll_meeting_check_all.setVisibility(View.GONE);

                ll_meeting_type_sent1.setBackgroundColor(Color.parseColor("#A8A8A8"));
                ll_meeting_check_sent.setVisibility(View.GONE);

                ll_meeting_type_received1.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                ll_meeting_check_received.setVisibility(View.VISIBLE);
            }
        });
        // The type section ll_meeting_type is hidden right after its listeners are attached.
        ll_meeting_type.setVisibility(View.GONE);

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // Accepted sets 1; the other status options below differ only in the index they set and,
        // for clear, the icon.
        iv_accepted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingFilterIndex = 1;
                if (isTypeClick) {
                    meetingTypeIndex = tempMeetingTypeIndex;
                    isTypeClick = false;
                }
                iv_filter.setImageResource(R.drawable.filter_applied);
                populateMyAgendaSessionByDate();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        iv_rejected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingFilterIndex = 2;
                if (isTypeClick) {
                    meetingTypeIndex = tempMeetingTypeIndex;
                    isTypeClick = false;
                }
                iv_filter.setImageResource(R.drawable.filter_applied);
                populateMyAgendaSessionByDate();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        iv_Pending.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingFilterIndex = 3;
                if (isTypeClick) {
                    meetingTypeIndex = tempMeetingTypeIndex;
                    isTypeClick = false;
                }
                iv_filter.setImageResource(R.drawable.filter_applied);
                populateMyAgendaSessionByDate();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        iv_all_meeting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingFilterIndex = 4;
                if (isTypeClick) {
                    meetingTypeIndex = tempMeetingTypeIndex;
                    isTypeClick = false;
                }
                iv_filter.setImageResource(R.drawable.filter_applied);
                populateMyAgendaSessionByDate();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        iv_all_session.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingFilterIndex = 5;
                if (isTypeClick) {
                    meetingTypeIndex = tempMeetingTypeIndex;
                    isTypeClick = false;
                }
                iv_filter.setImageResource(R.drawable.filter_applied);
                populateMyAgendaSessionByDate();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // Clear sets 0, which keeps every meeting just like -1, and restores the plain filter
        // icon.
        iv_clear_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                meetingFilterIndex = 0;
                if (isTypeClick) {
                    meetingTypeIndex = tempMeetingTypeIndex;
                    isTypeClick = false;
                }
                iv_filter.setImageResource(R.drawable.filter_photowall);
                populateMyAgendaSessionByDate();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // The all-session row is made invisible but still takes up its space in the layout.
        dialog.findViewById(R.id.ll_all_session).setVisibility(View.INVISIBLE);

        // Outlines the option that matches the current meetingFilterIndex; with -1, no option is
        // outlined.
        setSelectedBackground(iv_clear_filter, 0, meetingFilterIndex);
        setSelectedBackground(iv_accepted, 1, meetingFilterIndex);
        setSelectedBackground(iv_rejected, 2, meetingFilterIndex);
        setSelectedBackground(iv_Pending, 3, meetingFilterIndex);
        setSelectedBackground(iv_all_meeting, 4, meetingFilterIndex);
        setSelectedBackground(iv_all_session, 5, meetingFilterIndex);

        // Screen size is stored in activity.util and reused as the window size. Assigning lp.flags
        // replaces the earlier window flags with FLAG_NOT_TOUCH_MODAL alone, which lets touches
        // outside the window reach the windows behind it.
        Display display = m_activity.getWindowManager().getDefaultDisplay();
        activity.util.SCREEN_WIDTH = display.getWidth();
        activity.util.SCREEN_HEIGHT = display.getHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.0f;
        lp.gravity = Gravity.BOTTOM;
        lp.width = activity.util.SCREEN_WIDTH;
        lp.height = activity.util.SCREEN_HEIGHT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        dialog.show();
    }

    /**
     * Draws a grey rounded box, with a black outline of event_filter_sep thickness only when
     * selectedIndex equals the given filter index; the background is applied only from API 16 on.
     */
    private void setSelectedBackground(ImageView imageView, int selectedIndex, int meetingFilterIndex) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        if (selectedIndex == meetingFilterIndex) {
            int stroke = (int) getResources().getDimension(R.dimen.event_filter_sep);
            shape.setStroke(stroke, ContextCompat.getColor(getContext(), R.color.black));
        }
        shape.setColor(Color.parseColor("#e0e0e0"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(shape);
        }
    }

    /**
     * Reloads the user type and both configurations, then sets up the toolbar. The bell is always
     * shown; btn_right and the filter icon are shown only for a user whose type contains 5 or 8
     * and who has at least one non-blank lab icon.
     */
    private void setVisibility() {
        final boolean isAttendee, isGenuis;
        btn_right.setVisibility(View.GONE);
        bell_rell.setVisibility(View.VISIBLE);
        activity.setNotificationStatus();
        activity.databaseHandler.open();
        String userType = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID,
                activity.util.currentevents.userId);
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
        iv_filter.setVisibility(View.GONE);
        isAttendee = userType != null && userType.indexOf("5") > -1;
        isGenuis = userType != null && userType.indexOf("8") > -1;
        if (isAttendee || isGenuis) {
            if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
                btn_right.setVisibility(View.GONE);
            else {
                btn_right.setVisibility(View.VISIBLE);
                ((MainHome_Activity) m_activity).setNotificationLayout(28);
                iv_filter.setVisibility(View.VISIBLE);
            }

            // Opacity follows the attendee end time when an attendee icon is set, otherwise the
            // Genuis end time: 1 while that time is still ahead, 0.5 after it. onClick reads this
            // alpha.
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                if (attendeeEndDt > currentDateTime) {
                    btn_right.setAlpha(1f);
                } else {
                    btn_right.setAlpha(0.5f);
                }
            } else if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                if (genuiusEndDt > currentDateTime) {
                    btn_right.setAlpha(1f);
                } else {
                    btn_right.setAlpha(0.5f);
                }
            }
        }
    }

    /**
     * Labels for the grid: dates as the upper-case weekday plus M/d, hours on a 12-hour clock.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {

            @Override
            public String interpretDate(Calendar calendar) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(calendar.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" M/d", Locale.getDefault());
                // Short form keeps only the first letter of the weekday name
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(0));
                return weekday.toUpperCase() + format.format(calendar.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                // Hour 0 gives 12 AM, 9 gives 9 AM, 12 gives 12 PM and 15 gives 3 PM.
                return hour > 11 ? (hour - 12 == 0 ? 12 : hour - 12) + " PM" : (hour == 0 ? "12 AM" : hour + " AM");
            }
        });
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        System.out.println("---------onMonthChange-----");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
        if (agendaMeetingByDate != null && !agendaMeetingByDate.isEmpty()) {
            for (Meeting meeting : agendaMeetingByDate) {

                // A start or end that fails to parse leaves that Calendar at the current time and
                // only logs the error.
                Calendar startTime = Calendar.getInstance();
                try {
                    startTime.setTime(simpleDateFormat.parse(meeting.MeetingStartDateTime));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                Calendar endTime = Calendar.getInstance();
                try {
                    endTime.setTime(simpleDateFormat.parse(meeting.MeetingEndDateTime));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                String startTimeStr = UtilClass.convertDateformat(meeting.MeetingStartDateTime, "yyyy-MM-dd HH:mm", "hh:mm a");
                String endTimeStr = UtilClass.convertDateformat(meeting.MeetingEndDateTime, "yyyy-MM-dd HH:mm", "hh:mm a");
                String meetingDisplayTime = startTimeStr + " - " + endTimeStr;
                // The event ID is the meeting ID parsed as a long, so a non-numeric MeetingID
                // throws NumberFormatException; onEventClick turns it back into text.
                WeekViewEvent weekViewEvent = new WeekViewEvent(Long.valueOf(meeting.MeetingID), meeting.MeetingTitle, startTime, endTime);
                weekViewEvent.setDisplayTime(meetingDisplayTime);
                weekViewEvent.setParentID(meeting.TopicID);
                weekViewEvent.setMeetingType("Meeting");
                // TopicID 0 takes the attendee header text and any other TopicID takes the Genuis
                // one; blank header text keeps the label Meeting.
                if(meeting.TopicID.equalsIgnoreCase("0")){
                    if(!UtilClass.isNullOrBlank(this.meetingConfigurationAttendee.MeetingHeaderText))
                        weekViewEvent.setMeetingType(this.meetingConfigurationAttendee.MeetingHeaderText);
                }else{
                    if(!UtilClass.isNullOrBlank(this.meetingConfigurationGenuis.MeetingHeaderText))
                        weekViewEvent.setMeetingType(this.meetingConfigurationGenuis.MeetingHeaderText);
                }
                weekViewEvent.setMetingTypeColor(Color.parseColor("#2682AF"));
                // Status precedence matches the status filter: accepted first, then declined or
                // canceled, otherwise pending.
                if(Boolean.parseBoolean(meeting.IsAccepted)){
                    weekViewEvent.setMeetingStatus("CONFIRMED");
                    weekViewEvent.setMeetingStatusColor(acceptColor);
                }else if(Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)){
                    weekViewEvent.setMeetingStatus("REJECTED");
                    weekViewEvent.setMeetingStatusColor(rejectColor);
                }else{
                    weekViewEvent.setMeetingStatus("PENDING");
                    weekViewEvent.setMeetingStatusColor(pendingColor);
                }
                // MeetingVenue wins over LocationText; with both blank, no location is set.
                if(!UtilClass.isNullOrBlank(meeting.MeetingVenue))
                    weekViewEvent.setLocation(meeting.MeetingVenue);
                else if(!UtilClass.isNullOrBlank(meeting.LocationText))
                    weekViewEvent.setLocation(meeting.LocationText);
                // Titles use the event's font colour, while the meeting-type colour is fixed.
                weekViewEvent.setMetingTitleColor(activity.util.currentevents.Branding.getFont());
                events.add(weekViewEvent);
            }
        }
        return events;
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        if(event!=null){
            callDetailsScreen(String.valueOf(event.getId()),event.getParentID());
        }

    }

    /**
     * Opens a meeting's detail screen with MEETINGID in its arguments: parent ID 0 opens
     * MeetingAttendeeInfoFragment and any other value opens MeetingExpertInfoFragment. Tablets add
     * it through startTabletListFragmentAdd and phones through startFragment; isDetail is set
     * first so coming back does not reopen a meeting automatically.
     */
    void callDetailsScreen(String meetingID,String parenetID){
        isDetail = true;
        Bundle base = new Bundle();
        base.putString("MEETINGID", meetingID);
        if(parenetID.equalsIgnoreCase("0")){
            MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
            meetingAttendeeInfoFragment.setArguments(base);
            if (activity.util.isTablet) {
                activity.util.startTabletListFragmentAdd(activity, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment", false, null, null);

            } else
                activity.util.startFragment(this, meetingAttendeeInfoFragment,
                        "meetingAttendeeInfoFragment");
        }else{
            MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
            meetingExpertInfoFragment.setArguments(base);

            if (activity.util.isTablet) {
                activity.util.startTabletListFragmentAdd(activity, meetingExpertInfoFragment, "meetingExpertInfoFragment", false, null, null);

            } else
                activity.util.startFragment(this, meetingExpertInfoFragment,
                        "meetingExpertInfoFragment");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Manifest_Permission_Calendar_Write: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
                            Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read,
                            getString(R.string.permission_required),
                            getString(R.string.permission_calendar_read))) {

                        populateAllData();
                    }
                }
                return;
            }
            case Manifest_Permission_Calendar_Read: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    populateAllData();
                }
            }
        }
    }

}
