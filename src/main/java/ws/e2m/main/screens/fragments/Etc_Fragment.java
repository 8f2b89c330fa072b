/*
 * Shows a sorted list of resources for the current event and category, read from the local
 * database and optionally refreshed from the network first. onCreateView copies the screen
 * arguments into fields, then either fills the list straight from the database or calls init,
 * which runs a GetBookmarkTask whose completion callback repopulates the list. populateList is the
 * one place that opens the database, picks the query, sorts and binds the adapter, and both init
 * and the pull-to-refresh gesture lead there. The header text and home button belong to the host
 * activity, which must be a MainHome_Activity with a current event set.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.EtcListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Etc_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	
	private ListView lv_resrc;
	private EtcListAdapter rsAdapter;
	private ImageView homebtn;
	private TextView tv_nodata,tv_taplink,tv_webview, txt_topHeading,tv_title;
	private ArrayList<Resource> resrc_list;
	private LayoutInflater li;
	private View v;
	public AppPreferences pref;
	private SwipeRefreshLayout swipeLayout;
	boolean isPresentation;
	Activity m_activity;
	DataBaseHandler dbHandler;
	/**
	 * Each of these defaults to empty, so when an argument is missing, populateList still queries
	 * with "" and the title is still set.
	 */
	String eventID = "", entityTypeID = "", resourceName = "", categoryName = "", categoryTitlecaption = "",
			resourcetype="" ,instanceID="";
	public String instanceName = "";
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);		
		
		// m_activity is set only when the context is an Activity, and onCreateView casts it to
		// MainHome_Activity without checking.
		if( context instanceof Activity) {
			m_activity = ((Activity) context);
		}
	}
	
	@SuppressLint("NewApi")
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.etc_fragment, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
		// The home button is looked up in the activity's layout, not this fragment's, so the
		// listener set below replaces any listener another screen put on the same view.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE	);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);			
		txt_topHeading  = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		RelativeLayout rl_mainLayout = (RelativeLayout) view.findViewById(R.id.rl_main_etc);
		((MainHome_Activity) getActivity()).setBackground( rl_mainLayout);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);		
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);   
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);  
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		dbHandler=DataBaseHandler.getInstance(getActivity());
		dbHandler.open();		
		// This caption, looked up for menu type "27", is shown only briefly: the title is set
		// again further down from the arguments.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(27)));
		dbHandler.close();
		
		Bundle args = getArguments();
		// A key is copied only when it is present, non-null and non-empty; in every other case the
		// field keeps its "" default.
		if(args != null) {
			 if(args.containsKey("categoryId")) {
				 if(args.getString("categoryId") != null) {
					 if(args.getString("categoryId").length() > 0) {
						entityTypeID = args.getString("categoryId");	
					 }
				 }
			 }
			 if(args.containsKey("categoryName")) {
				 if(args.getString("categoryName") != null) {
					 if(args.getString("categoryName").length() > 0) {
						categoryName = args.getString("categoryName");	
					 }
				 }
			 }			
			 
			 if(args.containsKey("instanceID")) {
				 if(args.getString("instanceID") != null) {
					 if(args.getString("instanceID").length() > 0) {
						 instanceID = args.getString("instanceID");	
					 }
				 }
			 }	   

			 if(args.containsKey("instanceName")) {
				 if(args.getString("instanceName") != null) {
					 if(args.getString("instanceName").length() > 0) {
						 instanceName = args.getString("instanceName");	
					 }
				 }
			 }	   

			 
			 if(args.containsKey("categoryTitlecaption")) {
				 if(args.getString("categoryTitlecaption") != null) {
					 if(args.getString("categoryTitlecaption").length() > 0) {
						categoryTitlecaption = args.getString("categoryTitlecaption");	
					 }
				 }
			 }	
			    
			 if(args.containsKey("resourcetype")) {
				 if(args.getString("resourcetype") != null) {
					 if(args.getString("resourcetype").length() > 0) {
						resourcetype = args.getString("resourcetype");
					 }
				 }
			 }
			 
		}	
		// This overwrites the database caption even when no categoryTitlecaption argument came in,
		// leaving an empty heading in that case.
		txt_topHeading.setText(categoryTitlecaption);
		// While the background-service flag is set, the screen reads local data only and starts no
		// network fetch.
		if(UtilClass.IS_SERVICE_BACKGROUND) {
			populateList();
		} else {
			init();
		}
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Event (" + categoryName + ") Resource List");	
		// swipeLayout is assigned only after init has already run, which is why the no-user path
		// in init checks it for null.
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);	
		branding(view);
		
		System.out.println("Etc Fragment");

		return view;
	}

	
	public void init() {
		if(UtilClass.isNetworkAvailable(getActivity())) {
			
			String accessToken = null;
			
			// A token is loaded only for a user with a non-blank userID; otherwise the task is
			// built with a null token.
			if(((MainHome_Activity) getActivity()).util.user != null) {
				if(((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
					accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
			}

			GetBookmarkTask task=  new GetBookmarkTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).databaseHandler, new ProcessTask() {
				
				@Override
				public void completeTask() {
					// The task finishes asynchronously, so the fragment may already be detached;
					// isAdded stops the callback from touching views or the activity then.
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						populateList();
					}
				}
			});
			
			// Without a logged-in user no fetch is started and the list is shown from local data.
			if(((MainHome_Activity) getActivity()).util.user == null) {
				if (swipeLayout != null && swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				populateList();
				return;
			}
			// The task is started with the user ID, the event ID and the literal "1", and its
			// completeTask callback above refreshes the list.
			task.execute(((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID, "1");
			
		} else {
			populateList();
		}
	
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void populateList() {
		dbHandler.open();		
		// The list is reset here, but the query result below replaces the reference either way.
		if(resrc_list==null) {
			resrc_list = new ArrayList<Resource>();
		}
		else {
			resrc_list.clear();
		}
		// The LOCALQRRES category uses the QR resource query, keyed by the selected menu index;
		// every other category is looked up by event, category and instance.
		if(entityTypeID.equalsIgnoreCase("LOCALQRRES")) {
			resrc_list = dbHandler.getAllQrResource(eventID, entityTypeID, ""+UtilClass.selectedMenuIndex);
		} else {
			resrc_list = dbHandler.getAllResourceNew(eventID, "", entityTypeID, instanceID);
		}
		dbHandler.close();
		tv_nodata.setVisibility(View.GONE);		
		// A null query result is treated as an empty list, so the sort and the adapter never see
		// null.
		if(resrc_list==null) {
			resrc_list = new ArrayList<Resource>();
		}
		// The "no data" label is hidden first and shown again only for an empty list, so a refill
		// after an empty one clears it.
		if(resrc_list.size()==0)
		{
			tv_nodata.setVisibility(View.VISIBLE);	
		}	
		Collections.sort(resrc_list, new Comparator<Resource>() {
			@Override
			public int compare(Resource left, Resource right) {
				// Names are compared case-insensitively, so "apple" sorts before "Banana"; a null
				// resourceName would throw here.
				return left.resourceName.toUpperCase().compareToIgnoreCase(right.resourceName.toUpperCase());
			}
		});
		// A new adapter is built on every refill and bound to the list view, rather than updating
		// the old one.
		rsAdapter = new EtcListAdapter(Etc_Fragment.this, R.layout.row_resource, resrc_list, resourcetype);
		lv_resrc.setAdapter(rsAdapter);
		System.out.println("rsAdapter count: " + rsAdapter.getCount());
	}
	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;

		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		RelativeLayout topbar = (RelativeLayout) view.findViewById(R.id.include_header);
		topbar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		topbar = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		topbar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}
	
	@Override
	public void onRefresh () {
		if(UtilClass.isNetworkAvailable(getActivity())) {
			// Any exception from init is caught so the refresh spinner is stopped instead of
			// staying on.
			try{
				init();	
			} catch(Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			// Offline, the user gets a short toast and the spinner is stopped at once, since no
			// fetch will end it.
			Toast.makeText(getActivity(), R.string.nonet
					, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager through reflection
		try {
			// If the field is missing or cannot be set, the detach fails with a RuntimeException.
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
