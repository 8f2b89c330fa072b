/*
 * Shows the announcements of the host MainHome_Activity's current event from the local database,
 * sorted newest first, and sends a tapped or pushed announcement to a web page, a linked module or
 * AnnouncementDetail_Fragment. onCreateView builds the view, clears stored notifications and reads
 * an optional ANNOUNCEMENTID argument. It then either calls init(), which fetches updates through
 * AnnouncementTask before filling the list, or calls populateListView() directly. Every item
 * opening goes through navigateToAlertDetail, which runs a RefreshTask and reads the deep-link
 * record to choose the destination. The fields isDetailClick, isforPush and newsInstanceID are
 * shared between these steps so that a pushed id is handled only once.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AnnouncementListAdapter;
import ws.e2m.main.asynctask.AnnouncementTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DeepLinkForAlert;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * <H1>AnnouncementList_Fragment</H1> This class displays list of announcements.
 */
public class AnnouncementList_Fragment extends Fragment
		implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private DataBaseHandler databaseHandler;
	/**
	 * Set in onAttach and cast to MainHome_Activity almost everywhere, so the fragment only works
	 * when hosted by that activity.
	 */
	Activity m_activity;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private ListView lv_announcement;
	private View v;
	private LayoutInflater li;
	private LinearLayout ll_no_result;
	/**
	 * Built before navigateToAlertDetail runs, which shows it when the link type is neither "2"
	 * nor "3" or no link record exists; it must be set before any navigation.
	 */
	AnnouncementDetail_Fragment announcementDetail_Fragment;
	/**
	 * True after an item or pushed id is opened; when the view is rebuilt on returning,
	 * onCreateView reloads from the local database instead of refetching and skips showFirstItem.
	 */
	boolean isDetailClick = false;
	/**
	 * Stays true until populateListView has handled the pushed id once, so later rebuilds do not
	 * open it again.
	 */
	boolean isforPush = true;
	/**
	 * Announcement id taken from the ANNOUNCEMENTID argument; reset to null after populateListView
	 * handles it.
	 */
	String newsInstanceID = null;
	/**
	 * Null until populateListView runs, then the sorted list behind the adapter; onCreateView
	 * reads its size for the single-item auto open.
	 */
	private ArrayList<Announcement> announcements = null;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set when the single-item auto click runs, so later rebuilds of the view do not open that
	 * item again.
	 */
	private boolean isSingleItemDetailsView = false;
	public AppPreferences pref;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// m_activity is only assigned when the context is an Activity.
		if (context instanceof Activity){
			m_activity=(Activity) context;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

		View v = inflater.inflate(R.layout.announcement_list_screen, container, false);
		// setting content view.
		
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
		// The home button and heading belong to the activity's shared header rather than this
		// fragment's layout.
		homebtn = (ImageView) (m_activity.findViewById(R.id.btn_home));
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		
		txt_topHeading=(TextView)v.findViewById(R.id.txt_topHeading);
		txt_topHeading=(TextView)m_activity.findViewById(R.id.txt_topHeading);
		
		databaseHandler=((MainHome_Activity)m_activity).databaseHandler;
		// The heading text is the caption the database holds for the current event and the code
		// "15".
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity)m_activity).util.currentevents.eventID, String.valueOf(15)));

		
		ll_no_result = (LinearLayout) v.findViewById(R.id.ll_no_result);

		RelativeLayout rl_main_announcement_list = (RelativeLayout) v.findViewById(R.id.rl_main_announcement_list);
		((MainHome_Activity) m_activity).setBackground(rl_main_announcement_list);

		v.findViewById(R.id.tv_announcement_heading).setVisibility(View.GONE);
		
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		
		tv_title.setText(getResources().getString(R.string.announcement_heading));
		// creating reference of the list view.
		lv_announcement = (ListView) v.findViewById(R.id.lv_announcement);
		// Clearing all notifications for this event and current user.
		String sql1 = "DELETE FROM Notification WHERE EventId=\""
				+ ((MainHome_Activity)m_activity).util.currentevents.eventID + "\" AND UserID=" + "\"" + UtilClass.getInstance(false).user.userID + "\"";
		databaseHandler.ExecuteRequest(sql1);

		this.li = LayoutInflater.from(m_activity);
		this.v = this.li.inflate(R.layout.footer, null);

		// getting data sent from other screen.
		Bundle b = getArguments();
		// The id is kept only when it is present and non-empty, so an empty argument leaves
		// newsInstanceID null and the push path is not taken.
		if (b != null && b.containsKey("ANNOUNCEMENTID")) {
			if (b.getString("ANNOUNCEMENTID") != null && b.getString("ANNOUNCEMENTID").length() > 0){
				
				
				newsInstanceID = b.getString("ANNOUNCEMENTID");
				
			}
		}
		// Listening click event of each item..
		lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1, int index, long rowId) {

				// The detail fragment and its arguments are prepared before
				// registerUserPushCapture and navigateToAlertDetail, because the navigation's
				// fallback branch shows that prepared fragment.
				if (index > -1) {
					Announcement newsItem = (Announcement) lv_announcement.getAdapter().getItem(index);
					if (newsItem != null) {
						isDetailClick = true;
						Bundle b = new Bundle();
						// putting data to next screen.
						b.putString("ANNOUNCEMENTID", newsItem.instanceId);

						announcementDetail_Fragment = new AnnouncementDetail_Fragment();
						announcementDetail_Fragment.setArguments(b);
						((MainHome_Activity) m_activity).util.registerUserPushCapture(getActivity(), newsItem.instanceId, "1", true);

						navigateToAlertDetail(newsItem.instanceId);
						
					}
				}
			}
		});
		// A pull on the list calls onRefresh.
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		@SuppressWarnings("unused")
		boolean state = this.isDetailClick;
		this.branding(v);

		// performing task on next screen rendering.
		if (isAdded() && ((MainHome_Activity) m_activity).util.isTablet && !isDetailClick) {
			showFirstItem();
		}
		// Returning from a detail reloads the local list; an unhandled pushed id goes through
		// init(), which fetches before populating and opening it; otherwise the local list is
		// shown.
		if (isDetailClick) {
			isDetailClick = false;
			populateListView();
		} 
		else if(!UtilClass.isNullOrBlank(newsInstanceID) && isforPush){
			init();
		} 
		else {
			populateListView();
		}

		if (((MainHome_Activity) m_activity).util.isTablet){
			((MainHome_Activity) m_activity).setListVisibility(true);
		}
		// In the init() path with network, the list is filled later by the task's callback, so
		// this check sees whatever announcements held before that.
		if(announcements != null && announcements.size() == 1 && !isSingleItemDetailsView){
			Handler handler = new Handler();
			// Simulates a tap on row 0 through the list's own click listener, so the single
			// announcement opens just as a user tap would.
			handler.postAtTime(new Runnable() {
				public void run() {
					isSingleItemDetailsView = true;
					lv_announcement.performItemClick(lv_announcement.getAdapter()
							.getView(0, null, null), 0, lv_announcement.getItemIdAtPosition(0));
				}
			}, 500);
		}
		return v;
	}

	/**
	 * Runs RefreshTask with "3" and repopulates the list when it completes; without network, it
	 * only shows a toast.
	 */
	private void refreshData() {
		if (UtilClass.isNetworkAvailable(m_activity)) {			
			ProcessTask aTask = new ProcessTask() {

				public void completeTask() {
					// The task can finish after the fragment is detached, so views are touched
					// only while it is still added.
					if (isAdded()) {
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						populateListView();
					}
				}
			};
			RefreshTask refreshTask = new RefreshTask((MainHome_Activity) m_activity, aTask, false, "3");
			refreshTask.execute();
			
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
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
	
	/**
	 * Reads the last update time stored for "NEWS" and the event, then passes it to
	 * AnnouncementTask; the database is opened only around that read and closed before the task
	 * receives the same handler.
	 */
	private void init() {
		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Announcement List");
		if (UtilClass.isNetworkAvailable(m_activity)) {
			((MainHome_Activity) m_activity).databaseHandler.open();
			String lastUpdateTime = ((MainHome_Activity) m_activity).databaseHandler.getLastUpdateTime("NEWS", ((MainHome_Activity) m_activity).util.currentevents.eventID, "0");
			((MainHome_Activity) m_activity).databaseHandler.close();
					
			MainHome_Activity aTask_ActivityInterface = (MainHome_Activity)m_activity; 			
			
			DataBaseHandler databaseHandler = ((MainHome_Activity) m_activity).databaseHandler;
			ProcessTask aTask = new ProcessTask() {

				@Override
				public void completeTask() {
					if (isAdded()) {
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						populateListView();
					}
				}
			};
			new AnnouncementTask(aTask_ActivityInterface, databaseHandler, aTask, false).execute("4", ((MainHome_Activity) m_activity).util.currentevents.eventID, 
												((MainHome_Activity) m_activity).util.currentevents.eventID, lastUpdateTime);
		} else {
			// populating local data.
			populateListView();
		}
		
	}

	/**
	 * Requires a logged-in user with a non-blank userID; otherwise nothing is loaded. The finally
	 * block closes the handler on every path, including when open was never called.
	 */
	private void populateListView() {
		try {
			if (((MainHome_Activity) m_activity).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) m_activity).util.user.userID)) {
				
				((MainHome_Activity) m_activity).databaseHandler.open();
				// taking list of all news/Announcement according.
				announcements = ((MainHome_Activity) m_activity).databaseHandler.getAllAnnouncement(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID);
				
				if (announcements != null && !announcements.isEmpty()) {
					// newest first
					Collections.sort(announcements, new Comparator<Announcement>() {

						@Override
						public int compare(Announcement lhs, Announcement rhs) {
							// A new formatter per comparison; date and time are joined with a
							// space and must match a 12-hour clock with an AM/PM marker in
							// English.
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a", new Locale("en"));

							Date lhsDate = null;
							Date rhsDate = null;
							try {
								if (lhs.date != null && lhs.date.trim().length() > 0 && lhs.time != null && lhs.time.trim().length() > 0) {
									lhsDate = formatter.parse(lhs.date + " " + lhs.time);
								}
							} catch (Exception e) {
							}
							try {
								if (rhs.date != null && rhs.date.trim().length() > 0 && rhs.time != null && rhs.time.trim().length() > 0) {
									rhsDate = formatter.parse(rhs.date + " " + rhs.time);
								}
							} catch (Exception e) {
							}
							// Blank or unparsable entries sort last. For example, if lhs is
							// unparsable and rhs parses, the result is 1 and lhs moves after rhs;
							// two unparsable entries compare equal.
							if (lhsDate == null || rhsDate == null) {
								return lhsDate == null ? (rhsDate == null ? 0 : 1) : -1;
							}
							// Reversed comparison: a later lhs gives a negative result, so the
							// newest announcement comes first.
							return rhsDate.compareTo(lhsDate);
						}
					});
				}

				// A null result becomes an empty list, so an adapter is always set and the
				// empty-state view can show.
				if (announcements == null)
					announcements = new ArrayList<Announcement>();
				lv_announcement.setAdapter(new AnnouncementListAdapter(AnnouncementList_Fragment.this, android.R.layout.simple_list_item_1, announcements));

				// Handles the pushed id at most once. isDetailClick is set so the next rebuild
				// does not refetch; an id that is not in the loaded list gives a toast instead of
				// navigation.
				if (newsInstanceID != null && isforPush) {
					isDetailClick = true;
					isforPush = false;
					Bundle b = new Bundle();
					b.putString("ANNOUNCEMENTID", newsInstanceID);
					announcementDetail_Fragment = new AnnouncementDetail_Fragment();
					announcementDetail_Fragment.setArguments(b);
					if(isAnnouncementExists(announcements,newsInstanceID)){
						navigateToAlertDetail(newsInstanceID);
					}else{
						Toast.makeText(m_activity, R.string.announcement_details_not_availiable, Toast.LENGTH_SHORT).show();
					}
					newsInstanceID =null;
				}
				// Either the list or the no-result layout is visible, never both.
				if (announcements != null && announcements.size() > 0) {
					lv_announcement.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
				} else {
					lv_announcement.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}
		} catch (SQLException aException) {

		} finally {
			((MainHome_Activity) m_activity).databaseHandler.close();
		}
	}


	/**
	 * Matches instance ids ignoring case and skips null entries; an empty list or a null id gives
	 * false.
	 */
	private boolean isAnnouncementExists(ArrayList<Announcement> announcements, String announcementInstanceId) {
		if (announcements.size() == 0){
			return false;
		}
        if (announcementInstanceId==null){
            return false;
        }
		for (Announcement announcement : announcements) {
			if (announcement != null && announcement.instanceId.equalsIgnoreCase(announcementInstanceId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * While the list is visible, the bell's unread count (rl_bell) is hidden. onPause shows it again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		((RelativeLayout)m_activity.findViewById(R.id.rl_bell)).setVisibility(View.GONE);
		((RelativeLayout) m_activity.findViewById(R.id.bell_rell)).setVisibility(View.VISIBLE);
		((MainHome_Activity)m_activity).databaseHandler.getMenuAvailablity(((MainHome_Activity)m_activity).util.currentevents.eventID,String.valueOf(22));
		((MainHome_Activity)m_activity).btn_profile.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		// Shows the bell count again that onResume hid; the profile button stays hidden in both
		// methods.
		super.onPause();
		((RelativeLayout)m_activity.findViewById(R.id.rl_bell)).setVisibility(View.VISIBLE);
		((RelativeLayout) m_activity.findViewById(R.id.bell_rell)).setVisibility(View.VISIBLE);
		((MainHome_Activity)m_activity).databaseHandler.getMenuAvailablity(((MainHome_Activity)m_activity).util.currentevents.eventID,String.valueOf(22));
		((MainHome_Activity)m_activity).btn_profile.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the header's home button is handled here; it calls the activity's toggle().
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}
	}

	/**
	 * Needs network: a RefreshTask with "1" runs first, and only when it completes is the
	 * deep-link record for the event and id read. Link type "2" opens a WebFragment with the
	 * announcement's title and its description as the URL; "3" opens the linked module; any other
	 * type, or no record, shows the prepared detail fragment.
	 */
	private void navigateToAlertDetail(final String instanceId){
		if (UtilClass.isNetworkAvailable(m_activity)) {
			
			ProcessTask processTask = new ProcessTask() {
				@Override
				public void completeTask() {
					if (isAdded()) {
						DeepLinkForAlert deepLinkForAlert = ((MainHome_Activity) m_activity).databaseHandler.getDeepLinkAlertDetail(((MainHome_Activity) m_activity).util.currentevents.eventID,
								instanceId);
						if (deepLinkForAlert != null) {
								if (deepLinkForAlert.LinkType.equalsIgnoreCase("2")) {
								Announcement announcement = ((MainHome_Activity)m_activity).databaseHandler.getAnnouncementByID(((MainHome_Activity) m_activity).util.currentevents.eventID,
										instanceId, ((MainHome_Activity) m_activity).util.user.userID);
								Bundle bundle = new Bundle();
								bundle.putString("TITLE", announcement.title);
								bundle.putString("URL", announcement.description);
								WebFragment webFragment = new WebFragment();
								webFragment.setArguments(bundle);
								if (((MainHome_Activity) m_activity).util.isTablet) {
									((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, webFragment, "new WebFragment()", false, null, null);
								} else {
									((MainHome_Activity) m_activity).util.startFragment(m_activity, webFragment, "WebFragment", true);
								}
							} else if (deepLinkForAlert.LinkType.equalsIgnoreCase("3")) {
								// For example, a DeeplinkInstanceId of "0" or blank gives
								// parentType 1, while any other value gives 2.
								int parentType = 1;
								if (!UtilClass.isNullOrBlank(deepLinkForAlert.DeeplinkInstanceId) && !deepLinkForAlert.DeeplinkInstanceId.equalsIgnoreCase("0")) {
									parentType = 2;
								} else {
									parentType = 1;
								}
								((MainHome_Activity) m_activity).util.navigateToModule( Integer.parseInt(deepLinkForAlert.MenuCode), parentType, deepLinkForAlert.DeeplinkInstanceId, ((MainHome_Activity) m_activity),
							 			AnnouncementList_Fragment.this, false, deepLinkForAlert.ParentID, deepLinkForAlert.ParentTypeID, deepLinkForAlert.IsSystemMenu, Integer.parseInt(deepLinkForAlert.MappedMenu));
							} else {
								if (((MainHome_Activity) m_activity).util.isTablet) {
									((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, announcementDetail_Fragment, "AnnouncementDetail_Fragment", true, true);	
								} else {
									((MainHome_Activity) m_activity).util.startFragment(AnnouncementList_Fragment.this, announcementDetail_Fragment, "AnnouncementDetail_Fragment", true);
								}
							}
						} else {
							if (((MainHome_Activity) m_activity).util.isTablet) {
								((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, announcementDetail_Fragment, "AnnouncementDetail_Fragment", true, true);	
							} else {
								((MainHome_Activity) m_activity).util.startFragment(AnnouncementList_Fragment.this, announcementDetail_Fragment, "AnnouncementDetail_Fragment", true);
							}
						}
					}
				}
			};
			RefreshTask refreshTask = new RefreshTask(m_activity, processTask, true, "1");
			refreshTask.execute();
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tints the header in both this view and the activity with the top-bar colour, and tints the
	 * title container with the font colour.
	 */
	@Override
	public void branding(View v) {
		((RelativeLayout)v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		((RelativeLayout) v.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() {
		// Pulling to refresh does not fetch from the network; it stops the spinner and reloads
		// from the local database, and without network it also shows a toast.
		if (UtilClass.isNetworkAvailable(m_activity)) {
			try {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);

				populateListView();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
			populateListView();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the base Fragment's private mChildFragmentManager field by reflection. If the
			// field is missing or inaccessible, detach fails with a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Tablet only: after the delay, row 0 is clicked only if the back stack is empty and the
	 * adapter has rows, so the detail pane shows the first announcement when nothing else is open.
	 */
	void showFirstItem(){
		if(isAdded() && ((MainHome_Activity) m_activity).util.isTablet ){
			Handler handler = new Handler();
			handler.postAtTime(new Runnable() {
				public void run() {
					if (((MainHome_Activity) m_activity).getSupportFragmentManager().getBackStackEntryCount() == 0 && lv_announcement.getAdapter() != null
								&& lv_announcement.getAdapter().getCount() > 0) {
						lv_announcement.performItemClick(lv_announcement.getAdapter()
								.getView(0, null, null), 0, lv_announcement.getItemIdAtPosition(0));
					}
				}
			}, 1000);
		}
	}
}
