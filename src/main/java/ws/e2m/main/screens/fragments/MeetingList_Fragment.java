/*
 * Shows the signed-in user's meetings for the current event on three tabs: tab 1 puts all of them
 * on a WeekView calendar, tab 2 lists received meetings and tab 3 sent meetings, one date at a
 * time. onCreateView reads the date lists and meeting lists from DataBaseHandler. It then calls
 * setTab, which sets which views are visible and, for tabs 2 and 3, queries the meetings of the
 * date at selectedfilterIndex into tempReceivedList or tempSentList before populateList binds them
 * to a MeetingAdapter. The search box and the status filter dialog narrow those per-date lists
 * through getSearchResult and populateFilteredList. The arrow buttons, the date dialog and the tab
 * clicks all share the selectedTab and selectedfilterIndex fields.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.WeekView;
import ws.e2m.calendar.WeekView.EventClickListener;
import ws.e2m.calendar.WeekView.EventLongPressListener;
import ws.e2m.calendar.WeekView.MonthChangeListener;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MeetingAdapter;
import ws.e2m.main.adapters.MeetingFilterAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingFetchTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingLayoutChild;
import ws.e2m.main.parser.ParseMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click handler for its own tabs and for several buttons in the activity header, as
 * the swipe-to-refresh listener, and as the click, long-press and month-change listener of the
 * WeekView calendar.
 */
public class MeetingList_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener,
		EventClickListener, MonthChangeListener, EventLongPressListener {

	/**
	 * Every meeting of the user for the current event, with no direction or date restriction;
	 * onMonthChange turns this list into calendar events, and both onCreateView and init reload
	 * it.
	 */
	ArrayList<Meeting> allObjList;
	/**
	 * Meetings in which the user is the RECEIVER. setTab takes it as a parameter, but for tab 2 it
	 * shows tempReceivedList, the meetings of the selected date, instead; openDateDialog fills its
	 * date list only when this list is non-empty.
	 */
	ArrayList<Meeting> receivedObjList;

	/**
	 * Meetings in which the user is the SENDER, used the same way as receivedObjList but for tab
	 * 3.
	 */
	ArrayList<Meeting> sentObjList;
	ImageLoader imageLoader;
	public AppPreferences pref;
	DisplayImageOptions options;
	/**
	 * Holds the most recent WeekViewEvent built by onMonthChange; each meeting in that loop
	 * overwrites it.
	 */
	public WeekViewEvent event;
	UtilClass util = UtilClass.getInstance();
	public TextView txt_topHeading;
	/**
	 * timeZone is left null when the event has no meeting configuration and is otherwise passed to
	 * every MeetingAdapter; userID comes from the activity in onCreate and must be set before any
	 * database query in onCreateView.
	 */
	public String timeZone, userID;
	ImageView homebtn;
	/**
	 * Meeting dates for the received and sent tabs, as strings that convertDateformat reads with
	 * the pattern MM/dd/yyyy; selectedfilterIndex is a position in whichever of these belongs to
	 * the current tab.
	 */
	ArrayList<String> dateReceivedList = new ArrayList<String>();
	ArrayList<String> dateSentList = new ArrayList<String>();
	/**
	 * Read once in onCreateView; its SetUpMeeting string, parsed as a boolean, decides whether the
	 * set-up-meeting header button is shown, and its TimeZoneName becomes timeZone.
	 */
	public MeetingConfiguration meetingConfiguration;

	// UI Objects
	private ImageView iv_refresh, filterGrid, filterListVw;
	TextView tv_date_display, tv_All, tv_Received, tv_Sent;
	/**
	 * img_frwd and img_bkwrd step selectedfilterIndex through the date list of the current tab;
	 * img_down marks the date header as openable and is hidden when only one date exists.
	 */
	ImageView img_down, img_frwd, img_bkwrd, iv_filter, iv_filter_meeting;
	View v_AllBackView, v_ReceiveBackView, v_SentBackView;
	EditText edtxt_search;
	ListView listView;
	public Context context;
	private InputMethodManager imm;
	LinearLayout ll_meeting_tab, ll_mt_All, ll_mt_Received, ll_mt_sent, ly_date, ll_search_filter;
	LinearLayout ll_no_result;
	RelativeLayout rl_date_header, rl_calendar_view;
	private RelativeLayout bell_rell;

	/**
	 * Opened right before each batch of queries and closed right after, so every method that
	 * queries it calls open first.
	 */
	DataBaseHandler dbHandler;
	/**
	 * Set in onAttach, which runs before onCreate, so onCreate can already cast it to
	 * MainHome_Activity; it is also the context given to the refresh service.
	 */
	Activity m_activity;
	/**
	 * tempReceivedList and tempSentList hold the meetings of the selected date for tabs 2 and 3
	 * and are the base for both search and status filter; they start empty so the search watcher
	 * and populateFilteredList can read them before any date is queried. tempList holds the latest
	 * search result.
	 */
	ArrayList<Meeting> tempList, tempReceivedList = new ArrayList<Meeting>(), tempSentList = new ArrayList<Meeting>();
	/**
	 * Must stay below the size of the active date list, because setTab reads that list with get at
	 * this index. It is reset to 0 whenever the Received or Sent tab is tapped.
	 */
	int selectedfilterIndex = 0;
	/**
	 * 1 is the All calendar tab, 2 is Received and 3 is Sent; it starts at 2 unless a TABTYPE
	 * argument overrides it.
	 */
	int selectedTab = 2;
	/**
	 * Shared by the date dialog and the status dialog; item clicks and the dialog buttons read
	 * this field when tapped, so they dismiss whichever dialog was created last.
	 */
	AlertDialog dialog;
	/**
	 * isDetails becomes true once a list row opens meeting details, so that when the view is built
	 * again the TABTYPE and SENTDATE arguments are not applied a second time and the tab the user
	 * had stays selected.
	 */
	boolean isFilterClicked = false, isDetails = false;

	private SwipeRefreshLayout swipeLayout;
	MainHome_Activity activity;
	private LinearLayout ll_main_meeting;

	// added for week view calendar

	private WeekView mWeekView;

	/**
	 * The two calendar modes: one visible day or three visible days.
	 */
	private static final int TYPE_DAY_VIEW = 1;

	private static final int TYPE_THREE_DAY_VIEW = 2;

	/**
	 * Records which mode was last applied, so the switch code only sets the day count and sizes on
	 * the WeekView when the mode actually changes.
	 */
	private int mWeekViewType = TYPE_THREE_DAY_VIEW;

	/**
	 * Keys of the rows ticked in the status filter dialog; empty means no status filter. It is
	 * cleared whenever the Received or Sent tab is tapped.
	 */
	private ArrayList<String> selectedTypeList = new ArrayList<>();

	private LinearLayout ll_set_up_meeting;
	private ImageView iv_set_meeting;
	/**
	 * Rows of the status filter dialog, rebuilt each time it opens; row 0 is the "All" row that
	 * ticks or unticks every other row.
	 */
	private ArrayList<MeetingLayoutChild> tmpFilterType = null;

	/**
	 * Keeps the host activity for onCreate, which runs after this and casts it to
	 * MainHome_Activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	/**
	 * Adjusts the font scale to the current configuration and sets up image loading. Missing or
	 * failed images show the blank drawable, images are cached in memory and on disk, decoded as
	 * RGB_565 and faded in over 300 ms. userID is taken from the activity's user here because
	 * onCreateView needs it for every query.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		// ImageLoader is a singleton, so this configures the shared instance with defaults for the
		// activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		userID = ((MainHome_Activity) getActivity()).util.user.userID;
	}

	/**
	 * Relies on views bound in onCreateView (iv_set_meeting, filterGrid, filterListVw). While the
	 * fragment is visible it turns off the sliding menu's touch mode; onPause turns full-screen
	 * touch mode back on. It passes 28 to setNotificationLayout, and onPause passes 0.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        // Shows the set-up button again after onStop hid it, but only when the configuration
        // allows setting up meetings.
        if (meetingConfiguration != null && Boolean.parseBoolean(meetingConfiguration.SetUpMeeting)) {
			iv_set_meeting.setVisibility(View.VISIBLE);
        }
		// Only the calendar tab uses the mode buttons. Each one offers the other mode:
		// filterListVw (btn_right) switches to one day and filterGrid (btn_right2) to three days,
		// so when UtilClass.meeting is "GRID" the one-day button is shown; the list tabs hide
		// both.
		if (selectedTab == 1) {
			if (UtilClass.meeting.equalsIgnoreCase("GRID")) {

				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);

			} else {

				filterGrid.setVisibility(View.VISIBLE);
				filterListVw.setVisibility(View.GONE);
			}
		} else {
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Undoes onResume: it hides the activity's bell layout, resets the notification layout and
	 * lets the sliding menu take full-screen touches again.
	 */
	@Override
	public void onPause() {

		super.onPause();
		bell_rell.setVisibility(View.GONE);

		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

	}

	/**
	 * The set-up button lives in the activity's shared header, so it is hidden here to keep it off
	 * other screens.
	 */
	@Override
	public void onStop() {

		super.onStop();
		iv_set_meeting.setVisibility(View.GONE);
	}

	/**
	 * Loads all meeting data first and binds views afterwards; the final setTab call comes last
	 * because it touches almost every view bound here.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.meetinglist_fragment_view, container, false);

		context = getActivity();
		activity = (MainHome_Activity) getActivity();

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// The home button belongs to the activity header, not to this layout; its clicks go to
		// onClick, which toggles the side menu.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
		// Shown every time the view is created, including when returning from a details screen.
		Toast.makeText(getActivity(), "Please send up to 5 meeting requests per day only. Please avoid any kind of spamming",
				Toast.LENGTH_LONG).show();
		// The activity's bell layout is kept here so onPause can hide it.
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		img_down = (ImageView) view.findViewById(R.id.img_down);
		img_frwd = (ImageView) view.findViewById(R.id.img_frwd);
		tv_date_display = (TextView) view.findViewById(R.id.tv_date_display);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		ll_main_meeting = (LinearLayout) view.findViewById(R.id.ll_main_meeting);
		((MainHome_Activity) getActivity()).setBackground(ll_main_meeting);

		// The refresh service is called with type 3 before the local queries, so the lists below
		// are read after that refresh call returns.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		util.refreshIncrementalServiceByType(dbHandler, 3, m_activity,
				new AppPreferences(m_activity));
		// The heading text is the list caption stored under the key 41 for the current event.
		txt_topHeading
				.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(41)));
		// Dates on which the user has received or sent meetings; the arrow buttons and the date
		// dialog step through these lists.
		dateReceivedList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "RECEIVER");
		dateSentList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "SENDER");

		// An empty direction and an empty date ask for every meeting, giving the calendar source;
		// the RECEIVER and SENDER calls below narrow it by direction only.
		allObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "", "", true);
		System.out.println(" Size of allObjList ==== " + allObjList.size());

		receivedObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER", "", true);
		System.out.println(" Size of receivedObjList ==== " + receivedObjList.size());
		sentObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER", "", true);
		System.out.println(" Size of sentObjList ==== " + sentObjList.size());
		// set meeting layout
		this.meetingConfiguration = this.dbHandler.getMeetingConfiguration(this.util.currentevents.eventID);

		// detault tab and selected date filter
		if (!(isDetails)) {

			// The arguments are applied only on the first build of the view. TABTYPE picks the
			// starting tab. SENTDATE is searched for in dateSentList only and moves the index
			// there when found; for example, if it matches the third sent date the index becomes
			// 2, and an unknown date leaves the index at 0.
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				if (bundle.containsKey("TABTYPE")) {

					this.selectedTab = bundle.getInt("TABTYPE");
					Log.e("selectedTab =22= ", String.valueOf(selectedTab));

				}

				if (bundle.containsKey("SENTDATE")) {
					if (dateSentList.contains(bundle.getString("SENTDATE"))) {

						this.selectedfilterIndex = dateSentList.indexOf(bundle.getString("SENTDATE"));

					}

				}

			}

		}

		// Closed before the views are bound; setTab reopens the handler for its own per-date
		// query.
		dbHandler.close();

		// Without a configuration, timeZone stays null and the adapters receive null.
		if (meetingConfiguration != null) {
			timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);

		}

		for (int i = 0; i < allObjList.size(); i++) {
			Meeting meeting = allObjList.get(i);
			System.out.println("\nmeeting.MeetingTitle == " + meeting.MeetingTitle);

		}

		rl_date_header = (RelativeLayout) view.findViewById(R.id.rl_date_header);
		rl_date_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setContentDescription("Filter");
		iv_filter.setOnClickListener(this);
		iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_meeting_tab = (LinearLayout) view.findViewById(R.id.ll_meeting_tab);
		ll_mt_All = (LinearLayout) view.findViewById(R.id.ll_mt_All);
		ll_mt_Received = (LinearLayout) view.findViewById(R.id.ll_mt_Received);
		ll_mt_sent = (LinearLayout) view.findViewById(R.id.ll_mt_sent);

		iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
		iv_refresh.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		iv_refresh.setOnClickListener(this);
		iv_refresh.setContentDescription("Refresh");

		// btn_right2, btn_right and btn_right3 are activity header buttons that this fragment
		// gives its own icons and descriptions; their clicks land in this fragment's onClick.
		filterGrid = (ImageView) getActivity().findViewById(R.id.btn_right2);

		filterGrid.setImageResource(R.drawable.video_grid);
		filterGrid.setContentDescription("Grid view");

		filterListVw = (ImageView) getActivity().findViewById(R.id.btn_right);
		filterListVw.setImageResource(R.drawable.video_list);
		filterListVw.setContentDescription("List view");
		
		// The set-up button starts hidden unless SetUpMeeting parses as true, which
		// Boolean.parseBoolean accepts in any letter case.
		iv_set_meeting = (ImageView) getActivity().findViewById(R.id.btn_right3);
		iv_set_meeting.setImageResource(R.drawable.btn_set_up_meeting);
		iv_set_meeting.setContentDescription("Setup meeting");

		if (meetingConfiguration != null && Boolean.parseBoolean(meetingConfiguration.SetUpMeeting)) {
			iv_set_meeting.setVisibility(View.VISIBLE);
		} else
			iv_set_meeting.setVisibility(View.GONE);

		iv_set_meeting.setOnClickListener(this);
		
		filterListVw.setOnClickListener(this);
		filterGrid.setOnClickListener(this);

		tv_All = (TextView) view.findViewById(R.id.tv_All);
		tv_All.setOnClickListener(this);
		v_AllBackView = view.findViewById(R.id.v_AllBackView);

		tv_Received = (TextView) view.findViewById(R.id.tv_Received);
		tv_Received.setOnClickListener(this);
		v_ReceiveBackView = view.findViewById(R.id.v_ReceiveBackView);
		tv_Sent = (TextView) view.findViewById(R.id.tv_Sent);
		tv_Sent.setOnClickListener(this);
		v_SentBackView = view.findViewById(R.id.v_SentBackView);

		tv_All.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_Received.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_Sent.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_search_filter = (LinearLayout) view.findViewById(R.id.ll_search_filter);

		rl_calendar_view = (RelativeLayout) view.findViewById(R.id.rl_calendar_view);
		mWeekView = (WeekView) view.findViewById(R.id.weekView);

		// Each row's adapter item is cast to Meeting, and its MeetingID opens the details screen
		// on the Received and Sent tabs. isDetails is then set so that rebuilding the view later
		// does not reapply the arguments.
		listView = (ListView) view.findViewById(R.id.listViewData);

		// open the meeting details on item click
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Detail of the meeting", null);
				Meeting obj = null;
				if (position > -1) {

					ListAdapter listAdapter = listView.getAdapter();
					obj = (Meeting) listAdapter.getItem(position);
					if (selectedTab == 2)

						callDetailFragment(obj.MeetingID);
					else if (selectedTab == 3)

						callDetailFragment(obj.MeetingID);
					isDetails = true;
				}
			}
		});

		// Start-> forward button
		img_frwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the Received tab maxSize is decremented to the last valid index, and the
				// index moves forward only while it stays within range. With three dates and index
				// 1: 2 <= 2, so the index becomes 2, setTab loads that date, and the forward arrow
				// is hidden because 2 is the last index; the back arrow is shown.
				if (selectedTab == 2) {
					int maxSize = dateReceivedList.size();
					if (dateReceivedList != null || dateReceivedList.size() > 0) {

						if (selectedfilterIndex + 1 <= --maxSize) {
							selectedfilterIndex++;

							setTab(selectedTab, receivedObjList, sentObjList);
							if (selectedfilterIndex == maxSize) {
								img_frwd.setVisibility(View.INVISIBLE);

							}
							if (selectedfilterIndex >= 0) {
								img_bkwrd.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if (selectedTab == 3) {
					// Same stepping on the Sent tab, bounded by dateSentList; on tab 1 the arrow
					// does nothing.
					int maxSize = dateSentList.size();
					if (dateSentList != null || dateSentList.size() > 0) {

						if (selectedfilterIndex + 1 <= --maxSize) {
							selectedfilterIndex++;

							setTab(selectedTab, receivedObjList, sentObjList);
							if (selectedfilterIndex == maxSize) {
								img_frwd.setVisibility(View.INVISIBLE);
							}
							if (selectedfilterIndex >= 0) {
								img_bkwrd.setVisibility(View.VISIBLE);
							}
						}
					}
				}

			}
		});

		// Start-> Back button

		img_bkwrd = (ImageView) view.findViewById(R.id.img_bkwrd);

		// Moves one date back while the index stays at 0 or above; reaching 0 hides the back
		// arrow. The forward arrow is shown again, since the index is now below the last one. With
		// three dates and index 2, the index becomes 1 and both arrows end up visible.
		img_bkwrd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (selectedTab == 2) {
					int maxSize = dateReceivedList.size();
					if (dateReceivedList != null || dateReceivedList.size() > 0) {
						if (selectedfilterIndex - 1 >= 0) {

							selectedfilterIndex--;
							setTab(selectedTab, receivedObjList, sentObjList);

							if (selectedfilterIndex == 0) {
								img_bkwrd.setVisibility(View.INVISIBLE);
							}
							if (selectedfilterIndex <= --maxSize) {
								img_frwd.setVisibility(View.VISIBLE);
							}

						}
					}
				} else if (selectedTab == 3) {
					// Same backward stepping, bounded by dateSentList.
					int maxSize = dateSentList.size();
					if (dateSentList != null || dateSentList.size() > 0) {
						if (selectedfilterIndex - 1 >= 0) {

							selectedfilterIndex--;
							setTab(selectedTab, receivedObjList, sentObjList);

							if (selectedfilterIndex == 0) {
								img_bkwrd.setVisibility(View.INVISIBLE);
							}
							if (selectedfilterIndex <= --maxSize) {
								img_frwd.setVisibility(View.VISIBLE);
							}

						}
					}

				}

			}
		});

		ly_date = (LinearLayout) view.findViewById(R.id.ly_date_view);
		// Tapping the date header opens the date picker dialog for the current tab.
		ly_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openDateDialog();
			}
		});

		// This is the same view as iv_filter, and setOnClickListener replaces the listener set
		// earlier, so taps on it open the status filter dialog instead of reaching onClick.
		iv_filter_meeting = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter_meeting.setContentDescription("Filter");
		iv_filter_meeting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilterDialog();
			}
		});
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// Only the search action is consumed, and it just hides the keyboard; the list itself is
		// filtered as the user types, by the watcher below.
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

					handled = true;
				}
				return handled;
			}
		});
		// Filters the current tab's per-date list by title on every keystroke and leaves the other
		// tab's list untouched. When that per-date list is empty the call is skipped, so the
		// no-result panel stays. This path ignores the status selection, unlike
		// populateFilteredList, which applies both.
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchQuery = s.toString();
				if (selectedTab == 2) {
					if (tempReceivedList != null && tempReceivedList.size() > 0 && !tempReceivedList.isEmpty()) {

						tempList = getSearchResult(tempReceivedList, searchQuery);
						populateList(selectedTab, tempList, tempSentList);
					}
				} else if (selectedTab == 3) {
					if (tempSentList != null && tempSentList.size() > 0 && !tempSentList.isEmpty()) {
						tempList = getSearchResult(tempSentList, searchQuery);
						populateList(selectedTab, tempReceivedList, tempList);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The first render runs only after every view used by setTab and populateList has been
		// bound.
		setTab(selectedTab, receivedObjList, sentObjList);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		return view;
	}

	/**
	 * Dispatches clicks for the activity header buttons and the three tabs; any other view id
	 * falls through to the empty default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:

			((MainHome_Activity) m_activity).toggle();

			break;
		// Switches the calendar to one day with an 8 dp column gap and 12 sp text, and swaps which
		// mode button is visible. The sizes are applied only when the mode actually changes.
		case R.id.btn_right:

			filterListVw.setVisibility(View.GONE);
			filterGrid.setVisibility(View.VISIBLE);

			if (mWeekViewType != TYPE_DAY_VIEW) {
				mWeekViewType = TYPE_DAY_VIEW;

				mWeekView.setNumberOfVisibleDays(1);

				mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));
				mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));
				mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));

			}
			break;

		// Switches the calendar back to three days with the same gap and text sizes.
		case R.id.btn_right2:
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.VISIBLE);

			if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
				mWeekViewType = TYPE_THREE_DAY_VIEW;

				mWeekView.setNumberOfVisibleDays(3);

				mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));
				mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));
				mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));

			}
			break;
		// Opens AttendeeFragment with NAVIGATE_MEETING set to true. On tablets the bundle is
		// attached here and the fragment is added next to the list; on phones startFragment
		// receives the bundle.
		case R.id.btn_right3:
			
			AttendeeFragment setUpIndividualMeetingFragement = new AttendeeFragment();

			Bundle setUpIndividualMeetingBundle = new Bundle();
			setUpIndividualMeetingBundle.putBoolean("NAVIGATE_MEETING",(true));
			MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "SetUp", null);
			if (((MainHome_Activity) getActivity()).util.isTablet) {

				setUpIndividualMeetingFragement.setArguments(setUpIndividualMeetingBundle);
				activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), setUpIndividualMeetingFragement,
						"AttendeeFragment", false, null, null);
			} else {
				((MainHome_Activity) getActivity()).util.startFragment(MeetingList_Fragment.this, setUpIndividualMeetingFragement,
						"AttendeeFragment", setUpIndividualMeetingBundle);
			}

			break;


		// Runs the incremental refresh on a background thread behind a progress dialog that cannot
		// be cancelled, and closes the dialog when it finishes. The lists are read again only when
		// setTab or init next run.
		case R.id.iv_refresh:
			new AsyncTask<Object, Object, Object>() {
				private ProgressDialog progdialog;

				protected void onPreExecute() {
					this.progdialog = new ProgressDialog(MeetingList_Fragment.this.getActivity(), R.style.CustomDialogTheme);
					this.progdialog.show();
					this.progdialog.setContentView(R.layout.customdialog);
					this.progdialog.setCanceledOnTouchOutside(false);
					// Whether this dialog is indeterminate or not.
					// if indeterminate it will have circular rotating progress with it.
					this.progdialog.setIndeterminate(false);
					// whether the dialog is cancelable or not. default is true.
					this.progdialog.setCancelable(false);
				}

				protected Object doInBackground(Object[] arg0) {

					
					util.refreshIncrementalServiceByType(dbHandler, 3, m_activity,
							new AppPreferences(m_activity));
					return null;

				}

				protected void onPostExecute(Object result) {
					this.progdialog.cancel();

				}
			}.execute(null, null, null);
			break;

		// Selects the calendar tab. A blank UtilClass.meeting or "GRID" puts the calendar in
		// three-day mode. Any other value only swaps the buttons: the one-day branch runs only
		// when the mode is already not three-day, so a three-day calendar stays three-day here.
		case R.id.tv_All:
			selectedTab = 1;

			if (UtilClass.isNullOrBlank(UtilClass.meeting)) {
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;

					mWeekView.setNumberOfVisibleDays(3);
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
				}
			} else {

				if (UtilClass.meeting.equalsIgnoreCase("GRID")) {
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;

						mWeekView.setNumberOfVisibleDays(3);
					}
				} else {

					filterGrid.setVisibility(View.VISIBLE);
					filterListVw.setVisibility(View.GONE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_DAY_VIEW;

						mWeekView.setNumberOfVisibleDays(1);
					}

				}

				// Gap and text sizes are applied only when the calendar is not in three-day mode.
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {

					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));

				}

			}

			// setTab(1) sets up the calendar; the date header, list and refresh layout are then
			// hidden explicitly.
			setTab(selectedTab, receivedObjList, sentObjList);

			rl_date_header.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);

			break;

		// Starts the Received tab at its first date with the back arrow hidden. Clearing the
		// search text fires the text watcher before setTab reloads the date, so the list never
		// stays filtered by a stale query.
		case R.id.tv_Received:

			selectedTab = 2;
			selectedfilterIndex = 0;
			img_bkwrd.setVisibility(View.INVISIBLE);
			img_down.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			edtxt_search.setText("");
			setTab(selectedTab, receivedObjList, sentObjList);
			swipeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			mWeekView.setVisibility(View.GONE);
			rl_calendar_view.setVisibility(View.GONE);
			// The status filter selection is dropped on a tab switch, so the next filter dialog
			// opens with every row ticked.
			if (selectedTypeList != null && selectedTypeList.size() > 0)
				selectedTypeList.clear();
			break;

		// Same as the Received tab, but for sent meetings.
		case R.id.tv_Sent:

			selectedTab = 3;
			selectedfilterIndex = 0;
			img_bkwrd.setVisibility(View.INVISIBLE);
			img_down.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			edtxt_search.setText("");
			setTab(selectedTab, receivedObjList, sentObjList);
			swipeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			mWeekView.setVisibility(View.GONE);
			rl_calendar_view.setVisibility(View.GONE);
			if (selectedTypeList != null && selectedTypeList.size() > 0)
				selectedTypeList.clear();
			break;

		default:

			break;
		}

	}

	/**
	 * Paints the top bar color of the event branding onto the header of the given view and onto
	 * the activity's header; both are looked up by R.id.include_header.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout header = (RelativeLayout) view.findViewById(R.id.include_header);

		header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout activityHeader = (RelativeLayout) getActivity().findViewById(R.id.include_header);

		activityHeader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

	}

	/**
	 * Builds a single-choice list of the current tab's dates and opens it only when the list holds
	 * more than one row. Tab 1 never sets an adapter, so its count is 0 and nothing opens. A
	 * single date also opens nothing, which matches setTab hiding the arrows in that case.
	 */
	void openDateDialog() {

		String title = "Filter by Date";

		if (this.selectedTab == 1) {

			title = "";

		}

		AlertDialog.Builder al = new AlertDialog.Builder(getActivity());

		View view = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		al.setView(view);

		final ListView lv = (ListView) view.findViewById(R.id.listView);

		Button dialog_cancel = (Button) view.findViewById(R.id.btn_csdialog_cancel);
		dialog_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		view.findViewById(R.id.view_bottom).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		view.findViewById(R.id.view_sep).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		// The row position becomes the new date index, and the arrows are set from it: the last
		// row shows only back, the first row shows only forward, anything between shows both. With
		// four dates and row 2, maxSize becomes 3 and both arrows are shown. setTab then loads
		// that date and the dialog closes.
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position > -1) {

					selectedfilterIndex = position;

					img_frwd.setVisibility(View.INVISIBLE);
					img_bkwrd.setVisibility(View.INVISIBLE);
					if (selectedTab == 2) {
						int maxSize = dateReceivedList.size();
						if (dateReceivedList != null || dateReceivedList.size() > 0) {

							if (selectedfilterIndex == --maxSize) {

								img_frwd.setVisibility(View.INVISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}
							if (selectedfilterIndex == 0) {

								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.INVISIBLE);
							}
							if ((selectedfilterIndex > 0) && (selectedfilterIndex < (maxSize))) {
								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}

						}
					} else if (selectedTab == 3) {
						int maxSize = dateSentList.size();
						if (dateSentList != null || dateSentList.size() > 0) {

							if (selectedfilterIndex == --maxSize) {

								img_frwd.setVisibility(View.INVISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}
							if (selectedfilterIndex == 0) {

								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.INVISIBLE);
							}
							if ((selectedfilterIndex > 0) && (selectedfilterIndex < (maxSize))) {
								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}

						}
					}
					System.out.println("selectedfilterIndex =>> = " + selectedfilterIndex);
					setTab(selectedTab, receivedObjList, sentObjList);
					// Closes through the shared dialog field, which at click time holds this
					// dialog.
					if (dialog != null && dialog.isShowing()) {

						dialog.dismiss();
					}
				}
			}
		});

		final Button cancelButton = (Button) view.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();
				}
			}
		});
		tv_title.setText(title);
		// The date rows are filled only when the tab's whole meeting list is non-empty, and the
		// current index is pre-checked so the user sees the date in use.
		if (selectedTab == 2) {
			if (receivedObjList.size() > 0) {

				lv.setAdapter(new ShowDateAdapter(MeetingList_Fragment.this, android.R.layout.simple_list_item_single_choice,
						dateReceivedList));

				if (selectedfilterIndex > -1) {
					lv.setItemChecked(selectedfilterIndex, true);
				}
			}
		} else if (selectedTab == 3) {
			if (sentObjList.size() > 0) {

				lv.setAdapter(new ShowDateAdapter(MeetingList_Fragment.this, android.R.layout.simple_list_item_single_choice,
						dateSentList));

				if (selectedfilterIndex > -1) {
					lv.setItemChecked(selectedfilterIndex, true);

				}

			}
		}

		dialog = al.create();

		// The height is computed in a posted Runnable because the child views have no measured
		// height until the dialog has been laid out. Height is list + button + 2 × top padding + 2
		// × bottom padding + title + 20 px, and the width wraps its content.
		if (lv.getCount() > 1) {
			dialog.show();
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					int height = lv.getHeight() + ((cancelButton.getHeight() + (cancelButton.getTotalPaddingTop() * 2)) + (cancelButton
							.getTotalPaddingBottom() * 2)) + tv_title.getHeight() + 20;
					android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
					params.copyFrom(dialog.getWindow().getAttributes());

					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

					params.height = height;
					dialog.getWindow().setLayout(params.width, params.height);
				}
			});

		}
	}

	/**
	 * Displays the MM/dd/yyyy date strings of a tab in the event's own date format. getItem
	 * returns null and getItemId returns 0, so click handlers must work from the position alone.
	 */
	class ShowDateAdapter extends BaseAdapter {

		private Activity context;
		private ArrayList<String> objects;

		// UI Objects
		private class ViewHolder {
			TextView tv_text;

		}

		/**
		 * The layout id argument is not stored; getView always inflates
		 * simple_list_item_single_choice.
		 */
		ShowDateAdapter(Fragment fragment, int listItemLayout, ArrayList<String> objects) {

			this.objects = objects;
			this.context = fragment.getActivity();

		}

		@Override
		public int getCount() {

			return objects.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			ShowDateAdapter.ViewHolder holder = null;
			// Recycled rows reuse the TextView stored in their tag instead of looking it up again.
			if (convertView == null) {
				holder = new ShowDateAdapter.ViewHolder();
				convertView = inflator.inflate(android.R.layout.simple_list_item_single_choice, null);
				holder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);

				convertView.setTag(holder);
			} else {
				holder = (ShowDateAdapter.ViewHolder) convertView.getTag();
			}

			String item = objects.get(position);

			// The date is formatted with the outer fragment's activity, reading the date format of
			// the current event.
			String str = UtilClass.convertDateformat(item, "MM/dd/yyyy",
					((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
			holder.tv_text.setText(str);
			holder.tv_text.setTextColor(Color.BLACK);

			return convertView;

		}

	}

	/**
	 * Renders one tab. Each case hides the keyboard, paints and shows the back views of the two
	 * tabs that are not selected and hides the selected tab's back view. Tabs 2 and 3 need
	 * selectedfilterIndex to be a valid position in their date list whenever that list is
	 * non-empty.
	 */
	void setTab(int tabid, ArrayList<Meeting> receivedList, ArrayList<Meeting> sentList) {

		switch (tabid) {
		case 1:
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

			// On tab 1 the search and date bar and the list are hidden and the calendar is shown.
			// The calendar listeners are registered each time this tab renders, and the date
			// labels use the long weekday.
			v_ReceiveBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			v_SentBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

			ll_search_filter.setVisibility(View.GONE);
			v_AllBackView.setVisibility(View.GONE);
			v_ReceiveBackView.setVisibility(View.VISIBLE);
			v_SentBackView.setVisibility(View.VISIBLE);

			rl_date_header.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);

			Log.e("allObjList.size()==tab1", String.valueOf(allObjList.size()));
			mWeekView.setVisibility(View.VISIBLE);
			rl_calendar_view.setVisibility(View.VISIBLE);

			ll_no_result.setVisibility(View.GONE);

			mWeekView.setOnEventClickListener(this);
			mWeekView.setMonthChangeListener(this);
			mWeekView.setEventLongPressListener(this);

			setupDateTimeInterpreter(false);

			// The same mode selection as the All tab click, so opening tab 1 from any path leaves
			// the buttons and mode consistent.
			if (UtilClass.isNullOrBlank(UtilClass.meeting)) {
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;

					mWeekView.setNumberOfVisibleDays(3);
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
				}
			} else {

				if (UtilClass.meeting.equalsIgnoreCase("GRID")) {
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;

						mWeekView.setNumberOfVisibleDays(3);
					}
				} else {

					filterGrid.setVisibility(View.VISIBLE);
					filterListVw.setVisibility(View.GONE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_DAY_VIEW;

						mWeekView.setNumberOfVisibleDays(1);
					}

				}

				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {

					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));

				}

			}

			break;
		case 2:
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

			// On tab 2 both mode buttons are hidden, since they only matter for the calendar.
			v_AllBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			v_SentBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

			ll_search_filter.setVisibility(View.VISIBLE);
			v_AllBackView.setVisibility(View.VISIBLE);
			v_ReceiveBackView.setVisibility(View.GONE);
			v_SentBackView.setVisibility(View.VISIBLE);
			filterListVw.setVisibility(View.GONE);
			filterGrid.setVisibility(View.GONE);

			// When no received dates exist this block is skipped, and tempReceivedList keeps
			// whatever it held before (empty at first), which populateList shows as the no-result
			// panel.
			if ((dateReceivedList != null) && (dateReceivedList.size() > 0) && !(dateReceivedList.isEmpty())) {

				dbHandler.open();

				System.out.println("selectedfilterIndex == ** == " + selectedfilterIndex);

				// The selected date is shown in the event's format. When it is the only date, the
				// arrows and the dropdown marker are hidden because there is nowhere to move.
				String selectedDate = dateReceivedList.get(selectedfilterIndex);
				String strShow = UtilClass.convertDateformat(selectedDate, "MM/dd/yyyy",
						((MainHome_Activity) getActivity()).util.currentevents.dateFormat);

				tv_date_display.setText(strShow);

				if (dateReceivedList.size() == 1) {
					img_down.setVisibility(View.INVISIBLE);
					img_frwd.setVisibility(View.INVISIBLE);
					img_bkwrd.setVisibility(View.INVISIBLE);

				}
				// Only the meetings of the selected date are shown, so the list changes whenever
				// the index changes.
				tempReceivedList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER",
						selectedDate, true);
				dbHandler.close();

			}
			populateList(tabid, tempReceivedList, sentList);
			break;

		// Same as tab 2, but reading dateSentList and filling tempSentList for the sent meetings
		// of the selected date.
		case 3:
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

			v_AllBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			v_ReceiveBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

			ll_search_filter.setVisibility(View.VISIBLE);
			v_AllBackView.setVisibility(View.VISIBLE);
			v_ReceiveBackView.setVisibility(View.VISIBLE);
			v_SentBackView.setVisibility(View.GONE);
			filterListVw.setVisibility(View.GONE);
			filterGrid.setVisibility(View.GONE);

			if ((dateSentList != null) && (dateSentList.size() > 0) && !(dateSentList.isEmpty())) {

				dbHandler.open();
				String strSelectedDate = dateSentList.get(selectedfilterIndex);
				String strShow = UtilClass.convertDateformat(strSelectedDate, "MM/dd/yyyy",
						((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
				tv_date_display.setText(strShow);
				if (dateSentList.size() == 1) {
					img_down.setVisibility(View.INVISIBLE);
					img_frwd.setVisibility(View.INVISIBLE);
					img_bkwrd.setVisibility(View.INVISIBLE);

				}
				tempSentList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER", strSelectedDate, true);
				dbHandler.close();

			}

			populateList(tabid, receivedList, tempSentList);

			break;

		default:
			break;
		}

	}

	/**
	 * Starts from the list layout (date header, list and refresh layout visible, no-result panel
	 * hidden) and then adjusts it per tab. Tabs 2 and 3 bind a new MeetingAdapter holding both
	 * lists, the tab id, timeZone and the attendee name display setting; the adapter decides which
	 * list to show from the tab id.
	 */
	public void populateList(int tabid, ArrayList<Meeting> tempReceivedList, ArrayList<Meeting> tempSentList) {

		MeetingAdapter adapter;
		rl_date_header.setVisibility(View.VISIBLE);
		ll_no_result.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		swipeLayout.setVisibility(View.VISIBLE);
		// Tab 1 swaps the list layout for the calendar and applies the same mode rules as setTab.
		if (tabid == 1) {
			mWeekView.setVisibility(View.VISIBLE);
			rl_calendar_view.setVisibility(View.VISIBLE);
			rl_date_header.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
			if (UtilClass.isNullOrBlank(UtilClass.meeting)) {
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;

					mWeekView.setNumberOfVisibleDays(3);
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
				}
			} else {

				if (UtilClass.meeting.equalsIgnoreCase("GRID")) {
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;

						mWeekView.setNumberOfVisibleDays(3);
					}
				} else {

					filterGrid.setVisibility(View.VISIBLE);
					filterListVw.setVisibility(View.GONE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_DAY_VIEW;

						mWeekView.setNumberOfVisibleDays(1);
					}

				}

				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {

					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics()));

				}

			}
		} else if (tabid == 2) {
			// The adapter is built only when the received list has rows; the name display format
			// is read through the activity's own database handler, not the dbHandler field.
			if ((tempReceivedList != null) && !(tempReceivedList.isEmpty()) && (tempReceivedList.size() > 0)) {
				String strValue = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
						"Settings_SortingGrouping_Attendees_NameDisplayFormat",
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
				adapter = new MeetingAdapter(this, getActivity(), tempReceivedList, tempSentList, tabid, timeZone, strValue);
				listView.setAdapter(adapter);
			} else {
				// With no received meetings everything but the no-result panel is hidden, the
				// calendar included.
				rl_date_header.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				swipeLayout.setVisibility(View.GONE);
				mWeekView.setVisibility(View.GONE);
				rl_calendar_view.setVisibility(View.GONE);
			}
		} else if (tabid == 3) {

			// Mirrors tab 2, but the tab decides on tempSentList.
			if ((tempSentList != null) && !(tempSentList.isEmpty()) && (tempSentList.size() > 0)) {
				String strValue = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
						"Settings_SortingGrouping_Attendees_NameDisplayFormat",
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
				adapter = new MeetingAdapter(this, getActivity(), tempReceivedList, tempSentList, tabid, timeZone, strValue);
				listView.setAdapter(adapter);
			} else {

				rl_date_header.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				swipeLayout.setVisibility(View.GONE);
				mWeekView.setVisibility(View.GONE);
				rl_calendar_view.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Matches the query as a case-insensitive substring of each MeetingTitle after trimming it.
	 * The query "  Lunch " keeps a meeting titled "Team lunch". A blank query returns the given
	 * list itself rather than a copy, and a null list with a non-blank query gives an empty list.
	 */
	private ArrayList<Meeting> getSearchResult(ArrayList<Meeting> meetingList, String searchVal) {

		if (!(UtilClass.isNullOrBlank(searchVal))) {

			ArrayList<Meeting> tmpList = new ArrayList<Meeting>();
			Meeting tmp = null;

			String filter = searchVal.toLowerCase().trim();

			if (meetingList != null) {
				for (int i = 0; i < meetingList.size(); i++) {
					Meeting comp = meetingList.get(i);

					if (comp.MeetingTitle.toLowerCase().indexOf(filter) > -1) {
						tmp = comp;
						tmpList.add(tmp);

					}
				}
			}

			return tmpList;
		} else {

			return meetingList;
		}
	}

	/**
	 * The options item with id action_week_view switches the calendar date labels to the
	 * one-letter weekday; any other item switches them back to the full short name.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		setupDateTimeInterpreter(item.getItemId() == R.id.action_week_view);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets how the calendar prints day headers and hour labels; the shortDate flag is captured by
	 * the interpreter and fixed until this method is called again.
	 */
	private void setupDateTimeInterpreter(final boolean shortDate) {
		mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
			@Override
			public String interpretDate(Calendar date) {
				// A day header is the date in the pattern " M/d/yyyy" (with a leading space), a
				// comma, then the weekday in upper case: for example " M/d/yyyy,MON", or ",M" at
				// the end with shortDate.
				SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
				String weekday = weekdayNameFormat.format(date.getTime());
				SimpleDateFormat format = new SimpleDateFormat(" M/d/yyyy", Locale.getDefault());

				// All android api level do not have a standard way of
				// getting the first letter of
				// the week day name. Hence we get the first char programmatically.
				if (shortDate)
					weekday = String.valueOf(weekday.charAt(0));
				return format.format(date.getTime()) + "," + weekday.toUpperCase();
			}

			@Override
			public String interpretTime(int hour) {
				// Converts a 0–23 hour to 12-hour form on two lines: 0 gives "12\nAM", 9 gives
				// "9\nAM", 12 gives "12\nPM" and 15 gives "3\nPM".
				return hour > 11 ? (hour == 12 ? 12 : hour - 12) + "\nPM" : (hour == 0 ? "12\nAM" : hour + "\nAM");
			}
		});
	}

	/**
	 * A long press only shows the event's name in a short toast.
	 */
	@Override
	public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
		Toast.makeText(getActivity(), "Long pressed event: " + event.getName(), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Calendar event ids were parsed from MeetingID in onMonthChange, so turning the id back into
	 * a string gives the key that callDetailFragment looks up.
	 */
	@Override
	public void onEventClick(WeekViewEvent event, RectF eventRect) {

		callDetailFragment(Long.toString(event.getId()));
	}

	/**
	 * Returns an event for every meeting in allObjList each time it is called; newYear and
	 * newMonth are not read. When the list is empty the returned list is empty.
	 */
	@Override
	public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {

		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();

		System.out.println("Meeting List size == " + this.allObjList.size());
		if (allObjList != null && allObjList.size() > 0 && !allObjList.isEmpty())

		{

			Calendar startTime1 = null, endTime1 = null;
			for (int i = 0; i < allObjList.size(); i++) {
				Meeting meeting = allObjList.get(i);
				String meetingTitle = meeting.MeetingTitle;
				String start_Date = meeting.MeetingStartDateTime;
				String end_Date = meeting.MeetingEndDateTime;

				// Start and end are read in the pattern "yyyy-MM-dd HH:mm:ss". On a parse error
				// the stack trace is printed and the Calendar keeps the moment it was created, so
				// the event is placed at the current time.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				startTime1 = Calendar.getInstance();
				try {
					startTime1.setTime(df.parse(start_Date));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				endTime1 = Calendar.getInstance();
				try {
					endTime1.setTime(df.parse(end_Date));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The event text has three lines: the title with a leading space, "start to end"
				// in the meeting's own time strings, then the venue.
				meetingTitle = " " + meetingTitle + "\n" + meeting.MeetingStartTime + " to " + meeting.MeetingEndTime + "\n "
						+ meeting.MeetingVenue;

				// MeetingID must be numeric because it is parsed into the event id; a non-numeric
				// id throws NumberFormatException and stops the whole loop.
				event = new WeekViewEvent(Long.parseLong(meeting.MeetingID), meetingTitle, startTime1, endTime1);

				event.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

				events.add(event);

			}

		}

		return events;

	}

	/**
	 * Reads the meeting by id to choose which details screen to open, and passes MEETINGID and the
	 * current tab as TABTYPE. When no meeting is found, meeting is null and the expert screen
	 * opens. Tablets add the screen beside the list; phones hand the bundle to startFragment.
	 */
	public void callDetailFragment(String meetingID) {

		dbHandler.open();
		Meeting meeting = dbHandler.getSpecificMeeting(util.currentevents.eventID, meetingID);
		dbHandler.close();
		// Like the other meeting lists: TopicID "0" is an attendee meeting, any other an expert meeting.
		Fragment mf = meeting != null && "0".equals(meeting.TopicID) ? new MeetingAttendeeInfoFragment() : new MeetingExpertInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("MEETINGID", meetingID);

		bundle.putInt("TABTYPE", selectedTab);

		if (((MainHome_Activity) getActivity()).util.isTablet) {

			mf.setArguments(bundle);
			activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), mf, "meetingDetails_Fragment", false,
					null, null);
		} else {
			((MainHome_Activity) getActivity()).util.startFragment(MeetingList_Fragment.this, mf, "meetingDetails_Fragment",
					bundle);

		}

	}

	// Filter meeting
	private void openFilterDialog() {

		// Builds a multi-choice dialog with four status rows (All, accepted, cancelled, pending)
		// that narrows the current list. Its only button both closes the dialog and applies the
		// ticked rows.
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

		final AlertDialog.Builder al = new AlertDialog.Builder(getActivity());

		View view = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		al.setView(view);

		Button dialog_cancel = (Button) view.findViewById(R.id.btn_csdialog_cancel);
		dialog_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		view.findViewById(R.id.view_bottom).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		view.findViewById(R.id.view_sep).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		tv_title.setText("Meeting Status");

		final ListView lv = (ListView) view.findViewById(R.id.listView);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Ticking or unticking row 0 copies its new state to every row. For any other row,
				// the checked rows from position 1 on are counted, and All is ticked only when all
				// of them are: with four rows and rows 1–3 ticked, 3 equals 4 - 1 and All is
				// ticked.
				MeetingLayoutChild obj = (MeetingLayoutChild) lv.getAdapter().getItem(position);

				if (obj != null && position == 0) {
					SparseBooleanArray checked = lv.getCheckedItemPositions();
					for (int p = 0; p < tmpFilterType.size(); p++) {
						lv.setItemChecked(p, checked.get(0));
					}
				} else if (obj != null) {
					SparseBooleanArray checked = lv.getCheckedItemPositions();
					int checkedSize = 0;
					int listSize = lv.getAdapter().getCount();
					for (int p = 1; p < checked.size(); p++) {
						if (checked.get(p) == true) {
							checkedSize++;

						}

					}
					if (checkedSize == (listSize - 1)) {

						lv.setItemChecked(0, true);
					} else
						lv.setItemChecked(0, false);
					System.out.println(checked.size());
				}

			}
		});

		// A second create call further down replaces this dialog in the field before anything is
		// shown; the button handler reads the field on click, so it closes the dialog actually on
		// screen.
		dialog = al.create();

		// This is the same btn_csdialog_cancel view as in the date dialog, used here as the apply
		// button.
		final Button okButton = (Button) view.findViewById(R.id.btn_csdialog_cancel);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();
				}
				// Rebuilds selectedTypeList from scratch with the keys of every row whose checked
				// value is true, then sets isFilterClicked and applies both search and status
				// filter.
				selectedTypeList.clear();
				SparseBooleanArray checked = lv.getCheckedItemPositions();

				for (int p = 0; p < checked.size(); p++) {
					int position = checked.keyAt(p);

					if (position != -1) {

						if (checked.valueAt(p)) {
							MeetingLayoutChild obj = (MeetingLayoutChild) lv.getAdapter().getItem(position);
							selectedTypeList.add(obj.key);

						}
					}
				}
				System.out.println("selectedTypeList  == " + selectedTypeList.toString());

				isFilterClicked = true;
				populateFilteredList();
			}
		});

		// The All key is the literal "All", which the restore code and populateFilteredList look
		// for; the other keys are the localized accept, cancel and pending strings.
		tmpFilterType = new ArrayList<MeetingLayoutChild>();

		MeetingLayoutChild me = new MeetingLayoutChild();
		me.key = "All";
		tmpFilterType.add(me);

		me = new MeetingLayoutChild();
		me.key = getResources().getString(R.string.accept_btn);
		tmpFilterType.add(me);

		me = new MeetingLayoutChild();
		me.key = getResources().getString(R.string.cancel_btn);
		tmpFilterType.add(me);
		me = new MeetingLayoutChild();
		me.key = getResources().getString(R.string.pending_meeting);
		tmpFilterType.add(me);
		lv.setAdapter(new MeetingFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpFilterType));
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// Restores the previous choice. A saved "All", or no saved choice at all, ticks every row;
		// otherwise each saved key is ticked at the row whose key equals it ignoring case.
		if (selectedTypeList != null && !selectedTypeList.isEmpty()) {
			if (selectedTypeList.contains("All")) {

				for (MeetingLayoutChild type : tmpFilterType) {
					lv.setItemChecked(tmpFilterType.indexOf(type), true);

				}

			} else
				for (String ls : selectedTypeList) {
					System.out.println("typeId == " + ls);
					lv.setItemChecked(getSeletedTypePosition(tmpFilterType, ls), true);

				}
		} else if (selectedTypeList.isEmpty()) {
			for (MeetingLayoutChild type : tmpFilterType) {
				lv.setItemChecked(tmpFilterType.indexOf(type), true);

			}

		}

		dialog = al.create();

		// The height is fitted after layout by the same formula as the date dialog: list + button
		// + twice its top and bottom padding + title + 20 px.
		if (lv.getCount() >= 1) {
			dialog.show();
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					int height = lv.getHeight() + ((okButton.getHeight() + (okButton.getTotalPaddingTop() * 2)) + (okButton
							.getTotalPaddingBottom() * 2)) + tv_title.getHeight() + 20;
					android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
					params.copyFrom(dialog.getWindow().getAttributes());

					params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

					params.height = height;
					dialog.getWindow().setLayout(params.width, params.height);

				}
			});

		}

	}

	/**
	 * Returns the index of the first row whose key equals the given string ignoring case, and -1
	 * when nothing matches or the list is null or empty.
	 */
	private int getSeletedTypePosition(ArrayList<MeetingLayoutChild> meetingFilterType, String string) {

		if (meetingFilterType != null && !meetingFilterType.isEmpty()) {

			for (MeetingLayoutChild obj : meetingFilterType) {
				if (obj != null) {

					if (obj.key.equalsIgnoreCase(string))
						return meetingFilterType.indexOf(obj);
				}
			}

		}
		return -1;
	}

	/**
	 * Applies the current search text and then the status selection to the current tab's per-date
	 * list and redraws it; tab 1 is left unchanged. An empty selection or one containing "All"
	 * keeps every searched meeting.
	 */
	private void populateFilteredList() {
		String searchQuery = edtxt_search.getText().toString();
		ArrayList<Meeting> tmpList = new ArrayList<Meeting>();
		switch (selectedTab) {
		case 1:

			break;
		case 2:

			tempList = getSearchResult(tempReceivedList, searchQuery);
			ArrayList<Meeting> tempReceivedMeetingList = new ArrayList<Meeting>();
			if (selectedTypeList.isEmpty()) {
				tempReceivedMeetingList.addAll(tempList);

			} else if (selectedTypeList.contains("All")) {
				tempReceivedMeetingList.addAll(tempList);
			} else
				for (String type : selectedTypeList) {
					// Results are grouped by the order of the selected types, not by the original
					// list order: with accepted and pending selected, every accepted meeting comes
					// before any pending one.
					for (Meeting meeting : tempList) {
						Meeting obj = getSelectedMeetingByType(meeting, type);
						if (obj != null)
							tempReceivedMeetingList.add(obj);
					}

				}

			// Only the received side is replaced; the sent list passes through unchanged.
			populateList(selectedTab, tempReceivedMeetingList, tempSentList);
			break;
		case 3:

			// Same filtering for the Sent tab, drawing on tempSentList and keeping the received
			// list unchanged.
			tempList = getSearchResult(tempSentList, searchQuery);
			ArrayList<Meeting> tempSentMeetingList = new ArrayList<Meeting>();
			if (selectedTypeList.isEmpty()) {
				tempSentMeetingList.addAll(tempList);

			} else if (selectedTypeList.contains("All")) {
				tempSentMeetingList.addAll(tempList);
			} else {
				tempSentMeetingList = new ArrayList<Meeting>();
				for (String type : selectedTypeList) {
					for (Meeting meeting : tempList) {
						Meeting obj = getSelectedMeetingByType(meeting, type);
						if (obj != null)
							tempSentMeetingList.add(obj);
					}

				}

			}

			populateList(selectedTab, tempReceivedList, tempSentMeetingList);

			break;
		}

	}

	/**
	 * Returns the meeting when it fits the status named by type, otherwise null. A type containing
	 * the accept text matches an IsAccepted of "true". A type containing the cancel_meeting text
	 * matches a declined or canceled meeting. A type containing the pending text matches a meeting
	 * with none of the accepted, declined, rescheduled or canceled flags set to "true".
	 */
	private Meeting getSelectedMeetingByType(Meeting obj, String type) {
		System.out.println("typeId  == " + type);

		if (type.contains(getResources().getString(R.string.accept_btn)) && Boolean.parseBoolean(obj.IsAccepted)) {

			return obj;
		} else if (type.contains(getResources().getString(R.string.cancel_meeting))
				&& (Boolean.parseBoolean(obj.IsDeclined) || Boolean.parseBoolean(obj.IsCanceled))) {

			return obj;

		} else if (type.contains(getResources().getString(R.string.pending_meeting)) && !Boolean.parseBoolean(obj.IsAccepted)
				&& !Boolean.parseBoolean(obj.IsDeclined) && !Boolean.parseBoolean(obj.IsReschedule)
				&& !Boolean.parseBoolean(obj.IsCanceled)) {
			return obj;

		}

		return null;
	}

	/**
	 * Pull-to-refresh handler: with no network it shows a toast and stops the spinner. Otherwise
	 * it runs the incremental refresh on the calling thread and then redraws the current tab.
	 */
	@Override
	public void onRefresh() {
		boolean isNetworkConnected = UtilClass.isNetworkAvailable(getActivity());

		if (isNetworkConnected) {

			// If the refresh throws, the spinner is stopped and the tab is not redrawn.
			try {
				util.refreshIncrementalServiceByType(dbHandler, 3, m_activity,
						new AppPreferences(m_activity));
			} catch (Exception e) {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
				return;
			}

			// setTab queries the meetings of the date already selected; the date lists themselves
			// are not read again here. Any exception from the redraw is swallowed.
			try {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
				setTab(selectedTab, receivedObjList, sentObjList);
			} catch (Exception e) {

			}
		} else {

			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);

		}
	}

	/**
	 * Fetches meetings changed since the stored last update time for "MEETING", saves them locally
	 * and reloads every list. The task receives the event id, that time, "0" and the user id, in
	 * that order.
	 */
	void init() {

		String eventId = "";
		eventId = this.util.currentevents.eventID;
		dbHandler.open();

		String baseVersion = dbHandler.getLastUpdateTime("MEETING", eventId, "0");

		new MeetingFetchTask(this.activity, new CompleteTask() {
			@Override
			public void completeTask(Object result) {

				// The callback does nothing once the fragment is no longer added, since it touches
				// views and toasts through the activity.
				if (isAdded() && (result instanceof ParseMeeting)) {

					ParseMeeting pe = (ParseMeeting) result;

					if (pe.IsSuccess != null && pe.IsSuccess.length() > 0) {

						// Only an IsSuccess that parses as true saves data; other values just show
						// the server message when it is not blank.
						if (Boolean.parseBoolean(pe.IsSuccess) == true) {

							dbHandler.open();

							if (pe.meetingList != null && !pe.meetingList.isEmpty()) {

								// Returned meetings are inserted or updated first. Any meeting
								// named as the RescheduledMeetingID of a returned meeting is then
								// deleted, so a rescheduled meeting is not listed twice.
								// deleteMeeting returns -1 when it deletes nothing.
								dbHandler.insertorupdateMeeting(pe.meetingList);
							}

							long result1 = -1;

							if (pe.meetingList != null && !pe.meetingList.isEmpty()) {
								for (int i = 0; i < pe.meetingList.size(); i++) {
									dbHandler.open();

									String delMeetingID = pe.meetingList.get(i).RescheduledMeetingID;
									if (!UtilClass.isNullOrBlank(delMeetingID)) {
										result1 = dbHandler.deleteMeeting(util.currentevents.eventID, delMeetingID);
										Log.e("result  == ", String.valueOf(result1));
										System.out.println("deleted from db == result after getting push == " + result1);

										if (result1 != -1) {
											Log.e("delMeetingID Meeting deleted == delMeetingID== ", String.valueOf(delMeetingID));
										}

									}
								}

							}

							Toast.makeText(activity, pe.message, Toast.LENGTH_SHORT).show();

							if (allObjList != null && allObjList.size() > 0) {
								allObjList = new ArrayList<Meeting>();

							}

							if (dateReceivedList != null && dateReceivedList.size() > 0) {
								dateReceivedList = new ArrayList<String>();

							}
							if (dateSentList != null && dateSentList.size() > 0) {
								dateSentList = new ArrayList<String>();

							}

							if (receivedObjList != null && receivedObjList.size() > 0) {
								receivedObjList = new ArrayList<Meeting>();

							}

							if (sentObjList != null && sentObjList.size() > 0) {
								sentObjList = new ArrayList<Meeting>();

							}
							// The heading, both date lists and the three meeting lists are all
							// read again, so new dates show up on the arrows and in the dialog.
							dbHandler.open();

							txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID,
									String.valueOf(41)));

							dateReceivedList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "RECEIVER");
							dateSentList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "SENDER");

							System.out.println(" Size of sentList ==== " + sentObjList.size());

							allObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "", "", true);
							System.out.println(" Size of allObjList ==== " + allObjList.size());

							receivedObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER", "",
									true);
							System.out.println(" Size of receivedObjList ==== " + receivedObjList.size());
							sentObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER", "", true);
							System.out.println(" Size of sentObjList ==== " + sentObjList.size());

							dbHandler.close();
							// The spinner is stopped and the current tab redrawn. An exception
							// here, for example an index beyond a shrunk date list, is swallowed.
							try {
								if (swipeLayout.isRefreshing())
									swipeLayout.setRefreshing(false);
								setTab(selectedTab, receivedObjList, sentObjList);
							} catch (Exception e) {

							}

						} else {

							if (pe.message != null && pe.message.trim().length() > 0) {

								Toast.makeText(activity, pe.message, Toast.LENGTH_SHORT).show();
							}

						}

					} else {
						if (pe.message != null && pe.message.trim().length() > 0)
							Toast.makeText(activity, pe.message, Toast.LENGTH_SHORT).show();

					}
				}
			}

		}).execute(eventId, baseVersion, "0", userID);
	}

	/**
	 * After detaching, it clears the Fragment base class's private mChildFragmentManager field by
	 * reflection. If that field does not exist or cannot be written, the checked exception is
	 * rethrown as a RuntimeException from onDetach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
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
