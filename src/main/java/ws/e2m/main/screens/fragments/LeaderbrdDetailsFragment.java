/*
 * Shows one attendee's score card: a header row with rank, name, photo and points taken from the
 * fragment arguments, a horizontal bar sized by those points against the top score, and a
 * pinned-header list of that user's activity counts and earned badges read from the local
 * database. onAttach stores the host activity, which onCreate and onCreateView then cast to
 * MainHome_Activity. onCreateView reads the arguments first, then loads the list, then sizes the
 * bar, then applies the event branding colours. Tapping the header row opens either the signed-in
 * user's own profile or that attendee's detail screen.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.LeaderDetailAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.LeaderChild;
import ws.e2m.main.models.Leaders;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class LeaderbrdDetailsFragment extends Fragment implements ChangeBrand {

	private AmazingListView listView;
	private TextView tv_topheading, tv_Score, tv_Name, sno;
	private View id_bar;
	private ImageView homebtn, img_Logo;
	private RelativeLayout leaderLayout;
	private LinearLayout ll_points;
	private UtilClass util = UtilClass.getInstance();
	private EventBranding ev;
	/**
	 * These argument-backed values start empty so later steps still run when a key is missing;
	 * drawScorecardLayout reads an empty point as 0 points.
	 */
	private String point = "", userId = "", userImage = "", userName = "",
			position = "";
	private ArrayList<Leaders> leaderList = null;
	/**
	 * displayWidth is the usable screen width in pixels; fullWidth is that width minus a fixed dp
	 * margin, so it is the bar width a top score would fill.
	 */
	private int displayWidth, fullWidth;
	/**
	 * Top score from the "TOPSCORE" argument and the divisor of the bar width; it stays 0 when
	 * that argument is absent.
	 */
	private int MAXVALUE;
	Activity m_activity;
	DataBaseHandler dbHandler;
	DisplayImageOptions options;
	public AppPreferences pref;
	private ImageLoader imageLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the casts to MainHome_Activity in onCreate, onCreateView and the click
		// handlers, which all run after attachment.
		m_activity = activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Options for the user photo: a placeholder on an empty URI or a failed load, disk and
		// memory caching, power-of-two downsampling, RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The singleton loader is set up here, before onCreateView calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) m_activity));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View rootView = inflater.inflate(R.layout.leader_boarddetails_e2m,
				container, false);
		Bundle args = getArguments();
		ev = util.currentevents.Branding;
		listView = (AmazingListView) rootView.findViewById(R.id.listview);
		// The heading and the home button are found in the activity's layout, not in rootView, so
		// these are the host's shared toolbar views.
		tv_topheading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		tv_topheading.setText("Score Card");
		
		RelativeLayout rl_scoreCare = (RelativeLayout) rootView.findViewById(R.id.rl_main_leaderboard_details);
		((MainHome_Activity) m_activity).setBackground(rl_scoreCare);

		homebtn = (ImageView) m_activity
				.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else{
			homebtn.setVisibility(View.GONE);
		}

		leaderLayout = (RelativeLayout) rootView
				.findViewById(R.id.include_leader);
		img_Logo = (ImageView) rootView.findViewById(R.id.id_image);
		tv_Score = (TextView) rootView.findViewById(R.id.tvScore);
		tv_Name = (TextView) rootView.findViewById(R.id.tvName);
		id_bar = rootView.findViewById(R.id.id_bar);
		sno = (TextView) rootView.findViewById(R.id.sno);

		id_bar.setBackgroundColor(ev.getHeaderBar());

		ll_points = (LinearLayout) rootView.findViewById(R.id.ll_points);

		dbHandler = DataBaseHandler.getInstance(m_activity);
		DisplayMetrics dMetrics = new DisplayMetrics();
		m_activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dMetrics);
		if (util.isTablet) {
			// Tablets keep two thirds of the width, e.g. 1200 px gives 1200 - 400 = 800 px.
			displayWidth = dMetrics.widthPixels
					- (2 * dMetrics.widthPixels / 6);
		} else {
			displayWidth = dMetrics.widthPixels;
		}

		if (args != null) {
			if (args.containsKey("POINTS")) {
				point = args.getString("POINTS");
				tv_Score.setText(point);
			}

			if (args.containsKey("USERID")) {
				userId = args.getString("USERID");
			}
			if (args.containsKey("USERIMAGE")) {
				userImage = args.getString("USERIMAGE");
				// An empty URL skips the loader and shows the placeholder directly.
				if (userImage.length() > 0) {

					imageLoader.displayImage(userImage, img_Logo, options);

				} else {
					img_Logo.setImageResource(R.drawable.no_speaker_attende);
				}

			}
			if (args.containsKey("USERNAME")) {
				userName = args.getString("USERNAME");
				tv_Name.setText(userName);
			}
			if (args.containsKey("POSITION")) {
				position = args.getString("POSITION");
				sno.setText(position);
			}
			if (args.containsKey("TOPSCORE")) {
				// A non-numeric TOPSCORE makes parseInt throw NumberFormatException, which aborts
				// onCreateView.
				MAXVALUE = Integer.parseInt(args.getString("TOPSCORE")
						.toString());
			}
		}
		
		// Runs after USERID is read because the query filters on it, and after leaderLayout is
		// found because it attaches the click listener there.
		getDetailsData();

		// Runs only after POINTS and TOPSCORE have been read, since the bar width depends on both.
		drawScorecardLayout(displayWidth);

		MyApplication.setScreenNameGa((MainHome_Activity) m_activity,UtilClass.CURRENT_EVENT_NAME_GA+": "+"Score Card");
		branding(rootView);
		return rootView;
	}

	/**
	 * Array adapter that renders each Leaders entry as a points_layout row of action name and
	 * count, reusing rows through a ViewHolder stored in the view's tag.
	 */
	class PointsAdapter extends ArrayAdapter<Leaders> {
		private ArrayList<Leaders> object;
		private Fragment fragment;
		private Activity context;

		public PointsAdapter(Fragment fragment, int textViewResourceId,
				ArrayList<Leaders> objects) {
			super(fragment.getActivity(), textViewResourceId, objects);
			object = objects;
			this.fragment = fragment;
			this.context = fragment.getActivity();

		}



		@Override
		public View getView(final int position, View convertView, ViewGroup par) {
			ViewHolder holder = null;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Badge rows (prefixed with "#") are not rendered by this adapter
			if (!object.get(position).ActionName.startsWith("#")) {
				if (convertView == null) {
					holder = new ViewHolder();

					// Action and count text take the event branding font colour only when a row is
					// first inflated; recycled rows keep it.
					convertView = inflater.inflate(R.layout.points_layout, null);

					holder.tvAction = (TextView) convertView
							.findViewById(R.id.action);
					holder.tvPoints = (TextView) convertView
							.findViewById(R.id.points);
					((TextView) convertView.findViewById(R.id.action))
							.setTextColor(util.currentevents.Branding.getFont());
					((TextView) convertView.findViewById(R.id.points))
							.setTextColor(util.currentevents.Branding.getFont());

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.tvPoints.setText(object.get(position).ActionCount);
				holder.tvAction.setText(object.get(position).ActionName);

			}
			// For badge rows the incoming convertView is returned as given.
			return convertView;
		}

		private class ViewHolder {

			TextView tvAction, tvPoints;

		}

	}

	/**
	 * Opens the database, fetches this user's rows for the current event, closes it, and sorts the
	 * rows into two groups for LeaderDetailAdapter.
	 */
	private void getDetailsData() {
		leaderList = new ArrayList<Leaders>();
		dbHandler = DataBaseHandler.getInstance(m_activity);
		dbHandler.open();
		leaderList = dbHandler.getLeaders(util.currentevents.eventID, userId);
		dbHandler.close();
		if (leaderList != null && !leaderList.isEmpty()) {
			List<Pair<String, List<LeaderChild>>> groupList = new ArrayList<Pair<String, List<LeaderChild>>>();
			List<LeaderChild> strings1 = new ArrayList<LeaderChild>();
			List<LeaderChild> strings2 = new ArrayList<LeaderChild>();
			for (int i = 0; i < leaderList.size(); i++) {
				Leaders EData = leaderList.get(i);
				// Entries starting with "#" hold a packed list of earned badges
				if (leaderList.get(i).ActionName.startsWith("#")) {
					String total = leaderList.get(i).ActionName.substring(1);
					System.out.println("Total String == " + total);
					// Splits on the literal "|*@#*|". Each piece must contain "-", or
					// partsString[1] throws. Example: "#3-Explorer:gold|*@#*|1-Speaker" yields
					// children (Explorer, 3) and (Speaker, 1).
					String[] totalStArray = total.split("\\|\\*\\@\\#\\*\\|");

					for (int j = 0; j < totalStArray.length; j++) {
						String logoString = totalStArray[j];
						String[] partsString = logoString.split("-");
						String actionCount = partsString[0].toString();
						System.out.println("actionCount == " + actionCount);
						String actionName = partsString[1];
						String[] partNameString = actionName.split("\\-");
						// Only the text before the first ':' becomes the badge name.
						String actionNameSt = partNameString[0].split("\\:")[0];
						System.out.println("actionNameSt == " + actionNameSt);
						
						LeaderChild leaderChild = new LeaderChild();
						leaderChild.childName = String.valueOf(actionNameSt);
						leaderChild.childCount = String.valueOf(actionCount);
						strings2.add(leaderChild);
					}

				} else {
					// Any row without the "#" prefix becomes one App Activities child, with its
					// name and count copied as they are.
					LeaderChild leaderChild = new LeaderChild();
					leaderChild.childName = String.valueOf(leaderList.get(i).ActionName);
					leaderChild.childCount = String.valueOf(leaderList.get(i).ActionCount);
					strings1.add(leaderChild);
				}
			}
			// The group order is fixed, with App Activities first, and both groups are added even
			// when one is empty.
			groupList.add(new Pair<String, List<LeaderChild>>("App Activities",
					strings1));
			groupList.add(new Pair<String, List<LeaderChild>>("Badges Earned",
					strings2));

			// The header is inflated against listView for layout params but not attached, then
			// handed to the list as its pinned header.
			View headerView = LayoutInflater.from(m_activity).inflate(
					R.layout.leadheaderlayout, listView, false);
			listView.setPinnedHeaderView(headerView);
			LeaderDetailAdapter adapter = new LeaderDetailAdapter(m_activity,
					groupList);
			listView.setAdapter(adapter);
			
			// The listener is set only when rows exist, so with no rows a tap on the header row
			// does nothing.
			leaderLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("InstanceId", userId);
					// Looks up the full attendee record by userId; when none is found, a toast is
					// shown and nothing opens.
					Attendee attendee = ((MainHome_Activity) m_activity).util
							.getAttendeDetail(userId, dbHandler);
					if (attendee != null) {
						((MainHome_Activity) m_activity).currentAttendee = attendee;
						// A non-blank signed-in user ID that matches userId, ignoring case, opens
						// MyProfileFragment instead of the attendee detail.
						if (((MainHome_Activity) m_activity).util.user != null
								&& ((MainHome_Activity) m_activity).util.user.userID
										.trim().length() > 0
								&& ((MainHome_Activity) m_activity).util.user.userID
										.equalsIgnoreCase(userId)) {

							// On tablets the whole back stack is popped before the detail pane is
							// shown; phones push the new fragment on top of this one.
							if (((MainHome_Activity) m_activity).util.isTablet) {
								((MainHome_Activity) m_activity)
										.getSupportFragmentManager()
										.popBackStack(
												null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
								((MainHome_Activity) m_activity).util
										.startTabletDetailsFragment(
												(MainHome_Activity) m_activity,
												new MyProfileFragment(),
												"MyProfileFragment", true, true);
							} else {
								((MainHome_Activity) m_activity).util
										.startFragment(
												LeaderbrdDetailsFragment.this,
												new MyProfileFragment(),
												"MyProfileFragment");
							}

						} else {
							Fragment fragment = new AttendesDetail_Fragment();
							if (((MainHome_Activity) m_activity).util.isTablet) {
								((MainHome_Activity) m_activity)
										.getSupportFragmentManager()
										.popBackStack(
												null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
								((MainHome_Activity) m_activity).util
										.startTabletDetailsFragment(
												(MainHome_Activity) m_activity,
												fragment,
												"AttendesDetail_Fragment", true, true);
							} else {
								((MainHome_Activity) m_activity).util
										.startFragment(
												LeaderbrdDetailsFragment.this,
												fragment,
												"AttendesDetail_Fragment");
							}
						}
					} else {
						Toast.makeText((MainHome_Activity) m_activity,R.string.no_attendee,Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	@Override
	public void branding(View v) {
		EventBranding bd = util.currentevents.Branding;
		v.findViewById(R.id.include_header).setBackgroundColor(
				bd.getTopBar());
		m_activity.findViewById(R.id.include_header)
				.setBackgroundColor(bd.getTopBar());

		tv_Name.setTextColor(bd.getFont());
		ll_points.setBackgroundColor(bd.getTopBar());

		// This call replaces the colour set just above, so the points strip ends with the
		// header-bar colour.
		ll_points.setBackgroundColor(bd.getHeaderBar());

		// Tablets leave the home button's visibility and click handling as set elsewhere.
		if (util.isTablet) {
		} else {
			if (UtilClass.isShowSlidingSideMenu) {
				homebtn.setVisibility(View.VISIBLE);
			} else{
				homebtn.setVisibility(View.GONE);
			}
			homebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MainHome_Activity) m_activity).toggle();
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dMetrics = new DisplayMetrics();
		m_activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dMetrics);
		displayWidth = dMetrics.widthPixels;
		drawScorecardLayout(displayWidth);
	}

	/**
	 * The bar width is the user's points scaled against the top score over the usable width. With
	 * point "50", MAXVALUE 200 and fullWidth 600 px, the bar is 150 px wide. When point is still ""
	 * because no "POINTS" argument was given, the points are taken as 0.
	 */
	private void drawScorecardLayout(int displayWidth) {
		if (util.isTablet) {
			// Tablets reserve 120 dp and phones 135 dp beside the bar; the bar height is fixed at
			// 40 dp and its width is truncated to whole pixels.
			fullWidth = displayWidth - dpToPx(120);
		} else {
			fullWidth = displayWidth - dpToPx(135);
		}
		// Bar width is the user's score relative to the top score
		double widthvalue = ((double) (point.length() > 0 ? Integer.parseInt(point) : 0) * (double) fullWidth)
				/ (double) MAXVALUE;

		System.out
				.println("--------------" + widthvalue);

		LinearLayout.LayoutParams params = new
		 LinearLayout.LayoutParams((int) widthvalue,
		 dpToPx(40));

		id_bar.setLayoutParams(params);
	}

	/**
	 * Uses the system-wide display density and truncates, e.g. 135 dp at density 2.75 gives
	 * 371.25, so 371 px.
	 */
	public int dpToPx(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		int px = (int) (dp * density);
		return px;
	}

	@Override
	public void onDetach() {
		// Only the superclass runs here, and m_activity still refers to the detached activity.
		super.onDetach();
	}
}
