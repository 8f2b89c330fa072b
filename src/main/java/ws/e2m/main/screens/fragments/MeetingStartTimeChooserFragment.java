/*
 * Lets the user pick a meeting start time for one date, with the times split into three tabs
 * matched by MeetingTime.type 1, 2 and 3. onCreateView loads the attendee meeting configuration
 * for the tab names and time-zone header, then takes the date's time list from
 * UtilClass.mMeetingDateList by the position argument, greys out empty tabs and picks the tab to
 * open. Each tab switch or row tap rebuilds the rows from that shared list, where the
 * isStartSelected flag marks the chosen time. Tapping a row opens MeetingEndTimeChooserFragment,
 * while the done button hands date and time to a screen chosen by the TYPE argument. The host
 * activity's back and right buttons, banner and footer are borrowed and switched in onResume and
 * onStop.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingStartTimeChooserFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private TextView tv_morning, tv_afternoon, tv_evening, tv_heading, tv_header;
    private RowLayoutFilter row_layout_time;
    private MainHome_Activity activity;
    private RelativeLayout include_banner,rl_header,rl_no_result;
    private LinearLayout ll_tab_bar;
    private LinearLayout include_footer;
    private GradientDrawable shape;
    private ImageView iv_back, iv_done;
    /**
     * date is the part of the "date" argument before its first comma; time is the text of the last
     * highlighted row drawn by populateTimes, and both feed the bundles sent onward.
     */
    private String date,time;
    /**
     * Despite its name, mMorningList holds whichever tab's times populateDummyTimes last filtered;
     * mMeetingTimelist is the timeList of the chosen MeetingDateTime, so selection flags set on it
     * stay on the shared UtilClass.mMeetingDateList entries.
     */
    private ArrayList<MeetingTime> mMorningList, mMeetingTimelist;
    /**
     * selectedTab takes the values 1 to 3, matching MeetingTime.type; position is the index into
     * UtilClass.mMeetingDateList passed in the arguments.
     */
    private int selectedTab = 1, position;
    private View vw_root,vw_divider_1,vw_divider_2;
    /**
     * type is the flow mode from the TYPE argument ("Expert", "Attendee", "Reschedule_Expert" or
     * "Reschedule_Attendee"); meetingStartTime is filled only in attendee rescheduling and is
     * compared case-insensitively with each row's time text.
     */
    private String type,meetingStartTime;
    private ScrollView sv_row_layout_time;
    private MeetingDateTime mMeetingDateTime;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        // The steps below run in a fixed order: views first, then the database read that sets
        // activity, listeners before tabVisibility, and initData before brandingPerTab because
        // initData decides which tab is selected.
        vw_root = inflater.inflate(R.layout.fragment_meeting_time_chooser, container, false);
        initUI();
        initDB();
        clickListners();
        // setOnClickListener makes a view clickable again, so tabVisibility must come after
        // clickListners or empty tabs would stay tappable; tabAvailibility later re-enables only
        // the tabs that have times.
        tabVisibility();
        initData();
        brandingPerTab(selectedTab);
        branding(vw_root);
        return vw_root;
    }

    /**
     * Looks up the views this screen uses; the back button, heading, right button, banner and
     * footer belong to the host activity's layout, not to vw_root, so they are shared with other
     * screens.
     */
    private void initUI() {
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        ll_tab_bar = (LinearLayout) vw_root.findViewById(R.id.ll_tab_bar);
        tv_morning = (TextView) vw_root.findViewById(R.id.tv_morning);
        tv_afternoon = (TextView) vw_root.findViewById(R.id.tv_afternoon);
        tv_evening = (TextView) vw_root.findViewById(R.id.tv_evening);
        vw_divider_1 = vw_root.findViewById(R.id.vw_divider_1);
        vw_divider_2 = vw_root.findViewById(R.id.vw_divider_2);
        iv_done = (ImageView) getActivity().findViewById(R.id.btn_right);
        iv_done.setImageResource(R.drawable.done);
        iv_done.setContentDescription("Set meeting start time");
        row_layout_time = (RowLayoutFilter) vw_root.findViewById(R.id.row_layout_time);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        tv_header = (TextView) vw_root.findViewById(R.id.tv_header);
        sv_row_layout_time = (ScrollView) vw_root.findViewById(R.id.sv_row_layout_time);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
        LinearLayout ll_meeting_time_chooser = vw_root.findViewById(R.id.ll_main_meeting_time_chooser);
        ((MainHome_Activity) getActivity()).setBackground(ll_meeting_time_chooser);

    }

    /**
     * Fills tab labels and the header from the configuration, then reads the arguments; the time
     * list is loaded only when "position" is a valid index, otherwise no rows are built and the
     * tabs stay disabled.
     */
    private void initData() {
        if(meetingConfigurationAttendee!=null) {
            String strTimeTab = meetingConfigurationAttendee.TimeTabNames;
            // TimeTabNames is read as a comma-separated list whose first three entries label the
            // tabs, so "Morning,Afternoon,Evening" gives one label per tab.
            String[] arrayString = strTimeTab.split(",");
            tv_morning.setText(arrayString[0]);
            tv_afternoon.setText(arrayString[1]);
            tv_evening.setText(arrayString[2]);
        }
        // The tab bar gets an outline in the event's branding colour; setBackground is only called
        // from API 16 up.
        shape = new GradientDrawable();
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ll_tab_bar.setBackground(shape);
        }
        // This line reads meetingConfigurationAttendee only when it exists, as above.
        if (meetingConfigurationAttendee != null) {
            tv_header.setText("Choose Start Time " +"("+ UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ") ");
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            if (bundle.containsKey("TYPE")) {
                type = bundle.getString("TYPE");
                // In attendee rescheduling the meeting's current start time is kept so that tab
                // and row can be preselected until the user taps a time.
                if(type.equalsIgnoreCase("Reschedule_Attendee")){
                    meetingStartTime = activity.currentMeeting.MeetingStartTime;
                }
            }

            if (bundle.containsKey("date")) {
                date = bundle.getString("date");
                // Only the text before the first comma is kept, e.g. "A, B" becomes "A"; it is
                // passed with the pattern EEEE dd MMM yyyy and the event's dateFormat to
                // UtilClass.convertDateformat for the heading.
                String[] array = date.split(",");
                date = array[0];

                String[] dArray = bundle.getString("date").split("\\s+");
                tv_heading.setText(UtilClass.convertDateformat(date, "EEEE dd MMM yyyy", activity.util.currentevents.dateFormat));
            }

            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
                /**CHECK FOR DATE LIST SIZE**/
                if(UtilClass.mMeetingDateList !=null && UtilClass.mMeetingDateList.size()>=position+1)
                {
                    // The bounds check above means size 3 accepts positions 0 to 2, while position
                    // 3 leaves mMeetingTimelist null and skips tabAvailibility and
                    // populateDummyTimes.
                    mMeetingDateTime = UtilClass.mMeetingDateList.get(position);
                    mMeetingTimelist = mMeetingDateTime.timeList;
                    tabAvailibility();
                    populateDummyTimes();
                }
            }
        }
    }

    /**
     * Paints the chosen tab with the branding colour and white text and the other two white with
     * black text; any value outside 1 to 3 leaves colours as they were.
     */
    private void brandingPerTab(int selectedTab) {
        switch (selectedTab) {
            case 1:
                tv_morning.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
                tv_morning.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_afternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tv_evening.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tv_afternoon.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_evening.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 2:
                tv_morning.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_afternoon.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
                tv_afternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_morning.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tv_evening.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tv_evening.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 3:
                tv_morning.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_afternoon.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_evening.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
                tv_afternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tv_morning.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tv_evening.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * The activity's back and right buttons route to this fragment's onClick; each tab sets
     * selectedTab, repaints the tabs and rebuilds the rows for that tab.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        tv_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 1;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });

        tv_afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 2;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });

        tv_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 3;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });
    }

    /**
     * Sets the activity field that later methods depend on, and reads the attendee meeting
     * configuration for the current event between open and close of the database handler.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(
                activity.util.currentevents.eventID);
        activity.databaseHandler.close();

    }

    /**
     * Clears the start flag on every time of the current date, and only when a date and a
     * non-empty list are loaded.
     */
    private void resetSelectedTimeList() {
        if (mMeetingDateTime != null && mMeetingTimelist != null && mMeetingTimelist.size() > 0) {

            for (MeetingTime timeList : mMeetingTimelist) {
                timeList.isStartSelected = false;
            }
        }
    }

    /**
     * Filters mMeetingTimelist down to the current tab's type, clones those entries and hands the
     * clones to populateTimes, then shows the scroll view or the no-result panel depending on
     * whether any time matched.
     */
    private void populateDummyTimes() {
        ArrayList<MeetingTime> mSelectedTimez = new ArrayList<>();
        mMorningList = new ArrayList<>();

        // A local copy of selectedTab drives the switch; with selectedTab 2, only entries whose
        // type is 2 are kept, in list order.
        int selectedTab = this.selectedTab;
        switch (selectedTab) {
            case 1:
                mMorningList.clear();
                for (MeetingTime meetingPollDynamicResponse : mMeetingTimelist) {
                    if (meetingPollDynamicResponse.type == 1) {
                        mMorningList.add(meetingPollDynamicResponse);
                    }
                }
                break;
            case 2:
                mMorningList.clear();
                for (MeetingTime meetingPollDynamicResponse : mMeetingTimelist) {
                    if (meetingPollDynamicResponse.type == 2) {
                        mMorningList.add(meetingPollDynamicResponse);
                    }
                }
                break;
            case 3:
                mMorningList.clear();
                for (MeetingTime meetingPollDynamicResponse : mMeetingTimelist) {
                    if (meetingPollDynamicResponse.type == 3) {
                        mMorningList.add(meetingPollDynamicResponse);
                    }
                }
                break;
            default:
                break;
        }


        List<MeetingTime> itemListCopy = new ArrayList<MeetingTime>(mMorningList.size());
        for (MeetingTime item : mMorningList) {

            try {
                // An entry whose clone() throws CloneNotSupportedException is logged and left out
                // of the rows.
                itemListCopy.add((MeetingTime) item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < itemListCopy.size(); i++) {
            MeetingTime dummyTime = itemListCopy.get(i);
            dummyTime.time = itemListCopy.get(i).time;
            mSelectedTimez.add(dummyTime);
            // Before the user has tapped any time, attendee rescheduling highlights the row whose
            // text equals the meeting's current start time.
            if(type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS_START_TIME_CLICK){
                if(dummyTime.time.equalsIgnoreCase(meetingStartTime)){
                    dummyTime.isStartSelected = true;
                }
            }
        }
        populateTimes(mSelectedTimez);
        // With zero matches for the tab the list is hidden and rl_no_result is shown instead.
        if(mSelectedTimez.size()>0) {
            sv_row_layout_time.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        }else{
            sv_row_layout_time.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Counts times per type, enables each tab that has at least one, and decides the opening tab
     * in three steps, with each later step overriding the earlier.
     */
    private void tabAvailibility() {
        int morningCount, eveningCount, afternoonCount;

        ArrayList<MeetingTime> mMeetingTimez = new ArrayList<>();
        ArrayList<MeetingTime> mMeetingEveningTimez = new ArrayList<>();
        ArrayList<MeetingTime> mMeetingAfterTimez = new ArrayList<>();

        for (MeetingTime meetingPollDynamicResponse : mMeetingTimelist) {

            if (meetingPollDynamicResponse.type == 1) {
                mMeetingTimez.add(meetingPollDynamicResponse);
            }
            if (meetingPollDynamicResponse.type == 2) {
                mMeetingEveningTimez.add(meetingPollDynamicResponse);
            }
            if (meetingPollDynamicResponse.type == 3) {
                mMeetingAfterTimez.add(meetingPollDynamicResponse);
            }
        }
        morningCount = mMeetingTimez.size();
        afternoonCount = mMeetingEveningTimez.size();
        eveningCount = mMeetingAfterTimez.size();

        // Step one opens the first non-empty tab: with counts 0, 3 and 2 this picks 2.
        if (morningCount > 0) {
            selectedTab = 1;
        } else if (afternoonCount > 0) {
            selectedTab = 2;
        } else if (eveningCount > 0) {
            selectedTab = 3;
        }

        // Step two, only for attendee rescheduling before any tap, moves to the tab holding the
        // current start time, so with that time in the third group the pick becomes 3.
        if (morningCount > 0) {
            tv_morning.setAlpha((float) 1.0);
            tv_morning.setClickable(true);
            /**WHEN RESCHEDULING, SELECT THE TAB HOLDING THE CURRENT START TIME**/
            if(type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS_START_TIME_CLICK)
            {
                for (MeetingTime meetingTimez : mMeetingTimez) {
                    if (meetingTimez.time.equalsIgnoreCase(meetingStartTime)) {
                        selectedTab = 1;
                        break;
                    }

                }
            }
        }
        if (afternoonCount > 0) {
            tv_afternoon.setAlpha((float) 1.0);
            tv_afternoon.setClickable(true);
            /**WHEN RESCHEDULING, SELECT THE TAB HOLDING THE CURRENT START TIME**/
            if(type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS_START_TIME_CLICK)
            {
                for (MeetingTime meetingTimez : mMeetingEveningTimez) {
                    if (meetingTimez.time.equalsIgnoreCase(meetingStartTime)) {
                        selectedTab = 2;
                        break;
                    }
                }
            }

        }
        if (eveningCount > 0) {
            tv_evening.setAlpha((float) 1.0);
            tv_evening.setClickable(true);
            /**WHEN RESCHEDULING, SELECT THE TAB HOLDING THE CURRENT START TIME**/
            if(type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS_START_TIME_CLICK)
            {
                for (MeetingTime meetingTimez : mMeetingAfterTimez) {
                    if (meetingTimez.time.equalsIgnoreCase(meetingStartTime)) {
                        selectedTab = 3;
                        break;
                    }

                }
            }
        }

        // Step three wins over both: an entry already flagged isStartSelected, for example from an
        // earlier visit, sets the tab to its type.
        if(mMeetingTimelist!=null){
            for (MeetingTime selectedList : mMeetingTimelist) {
                if (selectedList.isStartSelected) {
                    selectedTab = selectedList.type;
                    break;
                }
            }}

    }

    /**
     * Dims all three tabs to half opacity and makes them unclickable; tabAvailibility restores the
     * ones with times.
     */
    private void tabVisibility() {
        tv_morning.setAlpha((float) 0.5);
        tv_morning.setClickable(false);

        tv_afternoon.setAlpha((float) 0.5);
        tv_afternoon.setClickable(false);

        tv_evening.setAlpha((float) 0.5);
        tv_evening.setClickable(false);
    }

    /**
     * Replaces every row in row_layout_time with one inflated row per given time, each tagged with
     * the time's id and styled as selected or not, then enables done only if some entry of the
     * full list carries the start flag.
     */
    private void populateTimes(ArrayList<MeetingTime> mSelectedTimeList) {
        View view_time;
        TextView tv_time;

        row_layout_time.removeAllViews();
        for (int i = 0; i < mSelectedTimeList.size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view_time = layoutInflater.inflate(R.layout.row_meeting_time_chooser, null);
            // The click handler uses this tag as a position in mMeetingTimelist, so it relies on
            // each time's id equalling its index in the full list.
            view_time.setTag(mSelectedTimeList.get(i).id);
            tv_time = (TextView) view_time.findViewById(R.id.tv_time);
            tv_time.setText(mSelectedTimeList.get(i).time);

            shape = new GradientDrawable();

            // The selected row gets a filled rounded shape in the branding colour with white text;
            // others get a grey outline on white with black text.
            if (mSelectedTimeList.get(i).isStartSelected) {

                shape.setCornerRadius(
                        getResources().getDimension(R.dimen.upvote_corner));
                shape.setColor(activity.util.currentevents.Branding.getIconback());
                tv_time.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.white));
                // Remembers the selected row's text; with several flagged rows, the last one drawn
                // wins.
                time = mSelectedTimeList.get(i).time;
            } else {
                shape.setCornerRadius(
                        getResources().getDimension(R.dimen.upvote_corner));
                shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
                shape.setColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view_time.setBackground(shape);
            }

            final View finalView_time = view_time;
            view_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap clears the start flag on the whole list, sets it on the tapped entry
                    // and sets UtilClass.IS_START_TIME_CLICK, which stops the reschedule
                    // preselection from reapplying.
                    final int id = (int) finalView_time.getTag();
                    for (MeetingTime timez : mMeetingTimelist) {
                        timez.isStartSelected = false;
                    }

                    mMeetingTimelist.get(id).isStartSelected = true;
                    UtilClass.IS_START_TIME_CLICK = true;
                    // Redrawing here also refreshes time, so the bundle built below carries the
                    // tapped row's text rather than an earlier value.
                    populateDummyTimes();

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Bundle bundle = new Bundle();
                                // The end-time chooser gets time, type, date, position and the
                                // tapped id as st_time_pos; a click is already on the UI thread,
                                // so runOnUiThread runs this at once.
                                bundle.putString("TIME", time);
                                bundle.putString("TYPE", type);
                                bundle.putString("date", date);
                                bundle.putInt("position",position);
                                bundle.putInt("st_time_pos", id);
                                MeetingEndTimeChooserFragment meetingEndTimeChooserFragment = new MeetingEndTimeChooserFragment();

                                // On tablets the arguments are set on the fragment and it is added
                                // through startTabletListFragmentAdd; on phones startFragment
                                // receives the bundle.
                                if (((MainHome_Activity) getActivity()).util.isTablet) {
                                    meetingEndTimeChooserFragment.setArguments(bundle);
                                    activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingEndTimeChooserFragment, "meetingEndTimeChooserFragment", false, null, null);
                                } else {
                                    activity.util.startFragment(MeetingStartTimeChooserFragment.this, meetingEndTimeChooserFragment, "meetingEndTimeChooserFragment", bundle);
                                }

                            }
                        });
                    }
                }
            });
            row_layout_time.addView(view_time);
        }
        // Done is judged from the full list for the date, not just the tab shown, and is dimmed to
        // 0.6 when nothing is chosen.
        boolean enableDone = false;
        for (MeetingTime selectedList : mMeetingTimelist) {
            if (selectedList.isStartSelected) {
                enableDone = true;
                break;
            }
        }
        if (enableDone) {
            iv_done.setAlpha((float) 1.0);
            iv_done.setClickable(true);
        } else {
            iv_done.setAlpha((float) 0.6);
            iv_done.setClickable(false);
        }
    }
    /**
     * Switches the shared header to a back arrow and hides the right button, banner and footer
     * while this screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        iv_done.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);

    }

    /**
     * Restores the shared header to the home icon, shows the footer again and shows the banner
     * only when UtilClass.isShowBanner is set.
     */
    @Override
    public void onStop() {
        super.onStop();
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        iv_done.setVisibility(View.GONE);

        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
    }

    /**
     * Colours both tab dividers with the event's branding colour; the view passed in is not read.
     */
    @Override
    public void branding(View view) {
        vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
        vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());


    }

    /**
     * btn_home goes back through the activity; btn_right sends the chosen date and time to the
     * next screen picked by type, and any other type does nothing.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_home) {
            activity.onBackPressed();
        } else if (viewId == R.id.btn_right) {
            Bundle args = new Bundle();
            // DATE_TIME joins date and time with a comma and space, so "A" and "10:00" give "A,
            // 10:00".
            args.putString("DATE_TIME", date+", "+time);
            // Each of the four types follows the same pattern: tablets set the arguments and add
            // the fragment with startTabletListFragmentAdd, phones pass them to startFragment.
            if (type.equalsIgnoreCase("Expert")) {
                MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();

                if(((MainHome_Activity)getActivity()).util.isTablet) {
                    meetingLocationFragment.setArguments(args);
                    activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingLocationFragment, "meetingLocationFragment", false, null, null);
                }else{
                    activity.util.startFragment(this, meetingLocationFragment, "meetingLocationFragment", args);
                }
            }
            else if (type.equalsIgnoreCase("Attendee")) {
                MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                if(((MainHome_Activity)getActivity()).util.isTablet) {
                    meetingAttendeeSetupFragment.setArguments(args);
                    activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", false, null, null);
                }else{
                    activity.util.startFragment(this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", args);
                }
            }
            else if (type.equalsIgnoreCase("Reschedule_Expert")) {
                MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
                if(((MainHome_Activity)getActivity()).util.isTablet) {
                    meetingExpertRescheduleFragment.setArguments(args);
                    activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", false, null, null);
                }else{
                    activity.util.startFragment(this, meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", args);
                }
            }
            else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                if(((MainHome_Activity)getActivity()).util.isTablet) {
                    meetingAttendeeRescheduleFragment.setArguments(args);
                    activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", false, null, null);
                }else{
                    activity.util.startFragment(this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", args);
                }
            }
        }
    }
}
