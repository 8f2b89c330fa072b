/*
 * Shows the videos of one category of the current event as a list or a grid, and opens a chosen
 * video in an external player. onCreateView reads the category from the arguments and wires the
 * activity's toolbar toggles and the item clicks. init then loads the category's resources from
 * the database into an adapter for the current mode. A tap goes through onShowVideo, which plays a
 * local copy if one exists or downloads it first, and playVideo records the action and launches
 * the player. The isList flag, set before each init call, decides which adapter is built.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.VideoCatListAdapter;
import ws.e2m.main.adapters.VideoLibraryGridAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Video_Category_Fragment extends Fragment implements
		View.OnClickListener,ChangeBrand {
	private LayoutInflater li;
	private View v;

	/**
	 * Each is assigned only from a non-blank argument, so either stays null when the matching
	 * argument is missing or empty.
	 */
	private String catName, catId;

	// UI
	private ListView lv_resrc;
	private VideoCatListAdapter rsAdapter;
	private ArrayList<Resource> resrc_list;
    private GridView grid;
    private VideoLibraryGridAdapter mGridAdapter;
	private TextView tv_title,tv_taplink, tv_webview, txt_topHeading, tv_nodata;

	private ImageView homebtn, filterGrid, filterListVw;
	/**
	 * Captured in onAttach and cast to MainHome_Activity throughout, so the host activity must be
	 * a MainHome_Activity.
	 */
	Activity m_activity;

	public AppPreferences pref;
	String eventID = "";
	String entityTypeID = "";
	String resourceName = "";
	String instanceID = "";
	/**
	 * Path of the most recently tapped video; the download callback reads this field after its
	 * task finishes, so it sees whatever path the latest tap set.
	 */
	File file;
	DataBaseHandler dbHandler;
	boolean isPresentation;

    /**
     * True means the ListView is shown and init builds a VideoCatListAdapter; false means the
     * GridView and a VideoLibraryGridAdapter.
     */
    private boolean isList = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());

		View view = inflater.inflate(R.layout.vid_cat_fragment, container, false);

		// The home button belongs to the activity's toolbar, not this fragment's layout, so its
		// visibility and listener are reset each time the view is created.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
        grid = (GridView) view.findViewById(R.id.grid);

		li = LayoutInflater.from(m_activity);
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		RelativeLayout mainLayout = (RelativeLayout) view
				.findViewById(R.id.rl_main_video_cat);

		((MainHome_Activity) m_activity).setBackground(mainLayout);
        // Both view toggles also live in the activity's toolbar and are shared with other screens,
        // which is why onStop hides them again.
        filterGrid = (ImageView) m_activity.findViewById(R.id.btn_right2);
        filterGrid.setImageResource(R.drawable.video_grid);
        filterGrid.setContentDescription("Grid view");
        filterGrid.setVisibility(View.VISIBLE);

        filterListVw = (ImageView) m_activity.findViewById(R.id.btn_right);
        filterListVw.setImageResource(R.drawable.video_list);
        filterListVw.setContentDescription("List view");
        filterListVw.setVisibility(View.GONE);
		filterListVw.setOnClickListener(this);
        filterGrid.setOnClickListener(this);

		// Read once here and used for the action log in playVideo, while init reads the current
		// event ID again on every call.
		eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
		dbHandler = DataBaseHandler.getInstance(m_activity);
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey(("categoryName"))) {
			if (args.getString("categoryName") != null
					&& args.getString("categoryName").length() > 0) {
				catName = args.getString("categoryName");
			}
			}
			if (args.containsKey(("categoryId"))) {
				if (args.getString("categoryId") != null
						&& args.getString("categoryId").length() > 0) {
					catId = args.getString("categoryId");
				}
			}
			// Checked after categoryId, so a non-blank ID overrides categoryId when both are
			// given.
			if (args.containsKey("ID")) {
				if(!UtilClass.isNullOrBlank(args.getString("ID"))) {
					catId = args.getString("ID");}
			}
		}

		// Shows null text in the heading if no category name was passed.
		txt_topHeading.setText(catName);



	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Resource resource = (Resource) grid.getAdapter().getItem(position);
			onShowVideo(resource);
		}
	});

        lv_resrc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resource resource = (Resource) lv_resrc.getAdapter().getItem(position);
                onShowVideo(resource);
            }
        });

        // The screen always opens in list mode; the flag must be set before init so that init
        // builds the list adapter.
        filterListVw.setVisibility(View.GONE);
        filterGrid.setVisibility(View.VISIBLE);
        grid.setVisibility(View.GONE);
        lv_resrc.setVisibility(View.VISIBLE);
        isList = true;

        init();

		MyApplication.setScreenNameGa((MainHome_Activity) m_activity,
				"Video Category List");
		branding(view);
		return view;
	}

	@Override
	public void onResume() {
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		super.onResume();

		// Only the toolbar toggles follow UtilClass.vlib here; the visible list or grid and isList
		// keep the state set in onCreateView or onClick.
		if (UtilClass.vlib.equalsIgnoreCase("LIST")) {
			filterGrid.setVisibility(View.VISIBLE);
			filterListVw.setVisibility(View.GONE);
		} else {
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides both shared toolbar toggles so they do not stay visible on the next screen.
		filterGrid.setVisibility(View.GONE);
		filterListVw.setVisibility(View.GONE);
	}

	private void init() {

		// The handler is opened just for the query and closed right after, so each init call is
		// one open–query–close cycle.
		dbHandler.open();

		if (resrc_list == null) {
			resrc_list = new ArrayList<Resource>();
		}else {
			resrc_list.clear();
		}

		// The returned list replaces the one just created or cleared, so each call hands a fresh
		// result to the adapter.
		resrc_list = dbHandler.getVideoLibraryByCategory(
                ((MainHome_Activity) m_activity).util.currentevents.eventID,"", catId);
		dbHandler.close();

		// An empty result shows the no-data text; the empty adapter is still set below.
		if (resrc_list.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}

		// Only the adapter for the current mode is rebuilt, so switching modes always goes through
		// init to fill the view that becomes visible.
		if(isList) {
			rsAdapter = new VideoCatListAdapter(this,
					R.layout.row_vid_category, resrc_list);
			lv_resrc.setAdapter(rsAdapter);
		}else {
			mGridAdapter = new VideoLibraryGridAdapter(this, R.layout.vw_grid_item,
					resrc_list);
			grid.setAdapter(mGridAdapter);

		}

	}

	private void onShowVideo(Resource resource ) {
		

		// The URL must contain a '.', otherwise lastIndexOf returns -1 and substring throws.
		String file_extension = resource.resourceURL.substring(
				resource.resourceURL.lastIndexOf('.')).toString();
		

		String temp_file_path = null;

		// Each resource gets its own folder named eventID_resourceId under the directory returned
		// by getCSDirpath.
		temp_file_path = UtilClass.getInstance().getCSDirpath("", m_activity)
				+ resource.eventID + "_" + resource.resourceId + "/";
		

		// For a URL ending in /media/intro.mp4 this gives intro.mp4, the base becomes intro, ext
		// becomes mp4, and the name is rebuilt as intro.mp4 with any whitespace around the
		// extension trimmed.
		String temp_file_name = resource.resourceURL.substring(
				resource.resourceURL.lastIndexOf('/') + 1,
				resource.resourceURL.length());

		temp_file_name = temp_file_name.substring(0, temp_file_name.lastIndexOf('.'));
		
		String ext = resource.resourceURL.substring(resource.resourceURL
				.lastIndexOf(".") + 1);

		temp_file_name = temp_file_name + "." + ext.trim();

		System.out.println("assest: " + temp_file_path + temp_file_name);

		file = new File(temp_file_path + temp_file_name);
		// A copy already on disk is played without any network check.
		if (file.exists()) {
			playVideo(file.getPath(), resource.resourceId);

		} else {
			if (UtilClass.isNetworkAvailable(m_activity)) {
				// On completion, the video plays only if the fragment is still added and the
				// expected file now exists; otherwise nothing happens.
				new ResourceDownloadTask(m_activity, resource,
						new ProcessTask() {

							@Override
							public void completeTask() {
								if (isAdded()) {
									if (file.exists()) {
										playVideo(file.getPath(), resource.resourceId);
									}
								}
							}
						}).execute();
			} else {
				// Without network and without a local copy, only a toast is shown.
				Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT)
						.show();
			}
		}

		System.out
				.println("download video path == " + file.getPath().toString());

	}

	public void playVideo(String mediaFile, String resouce_id) {
		System.out.println("Video File : " + mediaFile);
		// The action is logged only when online, with the resource ID, "9", the user ID, the event
		// ID and "1" as task arguments. Offline, a toast is shown but the video below is still
		// opened.
		if (UtilClass.isNetworkAvailable(m_activity)) {
			new RegisterUserActionTask(m_activity, "", new CompleteTask() {

				@Override
				public void completeTask(Object object) {

				}
			}).execute(
					resouce_id,
					"9",
					((MainHome_Activity) m_activity).util.user.userID,
					eventID, String.valueOf(1));
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT)
					.show();

		}

		Uri videoURI = Uri.fromFile(new File(mediaFile));

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(videoURI, "video/*");
		try {
			m_activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(m_activity,
					R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
        // List toggle: hides itself, shows the grid toggle, swaps to the ListView and re-queries
        // through init.
        case R.id.btn_right:


            filterListVw.setVisibility(View.GONE);
            filterGrid.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
            lv_resrc.setVisibility(View.VISIBLE);
            isList = true;
            init();

            break;
        // Grid toggle: the mirror of the list case, building the grid adapter through init.
        case R.id.btn_right2:
            filterGrid.setVisibility(View.GONE);
            filterListVw.setVisibility(View.VISIBLE);

            lv_resrc.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
            isList = false;
            init();

        default:
			break;
		}
	}



	@Override
	public void branding(View v) {

		// The header inside this fragment's view and the activity's own header are both colored
		// with the event's top-bar color.
		RelativeLayout taskBar = (RelativeLayout) v
				.findViewById(R.id.include_header);
		
		taskBar.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());
		taskBar = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		taskBar.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());
		TextView titletxt = (TextView) v.findViewById(R.id.tv_title);
		
		// The title's background, not its text, takes the branding font color.
		titletxt.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());
	}


	/**
	 * Clears the child fragment manager through reflection so the detached
	 * fragment does not keep a stale one.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// If Fragment no longer declares this field, or it cannot be set, detaching throws a
			// RuntimeException.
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
