/*
 * Lists the current event's sessions that allow one kind of voting and opens the matching vote
 * screen when a session is tapped. The vote kind comes from the "VOTETYPE" argument: 0 keeps
 * sessions whose votingEnabled is "true", and 1 keeps those whose paperVotingEnabled is "true".
 * onCreateView sets up the shared header, pull-to-refresh and the adapter, then fills the list
 * through getDataObject and populateListView. A swipe refresh runs that same pair again. Each
 * database read opens the activity's databaseHandler and closes it again right after.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SessionRecycleViewAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class Voting_ASME_Session_Fragment extends Fragment implements ChangeBrand {

    /**
     * Cached in onCreateView; getDataObject reads the database through it, so it must not run
     * before onCreateView has set it.
     */
    MainHome_Activity activity;
    SessionRecycleViewAdapter adapter;
    RecyclerView rv_session;
    TextView tv_no_result;
    /**
     * Stays -1 when no argument is given; getDataObject then keeps no session and taps do nothing.
     */
    int type = -1;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    private ImageView homebtn;
    private TextView txt_topHeading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //To reset font scale in Fragment
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_organizer_session, container, false);
        activity = (MainHome_Activity) getActivity();

        // These header views belong to the host activity, not this fragment's layout, so their
        // text, visibility and click handler outlive this screen.
        txt_topHeading = getActivity().findViewById(R.id.txt_topHeading);
        homebtn = getActivity().findViewById(R.id.btn_home);
        if(UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.toggle();
            }
        });

        tv_no_result = rootView.findViewById(R.id.tv_no_result);
        RelativeLayout rl_organizer_session = rootView.findViewById(R.id.rl_organizer_session);
        activity.setBackground(rl_organizer_session);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("VOTETYPE"))
            type = bundle.getInt("VOTETYPE");

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only while attached; populateListView then swaps the adapter data and
                // stops the spinner.
                if (isAdded()) {
                    populateListView(getDataObject(type));
                }
            }
        });
        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The list counts as scrollable upward only while its first attached child sits
                // partly above the top edge (top < 0). An empty list returns false, so a pull
                // starts a refresh.
                return rv_session.getChildAt(0) != null && rv_session.getChildAt(0).getTop() < 0;
            }
        });

        // Starts with an empty list; rows arrive later through resetData in populateListView.
        adapter = new SessionRecycleViewAdapter(activity, this, new ArrayList(0), false, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object mObject) {
                if (mObject instanceof Session) {
                    Session session = (Session) mObject;
                    // Type 0 goes to the poll or survey flow in Vote, and type 1 opens a web page
                    // per session.
                    if (type == 0) {
                        Vote(session.instanceId);
                    } else if (type == 1) {
                        //Paper Vote
                        WebFragment mWebFragment = new WebFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("TITLE", "Paper Vote");
                        // Built from the server base, the event id, the tapped session's
                        // instanceId and the user id, with fixed pid=0 and devicetype=2.
                        mBundle.putString("URL", HttpManager.getServerUrl() + "/PaperVoteSessionWise.aspx?" +
                                "eventid=" + ((MainHome_Activity) getActivity()).util.currentevents.eventID +
                                "&sid=" + session.instanceId +
                                "&userid=" + ((MainHome_Activity) getActivity()).util.user.userID + "" +
                                "&pid=0&devicetype=2");
                        mWebFragment.setArguments(mBundle);
                        // Tablets show the page in the detail pane; phones replace this fragment
                        // and keep it on the back stack.
                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), mWebFragment, "WebFragment", true, true);
                        } else {
                            ((MainHome_Activity) getActivity()).util.startFragment(Voting_ASME_Session_Fragment.this, mWebFragment, "WebFragment", true);
                        }
                    }
                }
            }
        });
        rv_session = rootView.findViewById(R.id.rv_session);
        rv_session.setLayoutManager(new LinearLayoutManager(activity));
        rv_session.setAdapter(adapter);

        // Without a current event with a non-blank id, the list is never filled and branding is
        // not applied.
        if (activity.util.currentevents != null
                && activity.util.currentevents.eventID.trim().length() > 0) {
            ((MainHome_Activity) getActivity()).databaseHandler.open();
            // The caption is looked up under key "5"; a null or blank result falls back to
            // "Sessions".
            String s = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(5));
            if (!UtilClass.isNullOrBlank(s))
                txt_topHeading.setText(s);
            else
                txt_topHeading.setText("Sessions");
            ((MainHome_Activity) getActivity()).databaseHandler.close();
            populateListView(getDataObject(type));
            branding(rootView);
        }

        return rootView;
    }

    /**
     * Builds the shared arguments (title, source and survey URL), then the "pollsurvey_poll_InApp"
     * setting chooses between the in-app poll screen and a web page.
     */
    void Vote(String sessionid) {
        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // The "Name" of the returned options becomes the screen title, so this lookup must find a
        // row for the event.
        EntityOptions entityOptionsByID = ((MainHome_Activity) getActivity()).databaseHandler.getEntityOptionsByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "7", "SESN");
        ((MainHome_Activity) getActivity()).databaseHandler.close();
        Bundle args = new Bundle();
        args.putString("TITLE", entityOptionsByID.Name);
        args.putString("CAMEFROM", "Vote");
        args.putString("URL", "https://portal.example/GeneralSurveyListForAppPoll.aspx" + "?EventID=" + ((MainHome_Activity) getActivity()).util.currentevents.eventID + "&UserID=" + ((MainHome_Activity) getActivity()).util.user.userID + "&SID=" + sessionid + "&Type=1");
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Session Vote");

        // Compared case-insensitively, so "true" and "TRUE" both choose the in-app poll.
        if (((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("pollsurvey_poll_InApp", ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
            /* In app*/
            args.putString("SESSIONID", sessionid);
            args.putString("POLLTYPE", "1");
            // On tablets the new fragment carries the arguments itself; on phones startFragment
            // gets a fresh instance and the arguments separately.
            if (((MainHome_Activity) getActivity()).util.isTablet) {
                App_Poll_Fragment keyNotesListFragment = new App_Poll_Fragment();
                keyNotesListFragment.setArguments(args);
                ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), keyNotesListFragment, "mApp_Poll_Fragment", false, null, null);
            } else {
                ((MainHome_Activity) getActivity()).util.startFragment(this, new App_Poll_Fragment(), "mApp_Poll_Fragment", args);
            }
        } else {
            if (((MainHome_Activity) getActivity()).util.isTablet) {
                WebFragment web = new WebFragment();
                web.setArguments(args);
                ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), web, "mWebFragment", false, null, null);
            } else
                ((MainHome_Activity) getActivity()).util.startFragment(this, new WebFragment(), "mWebFragment", args);
        }
    }

    /**
     * Returns null when there is no usable event or no stored session; otherwise returns a
     * filtered and sorted list, which is empty for an unknown vote type. populateListView treats
     * null and empty the same.
     */
    ArrayList<Session> getDataObject(int voteType) {
        ArrayList<Session> sessions = null;
        if (activity.util.currentevents != null && activity.util.currentevents.eventID.trim().length() > 0) {
            activity.databaseHandler.open();
            ArrayList<Session> allSessions = activity.databaseHandler.getOnlySession(activity.util.currentevents.eventID, null);
            activity.databaseHandler.close();
            if (allSessions != null && !allSessions.isEmpty()) {
                {
                    ArrayList<Session> voteSessions = new ArrayList<>();
                    if (voteType == 0) {
                        for (Session session : allSessions) {
                            // Trimmed and compared case-insensitively, so " True " also enables a
                            // session.
                            if (session.votingEnabled != null && session.votingEnabled.trim().equalsIgnoreCase("true")) {
                                voteSessions.add(session);
                            }
                        }
                    } else if (voteType == 1) {
                        for (Session session : allSessions) {
                            if (session.paperVotingEnabled != null && session.paperVotingEnabled.trim().equalsIgnoreCase("true")) {
                                voteSessions.add(session);
                            }
                        }
                    }
                    sessions = voteSessions;
                }
            }

            if (sessions != null && !sessions.isEmpty()) {
                // Expects values such as "2024-05-01" and "09:30", joined with a space. The
                // English locale keeps parsing independent of the device language.
                // The comparator orders by start date and time, then by title when both are equal.
                Collections.sort(sessions, new Comparator<Session>() {
                    @Override
                    public int compare(Session lhs, Session rhs) {
                        Date d1 = UtilClass.sessionStart(lhs);
                        Date d2 = UtilClass.sessionStart(rhs);
                        // A session without a date or start time sorts after the timed ones.
                        if (d1 == null || d2 == null)
                            return d1 == null ? (d2 == null ? 0 : 1) : -1;
                        int result = d1.compareTo(d2);

                        if (result == 0)
                            result = String.valueOf(lhs.title).compareTo(String.valueOf(rhs.title));

                        return result;
                    }

                });
            }
        }
        return sessions;
    }

    /**
     * Serves both the first load and each refresh: it replaces the rows, shows the empty message
     * for null or empty data, and ends any running refresh.
     */
    private void populateListView(ArrayList<Session> dataObjects) {
        if (adapter != null) {
            adapter.resetData(dataObjects);
        }
        if (dataObjects == null || dataObjects.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.GONE);
        }
        // The check keeps the first load, which runs with no refresh in progress, from touching
        // the spinner.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets Fragment's private mChildFragmentManager field to null by reflection after the
        // superclass has detached. If the field is absent under that name or access is refused,
        // the exception is rethrown unchecked and the detach fails.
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

    @Override
    public void branding(View v) {
        RelativeLayout layTopbar = v.findViewById(R.id.include_header);
        layTopbar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout lytoppatent = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        lytoppatent.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }
}
