/*
 * A search screen for the current user's meetings in the current event. It loads the meetings and
 * two meeting configurations from the local database once, then filters the list by name on every
 * keystroke. A meeting's name is its title when TopicID is "0", otherwise the name of its topic
 * looked up in the database. Rows are colored by accepted, declined/canceled or pending state, and
 * tapping one opens an info fragment. While visible, the fragment takes over the host activity's
 * shared header button, set-up button, banner and footer in onResume and hands them back in
 * onStop. In onCreateView, initDB must run before initData, because initData reads the
 * configurations that initDB loads.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Listens for clicks on the two header buttons, which belong to the activity's layout rather than
 * this fragment's view.
 */
public class MeetingSearchViewFragment extends Fragment implements View.OnClickListener {

    private TextView tv_header, tv_no_result;
    private ImageView iv_set_meeting, iv_back;
    private View vw_root;
    private LinearLayout ll_set_up_meeting, include_footer;
    private ListView lv_search_view;
    private EditText edtxt_search;
    private RelativeLayout rl_no_result, include_banner;
    /**
     * The full, unfiltered result of the search query, loaded once in initDB. Filtering always
     * builds a new list and never changes this one.
     */
    private ArrayList<Meeting> list_meetings;
    private MainHome_Activity activity;
    /**
     * Both configuration objects are used without null checks in initData, onResume, the adapter
     * and onClick, so initDB has to have filled them first.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private InputMethodManager imm;
    /**
     * Epoch milliseconds. currentDateTime is captured once in initData, so a deadline that passes
     * while the screen stays open is only noticed when the view is recreated.
     */
    private long currentDateTime, genuiusEndDt, attendeeEndDt;


    /**
     * The order of the calls matters: views are looked up first, then data is loaded, then
     * configuration-dependent state is computed, and only then are the listeners attached.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity())
                .adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_meeting_search_view, container, false);
        initUI();
        initDB();
        initData();
        search();
        clickListners();
        return vw_root;
    }

    private void initUI() {
        // The header title, set-up button, back button, banner and footer are looked up in the
        // activity because they are shared chrome; onStop restores what this fragment changes on
        // them.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_set_meeting = (ImageView) getActivity().findViewById(R.id.btn_right);
        iv_set_meeting.setImageResource(R.drawable.btn_set_up_meeting);
        iv_set_meeting.setContentDescription("Setup meeting");
        edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
        lv_search_view = (ListView) vw_root.findViewById(R.id.lv_search_view);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        tv_no_result = (TextView) vw_root.findViewById(R.id.tv_no_result);
        LinearLayout linmain = (LinearLayout) vw_root.findViewById(R.id.ll_main_meeting_search);
        ((MainHome_Activity) getActivity()).setBackground(linmain);

    }


    /**
     * Sets the title, styles the search box, forces the keyboard open, and parses the two
     * activation deadlines that decide how the set-up button is dimmed here and whether it
     * navigates in onClick.
     */
    private void initData() {
        tv_header.setText("Search");
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // mutate() gives this field its own copy of the background drawable, so the black tint
        // does not spread to other views that share the same drawable state.
        edtxt_search.getBackground().mutate().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.black),
                PorterDuff.Mode.SRC_ATOP);

        // Setting Focus to search_view
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        // Focus is requested before showSoftInput, because the input method only attaches to a
        // view that has focus.
        edtxt_search.requestFocus();
        edtxt_search.setFocusableInTouchMode(true);
        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);

        currentDateTime = System.currentTimeMillis();

        // The end date and the end time are joined with a space and parsed as day/month/year plus
        // a 12-hour clock with an AM/PM marker; time strings in any other shape depend on how
        // UtilClass handles parse failures.
        genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " "
                + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");

        attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " "
                + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");

        // The attendee configuration takes precedence: the genius deadline is only consulted when
        // the attendee icon is blank. If both icons are blank, the alpha is left unchanged. A
        // dimmed button (0.5) can still be clicked, and onClick then shows a toast instead of
        // navigating.
        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {

            if (attendeeEndDt > currentDateTime) {

                iv_set_meeting.setAlpha(1.0f);

            } else {

                iv_set_meeting.setAlpha(0.5f);
            }
        } else if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

            if (genuiusEndDt > currentDateTime) {

                iv_set_meeting.setAlpha(1.0f);

            } else {

                iv_set_meeting.setAlpha(0.5f);
            }
        }



    }


    /**
     * Opens the database, runs three queries keyed by the current event ID (meetings also by user
     * ID), and closes it again.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        list_meetings = activity.databaseHandler.getAllMeetingforSearch(
                activity.util.currentevents.eventID,activity.util.user.userID);
        meetingConfigurationAttendee = activity.databaseHandler
                .getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler
                .getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }


    /**
     * The fragment becomes the click listener for activity-owned views, so clicks reach onClick
     * only while these listeners are in place.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        iv_set_meeting.setOnClickListener(this);
    }


    /**
     * Every resume resets the results area to its empty state: list hidden and no-result panel
     * shown with no message. The next keystroke repopulates it.
     */
    @Override
    public void onResume() {
        super.onResume();
        lv_search_view.setVisibility(View.GONE);
        rl_no_result.setVisibility(View.VISIBLE);
        tv_no_result.setText("");
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);

        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // The user type is re-read on each resume, so role changes made elsewhere are picked up
        // here.
        String usertype = ((MainHome_Activity) getActivity()).databaseHandler.getMeetingUserType(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                ((MainHome_Activity) getActivity()).util.currentevents.userId);
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        boolean isAttendee = false;
        boolean isSpeaker = false;

        // indexOf matches the digit anywhere in the string, so a value such as "15" would also set
        // the flag.
        if (usertype != null && usertype.indexOf("5") > -1) {
            isAttendee = true;
        }

        if (usertype != null && usertype.indexOf("8") > -1) {
            isSpeaker = true;
        }

        // Visibility is only touched for attendees or speakers. The button is hidden when neither
        // lab icon is configured; for other users, whatever state the activity left it in stays.
        if (isAttendee || isSpeaker) {
            if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) &&
                    UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

                iv_set_meeting.setVisibility(View.GONE);
            } else {
                iv_set_meeting.setVisibility(View.VISIBLE);
            }
        }

        // Swaps the header's home icon for a back icon and hides the banner and footer; onStop
        // reverses these changes.
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }


    /**
     * Mirrors onResume: hides the set-up button, restores the home icon and its "Menu"
     * description, shows the banner only when UtilClass.isShowBanner is set, and shows the footer
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        iv_set_meeting.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }

        include_footer.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the search box: touch re-opens the keyboard, the Search key only closes it, and the
     * text watcher does all of the filtering.
     */
    private void search() {

        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Results are already refreshed on every keystroke, so the Search action only
                // hides the keyboard and consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {

            // Rebuilds the visible list from list_meetings on each change, using a lowercased,
            // trimmed, case-insensitive substring match. For example, the query " Lab " becomes
            // "lab" and matches a meeting named "Genius Lab Intro".
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text

                String text = cs.toString();
                final ArrayList<Meeting> tempList = new ArrayList<Meeting>();
                if (!UtilClass.isNullOrBlank(text)) {
                    text = text.toLowerCase().trim();
                    if (list_meetings != null) {
                        for (int i = 0; i < list_meetings.size(); i++) {
                            String name = "";
                            Meeting meeting = list_meetings.get(i);
                            // Uses the same name rule as the adapter, so a row matches on exactly
                            // the text it displays. A blank TopicID leaves the name empty, and an
                            // empty name never contains a non-blank query.
                            if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
                                if (meeting.TopicID.equalsIgnoreCase("0")) {
                                    name = meeting.MeetingTitle;
                                } else {
                                    // The database is opened and closed once per non-"0" meeting
                                    // inside the loop, so each keystroke costs one topic query per
                                    // such meeting.
                                    activity.databaseHandler.open();
                                    MeetingTopic meetintTopic = activity.databaseHandler
                                            .getSpecificMeetingTopic(activity.util.currentevents.eventID,
                                                    meeting.TopicID);
                                    activity.databaseHandler.close();

                                    name = meetintTopic.name;
                                }
                            }
                            if (name.toLowerCase().indexOf(text) > -1) {
                                tempList.add(meeting);
                            }
                        }
                    }

                } else {
                    // A query of only spaces counts as blank and shows every meeting. The check
                    // below only hides the list when the field is truly empty.
                    if (list_meetings != null)
                        tempList.addAll(list_meetings);

                }
                if (!tempList.isEmpty()) {
                    rl_no_result.setVisibility(View.GONE);
                    lv_search_view.setVisibility(View.VISIBLE);
                    // A new adapter is created for every change, built over this call's tempList.
                    lv_search_view.setAdapter(new SearchViewAdapter(getActivity(),
                            android.R.layout.simple_list_item_1,
                            tempList));
                } else {
                    lv_search_view.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                    tv_no_result.setText(getActivity().getResources().getString(R.string.no_record_display));
                }
                // An empty field overrides the result above: the list is hidden and the message
                // cleared, so an empty query shows nothing rather than all meetings.
                if (edtxt_search.getText().toString().equalsIgnoreCase("")) {
                    rl_no_result.setVisibility(View.VISIBLE);
                    lv_search_view.setVisibility(View.GONE);
                    tv_no_result.setText("");
                }
                // The listener is replaced on each change so that it captures the same tempList
                // the adapter shows; arg2 is a position in that list.
                lv_search_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {
                        callDetailView(tempList.get(arg2).MeetingID);
                        if (getActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(), 0);
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                // When user start do typing
                lv_search_view.setVisibility(View.GONE);
                rl_no_result.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }


        });

    }

    /**
     * Scales each RGB channel by factor and keeps alpha. For example, with 0.7 a channel of 128
     * becomes 89 (89.6 truncated) and 255 becomes 178. Math.max only guards against negative
     * results.
     */
    public static int darker(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a,
                Math.max((int) (r * factor), 0),
                Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    /**
     * Renders filtered meetings into row_meeting_search_view rows. The list it is given is the
     * same tempList that the item click handler indexes into.
     */
    private class SearchViewAdapter extends ArrayAdapter<Meeting> {
        ArrayList<Meeting> objects;
        Activity context;

        public SearchViewAdapter(Activity _context, int textViewResourceId, ArrayList<Meeting> _objects) {
            super(_context, textViewResourceId, _objects);
            this.objects = _objects;
            this.context = _context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when there is no recycled view; the holder is stored as
            // the tag so that recycled rows skip the findViewById lookups.
            if (row == null) {

                holder = new ViewHolder();
                row = inflater.inflate(R.layout.row_meeting_search_view, null);
                holder.tv_time = (TextView) row.findViewById(R.id.tv_time);
                holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
                holder.tv_day = (TextView) row.findViewById(R.id.tv_day);
                holder.tv_month = (TextView) row.findViewById(R.id.tv_month);
                holder.ll_agenda_event = (LinearLayout) row.findViewById(R.id.ll_agenda_event);
                holder.ll_day_view = (LinearLayout) row.findViewById(R.id.ll_day_view);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            // Guards against a position beyond the backing list; in that case the row is returned
            // with whatever it showed before.
            if (objects != null && objects.size() > position) {
                Meeting meeting = objects.get(position);
                // Produces text of the form "start - end at venue" from the stored strings as they
                // are.
                holder.tv_time.setText(meeting.MeetingStartTime + " - " + meeting.MeetingEndTime + " at " + meeting.MeetingVenue);

                String name = "";
                // The same title-or-topic rule as the filter, so the displayed name matches the
                // text that was searched.
                if (!UtilClass.isNullOrBlank(meeting.TopicID)) {

                    if (meeting.TopicID.equalsIgnoreCase("0")) {

                        name = meeting.MeetingTitle;
                    } else {
                        activity.databaseHandler.open();
                        MeetingTopic meetintTopic = activity.databaseHandler
                                .getSpecificMeetingTopic(activity.util.currentevents.eventID,
                                        meeting.TopicID);
                        activity.databaseHandler.close();

                        name = meetintTopic.name;
                    }
                }
                holder.tv_name.setText(name);


                // Converts the meeting date from month/day/year to "dd MMM yyyy" and splits it on
                // whitespace: token 0 goes to the day view, token 1 (the short month name) to the
                // month view, and the year is dropped.
                String day[] = UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy", "dd MMM yyyy").split("\\s+");
                holder.tv_day.setText(day[0]);
                holder.tv_month.setText(day[1]);

                // State precedence: accepted wins first, then declined or canceled, then pending
                // only when all three flags are exactly "FALSE". Every color string is
                // "background,text": the first value fills the row, the day panel gets that color
                // darkened by 0.7, and the optional second value colors all four texts. All color
                // codes come from the attendee configuration.
                if (meeting.IsAccepted.equalsIgnoreCase("TRUE")) {

                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                        String cancel_code_array[] = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(cancel_code_array[0])) {
                            holder.ll_agenda_event.setBackgroundColor(Color.parseColor(cancel_code_array[0]));
                            holder.ll_day_view.setBackgroundColor(darker(Color.parseColor(cancel_code_array[0]), 0.7f));
                        }
                        if (cancel_code_array.length > 1 && !UtilClass.isNullOrBlank(cancel_code_array[1])) {
                            holder.tv_day.setTextColor(Color.parseColor(cancel_code_array[1]));
                            holder.tv_time.setTextColor(Color.parseColor(cancel_code_array[1]));
                            holder.tv_name.setTextColor(Color.parseColor(cancel_code_array[1]));
                            holder.tv_month.setTextColor(Color.parseColor(cancel_code_array[1]));
                        }
                    }
                } else if (meeting.IsDeclined.equalsIgnoreCase("TRUE") || meeting.IsCanceled.equalsIgnoreCase("TRUE")) {

                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                        String cancel_code_array[] = meetingConfigurationAttendee.CanceledHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(cancel_code_array[0])) {
                            holder.ll_agenda_event.setBackgroundColor(Color.parseColor(cancel_code_array[0]));
                            holder.ll_day_view.setBackgroundColor(darker(Color.parseColor(cancel_code_array[0]), 0.7f));
                        }
                        if (cancel_code_array.length > 1 && !UtilClass.isNullOrBlank(cancel_code_array[1])) {
                            holder.tv_day.setTextColor(Color.parseColor(cancel_code_array[1]));
                            holder.tv_time.setTextColor(Color.parseColor(cancel_code_array[1]));
                            holder.tv_name.setTextColor(Color.parseColor(cancel_code_array[1]));
                            holder.tv_month.setTextColor(Color.parseColor(cancel_code_array[1]));
                        }
                    }
                } else if (meeting.IsAccepted.equalsIgnoreCase("FALSE") && meeting.IsDeclined.equalsIgnoreCase("FALSE") && meeting.IsCanceled.equalsIgnoreCase("FALSE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                        String pendingconf_code_array[] = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(pendingconf_code_array[0])) {
                            holder.ll_agenda_event.setBackgroundColor(Color.parseColor(pendingconf_code_array[0]));
                            holder.ll_day_view.setBackgroundColor(darker(Color.parseColor(pendingconf_code_array[0]), 0.7f));
                        }
                        if (pendingconf_code_array.length > 1 && !UtilClass.isNullOrBlank(pendingconf_code_array[1])) {
                            holder.tv_day.setTextColor(Color.parseColor(pendingconf_code_array[1]));
                            holder.tv_time.setTextColor(Color.parseColor(pendingconf_code_array[1]));
                            holder.tv_name.setTextColor(Color.parseColor(pendingconf_code_array[1]));
                            holder.tv_month.setTextColor(Color.parseColor(pendingconf_code_array[1]));
                        }
                    }
                }

            }

            return row;
        }

        /**
         * Caches the row's child views; it is created once per inflated row and reused via the
         * row's tag.
         */
        private class ViewHolder {
            TextView tv_time, tv_name, tv_day, tv_month;
            LinearLayout ll_agenda_event, ll_day_view;
        }
    }


    /**
     * Re-reads the meeting by ID and passes the ID to the next fragment under "MEETINGID". TopicID
     * "0" opens the attendee info screen; any other value, including blank, opens the expert info
     * screen. If the meeting is not found, nothing happens.
     */
    public void callDetailView(String meetingid) {

        activity.databaseHandler.open();
        Meeting _meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, meetingid);
        activity.databaseHandler.close();
        Bundle args = new Bundle();
        args.putString("MEETINGID", meetingid);

        if (_meeting != null) {

            if (!UtilClass.isNullOrBlank(_meeting.TopicID) && _meeting.TopicID.equalsIgnoreCase("0")) {

                MeetingAttendeeInfoFragment att_info_fragment = new MeetingAttendeeInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(MeetingSearchViewFragment.this, att_info_fragment, "meetingAttendeeInfoFragment", args);

            } else {

                MeetingExpertInfoFragment exp_info_fragment = new MeetingExpertInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(MeetingSearchViewFragment.this, exp_info_fragment, "meetingExpertInfoFragment", args);

            }
        }


    }


    @Override
    public void onClick(View v) {

        // The keyboard is hidden before either button acts, so it does not stay open over the next
        // screen.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
        int id = v.getId();
        // While this fragment is shown, btn_home carries the back icon set in onResume, so it goes
        // back.
        if (id == R.id.btn_home) {
            activity.onBackPressed();
        } else if (id == R.id.btn_right) {

            // Clears shared static meeting lists and the activity's previous-meeting state before
            // starting a fresh set-up flow.
            UtilClass.mMeetingDateList.clear();
            UtilClass.mMeetingTopicList.clear();
            activity.util.tempPrevMeeting = null;
            boolean isAttendee = false;
            boolean isSpeaker = false;
            ((MainHome_Activity) getActivity()).databaseHandler.open();
            // The role is re-read here rather than reused from onResume, with the same substring
            // test.
            String usertype = ((MainHome_Activity) getActivity()).databaseHandler.getMeetingUserType(
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                    ((MainHome_Activity) getActivity()).util.currentevents.userId);
            ((MainHome_Activity) getActivity()).databaseHandler.close();

            if (usertype != null && usertype.indexOf("5") > -1) {
                isAttendee = true;
            }
            if (usertype != null && usertype.indexOf("8") > -1) {
                isSpeaker = true;
            }

            // With this flag on, a single type-selection screen handles both roles. It opens when
            // either role has its lab icon, and no deadline is checked here.
            if (UtilClass.IS_MEETING_REDISIGN) {
                UtilClass.mMeetingTopicList.clear();
                UtilClass.mMeetingDateList.clear();
                activity.currentMeeting = null;

                if ((isAttendee && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) || (isSpeaker && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))) {
                    if (activity.util.isTablet) {
                        activity.util.startTabletListFragmentAdd(activity, new Meeting_Type_Fragment(),
                                "meetingTypeFragment", false, null, null);
                    } else {
                        activity.util.startFragment(this, new Meeting_Type_Fragment(), "Meeting_Type_Fragment");
                    }
                }
            } else if (isAttendee && isSpeaker && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

                MeetingTypeFragment meetingTypeFragment = new MeetingTypeFragment();
                // Tablets add the fragment into the list pane through startTabletListFragmentAdd,
                // while phones replace this fragment via startFragment.
                if (activity.util.isTablet) {
                    activity.util.startTabletListFragmentAdd(activity, meetingTypeFragment,
                            "meetingTypeFragment", false, null, null);
                } else {
                    activity.util.startFragment(this, meetingTypeFragment, "meetingTypeFragment");
                }

            } else if (isAttendee && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {

                // Compares the values computed in initData; a passed deadline only shows a toast,
                // matching the dimmed button.
                if (attendeeEndDt > currentDateTime) {

                    MeetingAttendeeViewFragment meetingAttendeeFragment = new MeetingAttendeeViewFragment();

                    if (activity.util.isTablet) {
                        activity.util.startTabletListFragmentAdd(activity, meetingAttendeeFragment,
                                "meetingAttendeeViewFragment", false, null, null);
                    } else {
                        activity.util.startFragment(this, meetingAttendeeFragment, "meetingAttendeeViewFragment");
                    }

                } else {
                    Toast.makeText(activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                }

            } else if (isSpeaker && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

                // The speaker path uses the genius deadline and opens the topic list instead of
                // the attendee view.
                if (genuiusEndDt > currentDateTime) {

                    MeetingTopicFragment meetingTopicFragment = new MeetingTopicFragment();

                    if (activity.util.isTablet) {
                        activity.util.startTabletListFragmentAdd(activity, meetingTopicFragment,
                                "meetingTopicFragment", false, null, null);
                    } else {
                        activity.util.startFragment(this, meetingTopicFragment, "meetingTopicFragment");
                    }

                } else {
                    Toast.makeText(activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
