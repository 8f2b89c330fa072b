/*
 * Shows the current user's bookmarked resources for the current event in a list with
 * pull-to-refresh. onCreateView either builds the list straight from the local database, when
 * UtilClass.IS_SERVICE_BACKGROUND is set, or calls init. init fetches bookmarks with
 * GetBookmarkTask when the network is up and rebuilds the list from the task's completion
 * callback. populateList reads the stored bookmark ids and hands the matching resources to
 * BookMarkResourceListAdapter. The host must be MainHome_Activity, since every step casts it to
 * reach the user, the current event and the database handler.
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.BookMarkResourceListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class BookMarkResource_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener{
	DataBaseHandler dbHandler;
	private TextView txt_topHeading;
	
	public AppPreferences pref;

	String eventID = "", entityTypeID = "", resourceName = "", categoryName = "", instanceID="";
	
	private ListView lv_resrc;
	private ArrayList<Resource> resourceData;
	private BookMarkResourceListAdapter rsAdapter;
	private View v;
	private LayoutInflater li;

	private TextView tv_title, tv_nodata;
	private ImageView homebtn;
	private TextView tv_taplink, tv_webview;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set in onAttach only when the context is an Activity; onCreateView and onClick cast it to
	 * MainHome_Activity.
	 */
	Activity m_activity;
	@Override
	public void onAttach(Context activity) {
	    super.onAttach(activity);
	    if (activity instanceof Activity)
	        m_activity = (Activity) activity;
	}

	public String instanceName = "";

	public BookMarkResource_Fragment() {
	}

	boolean isPresentation;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		// The list view is lv_maps_list inside etc_fragment.
		View view = inflater.inflate(R.layout.etc_fragment, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

		// The home button and the top heading live in the activity's layout, not this fragment's
		// view, so they are found through getActivity. The button shows only when
		// UtilClass.isShowSlidingSideMenu is true.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE
				: View.GONE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading); 

		RelativeLayout rl_main_etc = (RelativeLayout) view.findViewById(R.id.rl_main_etc); 
		((MainHome_Activity) getActivity()).setBackground(rl_main_etc);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID ;
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		txt_topHeading.setText("Bookmarked Resources");
		dbHandler.close();
		// With the background-service flag set, the screen is filled from the database alone and
		// no request is made.
		if(UtilClass.IS_SERVICE_BACKGROUND){
			populateList();
		} else {
			init();
		}

		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Bookmarked Resources");

		// swipeLayout is assigned only after the first init call above, so during that call it is
		// still null; init guards for this.
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		branding(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void init() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
				String access_token = null;
				// The access token is loaded only for a user with a non-blank userID; otherwise
				// the task receives null.
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
					access_token = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences((AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()));
				}

				GetBookmarkTask task = new GetBookmarkTask(getActivity(),
						access_token,
						((MainHome_Activity) getActivity()).databaseHandler,
						new ProcessTask() {
							
							@Override
							public void completeTask() {
								// The callback can arrive after the fragment is detached, when
								// getActivity would be null and populateList's casts would fail,
								// so it does nothing then.
								if(isAdded()){
									if (swipeLayout.isRefreshing()) {
										swipeLayout.setRefreshing(false);
									}
									populateList();
								}
								
							}
						});
				// The arguments are userID, eventID and "1", in that order. The task runs only
				// when there is a user to read the userID from.
				if (((MainHome_Activity) getActivity()).util.user != null) {
					task.execute(((MainHome_Activity) getActivity()).util.user.userID,
							((MainHome_Activity) getActivity()).util.currentevents.eventID,"1");
				} else if (swipeLayout != null && swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
		} else {
			// Offline, whatever bookmarks are already stored locally are shown.
			populateList();
		}
	}

	private void populateList() {
		ArrayList<Resource> resrc = null;
		// The no-data text is hidden first so it reappears only when the rebuilt list is empty.
		// With no user or a blank userID the method returns early and leaves the current adapter
		// in place.
		tv_nodata.setVisibility(View.GONE);

		if (((MainHome_Activity) getActivity()).util.user == null
				|| ((MainHome_Activity) getActivity()).util.user.userID.trim().length() <= 0) {
			return;
		}

		((MainHome_Activity) getActivity()).databaseHandler.open();
		// A null or blank string for key "8" means no bookmarks, so resrc stays null, becomes an
		// empty list below and the no-data text is shown.
		String searchGroupID8 = ((MainHome_Activity) getActivity()).databaseHandler
				.getBookmarkByEntityID(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						"8",((MainHome_Activity) getActivity()).util.user.userID);
		if (searchGroupID8 != null && searchGroupID8.trim().length() > 0) {
			resrc = ((MainHome_Activity) getActivity()).databaseHandler
					.getBookmarkResource(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							((MainHome_Activity) getActivity()).util.user.userID,
							searchGroupID8, "8");
			((MainHome_Activity) getActivity()).databaseHandler.close();
            }
		if (resrc == null) {
			resrc = new ArrayList<Resource>();

		}
		if (resrc.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
		}

		// A new adapter is created on each call, replacing the whole list rather than updating it.
		rsAdapter = new BookMarkResourceListAdapter(BookMarkResource_Fragment.this, R.layout.row_resource,
				resrc);
		lv_resrc.setAdapter(rsAdapter);

	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it toggles the host's sliding menu.
		switch (v.getId()) {

		case R.id.btn_home:
            ((MainHome_Activity)m_activity).toggle();
			break;
		}
	}

	@Override
	public void branding(View view) {

		// The header in this fragment's view and the one in the activity's layout both get the
		// top-bar colour, and tv_title's background takes the Branding font colour.
		RelativeLayout header_layout = (RelativeLayout) view
				.findViewById(R.id.include_header);
		header_layout
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		RelativeLayout header_layout1 = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		header_layout1
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
	}

	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try{
				// Any exception from init is swallowed here and only stops the spinner, so it does
				// not keep spinning.
				init();
			} catch(Exception e){
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}

		} else {
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflection sets Fragment's private mChildFragmentManager field to null after detach.
			// If that field does not exist at runtime, the NoSuchFieldException is rethrown as a
			// RuntimeException.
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
