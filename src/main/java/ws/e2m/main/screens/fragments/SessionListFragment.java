/*
 * Shows an event's agenda from the local database in up to three tabs tagged "12" (sessions of one
 * date), "13" (tracks) and "14" (the user's sessions merged with meetings). onCreateView reads
 * arguments and settings, then populateTabs or setTab picks a tab. Each tab's populate method
 * rebuilds its list from all_filter_dates and that tab's date index. Arrows, the date dialog,
 * search, refresh and filters only change this shared state and call the populate methods again,
 * so a tab's date list must be built before its populate method runs. The agenda tab also has a
 * one-day calendar and an export that downloads a server file and shares it by email.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.calendar.AgendaMeeetingView;
import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.MonthLoader;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaAdapter.ClickListener;
import ws.e2m.main.adapters.AgendaAdapter;
import ws.e2m.main.adapters.AgendaMeetingViewAdapter;
import ws.e2m.main.adapters.TrackAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AutoScreenRefreshListener;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * The host activity must be a MainHome_Activity: nearly every method casts m_activity to it, and
 * it supplies util and databaseHandler. Besides clicks, the fragment answers pull-to-refresh, auto
 * screen refresh, branding, and the calendar view's event clicks and event loading.
 */
public class SessionListFragment extends Fragment implements
		OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener,
		AgendaMeeetingView.EventClickListener, MonthLoader.MonthChangeListener, AutoScreenRefreshListener {

	private RecyclerView rv_sessionlist;
	private ListView lv_track_list;
	/**
	 * Set in onAttach. onCreate already casts it to MainHome_Activity, which works because the
	 * framework attaches a fragment before creating it.
	 */
	Activity m_activity;
	private UtilClass util;
	/**
	 * Rebuilt whenever the time tab or its search results change. It is kept as the base type and
	 * cast to AgendaAdapter where setMode or the item listener is needed.
	 */
	private RecyclerView.Adapter agendaAdapter;
	private DataBaseHandler dataBaseHandler;
	private MainHome_Activity activity;
	private LinearLayout ll_no_result, ll_session_catalog;
	private RelativeLayout rl_date_header, bell_rell;
	private ImageView img_frwd, img_bkwrd, img_down, bell, homebtn;
	ImageView btn_right, btn_right2;
	private TextView tv_no_result, txt_topHeading, tv_date;
	TextView tv_rightButton2;
	private GeneralSwipeRefreshLayout swipe_container;
	private TabLayout tab_layout;
	/**
	 * Built in onCreateView and passed to every AgendaAdapter, so a tap on a session row opens its
	 * detail page through callDetailsPage.
	 */
	public ClickListener clickListener;

	/**
	 * Tag of the visible tab: "12", "13" or "14". It is empty until populateTabs or the
	 * SELECTED_TAB_INDEX argument sets it, and the switches keyed on it do nothing for any other
	 * value.
	 */
	private String selectedTab = "";
	/**
	 * Pattern of the date strings held in all_filter_dates and parsed by getFormattedDate and
	 * setCurrentDateTimeIndex.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd";

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<AppSettings> alltabSettings;
	/**
	 * Rows of the track tab; the time tab's adapters also receive it. populateTracks replaces it
	 * with the tracks of the selected date, so a later track search only covers that date.
	 */
	private ArrayList<Session> all_tracks;
	private ArrayList<Session> all_sessionsbydate;
	/**
	 * One date list shared by all tabs and rebuilt on each tab change: by populateDateFilter for
	 * the time and track tabs, and by setTab for the agenda tab. A tab's date index is therefore
	 * only meaningful against the list its own tab built. In the track tab the first entry is
	 * SELECT_ALL_TRACK.
	 */
	private ArrayList<String> all_filter_dates;
	/**
	 * One position into all_filter_dates per tab, so each tab keeps its own date across tab
	 * switches. currentlistIndex is the row scrolled to after a list is rebuilt.
	 */
	private int selectedTimeTabDateIndex = 0, selectedTrackTabDateIndex = 0,
			selectedMyAgendaTabDateIndex = 0, currentlistIndex = 0;
	/**
	 * selectedDate is the yyyy-MM-dd date of the list now shown. selectedTrackDate comes from the
	 * TrackDateSelect argument and preselects the same date when a nested track list opens.
	 */
	private String selectedDate = "", selectedTrackDate = null, currentDate="";

	/**
	 * isDetail stops the time tab's auto-scroll after a detail page was opened. Each header flag
	 * becomes true once the user moves that tab's date by arrow or dialog, so later rebuilds stop
	 * jumping back to today's date.
	 */
	private boolean isDetail = false, isTimeTabDateHeaderClicked = false,
			isTrackTabDateHeaderClicked = false,
			isMyAgendaTabDateHeaderClicked = false;
	private AlertDialog dialog;
	private SearchView vw_search;
	/**
	 * Stays "1" unless the ADMIN argument is non-empty; any other value turns on the admin view.
	 */
	private String scheduleSettingEnbaled = "1";
	private boolean isAdminView = false, isPush = true;
	/**
	 * parentID "0" means the top level. Any other value comes from a TrackID argument and shows
	 * only the tracks under that parent. sessionId is used for push handling only when it is
	 * non-blank.
	 */
	private String sessionId = "", deepLinkedSessionId = "",
			parentID = "0";
	String SendTime;

	private RecyclerView rv_myagenda;
	LinearLayout ll_normal_search, ll_date_agenda;
	TextView tv_date_agenda;
	ImageView iv_search, iv_filter, iv_export, img_down_agenda, iv_meetinglist,
			iv_meetingGrid, iv_settings, iv_GlobalSearch;
	private Session pushSession, deepLinkedSession;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	RelativeLayout rl_agenda_meeting_search;
	/**
	 * allAgendaMeeting holds every entry of the agenda tab, with sessions wrapped as Meeting
	 * objects whose isMeetingType is false. agendaMeetingByDate is the part of it for selectedDate
	 * that passes meetingFilterIndex.
	 */
	ArrayList<Meeting> agendaMeetingByDate, allAgendaMeeting;
	/**
	 * ismeetingListVisible chooses the agenda list (true) or the one-day calendar (false).
	 * isDetailTrackClick is set just before a nested track list is opened.
	 */
	boolean isDetailTrackClick = false, ismeetingListVisible = true;
	LinearLayoutManager layoutManager, myagendalayoutManager;
	AgendaMeeetingView mWeekView;
	AgendaMeetingViewAdapter agendaMeetingViewAdapter;
	/**
	 * Agenda status filter: -1 (the initial value) and 0 show everything, 1 confirmed, 2 declined
	 * or canceled, 3 pending, 4 meetings only, 5 sessions only.
	 */
	int meetingFilterIndex = -1;
	/**
	 * Tab tag passed in as an argument; "0" means none was given.
	 */
	private String sessionListTitle = "", SELECTED_TAB_INDEX = "0";
	String sendDate;
	/**
	 * Label put first in the track tab's dates. Choosing it queries tracks with a null date, that
	 * is, with no date limit.
	 */
	final String SELECT_ALL_TRACK = "Select All";
	/**
	 * Default status colours for calendar events. onCreateView replaces each one with the first
	 * comma-separated code of the attendee meeting configuration when that code is not blank.
	 */
	int acceptColor = Color.parseColor("#1ca85d");
	int rejectColor = Color.parseColor("#ff1c2f");
	int pendingColor = Color.parseColor("#128bb7");
	/**
	 * Set to true and not changed in this class, so the track tab takes the dated path that can
	 * open nested lists.
	 */
	boolean isMultilevel = true;

	/**
	 * Copies of agenda settings, read in onCreateView. The export flags decide which options
	 * exportDialog offers and which meetings isValidMeeting lets into the mail.
	 */
	private boolean enableAgendaExport = false, meetingenabledinMyagenda = true,
			includeRejectedMeeting = true, includeSessionExport = false,
			includeMeetingAcceptedExport = false,
			includeMeetingRejectedExport = false,
			includeMeetingPendingExport = false;

	/**
	 * Set by exportDialog to "1" (sessions), "2" (meetings) or "3" (both). It is sent as
	 * optionCode and read again by createMailTemplate.
	 */
	private String EXPORT_TYPE = "";
	/**
	 * Server-relative path returned by the export request; DownloadFileTask takes the file name
	 * from it.
	 */
	private String file_url = "";

	/**
	 * currentDateTime is taken once per onCreateView. The meeting button's open or closed state is
	 * therefore judged against that moment until the view is rebuilt.
	 */
	private long currentDateTime, genuiusEndDt, attendeeEndDt;
	/**
	 * True only when the selected day holds both sessions and meetings. It is passed to the list
	 * adapter and to each calendar event.
	 */
	private boolean myAgendaSessionMeetingLabelShow = false;

	private boolean isSingleItemDetailsView=false;

	/**
	 * When either filter is non-null, the time tab uses the category/track query and shows the
	 * applied-filter icon. Both are also passed to the filter screen opened from btn_right2.
	 */
	public String strCategoryFilter=null, strTrackFilter=null;
	
	View vw_export_mysessions,vw_export_mymeetings;
	
	/**
	 * Recursive helper. Every direct child of a ViewGroup root gets the listener, and LinearLayout
	 * and RelativeLayout children are descended into. TextViews are made non-focusable so a tap
	 * reaches the listener instead of starting text entry. A root that is not a ViewGroup is left
	 * as it is.
	 */
	public static void setSearchViewOnClickListener(View root, OnClickListener clickListener) {
	    if (root instanceof ViewGroup) {
	    	final ViewGroup viewGroup = (ViewGroup) root;
	        final int childCount = viewGroup.getChildCount();
	        for (int i = 0; i < childCount; i++) {
	            final View view = viewGroup.getChildAt(i);
	            if (view instanceof LinearLayout || view instanceof RelativeLayout) {
	                setSearchViewOnClickListener(view, clickListener);
	            }
	            if(view instanceof android.widget.TextView)
	            	((android.widget.TextView) view).setFocusable(false);
	            view.setOnClickListener(clickListener);
	        }
	    }
	}
	
	private void initSearchView() {
		// SearchView has no public getter for its text field, so the platform id is looked up by
		// name.
		int id = vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		AutoCompleteTextView searchTextView = (AutoCompleteTextView) vw_search.findViewById(id);
		// getDimensionPixelSize already returns pixels, so the size is applied with
		// COMPLEX_UNIT_PX to keep it from being scaled a second time.
		searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
		try {
		    // Sets TextView's private cursor drawable resource to 0 through reflection. If the
		    // field cannot be found or set, the exception is printed and the default cursor stays.
		    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
		    mCursorDrawableRes.setAccessible(true);

		    mCursorDrawableRes.setAccessible(true);
		    mCursorDrawableRes.set(searchTextView,0);

		 } catch(Exception e) {
			e.printStackTrace();
		 }
	}

	private void searching() {
		// Each text change re-filters the current tab through populateSearchResult. Returning
		// false from both callbacks leaves the SearchView's own handling in place.
		vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				populateSearchResult(newText);
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// adjustFontScale casts m_activity, which onAttach has already set before this call.
		adjustFontScale();
		// Images fall back to a blank drawable when the URI is empty or loading fails. They are
		// cached in memory and on disk, decoded with power-of-two sampling in RGB_565 (2 bytes per
		// pixel instead of 4), and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; init is given the default configuration built
		// from the host activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	/**
	 * Builds the whole screen each time the view is created. It binds views in this layout and in
	 * the activity's shared top bar, loads the meeting configurations and agenda settings, reads
	 * the arguments, and then chooses the first tab. The steps must stay in this order because
	 * later ones read fields set by earlier ones; for example, setTab needs parentID and
	 * selectedTrackDate from the arguments.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());
		View vw = inflater.inflate(R.layout.session_list_fragment, container,
				false);
		activity = (MainHome_Activity) m_activity;
		util = activity.util;
		dataBaseHandler = activity.databaseHandler;
		// homebtn, bell_rell, txt_topHeading, the right-hand buttons and iv_GlobalSearch belong to
		// the activity's top bar, not to this layout. onPause hides them again so other screens do
		// not inherit them.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);

		// Shown only when the app uses the sliding side menu. A tap goes to onClick, which toggles
		// that menu.
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);

		homebtn.setOnClickListener(this);
		ll_session_catalog = (LinearLayout) vw
				.findViewById(R.id.ll_session_catalog);

		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
		activity.setNotificationStatus();
		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		sessionListTitle = dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(5));
		txt_topHeading.setText(sessionListTitle);

		tv_rightButton2 = (TextView) m_activity
				.findViewById(R.id.tv_rightButton2);
		tv_rightButton2.setText("Search all");

		// Hidden here, but its click handler is still wired. It opens SessionSearchFragment with
		// the IsAdmin flag, in the list pane on tablets and as a replacing fragment on phones.
		iv_GlobalSearch = (ImageView) m_activity.findViewById(R.id.btn_right3);
		iv_GlobalSearch.setVisibility(View.GONE);
		iv_GlobalSearch.setImageResource(R.drawable.myagenda_search);
		iv_GlobalSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SessionSearchFragment fragment = new SessionSearchFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("IsAdmin", isAdminView);
				fragment.setArguments(bundle);

				if (((MainHome_Activity) m_activity).util.isTablet) {
					((MainHome_Activity) m_activity).util
							.startTabletListFragment(
									(MainHome_Activity) m_activity, fragment,
									"SessionSearchFragment", true, true);

				} else {
					activity.util.startFragment(SessionListFragment.this,
							fragment, "SessionSearchFragment");
				}

			}
		});
		iv_GlobalSearch.setContentDescription("Search");

		// Two managers are needed because a LinearLayoutManager can be attached to only one
		// RecyclerView. The session list and the agenda list each keep their own for the delayed
		// scrolls.
		layoutManager = new LinearLayoutManager(m_activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		myagendalayoutManager = new LinearLayoutManager(m_activity);
		myagendalayoutManager
				.setOrientation(LinearLayoutManager.VERTICAL);

		// The divider is added only to the session list.
		DividerItemDecoration decoration = new  DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.myagendadivider));

		rl_listview_cont = (RelativeLayout) vw
				.findViewById(R.id.rl_listview_cont);
		rv_sessionlist = (RecyclerView) vw
				.findViewById(R.id.rv_sessionlist);

		rv_sessionlist.addItemDecoration(decoration);
		rv_sessionlist.setLayoutManager(layoutManager);

		lv_track_list = (ListView) vw
				.findViewById(R.id.lv_track_list);

		rv_myagenda = (RecyclerView) vw.findViewById(R.id.rv_myagenda);
		rv_myagenda.setLayoutManager(myagendalayoutManager);

		ll_no_result = (LinearLayout) vw
				.findViewById(R.id.ll_no_result);
		tv_no_result = (TextView) vw
				.findViewById(R.id.tv_no_result);
		rl_date_header = (RelativeLayout) vw
				.findViewById(R.id.rl_date_header);
		img_frwd = (ImageView) vw.findViewById(R.id.img_frwd);
		img_frwd.setOnClickListener(this);
		img_bkwrd = (ImageView) vw.findViewById(R.id.img_bkwrd);
		img_bkwrd.setOnClickListener(this);
		img_down = (ImageView) vw.findViewById(R.id.img_down);
		img_down.setOnClickListener(this);
		tv_date = (TextView) vw.findViewById(R.id.tv_date);
		tab_layout = (TabLayout) vw.findViewById(R.id.tab_layout);
		vw_search = (SearchView) vw.findViewById(R.id.vw_search);

		ll_normal_search = (LinearLayout) vw
				.findViewById(R.id.ll_normal_search);
		rl_agenda_meeting_search = (RelativeLayout) vw
				.findViewById(R.id.rl_agenda_meeting_search);
		ll_date_agenda = (LinearLayout) vw.findViewById(R.id.ll_date_agenda);
		tv_date_agenda = (TextView) vw.findViewById(R.id.tv_date_agenda);
		img_down_agenda = (ImageView) vw
				.findViewById(R.id.img_down_agenda);
		img_down_agenda.setOnClickListener(this);

		iv_search = (ImageView) vw.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		iv_filter = (ImageView) vw.findViewById(R.id.iv_filter);
		iv_filter.setOnClickListener(this);

		iv_export = (ImageView) vw.findViewById(R.id.iv_export);
		iv_export.setOnClickListener(this);

		iv_meetinglist = (ImageView) vw.findViewById(R.id.iv_meetinglist);
		iv_meetinglist.setOnClickListener(this);
		iv_meetingGrid = (ImageView) vw.findViewById(R.id.iv_meetingGrid);
		iv_meetingGrid.setOnClickListener(this);
		iv_settings = (ImageView) vw.findViewById(R.id.iv_settings);
		iv_settings.setOnClickListener(this);

		mWeekView = (AgendaMeeetingView) vw.findViewById(R.id.weekView);
		// The calendar grid shows a single day. Its events come from onMonthChange, which is
		// registered below.
		mWeekView.setNumberOfVisibleDays(1);
		mWeekView.setOverlappingEventGap(5);
		mWeekView.setHeaderRowPadding(0);
		mWeekView.setOnEventClickListener(this);

		// Set and change background color
		int colorGrey = Color.rgb(247, 247, 247);
		mWeekView.setBackgroundColor(colorGrey);
		mWeekView.setDayBackgroundColor(colorGrey);
		mWeekView.setTodayBackgroundColor(colorGrey);
		mWeekView.setHeaderColumnBackgroundColor(colorGrey);
		// false selects the full weekday label in interpretDate.
		setupDateTimeInterpreter(false);
		mWeekView.setShowNowLine(true);
		mWeekView.setMonthChangeListener(SessionListFragment.this);

		meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		// Only the first code of each comma-separated list is used, so for "A,B" the colour is
		// parsed from "A". A blank list or a blank first code keeps the default colour.
		if (meetingConfigurationAttendee != null) {
			if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
				String[] colorCodes = meetingConfigurationAttendee.AcceptedHexCode.split(",");
				if (!UtilClass.isNullOrBlank(colorCodes[0]))
					acceptColor = Color.parseColor(colorCodes[0]);
			}
			if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
				String[] colorCodes = meetingConfigurationAttendee.CanceledHexCode.split(",");
				if (!UtilClass.isNullOrBlank(colorCodes[0]))
					rejectColor = Color.parseColor(colorCodes[0]);
			}
			if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
				String[] colorCodes = meetingConfigurationAttendee.PendingConfHexCode.split(",");
				if (!UtilClass.isNullOrBlank(colorCodes[0]))
					pendingColor = Color.parseColor(colorCodes[0]);
			}
		}

		// The genius configuration is also read later by onClick, setVisibility and onMonthChange
		// for its lab icon and header text.
		meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		currentDateTime = System.currentTimeMillis();

		String dt = "";
		// The end date is tried first with an AM/PM marker and then as a 24-hour time. If the event
		// stores no such configuration or neither format matches, the field stays 0, which makes
		// the time window count as expired.
		if (meetingConfigurationGenuis != null) {
			dt = meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime;
			if (UtilClass.isValidFormat("dd/MM/yyyy hh:mm a", dt))
				genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
			else if (UtilClass.isValidFormat("dd/MM/yyyy hh:mm", dt))
				genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm");
		}

		if (meetingConfigurationAttendee != null) {
			dt = meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime;
			if (UtilClass.isValidFormat("dd/MM/yyyy hh:mm a", dt))
				attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
			else if (UtilClass.isValidFormat("dd/MM/yyyy hh:mm", dt))
				attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm");
		}

		// Meeting setup button in the top bar. setVisibility shows it only in the agenda tab and
		// dims it when the booking window has closed, and onClick ignores taps while it is dimmed.
		btn_right = (ImageView) m_activity
				.findViewById(R.id.btn_right);
		btn_right.setContentDescription("Setup meeting");
		btn_right.setImageResource(R.drawable.btn_set_up_meeting);
		btn_right.setOnClickListener(this);

		// Opens the category/track filter screen; setTab hides it in the track and agenda tabs.
		btn_right2 = (ImageView) m_activity
				.findViewById(R.id.btn_right2);
		btn_right2.setContentDescription("Filter");
		btn_right2.setImageResource(R.drawable.filter_photowall);
		btn_right2.setOnClickListener(this);

		// The arguments decide admin mode, agenda-only mode, a deep-linked session, the parent
		// track, the track date to preselect, the initial tab, and a date to open the agenda on.
		Bundle bundle = getArguments();
		if (bundle != null) {

			// A non-empty ADMIN value other than "1" switches to the admin view. That view lists
			// every configured tab and adds "(Admin View)" to the title.
			if (bundle.containsKey("ADMIN")
					&& bundle.getString("ADMIN") != null
					&& bundle.getString("ADMIN").length() > 0) {
				scheduleSettingEnbaled = bundle
						.getString("ADMIN");
				if (!scheduleSettingEnbaled.equalsIgnoreCase("1")) {
					isAdminView = true;
					txt_topHeading.setText(dataBaseHandler.getHeaderCaptionforList(
							util.currentevents.eventID, String.valueOf(5)) + " (Admin View)");
				}
			}

			if (bundle.containsKey("AGENDA_ONLY"))
				isAgendaTabOnly = bundle.getBoolean("AGENDA_ONLY");

			// Read only when non-blank. The session is opened further down only while
			// util.isDeepLinked is still set.
			if (bundle.containsKey("DEEPLINKEDSESSIONID")
					&& !UtilClass.isNullOrBlank(bundle
							.getString("DEEPLINKEDSESSIONID"))) {
				deepLinkedSessionId = bundle
						.getString("DEEPLINKEDSESSIONID");
			}
			// get the parentID
			if (bundle.containsKey("TrackID") && !UtilClass.isNullOrBlank(bundle.getString("TrackID")))
				parentID = bundle.getString("TrackID");
			if (bundle.containsKey("TrackName")
					&& bundle.getString("TrackName") != null
					&& bundle.getString("TrackName").length() > 0) {
				trackName = bundle.getString("TrackName");
			}
			// isDetailTrackClick is true when this view is recreated after a nested track list was
			// opened from it. In that case the date index and date the user had are kept instead
			// of the values from the arguments.
			if (bundle.containsKey("TrackDateIndex") && !isDetailTrackClick)
				selectedTrackTabDateIndex = bundle.getInt("TrackDateIndex");

			if (bundle.containsKey("TrackDateSelect") && !isDetailTrackClick)
				selectedTrackDate = bundle.getString("TrackDateSelect");

			if (bundle.containsKey("SELECTED_TAB_INDEX")
					&& !UtilClass.isNullOrBlank(bundle.getString("SELECTED_TAB_INDEX")))
				SELECTED_TAB_INDEX = bundle.getString("SELECTED_TAB_INDEX");

			// SEND_DATE is expected as MM/dd/yyyy; setTab converts it to yyyy-MM-dd to find it
			// among the agenda dates.
			if (bundle.containsKey("SEND_DATE"))
				sendDate = bundle.getString("SEND_DATE");
			if (bundle.containsKey("SEND_TIME"))
				SendTime = bundle.getString("SEND_TIME");

		}

		// Each flag below is reset to its default and changed only when the setting is non-blank
		// and equals "true" or "false" (case ignored). Any other value keeps the default.
		enableAgendaExport = false;
		iv_export.setVisibility(View.GONE);
		String settingVal = dataBaseHandler.getSettingValuebyName("agn_EnableAgendaExport",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("true")) {
			enableAgendaExport = true;
			iv_export.setVisibility(View.VISIBLE);
		}

		meetingenabledinMyagenda = true;
		settingVal = dataBaseHandler.getSettingValuebyName("agn_meetingenabledinmyagenda",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("false")) {
			meetingenabledinMyagenda = false;
		}

		includeRejectedMeeting = true;
		settingVal = dataBaseHandler.getSettingValuebyName("agn_IncludeRejectedMeeting",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("false")) {
			includeRejectedMeeting = false;
		}

		includeSessionExport = false;
		settingVal = dataBaseHandler.getSettingValuebyName("agn_IncludeSessionExport",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("true")) {
			includeSessionExport = true;
		}

		includeMeetingAcceptedExport = false;
		settingVal = dataBaseHandler.getSettingValuebyName("agn_IncludeMeetingAcceptedExport",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("true")) {
			includeMeetingAcceptedExport = true;
		}

		includeMeetingRejectedExport = false;
		settingVal = dataBaseHandler.getSettingValuebyName("agn_IncludeMeetingRejectedExport",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("true")) {
			includeMeetingRejectedExport = true;
		}

		includeMeetingPendingExport = false;
		settingVal = dataBaseHandler.getSettingValuebyName("agn_IncludeMeetingPendingExport",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("true")) {
			includeMeetingPendingExport = true;
		}

		swipe_container = (GeneralSwipeRefreshLayout) vw.findViewById(R.id.swipe_container);
		swipe_container.setOnRefreshListener(this);
		swipe_container.setColorSchemeResources(
				android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// The pull-to-refresh gesture is allowed only when the visible list is scrolled to its
		// top or empty. The grid view of the agenda always blocks it.
		swipe_container.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// Returning false means the list is at its top or has no rows, which lets the
				// refresh gesture start; returning true leaves the gesture to the list.
				if (selectedTab.equalsIgnoreCase("12")) {
					if (rv_sessionlist.getChildAt(0) == null || rv_sessionlist.getChildAt(0).getTop() >= 0) {
						return false;
					}
					return true;
				} else if (selectedTab.equalsIgnoreCase("13")) {
					if (lv_track_list.getChildAt(0) == null || lv_track_list.getChildAt(0).getTop() >= 0) {
						return false;
					}
					return true;
				} else {
					if (ismeetingListVisible) {
						if (rv_myagenda.getChildAt(0) == null || rv_myagenda.getChildAt(0).getTop() >= 0) {
							return false;
						}
						return true;
					} else {
						// The calendar grid handles its own vertical scrolling, so refresh is
						// blocked while it is shown.
						return true;
					}
				}
			}
		});

		// Assigned before populateTabs below creates any adapter, since every AgendaAdapter
		// receives this listener.
		clickListener = new ClickListener() {

			@Override
			public void onAdapterItemClick(View view, Session session) {
				callDetailsPage(session);
			}

		};

		// A tap on a track row opens either its nested list or, when it has no children and is
		// itself a session, its detail page; callTrackDetailsPage decides which.
		lv_track_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > -1) {
					Session session = (Session) lv_track_list.getAdapter().getItem(position);
					callTrackDetailsPage(session);
				}
			}
		});

		// Cleared once the arguments above have been read, so the next recreation uses the
		// arguments again unless another nested list is opened first.
		if(isDetailTrackClick)
			isDetailTrackClick = false;

		// When a push session is found, its start date becomes selectedDate and the agenda header
		// flag is set. setTab then selects that date instead of today's.
		if(isPush && !UtilClass.isNullOrBlank(sessionId)){
			pushSession = dataBaseHandler.getSessionByID(util.currentevents.eventID,sessionId);
			if(pushSession != null){
				isMyAgendaTabDateHeaderClicked = true;
				selectedDate = pushSession.startDate;
			}
		}

		// Loaded before the tabs are built because the time tab's AgendaAdapter receives the track
		// list.
		all_tracks = dataBaseHandler.getAllTracks(util.currentevents.eventID);
		initSearchView();
		searching();

		// With no tab argument and parentID "0", populateTabs chooses the tab. With a parent
		// track, only the track tab is shown and the tab bar is hidden. With a tab argument, that
		// tag is preselected before populateTabs runs.
		if(SELECTED_TAB_INDEX.equalsIgnoreCase("0")){
			if (parentID.equalsIgnoreCase("0"))
				populateTabs();
			else {
				selectedTab = "13";

				if (trackName != null)
					txt_topHeading.setText(trackName);

				setTab(selectedTab);
				tab_layout.setVisibility(View.GONE);
			}
		}else{
			selectedTab = SELECTED_TAB_INDEX;
			populateTabs();
		}

		// The flag is cleared only when the session is found, so the deep link opens once; if the
		// lookup fails, the flag stays set.
		if(util.isDeepLinked && !UtilClass.isNullOrBlank(deepLinkedSessionId)){
			deepLinkedSession = dataBaseHandler.getSessionByID(util.currentevents.eventID, deepLinkedSessionId);
			if(deepLinkedSession != null){
				util.isDeepLinked = false;
				callDetailsPage(deepLinkedSession);
			}
		}

		if(((MainHome_Activity) m_activity).util.isTablet)
			((MainHome_Activity) m_activity).setListVisibility(true);

		// In agenda-only mode the heading uses a different caption id from the one set earlier.
		if(isAgendaTabOnly){
			sessionListTitle = dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(58));
			txt_topHeading.setText(sessionListTitle);
		}

		branding(vw);
		return vw;
	}

	/**
	 * Adds one tab per setting row of type "2"/"1". In agenda-only mode only the "14" row is
	 * added, in admin view every row, and otherwise only rows whose isActive is "true". It then
	 * selects the tab whose tag equals selectedTab. With no selection yet, the agenda tab is
	 * chosen when a push session exists, otherwise the first tab.
	 */
	private void populateTabs() {

		alltabSettings = dataBaseHandler
				.getAllSettingsByType(util.currentevents.eventID, "2", "1", null);
		if (alltabSettings != null && !alltabSettings.isEmpty()) {
			for (AppSettings appSettings : alltabSettings) {
				if (appSettings != null) {
					if(isAgendaTabOnly){
						if (appSettings.optionCode.equalsIgnoreCase("14")){
							TabLayout.Tab firstTab = tab_layout.newTab();
							firstTab.setTag(appSettings.optionCode);
							firstTab.setText(appSettings.name);
							tab_layout.addTab(firstTab);
						}
					}
					else if(isAdminView){
						TabLayout.Tab firstTab = tab_layout.newTab();
						firstTab.setTag(appSettings.optionCode);
						firstTab.setText(appSettings.name);
						tab_layout.addTab(firstTab);
					}else{
						if (appSettings.isActive.equalsIgnoreCase("true")) {
							TabLayout.Tab firstTab = tab_layout.newTab();
							firstTab.setTag(appSettings.optionCode);
							firstTab.setText(appSettings.name);
							tab_layout.addTab(firstTab);
						}
					}

				}
			}
		}

		// The tab is selected and setTab is called directly because tabSelection only adds the
		// selection listener afterwards, so this first select does not fire it.
		for (int i = 0; i < tab_layout.getTabCount(); i++) {

			TabLayout.Tab tab = tab_layout.getTabAt(i);
			if(UtilClass.isNullOrBlank(selectedTab)){
				if(isPush && pushSession != null){
					if (tab.getTag().toString().equalsIgnoreCase("14"))
						selectedTab = tab.getTag().toString();
				}else if (i == 0)
					selectedTab = tab.getTag().toString();
			}
			if (tab != null) {
				if (tab.getTag().toString()
						.equalsIgnoreCase(selectedTab)) {
					tab.select();
					setTab(tab.getTag().toString());
					tabSelection();
				}
			}
		}
		// A lone tab needs no tab bar; setTab above has still built its content.
		if (tab_layout.getTabCount() == 1) {
			tab_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens SessionInfo_Fragment for a session, passing its id plus the title and background
	 * colour of its parent track (empty strings when no track is found). isDetail is set so a
	 * later rebuild of the time list does not auto-scroll. Tablets show the screen in the detail
	 * pane; phones replace this fragment.
	 */
	private void callDetailsPage(Session session) {

		// Removing focus from the search field before leaving keeps it from holding focus when
		// this screen returns.
		vw_search.clearFocus();
		if (session != null) {
			isDetail = true;
			Bundle sbundle = new Bundle();
			sbundle.putString("SESSIONID", session.instanceId);

			String title = "";
			String trackColor = "";
			Session track = dataBaseHandler.getSessionTrack(
					session.parentID, util.currentevents.eventID);
			if (track != null) {
				title = track.title;
				trackColor = track.TrackBackgroundColor;
			}

			sbundle.putString("SESSIONTRACKNAME", title);
			sbundle.putString("SESSIONTRACKBGCOLOR", trackColor);
			// Admin view is passed on as ADMIN "2"; this fragment itself treats any ADMIN value
			// other than "1" as admin mode.
			if (isAdminView)
				sbundle.putString("ADMIN",
						"2");


			MyApplication.setScreenNameGa(activity, "Session Info");
			if (util.isTablet) {
				SessionInfo_Fragment fragment = new SessionInfo_Fragment();
				fragment.setArguments(sbundle);
				util.startTabletDetailsFragment(
						(MainHome_Activity) m_activity, fragment,
						"SessionInfo_Fragment", true, true);
			} else {
				util.startFragment(SessionListFragment.this, new SessionInfo_Fragment(),
						"SessionInfo_Fragment", sbundle);
			}
		}
	}

	/**
	 * In the dated, nested mode, the track's own children are queried without a date limit. With
	 * no children, a row that is itself a session opens its details and any other row does
	 * nothing. Otherwise a new SessionListFragment opens with this track as TrackID, date index 0
	 * and the current date label as TrackDateSelect, so the nested list preselects the same date
	 * when it has it. The other mode opens TrackSessionFragment.
	 */
	private void callTrackDetailsPage(Session session) {
		vw_search.clearFocus();
		if (session != null) {
			Bundle sbundle = new Bundle();
			sbundle.putString("TrackName", session.title);
			sbundle.putString("TrackID", session.instanceId);
			if (isMultilevel) {
				// Set before navigating so that, when this fragment's view is recreated on return,
				// onCreateView keeps the current date instead of rereading the arguments.
				isDetailTrackClick = true;
				String trackDate = null;

				ArrayList<Session> sessions = dataBaseHandler.getAllSessionByTrackNew(session.instanceId, util.currentevents.eventID, trackDate);
				if(sessions == null || sessions.isEmpty()) {

					if(session.isSession.equalsIgnoreCase("true"))
						callSessionDetailsFromTrack(session);
					return;

				}

				sbundle.putInt("TrackDateIndex", 0);
				// selectedTrackTabDateIndex must point into the current track date list. When
				// "Select All" is chosen, the nested list receives that label.
				sbundle.putString("TrackDateSelect", all_filter_dates.get(selectedTrackTabDateIndex));

				if (util.isTablet) {
					SessionListFragment fragment = new SessionListFragment();
					fragment.setArguments(sbundle);
					util.startTabletDetailsFragment(
							(MainHome_Activity) m_activity, fragment,
							"SessionListFragment", true, true);
				} else {
					((MainHome_Activity) m_activity).util.startFragment(
							SessionListFragment.this, new SessionListFragment(),
							"SessionListFragment", sbundle);
				}

			} else {

				if (util.isTablet) {
					TrackSessionFragment fragment = new TrackSessionFragment();
					fragment.setArguments(sbundle);
					util.startTabletDetailsFragment(
							(MainHome_Activity) m_activity, fragment,
							"TrackSessionFragment", true, true);
				} else {
					((MainHome_Activity) m_activity).util.startFragment(
							SessionListFragment.this, new TrackSessionFragment(),
							"TrackSessionFragment", sbundle);
				}
			}

		}
	}

	/**
	 * Like callDetailsPage, for a track row that has no children. It passes only the track title
	 * and leaves isDetail and the search focus unchanged.
	 */
	void callSessionDetailsFromTrack(Session session) {

		if (session != null) {
			Bundle sbundle = new Bundle();
			sbundle.putString("SESSIONID", session.instanceId);

			String title = "";
			Session track = dataBaseHandler.getSessionTrack(session.parentID, util.currentevents.eventID);
			if (track != null) {
				title = track.title;
			}

			sbundle.putString("SESSIONTRACKNAME", title);
			if (isAdminView)
				sbundle.putString("ADMIN", "2");


			MyApplication.setScreenNameGa(activity, "Session Info");
			if (util.isTablet) {
				SessionInfo_Fragment fragment = new SessionInfo_Fragment();
				fragment.setArguments(sbundle);
				util.startTabletDetailsFragment(
						(MainHome_Activity) m_activity, fragment,
						"SessionInfo_Fragment", true, true);
			} else {
				util.startFragment(SessionListFragment.this,new SessionInfo_Fragment(),
						"SessionInfo_Fragment", sbundle);
			}
		}
	}

	/**
	 * Registers the handler for later tab taps. For each known tag it pops the whole back stack on
	 * tablets (flag 1 is POP_BACK_STACK_INCLUSIVE) so the detail pane is cleared. It then resets
	 * isDetail so the time list may auto-scroll again, stores the tag, and rebuilds through
	 * setTab. Reselecting or unselecting a tab does nothing.
	 */
	private void tabSelection() {

		tab_layout
				.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {
					}

					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						switch (tab.getTag().toString()) {
						case "12":
							if (util.isTablet) {
								((MainHome_Activity) m_activity).getSupportFragmentManager()
										.popBackStack(null, 1);
							}
							isDetail = false;
							selectedTab = "12";
							setTab(tab.getTag().toString());
							break;
						case "13":
							if (util.isTablet) {
								((MainHome_Activity) m_activity).getSupportFragmentManager()
										.popBackStack(null, 1);
							}
							isDetail = false;
							selectedTab = "13";
							setTab(tab.getTag().toString());
							break;
						case "14":
							if (util.isTablet) {
								((MainHome_Activity) m_activity).getSupportFragmentManager()
										.popBackStack(null, 1);
							}
							isDetail = false;
							selectedTab = "14";
							setTab(tab.getTag().toString());
							break;
						}
					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {
					}
				});
	}

	/**
	 * Title of the parent track from the TrackName argument, shown as the heading when only the
	 * track tab is displayed.
	 */
	String trackName;

	/**
	 * Hides every list, header and the calendar, clears the search text, and refreshes the top-bar
	 * buttons. It then shows and fills the parts of the chosen tab. selectedTab must already hold
	 * the tag, because setVisibility and populateDateFilter read the field rather than the
	 * parameter.
	 */
	private void setTab(String tag) {

		rl_agenda_meeting_search.setVisibility(View.GONE);
		rl_date_header.setVisibility(View.GONE);
		ll_date_agenda.setVisibility(View.GONE);

		rv_sessionlist.setVisibility(View.GONE);
		lv_track_list.setVisibility(View.GONE);
		rv_myagenda.setVisibility(View.GONE);
		swipe_container.setVisibility(View.GONE);
		mWeekView.setVisibility(View.GONE);

		vw_search.setVisibility(View.VISIBLE);
		vw_search.setQuery("", false);
		vw_search.clearFocus();

		setVisibility();

		switch (tag) {
		case "12":
			MyApplication.setScreenNameGa((MainHome_Activity) m_activity,
					"Session-Time");

			swipe_container.setVisibility(View.VISIBLE);
			rv_sessionlist.setVisibility(View.VISIBLE);
			lv_track_list.setVisibility(View.GONE);
			rv_myagenda.setVisibility(View.GONE);

			ll_normal_search.setVisibility(View.VISIBLE);
			rl_agenda_meeting_search.setVisibility(View.GONE);

			// The date list is built first. Today's index is then picked unless the user already
			// chose a date, and only after that is the list filled for that index.
			populateDateFilter(parentID);

			if (!isTimeTabDateHeaderClicked)
				setCurrentDateTimeIndex();

			populateSessionByDate();
			// On tablets this opens the first session in the detail pane; on phones it does
			// nothing.
			showFirstItem(null);

			break;
		case "13":
			MyApplication.setScreenNameGa((MainHome_Activity) m_activity,
					" Session-Tracks");

			// populateDateFilter also adds the "Select All" entry and applies any TrackDateSelect
			// argument before populateTracks reads the index.
			if(isMultilevel)
				populateDateFilter(parentID);
			else
				rl_date_header.setVisibility(View.GONE);

			ll_normal_search.setVisibility(View.VISIBLE);
			rl_agenda_meeting_search.setVisibility(View.GONE);

			swipe_container.setVisibility(View.VISIBLE);
			rv_sessionlist.setVisibility(View.GONE);
			lv_track_list.setVisibility(View.VISIBLE);
			rv_myagenda.setVisibility(View.GONE);
			btn_right2.setVisibility(View.GONE);

			populateTracks();
			showFirstItem(null);

			break;
		case "14":
			MyApplication.setScreenNameGa((MainHome_Activity) m_activity,
					"Session-MyAgenda");

			setVisibility();

			ll_normal_search.setVisibility(View.GONE);
			vw_search.setVisibility(View.GONE);

			rl_agenda_meeting_search.setVisibility(View.VISIBLE);
			btn_right2.setVisibility(View.GONE);

			rv_sessionlist.setVisibility(View.GONE);
			lv_track_list.setVisibility(View.GONE);

			// The agenda list is rebuilt from the database on each call. It takes sent and
			// received meetings when meetings are enabled, then the user's sessions wrapped as
			// Meeting objects with isMeetingType false, so one adapter and one calendar can show
			// both.
			allAgendaMeeting = new ArrayList<>();
			if (meetingenabledinMyagenda) {
				ArrayList<Meeting> sentmeetings = dataBaseHandler.getAllMeeting(util.currentevents.eventID,
								util.user.userID, "SENDER", null, includeRejectedMeeting);

				if (sentmeetings != null && !sentmeetings.isEmpty())
					allAgendaMeeting.addAll(sentmeetings);

				ArrayList<Meeting> receivedmeetings = dataBaseHandler.getAllMeeting(util.currentevents.eventID,
								util.user.userID, "RECEIVER", null, includeRejectedMeeting);

				if (receivedmeetings != null && !receivedmeetings.isEmpty())
					allAgendaMeeting.addAll(receivedmeetings);
			}

			ArrayList<Session> mysession = dataBaseHandler.getMyAgendaSessionByDate(util.currentevents.eventID, null, util.user.userID);
			if (mysession != null && !mysession.isEmpty()) {
				Meeting meeting;
				for (Session session : mysession) {
					meeting = new Meeting();
					meeting.isMeetingType = false;
					meeting.MeetingTitle = session.title;
					meeting.eventID = session.eventID;
					meeting.MeetingID = session.instanceId;
					meeting.MeetingVenue = session.location;
					// Dots in times become colons, so 09.30 reads 09:30 and matches the
					// "yyyy-MM-dd HH:mm" pattern used for sorting, date grouping and calendar
					// parsing. MeetingDate keeps the session's start date in its own form, which
					// createMailTemplate matches against the agenda dates.
					meeting.MeetingStartDateTime = session.startDate.trim() + " " + session.startTime.replace(".", ":");
					meeting.MeetingEndDateTime = session.endDate.trim() + " " + session.endTime.replace(".", ":");
					meeting.TopicID = session.parentID;
					meeting.buttonOptions = session.ButtonOptions;
					meeting.CapacityEnabled = session.CapacityEnabled;
					meeting.MeetingDescription = session.conferenceDetails;
					meeting.MeetingDate = session.startDate;
					meeting.MeetingStartTime=session.startTime;
					meeting.MeetingEndTime=session.endTime;
					meeting.UtcstartTime = session.UtcstartTime;
					meeting.UtcendTime = session.UtcendTime;
					meeting.IsContinueNextDay = session.IsContinueNextDay;
					meeting.ClosingTimeText = session.ClosingTimeText;
					meeting.speakers = session.speakers;
					allAgendaMeeting.add(meeting);
				}
			}

			// Sorting first makes the date set below come out in the order of the sorted entries.
			Collections.sort(allAgendaMeeting, UtilClass.meetingStartOrder);

			// LinkedHashSet drops repeated dates but keeps first-seen order; for example, three
			// entries on two days give a two-item list.
			Set<String> datelist = new LinkedHashSet<>();
			for (Meeting meeting : allAgendaMeeting) {
				datelist.add(UtilClass.convertDateFormat(meeting.MeetingStartDateTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
			}
			all_filter_dates = new ArrayList<>(datelist);

			// For the agenda tab this call does not rebuild the list. It only shows the date
			// header and, with more than one date, the dropdown arrow.
			populateDateFilter(parentID);
			// indexOf gives -1 when the push session's date has no agenda entries;
			// populateMyAgendaSessionByDate then shows the empty view.
			if(isPush && pushSession != null){
				if(pushSession != null)
					selectedMyAgendaTabDateIndex = all_filter_dates.indexOf(selectedDate);
			}

			// Applies only when the user has not chosen a date. If SEND_DATE was given, its date
			// is used when it is in the list. Without SEND_DATE, today's date is used when it is
			// in the list. In every other case the index keeps its earlier value.
			if (!isMyAgendaTabDateHeaderClicked) {
				if (sendDate != null) {
					String sendDateStr = UtilClass.convertDateFormat(sendDate, "MM/dd/yyyy", "yyyy-MM-dd");
					int indC = all_filter_dates.indexOf(sendDateStr);
					if (indC > -1)
						selectedMyAgendaTabDateIndex = indC;
				} else
					setCurrentDateTimeIndex();
			}

			/**
			 * Show Hide MyAgendaSessionListExport from MyAgendaSetting
			 * agn_EnableAgendaExport
			 */
			iv_export.setVisibility(View.GONE);
			// The export icon is shown only when the agenda has entries and the export setting is
			// "true".
			if(allAgendaMeeting != null && !allAgendaMeeting.isEmpty()){
				String settingVal = dataBaseHandler.getSettingValuebyName("agn_EnableAgendaExport",
						util.currentevents.eventID);
				if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("true")) {
					enableAgendaExport = true;
					iv_export.setVisibility(View.VISIBLE);
				}
			}

			populateMyAgendaSessionByDate();
			showFirstItem(null);

			break;
		}
	}

	/**
	 * Filters the current tab's loaded list by case-insensitive substring. The time tab matches
	 * title or location among the sessions of the selected date; the track tab matches track
	 * titles. A blank query shows the whole list again, and no match shows the empty view. The
	 * agenda tab is not handled because setTab hides the search field there.
	 */
	private void populateSearchResult(String charSearch) {

		ArrayList<Session> search_results = new ArrayList<Session>();

		switch (selectedTab) {
		case "12":

			if (!UtilClass.isNullOrBlank(charSearch)) {
				String search = charSearch.toLowerCase();
				if (all_sessionsbydate != null && !all_sessionsbydate.isEmpty()) {
					Session session;
					for (int i = 0; i < all_sessionsbydate.size(); i++) {
						session = all_sessionsbydate.get(i);
						if (session.title.toLowerCase().indexOf(search) > -1
								|| session.location.toLowerCase().indexOf(
										search) > -1) {
							search_results.add(session);

						}
					}
				}
			} else {
				if (all_sessionsbydate != null) {
					search_results.addAll(all_sessionsbydate);
				}
			}

			// Setup Empty message
			ll_no_result.setVisibility(View.VISIBLE);
			rv_sessionlist.setVisibility(View.GONE);
			if (!search_results.isEmpty()) {

				agendaAdapter = new AgendaAdapter(m_activity,SessionListFragment.this,search_results,
						false, clickListener, imageLoader, options, all_tracks,isAdminView);

				rv_sessionlist.setAdapter(agendaAdapter);
				rv_sessionlist.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
				// On tablets the first match is opened in the detail pane.
				showFirstItem(search_results.get(0));
			}
			break;
		case "13":
			if (!UtilClass.isNullOrBlank(charSearch)) {
				String search = charSearch.toLowerCase();
				if (all_tracks != null && !all_tracks.isEmpty()) {
					Session session;
					for (int i = 0; i < all_tracks.size(); i++) {
						session = all_tracks.get(i);
						if (session.title.toLowerCase().indexOf(search) > -1) {
							search_results.add(session);
						}
					}
				}

			} else {
				if (all_tracks != null)
					search_results.addAll(all_tracks);
			}
			// Setup Empty message
			ll_no_result.setVisibility(View.VISIBLE);
			lv_track_list.setVisibility(View.GONE);
			if (!search_results.isEmpty()) {

				lv_track_list.setAdapter(new TrackAdapter(this,
						android.R.layout.simple_list_item_1,search_results));

				lv_track_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
				showFirstItem(null);
			}
			break;
		}

	}

	/**
	 * Moves a tab's date index to today (yyyy-MM-dd) only when today is in all_filter_dates;
	 * otherwise every index stays. For the time tab it also asks the database for the row to
	 * scroll to, using today's unfiltered sessions; with a category or track filter set, the
	 * scroll target is the top row. The track tab keeps its own index.
	 */
	private void setCurrentDateTimeIndex() {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		String formatted = sdf.format(calendar.getTime());

		if (all_filter_dates != null && !all_filter_dates.isEmpty()
				&& all_filter_dates.indexOf(formatted) > -1)
			switch (selectedTab) {
			case "12":
				selectedTimeTabDateIndex = all_filter_dates.indexOf(formatted);
				if(strCategoryFilter == null && strTrackFilter == null) {
					all_sessionsbydate = dataBaseHandler.getAllSessionByDate(util.currentevents.eventID, formatted, isAdminView);
					currentlistIndex = dataBaseHandler.getCurrentSessionIndex(selectedTab, util.currentevents.eventID, formatted, all_sessionsbydate, util.user.userID, false);
				}
				else{
					currentlistIndex = 0;
				}
				break;
			case "13":

				break;
			case "14":
				selectedMyAgendaTabDateIndex = all_filter_dates.indexOf(formatted);
				break;
			}

	}

	/**
	 * Fill Session by date list
	 */
	private void populateSessionByDate() {

		// Fills the time tab for selectedTimeTabDateIndex. An index below 0 or past the end leaves
		// the list empty and shows the empty view. The back arrow is hidden on the first date and
		// the forward arrow on the last; with three dates, index 0 hides back and index 2 hides
		// forward.
		all_sessionsbydate = new ArrayList<Session>();
		if (selectedTimeTabDateIndex > -1) {
			if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
				if (all_filter_dates.size() > selectedTimeTabDateIndex) {
					selectedDate = all_filter_dates.get(selectedTimeTabDateIndex);
					tv_date.setText(getFormattedDate(selectedDate));
					img_bkwrd.setVisibility(View.VISIBLE);
					img_frwd.setVisibility(View.VISIBLE);
					if (selectedTimeTabDateIndex == 0)
						img_bkwrd.setVisibility(View.INVISIBLE);
					if (selectedTimeTabDateIndex + 1 == all_filter_dates.size())
						img_frwd.setVisibility(View.INVISIBLE);

					// Filter Selected
					if(strCategoryFilter == null && strTrackFilter == null){
						// The filter icon shows whether the category/track filter is in effect,
						// and the matching query is chosen with it.
						btn_right2.setImageResource(R.drawable.filter_photowall);
						all_sessionsbydate = dataBaseHandler.getAllSessionByDate(util.currentevents.eventID, selectedDate, isAdminView);
					}
					else{
						btn_right2.setImageResource(R.drawable.filter_applied);
						all_sessionsbydate = dataBaseHandler.getAllSessionByDate_Category_Track(util.currentevents.eventID, selectedDate, isAdminView,strTrackFilter,strCategoryFilter);
					}

				}
			}
		}

		if (all_sessionsbydate != null && !all_sessionsbydate.isEmpty()) {
			rv_sessionlist.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);

			agendaAdapter = new AgendaAdapter(m_activity,SessionListFragment.this,all_sessionsbydate,
							false, clickListener, imageLoader, options,all_tracks, isAdminView);
			((AgendaAdapter) agendaAdapter).setMode(Attributes.Mode.Single);
			// Single mode lets only one swiped row stay open at a time.
			rv_sessionlist.setAdapter(agendaAdapter);
			((AgendaAdapter) agendaAdapter).setAdapterItemClickListener(new ClickListener() {
				@Override
				public void onAdapterItemClick(View view, Session dataModel) {
					callDetailsPage(dataModel);
				}
			});


			// Auto-scroll to the current session happens only on a load the user did not steer,
			// that is, not after a detail page was opened and not after a date was chosen. The 500
			// ms delay gives the new adapter time to lay out before scrolling, and 20 px is the
			// offset from the top.
			if (!isDetail) {
				if (!isTimeTabDateHeaderClicked) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							layoutManager.scrollToPositionWithOffset(currentlistIndex, 20);
						}
					},500);
				}
			}


			rv_sessionlist.setLayoutManager(layoutManager);

		}else{
			rv_sessionlist.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Populate MyAgenda Sessions
	 */
	private void populateMyAgendaSessionByDate() {

		// Fills the agenda tab for selectedMyAgendaTabDateIndex from allAgendaMeeting and applies
		// meetingFilterIndex. It then shows either the list or the one-day calendar. It does not
		// re-query the database; setTab("14") does that.
		agendaMeetingByDate = new ArrayList<>();
		ll_date_agenda.setVisibility(View.GONE);

		if (selectedMyAgendaTabDateIndex > -1) {
			if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
				// An index equal to the list size, as after a forward step past the last date, is
				// pulled back by one; size 3 with index 3 becomes 2. Larger overshoots and
				// negative indices fall through to the empty view.
				if (all_filter_dates.size() == selectedMyAgendaTabDateIndex)
					selectedMyAgendaTabDateIndex = selectedMyAgendaTabDateIndex -1 ;
			}
		}

		if (selectedMyAgendaTabDateIndex > -1) {
			if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
				if (all_filter_dates.size() > selectedMyAgendaTabDateIndex) {
					ll_date_agenda.setVisibility(View.VISIBLE);
					selectedDate = all_filter_dates.get(selectedMyAgendaTabDateIndex);
					tv_date_agenda.setText(getFormattedDate(selectedDate));

					if (allAgendaMeeting != null) {
						boolean isSession = false, isMeeting = false;
						for (Meeting meeting : allAgendaMeeting) {
							
						// Entries are matched by their start string containing the selected
						// yyyy-MM-dd date.
						if (meeting.MeetingStartDateTime.indexOf(selectedDate) > -1) {
							// The isMeeting and isSession flags record which kinds passed the
							// filter, for the label decision below.
							switch (meetingFilterIndex) {
							case -1:
							case 0:
								// show ALL
								if (meeting.isMeetingType)
									isMeeting = true;
								else
									isSession = true;
								agendaMeetingByDate.add(meeting);
								break;
							case 1:
								// show Confirmed Meeting List Only
								if (meeting.isMeetingType) {
									if (Boolean.parseBoolean(meeting.IsAccepted)) {
										if (meeting.isMeetingType)
											isMeeting = true;
										else
											isSession = true;
										agendaMeetingByDate.add(meeting);
									}
								}
								break;
							case 2:// show Rejected Meeting List Only
								if (meeting.isMeetingType) {
									if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {
										if (meeting.isMeetingType)
											isMeeting = true;
										else
											isSession = true;
										agendaMeetingByDate.add(meeting);
									}
								}
								break;
							case 3:// show Pending Meeting List Only
								if (meeting.isMeetingType) {
									if (!Boolean.parseBoolean(meeting.IsAccepted)
											&& !Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsCanceled)) {
										if (meeting.isMeetingType)
											isMeeting = true;
										else
											isSession = true;
										agendaMeetingByDate.add(meeting);
									}
								}
								break;
							case 4:// show Meetings Only
								if (meeting.isMeetingType) {
									if (meeting.isMeetingType)
										isMeeting = true;
									else
										isSession = true;
									agendaMeetingByDate.add(meeting);
								}
								break;
							case 5:// show Sessions Only
								if (!meeting.isMeetingType) {
									if (meeting.isMeetingType)
										isMeeting = true;
									else
										isSession = true;
									agendaMeetingByDate.add(meeting);
								}
								break;

							}
						}
						}
						// The session/meeting label is shown only when the day mixes both kinds.
						myAgendaSessionMeetingLabelShow = false;
						if (isMeeting && isSession)
							myAgendaSessionMeetingLabelShow = true;
					}
				}
			}
		}

		// Everything is hidden first. The toggle then shows the icon for the view not currently
		// shown, so the grid icon appears while the list is visible.
		ll_no_result.setVisibility(View.VISIBLE);

		rv_myagenda.setVisibility(View.GONE);
		mWeekView.setVisibility(View.GONE);
		iv_meetingGrid.setVisibility(View.GONE);
		iv_meetinglist.setVisibility(View.GONE);
		swipe_container.setVisibility(View.GONE);
		if (ismeetingListVisible)
			iv_meetingGrid.setVisibility(View.VISIBLE);
		else
			iv_meetinglist.setVisibility(View.VISIBLE);

		if (meetingFilterIndex > 0)
			iv_filter.setImageResource(R.drawable.filter_applied);
		else
			iv_filter.setImageResource(R.drawable.filter_photowall);

		if (!agendaMeetingByDate.isEmpty()) {
			// Builds "now minus one hour" as yyyy-MM-dd HH:mm. Between 00:00 and 00:59 the hour is
			// not subtracted, so the reference stays on today's date.
			String strCurrentTime = "";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.ENGLISH);
			Calendar calendar = Calendar.getInstance();
			strCurrentTime = dateFormat.format(calendar.getTime());
			String[] dateAndTime = strCurrentTime.split(" ");

			if (!dateAndTime[1].split(":")[0].equalsIgnoreCase("00")) {
				calendar.add(Calendar.HOUR, -1);
				strCurrentTime = dateFormat.format(calendar.getTime());
				dateAndTime = strCurrentTime.split(" ");
			}

			currentlistIndex = 0;
			// The first entry whose start string is at or after the reference becomes the scroll
			// target. Plain string comparison works because the fixed-width format sorts like
			// time. At 14:20 the reference is 13:20, so entries at 13:00 and 13:30 give index 1.
			// If no entry qualifies, the target stays 0.
			for (Meeting session : agendaMeetingByDate) {

				if (UtilClass.isNullOrBlank(session.MeetingStartDateTime))
					continue;

				if (session.MeetingStartDateTime.compareTo(strCurrentTime) == 0) {
					currentlistIndex = agendaMeetingByDate.indexOf(session);
					break;
				}else if (session.MeetingStartDateTime.compareTo(strCurrentTime) > 0) {
					currentlistIndex = agendaMeetingByDate.indexOf(session);
					break;
				}
			}

			ll_no_result.setVisibility(View.GONE);

			if (ismeetingListVisible) {
				swipe_container.setVisibility(View.VISIBLE);

				rv_myagenda.setVisibility(View.VISIBLE);
				// A tap remembers the entry id for scroll restore. A meeting with TopicID "0"
				// opens the attendee meeting screen and any other meeting the expert meeting
				// screen. A session goes to callDetailsPage with a Session holding only its id and
				// parent. On tablets the back stack is cleared first, so the detail pane holds one
				// screen.
				agendaMeetingViewAdapter = new AgendaMeetingViewAdapter(activity, SessionListFragment.this, agendaMeetingByDate,
						meetingConfigurationAttendee, meetingConfigurationGenuis,
						false, sessionListTitle, myAgendaSessionMeetingLabelShow, new RecycleViewAdapterItemClickListener() {
					@Override
					public void onItemClick(View v, int position, Object dataObject) {
						if (dataObject instanceof Meeting) {
							Meeting meetingobj = (Meeting) dataObject;
							selcetedMyAgendaMeetingID = meetingobj.MeetingID;

							Bundle bundle = new Bundle();
							bundle.putString("MEETINGID", meetingobj.MeetingID);
							if (meetingobj.isMeetingType) {
								if (meetingobj.TopicID.equalsIgnoreCase("0")) {
									MeetingAttendeeInfoFragment aif = new MeetingAttendeeInfoFragment();
									aif.setArguments(bundle);
									if (util.isTablet) {
										((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, 1);
										util.startTabletDetailsFragment((MainHome_Activity) m_activity, aif, "meetingAttendeeInfoFragment", true, true);
									} else {
										util.startFragment(SessionListFragment.this, aif, "meetingAttendeeInfoFragment");
									}
								} else {
									MeetingExpertInfoFragment mef = new MeetingExpertInfoFragment();
									mef.setArguments(bundle);
									if (util.isTablet) {
										((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, 1);
										util.startTabletDetailsFragment((MainHome_Activity) m_activity, mef, "meetingExpertInfoFragment", true, true);
									} else {
										util.startFragment(SessionListFragment.this, mef, "meetingExpertInfoFragment");
									}
								}

							} else {
								Session session = new Session();
								session.instanceId = meetingobj.MeetingID;
								session.parentID = meetingobj.TopicID;

								callDetailsPage(session);
							}

						}
					}
				});

				rv_myagenda.setAdapter(agendaMeetingViewAdapter);
				// When returning from a tapped entry and the time search above found no later
				// entry, the list scrolls back to that entry. The id is then cleared, so this
				// happens once.
				if (selcetedMyAgendaMeetingID != null) {
					if (currentlistIndex == 0 && agendaMeetingByDate != null) {
						for (int i = 0; i < agendaMeetingByDate.size(); i++) {
							if (agendaMeetingByDate.get(i).MeetingID.equalsIgnoreCase(selcetedMyAgendaMeetingID)) {
								currentlistIndex = i;
								break;
							}
						}
					}
					selcetedMyAgendaMeetingID= null;
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						myagendalayoutManager.scrollToPositionWithOffset(currentlistIndex, 20);
					}
				}, 500);

				rv_myagenda.setLayoutManager(myagendalayoutManager);
			} else {
				// The calendar jumps to the date and hour of the first entry. If that start cannot
				// be parsed, the calendar stays at the current time.
				mWeekView.setVisibility(View.VISIBLE);
				Calendar todayCal = Calendar.getInstance();
				if (agendaMeetingByDate != null
						&& !agendaMeetingByDate.isEmpty()) {
					Meeting meeting = agendaMeetingByDate.get(0);

					SimpleDateFormat sd = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.ENGLISH);
					try {
						todayCal.setTime(sd.parse(meeting.MeetingStartDateTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					int hour = todayCal.get(Calendar.HOUR_OF_DAY);
					mWeekView.goToDate(todayCal);
					mWeekView.goToHour(hour);
				} else {
					SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd",
							Locale.ENGLISH);
					try {
						todayCal.setTime(sd.parse(selectedDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					mWeekView.goToDate(todayCal);
				}
			}
		}
	}

	/**
	 * Fill the tracks list
	 */
	private void populateTracks() {
		// Fills the track tab. In the dated mode, the entry at selectedTrackTabDateIndex is shown
		// in the header and used as the query date, with "Select All" meaning no date. The back
		// arrow is hidden at index 1 and below, so arrows do not step onto "Select All"; with
		// ["Select All", d1, d2], index 1 hides back and index 2 hides forward. The result also
		// replaces all_tracks, the list searched later.
		all_tracks = new ArrayList<Session>();
		if (isMultilevel) {
			if (selectedTrackTabDateIndex > -1) {
				if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
					if (all_filter_dates.size() > selectedTrackTabDateIndex) {
						selectedDate = all_filter_dates.get(selectedTrackTabDateIndex);
						if(selectedDate.equalsIgnoreCase(SELECT_ALL_TRACK))
							tv_date.setText(selectedDate);
						else
							tv_date.setText(getFormattedDate(selectedDate));

						img_bkwrd.setVisibility(View.VISIBLE);
						img_frwd.setVisibility(View.VISIBLE);
						if (selectedTrackTabDateIndex <= 1)
							img_bkwrd.setVisibility(View.INVISIBLE);
						if (selectedTrackTabDateIndex + 1 == all_filter_dates
								.size())
							img_frwd.setVisibility(View.INVISIBLE);

						String trackDate = selectedDate;
						if(selectedDate.equalsIgnoreCase(SELECT_ALL_TRACK))
							trackDate = null;

						all_tracks = dataBaseHandler.getAllSessionByTrackNew(
								parentID, util.currentevents.eventID,
								trackDate);
					}
				}
			}
		} else
			all_tracks = dataBaseHandler.getAllTracks(util.currentevents.eventID);

		// Setup Empty message
		ll_no_result.setVisibility(View.VISIBLE);
		if (all_tracks != null && !all_tracks.isEmpty()) {

			lv_track_list.setAdapter(new TrackAdapter(this, android.R.layout.simple_list_item_1, all_tracks));
			lv_track_list.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);

		}
	}

	/**
	 * Fill the date filter list
	 */
	private void populateDateFilter(String parentID) {
		// Builds all_filter_dates for the time and track tabs and shows the matching date header.
		// The agenda tab's list is built in setTab and left as it is here. The time tab's dates
		// come straight from the database.
		int tabSelected = -1;
		switch (selectedTab) {
		case "12":
			tabSelected = 0;
			break;
		case "13":
			tabSelected = 1;
			break;
		case "14":
			tabSelected = 2;
			break;
		}

		switch (tabSelected) {
		case 0: // Time Tabs
			all_filter_dates = new ArrayList<String>();
			all_filter_dates = dataBaseHandler.getAllSessionDatesByType(selectedTab, util.currentevents.eventID, util.user.userID, isAdminView);
			break;
		case 1: // Track Tabs
			all_filter_dates = new ArrayList<String>();
			// Each stored value may hold several comma-separated dates. Empty values and empty
			// pieces are skipped, and duplicates are dropped before sorting.
			if(isMultilevel) {
				ArrayList<String> list = activity.databaseHandler.getTrackDate(activity.util.currentevents.eventID, parentID);

				Set<String> datelist = new LinkedHashSet<String>();
				if (list != null && !list.isEmpty()) {
					for (int i = 0; i < list.size(); i++) {
						String dateData = list.get(i);
						if (dateData == null || dateData.length() <= 0)
							continue;

						String[] dates = dateData.split(",");
						if (dates != null) {
							for (String date : dates) {
								if (date.length() > 0)
									datelist.add(date);
							}
						}
					}
				}
				if (!datelist.isEmpty()) {
					all_filter_dates = new ArrayList<String>(datelist);
					// Sorts by the parsed yyyy-MM-dd date. An unparsable string sorts after every
					// parsable one, and two unparsable strings count as equal. A new
					// SimpleDateFormat is made for each comparison, so calls share no parser
					// state.
					Collections.sort(all_filter_dates, new Comparator<String>() {

						@Override
						public int compare(String lhs, String rhs) {
							SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
							Date d1 = null;
							Date d2 = null;
							try {
								d1 = sd.parse(lhs);
							} catch (Exception e) {
							}
							try {
								d2 = sd.parse(rhs);
							} catch (Exception e) {
							}
							if (d1 == null || d2 == null)
								return d1 == null ? (d2 == null ? 0 : 1) : -1;
							return d1.compareTo(d2);
						}
					});

					// "Select All" is inserted first after sorting, so index 0 means no date
					// limit.
					all_filter_dates.add(0, SELECT_ALL_TRACK);

					// A date passed down from the parent list is preselected only when this list
					// contains it and the user has not yet chosen a date here.
					if (selectedTrackDate != null && !isTrackTabDateHeaderClicked) {
						int ind = all_filter_dates.indexOf(selectedTrackDate);
						if (ind > -1)
							selectedTrackTabDateIndex = ind;
					}
				}
			}
			break;
		case 2: // MyAgenda Tab
			break;
		}

		rl_date_header.setVisibility(View.GONE);
		ll_date_agenda.setVisibility(View.GONE);
		// The header appears only when there is at least one date, and the dropdown arrow only
		// with two or more.
		if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
			if (selectedTab.equalsIgnoreCase("14")) {
				ll_date_agenda.setVisibility(View.VISIBLE);
			} else {
				rl_date_header.setVisibility(View.VISIBLE);
			}
		}

		img_down.setVisibility(View.GONE);
		img_down_agenda.setVisibility(View.GONE);
		if (all_filter_dates != null && all_filter_dates.size() > 1) {
			if (selectedTab.equalsIgnoreCase("14"))
				img_down_agenda.setVisibility(View.VISIBLE);
			else
				img_down.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Routes every click this fragment registered itself for: the date arrows, the date dropdowns,
	 * the side menu, the filter screen, meeting setup, agenda search, the status filter, export,
	 * and the list/grid toggle.
	 */
	@Override
	public void onClick(View v) {
		MeetingAttendeeViewFragment ldf;
		MeetingTopicFragment myFragment;
		MeetingTypeFragment meetingTypeFragment;

		switch (v.getId()) {
		case R.id.img_bkwrd:
			onBackPress();
			break;
		case R.id.img_frwd:
			onForwardPress();
			break;
		case R.id.img_down:
		case R.id.img_down_agenda:
			openDateFilterDialog();
			break;
		case R.id.btn_home:
			activity.toggle();
			break;
		case R.id.btn_right2:
			Session_category_filter_fragment sFragment = new Session_category_filter_fragment();
			Bundle args = new Bundle();

			if(strCategoryFilter != null)
				args.putString("seltctCategoryIDs", strCategoryFilter);
			if(strTrackFilter != null)
				args.putString("seltctTrackIDs", strTrackFilter);

			sFragment.setArguments(args);

			if (((MainHome_Activity) m_activity).util.isTablet)
				((MainHome_Activity) m_activity).util
						.startTabletListFragment(
								(MainHome_Activity) m_activity, sFragment,
								"Session_category_filter_fragment", true, true);
			else
				util.startFragment(SessionListFragment.this, sFragment,
						"Session_category_filter_fragment");

			break;
		case R.id.btn_right:
			// Taps count only while the button is visible and fully opaque; setVisibility dims it
			// to 0.5 once the booking window has ended.
			if (btn_right.getVisibility() == View.VISIBLE && btn_right.getAlpha() == 1.0f) {
				activity.util.tempPrevMeeting = null;
				((MainHome_Activity) m_activity).databaseHandler.open();
				// The user type string is checked for the characters "5" (sets isAttendee) and "8"
				// (sets isGenius). A null type sets neither.
				String userType = ((MainHome_Activity) m_activity).databaseHandler.getMeetingUserType(util.currentevents.eventID,util.currentevents.userId);
				((MainHome_Activity) m_activity).databaseHandler.close();
				boolean isGenius = false, isAttendee = false;
				if(userType != null && userType.indexOf("5") > -1)
					isAttendee = true;
				if(userType != null && userType.indexOf("8") > -1)
					isGenius = true;

				// In this flow the shared topic and date lists are emptied and the current meeting
				// is reset, so the type screen starts without earlier selections. The screen opens
				// only when the user has a role whose lab icon is configured.
				if (UtilClass.IS_MEETING_REDISIGN) {
					activity.currentMeeting = null;
					UtilClass.mMeetingTopicList.clear();
					UtilClass.mMeetingDateList.clear();
					if (((isAttendee  && !UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) || (isGenius && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)))) {
							if (activity.util.isTablet)
								activity.util.startTabletListFragmentAdd(activity, new Meeting_Type_Fragment(), "meetingTypeFragment",
										false, null, null);
							else
								activity.util.startFragment(SessionListFragment.this, new Meeting_Type_Fragment(), "Meeting_Type_Fragment");
					}

				} else {

					// A user with both roles and both icons picks a meeting type. Otherwise the
					// attendee role is checked before the genius role, and each opens its screen
					// only while its window is open (end time later than currentDateTime); when
					// the window has closed, a short toast appears instead.
					if(isAttendee && isGenius && (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) &&
							(!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))) {

						meetingTypeFragment = new MeetingTypeFragment();
						if (activity.util.isTablet)
							activity.util.startTabletListFragmentAdd(activity, meetingTypeFragment, "meetingTypeFragment", false, null, null);
						else
							activity.util.startFragment(SessionListFragment.this, meetingTypeFragment, "meetingTypeFragment");

					}
					else if (isAttendee && (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon))) {
						if (attendeeEndDt > currentDateTime) {
							ldf = new MeetingAttendeeViewFragment();
							if (activity.util.isTablet)
								activity.util.startTabletListFragmentAdd(activity, ldf, "meetingAttendeeViewFragment", false, null, null);
							else
								activity.util.startFragment(SessionListFragment.this, ldf, "meetingAttendeeViewFragment");
						} else
							Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
					}
					else if(isGenius && (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))) {

						if (genuiusEndDt > currentDateTime) {
							myFragment = new MeetingTopicFragment();
							if (activity.util.isTablet)
								activity.util.startTabletListFragmentAdd(activity, myFragment, "meetingTopicFragment", false, null, null);
							else
								activity.util.startFragment(SessionListFragment.this, myFragment, "meetingTopicFragment");
						} else
							Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.iv_search:
			// The agenda search receives the selected date, the status filter and the list title,
			// so it can apply the same view.
			Agenda_meeting_serach_fragment mFragment = new Agenda_meeting_serach_fragment();
			Bundle meetingargs = new Bundle();
			meetingargs.putString("SELECTEDDATE", selectedDate);
			meetingargs.putInt("FILTERINDEX", meetingFilterIndex);
			meetingargs.putString("SESSIONLISTTITLE", sessionListTitle);
			meetingargs.putBoolean("IS_SHOWSESSION", true);
			meetingargs.putBoolean("IS_SHOWMEETINGS", true);
			mFragment.setArguments(meetingargs);
			if (((MainHome_Activity) m_activity).util.isTablet)
				((MainHome_Activity) m_activity).util
						.startTabletListFragment(
								(MainHome_Activity) m_activity, mFragment,
								"meetingSearchViewFragment", true, true);

			else
				activity.util.startFragment(SessionListFragment.this, mFragment,
						"meetingSearchViewFragment");

			break;

		case R.id.iv_filter:
			statusDialog();
			break;

		case R.id.iv_export:
			exportDialog();
			break;

		// Switching between list and calendar reuses the loaded entries; only the way they are
		// shown changes.
		case R.id.iv_meetinglist:
			ismeetingListVisible = true;
			populateMyAgendaSessionByDate();
			break;

		case R.id.iv_meetingGrid:
			ismeetingListVisible = false;
			populateMyAgendaSessionByDate();
			break;
		}
	}

	/**
	 * Shows the current tab's dates as a single-choice list with the current index checked. A tap
	 * dismisses the dialog, stores the position as that tab's index, marks the date as user-chosen
	 * and rebuilds the tab. The dialog is kept in a field so the item and cancel listeners can
	 * dismiss it.
	 */
	private void openDateFilterDialog() {
		String title = "";

		if (selectedTab.equalsIgnoreCase("12"))
			title = "Filter by "
							+ dataBaseHandler.getSettingValuebyName(
									"agn_timetab_caption",
									util.currentevents.eventID);
		else if (selectedTab.equalsIgnoreCase("13"))
			title = "Filter by "
							+ dataBaseHandler.getSettingValuebyName(
									"agn_tracktab_caption",
									util.currentevents.eventID);
		else if (selectedTab.equalsIgnoreCase("14")) {
			title = "Filter by Date";
		}

		MyApplication.setGATracking(m_activity, "Arrow", "Down Arrow", "popup",
				null);
		AlertDialog.Builder dlg = new AlertDialog.Builder(m_activity);
		View v = m_activity.getLayoutInflater().inflate(
				R.layout.filter_dialog, null);
		dlg.setView(v);
		final ListView listView = (ListView) v.findViewById(R.id.listView);
		Button btn_csdialog_cancel = (Button) v.findViewById(R.id.btn_csdialog_cancel);
		btn_csdialog_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		v.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		v.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) v.findViewById(R.id.tv_title)).setText(title);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > -1) {
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					// selectedDate is updated here for the tracking call; the populate methods set
					// it again from the index.
					selectedDate = (String) listView.getAdapter().getItem(
							position);

					MyApplication.setGATracking(m_activity, "Arrow",
							"Down Arrow", selectedDate, null);
					int tabSelected = -1;
					switch (selectedTab) {
					case "12":
						tabSelected = 0;
						break;
					case "13":
						tabSelected = 1;
						break;
					case "14":
						tabSelected = 2;
						break;
					}

					switch (tabSelected) {
					case 0: // Time Tabs
						selectedTimeTabDateIndex = position;
						isTimeTabDateHeaderClicked = true;
						populateSessionByDate();
						showFirstItem(null);
						break;
					case 1: // Track Tabs
						if(isMultilevel) {
							selectedTrackTabDateIndex = position;
							isTrackTabDateHeaderClicked = true;
							populateTracks();
							showFirstItem(null);
						}
						break;
					case 2: // MyAgenda Tab
						selectedMyAgendaTabDateIndex = position;
						isMyAgendaTabDateHeaderClicked = true;
						populateMyAgendaSessionByDate();
						showFirstItem(null);
						break;
					}

				}
			}
		});

		Button btnCancel = (Button) v.findViewById(R.id.btn_csdialog_cancel);

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		// StringAdapter formats each yyyy-MM-dd entry with the event's date format and shows
		// "Select All" unchanged.
		StringAdapter arrayAdapter = new StringAdapter(this,
				android.R.layout.simple_list_item_single_choice, all_filter_dates);

		listView.setAdapter(arrayAdapter);

		int tabSelected = -1;
		switch (selectedTab) {
		case "12":
			tabSelected = 0;
			break;
		case "13":
			tabSelected = 1;
			break;
		case "14":
			tabSelected = 2;
			break;
		}

		switch (tabSelected) {
		case 0: // Time Tabs
			if (selectedTimeTabDateIndex > -1)
				listView.setItemChecked(selectedTimeTabDateIndex, true);
			break;
		case 1: // Track Tabs
			if (isMultilevel) {
				if (selectedTrackTabDateIndex > -1)
					listView.setItemChecked(selectedTrackTabDateIndex, true);
			}
			break;
		case 2: // MyAgenda Tab
			if (selectedMyAgendaTabDateIndex > -1)
				listView.setItemChecked(selectedMyAgendaTabDateIndex, true);
			break;
		}

		dialog = dlg.create();
		// Nothing is shown when there are no dates. The width is set after show(), so it applies
		// to the dialog's created window.
		if (listView.getCount() >= 1) {
			dialog.show();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			dialog.getWindow().setLayout(lp.width, lp.height);
		}

	}

	/**
	 * Reformats a yyyy-MM-dd date into the event's date format. A string that does not parse, such
	 * as "Select All" or an MM/dd/yyyy date, gives an empty string, which createMailTemplate uses
	 * as its cue to try a second format.
	 */
	private String getFormattedDate(String date) {

		String formatedDate = "";

		SimpleDateFormat sdf2 = new SimpleDateFormat(
				util.currentevents.dateFormat);
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

		try {
			formatedDate = sdf2.format(sdf.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatedDate;

	}

	/**
	 * Renders the rows of the date dialog, reusing row views through a ViewHolder stored in the
	 * view tag.
	 */
	class StringAdapter extends ArrayAdapter<String> {

		private Activity context;
		private ArrayList<String> objects;

		StringAdapter(Fragment context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			// Keeps the host activity, which getView uses to reach the inflater service.
			this.context = context.getActivity();

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder vHolder;

			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = inflater.inflate(
						android.R.layout.simple_list_item_single_choice, null);

				vHolder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);

				convertView.setTag(vHolder);
			} else {
				// view already defined, retrieve view holder
				vHolder = (ViewHolder) convertView.getTag();
			}

			// The text colour is set to black on every row, whether the row is new or reused.
			String timedata = objects.get(position);
			if(timedata.equalsIgnoreCase(SELECT_ALL_TRACK))
				vHolder.tv_text.setText(timedata);
			else
				vHolder.tv_text.setText(getFormattedDate(timedata));
			vHolder.tv_text.setTextColor(Color.BLACK);

			return convertView;
		}

		private class ViewHolder {

			TextView tv_text;

		}
	}

	private RelativeLayout rl_listview_cont;

	/**
	 * Opens the screen for a tapped calendar event. Type "Meeting" goes to meeting details, where
	 * parent id "0" chooses the attendee meeting screen. Any other type is treated as a session
	 * and opened through callDetailsPage with the event id and parent id.
	 */
	@Override
	public void onEventClick(WeekViewEvent event, RectF eventRect) {
		if (event != null) {
			if (event.getMeetingType().equalsIgnoreCase("Meeting")) {

				Bundle bundle = new Bundle();
				bundle.putString("MEETINGID", String.valueOf(event.getId()));
				if (event.getParentID().equalsIgnoreCase("0")) {
					MeetingAttendeeInfoFragment aif = new MeetingAttendeeInfoFragment();
					aif.setArguments(bundle);
					if (util.isTablet) {
						((MainHome_Activity) m_activity)
								.getSupportFragmentManager().popBackStack(null,
										1);
						util.startTabletDetailsFragment(
								(MainHome_Activity) m_activity, aif,
								"meetingAttendeeInfoFragment", true, true);
					} else {
						util.startFragment(SessionListFragment.this, aif,
								"meetingAttendeeInfoFragment");
					}
				} else {
					MeetingExpertInfoFragment mef = new MeetingExpertInfoFragment();
					mef.setArguments(bundle);
					if (util.isTablet) {
						((MainHome_Activity) m_activity)
								.getSupportFragmentManager().popBackStack(null,
										1);
						util.startTabletDetailsFragment(
								(MainHome_Activity) m_activity, mef,
								"meetingExpertInfoFragment", true, true);
					} else {
						util.startFragment(SessionListFragment.this, mef,
								"meetingExpertInfoFragment");
					}
				}

			} else {
				Session session = new Session();
				session.instanceId = String.valueOf(event.getId());
				session.parentID = event.getParentID();

				callDetailsPage(session);

			}

		}
	}

	/**
	 * Builds calendar events from agendaMeetingByDate on each call. The year and month passed in
	 * are not used, so the events are those of the selected day and filter. A start or end that
	 * fails to parse stays at the current time. Meeting ids are converted to long values, so they
	 * must be numeric.
	 */
	@Override
	public List<? extends WeekViewEvent> onMonthChange(int newYear,
			int newMonth) {
		System.out.println("---------onMonthChange-----");

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");

		WeekViewEvent event = null;
		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
		if (agendaMeetingByDate != null && !agendaMeetingByDate.isEmpty()) {

			for (Meeting meeting : agendaMeetingByDate) {

				Calendar startTime = Calendar.getInstance();
				try {
					startTime.setTime(dateFormat.parse(meeting.MeetingStartDateTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar endTime = Calendar.getInstance();
				try {
					endTime.setTime(dateFormat.parse(meeting.MeetingEndDateTime));

				} catch (ParseException e) {
					e.printStackTrace();
				}

				String mDisplayTime = "";				
				// A session that continues into the next day shows its closing text instead of an
				// end time.
				if(!meeting.isMeetingType){
					if(!UtilClass.isNullOrBlank(meeting.IsContinueNextDay) && meeting.IsContinueNextDay.equalsIgnoreCase("true"))
						mDisplayTime = UtilClass.convertDateformat(meeting.MeetingStartDateTime, "yyyy-MM-dd HH:mm", "hh:mm a") + " - " + meeting.ClosingTimeText;
					else
						mDisplayTime = UtilClass.convertDateformat(meeting.MeetingStartDateTime, "yyyy-MM-dd HH:mm", "hh:mm a") + " - "
								+ UtilClass.convertDateformat(meeting.MeetingEndDateTime, "yyyy-MM-dd HH:mm", "hh:mm a");
				}else{
					mDisplayTime = UtilClass.convertDateformat(meeting.MeetingStartDateTime, "yyyy-MM-dd HH:mm", "hh:mm a") + " - "
							+ UtilClass.convertDateformat(meeting.MeetingEndDateTime, "yyyy-MM-dd HH:mm", "hh:mm a");
				}

				event = new WeekViewEvent(Long.valueOf(meeting.MeetingID), meeting.MeetingTitle,
						startTime, endTime);

				event.setDisplayTime(mDisplayTime);
				event.setParentID(meeting.TopicID);

				// Meetings take the configuration's header text as their label when it is set (the
				// attendee configuration for TopicID "0", the genius configuration otherwise) and
				// are coloured by status. Sessions carry the list title and the top-bar colour,
				// with no status.
				if (meeting.isMeetingType) {
					event.setMeetingType("Meeting");

					if (meeting.TopicID.equalsIgnoreCase("0")) {

						if (!UtilClass
								.isNullOrBlank(meetingConfigurationAttendee.MeetingHeaderText))
							event.setMeetingType(meetingConfigurationAttendee.MeetingHeaderText);

					} else {

					if (!UtilClass
								.isNullOrBlank(meetingConfigurationGenuis.MeetingHeaderText))
							event.setMeetingType(meetingConfigurationGenuis.MeetingHeaderText);
					}

					// Every meeting gets the same fixed type colour; only the status colour
					// varies.
					event.setMetingTypeColor(Color.parseColor("#2682AF"));

					// Status is decided in the same order as the list filter: accepted first, then
					// declined or canceled, otherwise pending.
					if (Boolean.parseBoolean(meeting.IsAccepted)) {
						event.setMeetingStatus("CONFIRMED");
						event.setMeetingStatusColor(acceptColor);

					} else if (Boolean.parseBoolean(meeting.IsDeclined)
							|| Boolean.parseBoolean(meeting.IsCanceled)) {

						event.setMeetingStatus("REJECTED");
						event.setMeetingStatusColor(rejectColor);

					} else {
						event.setMeetingStatus("PENDING");
						event.setMeetingStatusColor(pendingColor);
					}

				} else {
					event.setMeetingType(sessionListTitle);
					event.setMetingTypeColor(activity.util.currentevents.Branding.getTopBar());

					event.setMeetingStatus("");
					event.setMeetingStatusColor(Color.BLACK);

				}
				event.setAgendaMeetingLabelShow(myAgendaSessionMeetingLabelShow);
				
				// The venue is preferred, with LocationText as fallback. When both are blank, no
				// location is set.
				if(!UtilClass.isNullOrBlank(meeting.MeetingVenue))
					event.setLocation(meeting.MeetingVenue);
				else if(!UtilClass.isNullOrBlank(meeting.LocationText))
					event.setLocation(meeting.LocationText);
				event.setMetingTitleColor(activity.util.currentevents.Branding.getFont());

				events.add(event);
			}

        }
        return events;
    }

	/**
	 * Supplies the calendar's labels. The date label is the upper-case short weekday followed by "
	 * M/d", reduced to the weekday's first letter when shortDate is true.
	 */
	private void setupDateTimeInterpreter(final boolean shortDate) {
		mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
			@Override
			public String interpretDate(Calendar date) {
				SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE",
						Locale.getDefault());
				String weekday = weekdayNameFormat.format(date.getTime());
				SimpleDateFormat format = new SimpleDateFormat(" M/d",
						Locale.getDefault());

				return shortDate ? weekday.toUpperCase().charAt(0) + format.format(date.getTime()) : weekday.toUpperCase() + format.format(date.getTime());
			}

			@Override
			public String interpretTime(int hour) {
				String val = "";
				// Converts the 24-hour hour to a 12-hour label: 0 gives "12 AM", 12 gives "12 PM"
				// and 13 gives "1 PM".
				if (hour > 11) {
					hour = hour - 12;
					val = hour + " PM";

					if (hour == 0)
						val = 12 + " PM";
				} else {
					val = hour + " AM";

					if (hour == 0)
						val = 12 + " AM";
				}
				return val;
			}
		});
	}

	/**
	 * Refreshes the visible tab from the database: dates and list for the time and track tabs, and
	 * a full setTab for the agenda tab so its meetings are reloaded. A user-chosen date on the
	 * time tab is kept.
	 */
	@Override
	public void doAutoScreenRefresh() {
		System.out.println("------FILTER------"+ strCategoryFilter + " ----- "+strTrackFilter);
		switch (selectedTab) {
		case "12":
			populateDateFilter(parentID);
			if (!isTimeTabDateHeaderClicked)
				setCurrentDateTimeIndex();
			populateSessionByDate();
			break;
		case "13":
			populateDateFilter(parentID);
			populateTracks();
			break;
		case "14":
			setTab("14");
			break;
		}
	}

	/**
	 * Steps the current tab's date index back by one, reports the new date to tracking when it is
	 * in range, marks the date as user-chosen and rebuilds. The index is not range-checked before
	 * the rebuild; the populate methods show the empty view for an index outside the list.
	 */
	private void onBackPress() {

		int tabSelected = -1;
		switch (selectedTab) {
		case "12":
			tabSelected = 0;
			break;
		case "13":
			tabSelected = 1;
			break;
		case "14":
			tabSelected = 2;
			break;
		}

		switch (tabSelected) {
		case 0: // Time Tabs

			selectedTimeTabDateIndex -= 1;
			if (selectedTimeTabDateIndex >= 0) {
				if (all_filter_dates.size() > selectedTimeTabDateIndex) {
					MyApplication.setGATracking(
							m_activity,
							"Arrow",
							"Left Arrow",
							all_filter_dates.get(selectedTimeTabDateIndex),
							null);
				}
			}

			isTimeTabDateHeaderClicked = true;
			populateSessionByDate();
			showFirstItem(null);
			break;
		case 1: // Track Tabs
			if (isMultilevel) {
				selectedTrackTabDateIndex -= 1;
				if (selectedTrackTabDateIndex >= 0) {
					if (all_filter_dates.size() > selectedTrackTabDateIndex) {
						MyApplication
								.setGATracking(
										m_activity,
										"Arrow",
										"Left Arrow",
										all_filter_dates
												.get(selectedTrackTabDateIndex),
										null);
					}
				}
				isTrackTabDateHeaderClicked = true;
				populateTracks();
				showFirstItem(null);
			}
			break;
		case 2: // MyAgenda Tab

			selectedMyAgendaTabDateIndex -= 1;

			if (selectedMyAgendaTabDateIndex >= 0) {
				if (all_filter_dates.size() > selectedMyAgendaTabDateIndex) {
					MyApplication.setGATracking(m_activity, "Arrow",
							"Left Arrow",
							all_filter_dates
									.get(selectedMyAgendaTabDateIndex), null);
				}
			}

			isMyAgendaTabDateHeaderClicked = true;
			populateMyAgendaSessionByDate();
			showFirstItem(null);
			break;
		}

	}

	/**
	 * Mirror of onBackPress, one step forward. The agenda tab pulls an index one past the end back
	 * to the last date; the other tabs show the empty view for it.
	 */
	private void onForwardPress() {

		int tabSelected = -1;
		switch (selectedTab) {
		case "12":
			tabSelected = 0;
			break;
		case "13":
			tabSelected = 1;
			break;
		case "14":
			tabSelected = 2;
			break;
		}

		switch (tabSelected) {
		case 0: // Time Tabs

			selectedTimeTabDateIndex += 1;
			if (all_filter_dates.size() > selectedTimeTabDateIndex) {
				MyApplication
						.setGATracking(
								m_activity,
								"Arrow",
								"Right Arrow",
								all_filter_dates.get(selectedTimeTabDateIndex),
								null);
			}
			isTimeTabDateHeaderClicked = true;
			populateSessionByDate();
			showFirstItem(null);
			break;
		case 1: // Track Tabs
			if (isMultilevel) {
				selectedTrackTabDateIndex += 1;
				if (all_filter_dates.size() > selectedTrackTabDateIndex) {
					MyApplication
							.setGATracking(
									m_activity,
									"Arrow",
									"Right Arrow",
									all_filter_dates
											.get(selectedTrackTabDateIndex),
									null);
				}
				isTrackTabDateHeaderClicked = true;
				populateTracks();
				showFirstItem(null);
			}
			break;
		case 2: // MyAgenda Tab

			selectedMyAgendaTabDateIndex += 1;
			if (all_filter_dates.size() > selectedMyAgendaTabDateIndex) {
				MyApplication
						.setGATracking(
								m_activity,
								"Arrow",
								"Right Arrow",
								all_filter_dates
										.get(selectedMyAgendaTabDateIndex),
								null);
			}
			isMyAgendaTabDateHeaderClicked = true;
			populateMyAgendaSessionByDate();
			showFirstItem(null);
			break;
		}

	}

	/**
	 * Online, two RefreshTask runs happen one after the other, the second starting only when the
	 * first completes, and the spinner stops after the second. Offline, the spinner stops at once.
	 * Either way the visible tab is then rebuilt from the database. Each completion checks isAdded
	 * so views are not touched after the fragment has left its activity, and any exception still
	 * stops the spinner.
	 */
	@Override
	public void onRefresh() {
		try {

			if (UtilClass.isNetworkAvailable(m_activity)) {

				RefreshTask refrashtask = new RefreshTask(m_activity, new ProcessTask() {

					@Override
					public void completeTask() {
						if (isAdded()) {

							RefreshTask refrashtask = new RefreshTask(m_activity, new ProcessTask() {

								@Override
								public void completeTask() {
									if (isAdded()) {
										try {

											if (swipe_container.isRefreshing())
												swipe_container.setRefreshing(false);
											switch (selectedTab) {
											case "12":
												populateSessionByDate();
												break;
											case "13":
												populateTracks();
												break;
											case "14":
												setTab("14");
												break;
											}
										} catch (Exception e) {
											if (swipe_container.isRefreshing())
												swipe_container.setRefreshing(false);
										}
									}
								}
							}, false, "3");
							refrashtask.execute();
						}
					}
				}, false, "1");
				refrashtask.execute();
			} else {
				try {
					if (swipe_container.isRefreshing())
						swipe_container.setRefreshing(false);
					switch (selectedTab) {
					case "12":
						populateSessionByDate();
						break;
					case "13":
						populateTracks();
						break;
					case "14":
						setTab("14");
						break;
					}
				} catch (Exception e) {
					if (swipe_container.isRefreshing())
						swipe_container.setRefreshing(false);
				}
			}
		} catch (Exception e) {
			if (swipe_container.isRefreshing())
				swipe_container.setRefreshing(false);
		}
	}

	/**
	 * Set from the AGENDA_ONLY argument; it limits the tabs to the agenda tab and changes the
	 * heading caption.
	 */
	boolean isAgendaTabOnly = false;

	/**
	 * The top-bar items belong to the activity, so they are hidden when this screen pauses, and
	 * swiping the side menu open is allowed again.
	 */
	@Override
	public void onPause() {
		super.onPause();

		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		btn_right.setVisibility(View.GONE);
		btn_right2.setVisibility(View.GONE);
		iv_GlobalSearch.setVisibility(View.GONE);
		tv_rightButton2.setVisibility(View.GONE);
	}

	/**
	 * While this screen is shown, the side menu cannot be swiped open from the content, and the
	 * top-bar buttons are recomputed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();
		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		setVisibility();
	}

	/**
	 * Recomputes the top-bar state for the current tab. On the agenda tab, the meeting button and
	 * status filter appear only for a user whose type contains "5" or "8" and only when a lab icon
	 * is configured; the button also needs meetings enabled. Its opacity is 1 while the matching
	 * window is open and 0.5 after it closes, with the attendee window used when the attendee icon
	 * is set.
	 */
	private void setVisibility() {
		btn_right.setVisibility(View.GONE);
		bell_rell.setVisibility(View.VISIBLE);
		((MainHome_Activity) m_activity).setNotificationStatus();
		meetingenabledinMyagenda = true;
		
		String settingVal = dataBaseHandler.getSettingValuebyName("agn_meetingenabledinmyagenda",
				util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingVal) && settingVal.equalsIgnoreCase("false")) {
			meetingenabledinMyagenda = false;
		}

		if (selectedTab.equalsIgnoreCase("14")) {
			((MainHome_Activity) m_activity).databaseHandler.open();
			String userType = ((MainHome_Activity) m_activity).databaseHandler.getMeetingUserType(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.currentevents.userId);
			((MainHome_Activity) m_activity).databaseHandler.close();
			iv_filter.setVisibility(View.GONE);
			boolean isGenius = false, isAttendee = false;
			if(userType != null && userType.indexOf("5") > -1)
				isAttendee = true;
			if(userType != null && userType.indexOf("8") > -1)
				isGenius = true;

			if (isGenius || isAttendee) {
				if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))
					btn_right.setVisibility(View.GONE);
				else {
					if(meetingenabledinMyagenda) {

						btn_right.setVisibility(View.GONE);
						btn_right.setVisibility(View.VISIBLE);
						activity.setNotificationLayout(28);
					}

					iv_filter.setVisibility(View.VISIBLE);
				}

				if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
					if(attendeeEndDt > currentDateTime)
						btn_right.setAlpha(1.0f);
					else
						btn_right.setAlpha(0.5f);
				}
				else if(!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
					if(genuiusEndDt > currentDateTime)
						btn_right.setAlpha(1.0f);
					else
						btn_right.setAlpha(0.5f);
				}
			}
		}

	}

	/**
	 * Paints the date header, the agenda search bar and the tab bar with the event's header
	 * colour, and lets the activity set the page background.
	 */
	@Override
	public void branding(View v) {
		rl_date_header.setBackgroundColor(util.currentevents.Branding
				.getHeaderBar());
		rl_agenda_meeting_search.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		tab_layout.setBackgroundColor(util.currentevents.Branding
				.getHeaderBar());

		activity.setBackground(ll_session_catalog);
	}

	/**
	 * Clears Fragment's private child fragment manager field by reflection after detaching. A
	 * missing or inaccessible field is rethrown as an unchecked exception.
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


	/**
	 * Offers up to three exports: the user's sessions (includeSessionExport), meetings (any
	 * meeting status flag, with meetings enabled), and both together (all of these). Each choice
	 * stores EXPORT_TYPE and starts fetchData only when the network is available; otherwise the
	 * dialog just closes.
	 */
	private void exportDialog() {
		final Dialog dialog = new Dialog(m_activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.export_layout_popup);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv_Cancel = (TextView) dialog.findViewById(R.id.tv_Cancel);
		tv_Cancel.setTextColor(activity.util.currentevents.Branding.getFont());
		vw_export_mysessions = dialog.findViewById(R.id.vw_export_mysessions);
		vw_export_mymeetings = dialog.findViewById(R.id.vw_export_mymeetings);

		TextView tv_export_mysessions = (TextView) dialog.findViewById(R.id.tv_export_mysessions);
		tv_export_mysessions.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_export_mysessions.setVisibility(View.GONE);
		vw_export_mysessions.setVisibility(View.GONE);
		
		// The agenda tab's caption names the exported list, as in "Export " followed by that
		// caption.
		AppSettings myAgendaSettings = dataBaseHandler.getSettingsByType(util.currentevents.eventID,"2", "1", "14", null);
		String myAgenda_caption = myAgendaSettings.name;
		
		if(includeSessionExport){
			tv_export_mysessions.setVisibility(View.VISIBLE);
			vw_export_mysessions.setVisibility(View.VISIBLE);
			tv_export_mysessions.setText("Export "+myAgenda_caption);
		}
		
		TextView tv_export_mymeetings = (TextView) dialog.findViewById(R.id.tv_export_mymeetings);
		tv_export_mymeetings.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_export_mymeetings.setVisibility(View.GONE);
		vw_export_mymeetings.setVisibility(View.GONE);
		
		if((includeMeetingAcceptedExport || includeMeetingRejectedExport || includeMeetingPendingExport) && meetingenabledinMyagenda ){
			tv_export_mymeetings.setVisibility(View.VISIBLE);
			vw_export_mymeetings.setVisibility(View.VISIBLE);
		}

		TextView tv_session_meetings = (TextView) dialog.findViewById(R.id.tv_session_meetings);
		tv_session_meetings.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_session_meetings.setVisibility(View.GONE);

		if(includeSessionExport && (includeMeetingAcceptedExport || includeMeetingRejectedExport || includeMeetingPendingExport) && meetingenabledinMyagenda){
			tv_session_meetings.setVisibility(View.VISIBLE);
			tv_session_meetings.setText("Export "+myAgenda_caption+" & Meetings");
		}
		tv_Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		tv_export_mysessions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					EXPORT_TYPE = "1";
					if (UtilClass.isNetworkAvailable(getActivity()))
						fetchData();
				}
			}
		});

		tv_export_mymeetings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					EXPORT_TYPE = "2";
					if (UtilClass.isNetworkAvailable(getActivity()))
						fetchData();
				}
			}
		});

		tv_session_meetings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					EXPORT_TYPE = "3";
					if (UtilClass.isNetworkAvailable(getActivity()))
						fetchData();
				}
			}
		});

		// The dialog window is sized to the whole screen, anchored at the bottom, undimmed and not
		// touch-modal. The screen size is also stored in shared util fields.
		Display defaultDisplay = m_activity.getWindowManager().getDefaultDisplay();
		activity.util.SCREEN_WIDTH = defaultDisplay.getWidth();
		activity.util.SCREEN_HEIGHT = defaultDisplay.getHeight();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		wlp.dimAmount = 0f;
		wlp.gravity = Gravity.BOTTOM;

		wlp.width = activity.util.SCREEN_WIDTH;
		wlp.height = activity.util.SCREEN_HEIGHT;

		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		window.setAttributes(wlp);

		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		dialog.show();


	}

	/**
	 * Asks the server for an export file of the chosen type, then downloads it. The request body
	 * holds userID, eventID, and EXPORT_TYPE as optionCode, with custom headers built around a
	 * fresh 16-character random IV. The file path comes from AgendaExportDetails.ExcelSource. An
	 * empty reply, bad JSON or a network error leaves file_url unchanged.
	 */
	public void fetchData() {

		new AsyncTask<Void, String, Void>() {
			HttpManager manager;
			private ProgressDialog progdialog ;

			@Override
			public void onPreExecute() {
				// The custom layout is set after show(), once the dialog's window exists.
				progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
				progdialog.show();
				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);
			}

			@Override
			protected Void doInBackground(Void... params) {

				manager = new HttpManager();
				try {
					JSONObject obj = new JSONObject();
					obj.put("userID", util.user.userID);
					obj.put("eventID", util.currentevents.eventID);
					obj.put("optionCode", EXPORT_TYPE);

					manager.setRequestEntity(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A missing user or event becomes an empty string in the header values.
				String userEmail = util.user != null ? util.user.email : "";
				String eventId = util.currentevents != null ? util.currentevents.eventID : "";
				String iv = EncryptionDecryption.RandomString(16);
				AppPreferences preferences = new AppPreferences(activity);
				manager.setCustomHeader(UtilClass.getInstance().getCustomHeader(activity, iv,preferences, userEmail, eventId, "YOUR_HEADER_KEY"));

				try {
					String data = manager.sendHttpRequest(
							"/E2MService.svc/PostAgendaExport",
							HttpManager.POST);

					if (!UtilClass.isNullOrBlank(data)) {

						JSONObject jsonOBJ;
						try {
							jsonOBJ =  new JSONObject(data);
							JSONObject exportObj = jsonOBJ.optJSONObject("AgendaExportDetails");
							if (exportObj != null) {
								file_url = exportObj.optString("ExcelSource");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} catch (CS_Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (progdialog != null) {
					if (progdialog.isShowing()) {
						progdialog.dismiss();
					}
				}

				// The download starts right away when storage permission is already granted.
				// Otherwise it starts from onRequestPermissionsResult, into the same folder.
				filePath = UtilClass.getInstance().setDirpath(util.currentevents.eventID + "_exportedSessionData");
				if(UtilClass.checkAndroidRuntimeFragmentPermission(activity, SessionListFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_LIB,
						getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {

					new DownloadFileTask().execute();
				}

			}

		}.execute((Void[]) null);

	}

	/**
	 * filePath is set by fetchData and fileName and fileExtension by DownloadFileTask; the mail
	 * step reads them. The storage permission callback relies on filePath already being set.
	 */
	String filePath = "", fileName = "", fileExtension = "";

	/**
	 * Downloads the export file on a background thread behind a non-cancelable progress dialog. If
	 * the saved file exists, it is then passed to createMailTemplate.
	 */
	private class DownloadFileTask extends AsyncTask<String, Void, String> {

		ProgressDialog progDialog;
		TextView tv_text;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progDialog = new ProgressDialog(m_activity, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		/**
		 * publishProgress is called only after the download returns, so the "Saving File" text
		 * appears at the end of the download.
		 */
		@Override
		protected void onProgressUpdate(Void... progress) {
			if (progDialog != null)
				if (progDialog.isShowing())
					tv_text.setText("Saving File..." + "\nPlease wait");
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			if (progDialog != null)
				if (progDialog.isShowing())
					progDialog.dismiss();

			// The mail is prepared only when the file exists on disk.
			File f = new File(filePath, fileName);
			if (f.exists()) {
				createMailTemplate(filePath + "/" + fileName);
			}
		}

		/**
		 * The file name is everything after the last '/' and the extension everything after the
		 * last '.'; "exports/agenda.xlsx" gives "agenda.xlsx" and "xlsx". The download URL is the
		 * server base, then "/", then the path.
		 */
		@Override
		protected String doInBackground(String... connURL) {
			fileExtension = file_url.substring(file_url.lastIndexOf(".") + 1).trim();
			fileName = file_url.substring(file_url.lastIndexOf('/') + 1, file_url.length());
			HttpManager manager = new HttpManager();
			manager.downloadFromUrl(HttpManager.getServerUrl() + "/" + file_url, filePath, fileName);

			publishProgress();
			return null;
		}

	}

	/**
	 * Writes an HTML agenda for the mail body and shares it with the downloaded file attached. It
	 * walks the agenda dates in order and, for each date, every entry whose MeetingDate matches,
	 * writing a separator and the date before the first entry written for that date. EXPORT_TYPE
	 * "1" writes sessions, "2" writes meetings that pass isValidMeeting, and "3" writes both.
	 * Nothing is sent when the agenda or its date list is empty.
	 */
	private void createMailTemplate(String filePath) {
		String myAgendaExportTitle = dataBaseHandler.getSettingsByType(util.currentevents.eventID,"2", "1", "14", null).name;

		String sortByAttendeeListValue = dataBaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
				util.currentevents.eventID);
		if(allAgendaMeeting != null && !allAgendaMeeting.isEmpty() && all_filter_dates != null && !all_filter_dates.isEmpty()) {

			StringBuffer meetingBuilder = new StringBuffer();

			meetingBuilder.append("Herewith your agenda for the event:" + UtilClass.CURRENT_EVENT_NAME_GA + "<br/>");

			for (String date : all_filter_dates) {
				SimpleDateFormat currentDateb = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				SimpleDateFormat currentDateFrmDB = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				// 0 until the first entry of this date has been written
				int entryCount = 0;

				for (Meeting meeting : allAgendaMeeting) {
					// meetings keep their date as MM/dd/yyyy
					String entryDate = date;
					if (meeting.isMeetingType && !UtilClass.isNullOrBlank(date)) {
						try {
							// For meetings, the date is compared as MM/dd/yyyy; the loop's date
							// stays as it is for the entries after it.
							entryDate = currentDateFrmDB.format(currentDateb.parse(date));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					if (meeting.MeetingDate.equalsIgnoreCase(entryDate)) {
						// nextCount turns entryCount into 1 after the first written entry of a
						// date and keeps it there, so later entries of the same date get a line
						// break instead of a new header. Entries skipped by continue leave
						// entryCount unchanged.
						int nextCount = 1;

						if (EXPORT_TYPE.equalsIgnoreCase("1") && !meeting.isMeetingType) {
							if (entryCount == 0) {
								meetingBuilder.append("----------------------------------------<br/>");
								// getFormattedDate returns an empty string when the date is not
								// yyyy-MM-dd. An MM/dd/yyyy reading is then tried, and the date
								// label is empty if that fails too.
								if (!UtilClass.isNullOrBlank(getFormattedDate(date))) {
									meetingBuilder.append("Date : " + getFormattedDate(date) + "<br/>");
								} else {
									SimpleDateFormat eventDateFormat = new SimpleDateFormat(util.currentevents.dateFormat);
									SimpleDateFormat dbDateFormat = new SimpleDateFormat("MM/dd/yyyy");
									String formattedDate;
									try {
										formattedDate = eventDateFormat.format(dbDateFormat.parse(date));
									} catch (Exception e) {
										e.printStackTrace();
										formattedDate = "";
									}
									meetingBuilder.append("Date : " + formattedDate + "<br/>");
								}
							} else {
								meetingBuilder.append("<br/>");
								nextCount = entryCount;
							}

							meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
							meetingBuilder.append("Session");
							meetingBuilder.append("</strong><br/>");
							if(!UtilClass.isNullOrBlank(meeting.IsContinueNextDay) && meeting.IsContinueNextDay.equalsIgnoreCase("true"))
								meetingBuilder.append("Time : "+util.displayTime(meeting.MeetingStartTime)+" - "+ meeting.ClosingTimeText + "<br/>");
							else
								meetingBuilder.append("Time : "+util.displayTime(meeting.MeetingStartTime)+" - "+ util.displayTime(meeting.MeetingEndTime) + "<br/>");

							meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
							meetingBuilder.append("Session Name : " + meeting.MeetingTitle);
							meetingBuilder.append("</strong><br/>");

							if (!UtilClass.isNullOrBlank(meeting.MeetingVenue))
								meetingBuilder.append("Location :" + meeting.MeetingVenue + "<br/>");

							// Speaker ids are resolved through the database, and the names are
							// joined with commas and no space, as in "A,B".
							if (!UtilClass.isNullOrBlank(meeting.speakers)) {
								ArrayList<Speaker> speakersName= dataBaseHandler.getSessionSpeaker(util.currentevents.eventID, meeting.speakers, false);
								if(speakersName != null && !speakersName.isEmpty()){
									String speakers = "";
									for(Speaker speaker:speakersName){

										if(!UtilClass.isNullOrBlank(speakers))
											speakers = speakers + "," + util.getSpeakerName(speaker, dataBaseHandler, util.currentevents.eventID);
										else
											speakers = util.getSpeakerName(speaker, dataBaseHandler, util.currentevents.eventID);
									}
									meetingBuilder.append("Speakers : " + speakers + "<br/>");
								}
							}

						} else if (EXPORT_TYPE.equalsIgnoreCase("2") && meeting.isMeetingType && isValidMeeting(meeting)) {
							// Meeting times below are written as stored, while session times go
							// through util.displayTime.
							if (entryCount == 0) {
								meetingBuilder.append("----------------------------------------<br/>");
								if (!UtilClass.isNullOrBlank(getFormattedDate(date))) {
									meetingBuilder.append("Date : " + getFormattedDate(date) + "<br/>");
								} else {
									SimpleDateFormat eventDateFormat = new SimpleDateFormat(util.currentevents.dateFormat);
									SimpleDateFormat dbDateFormat = new SimpleDateFormat("MM/dd/yyyy");
									String formattedDate = "";
									try {
										formattedDate = eventDateFormat.format(dbDateFormat.parse(date));
									} catch (Exception e) {
										e.printStackTrace();
									}
									meetingBuilder.append("Date : " + formattedDate + "<br/>");
								}
							} else {
								meetingBuilder.append("<br/>");
								nextCount = entryCount;
							}

							meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
							meetingBuilder.append("Meeting ");
							meetingBuilder.append("</strong><br/>");

							meetingBuilder.append("Time : "+meeting.MeetingStartTime+"-"+meeting.MeetingEndTime+"<br/>");

							meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
							meetingBuilder.append("Meeting Title : " + meeting.MeetingTitle);
							meetingBuilder.append("</strong><br/>");

							if (!UtilClass.isNullOrBlank(meeting.MeetingVenue))
								meetingBuilder.append("Location : " + meeting.MeetingVenue + "<br/>");

							// The other party is looked up from RequestedTo and named using the
							// attendee sort setting. No line is written when no attendee is found.
							Attendee attendee = dataBaseHandler.getAttendeeByID(util.currentevents.eventID, meeting.RequestedTo);
							if (attendee != null) {
								meetingBuilder.append("Meeting With : " + attendee.getFullName(sortByAttendeeListValue) + "<br/>");
							}

							meetingBuilder.append("Status : ");
							meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
							if (Boolean.parseBoolean(meeting.IsAccepted))
								meetingBuilder.append("Confirmed");
							else if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))
								meetingBuilder.append("Rejected");
							else
								meetingBuilder.append("Pending");
							meetingBuilder.append("</strong><br/>");

						} else if (EXPORT_TYPE.equalsIgnoreCase("3")) {
							if (!meeting.isMeetingType) {
								if (entryCount == 0) {
									meetingBuilder.append("----------------------------------------<br/>");
									if (!UtilClass.isNullOrBlank(getFormattedDate(date))) {
										meetingBuilder.append("Date : " + getFormattedDate(date) + "<br/>");
									} else {
										SimpleDateFormat eventDateFormat = new SimpleDateFormat(util.currentevents.dateFormat);
										SimpleDateFormat dbDateFormat = new SimpleDateFormat("MM/dd/yyyy");
										String formattedDate;
										try {
											formattedDate = eventDateFormat.format(dbDateFormat.parse(date));
										} catch (Exception e) {
											e.printStackTrace();
											formattedDate = "";
										}
										meetingBuilder.append("Date : " + formattedDate + "<br/>");
									}
								} else {
									meetingBuilder.append("<br/>");
									nextCount = entryCount;
								}

								meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
								meetingBuilder.append(myAgendaExportTitle);
								meetingBuilder.append("</strong><br/>");
								if(!UtilClass.isNullOrBlank(meeting.IsContinueNextDay) && meeting.IsContinueNextDay.equalsIgnoreCase("true"))
									meetingBuilder.append("Time : "+util.displayTime(meeting.MeetingStartTime)+" - "+ meeting.ClosingTimeText + "<br/>");
								else
									meetingBuilder.append("Time : "+util.displayTime(meeting.MeetingStartTime)+" - "+ util.displayTime(meeting.MeetingEndTime) + "<br/>");

								meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
								meetingBuilder.append("Session Name : " + meeting.MeetingTitle);
								meetingBuilder.append("</strong><br/>");

								if (!UtilClass.isNullOrBlank(meeting.MeetingVenue))
									meetingBuilder.append("Location : " + meeting.MeetingVenue + "<br/>");

								if (!UtilClass.isNullOrBlank(meeting.speakers)) {
									ArrayList<Speaker> speakersName= dataBaseHandler.getSessionSpeaker(util.currentevents.eventID, meeting.speakers, false);
									if(speakersName != null && !speakersName.isEmpty()){
										String speakers = "";
										for(Speaker speaker:speakersName){

											if(!UtilClass.isNullOrBlank(speakers))
												speakers = speakers + "," + util.getSpeakerName(speaker, dataBaseHandler, util.currentevents.eventID);
											else
												speakers = util.getSpeakerName(speaker, dataBaseHandler, util.currentevents.eventID);
										}
										meetingBuilder.append("Speakers : " + speakers + "<br/>");
									}
								}
							} else {
								// In the combined export, meetings whose status is excluded are
								// skipped without changing entryCount.
								if (!isValidMeeting(meeting))
									continue;

								if (entryCount == 0) {
									meetingBuilder.append("----------------------------------------<br/>");
									if (!UtilClass.isNullOrBlank(getFormattedDate(date))) {
										meetingBuilder.append("Date : " + getFormattedDate(date) + "<br/>");
									} else {
										SimpleDateFormat eventDateFormat = new SimpleDateFormat(util.currentevents.dateFormat);
										SimpleDateFormat dbDateFormat = new SimpleDateFormat("MM/dd/yyyy");
										String formattedDate = "";
										try {
											formattedDate = eventDateFormat.format(dbDateFormat.parse(date));
										} catch (Exception e) {
											e.printStackTrace();
										}
										meetingBuilder.append("Date : " + formattedDate + "<br/>");
									}
								} else {
									meetingBuilder.append("<br/>");
									nextCount = entryCount;
								}

								meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
								meetingBuilder.append("Meeting ");
								meetingBuilder.append("</strong><br/>");

								meetingBuilder.append("Time : "+meeting.MeetingStartTime+"-"+meeting.MeetingEndTime+"<br/>");

								meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
								meetingBuilder.append("Meeting Title : " + meeting.MeetingTitle);
								meetingBuilder.append("</strong><br/>");

								if (!UtilClass.isNullOrBlank(meeting.MeetingVenue))
									meetingBuilder.append("Location : " + meeting.MeetingVenue + "<br/>");

								Attendee attendee = dataBaseHandler.getAttendeeByID(util.currentevents.eventID, meeting.RequestedTo);
								if (attendee != null) {
									meetingBuilder.append("Meeting With : " + attendee.getFullName(sortByAttendeeListValue) + "<br/>");
								}

								meetingBuilder.append("Status : ");
								meetingBuilder.append("<style=\"font-family:Arial; size:16px;\"><strong>");
								if (Boolean.parseBoolean(meeting.IsAccepted))
									meetingBuilder.append("Confirmed");
								else if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))
									meetingBuilder.append("Rejected");
								else
									meetingBuilder.append("Pending");
								meetingBuilder.append("</strong><br/>");
							}
						} else {
							continue;
						}
						entryCount = nextCount;
					}
				}
			}

			System.out.println("----NOTE EMAIL----------" + meetingBuilder.toString());
			// The chooser offers apps that accept ACTION_SEND. The file is attached as a
			// FileProvider content URI so the receiving app can read it, and the HTML body is
			// converted with Html.fromHtml into styled text.
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": "
					+ myAgendaExportTitle);
			emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),"ws.e2m.modernteacher.provider",new File(filePath) ));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(meetingBuilder.toString()));
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}
	}

	/**
	 * Checks whether a meeting is included in the export by its status
	 * 
	 * @param meeting
	 * @return
	 */
	private boolean isValidMeeting(Meeting meeting) {

		// Returns false when the meeting's status category is switched off for export: accepted,
		// declined or canceled, or pending (none of the three). A null meeting counts as valid.
		// For example, an accepted meeting is left out when includeMeetingAcceptedExport is false.
		if (meeting != null) {
			if (!includeMeetingAcceptedExport && Boolean.parseBoolean(meeting.IsAccepted))
				return false;
			if (!includeMeetingRejectedExport && (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)))
				return false;
			if(!includeMeetingPendingExport && !Boolean.parseBoolean(meeting.IsAccepted)
					&& !Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsCanceled))
				return false;
		}
		return true;
	}

	/**
	 * Bottom sheet of agenda filters. The meeting rows appear only when meetings are enabled, and
	 * the rejected option only when rejected meetings are included. Each choice sets
	 * meetingFilterIndex, updates the filter icon, rebuilds the agenda for the same date and
	 * closes the dialog. The current choice is outlined.
	 */
	private void statusDialog(){
		final Dialog dialog = new Dialog(m_activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_agenda_meeting_status);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		dialog.setCanceledOnTouchOutside(true);
		
		ImageView iv_all_meeting = (ImageView)dialog.findViewById(R.id.iv_all_meeting);
		ImageView iv_all_session = (ImageView)dialog.findViewById(R.id.iv_all_session);
		ImageView iv_clear_filter = (ImageView)dialog.findViewById(R.id.iv_clear_filter);
		ImageView iv_accepted = (ImageView)dialog.findViewById(R.id.iv_accepted);
		ImageView iv_rejected = (ImageView)dialog.findViewById(R.id.iv_rejected);
		ImageView iv_Pending = (ImageView)dialog.findViewById(R.id.iv_Pending);
		TextView tv_cancel = (TextView)dialog.findViewById(R.id.tv_cancel);
		tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
		dialog.findViewById(R.id.vw_divider).setBackgroundColor(activity.util.currentevents.Branding.getFont());
		LinearLayout row_meeting_filter = (LinearLayout) dialog
				.findViewById(R.id.row_meeting_filter);
		LinearLayout ll_meeting_filter = (LinearLayout) dialog
				.findViewById(R.id.ll_meeting_filter);
		LinearLayout ll_rejected_meeting = (LinearLayout) dialog
				.findViewById(R.id.ll_rejected_meeting);
		
		ll_rejected_meeting.setVisibility(View.GONE);
		row_meeting_filter.setVisibility(View.GONE);
		ll_meeting_filter.setVisibility(View.GONE);

		if(meetingenabledinMyagenda) {
			row_meeting_filter.setVisibility(View.VISIBLE);
			ll_meeting_filter.setVisibility(View.VISIBLE);
		}

		if(includeRejectedMeeting)
			ll_rejected_meeting.setVisibility(View.VISIBLE);
			
		
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		
		iv_accepted.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show Confirmed Meeting List Only
				meetingFilterIndex = 1;
				iv_filter.setImageResource(R.drawable.filter_applied);
				populateMyAgendaSessionByDate();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		iv_rejected.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show Rejected Meeting List Only
				meetingFilterIndex =2;
				iv_filter.setImageResource(R.drawable.filter_applied);
				populateMyAgendaSessionByDate();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		iv_Pending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show Pending Meeting List Only
				meetingFilterIndex = 3;
				iv_filter.setImageResource(R.drawable.filter_applied);
				populateMyAgendaSessionByDate();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		iv_all_meeting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show Meetings Only
				meetingFilterIndex = 4;
				iv_filter.setImageResource(R.drawable.filter_applied);
				populateMyAgendaSessionByDate();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		iv_all_session.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show Sessions Only
				meetingFilterIndex = 5;
				iv_filter.setImageResource(R.drawable.filter_applied);
				populateMyAgendaSessionByDate();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		iv_clear_filter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show all
				meetingFilterIndex = 0;
				iv_filter.setImageResource(R.drawable.filter_photowall);
				populateMyAgendaSessionByDate();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		
		// With the initial index -1, no option is outlined.
		setSelectedBackground(iv_clear_filter,0,meetingFilterIndex);
		setSelectedBackground(iv_accepted,1,meetingFilterIndex);
		setSelectedBackground(iv_rejected,2,meetingFilterIndex);
		setSelectedBackground(iv_Pending,3,meetingFilterIndex);
		setSelectedBackground(iv_all_meeting,4,meetingFilterIndex);
		setSelectedBackground(iv_all_session,5,meetingFilterIndex);

		Display defaultDisplay = m_activity.getWindowManager()
				.getDefaultDisplay();
		activity.util.SCREEN_WIDTH = defaultDisplay.getWidth();
		activity.util.SCREEN_HEIGHT = defaultDisplay.getHeight();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		wlp.dimAmount = 0f;
		wlp.gravity = Gravity.BOTTOM;

		wlp.width = activity.util.SCREEN_WIDTH;
		wlp.height = activity.util.SCREEN_HEIGHT;

		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		window.setAttributes(wlp);

		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		dialog.show();
	}

	/**
	 * Gives an option a grey rounded background, with a black outline only when type equals the
	 * active filter index. View.setBackground exists from API 16, so older devices keep their
	 * original background.
	 */
	private void setSelectedBackground(ImageView view,int type,int filter_index){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(10);
		if(type == filter_index){
			gradientDrawable.setStroke(((int) getResources().getDimension(R.dimen.event_filter_sep)), ContextCompat.getColor(getContext(),R.color.black));

		}
		gradientDrawable.setColor(Color.parseColor("#e0e0e0"));

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(gradientDrawable);
		}
	}
	
	/**
	 * Shows a toast, then rebuilds the visible tab from the lists already loaded.
	 */
	public void doUpdateBookmarkList() {
		Toast.makeText(getContext(), "SessionList Bookmark",Toast.LENGTH_LONG).show();
		onUpdate();
	}

	/**
	 * Repaints the current tab without reloading its dates. For the agenda tab only the filtering
	 * and display step runs, so entries not yet in allAgendaMeeting do not appear.
	 */
	public void onUpdate() {
		switch (selectedTab) {
		case "12":
			populateSessionByDate();
			break;

		case "13":
			populateTracks();
			break;

		case "14":
			populateMyAgendaSessionByDate();
			break;
		}
	}

	/**
	 * On tablets only, opens the first item of the current tab in the detail pane. For the time
	 * tab that is the given session, or else the first session. For the track tab it is the first
	 * track row, through a simulated click. For the agenda tab it is the first entry, and only
	 * while the list rather than the calendar is shown. postAtTime takes an absolute
	 * SystemClock.uptimeMillis time, and 2000 has almost always passed on a running device, so the
	 * runnable runs on the next pass of the main thread's queue.
	 */
	public void showFirstItem(final Session session) {
		if (((MainHome_Activity) m_activity).util.isTablet && isAdded()) {
			new Handler().postAtTime(new Runnable() {

				@Override
				public void run() {
					switch (selectedTab) {
					case "12":
						if(session != null)
							callDetailsPage(session);
						else if (all_sessionsbydate != null && !all_sessionsbydate.isEmpty()) {
							callDetailsPage(all_sessionsbydate.get(0));
						}
						break;

					case "13":
						if (lv_track_list != null
								&& lv_track_list.getVisibility() == View.VISIBLE
								&& lv_track_list.getAdapter() != null
								&& !lv_track_list.getAdapter().isEmpty()) {
							// performItemClick needs a row view, so a fresh one is made from the
							// adapter for position 0 and passed with that row's id.
							lv_track_list.performItemClick(lv_track_list
									.getAdapter().getView(0, null, null),
									0, lv_track_list.getItemIdAtPosition(0));
						}

						break;

					case "14":
						if (!agendaMeetingByDate.isEmpty() && ismeetingListVisible) {
							Meeting meetingobj = agendaMeetingByDate
									.get(0);
							Bundle bundle = new Bundle();
							bundle.putString("MEETINGID",
									meetingobj.MeetingID);
							if (meetingobj.isMeetingType) {
								if (meetingobj.TopicID
										.equalsIgnoreCase("0")) {
									MeetingAttendeeInfoFragment aif = new MeetingAttendeeInfoFragment();
									aif.setArguments(bundle);
									if (util.isTablet) {
										((MainHome_Activity) m_activity)
												.getSupportFragmentManager()
												.popBackStack(null, 1);
										util.startTabletDetailsFragment(
												(MainHome_Activity) m_activity,
												aif,
												"meetingAttendeeInfoFragment",
												true, true);
									} else {
										util.startFragment(
												SessionListFragment.this,
												aif,
												"meetingAttendeeInfoFragment");
									}
								} else {
									MeetingExpertInfoFragment mef = new MeetingExpertInfoFragment();
									mef.setArguments(bundle);
									if (util.isTablet) {
										((MainHome_Activity) m_activity)
												.getSupportFragmentManager()
												.popBackStack(null, 1);
										util.startTabletDetailsFragment(
												(MainHome_Activity) m_activity,
												mef,
												"meetingExpertInfoFragment",
												true, true);
									} else {
										util.startFragment(
												SessionListFragment.this,
												mef,
												"meetingExpertInfoFragment");
									}
								}

							} else {
								Session meetingSession = new Session();
								meetingSession.instanceId = meetingobj.MeetingID;
								meetingSession.parentID = meetingobj.TopicID;

								callDetailsPage(meetingSession);
							}
						}
						break;

					}
				}
			}, 2000);
		}

	}

	/**
	 * Resumes the step that was waiting for a permission. A storage grant starts the export
	 * download. A calendar-write grant goes on to ask for read access and rebuilds the agenda if
	 * read access is already granted. A read grant rebuilds the agenda. A denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_INT_STORAGE_UPLD_LIB:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				new DownloadFileTask().execute();
			break;
		case Manifest_Permission_Calendar_Write:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, SessionListFragment.this, Manifest.permission.READ_CALENDAR,  Manifest_Permission_Calendar_Read, getString(R.string.permission_required),
						getString(R.string.permission_calendar_read)))
					populateMyAgendaSessionByDate();
			}
			break;
		case Manifest_Permission_Calendar_Read:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				populateMyAgendaSessionByDate();
			break;

		default:
			break;
		}
	}

	/**
	 * Applies the activity's font scaling to the current configuration; onCreate calls it before
	 * any view is built.
	 */
	public void adjustFontScale() {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());
	}

	// Manifest Permissions
	final int Manifest_Permission_Calendar_Write = 4002;
	/**
	 * Request codes passed to the permission checks and matched in onRequestPermissionsResult;
	 * they must stay distinct from one another.
	 */
	final int Manifest_Permission_Calendar_Read = 4003;
	final int PERMISSION_INT_STORAGE_UPLD_LIB = 3215;

	/**
	 * Id of the last tapped agenda entry, used once to scroll back to it when the agenda list is
	 * rebuilt.
	 */
	String selcetedMyAgendaMeetingID = null;

}
