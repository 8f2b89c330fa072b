/*
 * Shows the signed-in user's bookmarks for the current event as a list of categories, each
 * labelled with its item count, and opens a category's detail fragment when its row is tapped.
 * When the view is created, the fragment takes the database handler and the shared `util` from the
 * host `MainHome_Activity`, applies branding, and then fills the list. `populateListView` runs one
 * local-database lookup per category, keeps only categories that have entries, and stores each
 * built label in a `bookmarkX` field. The row click listener later compares the tapped title
 * against those same fields to choose a fragment. Pull-to-refresh and the single-category
 * auto-open both go back through `populateListView`.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MeListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Me_Interest_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Assigned in `onAttach`, which runs before `onCreateView`, and cast to `MainHome_Activity`
	 * throughout, so every method here assumes the host is that activity.
	 */
	Activity m_activity;
	private LayoutInflater li;
	private ImageView homebtn;
	private MainHome_Activity activity;
	private SwipeRefreshLayout swipeLayout;
	private DataBaseHandler databaseHandler;
	private UtilClass util;
	private RelativeLayout bell_rell;
	boolean isDetailClick = false;
	private TextView tv_title;
	private ListView lv_me_list;
	private LinearLayout ll_no_result;
	private ArrayList<String> me_list;
	public BookMarkResource_Fragment bookMarkResource_fragment;
	public AppPreferences pref;

	/**
	 * The label last built for each category, such as "T (3)". Each one is written only when that
	 * category has at least one entry, and the click listener reads these fields to route a tapped
	 * row.
	 */
	private String bookmarkSchedule = "", bookmarkExhibitor = "", bookmarkSponsor = "", bookmarkSpeaker = "", bookmarkAttende = "", bookmarkLawFirm = "", bookmarkResource = "", bookmarkPaper = "", bookmarkAuthor = "";
	private View v;
	private TextView tv_taplink, tv_webview, topHeading;
	/**
	 * Stays false until the posted auto-click runs, so a one-category list opens its details at
	 * most once per fragment instance, even though `populateListView` runs again on refresh.
	 */
	private boolean isSingleItemDetailsView = false;

	/**
	 * Keeps the raw activity, because the view setup and list code below read views and state from
	 * the host rather than from the fragment's own view.
	 */
	@Override
	public void onAttach(Activity m_activity) {
		super.onAttach(m_activity);
		this.m_activity = m_activity;
	}

	/**
	 * Order matters here: `activity` and `util` are assigned before `branding` and
	 * `populateListView`, and both of those read `util.currentevents` and `databaseHandler`.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View v = inflater.inflate(R.layout.me_list_screen, container, false);

		// The home button belongs to the activity's layout, not to this fragment's view, so it is
		// looked up through `m_activity`, and its visibility follows the static side-menu flag.
		homebtn = ((ImageView) m_activity.findViewById(R.id.btn_home));
		homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE : View.GONE);
		homebtn.setOnClickListener(this);

		activity = ((MainHome_Activity) m_activity);
		databaseHandler = activity.databaseHandler;
		util = activity.util;
		boolean isTablet = util.isTablet;

		RelativeLayout rl_main_me_interest = (RelativeLayout) v.findViewById(R.id.rl_main_me_interest);
		activity.setBackground(rl_main_me_interest);

		topHeading = ((TextView) m_activity.findViewById(R.id.txt_topHeading));
		// The database is opened only for the header-caption lookup and closed straight after,
		// matching the open/close pairing that `populateListView` also uses.
		databaseHandler.open();
		topHeading.setText(databaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(20)));
		databaseHandler.close();

		// Kept in a field so that `onPause` can hide this activity-level view when the fragment
		// leaves the screen.
		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
		((MainHome_Activity) m_activity).setNotificationStatus();
		
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText("My Interests");
		
		// listView
		lv_me_list = (ListView) v.findViewById(R.id.lv_me_list);
		ll_no_result = (LinearLayout) v.findViewById(R.id.ll_no_result);
		
		li = LayoutInflater.from(m_activity);
		this.v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) this.v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) this.v.findViewById(R.id.tv_webview);

		// Routes a tapped row by its text rather than by its position. The checks run in a fixed
		// order (schedule, exhibitor, sponsor, speaker, attendee, law firm, resource, paper,
		// author), and the first non-blank label that matches, ignoring case, wins. On a tablet
		// the detail fragment goes through `startTabletDetailsFragment`; otherwise it is pushed
		// from this fragment with `startFragment`.
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position,
									long itemId) {
				if (position > -1) {
					// The adapter holds the label strings built in `populateListView`, so each
					// item can be cast straight to `String` and compared with the `bookmarkX`
					// fields.
					String title = (String) lv_me_list.getAdapter().getItem(position);
					if (title != null) {
						isDetailClick = true;
						// The blank check stops a category that never got a label from matching.
						// For example, if sessions were never found, `bookmarkSchedule` stays ""
						// and this branch is skipped.
						if (!UtilClass.isNullOrBlank(bookmarkSchedule) && title.equalsIgnoreCase(bookmarkSchedule)) {
							if (util.isTablet) {
								Me_Interest_Session_Fragment interest_Session_fragment = new Me_Interest_Session_Fragment();
								util.startTabletDetailsFragment(activity,
										interest_Session_fragment, "Me_Interest_Session_Fragment", true, true);
							} else {
								Me_Interest_Session_Fragment interest_Session_fragment = new Me_Interest_Session_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										interest_Session_fragment, "Me_Interest_Session_Fragment");
							}
							
						} else if (!UtilClass.isNullOrBlank(bookmarkExhibitor) && title.equalsIgnoreCase(bookmarkExhibitor)) {
							if (util.isTablet) {
								Me_Interest_Exhibitor_Fragment exhibitor_Session_fragment = new Me_Interest_Exhibitor_Fragment();
								util.startTabletDetailsFragment(activity,
										exhibitor_Session_fragment, "Me_Interest_Exhibitor_Fragment", true, true);
							} else {
								Me_Interest_Exhibitor_Fragment exhibitor_Session_fragment = new Me_Interest_Exhibitor_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										exhibitor_Session_fragment, "Me_Interest_Exhibitor_Fragment");
							}
							
						} else if (!UtilClass.isNullOrBlank(bookmarkSponsor) && title.equalsIgnoreCase(bookmarkSponsor)) {
							if (util.isTablet) {
								Me_Interest_Sponsors_Fragment sponsors_Session_fragment = new Me_Interest_Sponsors_Fragment();
								util.startTabletDetailsFragment(activity,
										sponsors_Session_fragment, "Me_Interest_Sponsors_Fragment", true, true);
							} else {
								Me_Interest_Sponsors_Fragment sponsors_Session_fragment = new Me_Interest_Sponsors_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										sponsors_Session_fragment, "Me_Interest_Sponsors_Fragment");
							}
							
						} else if (!UtilClass.isNullOrBlank(bookmarkSpeaker) && title.equalsIgnoreCase(bookmarkSpeaker)) {
							if (util.isTablet) {
								Me_Interest_Speaker_Fragment speaker_Session_fragment = new Me_Interest_Speaker_Fragment();
								util.startTabletDetailsFragment(activity,
										speaker_Session_fragment, "Me_Interest_Speaker_Fragment", true, true);
							} else {
								Me_Interest_Speaker_Fragment speaker_Session_fragment = new Me_Interest_Speaker_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										speaker_Session_fragment, "Me_Interest_Speaker_Fragment");
							}
							
						} else if (!UtilClass.isNullOrBlank(bookmarkAttende) && title.equalsIgnoreCase(bookmarkAttende)) {
							if (util.isTablet) {
								Me_Interest_Attendee_Fragment attendee_Session_fragment = new Me_Interest_Attendee_Fragment();
								util.startTabletDetailsFragment(activity,
										attendee_Session_fragment, "Me_Interest_Attendee_Fragment", true, true);
							} else {
								Me_Interest_Attendee_Fragment attendee_Session_fragment = new Me_Interest_Attendee_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										attendee_Session_fragment, "Me_Interest_Attendee_Fragment");
							}
							
						} else if (!UtilClass.isNullOrBlank(bookmarkLawFirm) && title.equalsIgnoreCase(bookmarkLawFirm)) {
							if (util.isTablet) {
								Me_Interest_LawFirm_Fragment attendee_Session_fragment = new Me_Interest_LawFirm_Fragment();
								util.startTabletDetailsFragment(activity,
										attendee_Session_fragment, "Me_Interest_LawFirm_Fragment", true, true);
							} else {
								Me_Interest_LawFirm_Fragment attendee_Session_fragment = new Me_Interest_LawFirm_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										attendee_Session_fragment, "Me_Interest_LawFirm_Fragment");
							}
							
						} else if (!UtilClass.isNullOrBlank(bookmarkResource) && title.equalsIgnoreCase(bookmarkResource)) {
							// Unlike the other branches, the resource fragment is kept in a public
							// field before either path starts it, so the same instance stays
							// reachable from outside after navigation.
							bookMarkResource_fragment = new BookMarkResource_Fragment();
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										bookMarkResource_fragment, "BookMarkResource_Fragment", true, true);
							} else {
								util.startFragment(Me_Interest_Fragment.this,
										bookMarkResource_fragment, "BookMarkResource_Fragment");
							}
						} else if (!UtilClass.isNullOrBlank(bookmarkPaper) && title.equalsIgnoreCase(bookmarkPaper)) {
							if (util.isTablet) {
								Me_Interest_Paper_Fragment paper_fragment = new Me_Interest_Paper_Fragment();
								util.startTabletDetailsFragment(activity,
										paper_fragment, "Me_Interest_Paper_Fragment", true, true);
							} else {
								Me_Interest_Paper_Fragment paper_fragment = new Me_Interest_Paper_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										paper_fragment, "Me_Interest_Paper_Fragment");
							}
							
						} else if (!UtilClass.isNullOrBlank(bookmarkAuthor) && title.equalsIgnoreCase(bookmarkAuthor)) {
							if (util.isTablet) {
								Me_Interest_Author_Fragment paper_fragment = new Me_Interest_Author_Fragment();
								util.startTabletDetailsFragment(activity,
										paper_fragment, "Me_Interest_Author_Fragment", true, true);
							} else {
								Me_Interest_Author_Fragment paper_fragment = new Me_Interest_Author_Fragment();
								util.startFragment(Me_Interest_Fragment.this,
										paper_fragment, "Me_Interest_Author_Fragment");
							}
							
						}
					}
				}
			}
		});

		// The refresh spinner reports to `onRefresh` on this fragment, and the color scheme only
		// sets the spinner's colors.
		swipeLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Branding runs before the list is filled, and the list is filled before the view is
		// returned, so the first frame already shows either the categories or the no-result panel.
		branding(v);

		populateListView();

		// Reports this screen to analytics under a fixed name each time the view is created.
		MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), "Bookmarks");

		return v;
	}

	private void init() {
		if (UtilClass.isNetworkAvailable(m_activity)) {

			String cs_login_userId = null;
			if (util.user != null
					&& util.user.userID.trim().length() > 0)
				cs_login_userId = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			GetBookmarkTask getBookmark = new GetBookmarkTask(m_activity, cs_login_userId, databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						populateListView();
					}
				}
			});
			getBookmark.execute(util.user.userID, util.currentevents.eventID, "1");

		} else {
			populateListView();
		}
	}

	/**
	 * Refreshes the activity's notification indicator whenever the fragment comes back to the
	 * foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		(((MainHome_Activity) m_activity)).setNotificationStatus();
	}

	/**
	 * Hides the activity-level bell view while the fragment is paused. `onResume` then lets the
	 * activity decide its state again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the category list from the local database alone. No network is used here, so
	 * callers get fresh labels only as far as the database is already up to date.
	 */
	public void populateListView() {
		// A new list is made on every call, so labels from an earlier call never pile up in the
		// adapter.
		me_list = new ArrayList<String>();

		ArrayList arrSession = null;
		ArrayList arrSpeakers = null;
		ArrayList arrAttendee = null;
		ArrayList arrExhibitor = null;
		ArrayList arrSponsor  = null;
		ArrayList arrLawFirm  = null;
		ArrayList arrResource  = null;
		ArrayList arrPaper  = null;
		ArrayList arrAuthor  = null;

		// With no user, or with a blank user ID, no category is queried, `me_list` stays empty,
		// and the no-result panel is shown.
		if( util.user!= null && util.user.userID.trim().length()>0 ){
			String bookmarkId = null;
			databaseHandler.open();

			// SESSIONS
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "2", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrSession = databaseHandler.getBookmarkSession(util.currentevents.eventID, util.user.userID, bookmarkId);
				// A null result is turned into an empty list, so the size check below treats "no
				// data" and "query returned null" the same way.
				if (arrSession == null) {
					arrSession = new ArrayList<>();
				}
				if (arrSession != null && arrSession.size() > 0) {
					// The label is the caption from `getTitle` plus the count. For example, if
					// `getTitle` returns "T" and three entries come back, the stored and displayed
					// label is "T (3)".
					bookmarkSchedule = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(5)) + " (" + arrSession.size() + ")";
					me_list.add(bookmarkSchedule);
					// The entries are needed only for their count, so the list is cleared once the
					// label is built.
					arrSession.clear();
				}
			}
			
			// SPEAKERS
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "3", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrSpeakers = databaseHandler.getBookmarkSpeaker(util.currentevents.eventID, util.user.userID, bookmarkId);
				if (arrSpeakers == null) {
					arrSpeakers = new ArrayList<>();
				}
				if (arrSpeakers != null && arrSpeakers.size() > 0) {
					bookmarkSpeaker = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(6)) + " (" + arrSpeakers.size() + ")";
					me_list.add(bookmarkSpeaker);
					arrSpeakers.clear();
				}
			}
			
			// ATTENDEES
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "5", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrAttendee = databaseHandler.getBookmarkAttendee(util.currentevents.eventID, util.user.userID, bookmarkId);
				if (arrAttendee == null) {
					arrAttendee = new ArrayList<>();
				}
				if (arrAttendee != null && arrAttendee.size() > 0) {
					bookmarkAttende = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(12)) + " (" + arrAttendee.size() + ")";
					me_list.add(bookmarkAttende);
					arrAttendee.clear();
				}
			}

			// EXHIBITOR
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "7", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrExhibitor = databaseHandler.getBookmarkExhibitor(util.currentevents.eventID, util.user.userID, bookmarkId);
				if (arrExhibitor == null) {
					arrExhibitor = new ArrayList<>();
				}
				if (arrExhibitor != null && arrExhibitor.size() > 0) {
					bookmarkExhibitor = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(7)) + " (" + arrExhibitor.size() + ")";
					me_list.add(bookmarkExhibitor);
					arrExhibitor.clear();
				}
			}

			// SPONSORS
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "10", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrSponsor = databaseHandler.getBookmarkSponsor(util.currentevents.eventID, util.user.userID, bookmarkId);
				if (arrSponsor == null) {
					arrSponsor = new ArrayList<>();
				}
				if (arrSponsor != null && arrSponsor.size() > 0) {
					bookmarkSponsor = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(8)) + " (" + arrSponsor.size() + ")";
					me_list.add(bookmarkSponsor);
					arrSponsor.clear();
				}
			}

			// LAW FIRMS
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "1025", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrLawFirm = databaseHandler.getBookmarkLawFirm(util.currentevents.eventID, util.user.userID, bookmarkId);
				if (arrLawFirm == null) {
					arrLawFirm = new ArrayList<>();
				}
				if (arrLawFirm != null && arrLawFirm.size() > 0) {
					bookmarkLawFirm = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(99)) + " (" + arrLawFirm.size() + ")";
					me_list.add(bookmarkLawFirm);
					arrLawFirm.clear();
				}
			}

			// Resource
			bookmarkId = databaseHandler.getBookmarkByEntityID(((MainHome_Activity) m_activity).util.currentevents.eventID, "8", ((MainHome_Activity) m_activity).util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrResource = databaseHandler.getBookmarkResource(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID, bookmarkId, "8");
				if (arrResource == null) {
					arrResource = new ArrayList<>();
				}
				if (arrResource != null && arrResource.size() > 0) {
					// If no caption is configured, the label falls back to the fixed word
					// "Resources" with the count, so the row never starts with a blank caption.
					if (!UtilClass.isNullOrBlank(databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(27)))) {
						bookmarkResource = databaseHandler.getTitle(util.currentevents.eventID, String.valueOf(27)) + " (" + arrResource.size() + ")";
					} else {
						bookmarkResource = "Resources" + " (" + arrResource.size() + ")";
					}
					me_list.add(bookmarkResource);
					arrResource.clear();
				}
			}

			// Paper
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "38", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrPaper = databaseHandler.getBookmarkPaper(util.currentevents.eventID, util.user.userID, bookmarkId);
				if (arrPaper == null) {
					arrPaper = new ArrayList<>();
				}
				if (arrPaper != null && arrPaper.size() > 0) {
					// Papers, and Authors below, use fixed English labels instead of a configured
					// caption.
					bookmarkPaper = "Papers" + " (" + arrPaper.size() + ")";
					me_list.add(bookmarkPaper);
					arrPaper.clear();
				}
			}

			// Author
			bookmarkId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "37", util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkId)) {
				arrAuthor = databaseHandler.getBookmarkAuthor(util.currentevents.eventID, util.user.userID, bookmarkId);
				if (arrAuthor == null) {
					arrAuthor = new ArrayList<>();
				}
				if (arrAuthor != null && arrAuthor.size() > 0) {
					bookmarkAuthor = "Authors" + " (" + arrAuthor.size() + ")";
					me_list.add(bookmarkAuthor);
					arrAuthor.clear();
				}
			}
			// Closes the handler opened above, once all category lookups have run inside the user
			// check.
			databaseHandler.close();
		}
		// The two views swap: a non-empty list gets a new `MeListAdapter` and hides the no-result
		// panel, while an empty list hides the `ListView` and shows that panel.
		if (me_list.size() > 0) {
			lv_me_list.setAdapter(new MeListAdapter(m_activity, R.layout.row_me_list, me_list));
			lv_me_list.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
		} else {
			lv_me_list.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}

		// a single category opens its details directly, once
		if (me_list != null && me_list.size() == 1 && !isSingleItemDetailsView) {
			new Handler().postAtTime(new Runnable() {
				@Override
				public void run() {
					isSingleItemDetailsView = true;
					// A throwaway row view is built from the adapter only to pass it to
					// `performItemClick`. The listener reads the title from the adapter, not from
					// this view.
					lv_me_list.performItemClick(lv_me_list.getAdapter().getView(0, null, null), 0, lv_me_list.getItemIdAtPosition(0));
				}
			}, 500);
		}
	}

	/**
	 * Only the activity's home button is wired to this handler, and it opens or closes the side
	 * menu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			activity.toggle();
			break;
		}

	}

	/**
	 * Paints the header in both the fragment's view and the activity's layout with the event's
	 * top-bar color, and colors the title background with the branding font color.
	 */
	@Override
	public void branding(View v) {
		((RelativeLayout)v.findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
		((RelativeLayout)m_activity.findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
		((TextView)v.findViewById(R.id.tv_title)).setBackgroundColor(util.currentevents.Branding.getFont());
	}

	/**
	 * A refresh only re-reads the local database through `populateListView`. It runs only when a
	 * network is available, and the spinner is stopped before the list is rebuilt.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(m_activity)) {
			try {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				populateListView();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			// Offline, the user sees a short toast, the list is left as it was, and the spinner is
			// stopped.
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

}
