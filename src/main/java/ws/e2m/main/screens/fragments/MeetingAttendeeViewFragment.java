/*
 * Shows a two-tab screen that lists meeting attendees by name and by company, loaded from the
 * local database when the view is created. onCreateView runs initUI, initDB, initData,
 * populateTabs, search, clickViews and branding in that order. initUI reads the USERATTENDEE
 * argument that initDB filters on, and initDB loads the configuration and lists that initData and
 * populateTabs read. The selectedTab field is shared by the tab listener, list population,
 * visibility toggling and the search watcher, so each of them acts on the tab the user last
 * picked. initDB also fills the activity's shared quick-scroll map, which the letter dialog uses
 * to mark letters as active; tapping a name opens a meeting date chooser, and tapping a company
 * opens that company's attendee list.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.adapters.MeetingAttendeePaginationAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Company;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand so branding(View) can recolour the tab strip and letter button, and
 * OnClickListener so one onClick serves both the activity's home button and the letter button.
 */
public class MeetingAttendeeViewFragment extends Fragment implements OnClickListener,ChangeBrand{
    private View vw_root;
    private MainHome_Activity activity;
    private TabLayout tab_layout;
    private TextView tv_header;
    private ListView lv_name;
    private ListView lv_company;
    /**
     * Full attendee list from initDB, or null when no branch matched; search builds filtered
     * copies and never changes it, so clearing the search text restores every entry.
     */
    private ArrayList<Attendee> mlist_name;
    /**
     * Full company list from initDB, filled by the same branch rules as the name list; null leaves
     * the company tab showing the no-result panel.
     */
    private ArrayList<Company> mlist_company;
    private InputMethodManager imm;
    private RelativeLayout rl_no_result;
    private EditText edtxt_search;
    private TextView tv_abc;
    /**
     * Built once in initData and reused; openSlidingFilter clears and rebuilds its letter row on
     * each opening.
     */
    private Dialog filterDialog;
    /**
     * Set in onAttach, so it is already available in onCreate before initUI copies it into the
     * typed activity field.
     */
    Activity m_activity;
    /**
     * 0 for the name tab, 1 for the company tab; the initial 0 decides which tab populateTabs
     * selects first.
     */
    private int selectedTab=0;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    /**
     * The activity's home button, shown as a back arrow only while this fragment is resumed.
     */
    private ImageView iv_toggle;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    /**
     * Optional attendee restriction from the arguments; when present it overrides the user-type
     * rules in initDB and is forwarded when a company is opened.
     */
    String attendeeUserString=null;
    /**
     * Name display setting read in initDB and passed to every name adapter, including those built
     * by the search watcher.
     */
    private String displayFormat;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Stored here because onCreate initialises the image loader with this activity before any
        // view exists.
        m_activity=activity;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Image options use a placeholder for both empty URIs and load failures, cache on disk and
        // in memory, downsample by powers of two and fade images in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // The loader is a singleton, configured with defaults from the host activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)m_activity));
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        vw_root= inflater.inflate(R.layout.fragment_meeting_attendee_view, container, false);
        // Order matters: initUI finds the views and reads the arguments, initDB needs those
        // arguments, and initData and populateTabs need the configuration and lists that initDB
        // loads.
        initUI();
        initDB();
        initData();
        populateTabs();
        search();
        clickViews();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        activity=(MainHome_Activity)m_activity;
        tab_layout=vw_root.findViewById(R.id.tab_layout);
        // The header text and home button belong to the activity's layout rather than vw_root, so
        // they are looked up on the activity.
        tv_header = m_activity.findViewById(R.id.txt_topHeading);
        iv_toggle =m_activity.findViewById(R.id.btn_home);

        lv_name=vw_root.findViewById(R.id.lv_name);
        lv_company=vw_root.findViewById(R.id.lv_company);
        include_banner=m_activity.findViewById(R.id.include_banner);
        include_footer=m_activity.findViewById(R.id.include_footer);


        rl_no_result=vw_root.findViewById(R.id.rl_no_result);
        edtxt_search=vw_root.findViewById(R.id.edtxt_search);
        tv_abc=vw_root.findViewById(R.id.txt_abc);
        // Emptied so letters from an earlier screen are not shown as active; initDB refills the
        // map only when a name list loads.
        activity.util.quicKScroll.clear();
        Bundle bundle = getArguments();
        // Arguments are optional; without USERATTENDEE the lists are chosen by the user's meeting
        // type instead.
        if (bundle != null) {
               if( bundle.containsKey("USERATTENDEE"))
               {
                   attendeeUserString=bundle.getString("USERATTENDEE");
               }
        }
        LinearLayout ll_main_meeting_attendee_view=vw_root.findViewById(R.id.ll_main_meeting_attendee_view);
        ((MainHome_Activity)getActivity()).setBackground(ll_main_meeting_attendee_view);

    }

    private void initData() {
        // The header keeps its previous text when no meeting configuration exists for the event.
        if(meetingConfigurationAttendee!=null){
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
        }
        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // mutate() gives this field its own drawable state, so the black tint does not spread to
        // other views sharing the same background.
        edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        // The dialog content must contain row_main and filter_cancel, because openSlidingFilter
        // looks both up on it.
        filterDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.demo);
        filterDialog.setCancelable(true);
        filterDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches the shared home button to a back arrow and hides the banner and footer; onStop
        // restores all three.
        iv_toggle.setImageResource(R.drawable.back);
        iv_toggle.setContentDescription("Back");
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_toggle.setImageResource(R.drawable.home);
        iv_toggle.setContentDescription("Menu");
        // The banner only comes back when the shared util flag allows it, while the footer is
        // always made visible again.
        if (activity.util.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);

        include_footer.setVisibility(View.VISIBLE);

    }

    private void clickViews() {
        // The fragment installs itself as the listener on the activity's button, so a tap reaches
        // onClick here and goes back.
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
    }
    private void initDB() {

        // Every query below runs between this open and the close after the company lookup.
        activity.databaseHandler.open();
        // The user type is matched by substring, and the branches are tried in order: an explicit
        // attendee restriction first, then "5", then "3". For example, a type of "3,5" takes the
        // "5" branch and loads all attendees.
        String type=activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID,activity.util.currentevents.userId);
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        // Declared outside the branches so the company lookup below can reuse the IDs gathered
        // from the speakers.
        String speakerAttendeeIds= null;
        if(attendeeUserString!=null)
        {
            mlist_name = activity.databaseHandler.getAllAttendeeForMeeting(activity.util.currentevents.eventID,activity.util.user.userID,"true",attendeeUserString);
        }
        else if(type != null && type.indexOf("5")>-1)
        {
            mlist_name = activity.databaseHandler.getAllAttendeeForMeeting(activity.util.currentevents.eventID,activity.util.user.userID,"true",null);
        }
        else if(type != null && type.indexOf("3")>-1)
        {
            ArrayList<Speaker> speaker= activity.databaseHandler.getAllSpeaker(activity.util.currentevents.eventID);
          if(speaker != null)
          {
              // Joins each speaker's non-blank attendee list with commas. For example, speakers
              // with "12,15" and "20" give "12,15,20", and speakers with empty or blank lists are
              // skipped.
              for(Speaker sp:speaker)
              {
                 if(sp.meetingAttendeeList != null && sp.meetingAttendeeList.trim().length()>0)
                 {
                     if(speakerAttendeeIds ==null)
                     {
                         speakerAttendeeIds = new String(sp.meetingAttendeeList);
                     }
                     else
                     {
                         speakerAttendeeIds = speakerAttendeeIds + "," +sp.meetingAttendeeList;
                     }
                 }

              }
          }
          // When no speaker has an attendee list, mlist_name stays null and the name tab shows the
          // no-result panel.
          if(speakerAttendeeIds != null)
          {
              mlist_name = activity.databaseHandler.getAllAttendeeForMeeting(activity.util.currentevents.eventID,activity.util.user.userID,"true",speakerAttendeeIds);
          }

        }
        // Both settings are read per event. The display format goes to the name adapter, and the
        // sort setting goes to DataAttende for grouping.
        displayFormat=activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
        String sortingOrder = activity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", activity.util.currentevents.eventID);
        // Mirrors the name branches so both tabs are restricted by the same rule and the same ID
        // string.
        if(attendeeUserString!=null) {
            mlist_company = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID, activity.util.user.userID, "true", attendeeUserString);
        }
        else if(type != null && type.indexOf("5")>-1)
        {
            mlist_company = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID,activity.util.user.userID,"true",null);
        }
        else if(type != null && type.indexOf("3")>-1)
        {
            if(speakerAttendeeIds != null)
            {
                mlist_company = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID,activity.util.user.userID,"true",speakerAttendeeIds);
            }

        }
        activity.databaseHandler.close();
       // The quick-scroll map is built only from the name list, so the company tab never affects
       // which letters are active.
       if( mlist_name!=null) {
           DataAttende dta = new DataAttende(mlist_name, sortingOrder);
           List<Pair<String, List<Attendee>>> mData = dta.getAllData();
           activity.util.quicKScroll.clear();
           // Map each group key to the list position where its group starts
           int position = 0;
           // Each start is the previous start plus the previous group's size. For example, groups
           // of sizes 3, 2 and 4 start at 0, 3 and 5; the last group's size is never needed.
           for (int i = 0; i < mData.size(); i++) {
               if (i == 0) {
                   activity.util.quicKScroll.put(mData.get(i).first, i);
               } else {
                   position = position + mData.get(i - 1).second.size();
                   activity.util.quicKScroll.put(mData.get(i).first, position);
               }
           }
       }
    }
    private void populateTabs(){
        if(meetingConfigurationAttendee!=null){

            // The configured names are comma separated, and the first two parts label the name and
            // company tabs, e.g. "Name,Company".
            String[] myTabs=meetingConfigurationAttendee.TabName.split(",");
            tab_layout.addTab(tab_layout.newTab().setText(myTabs[0]));
            tab_layout.addTab(tab_layout.newTab().setText(myTabs[1]));
        }

        // The tab listener is only added by tabSelection afterwards, so this first selection does
        // not fire it, and setTab is called directly to fill the first list.
        TabLayout.Tab tab = tab_layout.getTabAt(selectedTab);
        tab.select();
        setTab(tab.getPosition());
        tabSelection();
    }
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the new tab before calling setTab, because population and visibility
                // read selectedTab rather than the argument. Reselecting a tab does nothing.
                switch (tab.getPosition()) {

                    case 0:
                        selectedTab=0;
                        setTab(tab.getPosition());
                        break;

                    case 1:
                        selectedTab=1;
                        setTab(tab.getPosition());
                        break;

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
    private void setTab(int i) {
        // Both cases do the same work, since the choice between lists is made by selectedTab.
        // Positions other than 0 and 1 do nothing.
        switch (i) {
            case 0:
                populateListPerTabs();
                visibilityPerTabs();
                break;
            case 1:
                populateListPerTabs();
                visibilityPerTabs();
                break;
        }
    }
    private void visibilityPerTabs() {
        // The letter button is hidden on both tabs here. The no-result panel replaces a list
        // whenever that list is null or empty.
        switch (selectedTab){
            case 0:
                lv_company.setVisibility(View.GONE);
                tv_abc.setVisibility(View.GONE);
                if(mlist_name!=null && mlist_name.size()>0) {
                    lv_name.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                }else{
                    lv_name.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                lv_name.setVisibility(View.GONE);
                tv_abc.setVisibility(View.GONE);
                if(mlist_company!=null && mlist_company.size()>0) {
                    lv_company.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                }else{
                    lv_company.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    private void populateListPerTabs(){
        // A new adapter and click listener are attached on each tab switch, but only when the list
        // has entries; otherwise the list is just hidden by visibilityPerTabs.
        switch (selectedTab){
            case 0:
                if(mlist_name!=null && mlist_name.size()>0) {
                    // The full size is passed as the count, so the pagination adapter starts with
                    // the whole list available.
                    lv_name.setAdapter(new MeetingAttendeePaginationAdapter(m_activity,mlist_name,mlist_name.size(),displayFormat));
                    lv_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Hides the keyboard before leaving the screen so it does not stay
                            // open over the next fragment.
                            if (m_activity.getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                            }
                            // The item is read from the current adapter, so after a search the
                            // tapped row maps to the filtered list, not to mlist_name.
                            Attendee mAttendee = (Attendee) lv_name.getAdapter().getItem(position);
                            if (mAttendee != null) {
                                // The chosen attendee is kept on the activity for the next screen,
                                // and a null item leaves the previous choice in place.
                                activity.currentAttendee=mAttendee;
                            }
                            // These static lists are shared, so they are emptied before the date
                            // chooser opens for the new attendee.
                            UtilClass.mMeetingDateList.clear();
                            UtilClass.mMeetingLocationList.clear();
                            Bundle bundle=new Bundle();
                            bundle.putString("TYPE", "Attendee");
                            MeetingDateChooserFragment meetingDateChooserFragment=new MeetingDateChooserFragment();
                            // On tablets the arguments are set here and the fragment is added to
                            // the list pane; on phones the bundle is handed to startFragment
                            // instead.
                            if (((MainHome_Activity ) m_activity).util.isTablet) {
                                meetingDateChooserFragment.setArguments(bundle);
                                activity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, meetingDateChooserFragment, "meetingDateChooserFragment", false,null,null);
                            } else {
                                activity.util.startFragment(MeetingAttendeeViewFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
                            }

                        }
                    });
                }
                break;
            case 1:
                if(mlist_company!=null && mlist_company.size()>0) {
                    lv_company.setAdapter(new companyAdapter(MeetingAttendeeViewFragment.this,  android.R.layout.simple_list_item_1, mlist_company));
                    lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (m_activity.getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                            }
                            Bundle bundle=new Bundle();
                            // A null item still opens the attendee screen, just without company
                            // keys in the bundle.
                            Company mCompany = (Company) lv_company.getAdapter().getItem(position);
                            if (mCompany != null) {
                                bundle.putString("COMPANY", mCompany.companyName);
                                bundle.putString("ENCCOMPANY", mCompany.encryptedCompany);
                            }
                            // Forwards the attendee restriction so the company's attendee list is
                            // limited in the same way.
                            if(attendeeUserString!=null)
                            {
                                bundle.putString("USERATTENDEE", attendeeUserString);
                            }
                            MeetingAttendeesFragment meetingAttendeesFragment = new MeetingAttendeesFragment();
                            if (((MainHome_Activity ) m_activity).util.isTablet) {
                                meetingAttendeesFragment.setArguments(bundle);
                                activity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, meetingAttendeesFragment, "meetingAttendeesFragment", false,null,null);
                            } else {
                                activity.util.startFragment(MeetingAttendeeViewFragment.this, meetingAttendeesFragment, "meetingAttendeesFragment", bundle);
                            }

                        }
                    });
                }

                break;
        }

    }
    private void search() {
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Forces focus and shows the keyboard on touch. Returning false lets the EditText
                // still handle the touch itself, for example to place the cursor.
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search action only closes the keyboard, because filtering already happens on
                // each text change.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Filters only the current tab's list with a case-insensitive substring match. For
                // example, "  Ann " becomes "ann" and matches "Joanne Smith"; blank text restores
                // the whole list.
                String text=cs.toString();
                switch(selectedTab) {
                    case 0:
                        final ArrayList<Attendee> mAttendeeList = new ArrayList<>();
                        if (!UtilClass.isNullOrBlank(text)) {
                            String mLoweredVal = text.toLowerCase().trim();
                            if (mlist_name != null) {
                                lv_name.setVisibility(View.VISIBLE);
                                for (int i = 0; i < mlist_name.size(); i++) {
                                    Attendee sp=mlist_name.get(i);
                                    if (sp.attendeeName.toLowerCase().indexOf(mLoweredVal) > -1) {
                                        mAttendeeList.add(mlist_name.get(i));
                                    }
                                }
                            }

                        } else {
                            if (mlist_name != null) {
                                mAttendeeList.addAll(mlist_name);
                            }
                        }
                        // Each non-empty result gets a fresh adapter, and an empty result swaps
                        // the list for the no-result panel.
                        if (!mAttendeeList.isEmpty()) {
                            lv_name.setVisibility(View.VISIBLE);
                            lv_name.setAdapter(new MeetingAttendeePaginationAdapter(m_activity, mAttendeeList, mAttendeeList.size(), displayFormat));
                            rl_no_result.setVisibility(View.GONE);
                        } else {
                            lv_name.setVisibility(View.GONE);
                            rl_no_result.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        final ArrayList<Company> mCompanyList = new ArrayList<Company>();
                        if (!UtilClass.isNullOrBlank(text)) {
                            String mLoweredVal = text.toLowerCase().trim();
                            if (mlist_company != null) {
                                lv_company.setVisibility(View.VISIBLE);
                                for (int i = 0; i < mlist_company.size(); i++) {
                                    Company sp=mlist_company.get(i);
                                    // Null entries are skipped before their company name is read.
                                    if (sp!=null && sp.companyName.toLowerCase().indexOf(mLoweredVal) > -1) {
                                        mCompanyList.add(mlist_company.get(i));
                                    }
                                }
                            }

                        } else {
                            if (mlist_company != null) {
                                mCompanyList.addAll(mlist_company);
                            }
                        }
                        if (!mCompanyList.isEmpty()) {
                            lv_company.setVisibility(View.VISIBLE);
                            lv_company.setAdapter(new   companyAdapter(MeetingAttendeeViewFragment.this,  android.R.layout.simple_list_item_1, mCompanyList));
                            rl_no_result.setVisibility(View.GONE);
                        } else {
                            lv_company.setVisibility(View.GONE);
                            rl_no_result.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void branding(View v){
        // Both views take the event's header bar colour, and this runs at the end of onCreateView
        // after the views exist.
        tab_layout.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        tv_abc.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
    }
    @Override
    public void onClick(View v) {
        // The back button hides the keyboard before calling the activity's back handling. The
        // letter button opens the dialog, then clears the search text; this fires the text
        // watcher, which rebuilds the current tab's list from the full data.
        int id = v.getId();
        if (id == R.id.btn_home) {
            if (m_activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
            }
            activity.onBackPressed();
        } else if (id == R.id.txt_abc) {
            openSlidingFilter();
            edtxt_search.setText("");
            imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
        }
    }
    /**
     * Returns the index of the first attendee whose last name (when the sort setting is "1") or
     * first name starts with the letter, compared without case. It returns 0 when there is no
     * match or no list.
     */
    private int getSelectedPosition(String letter) {
        if (mlist_name != null && !mlist_name.isEmpty()) {
            for (Attendee si : mlist_name) {
                if (((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", ((MainHome_Activity) m_activity).util.currentevents.eventID).equalsIgnoreCase("1")) {
                    if (si.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(letter)) {
                        return mlist_name.indexOf(si);
                    }
                } else {
                    if (si.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(letter)) {
                        return mlist_name.indexOf(si);
                    }
                }
            }
        }
        return 0;
    }

    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        final String[] alphabetCharacter = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter row_layout = filterDialog.findViewById(R.id.row_main);
        row_layout.removeAllViews();
        // Each circle is a square one twelfth of the device width. For example, a width of 1080
        // gives 90 by 90 pixels.
        int itemWidth = UtilClass.getDeviceWidth(m_activity.getApplicationContext());
        itemWidth = itemWidth / 12;
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        ImageView iv_clear = new ImageView(m_activity);
        iv_clear.setLayoutParams(layoutParams);
        iv_clear.setImageResource(R.drawable.clear_filter);
        iv_clear.setContentDescription("Clear filter");
        iv_clear.setColorFilter(activity.util.currentevents.Branding.getIconback());
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_name.setSelection(0);
                filterDialog.dismiss();
            }
        });
        // Builds one circle per letter A to Z; m advances together with i, so both index the same
        // letter.
        for (int i = 0, m = 0; i < alphabetCharacter.length; i++) {
            layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            final TextView label = new TextView(m_activity);
            label.setLayoutParams(layoutParams);
            label.setGravity(Gravity.CENTER);

            GradientDrawable gd = new GradientDrawable();
            // The large corner radius rounds the square into a circle, drawn with a 5 pixel
            // outline in the event's icon colour.
            gd.setCornerRadius(270);
            gd.setStroke(5, activity.util.currentevents.Branding.getIconback());
            // A letter is shown as active only when the quick-scroll map has a key equal to it;
            // other letters are greyed out.
            if (activity.util.quicKScroll.get(alphabetCharacter[m]) != null) {
                label.setBackground(gd);
                label.setText(alphabetCharacter[m]);
                label.setTextColor(activity.util.currentevents.Branding.getIconback());
            } else {
                label.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.circullar_fade));
                label.setText(alphabetCharacter[m]);
                label.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map only decides whether the tap does anything, and the scroll position
                    // comes from getSelectedPosition. Greyed letters leave the dialog open.
                    if (activity.util.quicKScroll.get(label.getText()) != null) {
                        String letter = label.getText().toString();
                        int index = getSelectedPosition(letter);
                        lv_name.setSelection(index);
                        filterDialog.dismiss();
                    }
                }
            });
            row_layout.addView(label);
            m++;
        }
        // The clear button goes after the last letter, scrolls the name list back to the top and
        // closes the dialog.
        row_layout.addView(iv_clear);
        filterDialog.findViewById(R.id.filter_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });

        final Window window =filterDialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog sits at the bottom at full width with no dimming, so the list behind it stays
        // fully visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        filterDialog.getWindow().setAttributes(wlp);
        filterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        filterDialog.show();

    }
    /**
     * Adapter for the company tab that shows one company name per row, reusing recycled rows
     * through a ViewHolder.
     */
    class companyAdapter extends BaseAdapter {
        private ArrayList<Company> objects;
        private Fragment context;

        companyAdapter(Fragment context,  int resource, ArrayList<Company> _objects) {
            this.objects = _objects;
            this.context = context;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int pos) {
            return objects.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports ID 0, so nothing here tells rows apart by ID.
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View vi = convertView;
            // The inflater comes from the fragment's activity, so the fragment must be attached
            // when rows are drawn.
            LayoutInflater mInflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // New rows are inflated and tagged with their holder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = mInflater.inflate(R.layout.row_filter_dialog, null);
                holder.tv_select = vi.findViewById(R.id.tv_select);
                holder.iv_select = vi.findViewById(R.id.iv_select);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();
            final Company sp = objects.get(pos);
            // Null entries get no text assigned in this call.
            if (sp!= null) {
                holder.tv_select.setText(sp.companyName);
            }
            // The selection icon from the shared row layout is always hidden in this list.
            holder.iv_select.setVisibility(View.GONE);
            return vi;
        }
        private class ViewHolder {
            TextView tv_select;
            ImageView iv_select;
        }
          }
}
