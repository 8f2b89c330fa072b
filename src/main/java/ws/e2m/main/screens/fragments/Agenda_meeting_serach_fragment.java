/*
 * Shows a searchable list that merges the user's meetings (both sent and received) with the
 * sessions on their personal agenda, all read from the local database. onCreateView loads these
 * once into agendaMeetingByDate, keeps the entries that pass the filter index from the arguments,
 * and sorts them by start. Each text change calls computeSearch, which narrows that list and hands
 * the result to populateListView to fill the adapter. onResume and onStop reconfigure and then
 * restore the host activity's header button, back button, banner and footer. Tapping a row opens a
 * meeting or session detail fragment, placed differently on tablets and phones.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaMeetingViewAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Sessions are wrapped in Meeting objects with isMeetingType false, so a single adapter and a
 * single search routine handle both kinds of row.
 */
public class Agenda_meeting_serach_fragment extends Fragment implements View.OnClickListener, ChangeBrand
{
    /**
     * Set in onAttach and cast to MainHome_Activity throughout, so the host must be that activity.
     */
    Activity m_activity;

    String selectedDate = "";
    /**
     * Filter from the FILTERINDEX argument: -1 or 0 keeps everything, 1 accepted meetings, 2
     * declined or canceled meetings, 3 meetings with none of those flags, 4 all meetings, 5 all
     * sessions.
     */
    int meetingFilterIndex = -1;
    private String sessionListTitle = "";
    /**
     * Reset to true in onCreateView and turned off only when the event setting is the text
     * "false".
     */
    private boolean includeRejectedMeeting = true;

    AgendaMeetingViewAdapter agendaMeetingViewAdapter;

    /**
     * Epoch milliseconds taken once in onCreateView. onResume also compares against this stored
     * moment, not against the time it runs.
     */
    private long currentDateTime;
    private long genuiusEndDt;
    private long attendeeEndDt;

    private MainHome_Activity activity;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;

    /**
     * Both can be overridden by the IS_SHOWSESSION and IS_SHOWMEETINGS arguments. isShowSession
     * also decides where a meeting detail opens on a tablet.
     */
    boolean isShowSession = true;
    boolean isShowMeeting = true;
    /**
     * True only when the filtered list holds both a meeting and a session, which only filter -1 or
     * 0 allows. It is passed to the adapter once, when the adapter is built.
     */
    private boolean myAgendaSessionMeetingLabelShow = false;
    /**
     * The complete filtered and sorted list. Every search starts again from it, so clearing the
     * search box shows it in full.
     */
    ArrayList<Meeting> agendaMeetingByDate;
    private InputMethodManager imm;
    RecyclerView rv_myagenda;
    private EditText edtxt_search;
    private RelativeLayout rl_no_result;
    private TextView tv_no_result;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    private ImageView iv_set_meeting, iv_back;
    private LinearLayout ll_set_up_meeting;
    private TextView tv_header;

    /**
     * Request codes that onRequestPermissionsResult matches to decide what to do next.
     */
    final int Manifest_Permission_Calendar_Write = 4002;
    final int Manifest_Permission_Calendar_Read = 4003;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public  Agenda_meeting_serach_fragment()
    {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            m_activity =(Activity) context;
        }
    }

    /**
     * Builds the whole screen in one pass: it reads the arguments, finds views in both the layout
     * and the host activity, loads and filters data inside one open/close of the database, then
     * sets up the adapter and the search box, and finally shows the initial list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        final View rootView = inflater.inflate(R.layout.fragment_agenda_meeting_search, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,rootView);

        // Every key is optional, and a missing one leaves the field's default in place.
        // SELECTEDDATE is copied only when it is present and non-empty.
        final Bundle bundle = this.getArguments();
        if(bundle != null)
        {
            if (bundle.containsKey("SELECTEDDATE") && bundle.getString("SELECTEDDATE") != null && bundle.getString("SELECTEDDATE").length() > 0)
            {
                selectedDate = bundle.getString("SELECTEDDATE");
            }
            if (bundle.containsKey("FILTERINDEX"))
            {
                meetingFilterIndex = bundle.getInt("FILTERINDEX");
            }
            if (bundle.containsKey("SESSIONLISTTITLE"))
            {
                sessionListTitle = bundle.getString("SESSIONLISTTITLE");
            }
            if (bundle.containsKey("IS_SHOWSESSION"))
            {
                isShowSession = bundle.getBoolean("IS_SHOWSESSION");
            }
            if (bundle.containsKey("IS_SHOWMEETINGS"))
            {
                isShowMeeting = bundle.getBoolean("IS_SHOWMEETINGS");
            }
        }

        edtxt_search = rootView.findViewById(R.id.edtxt_search);
        rl_no_result = rootView.findViewById(R.id.rl_no_result);
        tv_no_result = rootView.findViewById(R.id.tv_no_result);
        rv_myagenda = rootView.findViewById(R.id.rv_myagenda);
        // These views belong to the host activity's shared chrome, not to this layout, so changes
        // to them persist after this fragment leaves. onStop puts them back.
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        include_banner = (RelativeLayout) m_activity.findViewById(R.id.include_banner);
        include_footer = (LinearLayout) m_activity.findViewById(R.id.include_footer);
        iv_set_meeting = m_activity.findViewById(R.id.btn_right);
        // The host's right header button is reused as "set up meeting" while this screen is
        // showing.
        iv_set_meeting.setImageResource(R.drawable.btn_set_up_meeting);
        iv_set_meeting.setContentDescription("Setup meeting");
        iv_set_meeting.setOnClickListener(this);

        iv_back = m_activity.findViewById(R.id.btn_home);
        iv_back.setOnClickListener(this);

        final LinearLayout ll_main_agenda_list = rootView.findViewById(R.id.ll_main_agenda_list);

        ((MainHome_Activity) m_activity).setBackground(ll_main_agenda_list);

        activity = (MainHome_Activity) m_activity;
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        // Both end times are parsed from the configured date and time text with pattern dd/MM/yyyy
        // hh:mm a. They are compared with currentDateTime to decide whether setting up a meeting
        // is still open.
        currentDateTime = System.currentTimeMillis();
        genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
        attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");

        // Only a setting value of "false", in any case, excludes rejected meetings. A blank or any
        // other value keeps them.
        includeRejectedMeeting = true;
        String agn_IncludeRejectedMeeting = activity.databaseHandler.getSettingValuebyName("agn_IncludeRejectedMeeting", activity.util.currentevents.eventID);
        if(!UtilClass.isNullOrBlank(agn_IncludeRejectedMeeting) && agn_IncludeRejectedMeeting.equalsIgnoreCase("false"))
        {
            includeRejectedMeeting = false;
        }

        // Meetings are added first, in sender-then-receiver order, then sessions. Final order is
        // set later by sorting.
        ArrayList<Meeting> meetingList = new ArrayList<>();
        //MEETING --- --- --- --- ---
        if (isShowMeeting)
        {
            // The user's meetings are fetched twice, once in the SENDER role and once in the
            // RECEIVER role. A null or empty result is skipped.
            ArrayList<Meeting> meetingList_sender = activity.databaseHandler.getAllMeeting(activity.util.currentevents.eventID, activity.util.user.userID, "SENDER", null, includeRejectedMeeting);
            if (meetingList_sender != null && !meetingList_sender.isEmpty())
                meetingList.addAll(meetingList_sender);

            ArrayList<Meeting> meetingList_receiver = activity.databaseHandler.getAllMeeting(activity.util.currentevents.eventID, activity.util.user.userID, "RECEIVER", null, includeRejectedMeeting);
            if (meetingList_receiver != null && !meetingList_receiver.isEmpty())
            {
                meetingList.addAll(meetingList_receiver);
            }
        }

        //SESSION --- --- --- --- ---
        if (isShowSession)
        {
            // Passing null as the date appears to fetch the user's agenda sessions across the
            // event rather than for one day.
            ArrayList<Session> myAgendaSessionList = activity.databaseHandler.getMyAgendaSessionByDate(activity.util.currentevents.eventID, null, activity.util.user.userID);
            if (myAgendaSessionList != null && !myAgendaSessionList.isEmpty())
            {
                for (Session s : myAgendaSessionList)
                {
                    // Maps session fields onto Meeting fields: the session's instanceId becomes
                    // MeetingID and parentID becomes TopicID. The tap handler reverses this to
                    // rebuild a Session.
                    Meeting txtSessionContent = new Meeting();
                    txtSessionContent.isMeetingType = false;
                    txtSessionContent.MeetingTitle = s.title;
                    txtSessionContent.eventID = s.eventID;
                    txtSessionContent.MeetingID = s.instanceId;
                    txtSessionContent.MeetingVenue = s.location;
                    // Dots in the time are replaced with colons, so a start time of 9.30 becomes
                    // 9:30, appended after the trimmed start date with a space.
                    txtSessionContent.MeetingStartDateTime = s.startDate.trim() + " " + s.startTime.replace(".", ":");
                    txtSessionContent.MeetingEndDateTime = s.endDate.trim() + " " + s.endTime.replace(".", ":");
                    txtSessionContent.TopicID = s.parentID;
                    txtSessionContent.buttonOptions = s.ButtonOptions;
                    txtSessionContent.CapacityEnabled = s.CapacityEnabled;
                    txtSessionContent.MeetingDescription =  s.conferenceDetails;
                    txtSessionContent.MeetingDate = s.startDate;
                    txtSessionContent.MeetingStartTime = s.startTime;
                    txtSessionContent.MeetingEndTime = s.endTime;
                    txtSessionContent.UtcstartTime = s.UtcstartTime;
                    txtSessionContent.UtcendTime = s.UtcendTime;
                    txtSessionContent.IsContinueNextDay = s.IsContinueNextDay;
                    txtSessionContent.ClosingTimeText = s.ClosingTimeText;

                    // Speaker names are joined with commas and no spaces, for example A and B give
                    // "A,B". Sessions without speakers get an empty string, so search can always
                    // call toLowerCase on the field.
                    ArrayList<Speaker> sessionSpeakerList = activity.databaseHandler.getSessionSpeaker(activity.util.currentevents.eventID, s.speakers, false);
                    String speakerNames = "";
                    if (sessionSpeakerList != null && !sessionSpeakerList.isEmpty())
                    {
                        for (Speaker speaker : sessionSpeakerList)
                        {
                            // The first name is assigned directly, and each later name is prefixed
                            // with a comma, so the result never starts with a separator.
                            if (!UtilClass.isNullOrBlank(speakerNames))
                            {
                                speakerNames += "," + speaker.speakerName;
                            }
                            else
                            {
                                speakerNames = speaker.speakerName;
                            }
                        }
                    }
                    txtSessionContent.speakers = speakerNames;

                    meetingList.add(txtSessionContent);
                }
            }
        }

        // Closing here means every later database use must open and close again, as computeSearch,
        // onResume, onClick and callDetailsPage do.
        activity.databaseHandler.close();
        agendaMeetingByDate = new ArrayList<Meeting>();
        boolean isSessionDataAvailable = false;
        boolean isMeetingDataAvailable = false;
        // Each entry is either copied or dropped according to meetingFilterIndex, and the two
        // availability flags record which kinds survived. An index outside -1 to 5 keeps nothing.
        if (!meetingList.isEmpty())
        {
            for (Meeting m : meetingList)
            {
                // Only this branch can set both flags, because every other branch admits a single
                // kind of entry.
                if (meetingFilterIndex == -1 || meetingFilterIndex == 0)
                {
                    if(m.isMeetingType) {
                        isMeetingDataAvailable = true;
                    } else {
                        isSessionDataAvailable = true;
                    }
                    agendaMeetingByDate.add(m);
                }
                else if (meetingFilterIndex == 1)
                {
                    // Accepted meetings only. The flags are strings, and Boolean.parseBoolean
                    // treats only "true", in any case, as true, so null or other text counts as
                    // false.
                    if (m.isMeetingType && Boolean.parseBoolean(m.IsAccepted))
                    {
                        if(m.isMeetingType) {
                            isMeetingDataAvailable = true;
                        } else {
                            isSessionDataAvailable = true;
                        }
                        agendaMeetingByDate.add(m);
                    }
                }
                else if (meetingFilterIndex == 2)
                {
                    // Meetings that are declined or canceled. Either flag is enough.
                    if (m.isMeetingType && (Boolean.parseBoolean(m.IsDeclined) || Boolean.parseBoolean(m.IsCanceled)))
                    {
                        if(m.isMeetingType) {
                            isMeetingDataAvailable = true;
                        } else {
                            isSessionDataAvailable = true;
                        }
                        agendaMeetingByDate.add(m);
                    }
                }
                else if (meetingFilterIndex == 3)
                {
                    // Pending meetings: none of accepted, declined or canceled is true.
                    if (m.isMeetingType && (!Boolean.parseBoolean(m.IsAccepted) && !Boolean.parseBoolean(m.IsDeclined) && !Boolean.parseBoolean(m.IsCanceled)))
                    {
                        if(m.isMeetingType) {
                            isMeetingDataAvailable = true;
                        } else {
                            isSessionDataAvailable = true;
                        }
                        agendaMeetingByDate.add(m);
                    }
                }
                else if (meetingFilterIndex == 4)
                {
                    // Every meeting regardless of status, and no sessions.
                    if (m.isMeetingType)
                    {
                        if(m.isMeetingType) {
                            isMeetingDataAvailable = true;
                        } else {
                            isSessionDataAvailable = true;
                        }
                        agendaMeetingByDate.add(m);
                    }
                }
                else if (meetingFilterIndex == 5)
                {
                    // Sessions only. Inside this branch isMeetingType is false, so only
                    // isSessionDataAvailable can be set.
                    if (!m.isMeetingType)
                    {
                        if(m.isMeetingType) {
                            isMeetingDataAvailable = true;
                        } else {
                            isSessionDataAvailable = true;
                        }
                        agendaMeetingByDate.add(m);
                    }
                }
            }

        }

        // For example, filter 0 with one meeting and one session sets this to true, while filter 4
        // never can.
        myAgendaSessionMeetingLabelShow = false;
        if (isMeetingDataAvailable && isSessionDataAvailable)
        {
            myAgendaSessionMeetingLabelShow = true;
        }

        // Sorted in place with the comparator UtilClass.meetingStartOrder. Searches keep this
        // order because they scan the list in sequence.
        if (!agendaMeetingByDate.isEmpty())
        {
            Collections.sort(agendaMeetingByDate, UtilClass.meetingStartOrder);
        }

        // The attendee configuration takes precedence: when it has an icon, the genius end time is
        // not consulted. A dimmed button (0.5) is ignored by onClick, which acts only at alpha
        // 1.0.
        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon))
        {
            if(attendeeEndDt > currentDateTime)
            {
                iv_set_meeting.setAlpha(1.0f);
            }
            else
            {
                iv_set_meeting.setAlpha(0.5f);
            }
        }
        else if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
        {
            if(genuiusEndDt > currentDateTime)
            {
                iv_set_meeting.setAlpha(1.0f);
            }
            else
            {
                iv_set_meeting.setAlpha(0.5f);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(m_activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_myagenda.setLayoutManager(linearLayoutManager);
        agendaMeetingViewAdapter = new AgendaMeetingViewAdapter(activity, this, new ArrayList<Meeting>(0), meetingConfigurationAttendee, meetingConfigurationGenuis, true, sessionListTitle, myAgendaSessionMeetingLabelShow, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object)
            {
                // Hides the keyboard before navigating. imm is assigned later in this method, but
                // it is set before any tap can arrive.
                if(object instanceof Meeting){
                    if(m_activity.getCurrentFocus() != null){
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    Meeting list = (Meeting) object;
                    if (list.isMeetingType)
                    {
                        final Bundle bundle = new Bundle();
                        bundle.putString("MEETINGID", list.MeetingID);
                        // TopicID "0" marks an attendee meeting, shown by the attendee info
                        // fragment. Any other topic opens the expert info fragment. Both receive
                        // only MEETINGID.
                        if (list.TopicID.equalsIgnoreCase("0"))
                        {
                            MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
                            meetingAttendeeInfoFragment.setArguments(bundle);
                            // On a tablet, when sessions are shown the detail goes to the details
                            // pane. Otherwise it is added to the list pane. Phones push the
                            // fragment from this one.
                            if (activity.util.isTablet) {
                                if(isShowSession) {
                                    activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment", true, true);
                                } else {
                                    activity.util.startTabletListFragmentAdd(activity, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment", false, null, null);
                                }
                            } else {
                                activity.util.startFragment(Agenda_meeting_serach_fragment.this, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment");
                            }
                        }
                        else
                        {
                            MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
                            meetingExpertInfoFragment.setArguments(bundle);
                            if (activity.util.isTablet)
                            {
                                if(isShowSession) {
                                    activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, meetingExpertInfoFragment, "meetingExpertInfoFragment", true, true);
                                } else {
                                    activity.util.startTabletListFragmentAdd(activity, meetingExpertInfoFragment, "meetingExpertInfoFragment", false, null, null);
                                }

                            } else {
                                activity.util.startFragment(Agenda_meeting_serach_fragment.this, meetingExpertInfoFragment, "meetingExpertInfoFragment");
                            }
                        }
                    }
                    else {
                        // Rebuilds just the two Session fields that callDetailsPage reads from the
                        // Meeting wrapper.
                        Session mSession=new Session();
                        mSession.instanceId=list.MeetingID;
                        mSession.parentID=list.TopicID;
                        callDetailsPage(mSession);
                    }

                }
            }
        });
        rv_myagenda.setAdapter(agendaMeetingViewAdapter);

        tv_header.setText("Search");
        // Assigned before the keyboard calls below. The listeners and onClick also rely on it.
        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // mutate() gives this field its own copy of the background drawable, so tinting it black
        // does not change other views that share the drawable.
        edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(),R.color.black),
                PorterDuff.Mode.SRC_ATOP);

        // Focuses the search box and forces the soft keyboard up as soon as the screen opens.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        edtxt_search.requestFocus();
        edtxt_search.setFocusableInTouchMode(true);
        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);

        // Any touch refocuses the box and reshows the keyboard. Returning false lets the EditText
        // carry on with normal touch handling, such as placing the cursor.
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        // Only the keyboard's search action is consumed, and it just hides the keyboard because
        // results already update while typing. Other actions return false and get default
        // handling.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(m_activity.getCurrentFocus() != null){
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Searching runs on every keystroke through onTextChanged. afterTextChanged does nothing.
        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The list is hidden and the no-result area shown first. populateListView then
                // reverses this when the search finds entries.
                rv_myagenda.setVisibility(View.GONE);
                rl_no_result.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Always searches agendaMeetingByDate, not the previous results, so deleting
                // characters widens the matches again.
                computeSearch(s.toString(),agendaMeetingByDate);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the full filtered list before any search text is entered.
        populateListView(agendaMeetingByDate);

        return rootView;
    }

    /**
     * Runs every time the screen returns. It sets up the host header for this screen: the
     * set-up-meeting button depends on the user's roles, the configured icons and the agenda
     * setting, and the banner, footer and back button are hidden.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        tv_no_result.setText("");
        ((MainHome_Activity)m_activity).setNotificationLayout(0);
        ((MainHome_Activity) m_activity).databaseHandler.open();
        // Role codes are read as text. A "5" anywhere marks an attendee and an "8" marks a genius,
        // so a value such as "5,8" sets both.
        String userType = ((MainHome_Activity) m_activity).databaseHandler.getMeetingUserType(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.currentevents.userId);
        boolean showMeetingInMyAgende = true;
        String showMeetingInMyAgendeStatus = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("agn_meetingenabledinmyagenda", ((MainHome_Activity) m_activity).util.currentevents.eventID);
        // Only a setting value of "false" stops the button from being shown. A blank or any other
        // value leaves showMeetingInMyAgende true.
        if(UtilClass.isNullOrBlank(showMeetingInMyAgendeStatus) == false && showMeetingInMyAgendeStatus.equalsIgnoreCase("false")){
            showMeetingInMyAgende = false;
        }
        ((MainHome_Activity) m_activity).databaseHandler.close();
        boolean isAttendee = false;
        if(userType != null && userType.indexOf("5") > -1) {
            isAttendee = true;
        }
        boolean isGenius = false;
        if(userType != null && userType.indexOf("8") > -1)
        {
            isGenius = true;
        }
        // When the user has neither role, the button's visibility is not set here and stays as it
        // was left.
        if(isAttendee || isGenius)
        {
            // With no icon configured for either role, the button is hidden. Otherwise it is shown
            // when the agenda setting allows.
            if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
            {
                iv_set_meeting.setVisibility(View.GONE);
            } else {
                if (showMeetingInMyAgende) {
                    iv_set_meeting.setVisibility(View.VISIBLE);
                    ((MainHome_Activity)m_activity).setNotificationLayout(28);
                }
                // On tablets the button is always hidden, overriding the line above.
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    iv_set_meeting.setVisibility(View.GONE);
                }
            }
            // Same precedence and dimming rule as in onCreateView, recomputed against the stored
            // currentDateTime.
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon))
            {
                if(attendeeEndDt > currentDateTime)
                {
                    iv_set_meeting.setAlpha(1.0f);
                }
                else
                {
                    iv_set_meeting.setAlpha(0.5f);
                }
            }
            else if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
            {
                if(genuiusEndDt > currentDateTime)
                {
                    iv_set_meeting.setAlpha(1.0f);
                }
                else
                {
                    iv_set_meeting.setAlpha(0.5f);
                }
            }
        }

        // The back icon and label are changed but then hidden below. onStop restores the home icon
        // and shows it again.
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");

        // The banner, footer and back button are hidden while this screen is visible.
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);

    }

    /**
     * Undoes the host chrome changes made in onResume, so the next screen sees the default header.
     */
    @Override
    public void onStop() {
        super.onStop();
        iv_set_meeting.setVisibility(View.GONE);

        // Puts back the menu icon and label on the shared left header button.
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");

        // The banner reappears only when UtilClass.isShowBanner is set. The footer and back button
        // are always shown again.
        if(UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the session detail for a session row. It passes SESSIONID and the track title, or an
     * empty string when no track is found for the parent ID.
     */
    private void callDetailsPage(final Session session)
    {
        if (session != null)
        {
            final Bundle bundle = new Bundle();
            bundle.putString("SESSIONID", session.instanceId);
            // This reads the session track through the database handler, opened just for the query.
            activity.databaseHandler.open();
            Session sessionTrack = activity.databaseHandler.getSessionTrack(session.parentID, activity.util.currentevents.eventID);
            activity.databaseHandler.close();
            bundle.putString("SESSIONTRACKNAME", (sessionTrack != null) ? sessionTrack.title : "");
            MyApplication.setScreenNameGa(activity, "Session Info");
            // On a tablet the session info goes to the details pane with arguments set directly.
            // On a phone the bundle is handed to startFragment together with a new fragment.
            if (activity.util.isTablet) {
                SessionInfo_Fragment sessionInfo_fragment = new SessionInfo_Fragment();
                sessionInfo_fragment.setArguments(bundle);
                activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, sessionInfo_fragment, "SessionInfo_Fragment", true, true);
            } else {
                activity.util.startFragment(Agenda_meeting_serach_fragment.this, new SessionInfo_Fragment(), "SessionInfo_Fragment", bundle);
            }

        }
    }

    //search event agenda
    void computeSearch(String search, ArrayList<Meeting> origList){
        // Matching is a case-insensitive substring test: the query is lowercased once and each
        // candidate text is lowercased before indexOf. For example, "Data" matches a session
        // titled "Big Data Day".
        search = search.toLowerCase();
        ArrayList<Meeting> filterList = new ArrayList<Meeting>();

        // An empty query skips matching and shows a copy of the whole list.
        if (search != null && search.length() > 0) {
            if (origList != null) {
                for (Meeting m : origList) {
                    String searchStr = "";
                    if (m.isMeetingType) {
                        // The text used for a meeting depends on its topic. TopicID "0" matches on
                        // the meeting title, and any other topic matches on its name, looked up
                        // with a database open/close for each meeting. A blank TopicID leaves the
                        // text empty, so that meeting never matches a non-empty query.
                        if (!UtilClass.isNullOrBlank(m.TopicID)) {
                            if (m.TopicID.equalsIgnoreCase("0")) {
                                searchStr = m.MeetingTitle;
                            } else {
                                activity.databaseHandler.open();
                                MeetingTopic meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, m.TopicID);
                                activity.databaseHandler.close();
                                searchStr = meetingTopic.name;
                            }
                        }
                    } else {
                        searchStr = m.MeetingTitle; //session title
                    }
                    // Sessions match on their title or on the comma-joined speaker names. Meetings
                    // match on their title or topic text only.
                    if (m.isMeetingType == false) // session
                    {
                        if (searchStr.toLowerCase().indexOf(search) > -1 || m.speakers.toLowerCase().indexOf(search) > -1) {
                            filterList.add(m);
                        }
                    } else if (searchStr.toLowerCase().indexOf(search) > -1) {
                        filterList.add(m);
                    }
                }
            }
            populateListView(filterList);
        } else { //doesn't have search string on edit box
            // A null source list gives an empty result, which shows the no-record message.
            if (origList != null) {
                filterList.addAll(origList);
            }
            populateListView(filterList);
        }

    }

    /**
     * Pushes a list into the adapter and switches between the list and the no-record message. Both
     * the initial load and every search go through here.
     */
    private void populateListView(ArrayList<Meeting> MeetingList)
    {
        // The null check covers calls made before the adapter exists.
        if (agendaMeetingViewAdapter != null)
        {
            agendaMeetingViewAdapter.resetData(MeetingList);
        }
        // Showing no record found message
        if (MeetingList == null || MeetingList.isEmpty()) {

            // Null and empty are treated alike, and the localized no-record text is shown.
            tv_no_result.setVisibility(View.VISIBLE);
            rv_myagenda.setVisibility(View.GONE);
            tv_no_result.setText(m_activity.getResources().getString(R.string.no_record_display));
        }
        else {
            // Hides the no-result container that beforeTextChanged showed, and shows the list.
            rl_no_result.setVisibility(View.GONE);
            rv_myagenda.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the two host header buttons this fragment registered in onCreateView. Any open
     * keyboard is hidden first.
     */
    @Override
    public void onClick(View v)
    {
        // getCurrentFocus can be null when nothing has focus. The keyboard is hidden only when
        // some view holds focus.
        if(m_activity.getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }

        if (v.getId() == R.id.btn_home)
        {

            activity.onBackPressed();
        }
        else if (v.getId() == R.id.btn_right)
        {
            // The button acts only when it is visible and at full opacity, so a dimmed button
            // after the end time does nothing.
            if (iv_set_meeting.getVisibility() == View.VISIBLE && iv_set_meeting.getAlpha() == 1.0f)
            {
                // Clears shared meeting draft state held on the activity and in UtilClass statics
                // before a new set-up flow starts.
                activity.util.tempPrevMeeting = null;
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingTopicList.clear();
                activity.currentMeeting = null;

                ((MainHome_Activity) m_activity).databaseHandler.open();
                String userType = ((MainHome_Activity) m_activity).databaseHandler.getMeetingUserType(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.currentevents.userId);
                ((MainHome_Activity) m_activity).databaseHandler.close();

                // Roles are read fresh from the database using the same "5" and "8" rule as
                // onResume.
                boolean isAttendee = false;
                if(userType != null && userType.indexOf("5") > -1) {
                    isAttendee = true;
                }
                boolean isGenius = false;
                if(userType != null && userType.indexOf("8") > -1)
                {
                    isGenius = true;
                }
                // In the redesigned flow, a user with a role that has a configured icon goes to
                // the meeting type screen, and the end times are not checked here.
                if (UtilClass.IS_MEETING_REDISIGN) {
                    if (isAttendee && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) ||
                            isGenius && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                        if (activity.util.isTablet) {
                            activity.util.startTabletListFragmentAdd(activity, new Meeting_Type_Fragment(), "Meeting_Type_Fragment", false, null, null);
                        } else {
                            activity.util.startFragment(Agenda_meeting_serach_fragment.this, new Meeting_Type_Fragment(), "Meeting_Type_Fragment");
                        }
                    }
                } else {
                    // Only in the older flow, a user with both roles and both icons chooses a
                    // meeting type first, without an end-time check.
                    if (isAttendee && isGenius && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
                    {
                        MeetingTypeFragment meetingTypeFragment = new MeetingTypeFragment();
                        if (activity.util.isTablet)
                        {
                            activity.util.startTabletListFragmentAdd(activity, meetingTypeFragment, "meetingTypeFragment", false, null, null);
                        } else {
                            activity.util.startFragment(Agenda_meeting_serach_fragment.this, meetingTypeFragment, "meetingTypeFragment");
                        }
                    }
                    else if (isAttendee && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon))
                    {
                        // A single attendee role proceeds only while the attendee end time is
                        // still after the stored currentDateTime. Otherwise a short toast is
                        // shown.
                        if (attendeeEndDt > currentDateTime)
                        {
                            MeetingAttendeeViewFragment meetingAttendeeViewFragment = new MeetingAttendeeViewFragment();
                            if (activity.util.isTablet)
                            {
                                activity.util.startTabletListFragmentAdd(activity, meetingAttendeeViewFragment, "meetingAttendeeViewFragment", false, null, null);
                            } else {
                                activity.util.startFragment(Agenda_meeting_serach_fragment.this, meetingAttendeeViewFragment, "meetingAttendeeViewFragment");
                            }
                        } else {
                            Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (isGenius && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
                    {
                        if (genuiusEndDt > currentDateTime)
                        {
                            MeetingTopicFragment meetingTopicFragment = new MeetingTopicFragment();
                            if (activity.util.isTablet)
                            {
                                activity.util.startTabletListFragmentAdd(activity, meetingTopicFragment, "meetingTopicFragment", false, null, null);
                            } else {
                                activity.util.startFragment(Agenda_meeting_serach_fragment.this, meetingTopicFragment, "meetingTopicFragment");
                            }
                        } else {
                            Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the results of the calendar permission requests. A write grant leads to a read
     * permission check, and a read grant redisplays the full list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

        switch (requestCode)
        {
            // When write is granted, the read permission is checked next with the read request
            // code. The list is redisplayed only if that check reports the permission is already
            // held. Otherwise the result arrives again under the read code.
            case Manifest_Permission_Calendar_Write:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
                        populateListView(agendaMeetingByDate);
                    }
                }

                break;
            // An empty grantResults array, which happens when a request is interrupted, is treated
            // as not granted.
            case Manifest_Permission_Calendar_Read:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    populateListView(agendaMeetingByDate);
                }
                break;

        }
    }

    @Override
    public void branding(View view) {

    }
}
