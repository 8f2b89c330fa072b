/*
 * Lists the companies behind the current event's meeting attendees, filters them by name as the
 * user types, reloads them on pull-to-refresh and opens a company's attendees when a row is
 * tapped. onCreateView loads the full list once into companyDataObject. computeSearch filters that
 * cached list, and populateCompanyListView pushes any list into the adapter, toggles the no-result
 * label and stops the refresh spinner. Which companies are loaded depends on the "USERATTENDEE"
 * argument and the stored meeting user type.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CompanyRecycleViewAdapter;
import ws.e2m.main.models.Company;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class Meeting_Attendee_Company_Fragment extends Fragment {

    /**
     * Set in onAttach and used in onCreateView before the MainHome_Activity cast is stored in
     * activity.
     */
    Activity m_activity;
    MainHome_Activity activity;
    CompanyRecycleViewAdapter companyAdapter;
    RecyclerView rv_company;
    /**
     * Full unfiltered result of getCompanyDataObject; searches read it, and only a pull-to-refresh
     * replaces it.
     */
    ArrayList<Company> companyDataObject;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    TextView tv_no_result;
    EditText edtxt_search;
    InputMethodManager imm;
    MeetingConfigurationAttendee meetingConfigurationAttendee;
    String attendeeUserString = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View vw_tab = inflater.inflate(R.layout.meeting_attendee_fragment, container, false);
        // Touches on the background close the soft keyboard.
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, vw_tab);
        activity = (MainHome_Activity) m_activity;

        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("USERATTENDEE"))
            attendeeUserString = bundle.getString("USERATTENDEE");

        RelativeLayout rl_tab = (RelativeLayout) vw_tab.findViewById(R.id.rl_meeting_attendee_view);
        activity.setBackground(rl_tab);
        swipeRefreshLayout = (GeneralSwipeRefreshLayout) vw_tab.findViewById(R.id.swipe_container);
        tv_no_result = (TextView) vw_tab.findViewById(R.id.tv_no_result);
        edtxt_search = (EditText) vw_tab.findViewById(R.id.edtxt_search);

        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch itself, for example
                // placing the cursor.
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering already happens on every text change, so the search key only hides the
                // keyboard; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (m_activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit rescans the whole cached list rather than narrowing the previous
                // result, so deleting characters widens the matches again.
                computeSearch(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter is created with an empty list; the loaded data reaches it only through
        // populateCompanyListView at the end of this method.
        companyDataObject = getCompanyDataObject();
        // The layout holds other views too; tab and rv_view are hidden so that only rv_company is
        // visible.
        vw_tab.findViewById(R.id.tab).setVisibility(View.GONE);
        vw_tab.findViewById(R.id.rv_view).setVisibility(View.GONE);

        // create company list
        companyAdapter = new CompanyRecycleViewAdapter(new ArrayList<>(), new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                // On tablets the bundle is set on the fragment directly before it is added, while
                // on phones it is handed to startFragment instead.
                if (object instanceof Company) {
                    Bundle bundle = new Bundle();
                    Company obj = (Company) object;
                    bundle.putString("COMPANY", obj.companyName);
                    bundle.putString("ENCCOMPANY", obj.encryptedCompany);
                    if (attendeeUserString != null)
                        bundle.putString("USERATTENDEE", attendeeUserString);

                    MeetingAttendeesFragment meetingAttendeesFragment = new MeetingAttendeesFragment();
                    if (activity.util.isTablet) {
                        meetingAttendeesFragment.setArguments(bundle);
                        activity.util.startTabletListFragmentAdd(activity, meetingAttendeesFragment, "meetingAttendeesFragment", false, null, null);
                    } else {
                        activity.util.startFragment(Meeting_Attendee_Company_Fragment.this, meetingAttendeesFragment, "meetingAttendeesFragment", bundle);
                    }
                }
            }
        });
        rv_company = (RecyclerView) vw_tab.findViewById(R.id.rv_company);
        rv_company.setVisibility(View.VISIBLE);
        rv_company.setLayoutManager(new LinearLayoutManager(activity));
        rv_company.setAdapter(companyAdapter);

        // Pull to refresh of company  list
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload reads through activity and the database, so it runs only while the
                // fragment is attached.
                if (isAdded()) {
                    companyDataObject = getCompanyDataObject();
                    populateCompanyListView(companyDataObject);
                }
            }
        });
        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Pull to refresh is allowed when the first visible row's top is at or below the
                // list top, or when the list is empty.
                return rv_company.getChildAt(0) != null && rv_company.getChildAt(0).getTop() < 0;
            }
        });
        populateCompanyListView(companyDataObject);
        return vw_tab;
    }

    /**
     * A non-empty query keeps companies whose lower-cased name contains the lower-cased query
     * anywhere, for example "acm" matches "ACME Corp". An empty query shows the whole list, and a
     * null cached list gives an empty result, which shows the no-result label.
     */
    void computeSearch(String s) {
        ArrayList<Company> companyDataBool = new ArrayList<Company>();
        if (s.length() > 0) {
            String name = s.toLowerCase();
            if (companyDataObject != null) {
                for (Company company : companyDataObject) {
                    // Companies with a null name can never match a non-empty query, though they do
                    // appear when the query is empty.
                    if (company != null && company.companyName != null && company.companyName.toLowerCase().indexOf(name) > -1)
                        companyDataBool.add(company);
                }
            }
        } else {
            if (companyDataObject != null)
                companyDataBool.addAll(companyDataObject);
        }
        populateCompanyListView(companyDataBool);
    }

    /**
     * Returns null when there is no current event or no path below applies. The user type is read
     * even when an attendee filter is present, but only the filter is then used.
     */
    ArrayList<Company> getCompanyDataObject() {
        Event currentevents = activity.util.currentevents;
        ArrayList<Company> arraylist = null;
        if (currentevents != null) {
            activity.databaseHandler.open();
            String userType = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID, activity.util.currentevents.userId);
            if (attendeeUserString != null) {
                arraylist = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID, activity.util.user.userID, "true", attendeeUserString);
            } else {
                // Matching is by substring, so "5" is tested first and wins for any type string
                // containing it; a type containing neither "5" nor "3" loads nothing.
                if (userType != null && userType.indexOf("5") > -1) {
                    arraylist = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID, activity.util.user.userID, "true", null);
                } else if (userType != null && userType.indexOf("3") > -1) {
                    ArrayList<Speaker> speakers = activity.databaseHandler.getAllSpeaker(activity.util.currentevents.eventID);
                    String listString = null;
                    if (speakers != null) {
                        // Non-blank attendee lists of all speakers are joined with commas, for
                        // example "12,14", "  " and "20" give "12,14,20"; if every list is blank,
                        // nothing is queried.
                        for (Speaker speaker : speakers) {
                            if (speaker.meetingAttendeeList != null && speaker.meetingAttendeeList.trim().length() > 0) {
                                if (listString == null)
                                    listString = new String(speaker.meetingAttendeeList);
                                else
                                    listString += "," + speaker.meetingAttendeeList;
                            }
                        }
                    }
                    if (listString != null)
                        arraylist = activity.databaseHandler.getAllAttendeeCompany(activity.util.currentevents.eventID, activity.util.user.userID, "true", listString);
                }
            }
            // The handler is closed on every path that opened it, including when arraylist stays
            // null.
            activity.databaseHandler.close();
        }
        return arraylist;
    }

    /**
     * Resets the adapter with the given list, which may be filtered, full or null, and a null or
     * empty list shows the no-result label.
     */
    private void populateCompanyListView(ArrayList<Company> result) {
        // populate list
        if (companyAdapter != null) {
            companyAdapter.resetData(result);
        }
        if (result == null || result.isEmpty())
            tv_no_result.setVisibility(View.VISIBLE);
        else
            tv_no_result.setVisibility(View.GONE);
        // The spinner is stopped only if it is running, so a search and the initial load don't
        // touch it.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }
}
