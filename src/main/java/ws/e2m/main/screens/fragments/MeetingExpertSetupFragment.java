/*
 * Shows the last step of setting up a meeting with an expert. It reads the chosen topic, subtopic
 * and day/time from its arguments and loads the event's meeting configuration and topic records
 * from the activity's database. It then fills a form with description, notes and, when the
 * configuration allows, a venue. For a selectable venue, a delayed availability task stores venues
 * in the database, after which the location row opens a bottom dialog that lists them or accepts
 * typed text. Tapping the topic, subtopic or day/time rows saves the form into
 * activity.util.tempPrevMeeting and pops back stack entries, and the next instance restores and
 * clears that snapshot. Send posts the meeting through MeetingSubmitTask and, on success, rebuilds
 * the back stack according to the activity's current menu index.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingLocationAvailabilityTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the one click listener for every view it wires, dispatching on view ID in onClick, and
 * applies event colours through branding from ChangeBrand.
 */
public class MeetingExpertSetupFragment extends Fragment implements
        View.OnClickListener, ChangeBrand {

    /**
     * Back button owned by the host activity, not by this fragment's layout; onResume and onStop
     * swap its icon and content description.
     */
    private ImageView iv_back;
    private TextView tv_header;
    private LinearLayout ll_day_time, ll_location, ll_subtopic, ll_topic;
    private TextView tv_day_time, tv_time, tv_time_zone, tv_Location,
            tv_topic, tv_subtopic, tv_header_description, tv_header_note;
    private EditText et_description, et_notes;
    private Button btn_send;
    /**
     * Event-level settings loaded in initDB; when null, setData leaves the header texts, time zone
     * label and location row as the layout defines them.
     */
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private MeetingTopic meetingTopic;
    private MeetingSubTopic meetingSubTopic;
    /**
     * IDs and the combined day/time label received through the arguments; topicId and subTopicID
     * drive the database lookups and are sent with the meeting.
     */
    private String topicId, subTopicID, dateTime;
    private InputMethodManager imm;
    private MainHome_Activity activity;
    private GradientDrawable shape;
    private View vw_root;
    /**
     * Banner and footer belong to the activity and are shared with other screens, so this fragment
     * hides them while resumed and restores them when stopped.
     */
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    /**
     * Venues read from the database once the availability task completes, and null until then. The
     * dialog's adapter holds this same list, so isChecked changes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<MeetingLocationAvailibilty> meetingLocationAvailibilityList;
    private LocationAdapter adapter;
    /**
     * Rebuilt on each tap of the location row; the listeners inside the dialog use this field to
     * dismiss the dialog currently shown.
     */
    private Dialog location_dialog;
    private boolean isAvailibiltyFetch = false;
    /**
     * Values collected for the submit request: title, date and times come from setData, the venue
     * ID from setData, the restored snapshot or the dialog, and name, notes and description from
     * submitData.
     */
    private String sendTitle, sendDate, sendStartTime, sendEndTime,
            sendVenueId, sendDescription, sendNotes, sendVenueName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        // The order of the calls below matters: initData assigns activity and the argument IDs
        // that initDB queries with, initDB fills the models that setData reads, and
        // initializePreviousValue runs last so a restored venue overrides the venue ID setData
        // chose.
        vw_root = inflater.inflate(R.layout.fragment_meeting_expert_setup, container, false);
        initUI();
        clickListners();
        initData();
        initDB();
        setData();
        branding(vw_root);
        initializePreviousValue();
        return vw_root;
    }

    private void initUI() {
        // Header, back button, banner and footer are looked up in the activity's window because
        // they sit outside this fragment's layout; the other views come from the inflated root.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        ll_topic = (LinearLayout) vw_root.findViewById(R.id.ll_topic);
        ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);
        ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
        ll_location = (LinearLayout) vw_root.findViewById(R.id.ll_location);
        tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
        tv_subtopic = (TextView) vw_root.findViewById(R.id.tv_subtopic);
        tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
        tv_time = (TextView) vw_root.findViewById(R.id.tv_time);
        tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
        et_description = (EditText) vw_root.findViewById(R.id.et_description);
        et_notes = (EditText) vw_root.findViewById(R.id.et_notes);
        btn_send = (Button) vw_root.findViewById(R.id.btn_send);
        tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);
        tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
        LinearLayout ll_main = (LinearLayout) vw_root.findViewById(R.id.ll_main_meeting_expert_setup);
        ((MainHome_Activity) getActivity()).setBackground(ll_main);
    }

    private void initData() {
        // The cast requires the host to be MainHome_Activity; this field then supplies the
        // database handler, util state and fragment manager used throughout.
        activity = (MainHome_Activity) getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        // View.setBackground exists only from API 16, so older devices keep the button's layout
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            btn_send.setBackground(shape);
        }
        Bundle bundle = getArguments();
        // Arguments are read only when both ID keys are present; DATE_TIME is read in the same
        // branch and may still be null, which setData checks with UtilClass.isNullOrBlank.
        if (bundle != null && bundle.containsKey("TOPICID") && bundle.containsKey("SUBTOPICID")) {
            topicId = bundle.getString("TOPICID");
            subTopicID = bundle.getString("SUBTOPICID");
            dateTime = bundle.getString("DATE_TIME");
        }
        // setOnClickListener in clickListners already made this row clickable, so it is disabled
        // here; only the availability task's completion enables it again and changes the hint.
        ll_location.setClickable(false);
        tv_Location.setHint("Searching for Location...");
    }

    private void setData() {
        if (meetingConfigurationGenuis != null) {
            tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
            tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
            tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
            // Exactly FALSE, in any case, hides the row and fixes the venue ID at -1; any other
            // value shows the row and starts the availability fetch.
            if (meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("FALSE")) {
                ll_location.setVisibility(View.GONE);
                sendVenueId = "-1";
            } else {
                ll_location.setVisibility(View.VISIBLE);
                // availabilityUpdate only posts a delayed Runnable, so the date and times it
                // passes are read after this method has assigned them further down.
                availabilityUpdate();
            }
        }
        if (meetingTopic != null) {
            // The topic name is both shown and sent as the meeting title.
            sendTitle = meetingTopic.name;
            tv_topic.setText(sendTitle);
        }
        // The subtopic row is visible only when a subtopic record was found; onClick uses this
        // visibility to decide how many back stack entries to pop.
        if (meetingSubTopic != null) {
            tv_subtopic.setText(meetingSubTopic.name);
            ll_subtopic.setVisibility(View.VISIBLE);
        } else {
            ll_subtopic.setVisibility(View.GONE);
        }
        if (!UtilClass.isNullOrBlank(dateTime)) {
            // dateTime holds a day label and a time range separated by " , "; for example "Day ,
            // 10:00 - 10:30" shows Day in the day field and "10:00 - 10:30" in the time field.
            String[] dateSpliteArray = dateTime.split(" , ");

            tv_day_time.setText(dateSpliteArray[0]);
            if (dateSpliteArray.length > 1) {
                tv_time.setText(dateSpliteArray[1]);
            }
        }
        // The time zone name is passed through UtilClass.manipulateString and wrapped in
        // parentheses; tapping the label toasts the unmodified name.
        if (meetingConfigurationGenuis != null)
            tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ")");

        if (!UtilClass.isNullOrBlank(dateTime)) {
            String[] dateSpliteArray = dateTime.split(" , ");
            if (dateSpliteArray.length > 0) {
                // The day label is converted from the event's dateFormat to MM/dd/yyyy for both
                // the availability query and the submit request.
                sendDate = UtilClass.convertDateformat(dateSpliteArray[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
                // The time part is split on " - "; with the example above start is 10:00 and end
                // is 10:30, and without a range both stay null.
                String[] timeSpliteArray = dateSpliteArray.length > 1 ? dateSpliteArray[1].split(" - ") : new String[0];
                if (timeSpliteArray.length > 1) {
                    sendStartTime = timeSpliteArray[0];
                    sendEndTime = timeSpliteArray[1];
                }
            }
        }
    }

    private void clickListners() {
        // iv_back lives in the activity, so onClick matches it by its ID R.id.btn_home.
        iv_back.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        ll_day_time.setOnClickListener(this);
        ll_topic.setOnClickListener(this);
        ll_subtopic.setOnClickListener(this);
    }

    private void initDB() {
        // The handler is opened and closed around the three lookups, as the availability callback
        // also does when it reads venues.
        activity.databaseHandler.open();

        meetingConfigurationGenuis = activity.databaseHandler
                .getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        // When the arguments lacked the IDs, the lookups run with null IDs, and setData skips any
        // model that comes back null.
        meetingTopic = activity.databaseHandler
                .getSpecificMeetingTopic(activity.util.currentevents.eventID,
                        topicId);
        meetingSubTopic = activity.databaseHandler
                .getSpecificMeetingSubTopic(activity.util.currentevents.eventID,
                        subTopicID);

        activity.databaseHandler.close();
    }

    @Override
    public void branding(View view) {
        // Only colours are applied here; the send button already got its branded background in
        // initData.
        tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        tv_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_day_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_topic.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_subtopic.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_Location.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_Location.setHintTextColor(activity.util.currentevents.Branding.getFont());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's banner and footer and turns the home button into a back button
        // while this screen is in front; onStop reverses this.
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back);

        iv_back.setContentDescription("Back");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner comes back only when UtilClass.isShowBanner is set, while the footer always
        // returns and the button becomes the menu button again.
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {

            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.home);

        iv_back.setContentDescription("Menu");
    }

    /**
     * Snapshots the editable fields and current venue into activity.util.tempPrevMeeting before
     * this fragment is popped, so the next instance of this fragment restores them in
     * initializePreviousValue.
     */
    void setTempMeeting() {
        Meeting tempPrevMeeting = new Meeting();
        tempPrevMeeting.MeetingDescription = et_description.getText().toString().trim();
        tempPrevMeeting.MeetingVenueID = sendVenueId;
        // The venue name is taken from the displayed text, which may be a listed venue or typed
        // text.
        tempPrevMeeting.MeetingVenue = tv_Location.getText().toString().trim();
        tempPrevMeeting.Notes = et_notes.getText().toString().trim();
        activity.util.tempPrevMeeting = tempPrevMeeting;
    }

    /**
     * Restores a snapshot saved by setTempMeeting and then clears it, so it is applied at most
     * once; with no snapshot the fields keep what setData set.
     */
    void initializePreviousValue() {
        if (activity.util.tempPrevMeeting != null) {
            et_description.setText(activity.util.tempPrevMeeting.MeetingDescription);
            tv_Location.setText(activity.util.tempPrevMeeting.MeetingVenue);
            // Overrides any venue ID setData chose, because this method runs after setData.
            sendVenueId = activity.util.tempPrevMeeting.MeetingVenueID;
            sendVenueName = activity.util.tempPrevMeeting.MeetingVenue;
            et_notes.setText(activity.util.tempPrevMeeting.Notes);
            activity.util.tempPrevMeeting = null;
        }
    }

    @Override
    public void onClick(View v) {

        // The keyboard is dismissed from whichever view has focus before any click is handled.
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        switch (v.getId()) {

            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.tv_time_zone:
                Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName, Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_topic:
                setTempMeeting();
                // Pops back to the topic step: the base is 2 when a MeetingDateChooserFragment is
                // present, else 0, plus one per later step; with the date chooser present and a
                // subtopic shown this is 2 + 2 = 4 entries, without a subtopic 3.
                popFragments(getStackpositionMeetingDateChooserFragment() + (ll_subtopic.getVisibility() == View.VISIBLE ? 2 : 1));
                break;

            case R.id.ll_subtopic:
                setTempMeeting();
                // Pops back to the subtopic step: 2 + 1 = 3 entries when the date chooser is
                // present, otherwise 1.
                popFragments(getStackpositionMeetingDateChooserFragment() + 1);
                break;

            case R.id.ll_day_time:
                setTempMeeting();
                // Pops back to the day/time choice: 2 entries when the date chooser is present;
                // with a base of 0 popFragments does nothing.
                popFragments(getStackpositionMeetingDateChooserFragment());
                break;

            case R.id.ll_location:
                // The row stays unclickable until the availability task completes, so the dialog
                // opens only after that.
                locationDialog();
                break;

            case R.id.btn_send:
                submitData();
                break;
            default:
                break;
        }
    }

    /**
     * Pops count entries one at a time with popBackStackImmediate, so each pop finishes before the
     * next starts; a count of zero or less does nothing.
     */
    private void popFragments(int count) {
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                activity.fragmentManager.popBackStackImmediate();
            }
        }
    }

    /**
     * Returns 2 when any fragment in the support fragment manager is a MeetingDateChooserFragment
     * and 0 otherwise, including when the list is null; onClick adds per-step offsets to it.
     */
    private int getStackpositionMeetingDateChooserFragment() {
        List<Fragment> lstFrag = activity.getSupportFragmentManager().getFragments();
        boolean isMeetingDateChooserFragmentAvaliable = false;
        int count = 0;
        if (lstFrag != null) {
            // Scans from the newest fragment and stops at the first match, because only presence
            // matters, not position.
            for (int i = lstFrag.size() - 1; i >= 0; i--) {
                Fragment frag = lstFrag.get(i);
                if (frag instanceof MeetingDateChooserFragment) {
                    isMeetingDateChooserFragmentAvaliable = true;
                    break;
                }
            }
            count = isMeetingDateChooserFragmentAvaliable ? 2 : 0;
        }
        return count;
    }

    private void submitData() {
        // Without a network connection nothing is sent and a long toast is shown.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            // A venue is required only when the user is allowed to choose one. Text typed through
            // the dialog's done button counts as a venue, with the venue ID "-1".
            if (meetingConfigurationGenuis.UserSelectLocation
                    .equalsIgnoreCase("TRUE")
                    && tv_Location.getText().toString().trim().length() == 0) {
                Toast.makeText(getActivity(),
                        R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Venue name and notes are trimmed, while the description is sent as typed.
                sendVenueName = tv_Location.getText().toString().trim();
                sendNotes = et_notes.getText().toString().trim();
                sendDescription = et_description.getText().toString();
                submitTask();
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
                    .show();
        }
    }

    // add a New Meeting
    private void submitTask() {
        // The callback acts only on a ParseAddMeeting result; any other object is ignored.
        MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity,
                new CompleteTask() {
                    @Override
                    public void completeTask(Object parseObj) {
                        if (parseObj instanceof ParseAddMeeting) {
                            ParseAddMeeting parseAddMeeting = (ParseAddMeeting) parseObj;
                            if (parseAddMeeting.IsSuccess != null
                                    && parseAddMeeting.IsSuccess.length() > 0) {

                                // Boolean.parseBoolean accepts true in any case; any other
                                // non-empty value is treated as failure and shows the server
                                // message when it has text.
                                if (Boolean
                                        .parseBoolean(parseAddMeeting.IsSuccess)) {
                                    MyApplication
                                            .setGATracking(getActivity(),
                                                    "Meeting", "Meeting",
                                                    "SetUp", null);
                                    // The shared meeting date and location lists in UtilClass are
                                    // cleared after a successful save.
                                    UtilClass.mMeetingDateList.clear();
                                    UtilClass.mMeetingLocationList.clear();

                                    // The next screen depends on the current menu index: 5 and 58
                                    // open the session list with tab index 14, 41 opens the
                                    // meeting list, and any other value pops back to the first
                                    // back stack entry.
                                    if (activity.CURRENT_MENU_INDEX == 5) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("SEND_DATE", sendDate);
                                        bundle.putString("SEND_TIME",
                                                sendStartTime);
                                        bundle.putString("SELECTED_TAB_INDEX",
                                                "14");
                                        SessionListFragment mSessionListFragment = new SessionListFragment();
                                        mSessionListFragment
                                                .setArguments(bundle);
                                        // Clears the whole back stack before the new list is
                                        // started; this popBackStack is queued rather than
                                        // immediate, and it runs before transactions committed
                                        // after it.
                                        activity.fragmentManager
                                                .popBackStack(
                                                        null,
                                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        // Tablets show the list with a blank detail fragment
                                        // beside it; phones show the list alone.
                                        if (activity.util.isTablet) {
                                            activity.util
                                                    .startTabletListFragment(
                                                            (MainHome_Activity) getActivity(),
                                                            mSessionListFragment,
                                                            "mSessionListFragment",
                                                            true,
                                                            new AttendeBlank_Fragment(),
                                                            "AttendeBlank_Fragment");
                                        } else {
                                            activity.util
                                                    .startFragment(
                                                            activity,
                                                            mSessionListFragment,
                                                            "mSessionListFragment",
                                                            false);
                                        }
                                    } else if (activity.CURRENT_MENU_INDEX == 58) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("SEND_DATE", sendDate);
                                        bundle.putString("SEND_TIME",
                                                sendStartTime);
                                        // AGENDA_ONLY is the only argument that differs from the
                                        // menu 5 branch.
                                        bundle.putBoolean("AGENDA_ONLY", true);
                                        bundle.putString("SELECTED_TAB_INDEX",
                                                "14");
                                        SessionListFragment mSessionListFragment = new SessionListFragment();
                                        mSessionListFragment
                                                .setArguments(bundle);
                                        activity.fragmentManager
                                                .popBackStack(
                                                        null,
                                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        if (activity.util.isTablet) {
                                            activity.util
                                                    .startTabletListFragment(
                                                            (MainHome_Activity) getActivity(),
                                                            mSessionListFragment,
                                                            "mSessionListFragment",
                                                            true,
                                                            new AttendeBlank_Fragment(),
                                                            "AttendeBlank_Fragment");
                                        } else {
                                            activity.util
                                                    .startFragment(
                                                            activity,
                                                            mSessionListFragment,
                                                            "mSessionListFragment",
                                                            false);
                                        }
                                    } else if (activity.CURRENT_MENU_INDEX == 41) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("SEND_DATE", sendDate);
                                        bundle.putString("SEND_TIME",
                                                sendStartTime);
                                        Meeting_List_Fragment meetingListFragment = new Meeting_List_Fragment();
                                        meetingListFragment
                                                .setArguments(bundle);
                                        activity.fragmentManager
                                                .popBackStack(
                                                        null,
                                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        // Unlike the session list branches, the tablet path here
                                        // passes no detail fragment.
                                        if (activity.util.isTablet) {
                                            activity.util
                                                    .startTabletListFragment(
                                                            activity,
                                                            meetingListFragment,
                                                            "Meeting_List_Fragment",
                                                            false, null, null);
                                        } else {
                                            activity.util
                                                    .startFragment(
                                                            activity,
                                                            meetingListFragment,
                                                            "Meeting_List_Fragment",
                                                            false);
                                        }
                                    } else {
                                        // Pops synchronously until exactly one entry remains; with
                                        // one entry or none the loop does not run.
                                        while (activity.fragmentManager
                                                .getBackStackEntryCount() > 1) {
                                            activity.fragmentManager
                                                    .popBackStackImmediate();
                                        }
                                    }
                                } else {
                                    // A failed save shows the server message only when it has
                                    // text; otherwise no feedback is given.
                                    if (parseAddMeeting.message != null
                                            && parseAddMeeting.message.trim().length() > 0) {
                                        Toast.makeText(activity,
                                                parseAddMeeting.message,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (parseAddMeeting.message != null
                                        && parseAddMeeting.message.trim().length() > 0) {
                                    Toast.makeText(activity,
                                            parseAddMeeting.message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

        // Arguments are positional: event, title, date, start and end time, venue ID, description,
        // user, four fixed values, time zone name, venue name, topic and subtopic IDs, notes, and
        // the venue name again.
        meetingSubmitTask.execute(activity.util.currentevents.eventID,
                sendTitle, sendDate, sendStartTime, sendEndTime,
                sendVenueId, sendDescription, activity.util.user.userID, "0",
                "0", "", "0", meetingConfigurationGenuis.TimeZoneName,
                sendVenueName, topicId, subTopicID, sendNotes,
                sendVenueName);

    }

    // Fetch location availability after a short delay
    private void availabilityUpdate() {
        // A Handler built without a looper binds to the current thread's looper, the main one
        // here, so the Runnable runs one second later on the main thread, after setData has
        // assigned the date and times it reads.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                initAvailibiltyService(topicId, sendDate, sendStartTime, sendEndTime);
            }
        }, 1000);
    }

    // Initialize Availability Service
    private void initAvailibiltyService(String topicsID, String date,
                                        String startTime, String endTime) {
        // Without a network the task is never started, so the location row stays disabled with the
        // searching hint.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            MeetingLocationAvailabilityTask meetingLocationAvailibiltyTask = new MeetingLocationAvailabilityTask(
                    getActivity(), activity.databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    // Any exception here is swallowed, leaving the row in whatever state it had
                    // reached.
                    try {
                        // isAdded stops the callback from touching views and the activity once the
                        // fragment has been removed before the task finished.
                        if (isAdded()) {
                            isAvailibiltyFetch = true;
                            activity.databaseHandler.open();
                            meetingLocationAvailibilityList = activity.databaseHandler
                                    .getMeetingLocationAvailibilty();
                            activity.databaseHandler.close();
                            ll_location.setClickable(true);
                            tv_Location.setHint("Select Location");
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // The task receives the same topic, date and times that submitTask later sends.
            meetingLocationAvailibiltyTask.execute(activity.util.user.userID,
                    activity.util.currentevents.eventID, topicsID, date,
                    startTime, endTime);
        }
    }

    private void locationDialog() {

        // A fresh dialog is built on every open and replaces the previous one in location_dialog.
        location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
        location_dialog.setCancelable(true);
        location_dialog.setCanceledOnTouchOutside(true);

        RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
        rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        rl_header.setVisibility(View.VISIBLE);
        // The venue, ok and location header views of the chooser layout are hidden, and the done
        // icon also starts hidden until text is typed.
        LinearLayout ll_venue = (LinearLayout) location_dialog.findViewById(R.id.ll_venue);
        ll_venue.setVisibility(View.GONE);

        TextView tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
        tv_ok.setVisibility(View.GONE);
        TextView tv_header_location = (TextView) location_dialog.findViewById(R.id.tv_header_location);
        tv_header_location.setVisibility(View.GONE);

        ListView lv_location = (ListView) location_dialog
                .findViewById(R.id.lv_location);
        // With no venues loaded, no new adapter is set here, and typed text is the only way to
        // name a location.
        if (meetingLocationAvailibilityList != null
                && meetingLocationAvailibilityList.size() > 0) {
            adapter = new LocationAdapter(MeetingExpertSetupFragment.this,
                    R.layout.row_filter_dialog, meetingLocationAvailibilityList);
            lv_location.setAdapter(adapter);
        }
        lv_location.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Selecting a venue clears every isChecked flag and then marks only this one, so
                // at most one item is checked.
                MeetingLocationAvailibilty location_slected = meetingLocationAvailibilityList
                        .get(position);
                // unSelect All
                for (int i = 0; i < meetingLocationAvailibilityList.size(); i++) {
                    meetingLocationAvailibilityList.get(i).isChecked = false;
                }
                // Select the required data
                location_slected.isChecked = true;
                if (location_dialog.isShowing())
                    location_dialog.dismiss();
                tv_Location
                        .setText(meetingLocationAvailibilityList.get(position).Name);
                // The chosen item's ID is kept as the venue ID that submitTask sends.
                sendVenueId = meetingLocationAvailibilityList
                        .get(position).ID;
                adapter.notifyDataSetChanged();
            }
        });
        final ImageView btn_cross = (ImageView) location_dialog
                .findViewById(R.id.iv_cross);
        btn_cross.setContentDescription("Cancel");
        btn_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing())
                    location_dialog.dismiss();
            }
        });
        final ImageView iv_done = (ImageView) location_dialog
                .findViewById(R.id.iv_done);
        iv_done.setContentDescription("Set location");
        iv_done.setVisibility(View.GONE);
        final EditText et_location = (EditText) location_dialog
                .findViewById(R.id.et_location);
        // A local shape gives the text field a rounded, grey-stroked background; it is separate
        // from the shape field used for the send button.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(
                R.dimen.upvote_corner));
        shape.setStroke(
                (int) getResources().getDimension(R.dimen.stroke_day),
                ContextCompat.getColor(getContext(), R.color.gray48));
        shape.setColor(ContextCompat.getColor(getContext(), R.color.fade_white));
        if (Build.VERSION.SDK_INT >= 16) {
            et_location.setBackground(shape);
        }
        // Each keystroke clears every venue tick; beforeTextChanged hides the done icon and
        // onTextChanged shows it again unless the field is now empty, so deleting the last
        // character leaves it hidden.
        et_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                iv_done.setVisibility(View.VISIBLE);
                // unSelect All
                if (meetingLocationAvailibilityList != null) {
                    for (MeetingLocationAvailibilty location : meetingLocationAvailibilityList) {
                        location.isChecked = false;
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // For Hide the Done Button
                if (et_location.getText().toString()
                        .equalsIgnoreCase(""))
                    iv_done.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                iv_done.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing())
                    location_dialog.dismiss();
                // A typed venue sets the displayed name and the free-text venue ID "-1".
                tv_Location.setText(et_location.getText().toString());
                sendVenueId = "-1";
            }
        });

        TextView tv_header = (TextView) location_dialog.findViewById(R.id.tv_heading);
        // The heading keeps its layout text when no configuration is loaded.
        if (meetingConfigurationGenuis != null) {
            tv_header.setText(meetingConfigurationGenuis.HeaderLocationText);
        }

        // The window is not dimmed, sits at the bottom and fills the screen, and uses the
        // dialog_animation style for entering and leaving.
        Window window = location_dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0F;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        location_dialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);
        location_dialog.show();
    }

    // Location ListAdapter
    class LocationAdapter extends BaseAdapter {

        /**
         * Holds the fragment's venue list itself rather than a copy, so checks made on that list
         * show on the next redraw.
         */
        private ArrayList<MeetingLocationAvailibilty> objects;
        private Fragment context;

        /**
         * The layout ID argument is not stored; getView always inflates row_filter_dialog.
         */
        LocationAdapter(Fragment context, int textViewResourceId,
                        ArrayList<MeetingLocationAvailibilty> objects) {
            this.objects = objects;
            this.context = context;
        }

        public int getCount() {
            return objects.size();
        }

        public Object getItem(int position) {
            return objects.get(position);
        }

        /**
         * Every row reports ID 0, so the item click listener relies on position instead of the id
         * argument.
         */
        public long getItemId(int position) {
            return 0;
        }

        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // Inflates through the fragment's activity, so the fragment must be attached while
            // rows are drawn.
            LayoutInflater inflater = (LayoutInflater) context.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Rows are recycled: a new view and holder are made only when convertView is null;
            // otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.row_filter_dialog, null);
                holder.tv_select = ((TextView) convertView
                        .findViewById(R.id.tv_select));
                holder.iv_select = ((ImageView) convertView
                        .findViewById(R.id.iv_select));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MeetingLocationAvailibilty meetingsUsers = objects.get(position);
            holder.tv_select.setText(meetingsUsers.Name);

            // Each row sets the tick's visibility explicitly, so a recycled row never keeps a
            // stale tick; a checked row's tick is tinted with the event icon colour.
            if (meetingsUsers.isChecked) {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_select.setColorFilter(((MainHome_Activity) context
                        .getActivity()).util.currentevents.Branding.getIconback());
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's two child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView tv_select;
            ImageView iv_select;
        }
    }

}
