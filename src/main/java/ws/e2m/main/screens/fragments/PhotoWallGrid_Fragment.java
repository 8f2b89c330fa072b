/*
 * Shows the photo wall for the current event. Photos are read through the host activity's database
 * handler and displayed either as a sectioned grid (ImageAdapter wrapped in
 * SimpleSectionedGridAdapter) or as a list (Photo_List_Adapter). The static UtilClass.pWall holds
 * which of the two is visible. initControls rebuilds the category list, the photo list, the
 * section data and both adapters. It runs on view creation, after a configuration-change
 * re-inflate, and after pull-to-refresh through init; the filter dialog repeats the same rebuild
 * inline. The chosen category lives in activity.util.selectedPhotoCategory, where "-1" means all
 * categories.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.FilterAdapter;
import ws.e2m.main.adapters.Photo_List_Adapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialogFrag;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The fragment is its own click, scroll and refresh listener, and also implements ChangeBrand so
 * branding colours can be reapplied to a given view.
 */
public class PhotoWallGrid_Fragment extends Fragment implements View.OnClickListener,ChangeBrand, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Stored in onAttach and cast to MainHome_Activity throughout, so hosting this fragment in any
	 * other activity fails with ClassCastException.
	 */
	Activity m_activity;
	private View layoutview;
	private ImageView filterList;
	private ImageView filterGrid;
	private ImageView homebtn, btn_right;
	private ImageView btn_filter1;
	private TextView txt_topHeading;
	private TextView tv_addNew;
	private RelativeLayout bell_rell;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * The same object as m_activity, but only assigned in onCreateView, so init and initControls
	 * depend on the view having been created first.
	 */
	MainHome_Activity activity;
	ImageAdapter mAdapter;
	private GridView grid;
	private ListView list;
	private TextView list_grid_header;
	/**
	 * mHeaderNames and mHeaderPositions are parallel: entry j gives the title and adapter position
	 * of section j. A name is always added, but position 0 only when photos exist, so the names
	 * list can be one longer.
	 */
	private ArrayList<String> mHeaderNames;
	private ArrayList<Integer> mHeaderPositions;
	/**
	 * The single backing list shared by both adapters; it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<PhotoG> thisPhGList;
	LinearLayout ll_photowall_filter;
	LinearLayout ll_no_result;
	SimpleSectionedGridAdapter simpleSectionedGridAdapter;

	private final int PERMISSION_INT_CAMERA = 3213;
	private final int PERMISSION_INT_STORAGE = 3214;

	/**
	 * Rebuilt from mHeaderPositions and mHeaderNames before each new sectioned adapter is created.
	 */
	private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();

	/**
	 * Created once on first upload and then reused for later uploads.
	 */
	private CSDialogFrag lDialog = null;
	private GeneralSwipeRefreshLayout swipeLayout;
	public AppPreferences pref;

	/**
	 * Row position last picked in the filter dialog, used to pre-check that row when the dialog is
	 * reopened; because the rows are rebuilt each time, it marks a position rather than a
	 * category.
	 */
	int selectedfilterIndex = 0;
	/**
	 * Categories for the event minus NO_PHOTO_CATEGORY, rebuilt by initControls and used for name
	 * lookups and the filter dialog rows.
	 */
	ArrayList<LayoutChild> photoCatList = new ArrayList<LayoutChild>();
	private boolean inGrid = true;
	private boolean isSingleItemDetailsView = false;
	HashMap<String, String> filterKeyMap;
	/**
	 * Guarded by mPauseWorkLock; setPauseWork is the only writer.
	 */
	protected boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();
	Photo_List_Adapter mPhotolistadapter;
	/**
	 * The filter dialog currently shown, kept in a field so the row click and Cancel handlers can
	 * dismiss it.
	 */
	AlertDialog dialog;

	/**
	 * Runs before onCreate, which already casts m_activity, so the reference must be stored here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Display settings for the universal image loader, handed to Photo_List_Adapter; the
		// RGB_565 config and power-of-two sampling reduce bitmap memory, and noimage covers both
		// empty and failed URIs.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The loader must be initialised before any display call, so it is done here, ahead of
		// onCreateView building the list adapter.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
	}

	/**
	 * Builds the fragment view and also adjusts views owned by the activity (home, camera and bell
	 * buttons, top heading) before initControls fills the adapters.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		ImageTransform.thePic = null;
		layoutview = inflater.inflate(R.layout.pw_activity_grid, container, false);

		// The home button is in the activity's layout, not this fragment's, so it is looked up on
		// m_activity; its visibility follows UtilClass.isShowSlidingSideMenu.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		list_grid_header = (TextView) layoutview.findViewById(R.id.tv_section_title);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
      } else {
			homebtn.setVisibility(View.GONE);
      }

		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

		activity = (MainHome_Activity) m_activity;
		LinearLayout mainLayout = (LinearLayout) layoutview.findViewById(R.id.ll_main_pw_grid);
		((MainHome_Activity) m_activity).setBackground(mainLayout);

		// Open and close bracket the caption query; the arguments are passed as given.
		activity.databaseHandler.open();

		String listCaption = activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(16));
		txt_topHeading.setText(listCaption);
		
		activity.databaseHandler.close();

		btn_right = (ImageView) m_activity.findViewById(R.id.btn_right3);
		btn_right.setImageResource(R.drawable.btn_camera);
		btn_right.setContentDescription("Upload Photo");
		
		// Hidden by default and shown only when hasAppPrivilege returns true for the current event
		// and user; onResume repeats this because onStop hides it.
		btn_right.setVisibility(View.GONE);

		if (activity.databaseHandler.hasAppPrivilege("201805217", activity.util.currentevents.eventID, activity.util.user.userID))
			btn_right.setVisibility(View.VISIBLE);

		btn_right.setOnClickListener(this);
		btn_filter1 = (ImageView) layoutview.findViewById(R.id.btn_filter1);
		btn_filter1.setContentDescription("Filter");
		btn_filter1.setVisibility(View.VISIBLE);

		btn_filter1.setOnClickListener(this);

		// Kept so onPause can hide the activity's bell layout when leaving this screen.
		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);

		((MainHome_Activity) m_activity).setNotificationStatus();

		filterGrid = (ImageView) layoutview.findViewById(R.id.iv_change_grid);
		filterGrid.setContentDescription("Grid view");
		filterList = (ImageView) layoutview.findViewById(R.id.iv_change_list);
		filterList.setContentDescription("List view");

		filterList.setOnClickListener(this);
		filterGrid.setOnClickListener(this);
		ll_no_result = (LinearLayout) layoutview.findViewById(R.id.ll_no_result);

		swipeLayout = (GeneralSwipeRefreshLayout) layoutview.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);

		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		grid = (GridView) layoutview.findViewById(R.id.grid);

		// 5 columns in landscape, 3 in portrait
		int columns = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 5 : 3;

		grid.setNumColumns(columns);

		list = (ListView) layoutview.findViewById(R.id.list);

		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				boolean canScroll = true;
				// Tells the swipe layout whether the visible view (grid or list, chosen by
				// UtilClass.pWall) can still scroll up; pull-to-refresh starts only when this
				// returns false. A missing first child counts as at the top, so an empty adapter
				// can be refreshed.
				if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
					canScroll = (grid.getFirstVisiblePosition() > 0 || (grid.getChildAt(0) != null && grid.getChildAt(0).getTop() < 0));
				} else {
					canScroll = (list.getFirstVisiblePosition() > 0 || (list.getChildAt(0) != null && list.getChildAt(0).getTop() < 0));
				}
				return canScroll;
			}
		});

		// On tablets this fragment's own copy of the header is hidden.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			layoutview.findViewById(R.id.include_header).setVisibility(View.GONE);
		}

		// initControls reads swipeLayout, grid, list, the toggle icons, list_grid_header and
		// ll_no_result, so it must run after all of them are assigned above.
		initControls(layoutview);

		branding(layoutview);
		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Photo Wall");
		return layoutview;
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the whole view inside the existing root so the new orientation gets a fresh
		// layout and the 5-or-3 column count is recomputed.
		populateViewForOrientation(LayoutInflater.from(m_activity), (ViewGroup) getView());
	}

	/**
	 * Repeats onCreateView's setup step for step against a layout inflated into the existing root;
	 * changes to one setup need making in the other.
	 */
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
		viewGroup.removeAllViewsInLayout();
		// With a non-null root, inflate attaches the layout and returns the root itself, so
		// subview is viewGroup.
		View subview = inflater.inflate(R.layout.pw_activity_grid, viewGroup);

		ImageTransform.thePic = null;
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		list_grid_header = (TextView) subview.findViewById(R.id.tv_section_title);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
      } else {
			homebtn.setVisibility(View.GONE);
      }

		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

		activity = (MainHome_Activity) m_activity;
		LinearLayout mainLayout = (LinearLayout) subview.findViewById(R.id.ll_main_pw_grid);
		((MainHome_Activity) m_activity).setBackground(mainLayout);

		activity.databaseHandler.open();

		
		String listCaption = activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(16));
		txt_topHeading.setText(listCaption);
		
		activity.databaseHandler.close();

		btn_right = (ImageView) m_activity.findViewById(R.id.btn_right3);
		btn_right.setImageResource(R.drawable.btn_camera);

		
		btn_right.setVisibility(View.GONE);

		if (activity.databaseHandler.hasAppPrivilege("201805217", activity.util.currentevents.eventID, activity.util.user.userID))
			btn_right.setVisibility(View.VISIBLE);

		btn_right.setOnClickListener(this);
		btn_filter1 = (ImageView) subview.findViewById(R.id.btn_filter1);

		btn_filter1.setVisibility(View.VISIBLE);

		btn_filter1.setOnClickListener(this);

		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);

		((MainHome_Activity) m_activity).setNotificationStatus();

		filterGrid = (ImageView) subview.findViewById(R.id.iv_change_grid);
		filterList = (ImageView) subview.findViewById(R.id.iv_change_list);

		filterList.setOnClickListener(this);
		filterGrid.setOnClickListener(this);
		ll_no_result = (LinearLayout) subview.findViewById(R.id.ll_no_result);

		swipeLayout = (GeneralSwipeRefreshLayout) subview.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);

		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		grid = (GridView) subview.findViewById(R.id.grid);

		// 5 columns in landscape, 3 in portrait
		int columns = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 5 : 3;

		grid.setNumColumns(columns);

		list = (ListView) subview.findViewById(R.id.list);

		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				boolean canScroll = true;
				if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
					canScroll = (grid.getFirstVisiblePosition() > 0 || (grid.getChildAt(0) != null && grid.getChildAt(0).getTop() < 0));
				} else {
					canScroll = (list.getFirstVisiblePosition() > 0 || (list.getChildAt(0) != null && list.getChildAt(0).getTop() < 0));
				}
				return canScroll;
			}
		});

		if (((MainHome_Activity) m_activity).util.isTablet) {
			subview.findViewById(R.id.include_header).setVisibility(View.GONE);
		}

		initControls(subview);

		branding(subview);

		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Photo Wall");

	}

	/**
	 * Hides the activity's bell layout and resets its notification layout to 0; onResume sets it
	 * again on return.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		// Notification cnt set -------------------------
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		// -----------------------------------------------
	}
	
	/**
	 * Reapplies the camera-button privilege check and the grid or list choice, since onStop hid
	 * the buttons and UtilClass.pWall is read fresh each time.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();
		((MainHome_Activity) m_activity).setNotificationLayout(28);
		
		btn_right.setVisibility(View.GONE);

		if (activity.databaseHandler.hasAppPrivilege("201805217", activity.util.currentevents.eventID, activity.util.user.userID))
			btn_right.setVisibility(View.VISIBLE);

		activity.setNotificationStatus();
		if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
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
		btn_filter1.setVisibility(View.VISIBLE);
	}

	// ---------------------------------------------------
	public void init() {
		if (UtilClass.isNetworkAvailable(activity)) {

			new RefreshTask(activity, new ProcessTask() {
				public void completeTask() {
					if (isAdded()) {
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						initControls(layoutview);
					}
				}
			}, false, "2").execute();
		} else {
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);

			initControls(layoutview);
		}

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * The camera button lives in the activity's toolbar, so it is hidden here to keep it off the
	 * next screen; onResume shows it again.
	 */
	@Override
	public void onStop() {
		super.onStop();

		btn_right.setVisibility(View.GONE);
		btn_filter1.setVisibility(View.GONE);
	}

	// ---------------------------------------------------
	private void uploadPhotoVideo() {
		((MainHome_Activity) m_activity).setCurrentFragment(this);
		if (lDialog == null) {
			lDialog = new CSDialogFrag();
		}
		Bundle bundle = new Bundle();
		bundle.putString("KeyDialogType", "Upload Photo");
		lDialog.setArguments(bundle);
		lDialog.show(getFragmentManager(), "MediaUploadDialog");
	}

	// ---------------------------------------------------
	@Override
	public void onClick(View v) {
		// The grid/list toggles write UtilClass.pWall, which initControls, onResume and the filter
		// dialog all read, so the choice survives rebuilds.
		switch (v.getId()) {
		case R.id.iv_change_grid:
			filterGrid.setVisibility(View.GONE);
			filterList.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);
			inGrid = true;
			UtilClass.pWall = "GRID";
			break;
		case R.id.iv_change_list:
			filterGrid.setVisibility(View.VISIBLE);
			filterList.setVisibility(View.GONE);
			grid.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			inGrid = false;
			UtilClass.pWall = "LIST";
			break;
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
		case R.id.btn_right3:
			uploadPhotoVideo();
			break;
		case R.id.btn_filter1:
			openFilterDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Colours the fragment's header, the activity's header, the title row and the section header
	 * bar from the current event's branding; any missing id here throws NullPointerException.
	 */
	@Override
	public void branding(View v) {
		RelativeLayout include_header = (RelativeLayout) v.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		RelativeLayout header_main = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		header_main.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		RelativeLayout include_header_title = (RelativeLayout) v.findViewById(R.id.rl_title_container);
		include_header_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		RelativeLayout include_list_grid_header = (RelativeLayout) v.findViewById(R.id.include_list_grid_header);
		include_list_grid_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());

	}

	/**
	 * Rebuilds all wall data from the database. It fills photoCatList, loads the photos for the
	 * selected category, tags each with a display category name, builds one section, then creates
	 * fresh grid and list adapters over thisPhGList. Returns early before onAttach.
	 */
	private void initControls(View v) {
		if(m_activity == null) 	return;

		photoCatList = new ArrayList<LayoutChild>();

		activity.databaseHandler.open();
		ArrayList<LayoutChild> layoutChildList = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) m_activity).util.currentevents.eventID,
				"31", null);

		// Null rows are skipped, and rows whose value equals NO_PHOTO_CATEGORY (ignoring case) are
		// dropped.
		if (layoutChildList != null && !layoutChildList.isEmpty()) {
			for (LayoutChild phObj : layoutChildList) {
				if (phObj != null) {
					if (!phObj.value.equalsIgnoreCase(UtilClass.NO_PHOTO_CATEGORY)) {
						photoCatList.add(phObj);
					}
				} else {
					continue;
				}
			}
		}

		// The lists are cleared in place when they already exist, so anything still holding them
		// sees the new contents.
		if (mHeaderNames == null) {
			if (photoCatList != null && !photoCatList.isEmpty()) {

				mHeaderNames = new ArrayList<String>(photoCatList.size());
			} else {
				mHeaderNames = new ArrayList<String>();
			}
		} else {
			mHeaderNames.clear();
		}

		if (mHeaderPositions == null)
			mHeaderPositions = new ArrayList<Integer>();
		else
			mHeaderPositions.clear();

		if (thisPhGList == null)
			thisPhGList = new ArrayList<PhotoG>();
		else
			thisPhGList.clear();


		// catID stays empty when the selection is "-1"; otherwise the selected key is passed to
		// getAllPhotoG.
		String catID = "";
		if (!activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
			catID = activity.util.selectedPhotoCategory;
		}

		ArrayList<PhotoG> thisPartPhotos = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, catID, "");
		// The header is "All" or the looked-up category name, which is null when the selected key
		// is not in photoCatList.
		if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
			mHeaderNames.add("All");
		} else {
			mHeaderNames.add(getPhotoCategoryName(activity.util.selectedPhotoCategory));
		}
		// Example: category "12" named "Speakers" with 7 photos: each photo gets categoryName
		// "Speakers", the list holds 7 items and mHeaderPositions is [0], giving one section
		// "Speakers" at 0. With no photos, no section is added but the header text is still set.
		if (thisPartPhotos != null && !thisPartPhotos.isEmpty()) {
			for (int k = 0; k < thisPartPhotos.size(); k++) {
				if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
					thisPartPhotos.get(k).categoryName = "All";
				} else {
					thisPartPhotos.get(k).categoryName = getPhotoCategoryName(activity.util.selectedPhotoCategory);
				}
			}

			thisPhGList.addAll(thisPartPhotos);
			mHeaderPositions.add(0);
		}
		activity.databaseHandler.close();

		if (sections == null)
			sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
		else
			sections.clear();

		mAdapter = new ImageAdapter(m_activity, thisPhGList);

		// Bounded by mHeaderPositions, since mHeaderNames may hold one extra name when there are
		// no photos.
		for (int j = 0; j < mHeaderPositions.size(); j++) {
			sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(j), mHeaderNames.get(j)));
		}
		simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(m_activity, mAdapter, R.layout.pw_grid_item_header, R.id.header_layout,
				R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
		simpleSectionedGridAdapter.setGridView(grid);
		SimpleSectionedGridAdapter.Section[] dummy1 = new SimpleSectionedGridAdapter.Section[sections.size()];
		simpleSectionedGridAdapter.setSections(sections.toArray(dummy1));
		grid.setAdapter(simpleSectionedGridAdapter);
		// Safe because exactly one name is always added above.
		list_grid_header.setText(mHeaderNames.get(0));

		mPhotolistadapter = new Photo_List_Adapter(thisPhGList, m_activity, options, imageLoader, this);
		RelativeLayout include_list_grid_header = (RelativeLayout) v.findViewById(R.id.include_list_grid_header);

		// Both containers are shown first and hidden again only when the list is empty, in which
		// case ll_no_result is shown instead.
		swipeLayout.setVisibility(View.VISIBLE);
		include_list_grid_header.setVisibility(View.VISIBLE);
		if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
			grid.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			if (thisPhGList.isEmpty()) {
				swipeLayout.setVisibility(View.GONE);
				include_list_grid_header.setVisibility(View.GONE);

				ll_no_result.setVisibility(View.VISIBLE);
			}

			filterGrid.setVisibility(View.GONE);
			filterList.setVisibility(View.VISIBLE);
		} else {
			grid.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			if (thisPhGList.isEmpty()) {
				swipeLayout.setVisibility(View.GONE);
				include_list_grid_header.setVisibility(View.GONE);

				ll_no_result.setVisibility(View.VISIBLE);
			}
			filterGrid.setVisibility(View.VISIBLE);
			filterList.setVisibility(View.GONE);

		}

		list.setAdapter(mPhotolistadapter);
	}

	/**
	 * Linear search of photoCatList by key, ignoring case; the first match's value is returned, or
	 * null when nothing matches or the list is empty.
	 */
	private String getPhotoCategoryName(String selectedPhotoCategory) {
		String photoCatName = null;

		if (photoCatList != null && !photoCatList.isEmpty()) {
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild photoCat = photoCatList.get(i);
				if (selectedPhotoCategory.equalsIgnoreCase(photoCat.key)) {
					photoCatName = photoCat.value;
					break;
				}
			}
		}
		return photoCatName;
	}


	/**
	 * Caches child views per item view in a SparseArray stored as the view's tag. Only the first
	 * lookup of each id calls findViewById. A view already tagged with some other object fails on
	 * the cast, and a wrong T fails at the caller.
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
	 * Grid cells over the shared thisPhGList reference; the count follows that list as it is
	 * refilled.
	 */
	private class ImageAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
		ArrayList<PhotoG> photoGList;

		public ImageAdapter(Context c, ArrayList<PhotoG> photoGList)
        {
			mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.photoGList = photoGList;
		}

		@Override
		public int getCount()
        {
			return photoGList.size();
		}

		public Object getItem(int position)
        {
			return null;
		}

		public long getItemId(int position)
        {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
        {
			// Recycled cells are reused; new ones inflate without attaching, since the grid
			// attaches them itself.
			if (convertView == null)
            {
				convertView = mInflater.inflate(R.layout.pw_grid_item, parent, false);
			}
			
			final ImageView image = ViewHolder.get(convertView, R.id.image);

			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
			LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

			final PhotoG phg = photoGList.get(position);
			try {
				String url = phg.filepath;

                // Glide binds the load to the activity's lifecycle, shows the placeholder while
                // loading, and center-crops into the cell.
                Glide.with(m_activity).load(url).centerCrop().placeholder(R.drawable.image_placeholder).crossFade().into(image);

				// A tap opens PH_ImagePagerFragment with the photo's category, ID, caption and
				// resolved category name (null when not found). Tablets add it beside the list;
				// phones start it from this fragment.
				image.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Bundle bundle = new Bundle();
						bundle.putString("CATEGORY", phg.category);
						bundle.putString("INSTANCEID", phg.ID);
						bundle.putString("TITLE", phg.caption);
						bundle.putString("CATEGORYNAME", getPhotoCategoryName(phg.category));


						System.out.println("photoInstncID: " + phg.ID);
						PH_ImagePagerFragment f = new PH_ImagePagerFragment();
						f.setArguments(bundle);

						MyApplication.setGATracking(activity, "Photo Wall", phg.caption, "Photo Viewed", null);
						
						if (((MainHome_Activity) m_activity).util.isTablet) {
							((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(
									((MainHome_Activity) m_activity), f, "mPH_ImagePagerFragment", false, null, null);
						} else {
							((MainHome_Activity) m_activity).util.startFragment(PhotoWallGrid_Fragment.this, f,
									"mPH_ImagePagerFragment", true);
						}

					}
				});

			} catch (Exception e) {
				// Any exception while binding is only printed; the cell is still returned so the
				// grid keeps working.
				e.printStackTrace();
			}
			return convertView;
		}

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{

	}

	/**
	 * A fling pauses work only below Honeycomb; every other state clears the pause. On newer APIs
	 * a fling leaves the flag unchanged until the next idle or touch-scroll state.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				setPauseWork(true);
			}
		} else {
			setPauseWork(false);
		}
	}

	/**
	 * Sets the flag under the lock; clearing it also calls notifyAll, so any thread waiting on
	 * mPauseWorkLock wakes and rechecks.
	 */
	public void setPauseWork(boolean pauseWork)
	{
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * Builds a category filter dialog. Its rows are "All" plus each category that has at least one
	 * photo (one query per category), sorted by name. Picking a row stores the choice and rebuilds
	 * the adapters inline, the same way initControls does.
	 */
	void openFilterDialog()
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(m_activity);
		LayoutInflater inflater = m_activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.filter_dialog, null);
		dialogBuilder.setView(dialogView);

		final ListView lv = (ListView) dialogView.findViewById(R.id.listView);

		Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_csdialog_cancel);
		btn_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		dialogView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		dialogView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position; the dialog is closed before the rebuild.
				if (arg2 > -1) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();

					LayoutChild item = (LayoutChild) lv.getAdapter().getItem(arg2);
					if (item != null) {
						selectedfilterIndex = arg2;
						activity.util.selectedPhotoCategory = item.key;
						// A specific category: its photos are queried directly. A null result
						// clears everything, installs an empty grid adapter and shows a "no
						// record" toast.
						if (!item.key.equalsIgnoreCase("-1")) {

							activity.databaseHandler.open();
							ArrayList<PhotoG> photos = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, item.key, "");
							activity.databaseHandler.close();
							if(photos != null)
							{
								if (mHeaderNames != null)
									mHeaderNames.clear();
								if (thisPhGList != null)
									thisPhGList.clear();
								if (mHeaderPositions != null)
									mHeaderPositions.clear();
								if (sections != null)
									sections.clear();
								mHeaderNames.add(item.value);
								// Example: item "Booth" with 4 photos: each gets categoryName
								// "Booth", the list holds 4 items and the single section "Booth"
								// starts at 0.
								if (photos != null && !photos.isEmpty()) {
									for (int k = 0; k < photos.size(); k++) {
										photos.get(k).categoryName = item.value;
									}
									thisPhGList.addAll(photos);
									mHeaderPositions.add(0);
								}
								mAdapter = new ImageAdapter(m_activity, thisPhGList);

								if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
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

								for (int l = 0; l < mHeaderPositions.size(); l++) {
									sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(l), mHeaderNames.get(l)));
								}
								simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(m_activity, mAdapter, R.layout.pw_grid_item_header,
										R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
								simpleSectionedGridAdapter.setGridView(grid);
								SimpleSectionedGridAdapter.Section[] dummy1 = new SimpleSectionedGridAdapter.Section[sections.size()];
								simpleSectionedGridAdapter.setSections(sections.toArray(dummy1));
								grid.setAdapter(simpleSectionedGridAdapter);
								list_grid_header.setText(mHeaderNames.get(0));

								mPhotolistadapter = new Photo_List_Adapter(thisPhGList, m_activity, options, imageLoader, PhotoWallGrid_Fragment.this);
								list.setAdapter(mPhotolistadapter);

							}else{
								if (mHeaderNames != null)
									mHeaderNames.clear();
								if (thisPhGList != null)
									thisPhGList.clear();
								if (mHeaderPositions != null)
									mHeaderPositions.clear();
								if (sections != null)
									sections.clear();
								mAdapter = new ImageAdapter(m_activity, thisPhGList);
								simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(m_activity, mAdapter, R.layout.pw_grid_item_header,
										R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
								simpleSectionedGridAdapter.setGridView(grid);
								SimpleSectionedGridAdapter.Section[] dummy1 = new SimpleSectionedGridAdapter.Section[sections.size()];
								simpleSectionedGridAdapter.setSections(sections.toArray(dummy1));
								grid.setAdapter(simpleSectionedGridAdapter);
								Toast.makeText(m_activity, R.string.no_record, Toast.LENGTH_LONG).show();
							}
						}
						else{
							// The "All" row: selectedPhotoCategory was just set to this key, which
							// matched "-1", so the header check below always yields "All" here.
							activity.databaseHandler.open();
							if(mHeaderNames!=null)
								mHeaderNames.clear();
							if(thisPhGList!=null)
								thisPhGList.clear();
							if(mHeaderPositions!=null)
								mHeaderPositions.clear();
							if(sections!=null)
								sections.clear();

							// An empty category string is passed here, as initControls does for
							// "-1".
							ArrayList<PhotoG> photos = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, "", "");
							if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
								mHeaderNames.add("All");
							} else {
								mHeaderNames.add(getPhotoCategoryName(activity.util.selectedPhotoCategory));
							}
							if (photos != null && !photos.isEmpty()) {
								for (int k = 0; k < photos.size(); k++) {
									if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
										photos.get(k).categoryName = "All";
									} else {
										photos.get(k).categoryName = getPhotoCategoryName(activity.util.selectedPhotoCategory);
									}
								}

								thisPhGList.addAll(photos);
								mHeaderPositions.add(0);
							}

							activity.databaseHandler.close();

							mAdapter=new ImageAdapter(m_activity, thisPhGList);

							for (int j = 0; j < mHeaderPositions.size(); j++) {
								sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(j), mHeaderNames.get(j)));
							}
							if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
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

							simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(m_activity, mAdapter, R.layout.pw_grid_item_header,
									R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
							simpleSectionedGridAdapter.setGridView(grid);
							SimpleSectionedGridAdapter.Section[] dummy1 = new SimpleSectionedGridAdapter.Section[sections.size()];
							simpleSectionedGridAdapter.setSections(sections.toArray(dummy1));
							grid.setAdapter(simpleSectionedGridAdapter);
							list_grid_header.setText(mHeaderNames.get(0));
							mPhotolistadapter = new Photo_List_Adapter(thisPhGList, m_activity, options, imageLoader, PhotoWallGrid_Fragment.this);
							list.setAdapter(mPhotolistadapter);
						}
					}
				}
			}
		});

		final Button cancelButton = (Button) dialogView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		final TextView filterTitle = (TextView) dialogView.findViewById(R.id.tv_title);
		filterTitle.setText("Filter by Category");
		// This local list hides the ListView field of the same name for the rest of the method.
		ArrayList<LayoutChild> list = new ArrayList<LayoutChild>();
		LayoutChild defFilter = new LayoutChild();
		defFilter.key = "-1";
		defFilter.value = "All";
		list.add(defFilter);
		if(photoCatList==null||photoCatList.isEmpty()){

		} else {
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild photoCat = photoCatList.get(i);
				LayoutChild layoutChild = new LayoutChild();
				activity.databaseHandler.open();
				ArrayList<PhotoG> photos = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, photoCatList.get(i).key, "");
				activity.databaseHandler.close();
				// Categories without photos get no row, so empty categories cannot be picked.
				if(photos == null||photos.size()<=0){
				} else{
					layoutChild.key = photoCat.key;
					layoutChild.value=photoCat.value;
					list.add(layoutChild);
				}

			}
		}


		// Sorts on lowercased values, so "All" is not pinned first. "Activities" sorts above
		// "All", while "Booth" sorts below it. A null value would throw NullPointerException.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				LayoutChild p1 = (LayoutChild) o1;
				LayoutChild p2 = (LayoutChild) o2;
				return p1.value.toLowerCase().compareTo(p2.value.toLowerCase());
			}
		});

		lv.setAdapter(new FilterAdapter(this, android.R.layout.simple_list_item_single_choice, list));

		// Pre-checks the last picked position; initControls does not reset it when the rows
		// change.
		if(selectedfilterIndex > -1){
			lv.setItemChecked(selectedfilterIndex, true);
		}

		dialog = dialogBuilder.create();
		// Shown only when at least one category has photos; with just the "All" row, nothing
		// appears.
		if(lv.getCount() > 1){
			dialog.show();
			// Posting defers the size reads to a later main-thread turn than show(), giving layout
			// a chance to measure the list and button first.
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {

					// Example: list 600, button 96, top padding 12 (24 after doubling), bottom 12
					// (24), title 80: v = 96+24+24+20+80 = 244 and h = 844, so the window becomes
					// 844 px tall with wrapped width.
					int h = lv.getHeight();
					int v = cancelButton.getHeight();
					int p = cancelButton.getTotalPaddingTop()*2;
					int b = cancelButton.getTotalPaddingBottom()*2;
					int textheight = filterTitle.getHeight();
					v=v+p+b+20+textheight;
					h=h+v;
					dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, h);

				}
			});
		}

	}

	/**
	 * Online, init runs, and any exception it throws synchronously only stops the spinner.
	 * Offline, a toast is shown and the spinner is stopped. init checks the network again itself.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(m_activity)) {
			try {

				init();

			} catch (Exception e) {

				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);

			}
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

}
