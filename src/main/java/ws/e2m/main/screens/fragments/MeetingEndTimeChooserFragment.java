/*
 * Lets the user pick a meeting end time from the time slots that follow an already chosen start
 * time on one date, then passes the date and time range on to the next meeting screen.
 * onCreateView wires views from this layout and from the host activity's toolbar, and loads the
 * meeting configuration. initData takes that date's slot list from the shared
 * UtilClass.mMeetingDateList, keeps only the slots after the start index, and enables the morning,
 * afternoon and evening tabs that have slots. populateDummyTimes filters the selected tab, copies
 * its entries and hands them to populateTimes, which builds one row per slot. Tapping a row sets
 * the isEndeSelected flag on the shared MeetingTime objects, redraws the rows and navigates
 * according to the TYPE argument.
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

/**
 * Acts as its own click listener for the toolbar back and done buttons taken from the activity;
 * tab and row taps use separate anonymous listeners.
 */
public class MeetingEndTimeChooserFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View vw_root;
    private ImageView iv_back, iv_done;
    private TextView tv_heading, tv_morning, tv_afternoon, tv_evening,tv_header;
    private RelativeLayout include_banner;
    private LinearLayout include_footer, ll_tab_bar;
    /**
     * position indexes UtilClass.mMeetingDateList and st_time_pos indexes the start slot within
     * that date's timeList. selectedTab (1, 2 or 3) is compared with MeetingTime.type when
     * filtering; it starts at 1 until tabAvailibility picks the first non-empty tab.
     */
    private int position, st_time_pos, selectedTab = 1;
    private RowLayoutFilter row_layout_time;
    private MainHome_Activity activity;
    private GradientDrawable shape;
    private View vw_divider_1, vw_divider_2;
    private ScrollView sv_row_layout_time;
    private RelativeLayout rl_header, rl_no_result;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingDateTime mMeetingDateTime;
    /**
     * mMeetingTimelist holds references to the same MeetingTime objects as the shared date list,
     * so selection flags written through it are seen by every other reader of
     * UtilClass.mMeetingDateList. mMorningList holds the entries of whichever tab is selected.
     * endTime is set only by populateTimes, from the flagged row.
     */
    private ArrayList<MeetingTime> mMeetingTimelist, mMorningList;private String date,startTime,endTime,type,meetingEndTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        vw_root=inflater.inflate(R.layout.fragment_meeting_time_chooser,container,false);
        // Call order matters. initDB must precede initData, which reads the configuration.
        // tabVisibility runs after clickListners because setOnClickListener makes a view clickable
        // again, and before initData so that tabAvailibility re-enables only the tabs with slots.
        // brandingPerTab follows initData so it highlights the tab that was picked.
        initUI();
        initDB();
        clickListners();
        tabVisibility();
        initData();
        brandingPerTab(selectedTab);
        branding(vw_root);
        return vw_root;
    }


    private void initUI()
    {
        // The back and done buttons, heading, banner and footer belong to the host activity, not
        // to this layout, so changes made to them stay in place until onStop restores them.
        activity= (MainHome_Activity) getActivity();
        iv_back= (ImageView)getActivity().findViewById(R.id.btn_home);
        tv_heading= (TextView)getActivity().findViewById(R.id.txt_topHeading);
        ll_tab_bar= (LinearLayout)vw_root.findViewById(R.id.ll_tab_bar);
        tv_morning= (TextView)vw_root.findViewById(R.id.tv_morning);
        tv_afternoon= (TextView)vw_root.findViewById(R.id.tv_afternoon);
        tv_evening= (TextView)vw_root.findViewById(R.id.tv_evening);
        vw_divider_1=vw_root.findViewById(R.id.vw_divider_1);
        vw_divider_2=vw_root.findViewById(R.id.vw_divider_2);
        iv_done= (ImageView)getActivity().findViewById(R.id.btn_right);
        iv_done.setImageResource(R.drawable.done);
        iv_done.setContentDescription("Set meeting end time");
        row_layout_time= (RowLayoutFilter)vw_root.findViewById(R.id.row_layout_time);
        include_banner= (RelativeLayout)getActivity().findViewById(R.id.include_banner);
        include_footer= (LinearLayout)getActivity().findViewById(R.id.include_footer);
        tv_header=(TextView)vw_root.findViewById(R.id.tv_header);
        sv_row_layout_time= (ScrollView)vw_root.findViewById(R.id.sv_row_layout_time);
        rl_no_result= (RelativeLayout)vw_root.findViewById(R.id.rl_no_result);
        LinearLayout rl= (LinearLayout)vw_root.findViewById(R.id.ll_main_meeting_time_chooser);
        ((MainHome_Activity)getActivity()).setBackground(rl);
    }

    private void initData() {
        if (meetingConfigurationAttendee!=null){
            // Tab labels come from the first three comma-separated entries of TimeTabNames, in
            // morning, afternoon, evening order.
            String[] time_tab_names=meetingConfigurationAttendee.TimeTabNames.split(",");
            tv_morning.setText(time_tab_names[0]);
            tv_afternoon.setText(time_tab_names[1]);
            tv_evening.setText(time_tab_names[2]);
        }

        shape = new GradientDrawable();
        // The tab bar border uses the event's branding colour; setBackground needs API 16, so
        // older devices keep the layout's own background.
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            ll_tab_bar.setBackground(shape);
        // The time zone name is shown only when a meeting configuration was loaded.
        if (meetingConfigurationAttendee != null)
            tv_header.setText("Choose End Time (" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ") " );
        Bundle extra =getArguments();
        if (extra!=null){
            if (extra.containsKey("TYPE")) {
                type = extra.getString("TYPE");
                // For an attendee reschedule, the meeting's current end time is kept so that
                // populateDummyTimes can preselect the matching slot.
                if(type.equalsIgnoreCase("Reschedule_Attendee")){
                    meetingEndTime = activity.currentMeeting.MeetingEndTime;
                }
            }
            if (extra.containsKey("date")) {
                // The heading shows the argument date reformatted by UtilClass.convertDateformat
                // between the pattern EEEE dd MMM yyyy and the event's dateFormat; the same string
                // starts the DATE_TIME text.
                date = UtilClass.convertDateformat(extra.getString("date"), "EEEE dd MMM yyyy", activity.util.currentevents.dateFormat);
                String[] strings = extra.getString("date").split("\\s+");
                tv_heading.setText(date);
            }
            if (extra.containsKey("position")) {

                position=extra.getInt("position");
                // The size check keeps get(position) in range; for example, position 2 needs at
                // least three dates. If the check fails, no slots load and all tabs stay dimmed.
                if (UtilClass.mMeetingDateList!=null && UtilClass.mMeetingDateList.size()>=position+1) {
                    st_time_pos=extra.getInt("st_time_pos");
                    mMeetingDateTime = UtilClass.mMeetingDateList.get(position);
                    mMeetingTimelist=new ArrayList<>();
                    // only times after the chosen start time can be end times
                    for (int i = st_time_pos+1; i < mMeetingDateTime.timeList.size(); i++) {
                        mMeetingTimelist.add(mMeetingDateTime.timeList.get(i));
                    }
                    // tabAvailibility must run before populateDummyTimes, because it chooses the
                    // selectedTab that the filter uses.
                    tabAvailibility();
                    populateDummyTimes();
                }
            }
            if (extra.containsKey("TIME")){
                // startTime is used only to build the DATE_TIME text passed on.
                startTime=extra.getString("TIME");
            }
        }
    }

    /**
     * Highlights the tab numbered pos with the branding colour and white text, and resets the
     * other two to black on white; values other than 1 to 3 change nothing.
     */
    private void brandingPerTab(int pos) {

        switch (pos) {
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

        }
    }

    private void clickListners()
    {

        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        // Each tab listener stores its number, recolours the tabs and rebuilds the rows. Selection
        // flags live on the shared list, so a slot picked under another tab stays picked.
        tv_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });
        tv_afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 2;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });
        tv_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 3;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });

    }

    private void initDB()
    {
        // The handler is opened only around this one query. meetingConfigurationAttendee may come
        // back null, and initData then skips the labels and the header.
        activity.databaseHandler.open();
        meetingConfigurationAttendee=activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * Clears the isEndeSelected flag on every candidate slot, and does nothing when no date or no
     * slots were loaded.
     */
    private void resetSelectedTimeList() {
        if (mMeetingDateTime != null && mMeetingTimelist != null && mMeetingTimelist.size() > 0) {
            for (MeetingTime mMeetingTime : mMeetingTimelist) {
                mMeetingTime.isEndeSelected = false;
            }
        }
    }

    /**
     * Rebuilds the rows for the selected tab in four steps: filter mMeetingTimelist by type equal
     * to selectedTab, clone each match, mark the current end time on the clones in attendee
     * reschedule mode, then render the rows and switch between the list and the no-result panel.
     */
    private void populateDummyTimes() {
        ArrayList<MeetingTime> mEndTimeList = new ArrayList<>();

        mMorningList = new ArrayList<>();
        // The three cases differ only in the type they keep; a selectedTab outside 1 to 3 leaves
        // the list empty and shows the no-result panel.
        switch (selectedTab) {
            case 1:
                mMorningList.clear();
                for (MeetingTime mMeetingTime : mMeetingTimelist) {
                    if (mMeetingTime.type == 1) {
                        mMorningList.add(mMeetingTime);
                    }
                }
                break;
            case 2:
                mMorningList.clear();
                for (MeetingTime mMeetingTime : mMeetingTimelist) {
                    if (mMeetingTime.type == 2) {
                        mMorningList.add(mMeetingTime);
                    }
                }
                break;
            case 3:
                mMorningList.clear();
                for (MeetingTime mMeetingTime : mMeetingTimelist) {
                    if (mMeetingTime.type == 3) {
                        mMorningList.add(mMeetingTime);
                    }
                }
                break;
        }

        /*Cloning Start*/
        List<MeetingTime> mClonedList = new ArrayList<>(mMorningList.size());
        for (MeetingTime mItem : mMorningList) {
            try {
                mClonedList.add((MeetingTime) mItem.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        /*Cloning End*/

        for (int i = 0; i < mClonedList.size(); i++) {
            MeetingTime meetingTime = mClonedList.get(i);
            meetingTime.time=mClonedList.get(i).time;
            mEndTimeList.add(meetingTime);
            // Until the user taps a row (UtilClass.IS__END_TIME_CLICK still false), the slot whose
            // time text equals the meeting's current end time, ignoring case, is shown as
            // selected. The flag is static, so its value outlives this fragment.
            if(type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS__END_TIME_CLICK){
                if(meetingTime.time.equalsIgnoreCase(meetingEndTime)){
                    meetingTime.isEndeSelected = true;
                }
            }
        }
        populateTimes(mEndTimeList);

        // An empty tab, such as evening when every later slot falls in the afternoon, swaps the
        // scroll view for the no-result panel.
        if (mEndTimeList.size() > 0) {
            sv_row_layout_time.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        } else {
            sv_row_layout_time.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the candidate slots by type 1, 2 and 3, makes selectedTab the first non-empty type in
     * morning, afternoon, evening order, and re-enables each tab that has slots. For example,
     * slots only of types 2 and 3 select tab 2. If all three are empty, selectedTab keeps its
     * value and every tab stays dimmed.
     */
    private void tabAvailibility() {
        ArrayList<MeetingTime> morningList=new ArrayList<>();
        ArrayList<MeetingTime> afternoonList=new ArrayList<>();
        ArrayList<MeetingTime> eveningist=new ArrayList<>();

        for (MeetingTime meetingTime:mMeetingTimelist)
        {
            if(meetingTime.type==1)
            {
                morningList.add(meetingTime);
            }
            if(meetingTime.type==2)
            {
               afternoonList.add(meetingTime);
            }
            if(meetingTime.type==3)
            {
               eveningist.add(meetingTime);
            }
        }

        if (morningList.size() > 0) {
            selectedTab = 1;
        } else if (afternoonList.size() > 0) {
            selectedTab = 2;
        } else if (eveningist.size() > 0) {
            selectedTab = 3;
        }

        if (morningList.size() > 0) {
            tv_morning.setAlpha(1f);
            tv_morning.setClickable(true);
        }
        if (afternoonList.size() > 0) {
            tv_afternoon.setAlpha(1f);
            tv_afternoon.setClickable(true);
        }
        if (eveningist.size() > 0) {
            tv_evening.setAlpha(1f);
            tv_evening.setClickable(true);
        }

    }

    /**
     * Dims and disables all three tabs; tabAvailibility later restores the ones that have slots.
     */
    private void tabVisibility() {
        tv_morning.setAlpha(0.5f);
        tv_morning.setClickable(false);
        tv_afternoon.setAlpha(0.5f);
        tv_afternoon.setClickable(false);
        tv_evening.setAlpha(0.5f);
        tv_evening.setClickable(false);
    }

    /**
     * Replaces all rows with one row per entry, each tagged with its slot id so the click handler
     * can find the matching shared object.
     */
    private void populateTimes(final ArrayList<MeetingTime> mTimelist) {
        row_layout_time.removeAllViews();

        for (int i = 0; i < mTimelist.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            view = inflater.inflate(R.layout.row_meeting_time_chooser, null);
            view.setTag(mTimelist.get(i).id);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            tv_time.setText(mTimelist.get(i).time);

            shape = new GradientDrawable();
            // Selected slots get a filled branding-coloured background, others a gray outline on
            // white. endTime takes the time of the last selected entry in this list; if none is
            // selected it keeps its previous value.
            if (mTimelist.get(i).isEndeSelected) {
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setColor(activity.util.currentevents.Branding.getIconback());
                tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                endTime = mTimelist.get(i).time;
            } else {
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
                shape.setColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                view.setBackground(shape);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the flag on every candidate slot across all tabs, then sets it on the
                    // one whose id matches the row tag, so at most one end time is flagged.
                    int id = (Integer) v.getTag();
                    MeetingTime objmTime=null;
                    for (MeetingTime mTime:mMeetingTimelist)
                    {
                        mTime.isEndeSelected=false;
                        if(mTime.id==id)
                            objmTime=mTime;
                    }
                    objmTime.isEndeSelected = true;
                    // Setting the static flag stops populateDummyTimes from marking the meeting's
                    // old end time again over the user's choice.
                    if(type.equalsIgnoreCase("Reschedule_Attendee")){
                        UtilClass.IS__END_TIME_CLICK = true;
                    }
                    // The redraw runs before the bundle is built, so that populateTimes can set
                    // endTime from the newly flagged slot.
                    populateDummyTimes();
                    if (getActivity() != null) {
                        // This is called from a click on the main thread, so runOnUiThread runs
                        // the block at once; the null check skips navigation when the fragment is
                        // detached.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle i = new Bundle();
                                // DATE_TIME reads "date , start - end". The type argument picks
                                // the next screen. On tablets the bundle is set on the new
                                // fragment before the tablet helper adds it; on phones it is
                                // passed to startFragment. A type matching none of the four names
                                // leads nowhere.
                                i.putString("DATE_TIME", date+" , "+startTime+" - "+endTime);
                                if(type.equalsIgnoreCase("Expert")){
                                    MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
                                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                                        meetingLocationFragment.setArguments(i);
                                        activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingLocationFragment, "meetingLocationFragment", false, null, null);
                                    } else {
                                        activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingLocationFragment, "meetingLocationFragment", i);
                                    }

                                }else if(type.equalsIgnoreCase("Attendee")){
                                    MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                                        meetingAttendeeSetupFragment.setArguments(i);
                                        activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", false, null, null);
                                    } else {
                                        activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", i);
                                    }

                                }else if(type.equalsIgnoreCase("Reschedule_Expert")){
                                    MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
                                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                                        meetingExpertRescheduleFragment.setArguments(i);
                                        activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", false, null, null);
                                    } else {
                                        activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", i);
                                    }

                                }else if(type.equalsIgnoreCase("Reschedule_Attendee")) {
                                    MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                                        meetingAttendeeRescheduleFragment.setArguments(i);
                                        activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", false, null, null);
                                    } else {
                                        activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", i);
                                    }

                                }

                            }
                        });
                    }
                }
            });

            row_layout_time.addView(view);

        }

        // Done is enabled when any candidate slot in any tab carries the flag, not only a slot
        // that is currently shown.
        boolean isSelect = false;
        for (MeetingTime objmTime : mMeetingTimelist) {
            if (objmTime.isEndeSelected) {
                isSelect = true;
                break;
            }
        }
        if(isSelect) {
            iv_done.setAlpha(1f);
            iv_done.setClickable(true);
        }else {
            iv_done.setAlpha(0.6f);
            iv_done.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is visible, the shared toolbar shows a back icon, and the done button,
        // banner and footer are hidden; onStop reverses this.
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        iv_done.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the activity chrome for other screens: home icon, footer shown, and banner
        // shown only when UtilClass.isShowBanner is set.
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        iv_done.setVisibility(View.GONE);
        if (UtilClass.isShowBanner){
            include_banner.setVisibility(View.VISIBLE);
        }else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void branding(View view)
    {
        // Divider colours follow the event branding; the view argument is not read.
        vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
        vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
    }


    @Override
    public void onClick(View view)
    {
        // Toolbar taps: the home button acts as back; the done button forwards the range in the
        // form "date, start-end", without the spacing used on the row-tap path.
        int id=view.getId();
        if(id==R.id.btn_home)
        {
            activity.onBackPressed();
        }else if(id==R.id.btn_right){
            Bundle i = new Bundle();
            i.putString("DATE_TIME", date+", "+startTime + "-" + endTime);
            if(type.equalsIgnoreCase("Expert")) {
                    MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                        meetingLocationFragment.setArguments(i);
                        activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingLocationFragment, "meetingLocationFragment", false, null, null);
                    } else {
                        activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingLocationFragment, "meetingLocationFragment", i);
                    }

            }else if(type.equalsIgnoreCase("Attendee")){
                MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    meetingAttendeeSetupFragment.setArguments(i);
                    activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", false, null, null);
                } else {
                    activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", i);
                }
            }else if(type.equalsIgnoreCase("Reschedule")){
                MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    meetingAttendeeRescheduleFragment.setArguments(i);
                    activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", false, null, null);
                } else {
                    activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", i);
                }
            }
        }
    }

}
