/*
 * Shows the sessions of one track for the current event, read from the local database into a list
 * with a pinned header, and lets the user filter them by title while typing. onCreateView reads
 * the track name and id from the arguments, wires the shared header bar, the search box, the row
 * clicks and pull-to-refresh, then calls initDB to load and sort the sessions into
 * tracksessionObjList. The search watcher filters that list through getSearchResult and shows the
 * result with populateList. A tapped row opens SessionInfo_Fragment, either in the tablet detail
 * pane or as the next fragment. onPause saves the scroll position that initDB and populateList
 * restore.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CatalogAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSessionListTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TrackSessionFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener 
{
	/**
	 * Set in onAttach and used as the context and as the MainHome_Activity for everything else, so
	 * it must be attached before onCreateView runs.
	 */
	Activity m_activity;
	private InputMethodManager imm;
	private LinearLayout ll_no_result,ll_include_search_cont;
	private TextView edtxt_search,txt_topHeading;
	private ImageView iv_filter,homebtn;
	private AmazingListView amaze_track_session;
	private String trackId,trackName;
	private GeneralSwipeRefreshLayout swipeLayout;
	private MainHome_Activity activity;
	/**
	 * Full sorted session list for the track; the search filter always starts from it, so typing
	 * before initDB has filled it gives an empty result.
	 */
	private ArrayList<Session> tracksessionObjList;
	/**
	 * First visible row and its pixel offset, captured in onPause and reapplied each time a new
	 * adapter is set.
	 */
	int tracksessioncrollindex = 0;
	int tracksessiontop = 0;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		((MainHome_Activity)m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
		View v = inflater.inflate(R.layout.track_session_list_fragment,container, false);
		activity=(MainHome_Activity)m_activity;
		imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = getArguments();
		if(bundle!=null)
		{
			// A key is used only when its value is non-null and non-empty; otherwise trackName or
			// trackId stays null and is passed on as null to the heading and the database query.
			if(bundle.containsKey("TrackName") && bundle.getString("TrackName")!=null && bundle.getString("TrackName").length()>0)
			{
				trackName=bundle.getString("TrackName");
			}
			if(bundle.containsKey("TrackID") && bundle.getString("TrackID")!=null && bundle.getString("TrackID").length()>0)
			{
				trackId=bundle.getString("TrackID");
			}
		}
		// The heading and the home button belong to the activity's layout, not to this fragment's
		// view, so they are looked up through m_activity.
		txt_topHeading=(TextView) m_activity.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(trackName);
		
		edtxt_search=(TextView) v.findViewById(R.id.edtxt_search);
		// mutate gives this background its own drawable state, so tinting it black does not also
		// tint other views that share the same drawable.
		edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
		ll_no_result=(LinearLayout)v.findViewById(R.id.ll_no_result);
		ll_include_search_cont=(LinearLayout)v.findViewById(R.id.ll_include_search_cont);
		
		homebtn=(ImageView) m_activity.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){homebtn.setVisibility(View.VISIBLE);}else{homebtn.setVisibility(View.GONE);}
		homebtn.setOnClickListener(this);
		
		iv_filter=(ImageView)v.findViewById(R.id.iv_filter);
		iv_filter.setContentDescription("Filter");
		iv_filter.setVisibility(View.GONE);
		amaze_track_session = (AmazingListView)v.findViewById(R.id.amaze_track_session);
		
		// The header is inflated with the list as parent only for layout parameters and is not
		// attached; it takes the event's header bar colour before being pinned.
		View trackhedervw = LayoutInflater.from(m_activity).inflate(R.layout.item_composer_header, amaze_track_session, false);
		trackhedervw.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getHeaderBar());
		amaze_track_session.setPinnedHeaderView(trackhedervw);
		
		amaze_track_session.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int selectedPosition, long id)
			{
				if(selectedPosition>-1)
				{
					// The item comes from whichever adapter is current, so after a search the
					// position refers to the filtered list, not tracksessionObjList.
					Session selectedObj = (Session) amaze_track_session.getAdapter().getItem(selectedPosition);
					callDetailsPage(selectedObj);
				}
			}
		});
		
		RelativeLayout rl_session_track_frag_list = (RelativeLayout)v.findViewById(R.id.rl_session_track_frag_list);
		activity.setBackground(rl_session_track_frag_list);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    	boolean handled = false;
			        // Only the search action is consumed: it hides the keyboard and returns true;
			        // any other action returns false and keeps its default handling.
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			        	if (m_activity.getCurrentFocus() != null) 
			        	  {  
			        		imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);  
			        	  }
			            handled = true;
			        }
			        return handled;
			    }
		});
		
		edtxt_search.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable arg0) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				// Both views are hidden first and exactly one is shown again; for example "key"
				// matching "Keynote" shows the list, a query with no match shows the no-result
				// panel, and a blank query re-shows the full list through populateList, which
				// shows the panel itself if that list is empty.
				String query = s.toString();
				ll_no_result.setVisibility(View.GONE);
				amaze_track_session.setVisibility(View.GONE);
				if(!UtilClass.isNullOrBlank(query))
				{	
					ArrayList<Session> resultArry = getSearchResult(tracksessionObjList, query);
					if(resultArry!=null && !resultArry.isEmpty())
					{
						populateList(resultArry);
						amaze_track_session.setVisibility(View.VISIBLE);
					}else
					{
						ll_no_result.setVisibility(View.VISIBLE);
					}
				}else
				{	
					populateList(tracksessionObjList);
				}
			}
		});
		swipeLayout = (GeneralSwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener()
        {
			@Override
			public boolean canChildScrollUp() 
			{
				// Reports the list as able to scroll up unless the first row is at the very top,
				// so a pull only triggers refresh at the top; an empty list with no child views
				// counts as at the top.
				return (amaze_track_session.getFirstVisiblePosition() > 0 || (amaze_track_session.getChildAt(0) != null && amaze_track_session.getChildAt(0).getTop() < 0));
			}
		});
        
		// The list is filled synchronously from the local database at view creation; no network
		// request is made here.
		initDB();
        branding(v);
		return v;
	}
	/**
	 * Case-insensitive substring match on title that keeps the input order, so a filtered list
	 * stays sorted; "work" matches both "Workshop A" and "Team Work". A blank query returns the
	 * given list object itself, and a null list with a non-blank query yields an empty list.
	 */
	ArrayList<Session> getSearchResult(ArrayList<Session> sessions, String query)
	{
		ArrayList<Session> SessionLst = sessions;
		if(!UtilClass.isNullOrBlank(query))
		{
			SessionLst = new ArrayList<Session>();
			String qry=query.toLowerCase();
			if(sessions!=null)
			{
				for(int i =0; i<sessions.size();i++)
				{
					Session item=sessions.get(i);
					if(item.title.toLowerCase().indexOf(qry)>-1)
					{
						SessionLst.add(item);
					}
				}
			}
		}
		return SessionLst;
	}

	private void initService()
	{
		String accessToken = null;
		// The stored access token is loaded only for a user with a non-blank userID; otherwise the
		// refresh task gets null.
		if(activity.util.user!=null && !UtilClass.isNullOrBlank(activity.util.user.userID))
		{
			accessToken = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		
		if(UtilClass.isNetworkAvailable(m_activity))
		{
			new RefreshSessionListTask(m_activity,accessToken,activity.databaseHandler,new ProcessTask() 
			{
				@Override
				public void completeTask() 
				{
					// The task finishes asynchronously, so views are touched only while the
					// fragment is still attached.
					if(isAdded())
					{
						if(swipeLayout.isRefreshing()){swipeLayout.setRefreshing(false);}
						initDB();
					}
				}
			}).execute(new Void[]{null,null,null});
		}else
		{
			// Offline, the screen is rebuilt from whatever the database already holds.
			initDB();
		}
	}

	private void initDB()
	{
		ll_no_result.setVisibility(View.GONE);
		amaze_track_session.setVisibility(View.GONE);
		// Rows are selected by track id and the current event id, with null for the third filter.
		tracksessionObjList = activity.databaseHandler.getAllSessionByTrack(trackId, activity.util.currentevents.eventID, null);
		if(tracksessionObjList!=null && !tracksessionObjList.isEmpty())
		{
			// Order by start date and time, then by end time
			Collections.sort(tracksessionObjList, new Comparator<Session>() {
				public int compare(Session sort1, Session sort2) 
				{
					// Parses the session's start date joined by a space to its end time in
					// yyyy-MM-dd HH:mm form, with an English locale so the digits parse the same
					// on every device locale.
					final SimpleDateFormat myformat = new SimpleDateFormat ("yyyy-MM-dd HH:mm", new Locale("en"));
					Date date1 = UtilClass.sessionStart(sort1);
					Date date2 = UtilClass.sessionStart(sort2);
					// Missing fields or a parse failure put the session after the timed ones; a
					// tie whose end times do not parse compares equal.
					if(date1 == null || date2 == null)
						return date1 == null ? (date2 == null ? 0 : 1) : -1;
					// Equal starts fall back to end time: two sessions starting at 09:00 that end
					// at 09:30 and 10:00 sort in that order.
					if(date1.compareTo(date2) == 0){
						try {
							Date date3 = myformat.parse(sort1.startDate+" "+sort1.endTime);
							Date date4 = myformat.parse(sort2.startDate+" "+sort2.endTime);
							return date3.compareTo(date4);
						} catch (Exception e) {
							return 0;
						}
					}
					return (date1.compareTo(date2));
				}
			});
		}
		if(tracksessionObjList!=null && !tracksessionObjList.isEmpty())
		{
			amaze_track_session.setAdapter(new CatalogAdapter(m_activity,tracksessionObjList, 1, null,null,true));
			amaze_track_session.setVisibility(View.VISIBLE);
			// Restores the position saved in onPause; on the first load both values are zero, so
			// the list opens at the top.
			amaze_track_session.setSelectionFromTop(tracksessioncrollindex, tracksessiontop);
		}else
		{
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets no visibility to GONE itself; callers hide both views first, and this only shows the
	 * list or the no-result panel. Unlike initDB it does not sort, relying on the order of the
	 * list it is given.
	 */
	private void populateList(ArrayList<Session> List)
	{	
		if(List!=null && !List.isEmpty())
		{
			amaze_track_session.setAdapter(new CatalogAdapter(m_activity,List, 1, null,null, true));
			amaze_track_session.setVisibility(View.VISIBLE);
			amaze_track_session.setSelectionFromTop(tracksessioncrollindex, tracksessiontop);
		}else
		{
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	private void callDetailsPage(Session Session)
	{
		// A null session is ignored; otherwise the keyboard is hidden before leaving so it does
		// not stay over the details screen.
		if(Session != null)
		{
			if (m_activity.getCurrentFocus() != null) 
	        {  
	        	imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);  
	        }
			Bundle bundle = new Bundle();
			// The details screen receives the session's instanceId and this track's name.
			bundle.putString("SESSIONID", Session.instanceId);
			bundle.putString("SESSIONTRACKNAME", trackName);
			
			// Tablets show the details through the activity's detail-pane helper tagged
			// "TrackSessionFragment"; phones go through startFragment with this fragment as the
			// source.
			if(((MainHome_Activity)m_activity).util.isTablet){
				SessionInfo_Fragment fraq = new SessionInfo_Fragment();
				fraq.setArguments(bundle);
				((MainHome_Activity)m_activity).util.startTabletDetailsFragment((MainHome_Activity)m_activity, fraq, "TrackSessionFragment", true, true);
			}else{	
				SessionInfo_Fragment next = new SessionInfo_Fragment();
				activity.util.startFragment(TrackSessionFragment.this, next, "SessionInfo_Fragment", bundle);
			}
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		tracksessioncrollindex = amaze_track_session.getFirstVisiblePosition();
		View v = amaze_track_session.getChildAt(0);
		// With no rows the offset is 0; subtracting the top padding gives the value
		// setSelectionFromTop expects, so the first row returns to the same pixel position.
		tracksessiontop = (v == null) ? 0 : v.getTop() - amaze_track_session.getPaddingTop();
	}

	@Override
	public void onRefresh() 
	{
		// Both branches reload from the local database only; offline also shows the no-network
		// toast. The spinner is stopped on every path, including when initDB throws while online.
		if(UtilClass.isNetworkAvailable(m_activity))
		{	
			try 
			{
				initDB();
				if(swipeLayout.isRefreshing()){swipeLayout.setRefreshing(false);}
			}catch (Exception e){
				if(swipeLayout.isRefreshing()){swipeLayout.setRefreshing(false);}
			}
		}else{
			initDB();
			Toast.makeText(m_activity,R.string.nonet,Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){swipeLayout.setRefreshing(false);}
		}
	}

	@Override
	public void branding(View v) 
	{
		RelativeLayout topBar = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		// Recolours the activity's shared top bar with the event's top-bar colour; the view passed
		// in is not used.
		topBar.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onClick(View v) 
	{
		// Only the home button is registered with this listener, and it calls the activity's
		// toggle.
		if(v.getId()==R.id.btn_home)
		{
			((MainHome_Activity)m_activity).toggle();
		}
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
		// Clear the support library's child fragment manager through reflection
		try 
		{
		    // If the field cannot be found or written, the error is rethrown as a RuntimeException
		    // and onDetach fails.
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
