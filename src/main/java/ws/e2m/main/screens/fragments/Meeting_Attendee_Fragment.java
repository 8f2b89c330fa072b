/*
 * Shows the attendees and companies a user can pick to book a meeting with, reading both lists
 * from the local database through the host activity's databaseHandler. onCreateView loads both
 * lists first, then wires up the search field, tabs, adapters and swipe refresh.
 * getAttendeeDataObject also fills the meeting configuration, sort key and display format that
 * this setup reads. Selecting a tab calls setTab, which pushes the cached list into the matching
 * RecyclerView, and each search keystroke goes to computeSearch. When the meeting user type
 * contains 5, the attendee list is paged 50 rows at a time by the scroll listener and doLoadMore,
 * with offset and isLoadMore as their shared state, and searches go to the database with a web
 * task as fallback. A letter dialog uses UtilClass.quicKScroll, rebuilt from the sorted sections,
 * to jump to the first attendee of a letter.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeAdapterE1;
import ws.e2m.main.adapters.CompanyRecycleViewAdapter;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.asynctask.AttendeeDataSearchTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Company;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

/**
 * The host must be a MainHome_Activity: onCreateView casts the attached activity to it and reads
 * its util, databaseHandler and branding throughout.
 */
public class Meeting_Attendee_Fragment extends Fragment {
    EditText edtxt_search;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    AttendeeAdapterE1 adapter;
    /**
     * Attendees loaded for the attendee tab: the whole list, or in paged mode the pages fetched so
     * far. Search results are shown from new lists and never replace it; only doLoadMore and a
     * refresh change it.
     */
    ArrayList<Attendee> dataObject;
    RecyclerView rvAttendee;
    MainHome_Activity activity;
    Activity m_activity;
    TextView tv_no_result;
    RelativeLayout rl_progressBar;
    TabLayout tab;
    RecyclerView rv_company;
    CompanyRecycleViewAdapter companyAdapter;
    /**
     * Filled by getAttendeeDataObject; its comma-separated TabName supplies the tab labels.
     */
    MeetingConfigurationAttendee meetingConfigurationAttendee;
    /**
     * Name display format read in getAttendeeDataObject and handed to the adapter when it is
     * built, so it must be loaded before the adapter is created.
     */
    String mDisplayFormat;
    ArrayList<Company> companyDataObject;
    InputMethodManager imm;
    /**
     * 0 selects the attendee tab and 1 the company tab; it decides which list searches, refreshes
     * and the pull-to-refresh scroll check act on.
     */
    int tabSelect = 0;
    /**
     * Value of the USERATTENDEE argument. When set, it is passed to the list queries as the
     * attendee filter, and paging and database search are switched off.
     */
    String attendeeUserString;
    /**
     * Attendee sort setting; in the letter jump, "1" compares last-name initials and any other
     * value compares first-name initials.
     */
    String mSortBy;
    TextView tv_abc;
    LinearLayoutManager mLayoutManager;
    /**
     * Row offset of the last page fetched by doLoadMore; starts at 0 and grows by limit per page.
     */
    int offset = 0;
    int limit = 50;
    boolean isSearchClick = false;
    /**
     * Lets only one load-more run at a time. The scroll listener clears it before calling
     * doLoadMore, and a new page or a refresh sets it again. It stays false once the database has
     * no more rows, until the next refresh.
     */
    boolean isLoadMore = true;
    /**
     * Set when an attendee row is tapped. If the view is rebuilt while it is still set,
     * getAttendeeDataObject reloads offset + limit rows so the pages already scrolled through come
     * back; onCreateView then clears it.
     */
    boolean isDetailClick = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which uses it as a MainHome_Activity.
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.meeting_attendee_fragment, container, false);

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, rootView);
        activity = (MainHome_Activity) m_activity;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        RelativeLayout rl_nodelist = (RelativeLayout) rootView.findViewById(R.id.rl_meeting_attendee_view);

        //Set custom background
        activity.setBackground(rl_nodelist);

        // A USERATTENDEE argument narrows both lists to that value for this fragment's lifetime.
        Bundle b = getArguments();
        if (b != null && b.containsKey("USERATTENDEE")) {
            attendeeUserString = b.getString("USERATTENDEE");
        }


        swipeRefreshLayout = (GeneralSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        tv_no_result = (TextView) rootView.findViewById(R.id.tv_no_result);
        rl_progressBar = (RelativeLayout) rootView.findViewById(R.id.rl_progressBar);

        tv_abc = (TextView) rootView.findViewById(R.id.txt_abc);
        tv_abc.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        // Opens the letter-jump dialog.
        tv_abc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abcFiltering();
            }
        });

        edtxt_search = (EditText) rootView.findViewById(R.id.edtxt_search);
        // Forces focus and shows the keyboard on touch. Returning false leaves the event to the
        // EditText's own handling, such as placing the cursor.
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        // The search key only hides the keyboard and is consumed; the search itself already runs
        // on every text change.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(m_activity.getCurrentFocus() != null)
                    {
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns the search for the active tab, so in database mode every
                // keystroke issues a query.
                computeSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });


        // Must run before the tab and adapter setup below. getAttendeeDataObject also sets
        // meetingConfigurationAttendee and mDisplayFormat, which that setup reads.
        dataObject = getAttendeeDataObject();
        companyDataObject = getCompanyDataObject();

        tab = (TabLayout) rootView.findViewById(R.id.tab);
        tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

        // Without a meeting configuration no tabs are created, so no tab is selected at the end of
        // setup and setTab is not reached from here.
        String[] tabArray = null;
        if (meetingConfigurationAttendee != null) {
            tabArray = meetingConfigurationAttendee.TabName.split(",");
        }
        if (tabArray != null) {
            int size = tabArray.length;
            // size is forced to 1, so only the first name in TabName becomes a tab. With a single
            // tab the bar is hidden further down, and the company tab cannot be selected from it.
            size = 1;
            for (int i = 0; i < size; i++) {
                // Tabs are added unselected, so the select() call at the end of onCreateView is
                // what fires onTabSelected and fills the list.
                tab.addTab(tab.newTab(), false);
                LinearLayout showTabName = (LinearLayout) LayoutInflater.from(activity)
                        .inflate(R.layout.tab_nodelist, null);
                TextView txt_tabname = (TextView) showTabName.findViewById(R.id.tab_text);
                txt_tabname.setText(tabArray[i]);
                tab.getTabAt(i).setCustomView(showTabName);

            }
        }
        // Records the chosen position in tabSelect and swaps the visible list through setTab.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabSelected) {
                if (tabSelected != null) {
                    tabSelect = tabSelected.getPosition();
                    setTab(tabSelect);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Starts empty; data arrives through populateAttendeeListView once a tab is selected.
        adapter = new AttendeeAdapterE1(new ArrayList<Attendee>(), activity, mDisplayFormat, new RecycleViewAdapterItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Object obj) {
                if(activity.getCurrentFocus()!= null)
                {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                // instanceof is false for null, so a null row object, like any object that is not
                // an Attendee, is ignored here.
                if (!(obj instanceof Attendee)) {
                    return;
                }
                // Marks that the detail flow was entered so a rebuilt view reloads every page
                // already seen.
                isDetailClick = true;
                Attendee attendee = (Attendee) obj;
                if (attendee != null) {
                    activity.currentAttendee = attendee;
                }
                // The shared meeting date and location lists are emptied before the date chooser
                // opens for this attendee.
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingLocationList.clear();
                Bundle b = new Bundle();
                b.putString("TYPE", "Attendee");
                MeetingDateChooserFragment MeetingDateChooserFragment = new MeetingDateChooserFragment();
                // On tablets the arguments are set here and the fragment goes through
                // startTabletListFragmentAdd; on phones the bundle is handed to startFragment.
                if (activity.util.isTablet) {
                    MeetingDateChooserFragment.setArguments(b);
                    activity.util.startTabletListFragmentAdd(activity, MeetingDateChooserFragment,
                            "MeetingDateChooserFragment", false, null, null);
                } else {
                    activity.util.startFragment(Meeting_Attendee_Fragment.this, MeetingDateChooserFragment,
                            "MeetingDateChooserFragment", b);
                }
            }

        });


        rvAttendee = (RecyclerView) rootView.findViewById(R.id.rv_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAttendee.setLayoutManager(mLayoutManager);

        rvAttendee.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visiblecount = mLayoutManager.findLastCompletelyVisibleItemPosition();
                int totalCount = mLayoutManager.getItemCount();
                // Paging applies only to the unfiltered attendee tab: never on the company tab,
                // never with a USERATTENDEE filter, and never while search text is present.
                if(tabSelect != 0 || attendeeUserString != null)
                {
                    return;
                }
                if (edtxt_search.getText().toString().length() > 0) {
                    return;
                }
                // The meeting user type is read from the database on each scroll event. Paging
                // goes on only when it contains the character 5, the same case in which
                // getAttendeeDataObject loads just the first page.
                String mUserString = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID,
                        activity.util.currentevents.userId);
                if(mUserString == null || (mUserString != null && mUserString.indexOf("5") <= -1))
                {
                    return;
                }
                // With 50 rows loaded, a last fully visible position of 49 gives 49 + 1 == 50 ==
                // totalCount and triggers one page. A value of -1 means no row is fully visible.
                if (visiblecount > -1) {
                    if (totalCount == (visiblecount + 1)) {
                        if (isLoadMore) {
                            // Cleared before the call so later scroll events cannot start a second
                            // load.
                            isLoadMore = false;
                            doLoadMore();
                        }
                    }
                }
            }
        });

        rvAttendee.setAdapter(adapter);

        companyAdapter = new CompanyRecycleViewAdapter(new ArrayList<Company>(), new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                if(activity.getCurrentFocus()!= null)
                {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                if (!(obj instanceof Company)) {
                    return;
                }

                Company company = (Company) obj;
                Bundle b = new Bundle();
                // Both the plain and the encrypted company names go to MeetingAttendeesFragment,
                // plus the USERATTENDEE value when one is set.
                b.putString("COMPANY", company.companyName);
                b.putString("ENCCOMPANY", company.encryptedCompany);
                if (attendeeUserString != null) {
                    b.putString("USERATTENDEE", attendeeUserString);
                }
                MeetingAttendeesFragment meetingAttendeesFragment = new MeetingAttendeesFragment();
                // Same tablet or phone split as the attendee click above.
                if (activity.util.isTablet) {
                    meetingAttendeesFragment.setArguments(b);
                    activity.util.startTabletListFragmentAdd(activity, meetingAttendeesFragment,
                            "meetingAttendeesFragment", false, null, null);
                } else {
                    activity.util.startFragment(Meeting_Attendee_Fragment.this, meetingAttendeesFragment,
                            "meetingAttendeesFragment", b);
                }
            }

        });
        rv_company = (RecyclerView) rootView.findViewById(R.id.rv_company);
        rv_company.setLayoutManager(new LinearLayoutManager(activity));
        rv_company.setAdapter(companyAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isAdded skips the reload once the fragment is no longer attached to an activity.
                if (isAdded()) {
                    if (tabSelect == 0) {
                        dataObject = getAttendeeDataObject();
                        populateAttendeeListView(dataObject);
                        // Paging restarts after the reload: the next doLoadMore fetches from
                        // offset limit again, and isLoadMore is re-armed even if an earlier call
                        // had left it false.
                        offset = 0;
                        isLoadMore = true;
                    } else if (tabSelect == 1) {
                        companyDataObject = getCompanyDataObject();
                        populateCompanyListView(companyDataObject);
                    }
                }
            }
        });

        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                if (tabSelect == 0) {
                    // Reports that scrolling up is possible when the first attached row's top is
                    // above the list top. That blocks the swipe refresh from starting while the
                    // list is mid-scroll; an empty list can be refreshed.
                    return !(rvAttendee.getChildAt(0) == null ? true : rvAttendee.getChildAt(0).getTop() < 0 ? false : true);
                } else {
                    // Same rule for the company list when the company tab is active.
                    return !(rv_company.getChildAt(0) == null ? true : rv_company.getChildAt(0).getTop() < 0 ? false : true);
                }
            }
        });

        // Reselects the stored tab. Because the new tabs start unselected, this fires
        // onTabSelected and fills the list; getTabAt returns null for a position past the last
        // tab.
        if (tabArray != null && tabArray.length > 0) {
            tab.getTabAt(tabSelect).select();
        }
        // A single tab is hidden, which leaves the attendee list as the only view.
        if (tab.getTabCount() == 1) {
            tab.setVisibility(View.GONE);
        }
        if(isDetailClick)
        {
            // Cleared only after the data load above has used it to size the reload.
            isDetailClick = false;
        }
        return rootView;
    }

    /**
     * Appends the next page of attendees to dataObject when the database holds more than the
     * adapter shows, then re-arms isLoadMore.
     */
    void doLoadMore()
    {
        // A Handler created without arguments uses the calling thread's looper, so the work runs
        // on the UI thread after the current scroll callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The total is counted per event and user. When it is not above the adapter count,
                // nothing is added and isLoadMore stays false, so no further page is requested
                // until a refresh.
                long totalCount = activity.databaseHandler.fetchAttendeesCount(activity.util.currentevents.eventID,activity.util.user.userID);
                int adapterCount = adapter.getItemCount();
                if(totalCount > adapterCount) {
                    //temporary null item at the end while more items load
                    dataObject.add(adapterCount, null);
                    // The null placeholder is announced to the adapter at the old end position,
                    // and the list scrolls toward it before the page query runs.
                    adapter.notifyItemInserted(adapterCount);
                    rvAttendee.smoothScrollToPosition(adapterCount+1);
                    System.out.println("-------------MORE-----------------");
                    // Example: after the first page (offset 0, 50 rows), this fetches rows 50 to
                    // 99; the next call fetches rows 100 to 149.
                    offset = offset + limit;
                    ArrayList<Attendee> loadAttendees =activity.databaseHandler.getAllOffline50Attendee(activity.util.currentevents.eventID,offset,limit,mSortBy,activity.util.user.userID);
                    //remove null which is at last position to add More items.

                    dataObject.remove(adapterCount);
                    if (null != loadAttendees) {
                        dataObject.addAll(loadAttendees);
                    }
                    // The whole list, with the placeholder removed and the new page appended, is
                    // handed back to the adapter.
                    adapter.refreshData(dataObject);
                    isLoadMore = true;
                }
            }
        });
    }
    void attendeeSearchOnDB(String searchString)
    {
        // Empty or one-character input shows a copy of the loaded list without querying, so typing
        // a single letter restores the full view.
        if(UtilClass.isNullOrBlank(searchString) || (searchString.length() <= 1))
        {
            ArrayList<Attendee> attendeeData = new ArrayList<>();
            if(null != dataObject)
            {
                attendeeData.addAll(dataObject);
            }
            populateAttendeeListView(attendeeData);
            return;
        }
        // Searches the local database first; the web task is used only when nothing is found
        // locally.
        ArrayList<Attendee> attendeeData = activity.databaseHandler.getAllOfflineSearchAttendee(activity.util.currentevents.eventID,searchString);
        if(attendeeData != null && !attendeeData.isEmpty())
        {
            //remove the current user from the results

            int pos = -1;
            int i = 0;
            // Only the first row whose attendeeID matches the signed-in user's id, ignoring case,
            // is removed before display.
            for(Attendee attendee : attendeeData)
            {
                if(attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID))
                {
                    pos = i;
                    break;
                }
                i++;
            }

            if(pos > -1)
            {
                attendeeData.remove(pos);
            }

            populateAttendeeListView(attendeeData);
            isSearchClick = true;
        }
        else
        {
            // With no local match and no network, the list is replaced by the no-result text.
            if(UtilClass.isNetworkAvailable(getActivity()))
            {
                attendeeSearchWeb(searchString);
            }
            else
            {
                rvAttendee.setVisibility(View.GONE);
                tv_no_result.setVisibility(View.VISIBLE);
            }

        }

    }

    void attendeeSearchWeb(String searchString)
    {
        // The spinner stays visible and the no-result text hidden until the task completes.
        rl_progressBar.setVisibility(View.VISIBLE);
        tv_no_result.setVisibility(View.GONE);
        new AttendeeDataSearchTask( activity,activity.databaseHandler, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                rl_progressBar.setVisibility(View.GONE);
                // The task's result object is not read; the local search is run again once the
                // task finishes.
                ArrayList<Attendee> attendeeData = activity.databaseHandler.getAllOfflineSearchAttendee(activity.util.currentevents.eventID,searchString);
                // If the field text changed while the task ran, the result is dropped so it does
                // not replace the current list.
                if(edtxt_search.getText().toString().equals(searchString)) {
                    // The same self-removal as in attendeeSearchOnDB applies, and an empty result
                    // shows the no-result text.
                    if (attendeeData != null && !attendeeData.isEmpty())
                    {
                        //remove the current user from the results

                        int pos = -1;
                        int i = 0;
                        for(Attendee attendee : attendeeData)
                        {
                            if(attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID))
                            {
                                pos = i;
                                break;
                            }
                            i++;
                        }

                        if(pos > -1)
                        {
                            attendeeData.remove(pos);
                        }

                        populateAttendeeListView(attendeeData);
                        isSearchClick = true;
                    } else {
                        rvAttendee.setVisibility(View.GONE);
                        tv_no_result.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).execute(activity.util.currentevents.eventID, searchString);
    }

    void computeSearch(String filterText) {

        if (tabSelect == 0) {
            // type 1 selects database search. It is chosen only when there is no USERATTENDEE
            // filter and the meeting user type contains 5, the same mode in which the list is
            // paged.
            int type = 0;
            if(attendeeUserString == null) {
                String mUserString = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID,
                        activity.util.currentevents.userId);
                if (mUserString != null && mUserString.indexOf("5") > -1) {
                    type = 1;
                }
            }

            if (type == 1) {
                attendeeSearchOnDB(filterText);
            } else {
                // Otherwise a case-insensitive substring match on attendeeName runs over the
                // loaded list. For example, "ann" matches "Joanna", and empty text shows every
                // loaded attendee.
                ArrayList<Attendee> attendeeData = new ArrayList<>();
                if (filterText.length() > 0) {
                    filterText = filterText.toLowerCase();
                    if (null != dataObject) {
                        for (Attendee attendee : dataObject) {
                            if (attendee.attendeeName.toLowerCase().indexOf(filterText) > -1) {
                                attendeeData.add(attendee);
                            }
                        }
                    }
                } else {
                    if (null != dataObject) {
                        attendeeData.addAll(dataObject);
                    }
                }

                populateAttendeeListView(attendeeData);
            }
        }

        // The company tab filters companyDataObject the same way on companyName, skipping null
        // entries and null names; empty text shows all companies.
        if (tabSelect == 1) {
            ArrayList<Company> companyData = new ArrayList<>();
            if (filterText.length() > 0) {
                filterText = filterText.toLowerCase();
                if (null != companyDataObject) {
                    for (Company company : companyDataObject) {
                        if (null == company || null == company.companyName) continue;
                        if (company.companyName.toLowerCase().indexOf(filterText) > -1) {
                            companyData.add(company);
                        }
                    }
                }
            } else {
                if (null != companyDataObject) {
                    companyData.addAll(companyDataObject);
                }
            }
            populateCompanyListView(companyData);
        }
    }

    /**
     * Returns the position of the first loaded attendee whose name initial matches the letter: the
     * last name when mSortBy is "1", the first name otherwise. Returns 0 when nothing matches or
     * the list is empty, which scrolls to the top.
     */
    private int  getSelectedPositionforFilter(String sortingKeyName)
    {
        if(dataObject != null && !dataObject.isEmpty())
        {
            for(Attendee attendee : dataObject)
            {
                if(mSortBy.equalsIgnoreCase("1"))
                {
                    // Names are trimmed and their first character upper-cased before the
                    // case-insensitive comparison with the letter.
                    if(attendee.lastName.trim().substring(0,1).toUpperCase().equalsIgnoreCase(sortingKeyName))
                    {
                        return dataObject.indexOf(attendee);
                    }
                }
                else
                {
                    if(attendee.firstName.trim().substring(0,1).toUpperCase().equalsIgnoreCase(sortingKeyName))
                    {
                        return dataObject.indexOf(attendee);
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Builds and shows a bottom dialog with one cell per letter A to Z plus a clear icon. Tapping
     * an active letter scrolls the attendee list to its first row and closes the dialog.
     */
    private void  abcFiltering()
    {
        final Dialog mFilterDialog = new Dialog(activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);

        String[] alphabets = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        final RowLayoutFilter RowLayoutFilter = (RowLayoutFilter) mFilterDialog.findViewById(R.id.row_main);
        RowLayoutFilter.removeAllViews();
        // quicKScroll is rebuilt before the cells are drawn because it decides which letters are
        // active.
        abcFilterSelections();
        int numberOfColumns = 12;
        // Each cell is a square one twelfth of the device width; on a 1080-pixel-wide screen that
        // is 90 pixels.
        int systemWidth = UtilClass.getDeviceWidth(activity.getApplicationContext()) / numberOfColumns;

        int counta = 0;

        LinearLayout.LayoutParams lpClear = new LinearLayout.LayoutParams(systemWidth, systemWidth);
        ImageView image = new ImageView(activity);
        image.setLayoutParams(lpClear);
        image.setImageResource(R.drawable.clear_filter);
        image.setContentDescription("Clear filter");
        image.setColorFilter(activity.util.currentevents.Branding.getIconback());
        // The clear icon only scrolls back to the top and closes the dialog.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rvAttendee.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });

        for (int i = 0; i < alphabets.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(systemWidth, systemWidth);

            final TextView tv = new TextView(activity);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            final GradientDrawable d1 = new GradientDrawable();
            // A large corner radius with a 5-pixel stroke gives an active letter a rounded outline
            // in the branding icon color.
            d1.setCornerRadius(270f);
            d1.setStroke(5, activity.util.currentevents.Branding.getIconback());      //5 is border width.
            // Letters with a section in quicKScroll get the outline and branding color. The rest
            // get the faded background and grey text, and tapping them does nothing.
            if (UtilClass.quicKScroll.get(alphabets[i]) != null) {
                tv.setBackground(d1);
                tv.setText(alphabets[i]);
                tv.setTextColor(activity.util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(activity.getResources()
                        .getDrawable(R.drawable.circullar_fade));
                tv.setText(alphabets[i]);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));

            }
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The map lookup repeats the active check. The row position comes from
                    // getSelectedPositionforFilter rather than from the map value, and the row is
                    // placed 20 pixels below the top of the list.
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        String crctChar = tv.getText().toString();
                        mLayoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(crctChar),20);
                        rvAttendee.setLayoutManager(mLayoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });

            RowLayoutFilter.addView(tv);
            counta++;
        }
        // The clear icon is added after the Z cell.
        RowLayoutFilter.addView(image);
        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Dimming is turned off, and the window is anchored at the bottom with full width and
        // content height, so the list behind stays visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0f;

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();
    }
    /**
     * Maps each section letter to the position of its first row, as a running sum of the earlier
     * section sizes. Example: sections A with 3, B with 2 and C with 4 attendees give A→0, B→3,
     * C→5. The map is cleared only when dataObject is non-null.
     */
    private void abcFilterSelections() {
        if (dataObject != null) {
            DataAttende obj = new DataAttende(dataObject, mSortBy);
            List<Pair<String, List<Attendee>>> sectionData = obj.getAllData();
            UtilClass.quicKScroll.clear();
            int index = 0;
            for (int i = 0; i < sectionData.size(); i++) {

                if (i == 0) {
                    UtilClass.quicKScroll.put(sectionData.get(i).first, i);
                } else {
                    index += sectionData.get(i - 1).second.size();
                    UtilClass.quicKScroll.put(sectionData.get(i).first, index);
                }

            }
        }
    }

    /**
     * Shows one list and hides the other, then pushes that tab's cached data; the letter button is
     * hidden on both tabs, and any other index changes nothing.
     */
    private void setTab(int index) {

        switch (index) {
            case 0: {
                tv_abc.setVisibility(View.GONE);
                rv_company.setVisibility(View.GONE);
                rvAttendee.setVisibility(View.VISIBLE);
                populateAttendeeListView(dataObject);
                break;
            }
            case 1: {
                tv_abc.setVisibility(View.GONE);
                rvAttendee.setVisibility(View.GONE);
                rv_company.setVisibility(View.VISIBLE);
                populateCompanyListView(companyDataObject);
                break;
            }
        }
    }
    /**
     * Chooses the company query with the same rules as getAttendeeDataObject. Returns null when
     * there is no current event or when no branch applies.
     */
    ArrayList<Company> getCompanyDataObject() {
        Event event = activity.util.currentevents;
        if (event != null) {
            // The database is opened here and closed before the return; every read in this method
            // happens in between.
            activity.databaseHandler.open();
            String mUserString = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID,
                    activity.util.currentevents.userId);

            ArrayList<Company> companyDataObject = null;

            // A USERATTENDEE filter takes priority. Otherwise a user type containing 5 gets every
            // company with a null filter, and one containing 3 gets the speaker-based filter
            // below.
            if (attendeeUserString != null) {
                companyDataObject = activity.databaseHandler.
                        getAllAttendeeCompany(activity.util.currentevents.eventID,
                                activity.util.user.userID, "true", attendeeUserString);
            } else if (mUserString != null && mUserString.indexOf("5") > -1) {
                companyDataObject = activity.databaseHandler.
                        getAllAttendeeCompany(activity.util.currentevents.eventID,
                                activity.util.user.userID, "true", null);
            } else if (mUserString != null && mUserString.indexOf("3") > -1) {
                // Every speaker's non-blank meetingAttendeeList is joined with commas to form the
                // filter: lists "a,b" and "c" give "a,b,c". When there are none, the result stays
                // null.
                ArrayList<Speaker> speakerList = activity.databaseHandler.
                        getAllSpeaker(activity.util.currentevents.eventID);
                String attendeeSpeaker = null;
                if (speakerList != null) {
                    for (Speaker speaker : speakerList) {
                        if (speaker.meetingAttendeeList != null
                                && speaker.meetingAttendeeList.trim().length() > 0) {
                            if (attendeeSpeaker == null) {
                                attendeeSpeaker = new String(speaker.meetingAttendeeList);
                            } else {
                                attendeeSpeaker = attendeeSpeaker + "," + speaker.meetingAttendeeList;
                            }
                        }
                    }
                }

                if (attendeeSpeaker != null) {
                    companyDataObject = activity.databaseHandler.
                            getAllAttendeeCompany(activity.util.currentevents.eventID,
                                    activity.util.user.userID, "true", attendeeSpeaker);
                }
            }
            activity.databaseHandler.close();
            return companyDataObject;
        }
        return null;
    }
    /**
     * Loads the attendee list and, as side effects, sets meetingConfigurationAttendee, mSortBy and
     * mDisplayFormat, which onCreateView and the letter jump read. Returns null when there is no
     * current event.
     */
    ArrayList<Attendee> getAttendeeDataObject() {
        Event event = activity.util.currentevents;
        if (event != null) {
            activity.databaseHandler.open();
            ArrayList<Attendee> dataObject = null;
            String mUserString = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID,
                    activity.util.currentevents.userId);
            // The meeting configuration is read again on every call, including each refresh.
            meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(event.eventID);
            if (attendeeUserString != null) {
                dataObject = activity.databaseHandler.
                        getAllAttendeeForMeeting(activity.util.currentevents.eventID,
                                activity.util.user.userID, "true", attendeeUserString);
            } else {
                // mSortBy is read only when there is no USERATTENDEE filter, so with a filter it
                // keeps its earlier value.
                mSortBy = activity.databaseHandler.
                        getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
                                activity.util.currentevents.eventID);
                if (mUserString != null && mUserString.indexOf("5") > -1) {
                    if(isDetailClick)
                    {
                        // Reloads every page seen before the detail tap in one query: with offset
                        // 100 and limit 50, this reads rows 0 to 149.
                        int value = offset + limit;
                        dataObject = activity.databaseHandler.getAllOffline50Attendee(activity.util.currentevents.eventID,0,value,mSortBy,activity.util.user.userID);
                    }
                    else
                    {
                        // The normal case loads only the first page; doLoadMore fetches the rest
                        // as the user scrolls.
                        dataObject = activity.databaseHandler.getAllOffline50Attendee(activity.util.currentevents.eventID, 0,limit,mSortBy,activity.util.user.userID);
                    }
                } else if (mUserString != null && mUserString.indexOf("3") > -1) {
                    ArrayList<Speaker> speakerList = activity.databaseHandler.
                            getAllSpeaker(activity.util.currentevents.eventID);
                    String attendeeSpeaker = null;
                    if (speakerList != null) {
                        for (Speaker speaker : speakerList) {
                            if (speaker.meetingAttendeeList != null
                                    && speaker.meetingAttendeeList.trim().length() > 0) {
                                if (attendeeSpeaker == null) {
                                    attendeeSpeaker = new String(speaker.meetingAttendeeList);
                                } else {
                                    attendeeSpeaker = attendeeSpeaker + "," + speaker.meetingAttendeeList;
                                }
                            }
                        }
                    }

                    // A user type containing 3 but not 5 uses the joined speaker lists as the
                    // filter; without any, the list stays null.
                    if (attendeeSpeaker != null) {
                        dataObject = activity.databaseHandler.
                                getAllAttendeeForMeeting(activity.util.currentevents.eventID,
                                        activity.util.user.userID, "true", attendeeSpeaker);
                    }
                }
            }

            // The display format is read after the branches, so it is loaded for every user type.
            mDisplayFormat = activity.databaseHandler.
                    getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                            activity.util.currentevents.eventID);
            activity.databaseHandler.close();
            return dataObject;
        }
        return null;
    }
    /**
     * Hands the list to the adapter, switches between the list and the no-result text depending on
     * whether the list is empty (null counts as empty), and stops the refresh spinner, which is
     * how each attendee-tab pull-to-refresh ends.
     */
    private void populateAttendeeListView(ArrayList<Attendee> list) {


        if (adapter != null) {
            adapter.refreshData(list);
        }

        if (list != null && !list.isEmpty()) {
            rvAttendee.setVisibility(View.VISIBLE);
             tv_no_result.setVisibility(View.GONE);
        } else {
            rvAttendee.setVisibility(View.GONE);
            tv_no_result.setVisibility(View.VISIBLE);
        }

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Company counterpart: it toggles only the no-result text and leaves rv_company's visibility
     * to setTab, then stops the refresh spinner the same way.
     */
    private void populateCompanyListView(ArrayList<Company> companies) {


        if (companyAdapter != null) {
            companyAdapter.resetData(companies);
        }

        if (companies != null && !companies.isEmpty()) {
            tv_no_result.setVisibility(View.GONE);
        } else {
            tv_no_result.setVisibility(View.VISIBLE);
        }

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
