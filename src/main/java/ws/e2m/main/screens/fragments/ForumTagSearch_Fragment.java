/*
 * Shows the forum posts tagged with one hashtag for the current event, reading them from the local
 * database after a background sync. On view creation the tag is taken from the "HASHTAG" argument,
 * then init either starts a ForumTask when the network is up or fills the list straight from the
 * database. ForumTask's callback starts a RefreshHashTagTask, and that task's callback stops the
 * spinner and calls populateListView, so online the list is filled only after both tasks finish.
 * Pull-to-refresh only re-reads the database and does not run either task.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialWallAdapter;
import ws.e2m.main.asynctask.ForumTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshHashTagTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.HashTagMapping;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ForumTagSearch_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	ImageView homebtn;
	Activity m_activity;
	ListView listview;

	public AppPreferences pref;
	MainHome_Activity activity;
	DisplayImageOptions options;
	private ImageLoader imageLoader;
	private SwipeRefreshLayout swipeLayout;

	String hashTag;
	TextView txt_topHeading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noimage)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		// m_activity is already set here because onAttach runs before onCreate in the fragment
		// lifecycle.
		imageLoader.init(ImageLoaderConfiguration.createDefault(m_activity));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// m_activity stays null for a non-Activity context; every later method casts it to
		// MainHome_Activity, so the host must be that activity.
		if (context instanceof Activity)
			m_activity = (Activity) context;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		((MainHome_Activity) m_activity)
		.adjustFontScale(((MainHome_Activity) m_activity).getResources()
				.getConfiguration());
		
		View v = inflater.inflate(R.layout.faragment_social_wall, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);

		// The home button and title belong to the host activity's layout, not to the inflated
		// view, so they are looked up on the activity.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE : View.GONE);
		homebtn.setOnClickListener(this);

		RelativeLayout rl_main_forum_tag = (RelativeLayout) v
				.findViewById(R.id.rl_main_forum_tag);
		((MainHome_Activity) m_activity).setBackground(rl_main_forum_tag);

		txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);

		Bundle bundle = getArguments();
		// hashTag is set only for a present, non-null, non-empty argument; otherwise it stays
		// null, populateListView skips the mapping query and the list is shown empty.
		if (bundle != null && bundle.containsKey("HASHTAG")) {
			if (bundle.getString("HASHTAG") != null) {
				if (bundle.getString("HASHTAG").length() > 0) {
					hashTag = bundle.getString("HASHTAG");
					txt_topHeading.setText(hashTag);
				}
			}
		}

		activity = (MainHome_Activity) m_activity;
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		listview = (ListView) v.findViewById(R.id.lv_forumlist);
		// init must run after swipeLayout and listview are assigned, because its offline branch
		// calls populateListView, which uses both at once.
		init();

		branding(v);

		return v;
	}

	/**
	 * Runs when ForumTask finishes; it chains a hashtag refresh so that the mapping table is
	 * updated before the list is read.
	 */
	ProcessTask mTaskendcallback = new ProcessTask() {

		@Override
		public void completeTask() {
			if (isAdded()) {
				// Given the same first three arguments as ForumTask, but an empty last argument
				// instead of a last-update time.
				new RefreshHashTagTask(activity, "", activity.databaseHandler,
						new ProcessTask() {
							@Override
							public void completeTask() {
								// isAdded is checked again because the fragment may have been
								// removed while the second task ran, and the views would then be
								// stale.
								if (isAdded()) {
									if (swipeLayout.isRefreshing())
										swipeLayout.setRefreshing(false);

									if (isAdded())
										populateListView();
								}
							}
						}).execute("20", "0", activity.util.currentevents.eventID,
						"");
			}
		}
	};

	public void init() {
		if (UtilClass.isNetworkAvailable(activity)) {
			activity.databaseHandler.open();
			// The stored last-update time for "FORUM" in this event becomes ForumTask's fourth
			// argument.
			String daterange = activity.databaseHandler.getLastUpdateTime(
					"FORUM", activity.util.currentevents.eventID, "0");
			activity.databaseHandler.close();

			String userid = null;
			// Without a user holding a non-blank ID, null goes to ForumTask; otherwise the saved
			// login access token is passed, not the user ID.
			if (activity.util.user != null
					&& !UtilClass.isNullOrBlank(activity.util.user.userID))
				userid = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
						.name());

			ForumTask mTask = new ForumTask(activity, userid,
					activity.databaseHandler, mTaskendcallback);
			mTask.execute("20", "0", activity.util.currentevents.eventID,
					daterange);

		} else {
			// Offline, the list is built only from what was cached by earlier syncs.
			populateListView();
		}
	}

	void populateListView() {
		ArrayList<Forum> adapter = null;
		String instanceids = null;
		activity.databaseHandler.open();
		if (hashTag != null) {
			ArrayList<HashTagMapping> Commentadapter = activity.databaseHandler
					.getHashTagMappingList(
							activity.util.currentevents.eventID, hashTag);
			if (Commentadapter != null) {
				// Builds a comma-separated ID list with no trailing comma: mappings with InstanID
				// "5" and "9" give "5,9". With no mappings instanceids stays null and no forum
				// query runs.
				for (HashTagMapping hashTagMapping : Commentadapter) {
					if (instanceids == null)
						instanceids = hashTagMapping.InstanID;
					else
						instanceids += "," + hashTagMapping.InstanID;
				}
			}
		}

		if (instanceids != null)
			adapter = activity.databaseHandler.getForumByHashTag(
					activity.util.currentevents.eventID, instanceids);

		activity.databaseHandler.close();

		// An empty list takes the place of null so the adapter always receives a list.
		if (adapter == null) {
			adapter = new ArrayList<Forum>(0);
		}

		if (swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);

		final String nameformat = ((MainHome_Activity) m_activity).databaseHandler
				.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
						((MainHome_Activity) m_activity).util.currentevents.eventID);
		SocialWallAdapter socialWallAdapter = new SocialWallAdapter(activity,
				android.R.layout.simple_list_item_1, adapter, nameformat);

		listview.setAdapter(socialWallAdapter);
	}

	/**
	 * Colours both the fragment's own header and the activity's header with the event's top bar
	 * colour.
	 */
	@Override
	public void branding(View v) {
		((RelativeLayout) v.findViewById(R.id.include_header)).setBackgroundColor(
				((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		RelativeLayout rl_title = (RelativeLayout) m_activity
				.findViewById(R.id.include_header);

		rl_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home: {
			((MainHome_Activity) m_activity).toggle();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Online, this only repopulates from the database; any exception thrown while doing so is
		// swallowed and just stops the spinner.
		if (UtilClass.isNetworkAvailable(m_activity)) {

			try {
				populateListView();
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
		try {
			// Sets Fragment's private mChildFragmentManager to null through reflection; if the
			// field is absent or not writable, detaching throws a RuntimeException.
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

}
