/*
 * Shows the current event's floor maps as a list read from the local database, and opens a map
 * detail screen or a wayfinder form when a row or a header button is tapped. onCreateView and
 * populateViewForOrientation build the same screen: they pick up header views that belong to the
 * host activity, set the heading from the database, fill the list through populateListView and
 * apply the event's branding colour. onResume and onPause show and hide those shared header views,
 * so what the header shows depends on that lifecycle order. Every method casts m_activity, stored
 * in onAttach, to MainHome_Activity, so the host must be that activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MapsAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Maps_Fragment extends Fragment implements OnClickListener,ChangeBrand ,OnRefreshListener{

	/**
	 * Notification bell container from the activity layout, looked up here so onPause can hide it.
	 */
	private RelativeLayout bell_rell;
	/**
	 * Footer layout inflated with no parent; only its two text views are looked up from it.
	 */
	private View v;

	private LayoutInflater li ;
	private TextView tv_topheading,tv_webview,tv_taplink;
	private ImageView homebtn,rightbtn;
	private TextView tv_title,tv_clickhere,tv_nodata;
	private ListView lv_maps_list;
	Activity m_activity;
	public AppPreferences pref;
	DynamicFloorMap dfMap;
	DataBaseHandler dbHandler;
	String eventID;
	boolean isDetail;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Rows loaded for eventID; list positions in lv_maps_list index straight into this list, which
	 * is replaced on every populateListView call.
	 */
	private ArrayList <DynamicFloorMap> maps_list; 

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
		// Kept so the later lifecycle methods can reach the host's views and helpers through a
		// cast.
		this.m_activity = activity;

	}
	/**
	 * Guards the automatic opening of a lone map so it fires at most once per fragment instance,
	 * even when the list is reloaded on refresh or on rotation.
	 */
	private boolean isSingleItemDetailsView = false;
	@Override
	@SuppressLint("NewApi") 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());

		// Phones are locked to portrait; tablets follow the device, which is why
		// onConfigurationChanged rebuilds the view only on tablets.
		if (!((MainHome_Activity)m_activity).util.isTablet) 
		{
			m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}


		View view=inflater.inflate(R.layout.maps_list, container, false);

		// The home button, heading and right button live in the activity's header, so they are
		// found through the activity rather than the inflated view.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home); 
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		tv_topheading=(TextView)m_activity.findViewById(R.id.txt_topHeading); 
		tv_topheading.setVisibility(View.VISIBLE);	

		tv_clickhere=(TextView)m_activity.findViewById(R.id.tv_clickhere);

		RelativeLayout rl=(RelativeLayout)view.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity)m_activity).setBackground(rl);

		tv_title = (TextView) view.findViewById(R.id.tv_title);

		tv_title.setVisibility(View.GONE);

		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

		lv_maps_list = (ListView) view.findViewById(R.id.lv_maps_list);

		tv_nodata.setVisibility(View.GONE);
		lv_maps_list.setVisibility(View.VISIBLE);

		rightbtn = (ImageView)m_activity.findViewById(R.id.btn_right);
		rightbtn.setVisibility(View.VISIBLE);
		// Screen readers announce the icon-only right button by this text.
		rightbtn.setContentDescription("Wayfinder");
		rightbtn.setImageResource(R.drawable.wayfinder);
		rightbtn.setOnClickListener(this);
		tv_clickhere.setOnClickListener(this);
		bell_rell =  (RelativeLayout) m_activity.findViewById(R.id.bell_rell);

		((MainHome_Activity)m_activity).setNotificationStatus();



		// The shared handler is opened for this one query and closed again; populateListView
		// repeats the same open and close around its own query.
		dbHandler = DataBaseHandler.getInstance(m_activity);
		dbHandler.open();
		tv_topheading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity)m_activity).util.currentevents.eventID,
				String.valueOf(30)));
		dbHandler.close();

		// On tablets the fragment's own header is hidden and only the activity's header stays
		// visible.
		if (((MainHome_Activity)m_activity).util.isTablet) {
			RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.include_header);
			headerLayout.setVisibility(View.GONE);
		}

		li =LayoutInflater.from(m_activity);
		v =li.inflate(R.layout.footer, null);

		tv_taplink=(TextView)v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)v.findViewById(R.id.tv_webview);
		// eventID must be set before populateListView, which queries maps by it.
		eventID=((MainHome_Activity)m_activity).util.currentevents.eventID;
		populateListView();

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light); 

		// Needs include_header and tv_title in the inflated view and include_header in the
		// activity, or the lookups return null.
		branding(view);

		MyApplication.setScreenNameGa((MainHome_Activity)m_activity,"Floor Map") ; 

		lv_maps_list.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long arg3)
			{
				if(pos > -1){
					// The tapped row's map supplies the id and name passed to the detail screen
					// under DFLOORMAPID and FLOOR_NAME.
					dfMap=maps_list.get(pos);
				}

				Bundle bundle=new Bundle();
				bundle.putString("DFLOORMAPID", dfMap.FloorMapID);
				bundle.putString("FLOOR_NAME", dfMap.FloorMapName);
				isDetail=true;

				// Tablets add the detail through the tablet list helper; phones open it through
				// startFragment with this fragment as the source.
				if (((MainHome_Activity)m_activity).util.isTablet) {
					Fragment maps_fragment=new ExchangeMap_Fragment();
					maps_fragment.setArguments(bundle);
					((MainHome_Activity)m_activity).util.startTabletListFragmentAdd((MainHome_Activity)m_activity, maps_fragment, "ExchangeMap_Fragment", false,null,null);
				}
				else{
					((MainHome_Activity)m_activity).util.startFragment(Maps_Fragment.this, new ExchangeMap_Fragment(),"ExchangeMap_Fragment", bundle);
				}
			}
		});
		return view;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!((MainHome_Activity)m_activity).util.isTablet) 
		{
			m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			// Tablets rebuild the whole screen in place, reusing the fragment's root view as the
			// parent.
			populateViewForOrientation(LayoutInflater.from(m_activity), (ViewGroup)getView());
		}
	}

	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {

		// Clears the old children first so that inflating with viewGroup as root attaches exactly
		// one copy of the layout.
		viewGroup.removeAllViewsInLayout();
		View view = inflater.inflate(R.layout.maps_list, viewGroup);

		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home); 
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		tv_topheading=(TextView)m_activity.findViewById(R.id.txt_topHeading); 
		tv_topheading.setVisibility(View.VISIBLE);	


		RelativeLayout rl=(RelativeLayout)view.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity)m_activity).setBackground(rl);

		tv_title = (TextView) view.findViewById(R.id.tv_title);

		tv_title.setVisibility(View.GONE);

		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

		lv_maps_list = (ListView) view.findViewById(R.id.lv_maps_list);

		tv_nodata.setVisibility(View.GONE);
		lv_maps_list.setVisibility(View.VISIBLE);

		rightbtn = (ImageView)m_activity.findViewById(R.id.btn_right);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setImageResource(R.drawable.wayfinder);
		rightbtn.setOnClickListener(this);

		bell_rell =  (RelativeLayout) m_activity.findViewById(R.id.bell_rell);

		((MainHome_Activity)m_activity).setNotificationStatus();


		dbHandler = DataBaseHandler.getInstance(m_activity);
		dbHandler.open();
		tv_topheading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity)m_activity).util.currentevents.eventID,
				String.valueOf(30)));
		dbHandler.close();


		if (((MainHome_Activity)m_activity).util.isTablet) {
			RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.include_header);
			headerLayout.setVisibility(View.GONE);
		}

		li =LayoutInflater.from(m_activity);
		v =li.inflate(R.layout.footer, null);

		tv_taplink=(TextView)v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)v.findViewById(R.id.tv_webview);
		eventID=((MainHome_Activity)m_activity).util.currentevents.eventID;
		populateListView();

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light); 
		branding(view);

		MyApplication.setScreenNameGa((MainHome_Activity)m_activity,"Floor Map") ; 


	}

	@Override
	public void onResume() {

		super.onResume();
		((MainHome_Activity)m_activity).setNotificationStatus();
		((MainHome_Activity)m_activity).setNotificationLayout(28);

		// Route finding is on only when the setting reads "true" in any letter case; otherwise
		// both the right button and the click-here text are hidden.
		if(((MainHome_Activity)m_activity).databaseHandler.getSettingValuebyName("floormap_route_enabled",eventID).
				equalsIgnoreCase("true")) {
			rightbtn.setVisibility(View.VISIBLE);
		}else {
			rightbtn.setVisibility(View.GONE);
			tv_clickhere.setVisibility(View.GONE);}

	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity)m_activity).setNotificationLayout(0);
		// Hides the shared header controls so the next screen does not inherit this screen's
		// wayfinder button or bell.
		rightbtn.setVisibility(View.GONE);
		bell_rell.setVisibility(View.GONE);
		tv_clickhere.setVisibility(View.GONE);
	}


	//*************************************** Populating the ListView ***********************************//
	private void populateListView(){
		dbHandler.open();
		// Each call reloads from the database and sets a fresh adapter, so the list always shows
		// the stored rows for eventID.
		maps_list= dbHandler.getDynamicFloorMap(eventID); 
		dbHandler.close();
		if (!maps_list.isEmpty()) {
			tv_nodata.setVisibility(View.GONE);
			lv_maps_list.setVisibility(View.VISIBLE);
			lv_maps_list.setAdapter(new MapsAdapter(this,R.layout.row_maps, maps_list));
		}
		else {
			tv_nodata.setVisibility(View.VISIBLE);
			lv_maps_list.setVisibility(View.GONE);
		}

		// A single floor map opens its detail view directly, once
		if(maps_list != null && maps_list.size() == 1 && !isSingleItemDetailsView){
			// The 500 ms delay lets the list lay out first; performItemClick then runs the same
			// item listener for row 0, so with exactly one map its detail opens and the flag stops
			// a later reload from opening it again.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isSingleItemDetailsView = true;
					lv_maps_list.performItemClick(
							lv_maps_list.getAdapter().getView(0, null, null), 0,
							lv_maps_list.getItemIdAtPosition(0));
				}
			}, 500);
		}
	}


	@Override
	public void onClick(View v)

	{
		// The right button and the click-here text lead to the same wayfinder form.
		int id = v.getId();
		if (id == R.id.btn_home)
		{
			((MainHome_Activity)m_activity).toggle();
		}
		else if (id == R.id.btn_right || id == R.id.tv_clickhere)
		{
			Fragment wayFinderForm_fragment = new WayFinderForm_Fragment1();
			// On tablets the form is added through the tablet list helper; on phones startFragment
			// is called with the activity and true.
			if (((MainHome_Activity)m_activity).util.isTablet) {	
				((MainHome_Activity)m_activity).util.startTabletListFragmentAdd((MainHome_Activity)m_activity, wayFinderForm_fragment, "WayFinderForm_Fragment1", false,null,null);

			}else{
				((MainHome_Activity)m_activity).util.startFragment(m_activity, wayFinderForm_fragment, "WayFinderForm_Fragment1", true);
			}
		}




	}

	@Override
	public void branding(View view) {
		// The event's top bar colour is applied to three places: the fragment's header, the
		// activity's header and the title.
		RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.include_header);
		headerLayout.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());

		RelativeLayout headerLayout1 = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		headerLayout1.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());

		TextView header = (TextView) view.findViewById(R.id.tv_title);
		header.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
	}

	private void onPageRefresh() {
		// With a network, a RefreshTask runs and the list is reloaded only when it completes;
		// without one, the local data is reloaded at once and a no-network toast is shown.
		if(UtilClass.isNetworkAvailable(m_activity)){
			try {
				RefreshTask refreshTask = new RefreshTask((MainHome_Activity) m_activity, new ProcessTask() {
					@Override
					public void completeTask() {

						// The task may finish after the fragment is removed, so views are touched
						// only while it is still added.
						if (Maps_Fragment.this.isAdded()) {
							if (swipeLayout.isRefreshing())
								swipeLayout.setRefreshing(false);
							populateListView();
						}
					}
				}, false,"1");
				refreshTask.execute();
			} catch (Exception e) {

				// If building or starting the task throws, the spinner is stopped so it does not
				// keep spinning.
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		}
		else
		{
			populateListView();
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRefresh() {

		// A swipe reloads only from the local database, so the spinner is stopped right after the
		// synchronous reload.
		populateListView();
		swipeLayout.setRefreshing(false);


	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the fragment's child fragment manager field through reflection
		try {
			// Clears Fragment's private mChildFragmentManager by reflection after detach; if the
			// Fragment class on the classpath has no field by that name, NoSuchFieldException is
			// rethrown unchecked and detach fails.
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
