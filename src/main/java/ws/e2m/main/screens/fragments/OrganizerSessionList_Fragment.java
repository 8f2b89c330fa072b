/*
 * Lists the sessions whose ids arrive in the SESSIONIDS argument from OrganizerFragment, with the
 * TITLE argument as the heading. getDataObject queries those sessions for the current event
 * through the host's database handler, drops rows whose parentID is "0", and sorts the rest by
 * start time and then by title. populateListView feeds the adapter and the empty label, and
 * pull-to-refresh reuses it. Tapping a session opens SessionInfo_Fragment with the session's id
 * and the title of its parent session. onDetach clears the Fragment class's child fragment manager
 * field by reflection.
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

import ws.e2m.main.R;
import ws.e2m.main.adapters.SessionRecycleViewAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class OrganizerSessionList_Fragment extends Fragment implements ChangeBrand {
	TextView tv_no_result;
	/**
	 * Stays null when the argument is missing or empty, which makes getDataObject return null and
	 * leaves the list empty.
	 */
	String sessionIDs = null;
	String title = "";
	MainHome_Activity activity;
	SessionRecycleViewAdapter adapter;
	private TextView txt_topHeading;
	private ImageView homebtn;
	GeneralSwipeRefreshLayout swipeRefreshLayout;
	RecyclerView rv_session;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((MainHome_Activity)getActivity()).adjustFontScale(((MainHome_Activity)getActivity()).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.fragment_organizer_session, container, false);
		activity = (MainHome_Activity) getActivity();

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		// Unlike the organizer list, this home button toggles the menu without hiding the keyboard
		// first.
		homebtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				activity.toggle();
			}
		});

		tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
		RelativeLayout main_lay = (RelativeLayout) view.findViewById(R.id.rl_organizer_session);
		activity.setBackground(main_lay);

		// Missing or empty arguments keep the defaults; the heading is overwritten only when a
		// non-empty title arrives.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("SESSIONIDS")
					&& bundle.getString("SESSIONIDS") != null
					&& bundle.getString("SESSIONIDS").length() > 0) {
				sessionIDs = bundle.getString("SESSIONIDS");
			}
			if (bundle.containsKey("TITLE")
					&& bundle.getString("TITLE") != null
					&& bundle.getString("TITLE").length() > 0) {
				title = bundle.getString("TITLE");
				txt_topHeading.setText(title);
			}
		}

		swipeRefreshLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (OrganizerSessionList_Fragment.this.isAdded()) {
					populateListView(getDataObject());
				}
			}
		});
		swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// Same rule as the organizer list: refresh is blocked only while the first row is
				// scrolled above the top. rv_session is assigned further down, before any gesture
				// can reach this.
				return rv_session.getChildAt(0) != null && rv_session.getChildAt(0).getTop() < 0;
			}
		});

		// Starts empty; rows arrive through resetData in populateListView.
		adapter = new SessionRecycleViewAdapter(activity,this, new ArrayList<Session>(0),true, new RecycleViewAdapterItemClickListener() {
			@Override
			public void onItemClick(View v, int position,Object obj) {
				if(obj instanceof Session){
					Session session = (Session) obj;
					callSessionDetails(session);
				}
			}
		});

		rv_session = (RecyclerView) view.findViewById(R.id.rv_session);
		rv_session.setLayoutManager(new LinearLayoutManager(activity));
		rv_session.setAdapter(adapter);

		// With no current event, or an empty event id, nothing is loaded and branding is skipped,
		// so the list stays empty and the empty label keeps its layout visibility.
		if (activity.util.currentevents != null
				&& activity.util.currentevents.eventID.trim().length() > 0) {

			// load the organizer's sessions
			populateListView(getDataObject());

			branding(view);
		}

		return view;
	}

	// open the details of the clicked session
	void callSessionDetails(Session session) {
		Bundle b = new Bundle();
		b.putString("SESSIONID", session.instanceId);
		b.putString("COMINGFROM", "OrganizerDetail");

		// get the track name for selected session
		activity.databaseHandler.open();
		Session selectedSession = activity.databaseHandler
				.getSessionByID(activity.util.currentevents.eventID,
						session.parentID);
		activity.databaseHandler.close();
		// The track name is the title of the session whose id is this session's parentID; an
		// unknown parent gives an empty string.
		b.putString(
				"SESSIONTRACKNAME",
				selectedSession != null ? selectedSession.title : "");

		SessionInfo_Fragment info_fragment = new SessionInfo_Fragment();
		info_fragment.setArguments(b);

		// On tablets the details open in the details pane without clearing the back stack; on
		// phones they are pushed from this fragment.
		if (activity.util.isTablet) {
			activity.util.startTabletDetailsFragment(activity,info_fragment, "SessionInfo_Fragment",true,true);
		} else {
			activity.util.startFragment(this, info_fragment,"SessionInfo_Fragment", true);
		}
	}

	/**
	 * Returns null when there is no event, no session ids or no rows. Rows whose parentID is "0"
	 * are skipped, so only sessions with a parent are listed; if every row is skipped, the result
	 * is an empty list rather than null.
	 */
	ArrayList<Session> getDataObject() {
		ArrayList<Session> result = null;
		if (activity.util.currentevents != null
				&& activity.util.currentevents.eventID.trim().length() > 0
				&& sessionIDs != null && sessionIDs.trim().length() > 0) {


			activity.databaseHandler.open();
			ArrayList<Session> returnList = activity.databaseHandler
					.getSpeakerSession(activity.util.currentevents.eventID,
							sessionIDs);
			activity.databaseHandler.close();
			if (returnList != null && !returnList.isEmpty()) {
				result = new ArrayList<Session>();
				for (Session session : returnList) {
					if (!session.parentID.equalsIgnoreCase("0")) {
						result.add(session);
					}

				}

			}

			if (result != null && !result.isEmpty()) {
				Collections.sort(result, new Comparator<Session>() {
					@Override
					public int compare(Session s1, Session s2) {
						Date d1 = UtilClass.sessionStart(s1);
						Date d2 = UtilClass.sessionStart(s2);
						// A session with a missing start date or time, or one that does not
						// parse, sorts after the timed ones.
						if (d1 == null || d2 == null)
							return d1 == null ? (d2 == null ? 0 : 1) : -1;
						// Equal start times fall back to title order: two sessions at the same
						// time titled "B" and "A" list "A" first.
						int result = d1.compareTo(d2);
						if (result == 0)
							return s1.title.compareTo(s2.title);
						return result;
					}
				});
			}
		}

		return result;
	}

	/**
	 * Same flow as in OrganizerFragment: reset the adapter, show the empty label for a null or
	 * empty list, and stop any refresh in progress.
	 */
	private void populateListView(ArrayList<Session> listData) {

		if (adapter != null) {
			adapter.resetData(listData);
		}

		if (listData != null && !listData.isEmpty()) {
			tv_no_result.setVisibility(View.GONE);
		} else {
			tv_no_result.setVisibility(View.VISIBLE);
		}

		if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
			swipeRefreshLayout.setRefreshing(false);
		}

	}

	// to change branding
	@Override
	public void branding(View view) {
		// There is no check for a missing event here; onCreateView calls this only after
		// confirming that a current event exists.
		RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.include_header);
		relative.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding
				.getTopBar());
		RelativeLayout header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding
				.getTopBar());
	}

	// reset the child fragment manager through reflection when detached
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The field is looked up by name on the Fragment class itself; if it is absent, the
			// NoSuchFieldException is rethrown unchecked and detaching fails.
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
