/*
 * Shows the current event's contributors in a list read from the local database. The list is
 * filtered live by a search box, reloaded by a pull-to-refresh gesture, and opens a profile screen
 * when an item is tapped. onCreateView reads an optional owner id and the name display format,
 * then assignUiElements wires the views and listeners, branding colours the host header, and
 * initDB loads contributorList and attaches the full-list adapter. Typing builds a filtered copy
 * of contributorList behind a second adapter. A refresh runs a background sync and then calls
 * initDB again, which replaces the list and adapter without reapplying the current search text.
 * Every step casts the host activity to MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ContributorsAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Contributor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the host's home button and as the refresh listener of the
 * swipe layout.
 */
public class Contributors_Listing_Fragment extends Fragment
		implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private RecyclerView contributorRecyclerView;
	private RecyclerView.LayoutManager contributorLayoutManager;
	/**
	 * contributorsAdapter shows the full list built in initDB, and contributorsAdapterSearch is
	 * rebuilt on each text change; the RecyclerView shows whichever one was set last.
	 */
	private ContributorsAdapter contributorsAdapter, contributorsAdapterSearch;

	private DataBaseHandler dbHandler;
	private InputMethodManager imm;

	private RelativeLayout full_tab, bell_rell;
	private TextView txt_topHeading;
	private EditText edtxt_search;
	private ImageView homebtn;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Same object as m_activity, cast once in onCreateView; the rest of the code mixes both
	 * references.
	 */
	private MainHome_Activity mActivity;
	Activity m_activity;
	boolean isPullRefresh = false;
	boolean isDetailClick = false;

	/**
	 * Stays unset when the argument is missing or empty, and is passed unchanged to the
	 * contributor query in initDB.
	 */
	String ownerID;
	/**
	 * Built in assignUiElements; the search box's touch listener only dismisses it if it is
	 * showing.
	 */
	Dialog discoverDialog;
	/**
	 * Single source for both the full-list adapter and the search filter; initDB replaces it on
	 * each load.
	 */
	ArrayList<Contributor> contributorList;
	/**
	 * Name display format setting for the current event, handed to every adapter this fragment
	 * creates.
	 */
	String displayFormat = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The context is kept only when it is an Activity, and later code casts it to
		// MainHome_Activity without a check.
		if (context instanceof Activity) {
			this.m_activity = (Activity) context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());

		Bundle bundle = getArguments();
		if (bundle != null) {
			// ownerID is taken only when the key exists and its value is non-empty, so an empty
			// string leaves the field unchanged.
			if (bundle.containsKey("ownerID")
					&& bundle.getString("ownerID") != null
					&& bundle.getString("ownerID").length() > 0) {
				ownerID = bundle.getString("ownerID");
			}
		}

		View rootView = inflater.inflate(R.layout.fragment_contributor_listing,
				container, false);

		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,
				rootView);

		imm = (InputMethodManager) m_activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mActivity = (MainHome_Activity) m_activity;
		// Read before initDB runs, because both adapters receive this format when they are
		// constructed.
		displayFormat = mActivity.databaseHandler
				.getSettingValuebyName(
						"Settings_SortingGrouping_Attendees_NameDisplayFormat",
						mActivity.util.currentevents.eventID);
		dbHandler = DataBaseHandler.getInstance(m_activity);
		((MainHome_Activity) m_activity).util.registerUserAction(
				((MainHome_Activity) m_activity), "21",
				null);
		// Order matters: assignUiElements creates the RecyclerView that initDB attaches its
		// adapter to, and mActivity must already be set because both methods use it.
		assignUiElements(rootView);
		branding(rootView);
		initDB();

		// Set Listing in TabletMode
		if (((MainHome_Activity) m_activity).util.isTablet)
			((MainHome_Activity) m_activity).setListVisibility(true);

		return rootView;
	}

	private void assignUiElements(View rootView) {
		RelativeLayout rl_main = (RelativeLayout) rootView
				.findViewById(R.id.rl_main_contributor_list);
		((MainHome_Activity) m_activity).setBackground(rl_main);

		contributorRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.RV_contributorListing);
		contributorRecyclerView.setHasFixedSize(true);
		contributorLayoutManager = new LinearLayoutManager(mActivity);
		contributorRecyclerView.setLayoutManager(contributorLayoutManager);

		bell_rell = (RelativeLayout) m_activity
				.findViewById(R.id.bell_rell);
		mActivity.setNotificationStatus();

		swipeLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayoutLive);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The home button belongs to the activity's layout, not this fragment's; its visibility
		// follows the side-menu flag, and a tap is handled in onClick.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		edtxt_search = (EditText) rootView.findViewById(R.id.edtxt_search);
		Drawable icon = edtxt_search.getBackground();
		// mutate() gives this background its own drawable state, so the black tint does not carry
		// over to other views that share the same drawable.
		icon.mutate().setColorFilter(
				ContextCompat.getColor(getContext(), R.color.black),
				PorterDuff.Mode.SRC_ATOP);

		// Text View
		txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);
		final String headerCaptionforList = ((MainHome_Activity) m_activity).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) m_activity).util.currentevents.eventID,
						String.valueOf(13));
		// The configured list caption is used when present; a null or blank caption falls back to
		// the Contributors string resource.
		if(!UtilClass.isNullOrBlank(headerCaptionforList))
			txt_topHeading.setText(headerCaptionforList);
		else
			txt_topHeading.setText(getResources().getString(R.string.Contributors));
		txt_topHeading.setVisibility(View.VISIBLE);

		discoverDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (discoverDialog != null && discoverDialog.isShowing()) {
					discoverDialog.dismiss();
					edtxt_search.requestFocus();
					edtxt_search.setFocusableInTouchMode(true);
					imm.showSoftInput(edtxt_search,
							InputMethodManager.SHOW_FORCED);
				}
				// Returning false lets the EditText go on handling the touch itself, so focus and
				// the cursor still work after the dialog is dismissed.
				return false;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// A non-blank query is lowercased and trimmed, then matched as a substring of
				// "last first", "first last" and the designation. For example, " Ann " becomes
				// "ann", which matches first name Anna with last name Lee through "Anna Lee".
				String filterAtt = s.toString();

				ArrayList<Contributor> filterList = new ArrayList<Contributor>();
				if (!UtilClass.isNullOrBlank(filterAtt)) {
					filterAtt = filterAtt.toLowerCase().trim();

					if (contributorList != null) {
						for (int i = 0; i < contributorList.size(); i++) {
							Contributor contributor = contributorList.get(i);
							if (contributor != null) {
								String name1 = contributor.lastName+" "+contributor.firstName;
								String name2 = contributor.firstName+" "+contributor.lastName;
								String name3 = contributor.designation;

								if((name1.trim().toLowerCase().indexOf(filterAtt.toLowerCase())> -1)
										||(name2.trim().toLowerCase().indexOf(filterAtt.toLowerCase())> -1))
									filterList.add(contributor);
								// A contributor matching both name and designation is listed once
								else if(name3.trim().toLowerCase().indexOf(filterAtt.toLowerCase())> -1)
									filterList.add(contributor);
							}
						}
					}
				} else {
					// Blank text restores a copy of the whole list instead of clearing it.
					if (contributorList != null)
						filterList.addAll(contributorList);
				}

				// An empty result hides the list rather than attaching an empty adapter, so the
				// previously set adapter stays attached while hidden.
				if (!filterList.isEmpty()) {
					contributorRecyclerView.setVisibility(View.VISIBLE);
					// A new adapter is built on every keystroke; its click handling matches the
					// one in initDB.
					contributorsAdapterSearch=new ContributorsAdapter(mActivity, filterList, displayFormat,
							new RecycleViewAdapterItemClickListener() {
						@Override public void onItemClick(View v, int position, Object item) {
							if (item instanceof Contributor){
								Contributor fc=((Contributor)item);
								// The tapped contributor's id is looked up as an attendee. When
								// the logged-in user's id matches that attendee's id, ignoring
								// case, the user's own profile opens. Otherwise the detail screen
								// opens only if the privilege check passes, and the tap does
								// nothing if it fails.
								mActivity.currentAttendee = mActivity.util.getAttendeDetail(
										fc.id, mActivity.databaseHandler);

								if (mActivity.util.user != null
										&& mActivity.util.user.userID.trim().length() > 0
										&& mActivity.util.user.userID
										.equalsIgnoreCase(((MainHome_Activity) m_activity).currentAttendee.attendeeID)) {

									MyProfileFragment myprofileFragment = new MyProfileFragment();
									Bundle args = new Bundle();
									args.putString("Contributor_List", fc.id);
									myprofileFragment.setArguments(args);
									mActivity.util.startTabletListingLeftFragment((MainHome_Activity) m_activity,
											myprofileFragment,"MyProfile_Fragment",
											true, true);
								} else if (mActivity.util.user != null && mActivity.databaseHandler
										.hasAttendeeProfileViewPrivilege(
												"201805253",
												mActivity.util.currentevents.eventID,
												mActivity.util.user.userID)) {

									AttendesDetail_Fragment contributorProfileFragment = new AttendesDetail_Fragment();
									Bundle args = new Bundle();
									args.putString("Contributor_List", fc.id);
									contributorProfileFragment.setArguments(args);
									mActivity.util
											.startTabletListingLeftFragment((MainHome_Activity) m_activity,
													contributorProfileFragment,"AttendesDetail_Fragment",
													true, true);
								}
							}
						}
					});
					contributorRecyclerView.setAdapter(contributorsAdapterSearch);
				} else {
					contributorRecyclerView.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void branding(View rootView) {
		RelativeLayout includeHeader = (RelativeLayout) m_activity
				.findViewById(R.id.include_header);
		// The shared header takes the top-bar colour from the current event's branding.
		includeHeader.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());

	}

	@Override
	public void onResume() {
		super.onResume();
		// Check For Orientation
		if (((MainHome_Activity) m_activity).util.isTablet) {
			((MainHome_Activity) m_activity)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			((MainHome_Activity) m_activity)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen hides the bell layout and resets the host's notification layout.
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		// Same rule as onResume: tablets may rotate freely, and phones are held in portrait.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			((MainHome_Activity) m_activity)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			((MainHome_Activity) m_activity)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void initDB() {
		// The database is opened only for the query and closed after the adapter is attached.
		dbHandler.open();
		contributorList = dbHandler.getAllSocialWallContributorList(mActivity.util.currentevents.eventID,ownerID);

		contributorsAdapter=new ContributorsAdapter(mActivity, contributorList, displayFormat,
				new RecycleViewAdapterItemClickListener() {
					@Override
					public void onItemClick(View v, int position, Object item) {
						if (item instanceof Contributor) { //check for instance of item
							Contributor fc = ((Contributor) item);
							mActivity.currentAttendee = mActivity.util.getAttendeDetail(fc.id, mActivity.databaseHandler);

							if (mActivity.util.user != null && mActivity.util.user.userID.trim().length() > 0 &&
									mActivity.util.user.userID.equalsIgnoreCase(((MainHome_Activity) m_activity).currentAttendee.attendeeID)) {

								MyProfileFragment myprofileFragment = new MyProfileFragment();
								Bundle args = new Bundle();
								args.putString("Contributor_List", fc.id);
								myprofileFragment.setArguments(args);
								mActivity.util.startTabletListingLeftFragment((MainHome_Activity) m_activity, myprofileFragment,
										"MyProfile_Fragment", true, true);
							} else if (mActivity.util.user != null && mActivity.databaseHandler
									.hasAttendeeProfileViewPrivilege("201805253", mActivity.util.currentevents.eventID,
											mActivity.util.user.userID)) {

									AttendesDetail_Fragment contributorProfileFragment = new AttendesDetail_Fragment();
									Bundle args = new Bundle();
									args.putString("Contributor_List", fc.id);
									contributorProfileFragment.setArguments(args);
									mActivity.util.startTabletListingLeftFragment((MainHome_Activity) m_activity, contributorProfileFragment,
											"AttendesDetail_Fragment", true, true);
							}
						}
					}
				});
		// Replaces whichever adapter was shown, including a filtered one, with the full list.
		contributorRecyclerView.setAdapter(contributorsAdapter);
		dbHandler.close();
	}

	@Override
	public void onRefresh() {
		// With no network, a toast is shown and the spinner stops at once. Otherwise RefreshTask
		// runs, and its completion stops the spinner and reloads from the database.
		if (UtilClass.isNetworkAvailable(m_activity)) {
			try {
				new RefreshTask(m_activity, new ProcessTask() {
					@Override
					public void completeTask() {
						// The task may finish after this fragment is detached, and reloading then
						// would touch views and an activity that are no longer valid.
						if (isAdded()) {
							if(swipeLayout.isRefreshing()){swipeLayout.setRefreshing(false);}
							initDB();
						}
					}
				}, false, "1").execute();
			} catch (Exception e) {
				// If starting the task throws, the spinner is stopped so the gesture does not spin
				// forever.
				if(swipeLayout.isRefreshing()){swipeLayout.setRefreshing(false);}
			}
		}else{
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){swipeLayout.setRefreshing(false);}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the home button is handled; it opens or closes the host's side menu.
		if (id == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}

	}


}
