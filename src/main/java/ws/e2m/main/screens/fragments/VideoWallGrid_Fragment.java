/*
 * Shows an event's videos from the local database as a sectioned grid or a plain list, with a
 * category filter dialog, pull-to-refresh, and taps that open a video's page or play a locally
 * stored copy, downloading it first when absent. onCreateView, or populateViewForOrientation after
 * a configuration change, wires this fragment's views and the host activity's header buttons, then
 * initControls loads the videos of activity.util.selectedVideoCategory into thisPhGList and builds
 * both adapters over it. thisPhGList, mHeaderNames, mHeaderPositions and sections are shared:
 * initControls and the filter dialog clear and refill them in place. The static UtilClass.vWall
 * string picks grid or list and is read by onResume, initControls and the pull-to-refresh check.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;
import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter.Section;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.FilterAdapter;
import ws.e2m.main.adapters.VideoListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.VideoDownloadTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click, branding, scroll and refresh listener, so onClick switches on view ids,
 * and it is registered with buttons in both its own layout and the host's header.
 */
public class VideoWallGrid_Fragment extends Fragment implements OnClickListener,
		ChangeBrand, OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Host activity as MainHome_Activity, set in onCreateView and populateViewForOrientation;
	 * init, initControls and the filter dialog reach the database through it, so they rely on a
	 * view having been created first.
	 */
	MainHome_Activity activity;
	private GridView grid;
	private ListView list;
	private View layoutview;
	private ImageView btn_filter1;
	private ImageView filterGrid;
	private ImageView filterList;
	private ImageView homebtn;
	private ImageView btn_right;
	private TextView topHeading;
	private TextView txt_topHeading;
	private TextView tv_addNew;
	LinearLayout ll_photowall_filter;
	private RelativeLayout bell_rell;
	private TextView txt_filter;
	/**
	 * Item adapter wrapped by simpleSectionedGridAdapter; replaced on every reload, and
	 * onRequestPermissionsResult asks it for a fresh cell by position.
	 */
	ImageAdapter mAdapter;
	/**
	 * Parallel to mHeaderPositions: entry i of each forms Section i. Each load clears both, adds
	 * one name, and adds position 0 only when videos were found, so sections holds zero or one
	 * header.
	 */
	private ArrayList<String> mHeaderNames;
	private ArrayList<Integer> mHeaderPositions;
	/**
	 * The videos on screen; ImageAdapter and VideoListAdapter get this same object, so reloads
	 * clear and refill it in place rather than replacing it.
	 */
	private ArrayList<VideoG> thisPhGList;
	private ArrayList<Section> sections = new ArrayList<Section>();
	UtilClass util = UtilClass.getInstance();
	private TextView list_grid_header;
	AlertDialog dialog;
	public AppPreferences pref;
	/**
	 * Row last picked in the filter dialog, used to pre-check a row when the dialog opens again;
	 * the dialog's rows are rebuilt and sorted on each open.
	 */
	int selectedfilterIndex = 0;
	HashMap<String, String> filterKeyMap;

	/**
	 * Caches child lookups per item view: a SparseArray keyed by view id is stored as the view's
	 * tag, so a recycled cell runs findViewById once per id. The view's tag must be unset or
	 * already such an array, or the cast fails.
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}

			return (T) childView;
		}
	}

	/**
	 * Categories read from the layout data in initControls, without null entries and the
	 * NO_VIDEO_CATEGORY one; supplies header names through getPhotoCategoryName and the rows of
	 * the filter dialog.
	 */
	ArrayList<LayoutChild> videoCatList = new ArrayList<LayoutChild>();
	/**
	 * Mirrors UtilClass.vWall for the filter dialog's grid-or-list choice; the two mode icons set
	 * both.
	 */
	private boolean inGrid = true;
	LinearLayout ll_no_result;
	SimpleSectionedGridAdapter simpleSectionedGridAdapter;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Local path of the last tapped video; the download callback reads this field when the task
	 * finishes.
	 */
	File file;
	/**
	 * Request code for the storage permission, matched in onRequestPermissionsResult.
	 */
	private final int PERMISSION_INT_STORAGE = 3213;
	private VideoListAdapter listAdapter;
	private GeneralSwipeRefreshLayout swipeLayout;
	/**
	 * Set in onAttach only when the context is an Activity; most methods cast it to
	 * MainHome_Activity, so the host must be that class.
	 */
	Activity m_activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			this.m_activity = (Activity) context;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Display options for VideoListAdapter's Universal Image Loader calls: noimage for an
		// empty URI or a failed load, disk and memory caching, downsampling by powers of two and
		// RGB_565 (2 bytes per pixel instead of 4 with ARGB_8888), with a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The loader is a process-wide singleton that must be initialized before use; onAttach has
		// already set m_activity, so the cast here has its context.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) m_activity)));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
				.getConfiguration());

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		layoutview = inflater.inflate(R.layout.pw_activity_grid, container,
				false);

		// The home button, heading, upload button and bell live in the host activity's header, not
		// in this fragment's layout, so they are found through m_activity and their state is set
		// again on each entry.
		homebtn = (ImageView) m_activity
				.findViewById(ws.e2m.main.R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}

		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) m_activity
				.findViewById(ws.e2m.main.R.id.txt_topHeading);
		txt_topHeading.setVisibility(View.VISIBLE);
		LinearLayout includeHeader = (LinearLayout) layoutview
				.findViewById(ws.e2m.main.R.id.ll_main_pw_grid);
		((MainHome_Activity) m_activity)
				.setBackground(includeHeader);
		list_grid_header = (TextView) layoutview
				.findViewById(ws.e2m.main.R.id.tv_section_title);

		// The database is opened only around the heading lookup and closed right after it.
		activity = (MainHome_Activity) m_activity;
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) m_activity).util.currentevents.eventID,
						String.valueOf(17)));
		activity.databaseHandler.close();

		btn_right = (ImageView) m_activity
				.findViewById(ws.e2m.main.R.id.btn_right3);
		btn_right.setImageResource(ws.e2m.main.R.drawable.btn_right_video_camera);
		btn_right.setContentDescription("Upload Video");
		// Hidden first and shown only when hasAppPrivilege succeeds, so no earlier state of this
		// shared header button carries over.
		btn_right.setVisibility(View.GONE);
		if (activity.databaseHandler.hasAppPrivilege(
				"201805222", util.currentevents.eventID,
				util.user.userID))
			btn_right.setVisibility(ImageView.VISIBLE);

		btn_right.setOnClickListener(this);
		bell_rell = (RelativeLayout) m_activity
				.findViewById(R.id.bell_rell);
		((MainHome_Activity) m_activity).setNotificationStatus();

		btn_filter1 = (ImageView) layoutview.findViewById(R.id.btn_filter1);
		btn_filter1.setContentDescription("Filter");
		btn_filter1.setVisibility(View.VISIBLE);
		btn_filter1.setOnClickListener(this);

		filterGrid = (ImageView) layoutview.findViewById(R.id.iv_change_grid);
		filterGrid.setContentDescription("Grid view");
		filterList = (ImageView) layoutview.findViewById(R.id.iv_change_list);
		filterList.setContentDescription("List view");
		filterList.setOnClickListener(this);
		filterGrid.setOnClickListener(this);

		ll_no_result = (LinearLayout) layoutview
				.findViewById(R.id.ll_no_result);
		swipeLayout = (GeneralSwipeRefreshLayout) layoutview
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		grid = (GridView) layoutview.findViewById(R.id.grid);
		// Five columns in landscape, three otherwise; populateViewForOrientation recomputes this
		// after a rotation.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			grid.setNumColumns(5);
		} else {
			grid.setNumColumns(3);
		}
		list = (ListView) layoutview.findViewById(R.id.list);

		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// Pull-to-refresh may start only when the visible view is at its very top: first
				// position 0 with the first child's top at 0 or below, or an empty view.
				if (UtilClass.vWall.equalsIgnoreCase("GRID")) {
					// For example, first visible position 0 with the first cell's top at -12 px
					// returns true, so the swipe scrolls the grid instead of starting a refresh.
					return grid.getFirstVisiblePosition() > 0
							|| (grid.getChildAt(0) != null
							&& grid.getChildAt(0).getTop() < 0);
				} else {
					return list.getFirstVisiblePosition() > 0
							|| (list.getChildAt(0) != null
							&& list.getChildAt(0).getTop() < 0);
				}
			}
		});


		// initControls needs grid, list, swipeLayout, ll_no_result and the mode icons already
		// found above; branding then colors header views of the same layout.
		initControls(layoutview);
		branding(layoutview);
		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Video Wall");
		return layoutview;
	}
	
	/**
	 * Runs when the host handles the configuration change itself instead of being recreated; the
	 * layout is inflated again inside the existing root so the column count matches the new
	 * orientation. On tablets the host's list is hidden first.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(((MainHome_Activity) m_activity).util.isTablet){
			((MainHome_Activity) m_activity).setListVisibility(false);
		}

		LayoutInflater inflater = LayoutInflater.from(m_activity);
		// getView() is the root returned by onCreateView, which must be a ViewGroup for this cast.
		populateViewForOrientation(inflater, (ViewGroup)getView());
	}
	
	/**
	 * Repeats the setup of onCreateView on a fresh copy of the layout added to the existing root,
	 * and reassigns the view fields so click handlers and the scroll-up check act on the new
	 * views. Unlike onCreateView it also wires tv_addNew and sets no content descriptions.
	 */
	private void populateViewForOrientation(LayoutInflater inflater,
											ViewGroup viewGroup) {
		// removeAllViewsInLayout drops the old children without requesting a layout pass;
		// inflating with viewGroup as root then attaches the new tree to it.
		viewGroup.removeAllViewsInLayout();
		View subView = inflater
				.inflate(R.layout.pw_activity_grid, viewGroup);

		homebtn = (ImageView) m_activity
				.findViewById(ws.e2m.main.R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}

		homebtn.setOnClickListener(this);
		tv_addNew = (TextView) subView
				.findViewById(ws.e2m.main.R.id.tv_addNew);
		tv_addNew.setOnClickListener(this);
		txt_topHeading = (TextView) m_activity
				.findViewById(ws.e2m.main.R.id.txt_topHeading);
		txt_topHeading.setVisibility(View.VISIBLE);
		LinearLayout includeHeader = (LinearLayout) subView
				.findViewById(ws.e2m.main.R.id.ll_main_pw_grid);
		((MainHome_Activity) m_activity)
				.setBackground(includeHeader);
		list_grid_header = (TextView) subView.findViewById(ws.e2m.main.R.id.tv_section_title);

		activity = (MainHome_Activity) m_activity;
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) m_activity).util.currentevents.eventID,
						String.valueOf(17)));
		activity.databaseHandler.close();

		btn_right = (ImageView) m_activity	.findViewById(R.id.btn_right3);
		btn_right.setImageResource(ws.e2m.main.R.drawable.btn_right_video_camera);
		// As in onCreateView, the upload button is shown only when the user holds the matching app
		// privilege; onResume applies that check again.
		btn_right.setVisibility(View.GONE);
		if (activity.databaseHandler.hasAppPrivilege(
				"201805222", util.currentevents.eventID,
				util.user.userID))
			btn_right.setVisibility(ImageView.VISIBLE);
		btn_right.setOnClickListener(this);
		bell_rell = (RelativeLayout) m_activity	.findViewById(R.id.bell_rell);
		((MainHome_Activity) m_activity).setNotificationStatus();

		btn_filter1 = (ImageView) subView.findViewById(R.id.btn_filter1);
		btn_filter1.setVisibility(View.VISIBLE);
		btn_filter1.setOnClickListener(this);

		filterGrid = (ImageView) subView.findViewById(R.id.iv_change_grid);
		filterList = (ImageView) subView.findViewById(R.id.iv_change_list);
		filterList.setOnClickListener(this);
		filterGrid.setOnClickListener(this);

		ll_no_result = (LinearLayout) subView.findViewById(R.id.ll_no_result);
		swipeLayout = (GeneralSwipeRefreshLayout) subView.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		grid = (GridView) subView.findViewById(R.id.grid);
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			grid.setNumColumns(5);
		} else {
			grid.setNumColumns(3);
		}
		list = (ListView) subView.findViewById(R.id.list);
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				if (UtilClass.vWall.equalsIgnoreCase("GRID")) {
					return grid.getFirstVisiblePosition() > 0
							|| (grid.getChildAt(0) != null
							&& grid.getChildAt(0).getTop() < 0);
				} else {
					return list.getFirstVisiblePosition() > 0
							|| (list.getChildAt(0) != null
							&& list.getChildAt(0).getTop() < 0);
				}
			}
		});

		// Loads the data into the new grid and list, then colors the new header.
		initControls(subView);
		branding(subView);
		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Video Wall");
	}
	
	/**
	 * Undoes part of what onResume sets on the host: the notification layout goes back to 0 and
	 * the bell is hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		bell_rell.setVisibility(View.GONE);
	}

	/**
	 * Online, runs RefreshTask and reloads from the local database when it reports completion;
	 * offline, reloads from the database at once.
	 */
	public void init() {
		if (UtilClass.isNetworkAvailable(activity)) {
			RefreshTask task = new RefreshTask(activity, new ProcessTask() {
				@Override
				public void completeTask() {
					// The task may complete after the fragment has left its activity; isAdded
					// skips the reload then, since initControls touches views and the host.
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						initControls(layoutview);
					}
				}
			}, false, "2");

			task.execute();
		} else {
			initControls(layoutview);
		}

	}

	/**
	 * Hides the host header's upload and filter buttons when the screen stops; onResume shows them
	 * again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		btn_right.setVisibility(View.GONE);
		btn_filter1.setVisibility(View.GONE);
	}

	/**
	 * Sets the Fragment class's private mChildFragmentManager field to null through reflection. If
	 * no field of that name exists or it cannot be written, the checked exception is rethrown as a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Opens UploadVideoConditionFragment: on tablets through startTabletListFragmentAdd on the
	 * host, on phones through startFragment with this fragment as the caller. Does nothing when
	 * the host or its util is missing.
	 */
	private void uploadVideo() {
		if (m_activity != null && ((MainHome_Activity) this.m_activity).util != null) {
			UploadVideoConditionFragment onLine = new UploadVideoConditionFragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(
						(MainHome_Activity) m_activity, onLine,
						"RecordVideoFragment", false, null, null);
			}else{
				((MainHome_Activity) m_activity).util.startFragment(this,
						onLine, "RecordVideoFragment", true);
			}
		}
	}

	/**
	 * Handles the host's home and upload buttons and this layout's filter and mode icons. The two
	 * mode icons swap, so only the icon for the other mode shows. Switching sets both inGrid and
	 * the static UtilClass.vWall, so onResume and later instances keep the mode; no reload is
	 * needed since both adapters already hold thisPhGList.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_filter1:
				openFilterDialog();
				break;
			case R.id.btn_home:
				((MainHome_Activity) m_activity).toggle();
				break;
			case R.id.btn_right3:
				uploadVideo();
				break;
			case R.id.iv_change_grid:
				filterGrid.setVisibility(View.GONE);
				filterList.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
				inGrid = true;
				UtilClass.vWall = "GRID";

				break;
			case R.id.iv_change_list:
				filterGrid.setVisibility(View.VISIBLE);
				filterList.setVisibility(View.GONE);
				grid.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				inGrid = false;
				UtilClass.vWall = "LIST";
				
				
				break;
		}

	}

	/**
	 * Applies the event's branding colors: top bar color to the header, font color to the title
	 * container and title, header bar color to the section header row. The view must contain all
	 * four ids.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout includeHeader = (RelativeLayout) view
				.findViewById(ws.e2m.main.R.id.include_header);
		includeHeader
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		RelativeLayout rlCircle = (RelativeLayout) view
				.findViewById(ws.e2m.main.R.id.rl_title_container);
		rlCircle.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());


		TextView textView = (TextView) view
				.findViewById(ws.e2m.main.R.id.tv_title);
		textView.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());
		RelativeLayout layheading = (RelativeLayout) view
				.findViewById(ws.e2m.main.R.id.include_list_grid_header);
		layheading.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getHeaderBar());
	}

	/**
	 * Each time the screen returns, restores what onPause and onStop undid: notification state,
	 * fullscreen window flags (FLAG_FULLSCREEN added, FLAG_FORCE_NOT_FULLSCREEN cleared so it
	 * cannot override), the sliding menu opening from anywhere on screen, and the host footer.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();
		((MainHome_Activity) m_activity).setNotificationLayout(28);
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		((MainHome_Activity) m_activity).include_footer
				.setVisibility(View.VISIBLE);

		// The mode comes from UtilClass.vWall, not inGrid, so a mode picked in another instance is
		// honored.
		if (UtilClass.vWall.equalsIgnoreCase("GRID")) {
			grid.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			filterGrid.setVisibility(View.GONE);
			filterList.setVisibility(View.VISIBLE);
		} else {
			grid.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			filterGrid.setVisibility(View.VISIBLE);
			filterList.setVisibility(View.GONE);
		}

		// The privilege check runs again because onStop hid the button.
		btn_right.setVisibility(View.GONE);
		if (activity.databaseHandler.hasAppPrivilege(
				"201805222", util.currentevents.eventID,
				util.user.userID))
			btn_right.setVisibility(ImageView.VISIBLE);

		btn_filter1.setVisibility(View.VISIBLE);
	}

	/**
	 * Reloads the category list and the videos of the selected category from the local database,
	 * refills the shared lists in place and builds new grid and list adapters over thisPhGList.
	 * Returns at once when the fragment is not attached.
	 */
	private void initControls(View currentView) {
		if (m_activity == null) {
			return;
		}
		String category;
		activity.databaseHandler.open();
		videoCatList = new ArrayList<LayoutChild>();
		ArrayList<LayoutChild> layoutData = activity.databaseHandler
				.getMultipleLayoutChild(
						((MainHome_Activity) m_activity).util.currentevents.eventID,
						"35", null);
		if (layoutData != null && !layoutData.isEmpty()) {
			for (LayoutChild layoutChild : layoutData) {
				if (layoutChild == null
						|| layoutChild.value
								.equalsIgnoreCase(UtilClass.NO_VIDEO_CATEGORY)) {
					continue;
				}
				videoCatList.add(layoutChild);
			}
		}
		// Present lists are cleared rather than replaced; the capacity hint only sizes a first
		// allocation.
		if (mHeaderNames == null) {
            if (videoCatList == null || videoCatList.isEmpty()) {
                mHeaderNames = new ArrayList<String>();
            } else {
                mHeaderNames = new ArrayList<String>(videoCatList.size());
            }
		} else {
			mHeaderNames.clear();
		}
		if (mHeaderPositions == null) {
			mHeaderPositions = new ArrayList<Integer>();
		} else {
			mHeaderPositions.clear();
		}
		if (thisPhGList == null) {
			thisPhGList = new ArrayList<VideoG>();
		} else {
			thisPhGList.clear();
		}

		// The key "-1" means all categories and queries with an empty category. For example key
		// "-1" queries with "" and labels the header and every video "All"; any other key queries
		// that category and uses its name from getPhotoCategoryName, which is null when the key is
		// not in videoCatList.
		if (!activity.util.selectedVideoCategory
				.equalsIgnoreCase("-1"))
			category = activity.util.selectedVideoCategory;
		else
			category = "";

		ArrayList<VideoG> vGList = activity.databaseHandler
				.getAllVideoG(activity.util.currentevents.eventID,
						null, category, "");

		if (activity.util.selectedVideoCategory
				.equalsIgnoreCase("-1"))
			mHeaderNames.add("All");
		else
			mHeaderNames.add(getPhotoCategoryName(activity.util.selectedVideoCategory));

		// Header position 0 is added only when videos exist, so an empty result yields no Section
		// while mHeaderNames still holds one name, keeping mHeaderNames.get(0) below valid.
		if (vGList != null && !vGList.isEmpty()) {
			for (int i = 0; i < vGList.size(); i++) {
				if (activity.util.selectedVideoCategory
						.equalsIgnoreCase("-1"))
					vGList.get(i).categoryName = "All";
				else
					vGList.get(i).categoryName = getPhotoCategoryName(activity.util.selectedVideoCategory);
			}
			thisPhGList.addAll(vGList);
			mHeaderPositions.add(0);
			int previousPositions = vGList.size();
		}

		activity.databaseHandler.close();
		if (sections == null) {
			sections = new ArrayList<Section>();
		} else {
			sections.clear();
		}
		mAdapter = new ImageAdapter(m_activity, thisPhGList);

		// Each Section pairs an item position in mAdapter with the title shown before it; here
		// that is at most one header at position 0.
		for (int i = 0; i < mHeaderPositions.size(); i++) {
			sections.add(new Section(mHeaderPositions.get(i), mHeaderNames
					.get(i)));
		}

		// The sectioned adapter wraps mAdapter and inserts header cells from pw_grid_item_header,
		// tinted with the branding header bar color.
		simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
				m_activity, mAdapter, ws.e2m.main.R.layout.pw_grid_item_header,
				ws.e2m.main.R.id.header_layout,
				ws.e2m.main.R.id.imgheader,
				activity.util.currentevents.Branding.getHeaderBar());
		simpleSectionedGridAdapter.setGridView(grid);
		simpleSectionedGridAdapter.setSections(sections
				.toArray(new Section[0]));
		grid.setAdapter(simpleSectionedGridAdapter);
		list_grid_header.setText(mHeaderNames.get(0));

		listAdapter = new VideoListAdapter(thisPhGList, m_activity, options,imageLoader);

		// With no videos the swipe container and the header row are hidden and the no-result view
		// is shown; the mode icons swap as in onClick.
		if (UtilClass.vWall.equalsIgnoreCase("GRID")) {
			grid.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			if (thisPhGList.isEmpty()) {
				swipeLayout.setVisibility(View.GONE);
				((RelativeLayout) currentView.findViewById(R.id.include_list_grid_header))
						.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
			filterGrid.setVisibility(View.GONE);
			filterList.setVisibility(View.VISIBLE);
		} else {
			grid.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			if (thisPhGList.isEmpty()) {
				swipeLayout.setVisibility(View.GONE);
				((RelativeLayout) currentView.findViewById(R.id.include_list_grid_header))
						.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
			filterGrid.setVisibility(View.VISIBLE);
			filterList.setVisibility(View.GONE);
		}

		list.setAdapter(listAdapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling pauses work only on platform versions below Honeycomb; every other scroll state
		// resumes it.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				setPauseWork(true);
		} else {
			setPauseWork(false);
		}
	}

	protected boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();

	/**
	 * Sets the flag under mPauseWorkLock; clearing it also calls notifyAll, waking any thread
	 * waiting on that lock.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Opens the file in an external player: FileProvider turns the path into a content URI under
	 * the given authority, read permission is granted to the receiver, and the type is video/mp4.
	 * A failure to start an activity, such as no player installed, shows a toast; getUriForFile
	 * sits outside the try, so its exceptions reach the caller.
	 */
	public void playVideo(String filepath) {
		System.out.println("Video File : " + filepath);
		Uri uri = FileProvider.getUriForFile(m_activity, "ws.e2m.modernteacher.provider", new File(filepath));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "video/mp4");
		try {
			startActivity(intent);
		}catch(Exception e) {
			Toast.makeText(m_activity, R.string.no_compatible_player_found, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Position in thisPhGList of the last tapped cell, set by the cell's click listener.
	 */
	private int selectedVideoIndex = 0;
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// After the storage permission is granted, the item at the remembered index is rebuilt
		// from the wrapped item adapter and its click is run again. That index is taken from
		// thisPhGList, which the item adapter uses without header cells, so the two match.
		if (requestCode == PERMISSION_INT_STORAGE &&
				grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Permission granted: repeat the click on the selected video
			View view = mAdapter.getView(selectedVideoIndex, null, null);
			view.performClick();
		}
	}

	/**
	 * Item adapter behind the sectioned grid. It holds the caller's list object itself, so
	 * clearing thisPhGList changes its count; getItem returns null and ids are positions.
	 */
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<VideoG> videoGList;

		public ImageAdapter(Context c, ArrayList<VideoG> videoGList) {
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.videoGList = videoGList;
		}

		@Override
		public int getCount() {
			return videoGList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				// if it's not recycled, inflate a new item view
				view = mInflater.inflate(ws.e2m.main.R.layout.vw_grid_item,
						parent, false);
			} else {
				view = convertView;
			}

			// image and iv_play go through ViewHolder's cache; the other children are looked up on
			// every bind.
			ImageView imageView = ViewHolder.get(view, ws.e2m.main.R.id.image);
			ImageView iv_play = ViewHolder.get(view, ws.e2m.main.R.id.iv_play);
			ProgressBar progressBar = (ProgressBar) view.findViewById(ws.e2m.main.R.id.loading);
			TextView txvideotitle = (TextView) view.findViewById(ws.e2m.main.R.id.txt_vw_title);
			LinearLayout ll_show_process = (LinearLayout) view.findViewById(ws.e2m.main.R.id.ll_loading);
			final VideoG video = videoGList.get(position);
			txvideotitle.setText(video.caption);
			try {

					// Glide loads the thumbnail from video.filepath, center-cropped with a
					// placeholder and cross-fade; on a recycled view the new request replaces the
					// earlier one for that ImageView.
					Glide.with(m_activity).load(video.filepath)
							.centerCrop()
							.placeholder(R.drawable.image_placeholder)
							.crossFade()
							.into(imageView);

				// A tap on the thumbnail opens the video's page (like, comment, play), as the photo
				// wall's grid opens a photo's; a tap elsewhere on the cell plays the video.
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						bundle.putString("CATEGORY", video.category);
						bundle.putString("INSTANCEID", video.ID);
						bundle.putString("CATEGORYNAME", getPhotoCategoryName(video.category));
						PH_VideoPagerFragment f = new PH_VideoPagerFragment();
						f.setArguments(bundle);
						if (((MainHome_Activity) m_activity).util.isTablet)
							((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, f, "mPH_VideoPagerFragment", false, null, null);
						else
							((MainHome_Activity) m_activity).util.startFragment(VideoWallGrid_Fragment.this, f, "mPH_VideoPagerFragment", true);
					}
				});

				// A tap on the cell plays the video from local storage. When the storage
				// permission check does not pass, nothing more happens here.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						String filepath = video.filepath;
						// indexOf returns the first equal element, so the index is the tapped
						// position when the list holds no duplicates.
						selectedVideoIndex = videoGList.indexOf(video);
						String filename;
						if(filepath.contains("_thumb.")){
							filename = filepath.substring(0, filepath.indexOf("_thumb."))+".mp4";
						}
						filepath = filepath.substring(filepath.lastIndexOf('.'));
						if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),
								VideoWallGrid_Fragment.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								PERMISSION_INT_STORAGE,
								getString(R.string.permission_storage_title),
								getString(R.string.permission_storage_msg))) {

							// The local file is caption + ".mp4" inside the directory setDirpath
							// returns for "Video" + eventID + "_" + ID. For example eventID "12",
							// ID "7" and caption "Intro" give setDirpath("Video12_7") +
							// "/Intro.mp4".
							filename = video.caption+".mp4";
							String basepath = UtilClass.getInstance().setDirpath("Video"+video.eventID+"_"+video.ID);
							basepath=basepath+"/";
							System.out.println("assest: "+basepath+filename);
							file = new File(basepath+filename);

							if (file.exists()) {

								playVideo(file.getPath());
							} else {
								// A missing file is fetched with VideoDownloadTask when online;
								// its callback plays the path in the field file if the fragment is
								// still added, ignoring any exception. Offline, a toast is shown.
								if (UtilClass.isNetworkAvailable(m_activity)) {

									VideoDownloadTask task = new VideoDownloadTask(
											m_activity, video, new ProcessTask() {
										@Override
										public void completeTask() {
											if (isAdded()) {
												try {
													playVideo(file.getPath());
												} catch (Exception e) {
												}
											}
										}
									});
									task.execute();
								} else {
									Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					}
				});
				MyApplication.setGATracking(m_activity, "Video Wall", "Download Video", "", null);

			} catch (Exception e) {

				// Any exception while binding is printed and the cell is returned partly bound.
				e.printStackTrace();
			}

			return view;
		}
	}

	/**
	 * Scans videoCatList in order for the first entry whose key matches case-insensitively and
	 * returns its name; null when the list is empty or nothing matches. For example key "ab"
	 * matches an entry with key "AB".
	 */
	private String getPhotoCategoryName(String selectedVideoCategory) {
		String categoryName = null;
		if (videoCatList == null || videoCatList.isEmpty())
			return categoryName;

		for (int i = 0; i < videoCatList.size(); i++) {
			LayoutChild lc = videoCatList.get(i);
			if (selectedVideoCategory.equalsIgnoreCase(lc.key)) {
				categoryName = lc.value;
				break;
			}
		}
		return categoryName;
	}

	/**
	 * Builds and shows the category filter dialog. Choosing a row stores its key in
	 * activity.util.selectedVideoCategory, so later reloads by initControls keep the filter, then
	 * refills thisPhGList and builds new adapters as initControls does, but takes the grid-or-list
	 * choice from inGrid.
	 */
	void openFilterDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(m_activity);

		LayoutInflater li = m_activity.getLayoutInflater();
		// dialog view
		final View v = li.inflate(ws.e2m.main.R.layout.filter_dialog, null);
		adb.setView(v);
		final ListView lv = (ListView) v.findViewById(ws.e2m.main.R.id.listView);
		// button
		final Button btn = (Button) v
				.findViewById(ws.e2m.main.R.id.btn_csdialog_cancel);
		// Button, bottom line, title and separator all take the branding font color.
		btn.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());

		// lines color
		View view_bottom = v
				.findViewById(ws.e2m.main.R.id.view_bottom);
		view_bottom
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());

		// title color
		final TextView tv_title = (TextView) v
				.findViewById(ws.e2m.main.R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());
		View view_sep = v.findViewById(ws.e2m.main.R.id.view_sep);
		view_sep.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Negative positions are ignored before the adapter is read.
				if (position <= -1)
					return;
				// dialog is the field set below by adb.create(), so the listener dismisses
				// whichever dialog is current.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				LayoutChild lc = (LayoutChild) lv.getAdapter().getItem(
						position);
				if (lc == null)
					return;
				selectedfilterIndex = position;
				activity.util.selectedVideoCategory = lc.key;

				// A specific category: a null query result clears all lists, installs an empty
				// grid adapter and shows no_record; any other result, even empty, rebuilds grid
				// and list with lc.value as the header name.
				if (!lc.key
						.equalsIgnoreCase("-1")) {
					activity.databaseHandler.open();

					ArrayList<VideoG> vGList = activity.databaseHandler
							.getAllVideoG(
									activity.util.currentevents.eventID,
									null, lc.key, "");

					activity.databaseHandler.close();
					if (vGList != null) {
						if (mHeaderNames != null)
							mHeaderNames.clear();
						if (thisPhGList != null)
							thisPhGList.clear();
						if (mHeaderPositions != null)
							mHeaderPositions.clear();
						if (sections != null)
							sections.clear();

						mHeaderNames.add(lc.value);
						if (vGList != null && !vGList.isEmpty()) {
							for (int i = 0; i < vGList.size(); i++) {
								vGList.get(i).categoryName = lc.value;

							}
							thisPhGList.addAll(vGList);
							mHeaderPositions.add(0);
							int previousPositions = vGList.size();
						}
						mAdapter = new ImageAdapter(
								m_activity, thisPhGList);

						if (inGrid) {
							grid.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
						} else {
							grid.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
						}

						for (int i = 0; i < mHeaderPositions.size(); i++) {
							sections.add(new Section(mHeaderPositions
									.get(i), mHeaderNames.get(i)));
						}

						simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
								m_activity, mAdapter,
								ws.e2m.main.R.layout.pw_grid_item_header,
								ws.e2m.main.R.id.header_layout,
								ws.e2m.main.R.id.imgheader,
								activity.util.currentevents.Branding
										.getHeaderBar());
						simpleSectionedGridAdapter.setGridView(grid);
						simpleSectionedGridAdapter
								.setSections(sections.toArray(new Section[0]));
						grid.setAdapter(simpleSectionedGridAdapter);
						list_grid_header.setText(mHeaderNames.get(0));
						listAdapter = new VideoListAdapter(
								thisPhGList, m_activity, options,
								imageLoader);
						list.setAdapter(listAdapter);
					} else {
						if (mHeaderNames != null)
							mHeaderNames.clear();
						if (thisPhGList != null)
							thisPhGList.clear();
						if (mHeaderPositions != null)
							mHeaderPositions.clear();
						if (sections != null)
							sections.clear();

						mAdapter = new ImageAdapter(
								m_activity, thisPhGList);
						simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
								m_activity, mAdapter,
								ws.e2m.main.R.layout.pw_grid_item_header,
								ws.e2m.main.R.id.header_layout,
								ws.e2m.main.R.id.imgheader,
								activity.util.currentevents.Branding
										.getHeaderBar());
						simpleSectionedGridAdapter.setGridView(grid);
						simpleSectionedGridAdapter
								.setSections(sections.toArray(new Section[0]));
						grid.setAdapter(simpleSectionedGridAdapter);

						Toast.makeText(
								m_activity,
								R.string.no_record,
								Toast.LENGTH_LONG).show();
					}
				} else {
					// The "All" row: every video of the event is queried with an empty category
					// and labeled "All".
					activity.databaseHandler.open();
					if (mHeaderNames != null)
						mHeaderNames.clear();
					if (thisPhGList != null)
						thisPhGList.clear();
					if (mHeaderPositions != null)
						mHeaderPositions.clear();
					if (sections != null)
						sections.clear();
					ArrayList<VideoG> vGList = activity.databaseHandler
							.getAllVideoG(
									activity.util.currentevents.eventID,
									null, "", "");
					if (activity.util.selectedVideoCategory
							.equalsIgnoreCase("-1"))
						mHeaderNames.add("All");
					else
						mHeaderNames.add(getPhotoCategoryName(activity.util.selectedVideoCategory));

					if (vGList != null && !vGList.isEmpty()) {
						for (int i = 0; i < vGList.size(); i++) {
							if (activity.util.selectedVideoCategory
									.equalsIgnoreCase("-1"))
								vGList.get(i).categoryName = "All";
							else
								vGList.get(i).categoryName = getPhotoCategoryName(activity.util.selectedVideoCategory);
						}
						thisPhGList.addAll(vGList);
						mHeaderPositions.add(0);
						int previousPositions = vGList.size();
					}
					activity.databaseHandler.close();
					mAdapter = new ImageAdapter(
							m_activity, thisPhGList);

					for (int i = 0; i < mHeaderPositions.size(); i++) {
						sections.add(new Section(mHeaderPositions
								.get(i), mHeaderNames.get(i)));
					}
					if (inGrid) {
						grid.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
					} else {
						grid.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
					}

					simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
							m_activity, mAdapter,
							ws.e2m.main.R.layout.pw_grid_item_header,
							ws.e2m.main.R.id.header_layout,
							ws.e2m.main.R.id.imgheader,
							activity.util.currentevents.Branding
									.getHeaderBar());
					simpleSectionedGridAdapter.setGridView(grid);
					simpleSectionedGridAdapter
							.setSections(sections.toArray(new Section[0]));
					grid.setAdapter(simpleSectionedGridAdapter);

					list_grid_header.setText(mHeaderNames.get(0));
					listAdapter = new VideoListAdapter(thisPhGList,
							m_activity, options, imageLoader);
					list.setAdapter(listAdapter);
				}
			}
		});

		// cancel
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		tv_title.setText("Filter by Category");

		// Rows are "All" with key "-1" plus each category from videoCatList that has at least one
		// video; the database is opened and closed once per category for that check.
		final ArrayList<LayoutChild> catList = new ArrayList<LayoutChild>();

		LayoutChild item = new LayoutChild();
		item.key = "-1";
		item.value = "All";
		catList.add(item);
		if (videoCatList != null && !videoCatList.isEmpty()) {
			for (int i = 0; i < videoCatList.size(); i++) {
				LayoutChild tempChild = videoCatList.get(i);
				LayoutChild cd = new LayoutChild();
				activity.databaseHandler.open();
				ArrayList<VideoG> vGList = activity.databaseHandler
						.getAllVideoG(
								activity.util.currentevents.eventID,
								null,
								videoCatList.get(i).key,
								"");
				activity.databaseHandler.close();

				if (vGList == null || vGList.size() <= 0) {
					continue;
				}

				cd.key = tempChild.key;
				cd.value = tempChild.value;
				catList.add(cd);
			}
		}

		// Rows are sorted by lowercase name, so "All" takes its alphabetical place rather than the
		// top. For example "Music", "arts" and "All" sort as "All", "arts", "Music", since "all" <
		// "arts" < "music".
		Collections.sort(catList, new Comparator<Object>() {
			@SuppressLint("DefaultLocale")
			@Override
		    public int compare(Object a, Object b) {
		        LayoutChild ch1 = (LayoutChild)a;
		        LayoutChild ch2 = (LayoutChild)b;
		        String at = ((ch1.value.toLowerCase()));
		        String bt = ((ch2.value.toLowerCase()));
		        return at.compareTo(bt);
		    }
		});

		FilterAdapter fadapter = new FilterAdapter(VideoWallGrid_Fragment.this,
				android.R.layout.simple_list_item_single_choice, catList);

		lv.setAdapter(fadapter);
		// The stored index is applied to the newly sorted rows, so the checked row is whichever
		// sits at that position in this list.
		if (this.selectedfilterIndex > -1)
			lv.setItemChecked(this.selectedfilterIndex, true);

		dialog = adb.create();

		// More than one row means at least one category has videos; otherwise only "All" exists,
		// the dialog is not shown and no_cat_record is toasted.
		if (lv.getCount() > 1) {
			dialog.show();
			// Posted so the sizes are read on a later pass of the main loop, after show. The
			// window height becomes title + list + button + twice the button's top and bottom
			// padding + 20 px; for example 60 + 400 + (100 + 2×10 + 2×10) + 20 = 620 px.
			new Handler().post(new Runnable() {
				public void run() {
					int tvHeight = tv_title.getHeight();
					int heightLv = (lv.getHeight());

					int heightButton = btn.getHeight();
					int paddingTop = btn.getTotalPaddingTop() * 2;
					int paddingBottom = btn.getTotalPaddingBottom() * 2;

					int heightlast = heightButton + paddingTop + paddingBottom;
					int heightTotal = tvHeight + heightLv + heightlast + 20;

					dialog.getWindow().setLayout(
							WindowManager.LayoutParams.WRAP_CONTENT,
							heightTotal);
				}
			});

		} else {
			Toast.makeText(m_activity, R.string.no_cat_record,
							Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Swipe-to-refresh handler: online, the spinner is stopped at once and init runs the sync, and
	 * an exception from init also stops it. Offline, a no-network toast is shown and the spinner
	 * stopped.
	 */
	@Override
	public void onRefresh() {
		if(UtilClass.isNetworkAvailable(m_activity)){
			try {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				init();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		}else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}
}
