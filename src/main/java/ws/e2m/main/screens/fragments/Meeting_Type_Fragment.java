/*
 * Builds the "Create Meeting" screen as tabs over a pager that cannot be swiped, with tabs for the
 * meeting kinds the event's configuration currently allows. Two configurations are read from the
 * database. Each becomes a tab only when its icon is set and its activation end time lies in the
 * future, and the attendee configuration can add a second, company tab from its comma-separated
 * TabName. Tab order fixes page order: ViewPagerAdapter maps each tabList entry, by its type, to a
 * topic, attendee or company fragment, and selecting a tab moves the pager. An incoming
 * SelectedTabName chooses the initial tab, and a lone tab hides the bar.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.NonSwipeableViewPager;
import ws.e2m.main.util.UtilClass;

public class Meeting_Type_Fragment extends Fragment implements ChangeBrand {

    Activity m_activity;
    TabLayout tab;
    NonSwipeableViewPager viewPager;
    /**
     * Ordered page sources, each a MeetingConfigurationGenuis, a MeetingConfigurationAttendee, or
     * a String holding the company tab name. The pager, the tab labels and the selection logic all
     * index into this list.
     */
    ArrayList<Object> tabList;
    /**
     * -1 means no tab was requested. It is set from SelectedTabName, then to the current position
     * on each selection.
     */
    int selectedTab = -1;
    MainHome_Activity activity;
    String selectedTabName;
    String attendeeUserString;
    MeetingConfigurationAttendee meetingConfigurationAttendee;
    MeetingConfigurationGenuis meetingConfigurationGenuis;
    ImageView homebtn;
    TextView txt_topHeading;
    /**
     * Screen titles taken from the configurations. An empty string leaves the top heading
     * unchanged when a page is created.
     */
    String expertHeading = "", attendeeheading = "";
    /**
     * Activation end times in epoch milliseconds, or zero when the configuration is missing; zero
     * fails every comparison with the current time.
     */
    long genuiusEndDt, attendeeEndDt;

    /**
     * Stores the host only when the context is an Activity; onCreateView then casts it to
     * MainHome_Activity.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            m_activity = (Activity) activity;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View view = inflater.inflate(R.layout.meeting_type_fragment, container, false);

        activity = (MainHome_Activity) m_activity;

        // The heading and the home button belong to the host activity's layout, not to this
        // fragment's view.
        txt_topHeading = activity.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Create Meeting");

        // USERATTENDEE is forwarded to the attendee and company pages, and SelectedTabName picks
        // the first tab shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("USERATTENDEE")) {
                attendeeUserString = bundle.getString("USERATTENDEE");
            }
            if (bundle.containsKey("SelectedTabName")) {
                selectedTabName = bundle.getString("SelectedTabName");
            }
        }

        homebtn = activity.findViewById(R.id.btn_home);
        // The home button only toggles the side menu, so it is shown only when that menu is
        // enabled.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.toggle();
            }
        });

        // Get configuration from Database
        activity.databaseHandler.open();
        // Both configurations are read before the null checks below; a missing configuration
        // leaves its end time at zero.
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();

        // Joins the end date and time with a space and parses them with a 12-hour pattern that
        // includes an AM/PM marker.
        genuiusEndDt = meetingConfigurationGenuis == null ? 0 : UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
        attendeeEndDt = meetingConfigurationAttendee == null ? 0 : UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");

        long currentTime = System.currentTimeMillis();

        tabList = new ArrayList<>();
        // The expert tab is added first, so when present it is always at position 0. Its heading
        // is kept even after the end time has passed, as long as the icon is set.
        if (meetingConfigurationGenuis != null) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                if (genuiusEndDt > currentTime) {
                    tabList.add(meetingConfigurationGenuis);
                }
                expertHeading = meetingConfigurationGenuis.HeaderMeetingScreenText;
            }
        }

        if (meetingConfigurationAttendee != null) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                if (attendeeEndDt > currentTime) {
                    tabList.add(meetingConfigurationAttendee);
                    // A TabName such as "People,Companies" labels the attendee tab "People" and
                    // adds "Companies" as a String entry for a company page. With no comma, no
                    // extra tab is added.
                    String[] tabNameArr = meetingConfigurationAttendee.TabName.split(",");
                    if (tabNameArr.length > 1) {
                        tabList.add(new String(tabNameArr[1]));
                    }
                }
                attendeeheading = meetingConfigurationAttendee.HeaderMeetingScreenText;
            }
        }

        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.viewPager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        viewPager.setPagingEnabled(false);

        tab = view.findViewById(R.id.tab);
        tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        for (int i = 0; i < tabList.size(); i++) {

            // Tabs are added without being selected, so the explicit select() further down, made
            // after the listener is registered, is what drives the pager to its first page.
            tab.addTab(tab.newTab(), false);
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.tab_nodelist, null);
            TextView tv = linearLayout.findViewById(R.id.tab_text);
            Object tabObj = tabList.get(i);

            if (tabObj instanceof MeetingConfigurationGenuis) {
                String heading = ((MeetingConfigurationGenuis) tabObj).TabName;
                tv.setText(heading);
            } else if (tabObj instanceof MeetingConfigurationAttendee) {
                MeetingConfigurationAttendee meetingConfigurationAttendee = ((MeetingConfigurationAttendee) tabObj);
                // Only the text before the first comma labels the attendee tab.
                String[] tabNameArr = meetingConfigurationAttendee.TabName.split(",");
                tv.setText(tabNameArr[0]);
            } else if (tabObj instanceof String) {
                tv.setText((String) tabObj);
            }

            tab.getTabAt(i).setCustomView(linearLayout);
        }

        // get the selected tab when we pass Selected tab name through previous fragment
        if (selectedTabName != null && selectedTabName.length() > 0) {
            // Only the configuration entries can match: "Expert" picks the expert tab and
            // "Attendee" the attendee tab, ignoring case, so the company String entry is never
            // chosen this way. With tabs [expert, attendee, company] and "attendee", selectedTab
            // becomes 1.
            for (int i = 0; i < tabList.size(); i++) {
                Object tabObj = tabList.get(i);
                if (tabObj instanceof MeetingConfigurationGenuis) {
                    if(selectedTabName.equalsIgnoreCase("Expert")){
                        selectedTab = i;
                        break;
                    }
                } else if (tabObj instanceof MeetingConfigurationAttendee) {
                    if(selectedTabName.equalsIgnoreCase("Attendee")){
                        selectedTab = i;
                        break;
                    }
                }
            }
        }

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab != null) {

                    // Tab positions and page positions match because both are built from tabList
                    // in the same order.
                    selectedTab = tab.getPosition();

                    viewPager.setCurrentItem(tab.getPosition());
                    // getItemPosition keeps the default result, under which notifyDataSetChanged
                    // leaves existing pages in place rather than rebuilding them.
                    viewPager.getAdapter().notifyDataSetChanged();
                    viewPager.destroyDrawingCache();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selecting here fires onTabSelected, which moves the pager. With an empty tabList nothing
        // is selected and the pager has no pages.
        if (selectedTab > -1) {
            tab.getTabAt(selectedTab).select();
        } else {
            if (tabList.size() > 0) {
                tab.getTabAt(0).select();
            }
        }

        // A single tab needs no switching, so the bar is hidden; with zero tabs the bar stays
        // visible but empty.
        if (tab.getTabCount() == 1) {
            tab.setVisibility(View.GONE);
        }

        branding(view);

        return view;
    }

    /**
     * Colors the host's header with the event's top-bar color, while the tab strip uses the
     * header-bar color instead.
     */
    @Override
    public void branding(View view) {
        RelativeLayout header = m_activity.findViewById(R.id.include_header);
        header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
    }

    /**
     * Builds each page from tabList at call time and rechecks the activation time, so a tab that
     * expires while the screen is open yields an empty page.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The page the pager last made primary; null until the first call to setPrimaryItem.
         */
        Fragment mCurrentFragment;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Runs whenever the pager creates a page, so the top heading reflects the page created
         * most recently. The end time is checked at creation, and an expired entry shows a toast.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (tabList != null) {

                Object obj = tabList.get(position);
                if (obj instanceof MeetingConfigurationAttendee) {
                    //Activation Validation
                    if (attendeeEndDt > System.currentTimeMillis()) {
                        if (attendeeheading.length() > 0) {
                            txt_topHeading.setText(attendeeheading);
                        }

                        fragment = new Meeting_Attendee_Fragment();
                        // The attendee user string is passed only when it arrived in this
                        // fragment's arguments; otherwise the page gets no arguments.
                        if (attendeeUserString != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("USERATTENDEE", attendeeUserString);
                            fragment.setArguments(bundle);
                        }
                    } else {
                        Toast.makeText(activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }

                } else if (obj instanceof MeetingConfigurationGenuis) {

                    //Activation Validation
                    if (genuiusEndDt > System.currentTimeMillis()) {

                        if (expertHeading.length() > 0) {
                            txt_topHeading.setText(expertHeading);
                        }
                        // The expert entry opens the topic list with no arguments.
                        fragment = new Meeting_Topic_Fragment();
                    } else {
                        Toast.makeText(activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }

                } else if (obj instanceof String) {

                    //Activation Validation
                    if (attendeeEndDt > System.currentTimeMillis()) {

                        if (attendeeheading.length() > 0) {
                            txt_topHeading.setText(attendeeheading);
                        }
                        // The company page uses the attendee end time and user string, since its
                        // tab comes from the attendee configuration.
                        fragment = new Meeting_Attendee_Company_Fragment();
                        if (attendeeUserString != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("USERATTENDEE", attendeeUserString);
                            fragment.setArguments(bundle);
                        }
                    } else {
                        Toast.makeText(activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // An empty page is returned once the activation time has passed, since
            // FragmentStatePagerAdapter cannot host a null page.
            return fragment != null ? fragment : new Fragment();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Records the fragment the pager reports as current, so getCurrentFragment can return it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (mCurrentFragment != object) {
                mCurrentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Get the current fragment
         */
        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * The page count equals the tab count, since both come from tabList.
         */
        @Override
        public int getCount() {
            return tabList.size();
        }
    }
}
