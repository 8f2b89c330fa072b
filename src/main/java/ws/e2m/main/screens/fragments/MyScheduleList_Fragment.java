/*
 * Lists the days on which an attendee has sessions: it reads an attendee id from its arguments,
 * looks up that attendee's attending value, uses it as the session id for a checked-in session
 * query, then groups the sessions by start date and shows the sorted, distinct dates through an
 * agenda adapter. Tapping a date opens the detail list for that day, passing the date and that
 * session id. The host must be the main home activity, which supplies the database handler, util
 * state and branding colours. A second loader, populateListView, builds the same date list from
 * the signed-in user's schedule instead.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaListAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MyScheduleList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    Activity m_activity;
    private View v;
    private LayoutInflater li;
    private TextView tv_taplink, tv_webview, txt_topHeading;
    private ImageView homebtn;
    private ListView lv_agenda;
    /**
     * sessionId is written by populateNewListView and read later by the item click, so a tap
     * forwards whatever the last load found, possibly null.
     */
    private String sessionId, attedeeId;
    /**
     * Shared by both loaders' comparators to parse the yyyy-MM-dd date keys.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private ArrayList<Session> dataObject;
    /**
     * Set when a date is tapped and cleared on the next onCreateView; both branches there reload
     * the list the same way.
     */
    boolean isDetailClick = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
        View root = inflater.inflate(R.layout.myschedulelist_screen,
                container, false);

        homebtn = (ImageView) root.findViewById(R.id.btn_home);
        if(UtilClass.isShowSlidingSideMenu){
            homebtn.setVisibility(View.VISIBLE);
        }else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) root.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText(getResources().getString(R.string.my_schedule_title));
        txt_topHeading.setVisibility(View.VISIBLE);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The attendee id is taken only when present and non-empty; otherwise it stays null
            // and is passed to the attendee lookup as is.
            if (bundle.containsKey("ATTENDEEID") && bundle.getString("ATTENDEEID") != null && bundle.getString("ATTENDEEID").length() > 0) {
                attedeeId = bundle.getString("ATTENDEEID");
            }
        }
        lv_agenda = (ListView) root.findViewById(R.id.lv_myschedule);
        li = LayoutInflater.from(m_activity);
        v = li.inflate(R.layout.footer, null);

        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) v.findViewById(R.id.tv_webview);

        lv_agenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1) {
                    // Items are the date strings given to the adapter, so each tap yields one
                    // trimmed start date.
                    String t = (String) lv_agenda.getAdapter().getItem(position);
                    if (t != null) {
                        isDetailClick = true;
                        System.out.println("----------AGENDA DATE:-----" + t);
                        Bundle args = new Bundle();
                        args.putString("SESSIONDATE", t);
                        // The detail screen queries only when both values are non-null, so a null
                        // sessionId here gives an empty detail list.
                        args.putString("SESSIONID", sessionId);
                        MyScheduleDetailList_Fragment mySchedDetailListFragment = new MyScheduleDetailList_Fragment();
                        mySchedDetailListFragment.setArguments(args);
                        // On tablets the whole back stack is popped before the detail list is
                        // shown in the details pane, so earlier pane entries are dropped; phones
                        // open it on top of this fragment.
                        if (((MainHome_Activity) m_activity).util.isTablet) {
                            ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, mySchedDetailListFragment, "MyScheduleDetailList_Fragment", true, true);
                        } else {
                            ((MainHome_Activity) m_activity).util.startFragment(MyScheduleList_Fragment.this, mySchedDetailListFragment, "MyScheduleDetailList_Fragment");
                        }
                    }
                }
            }
        });
        branding(root);
        if (isDetailClick) {
            isDetailClick = false;
            populateNewListView(attedeeId);
        } else {
            populateNewListView(attedeeId);
        }
        return root;
    }

    void populateNewListView(String attendeeId) {
        //get data from sessions
        ((MainHome_Activity) m_activity).databaseHandler.open();
        // The attendee's attending value serves as the session id for the query; the date argument
        // is an empty string rather than a specific day.
        Attendee attendee = ((MainHome_Activity) m_activity).databaseHandler.getAttendeeByID(((MainHome_Activity) m_activity).util.currentevents.eventID,
                attendeeId);
        if (attendee != null) {
            sessionId = attendee.attending;
        }
        // dataObject is not reset here, so when no attendee or attending value is found, sessions
        // loaded by an earlier call are grouped again.
        if (attendee != null && sessionId != null && sessionId.trim().length() > 0) {

            dataObject = ((MainHome_Activity) m_activity).databaseHandler.getAllCheckedInSession(((MainHome_Activity) m_activity).util.currentevents.eventID
                    , sessionId, "");
        }
        ((MainHome_Activity) m_activity).databaseHandler.close();
        if (dataObject != null && !dataObject.isEmpty()) {

            int size = dataObject.size();

            // Groups sessions under their trimmed start date and drops those with a null or blank
            // date; for example, five sessions over two days give two keys holding three and two
            // sessions.
            HashMap<String, ArrayList<Session>> hash = new HashMap<String, ArrayList<Session>>();
            for (int i = 0; i < size; i++) {

                Session t = dataObject.get(i);

                String sessionDate = t.startDate != null ? t.startDate.trim() : null;
                if (sessionDate != null && sessionDate.length() > 0) {

                    ArrayList<Session> tasks = hash.get(sessionDate);
                    if (tasks == null)
                        tasks = new ArrayList<Session>();
                    tasks.add(t);
                    // The put matters only for a newly created list; an existing list is already
                    // in the map and has been added to in place.
                    hash.put(sessionDate, tasks);
                }

            }

            // HashMap key order is arbitrary, so the keys are copied and sorted by date before
            // display.
            ArrayList<String> alphValue = new ArrayList<String>(hash.keySet());
            Collections.sort(alphValue, new Comparator<String>() {

                @Override
                public int compare(String lhs, String rhs) {
                    try {
                        Date lDate = sdf.parse(lhs);
                        Date rDate = sdf.parse(rhs);

                        return lDate.compareTo(rDate);
                    } catch (Exception e) {
                        // A key that fails to parse compares equal to every other key, so its
                        // place in the sorted list is not fixed.
                        return 0;
                    }

                }
            });
            // Only the date keys reach the adapter; the per-day lists stay here, and the detail
            // screen loads that day again by itself.
            lv_agenda.setAdapter(new AgendaListAdapter(MyScheduleList_Fragment.this, android.R.layout.simple_list_item_1, alphValue));
        }
    }

    /**
     * Alternative loader that gets a session id string from the user's stored schedule and loads
     * sessions by user and that id, then groups and sorts the dates as populateNewListView does;
     * its local sessionId hides the field, so a later tap forwards the field's earlier value.
     */
    void populateListView() {
        //get data from sessions
        ((MainHome_Activity) m_activity).databaseHandler.open();
        String sessionId = ((MainHome_Activity) m_activity).databaseHandler.getMySchedule(((MainHome_Activity) m_activity).util.currentevents.eventID,
                ((MainHome_Activity) m_activity).util.user.userID);
        if (sessionId != null && sessionId.trim().length() > 0) {

            dataObject = ((MainHome_Activity) m_activity).databaseHandler.getMyScheduleSession(((MainHome_Activity) m_activity).util.currentevents.eventID
                    , ((MainHome_Activity) m_activity).util.user.userID, sessionId);
        }
        ((MainHome_Activity) m_activity).databaseHandler.close();

        if (dataObject != null && !dataObject.isEmpty()) {

            int size = dataObject.size();

            HashMap<String, ArrayList<Session>> hash = new HashMap<String, ArrayList<Session>>();
            for (int i = 0; i < size; i++) {

                Session t = dataObject.get(i);

                String sessionDate = t.startDate != null ? t.startDate.trim() : null;
                if (sessionDate != null && sessionDate.length() > 0) {

                    ArrayList<Session> tasks = hash.get(sessionDate);
                    if (tasks == null)
                        tasks = new ArrayList<Session>();
                    tasks.add(t);
                    hash.put(sessionDate, tasks);
                }

            }

            ArrayList<String> alphValue = new ArrayList<String>(hash.keySet());

            Collections.sort(alphValue, new Comparator<String>() {

                @Override
                public int compare(String lhs, String rhs) {

                    try {
                        Date lDate = sdf.parse(lhs);
                        Date rDate = sdf.parse(rhs);

                        // Dates compare by time value, so keys come out in calendar order rather
                        // than the map's order.
                        return lDate.compareTo(rDate);
                    } catch (Exception e) {
                        // unparsable dates are treated as equal
                    }

                    return 0;
                }
            });
            lv_agenda.setAdapter(new AgendaListAdapter(MyScheduleList_Fragment.this, android.R.layout.simple_list_item_1, alphValue));
        }
    }

    @Override
    public void onClick(View v) {
        // The home button opens or closes the activity's sliding menu through toggle.
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        }
    }

    @Override
    public void branding(View view) {
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.include_header);
        rl.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title_container);
        rl_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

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
}
